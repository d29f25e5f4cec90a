package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The bundle_helper layout's binding: app.databinding.BundleHelperBinding. */
public class BundleHelper extends app.databinding.BundleHelperBinding {
  public BundleHelper(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        (androidx.appcompat.widget.AppCompatTextView) root.findViewById(R.id.compat),
        (androidx.appcompat.widget.AppCompatTextView) root.findViewById(R.id.styleable_ids06));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setState(@Nullable Integer state) {
    this.state = state;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // state 1 selects the first switch, state 2 the second
    compat.setSelected(state != null && state == 1);
    styleableIds06.setSelected(state != null && state == 2);
  }
}
