/*
 * Binds the message screen. Eleven views go to the superclass, three more are assigned after it
 * returns, and five variables each request a rebind when set. executeBindings recomputes every
 * bound view from all five at once, so setting one variable reapplies the others as they stand.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The activity_message layout's binding: app.databinding.ActivityMessageBinding. */
public class ActivityMessageBindingImpl extends app.databinding.ActivityMessageBinding {
  public ActivityMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.close_button),
        root.findViewById(R.id.back_button),
        root.findViewById(R.id.search_input),
        root.findViewById(R.id.header_view),
        root.findViewById(R.id.search_icon),
        root.findViewById(R.id.action_bar),
        root.findViewById(R.id.toolbar),
        root.findViewById(R.id.menu_button),
        root.findViewById(R.id.content_frame),
        root.findViewById(R.id.scroll_view),
        root.findViewById(R.id.recycler_view));
    // These three fields are filled by direct assignment, so they stay null until the superclass
    // constructor has returned.
    titleBar = root.findViewById(R.id.title_bar);
    titleLayout = root.findViewById(R.id.title_layout);
    bottomBar = root.findViewById(R.id.bottom_bar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setCount(@Nullable Integer value) {
    this.mCount = value;
    requestRebind();
  }

  @Override
  public void setTitle(@Nullable String value) {
    this.mTitle = value;
    requestRebind();
  }

  @Override
  public void setSelected(@Nullable Boolean value) {
    this.mSelected = value;
    requestRebind();
  }

  @Override
  public void setItem(@Nullable app.gallery.FindBean value) {
    this.mItem = value;
    requestRebind();
  }

  @Override
  public void setEnabled(@Nullable Boolean value) {
    this.mEnabled = value;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // The title wins unless it is null or empty. Otherwise the item's role name shows, or an empty
    // string when there is no item. Example: title "" with an item whose role name is X shows X.
    headerView.setText(mTitle == null || mTitle.isEmpty() ? (mItem == null ? "" : mItem.getRoleName()) : mTitle);
    searchIcon.setSelected(Boolean.TRUE.equals(mSelected));
    // Null counts as enabled, so only an explicit false disables the icon, whereas selected needs
    // an explicit true.
    searchIcon.setEnabled(!Boolean.FALSE.equals(mEnabled));
    // The count goes out only as the menu button's content description, and null clears it.
    menuButton.setContentDescription(mCount == null ? null : String.valueOf(mCount));
  }
}
