/*
 * Binds a chat message cell to a MessageBean, showing either its text or its image view depending
 * on the message type. setItem stores the bean and schedules the pass in executeBindings.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The item_message layout's binding: app.databinding.ItemMessageBinding. */
public class ItemMessageBindingImpl extends app.databinding.ItemMessageBinding {
  public ItemMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.content_text),
        root.findViewById(R.id.image_view));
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
    // A null item returns before touching the views, so they keep whatever the previous bind left.
    if (item == null) {
      return;
    }
    // type 2 is an image message, the others are text
    boolean image = item.getMessageType() == 2;
    // For an image message the text is cleared as well as hidden. Type 2 gives an empty GONE text
    // and a VISIBLE image, and any other type gives the reverse with the content shown.
    contentText.setText(image ? "" : item.getContent());
    contentText.setVisibility(image ? View.GONE : View.VISIBLE);
    imageView.setVisibility(image ? View.VISIBLE : View.GONE);
  }
}
