/*
 * Binds the main screen's pager, ad container, bottom navigation and tab button. selectedIndex is
 * the only variable, and it drives just the tab button's selected state.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The activity_main layout's binding: databinding.ActivityMainBinding. */
public class ActivityMainBindingImpl extends databinding.ActivityMainBinding {
  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.view_pager),
        root.findViewById(R.id.ad_container),
        root.findViewById(R.id.bottom_nav),
        root.findViewById(R.id.tab_button));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setSelectedIndex(@Nullable Integer selectedIndex) {
    this.selectedIndex = selectedIndex;
    requestRebind();
  }

  /**
   * Example: selectedIndex 4 selects the tab button, while 0 to 3 or null deselect it. The null
   * check comes first, so unboxing never meets null.
   */
  @Override
  protected void executeBindings() {
    // the centre tab button shows as selected while its tab (the fifth) is open
    tabButton.setSelected(selectedIndex != null && selectedIndex == 4);
  }
}
