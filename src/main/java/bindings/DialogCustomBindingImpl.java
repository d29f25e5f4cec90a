/*
 * Binds a dialog whose close icon, count text, confirm layout, secondary text and ad container go
 * to the superclass. Three integer variables each request a rebind when set; locked decides
 * whether the secondary text shows, and type decides whether the confirm layout is selected.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The dialog_custom layout's binding: app.databinding.DialogCustomBinding. */
public class DialogCustomBindingImpl extends app.databinding.DialogCustomBinding {
  public DialogCustomBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.close_icon),
        root.findViewById(R.id.count_text),
        root.findViewById(R.id.confirm_layout),
        root.findViewById(R.id.secondary_text),
        root.findViewById(R.id.ad_container));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setType(@Nullable Integer type) {
    this.type = type;
    requestRebind();
  }

  @Override
  public void setGroupCount(@Nullable Integer groupCount) {
    this.groupCount = groupCount;
    requestRebind();
  }

  @Override
  public void setLocked(@Nullable Integer locked) {
    this.locked = locked;
    requestRebind();
  }

  /**
   * Example: locked 1 shows the secondary text, while locked 0, 2 or null hides it with GONE,
   * which also frees its space.
   */
  @Override
  protected void executeBindings() {
    // the secondary choice is offered for a locked item only
    secondaryText.setVisibility(locked != null && locked == 1 ? View.VISIBLE : View.GONE);
    // Only the value 1 selects the layout, so 0, 2 and null leave it unselected. The null check
    // comes before unboxing.
    confirmLayout.setSelected(type != null && type == 1);
  }
}
