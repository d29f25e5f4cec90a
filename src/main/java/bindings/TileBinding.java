package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The tile layout's binding: app.databinding.AbstractImageBinding. */
public class TileBinding extends app.databinding.AbstractImageBinding {
  public TileBinding(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        (androidx.constraintlayout.utils.widget.ImageFilterView) root.findViewById(R.id.back_image),
        (androidx.constraintlayout.utils.widget.ImageFilterView) root.findViewById(R.id.front_image),
        (androidx.constraintlayout.utils.widget.ImageFilterView) root.findViewById(R.id.thumb_image),
        (androidx.constraintlayout.utils.widget.ImageFilterView) root.findViewById(R.id.icon_image),
        (androidx.constraintlayout.utils.widget.ImageFilterView) root.findViewById(R.id.close_image),
        (androidx.constraintlayout.utils.widget.ImageFilterView) root.findViewById(R.id.play_image),
        (androidx.constraintlayout.utils.widget.ImageFilterView) root.findViewById(R.id.share_image),
        (androidx.constraintlayout.utils.widget.ImageFilterView) root.findViewById(R.id.send_image),
        (androidx.constraintlayout.utils.widget.ImageFilterView) root.findViewById(R.id.card_image),
        (androidx.constraintlayout.utils.widget.ImageFilterView) root.findViewById(R.id.avatar_image));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setItem(@Nullable app.gallery.PageGroup value) {
    this.mItem = value;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // the grid adapter loads the ten images of the row itself
    getRoot().setContentDescription(mItem == null ? null : String.valueOf(mItem.getItems().size()));
  }
}
