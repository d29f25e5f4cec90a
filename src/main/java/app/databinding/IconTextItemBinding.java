/*
 * Holds the icon and text views of the icon_text_item layout and turns that layout into a binding.
 * Both inflate overloads end in inflateInternal, which takes the layout id, the parent and attach
 * flag, and the library's default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class IconTextItemBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView icon;

  public final androidx.appcompat.widget.AppCompatTextView text;

  protected IconTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView icon, androidx.appcompat.widget.AppCompatTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.text = text;
  }

  /**
   * Passes no parent and does not attach, so the caller must add the returned root view to a
   * container itself.
   */
  public static IconTextItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IconTextItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<IconTextItemBinding>inflateInternal(inflater, R.layout.icon_text_item, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
