package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The block layout's binding: app.databinding.RotatableItemBinding. */
public class BlockBinding extends app.databinding.RotatableItemBinding {
  public BlockBinding(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        (androidx.appcompat.widget.AppCompatImageView) root.findViewById(R.id.icon),
        (androidx.appcompat.widget.AppCompatTextView) root.findViewById(R.id.name_text));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setItem(@Nullable app.gallery.ChatEntry item) {
    this.item = item;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    nameText.setText(item == null ? "" : item.getName());
  }
}
