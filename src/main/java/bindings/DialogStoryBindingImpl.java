/*
 * Binds a story dialog. setStory stores the story and requests a rebind, and executeBindings
 * writes its role name and loads its cover into cover_image through NavigationHelper, with the
 * placeholder drawable while it loads.
 */
package bindings;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;

/** The dialog_story layout's binding: app.databinding.DialogStoryBinding. */
public class DialogStoryBindingImpl extends app.databinding.DialogStoryBinding {
  public DialogStoryBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.close_button),
        root.findViewById(R.id.cover_image),
        root.findViewById(R.id.name_text),
        root.findViewById(R.id.confirm_layout),
        root.findViewById(R.id.ad_container));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setStory(@Nullable app.gallery.StoryBean story) {
    this.story = story;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // A null story returns early, so the name and cover keep whatever they last showed instead of
    // being cleared.
    if (story == null) {
      return;
    }
    nameText.setText(story.getRoleName());
    app.gallery.NavigationHelper.loadImageWithPlaceholder(coverImage, story.getCover(),
        androidx.core.content.ContextCompat.getDrawable(coverImage.getContext(), R.drawable.placeholder));
  }
}
