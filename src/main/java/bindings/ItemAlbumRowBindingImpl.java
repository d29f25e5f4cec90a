/*
 * Binds one row of the album grid to a PageGroup. The constructor collects the row's ten image
 * views by id. setItem stores the group and asks for a rebind, after which executeBindings writes
 * only the row's content description.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The item_album_row layout's binding: app.databinding.ItemAlbumRowBinding. */
public class ItemAlbumRowBindingImpl extends app.databinding.ItemAlbumRowBinding {
  public ItemAlbumRowBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.back_image),
        root.findViewById(R.id.front_image),
        root.findViewById(R.id.thumb_image),
        root.findViewById(R.id.icon_image),
        root.findViewById(R.id.close_image),
        root.findViewById(R.id.play_image),
        root.findViewById(R.id.share_image),
        root.findViewById(R.id.send_image),
        root.findViewById(R.id.card_image),
        root.findViewById(R.id.avatar_image));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setItem(@Nullable app.gallery.PageGroup value) {
    this.mItem = value;
    // requestRebind schedules a pass of executeBindings rather than running it at once.
    requestRebind();
  }

  /**
   * The description is the group's item count as text, so a group of 10 items gives "10". A null
   * item sets it to null.
   */
  @Override
  protected void executeBindings() {
    // the grid adapter loads the ten images of the row itself
    getRoot().setContentDescription(mItem == null ? null : String.valueOf(mItem.getItems().size()));
  }
}
