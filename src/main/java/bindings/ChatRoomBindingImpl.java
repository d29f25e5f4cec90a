/*
 * Concrete binding for chat_room. The constructor finds every view by id, aliases four fields,
 * tags the root and marks all bindings dirty. Each setter stores its value and calls
 * requestRebind, which schedules executeBindings to copy the current variables into the views.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The chat_room layout's binding: app.databinding.ChatRoomBinding. */
public class ChatRoomBindingImpl extends app.databinding.ChatRoomBinding {
  public ChatRoomBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.back_button),
        root.findViewById(R.id.close_button),
        root.findViewById(R.id.search_input),
        root.findViewById(R.id.count_text),
        root.findViewById(R.id.title_text),
        root.findViewById(R.id.bottom_bar),
        root.findViewById(R.id.root_layout),
        root.findViewById(R.id.send_button),
        root.findViewById(R.id.content_container),
        root.findViewById(R.id.photo_list),
        root.findViewById(R.id.message_list),
        root.findViewById(R.id.player_view));
    // The title bar is looked up here, and the other three extra fields reuse views already passed
    // to super, so keywordInput and searchInput refer to the same view.
    titleBar = root.findViewById(R.id.title_bar);
    keywordInput = searchInput;
    sendIcon = sendButton;
    title = titleText;
    setRootTag(root);
    // Marks everything dirty so the first pass fills the views even before any setter runs.
    invalidateAll();
  }

  @Override
  public void setLoading(@Nullable Boolean value) {
    this.loading = value;
    requestRebind();
  }

  @Override
  public void setVisible(@Nullable Boolean value) {
    this.visible = value;
    requestRebind();
  }

  @Override
  public void setKeyword(@Nullable String value) {
    this.keyword = value;
    requestRebind();
  }

  @Override
  public void setViewModel(@Nullable app.gallery.StoryBean value) {
    this.viewModel = value;
    requestRebind();
  }

  @Override
  public void setPosition(@Nullable Integer value) {
    this.position = value;
    requestRebind();
  }

  @Override
  public void setSendText(@Nullable Integer value) {
    this.sendText = value;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // For example, 3 gives "3", and null gives an empty string.
    countText.setText(sendText == null ? "" : String.valueOf(sendText));
    // A null or empty keyword falls back to the view model's role name, or to an empty string if
    // there is no view model; otherwise the keyword is shown.
    titleText.setText(keyword == null || keyword.isEmpty() ? (viewModel == null ? "" : viewModel.getRoleName()) : keyword);
    // Only an explicit TRUE disables the button, so null leaves it enabled.
    sendButton.setEnabled(!Boolean.TRUE.equals(loading));
    // Only an explicit FALSE hides the container, so null keeps it visible.
    contentContainer.setVisibility(Boolean.FALSE.equals(visible) ? View.GONE : View.VISIBLE);
  }
}
