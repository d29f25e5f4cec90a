/*
 * Binds the album fragment's layout, which passes only its list view to the superclass. It has no
 * variables, so the first pass scheduled by invalidateAll applies nothing.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The fragment_album layout's binding: app.databinding.FragmentAlbumBinding. */
public class FragmentAlbumBindingImpl extends app.databinding.FragmentAlbumBinding {
  public FragmentAlbumBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.recycler_view));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // no variables: the fragment fills the list through its adapter
  }
}
