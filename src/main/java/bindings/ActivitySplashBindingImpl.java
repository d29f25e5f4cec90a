package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The activity_splash layout's binding: databinding.ActivitySplashBinding. */
public class ActivitySplashBindingImpl extends databinding.ActivitySplashBinding {
  public ActivitySplashBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        (androidx.appcompat.widget.AppCompatImageView) root.findViewById(R.id.iv_loading),
        (android.widget.FrameLayout) root.findViewById(R.id.progress_layout),
        (android.widget.FrameLayout) root.findViewById(R.id.progress_track),
        (androidx.appcompat.widget.AppCompatImageView) root.findViewById(R.id.progress_slider),
        (androidx.appcompat.widget.AppCompatTextView) root.findViewById(R.id.tv_progress));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // no variables: the splash code drives its views directly
  }
}
