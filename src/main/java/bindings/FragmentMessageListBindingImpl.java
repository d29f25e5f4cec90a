/*
 * Binds the message list fragment's contact list, message list and add layout. isEmpty switches
 * between showing the add layout and showing the message list.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The fragment_message_list layout's binding: app.databinding.FragmentMessageListBinding. */
public class FragmentMessageListBindingImpl extends app.databinding.FragmentMessageListBinding {
  public FragmentMessageListBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.contact_rv),
        root.findViewById(R.id.message_rv),
        root.findViewById(R.id.add_layout));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setIsEmpty(@Nullable Boolean isEmpty) {
    this.isEmpty = isEmpty;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Only an explicit true counts as empty, so null shows the message list. The two views are
    // always set opposite, one VISIBLE and one GONE, and contact_rv keeps its visibility from the
    // layout.
    boolean empty = Boolean.TRUE.equals(isEmpty);
    addLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
    messageRv.setVisibility(empty ? View.GONE : View.VISIBLE);
  }
}
