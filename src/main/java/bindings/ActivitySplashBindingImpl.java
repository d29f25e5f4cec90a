/*
 * Binds the splash layout, passing its loading image, progress layout, track, slider and progress
 * text to the superclass. With no variables, executeBindings has nothing to apply, so the pass
 * scheduled by invalidateAll changes nothing.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The activity_splash layout's binding: databinding.ActivitySplashBinding. */
public class ActivitySplashBindingImpl extends databinding.ActivitySplashBinding {
  public ActivitySplashBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.iv_loading),
        root.findViewById(R.id.progress_layout),
        root.findViewById(R.id.progress_track),
        root.findViewById(R.id.progress_slider),
        root.findViewById(R.id.tv_progress));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // no variables: the splash code drives its views directly
  }
}
