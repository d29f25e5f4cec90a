/*
 * Binds a list cell to a ChatEntry: setItem stores the entry and schedules a rebind, and
 * executeBindings copies its name into nameText while leaving the icon view as other code set it.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The rotatable_item layout's binding: app.databinding.RotatableItemBinding. */
public class RotatableItemBindingImpl extends app.databinding.RotatableItemBinding {
  public RotatableItemBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.icon),
        root.findViewById(R.id.name_text));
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
    // A null entry writes an empty string, clearing the previous name.
    nameText.setText(item == null ? "" : item.getName());
  }
}
