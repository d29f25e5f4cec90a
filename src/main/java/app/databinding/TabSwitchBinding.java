/*
 * Binds a two-tab row of text views together with a nullable Integer state that subclasses apply
 * through setState. Both inflate overloads load tab_switch through inflateInternal with the
 * library's default component; the short form does not attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class TabSwitchBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatTextView cardsTab;

  public final androidx.appcompat.widget.AppCompatTextView imagesTab;

  @Nullable
  protected Integer state;

  protected TabSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView cardsTab, androidx.appcompat.widget.AppCompatTextView imagesTab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardsTab = cardsTab;
    this.imagesTab = imagesTab;
  }

  @Nullable
  public Integer getState() {
    return state;
  }

  public abstract void setState(@Nullable Integer state);

  public static TabSwitchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TabSwitchBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<TabSwitchBinding>inflateInternal(inflater, R.layout.tab_switch, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
