/*
 * Binds a picker screen: a back button, a RecyclerView, a confirm button and a FrameLayout
 * container, plus a nullable Boolean restore variable that subclasses apply through setRestore.
 * Both inflate overloads load page_picker through inflateInternal with the library's default
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class PagePickerBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView backButton;

  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public final androidx.appcompat.widget.AppCompatTextView confirmButton;

  public final android.widget.FrameLayout adContainer;

  @Nullable
  protected Boolean restore;

  protected PagePickerBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView backButton, androidx.recyclerview.widget.RecyclerView recyclerView, androidx.appcompat.widget.AppCompatTextView confirmButton, android.widget.FrameLayout adContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.recyclerView = recyclerView;
    this.confirmButton = confirmButton;
    this.adContainer = adContainer;
  }

  @Nullable
  public Boolean getRestore() {
    return restore;
  }

  public abstract void setRestore(@Nullable Boolean restore);

  /**
   * Passes no parent and does not attach, so the caller must place the returned root view itself.
   */
  public static PagePickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PagePickerBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<PagePickerBinding>inflateInternal(inflater, R.layout.page_picker, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
