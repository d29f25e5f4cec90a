/*
 * Binds the full-screen photo viewer. The constructor hands seven views to the base, looks up the
 * save, share and download buttons itself, and points adContainer at the same view as container.
 * setPosition stores the shown index and schedules executeBindings.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The photo_view layout's binding: app.databinding.PhotoViewBinding. */
public class PhotoViewBindingImpl extends app.databinding.PhotoViewBinding {
  public PhotoViewBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.container),
        root.findViewById(R.id.image_view),
        root.findViewById(R.id.photo_view),
        root.findViewById(R.id.close_button),
        root.findViewById(R.id.index_text),
        root.findViewById(R.id.total_text),
        root.findViewById(R.id.root_layout));
    saveButton = root.findViewById(R.id.save_button);
    shareButton = root.findViewById(R.id.share_button);
    downloadButton = root.findViewById(R.id.download_button);
    // adContainer and container are one view, so changes made through either name affect the same
    // layout.
    adContainer = container;
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setPosition(@Nullable Integer value) {
    this.position = value;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // The stored position is zero-based and shown one-based, so position 0 displays "1". A null
    // position shows empty text, and totalText is not set here.
    indexText.setText(position == null ? "" : String.valueOf(position + 1));
  }
}
