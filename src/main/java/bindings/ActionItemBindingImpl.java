/*
 * Binds one message row. The constructor passes content_text to the superclass and invalidateAll
 * schedules the first binding. setItem stores the message and requests a rebind, and
 * executeBindings writes the message's content.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The action_item layout's binding: app.databinding.ActionItemBinding. */
public class ActionItemBindingImpl extends app.databinding.ActionItemBinding {
  public ActionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.content_text));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setItem(@Nullable app.gallery.MessageBean item) {
    this.item = item;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // A null item clears the text rather than leaving a recycled row's old content.
    contentText.setText(item == null ? "" : item.getContent());
  }
}
