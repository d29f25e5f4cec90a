/*
 * Binds the loading dialog's layout, which hands only its progress view to the superclass. There
 * are no variables, so the pass scheduled by invalidateAll in the constructor changes nothing.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The dialog_loading layout's binding: app.databinding.DialogLoadingBinding. */
public class DialogLoadingBindingImpl extends app.databinding.DialogLoadingBinding {
  public DialogLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.progress));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // no variables: the dialog only shows its spinner
  }
}
