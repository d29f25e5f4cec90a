/*
 * Binds the two-tab switch: setState stores the chosen tab number and schedules executeBindings,
 * which sets the selected flag of the cards and images tabs from it.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The tab_switch layout's binding: app.databinding.TabSwitchBinding. */
public class TabSwitchBindingImpl extends app.databinding.TabSwitchBinding {
  public TabSwitchBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.cards_tab),
        root.findViewById(R.id.images_tab));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setState(@Nullable Integer state) {
    this.state = state;
    requestRebind();
  }

  /**
   * Both tabs are set on every pass, so at most one is selected. A null state or any value other
   * than 1 and 2, such as 0, leaves both unselected.
   */
  @Override
  protected void executeBindings() {
    // state 1 selects the first switch, state 2 the second
    cardsTab.setSelected(state != null && state == 1);
    imagesTab.setSelected(state != null && state == 2);
  }
}
