/*
 * Binding base for dialog_give_up that holds two card layouts with their name texts, cancelText,
 * giveUpText and adContainer, plus two FindBean values for the first and second card.
 * bindFirstCard and bindSecondCard only forward to the abstract setters, which a subclass
 * implements. inflate creates the binding from R.layout.dialog_give_up with the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class DialogGiveUpBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.LinearLayoutCompat firstCardLayout;

  public final androidx.appcompat.widget.AppCompatTextView firstCardName;

  public final androidx.appcompat.widget.LinearLayoutCompat secondCardLayout;

  public final androidx.appcompat.widget.AppCompatTextView secondCardName;

  public final androidx.appcompat.widget.AppCompatTextView cancelText;

  public final androidx.appcompat.widget.AppCompatTextView giveUpText;

  public final android.widget.FrameLayout adContainer;

  /**
   * Both cards stay null until they are set. They are independent, so setting one leaves the other
   * as it was.
   */
  @Nullable
  protected app.gallery.FindBean firstCard;

  @Nullable
  protected app.gallery.FindBean secondCard;

  protected DialogGiveUpBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.LinearLayoutCompat firstCardLayout, androidx.appcompat.widget.AppCompatTextView firstCardName, androidx.appcompat.widget.LinearLayoutCompat secondCardLayout, androidx.appcompat.widget.AppCompatTextView secondCardName, androidx.appcompat.widget.AppCompatTextView cancelText, androidx.appcompat.widget.AppCompatTextView giveUpText, android.widget.FrameLayout adContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstCardLayout = firstCardLayout;
    this.firstCardName = firstCardName;
    this.secondCardLayout = secondCardLayout;
    this.secondCardName = secondCardName;
    this.cancelText = cancelText;
    this.giveUpText = giveUpText;
    this.adContainer = adContainer;
  }

  @Nullable
  public app.gallery.FindBean getFirstCard() {
    return firstCard;
  }

  public abstract void setFirstCard(@Nullable app.gallery.FindBean firstCard);

  @Nullable
  public app.gallery.FindBean getSecondCard() {
    return secondCard;
  }

  public abstract void setSecondCard(@Nullable app.gallery.FindBean secondCard);

  /**
   * Same effect as calling setFirstCard directly, including passing null, which the setter
   * accepts.
   */
  public void bindFirstCard(app.gallery.FindBean card) {
    setFirstCard(card);
  }

  public void bindSecondCard(app.gallery.FindBean card) {
    setSecondCard(card);
  }

  /**
   * Delegates with a null parent and no attaching.
   */
  public static DialogGiveUpBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the inflated root is added to parent; otherwise parent only
   * supplies layout parameters for the root.
   */
  public static DialogGiveUpBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<DialogGiveUpBinding>inflateInternal(inflater, R.layout.dialog_give_up, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
