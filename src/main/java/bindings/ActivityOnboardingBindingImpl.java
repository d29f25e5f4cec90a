/*
 * Binds the onboarding screen's pager, agreement text, back and next buttons and banner container,
 * with indicator as the one variable.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The activity_onboarding layout's binding: databinding.ActivityOnboardingBinding. */
public class ActivityOnboardingBindingImpl extends databinding.ActivityOnboardingBinding {
  public ActivityOnboardingBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.pager),
        root.findViewById(R.id.agreement_text),
        root.findViewById(R.id.back_button),
        root.findViewById(R.id.next_button),
        root.findViewById(R.id.banner_container));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setIndicator(@Nullable Integer indicator) {
    this.indicator = indicator;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // the back button shows from the second page on
    backButton.setVisibility(indicator != null && indicator > 0 ? View.VISIBLE : View.INVISIBLE);
    // An indicator of 0 or null leaves next unselected and back INVISIBLE, which keeps its space
    // in the layout, unlike GONE. Example: indicator 2 shows back and selects next.
    nextButton.setSelected(indicator != null && indicator > 0);
  }
}
