/*
 * Binding base for dialog_rating that holds closeButton, five option images, confirmText and
 * adContainer, plus one nullable Integer rating that the layout binds. setRating is abstract and
 * left to a subclass, and getRating returns the stored value. inflate creates the binding from
 * R.layout.dialog_rating with the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class DialogRatingBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView closeButton;

  /**
   * option1 through option5 are separate fields in constructor order, so code that handles them as
   * a group must list all five.
   */
  public final androidx.appcompat.widget.AppCompatImageView option1;

  public final androidx.appcompat.widget.AppCompatImageView option2;

  public final androidx.appcompat.widget.AppCompatImageView option3;

  public final androidx.appcompat.widget.AppCompatImageView option4;

  public final androidx.appcompat.widget.AppCompatImageView option5;

  public final androidx.appcompat.widget.AppCompatTextView confirmText;

  public final android.widget.FrameLayout adContainer;

  /**
   * Null until setRating is called, so unboxing getRating without a check can throw.
   */
  @Nullable
  protected Integer rating;

  protected DialogRatingBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView closeButton, androidx.appcompat.widget.AppCompatImageView option1, androidx.appcompat.widget.AppCompatImageView option2, androidx.appcompat.widget.AppCompatImageView option3, androidx.appcompat.widget.AppCompatImageView option4, androidx.appcompat.widget.AppCompatImageView option5, androidx.appcompat.widget.AppCompatTextView confirmText, android.widget.FrameLayout adContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.option4 = option4;
    this.option5 = option5;
    this.confirmText = confirmText;
    this.adContainer = adContainer;
  }

  @Nullable
  public Integer getRating() {
    return rating;
  }

  public abstract void setRating(@Nullable Integer rating);

  /**
   * Inflates with no parent and without attaching the root.
   */
  public static DialogRatingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogRatingBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<DialogRatingBinding>inflateInternal(inflater, R.layout.dialog_rating, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
