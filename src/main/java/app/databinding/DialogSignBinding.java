/*
 * Base binding for dialog_sign that keeps the container, labelView, bodyLayout and valueView
 * fields, plus two Integer inputs, type and count. DialogSignBindingImpl implements both setters
 * and decides from type which views show. There are no getters here, and inflate casts the result
 * of inflateInternal, which uses a null parent and no attaching.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.valbebex.app.R;

public abstract class DialogSignBinding extends androidx.databinding.ViewDataBinding {
  protected Integer type;

  protected Integer count;

  public final FrameLayout container;

  public final AppCompatTextView labelView;

  public final RelativeLayout bodyLayout;

  public final AppCompatTextView valueView;

  protected DialogSignBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, AppCompatTextView labelView, RelativeLayout bodyLayout,
      AppCompatTextView valueView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.labelView = labelView;
    this.bodyLayout = bodyLayout;
    this.valueView = valueView;
  }

  /**
   * Both inputs may be null; the implementation reads null as 0.
   */
  public abstract void setCount(Integer s);

  public abstract void setType(Integer s);

  public static DialogSignBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static DialogSignBinding inflate(LayoutInflater inflater,
      Object _bindingComponent) {
    return (DialogSignBinding)inflateInternal(inflater, R.layout.dialog_sign, null, false, _bindingComponent);
  }
}
