/*
 * Binding base for dialog_story that holds closeButton, coverImage, nameText, confirmLayout and
 * adContainer, plus one StoryBean that the layout binds. bind forwards to the abstract setStory,
 * which a subclass implements, and getStory returns the stored bean. inflate creates the binding
 * from R.layout.dialog_story with the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class DialogStoryBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView closeButton;

  public final androidx.constraintlayout.utils.widget.ImageFilterView coverImage;

  public final androidx.appcompat.widget.AppCompatTextView nameText;

  public final androidx.appcompat.widget.LinearLayoutCompat confirmLayout;

  public final android.widget.FrameLayout adContainer;

  /**
   * Null until setStory or bind is called.
   */
  @Nullable
  protected app.gallery.StoryBean story;

  protected DialogStoryBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView closeButton, androidx.constraintlayout.utils.widget.ImageFilterView coverImage, androidx.appcompat.widget.AppCompatTextView nameText, androidx.appcompat.widget.LinearLayoutCompat confirmLayout, android.widget.FrameLayout adContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.coverImage = coverImage;
    this.nameText = nameText;
    this.confirmLayout = confirmLayout;
    this.adContainer = adContainer;
  }

  @Nullable
  public app.gallery.StoryBean getStory() {
    return story;
  }

  public abstract void setStory(@Nullable app.gallery.StoryBean story);

  /**
   * Alias for setStory with the same effect and the same null handling.
   */
  public void bind(app.gallery.StoryBean story) {
    setStory(story);
  }

  /**
   * Inflates with a null parent and leaves the root unattached.
   */
  public static DialogStoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogStoryBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<DialogStoryBinding>inflateInternal(inflater, R.layout.dialog_story, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
