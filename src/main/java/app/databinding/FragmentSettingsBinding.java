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
 * The settings page: five rows, the version label and the id text. Implemented by FragmentSettingsBindingImpl
 * (layout fragment_settings); the settings fragment reads the rows under the names of what they open.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  public final AppCompatTextView headingView;

  public final AppCompatTextView introView;

  public final AppCompatTextView contentView;

  public final AppCompatTextView noteView;

  public final AppCompatTextView footerView;

  public final AppCompatTextView labelView;

  public final AppCompatTextView languageText;

  public final AppCompatTextView shareText;

  public final AppCompatTextView signText;

  public final AppCompatTextView emailText;

  public final AppCompatTextView websiteText;

  public final AppCompatTextView versionText;

  protected String body;

  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView headingView, AppCompatTextView introView, AppCompatTextView contentView,
      AppCompatTextView noteView, AppCompatTextView footerView, AppCompatTextView labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headingView = languageText = headingView;
    this.introView = shareText = introView;
    this.contentView = signText = contentView;
    this.noteView = emailText = noteView;
    this.footerView = websiteText = footerView;
    this.labelView = versionText = labelView;
  }

  public String getBody() {
    return body;
  }

  public abstract void setBody(String body);

  public String getCoverIdText() {
    return body;
  }

  public void setCoverIdText(String coverIdText) {
    setBody(coverIdText);
  }

  public static FragmentSettingsBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
