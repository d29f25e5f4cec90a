/*
 * Holds a single ChatEntry variable for an item layout; the base class keeps the root view, and a
 * subclass's setItem stores the entry and updates the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.gallery.ChatEntry;

public abstract class ItemPreviewBinding extends ViewDataBinding {
  protected ChatEntry item;

  protected ItemPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable ChatEntry item);
}
