package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.gallery.CartEntry;

public abstract class ItemPreviewBinding extends ViewDataBinding {
  protected CartEntry item;

  protected ItemPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable CartEntry item);
}
