package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The photo_view layout's binding: app.databinding.PhotoViewBinding. */
public class PhotoViewBindingImpl extends app.databinding.PhotoViewBinding {
  public PhotoViewBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        (android.widget.FrameLayout) root.findViewById(R.id.container),
        (androidx.appcompat.widget.AppCompatImageView) root.findViewById(R.id.image_view),
        (com.github.chrisbanes.photoview.PhotoView) root.findViewById(R.id.photo_view),
        (androidx.appcompat.widget.AppCompatImageView) root.findViewById(R.id.close_button),
        (androidx.appcompat.widget.AppCompatTextView) root.findViewById(R.id.index_text),
        (androidx.appcompat.widget.AppCompatTextView) root.findViewById(R.id.total_text),
        (androidx.constraintlayout.widget.ConstraintLayout) root.findViewById(R.id.root_layout));
    saveButton = root.findViewById(R.id.save_button);
    shareButton = root.findViewById(R.id.share_button);
    downloadButton = root.findViewById(R.id.download_button);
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
    indexText.setText(position == null ? "" : String.valueOf(position + 1));
  }
}
