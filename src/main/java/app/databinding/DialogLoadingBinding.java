/*
 * Binding for dialog_loading with a single ProgressBar and no bound variables, so it has no
 * setters. inflate builds it from R.layout.dialog_loading with the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class DialogLoadingBinding extends ViewDataBinding {
  public final android.widget.ProgressBar progress;

  protected DialogLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
  }

  /**
   * Inflates detached with a null parent, so the caller decides where the root view goes.
   */
  public static DialogLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogLoadingBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<DialogLoadingBinding>inflateInternal(inflater, R.layout.dialog_loading, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
