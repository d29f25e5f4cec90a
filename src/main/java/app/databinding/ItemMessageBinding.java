/*
 * Binds a message row: a content text view, an image view and a nullable MessageBean that
 * subclasses show through setItem. Both inflate overloads load item_message with the library's
 * default component; the one-argument form passes no parent and does not attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class ItemMessageBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatTextView contentText;

  public final androidx.constraintlayout.utils.widget.ImageFilterView imageView;

  @Nullable
  protected app.gallery.MessageBean item;

  /**
   * Views are stored in parameter order: the content text first, then the image.
   */
  protected ItemMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView contentText, androidx.constraintlayout.utils.widget.ImageFilterView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
    this.imageView = imageView;
  }

  @Nullable
  public app.gallery.MessageBean getItem() {
    return item;
  }

  public abstract void setItem(@Nullable app.gallery.MessageBean item);

  public static ItemMessageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMessageBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<ItemMessageBinding>inflateInternal(inflater, R.layout.item_message, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
