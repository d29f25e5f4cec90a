package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class BundleHelperBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatTextView compat;

  public final androidx.appcompat.widget.AppCompatTextView styleableIds06;

  @Nullable
  protected Integer state;

  protected BundleHelperBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView compat, androidx.appcompat.widget.AppCompatTextView styleableIds06) {
    super(_bindingComponent, _root, _localFieldCount);
    this.compat = compat;
    this.styleableIds06 = styleableIds06;
  }

  @Nullable
  public Integer getState() {
    return state;
  }

  public abstract void setState(@Nullable Integer state);

  public static BundleHelperBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BundleHelperBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<BundleHelperBinding>inflateInternal(inflater, R.layout.bundle_helper, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
