/*
 * Binds the report screen: a close button, a RecyclerView and a submit button. It has no bound
 * variable, so it only exposes views. Both inflate overloads load the report layout with the
 * library's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class ReportBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView closeButton;

  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public final androidx.appcompat.widget.AppCompatTextView submitButton;

  protected ReportBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView closeButton, androidx.recyclerview.widget.RecyclerView recyclerView, androidx.appcompat.widget.AppCompatTextView submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.recyclerView = recyclerView;
    this.submitButton = submitButton;
  }

  /**
   * Inflates without a parent and does not attach, so the caller must add the returned root to a
   * container.
   */
  public static ReportBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ReportBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<ReportBinding>inflateInternal(inflater, R.layout.report, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
