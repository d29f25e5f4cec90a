/*
 * Holds the contentText view and the MessageBean bound to the action_item layout. setItem is
 * abstract, so a subclass supplies the code that stores and applies the bean. inflate builds the
 * view tree from R.layout.action_item with DataBindingUtil's default component and returns the
 * matching binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class ActionItemBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatTextView contentText;

  /**
   * Null until setItem is called, so getItem may return null.
   */
  @Nullable
  protected app.gallery.MessageBean item;

  protected ActionItemBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
  }

  @Nullable
  public app.gallery.MessageBean getItem() {
    return item;
  }

  public abstract void setItem(@Nullable app.gallery.MessageBean item);

  /**
   * Passes a null parent and attachToParent false, so the caller places the returned root itself.
   */
  public static ActionItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActionItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<ActionItemBinding>inflateInternal(inflater, R.layout.action_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
