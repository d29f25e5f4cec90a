/*
 * Exposes the settings text views and one bound String, coverIdText, for fragment_settings;
 * FragmentSettingsBindingImpl implements setCoverIdText. Only the three-argument inflate exists,
 * so every caller passes a parent and an attach choice.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valbebex.app.R;

/**
 * The settings page: five rows, named by what they open, the version label and the id text.
 * Implemented by FragmentSettingsBindingImpl (layout fragment_settings).
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  /**
   * FragmentSettingsBindingImpl fills the six text views from mapped slots 5, 2, 6, 3, 4 and 7, in
   * constructor order.
   */
  public final AppCompatTextView languageText;

  public final AppCompatTextView shareText;

  public final AppCompatTextView signText;

  public final AppCompatTextView emailText;

  public final AppCompatTextView websiteText;

  public final AppCompatTextView versionText;

  /**
   * Null until setCoverIdText is called; the subclass shows it in a view that this class does not
   * expose.
   */
  protected String coverIdText;

  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView languageText, AppCompatTextView shareText, AppCompatTextView signText,
      AppCompatTextView emailText, AppCompatTextView websiteText, AppCompatTextView versionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.languageText = languageText;
    this.shareText = shareText;
    this.signText = signText;
    this.emailText = emailText;
    this.websiteText = websiteText;
    this.versionText = versionText;
  }

  public String getCoverIdText() {
    return coverIdText;
  }

  public abstract void setCoverIdText(String coverIdText);

  /**
   * With attachToParent false, parent only supplies layout parameters for the root.
   */
  public static FragmentSettingsBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
