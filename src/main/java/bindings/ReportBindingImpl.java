/*
 * Binds the report layout by finding its close button, recycler view and submit button under the
 * root for the generated base. invalidateAll in the constructor schedules the first binding pass,
 * which sets nothing.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The report layout's binding: app.databinding.ReportBinding. */
public class ReportBindingImpl extends app.databinding.ReportBinding {
  public ReportBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.close_button),
        root.findViewById(R.id.recycler_view),
        root.findViewById(R.id.submit_button));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // no variables: the dialog fills the list through its adapter
  }
}
