/*
 * Binds a story cell to a StoryBean: setItem stores the bean and schedules a rebind, and
 * executeBindings writes the role name into nameText. The image view is passed to the base but is
 * not set here.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The item_story layout's binding: app.databinding.ItemStoryBinding. */
public class ItemStoryBindingImpl extends app.databinding.ItemStoryBinding {
  public ItemStoryBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.image_view),
        root.findViewById(R.id.name_text));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setItem(@Nullable app.gallery.StoryBean item) {
    this.item = item;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // A null item writes an empty string, so the previous name does not stay on the cell.
    nameText.setText(item == null ? "" : item.getRoleName());
  }
}
