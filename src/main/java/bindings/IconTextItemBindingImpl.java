/*
 * Wires the icon_text_item layout: the constructor finds the icon and text views under the root
 * for the generated base, tags the root, and calls invalidateAll so that a first binding pass is
 * scheduled.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The icon_text_item layout's binding: app.databinding.IconTextItemBinding. */
public class IconTextItemBindingImpl extends app.databinding.IconTextItemBinding {
  public IconTextItemBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.icon),
        root.findViewById(R.id.text));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // no variables: the tab adapter sets the icon and label
  }
}
