/*
 * Binds a story row: an ImageFilterView, a name text view and a nullable StoryBean that subclasses
 * show through setItem. Both inflate overloads load item_story with the library's default
 * component; the one-argument form passes no parent and does not attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class ItemStoryBinding extends ViewDataBinding {
  public final androidx.constraintlayout.utils.widget.ImageFilterView imageView;

  public final androidx.appcompat.widget.AppCompatTextView nameText;

  @Nullable
  protected app.gallery.StoryBean item;

  protected ItemStoryBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.utils.widget.ImageFilterView imageView, androidx.appcompat.widget.AppCompatTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.nameText = nameText;
  }

  @Nullable
  public app.gallery.StoryBean getItem() {
    return item;
  }

  public abstract void setItem(@Nullable app.gallery.StoryBean item);

  /**
   * Inflates without a parent and does not attach, so the caller must add the returned root.
   */
  public static ItemStoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemStoryBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<ItemStoryBinding>inflateInternal(inflater, R.layout.item_story, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
