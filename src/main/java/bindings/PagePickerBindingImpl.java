/*
 * Binds the picker page (back button, list, confirm button and ad container), whose one variable
 * restore decides whether the back button shows. setRestore stores it and schedules
 * executeBindings.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The page_picker layout's binding: app.databinding.PagePickerBinding. */
public class PagePickerBindingImpl extends app.databinding.PagePickerBinding {
  public PagePickerBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.back_button),
        root.findViewById(R.id.recycler_view),
        root.findViewById(R.id.confirm_button),
        root.findViewById(R.id.ad_container));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setRestore(@Nullable Boolean restore) {
    this.restore = restore;
    requestRebind();
  }

  /**
   * Only Boolean.TRUE hides the button: true gives GONE, while false or a null restore leave it
   * VISIBLE.
   */
  @Override
  protected void executeBindings() {
    // opened from the splash (first run) there is no screen to go back to
    backButton.setVisibility(Boolean.TRUE.equals(restore) ? View.GONE : View.VISIBLE);
  }
}
