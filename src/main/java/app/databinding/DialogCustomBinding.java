/*
 * Binding base for dialog_custom that keeps closeIcon, countText, confirmLayout, secondaryText and
 * adContainer, plus three nullable Integer values (type, groupCount and locked) that the layout
 * binds. The three setters are abstract and left to a subclass, and the getters only return the
 * stored fields. inflate creates the binding from R.layout.dialog_custom using the default binding
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class DialogCustomBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView closeIcon;

  public final androidx.appcompat.widget.AppCompatTextView countText;

  public final androidx.appcompat.widget.LinearLayoutCompat confirmLayout;

  public final androidx.appcompat.widget.AppCompatTextView secondaryText;

  public final android.widget.FrameLayout adContainer;

  /**
   * type, groupCount and locked are boxed, so each is null before its first setter call; code that
   * reads them through the getters must check for null before unboxing.
   */
  @Nullable
  protected Integer type;

  @Nullable
  protected Integer groupCount;

  @Nullable
  protected Integer locked;

  protected DialogCustomBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView closeIcon, androidx.appcompat.widget.AppCompatTextView countText, androidx.appcompat.widget.LinearLayoutCompat confirmLayout, androidx.appcompat.widget.AppCompatTextView secondaryText, android.widget.FrameLayout adContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.countText = countText;
    this.confirmLayout = confirmLayout;
    this.secondaryText = secondaryText;
    this.adContainer = adContainer;
  }

  @Nullable
  public Integer getType() {
    return type;
  }

  public abstract void setType(@Nullable Integer type);

  @Nullable
  public Integer getGroupCount() {
    return groupCount;
  }

  public abstract void setGroupCount(@Nullable Integer groupCount);

  @Nullable
  public Integer getLocked() {
    return locked;
  }

  public abstract void setLocked(@Nullable Integer locked);

  /**
   * Shortcut with no parent and attachToParent false.
   */
  public static DialogCustomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCustomBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<DialogCustomBinding>inflateInternal(inflater, R.layout.dialog_custom, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
