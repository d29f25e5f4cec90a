/*
 * Binds one gallery tile: an ImageFilterView plus a nullable Gallery item that subclasses take
 * through setItem. The inflate overloads load item_gallery through inflateInternal with the
 * library's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class ItemGalleryBinding extends ViewDataBinding {
  public final androidx.constraintlayout.utils.widget.ImageFilterView imageView;

  @Nullable
  protected app.gallery.Gallery item;

  protected ItemGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.utils.widget.ImageFilterView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  @Nullable
  public app.gallery.Gallery getItem() {
    return item;
  }

  public abstract void setItem(@Nullable app.gallery.Gallery item);

  /**
   * Inflates without a parent and does not attach, so the caller must add the root to a container.
   */
  public static ItemGalleryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemGalleryBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<ItemGalleryBinding>inflateInternal(inflater, R.layout.item_gallery, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
