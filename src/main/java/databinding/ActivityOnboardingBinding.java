/*
 * Data-binding class for the onboarding layout. inflate resolves the layout through the default
 * binding component, and the constructor keeps the pager, the agreement text, the back and next
 * buttons and the banner frame. indicator is a bindable variable whose setter comes from a
 * generated subclass; updateIndicator is the int entry point for it. The getter returns null until
 * a value has been set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class ActivityOnboardingBinding extends ViewDataBinding {
  public final androidx.viewpager2.widget.ViewPager2 pager;

  public final androidx.appcompat.widget.AppCompatTextView agreementText;

  public final androidx.appcompat.widget.AppCompatImageView backButton;

  public final androidx.appcompat.widget.AppCompatTextView nextButton;

  public final android.widget.FrameLayout bannerContainer;

  @Nullable
  protected Integer indicator;

  protected ActivityOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.viewpager2.widget.ViewPager2 pager, androidx.appcompat.widget.AppCompatTextView agreementText, androidx.appcompat.widget.AppCompatImageView backButton, androidx.appcompat.widget.AppCompatTextView nextButton, android.widget.FrameLayout bannerContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pager = pager;
    this.agreementText = agreementText;
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.bannerContainer = bannerContainer;
  }

  @Nullable
  public Integer getIndicator() {
    return indicator;
  }

  public abstract void setIndicator(@Nullable Integer indicator);

  public void updateIndicator(int position) {
    // Autoboxes the pager position, so a page change goes through the same setter as any other
    // binding update; for example, position 2 sets indicator to 2.
    setIndicator(position);
  }

  public static ActivityOnboardingBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attach, the caller must add the returned root to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  public static ActivityOnboardingBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<ActivityOnboardingBinding>inflateInternal(inflater, R.layout.activity_onboarding, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
