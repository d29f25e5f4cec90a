/*
 * Binds a row with an icon, a name text view and a nullable ChatEntry that subclasses show through
 * setItem. Both inflate overloads load rotatable_item with the library's default component; the
 * short form passes no parent and does not attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class RotatableItemBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView icon;

  public final androidx.appcompat.widget.AppCompatTextView nameText;

  @Nullable
  protected app.gallery.ChatEntry item;

  protected RotatableItemBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView icon, androidx.appcompat.widget.AppCompatTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.nameText = nameText;
  }

  @Nullable
  public app.gallery.ChatEntry getItem() {
    return item;
  }

  public abstract void setItem(@Nullable app.gallery.ChatEntry item);

  /**
   * Passes no parent and does not attach, so the caller must add the returned root.
   */
  public static RotatableItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RotatableItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<RotatableItemBinding>inflateInternal(inflater, R.layout.rotatable_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
