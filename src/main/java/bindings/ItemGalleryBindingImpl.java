/*
 * Binds a gallery cell to a Gallery item: setItem stores the item and schedules a rebind, and
 * executeBindings sets the single image view's content description from getImageTm.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The item_gallery layout's binding: app.databinding.ItemGalleryBinding. */
public class ItemGalleryBindingImpl extends app.databinding.ItemGalleryBinding {
  public ItemGalleryBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.image_view));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setItem(@Nullable app.gallery.Gallery item) {
    this.item = item;
    requestRebind();
  }

  /**
   * A null item sets the description to null, so a reused binding drops the last item's text
   * instead of keeping it.
   */
  @Override
  protected void executeBindings() {
    // the adapter loads the image (blurred while locked); the binding keeps its description
    imageView.setContentDescription(item == null ? null : item.getImageTm());
  }
}
