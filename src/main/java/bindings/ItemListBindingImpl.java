/*
 * Binds the item_list layout, which nests a tab_switch include. The constructor builds a
 * TabSwitchBindingImpl over the included view and passes it to the base, together with the primary
 * and secondary views and the two recycler views.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The item_list layout's binding: app.databinding.ItemListBinding, with its included switch. */
public class ItemListBindingImpl extends app.databinding.ItemListBinding {
  public ItemListBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        new TabSwitchBindingImpl(bindingComponent, root.findViewById(R.id.tab_switch)),
        root.findViewById(R.id.primary_view),
        root.findViewById(R.id.card_recycler_view),
        root.findViewById(R.id.secondary_view),
        root.findViewById(R.id.image_recycler_view));
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Flushing the child here means a pass on this binding also applies any state set on tabSwitch
   * since its last pass, because this layout has no variables of its own.
   */
  @Override
  protected void executeBindings() {
    // the included switch binds its own state
    tabSwitch.executePendingBindings();
  }
}
