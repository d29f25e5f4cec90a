/*
 * Binds the detail screen. Four views are looked up by id for the superclass, and findBean is the
 * only variable: each setFindBean requests a rebind that writes its role name into name_text.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The activity_detail layout's binding: app.databinding.ActivityDetailBinding. */
public class ActivityDetailBindingImpl extends app.databinding.ActivityDetailBinding {
  public ActivityDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.close_icon),
        root.findViewById(R.id.name_text),
        root.findViewById(R.id.recycler_view),
        root.findViewById(R.id.click_layout));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setFindBean(@Nullable app.gallery.FindBean findBean) {
    this.findBean = findBean;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // With no bean the name is empty. This is also what the first pass from invalidateAll shows,
    // unless a bean is set before that pass runs.
    nameText.setText(findBean == null ? "" : findBean.getRoleName());
  }
}
