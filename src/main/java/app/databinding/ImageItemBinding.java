/*
 * Exposes two image views of a bound layout as final fields, which the subclass constructor sets
 * once from the views it looks up.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.valbebex.app.view.MarqueeImageView;

/** An onboarding page: its icon and marquee. Implemented by ImageItemBindingImpl (layout image_item). */
public abstract class ImageItemBinding extends ViewDataBinding {
  public final AppCompatImageView icon;

  public final MarqueeImageView view;

  /**
   * Passes the binding component, root and local field count up to ViewDataBinding unchanged.
   */
  protected ImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, MarqueeImageView view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.view = view;
  }
}
