/*
 * Binding base for fragment_message_list that exposes contactRv, messageRv and addLayout, plus one
 * nullable Boolean isEmpty that the layout binds. setIsEmpty is abstract and left to a subclass,
 * and getIsEmpty returns the stored value. inflate builds the binding from
 * R.layout.fragment_message_list with the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class FragmentMessageListBinding extends ViewDataBinding {
  public final androidx.recyclerview.widget.RecyclerView contactRv;

  public final androidx.recyclerview.widget.RecyclerView messageRv;

  public final androidx.appcompat.widget.LinearLayoutCompat addLayout;

  /**
   * Boxed, so it is null until setIsEmpty runs; unboxing getIsEmpty() directly before then can
   * throw.
   */
  @Nullable
  protected Boolean isEmpty;

  protected FragmentMessageListBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView contactRv, androidx.recyclerview.widget.RecyclerView messageRv, androidx.appcompat.widget.LinearLayoutCompat addLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactRv = contactRv;
    this.messageRv = messageRv;
    this.addLayout = addLayout;
  }

  @Nullable
  public Boolean getIsEmpty() {
    return isEmpty;
  }

  public abstract void setIsEmpty(@Nullable Boolean isEmpty);

  /**
   * Uses a null parent and leaves the root unattached.
   */
  public static FragmentMessageListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMessageListBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<FragmentMessageListBinding>inflateInternal(inflater, R.layout.fragment_message_list, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
