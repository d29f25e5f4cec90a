/*
 * Data-binding class for the splash layout, with no bindable variables. It only holds the views
 * the constructor is given: a loading image, a progress frame with its track, a slider image and a
 * progress label. inflate resolves the splash layout resource through the default binding
 * component. The one-argument form inflates detached, with no parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class ActivitySplashBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView ivLoading;

  public final android.widget.FrameLayout progressLayout;

  public final android.widget.FrameLayout progressTrack;

  public final androidx.appcompat.widget.AppCompatImageView progressSlider;

  public final androidx.appcompat.widget.AppCompatTextView tvProgress;

  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView ivLoading, android.widget.FrameLayout progressLayout, android.widget.FrameLayout progressTrack, androidx.appcompat.widget.AppCompatImageView progressSlider, androidx.appcompat.widget.AppCompatTextView tvProgress) {
    // The binding component and the local field count go straight to the ViewDataBinding base,
    // which uses them for its own observable tracking.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLoading = ivLoading;
    this.progressLayout = progressLayout;
    this.progressTrack = progressTrack;
    this.progressSlider = progressSlider;
    this.tvProgress = tvProgress;
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
