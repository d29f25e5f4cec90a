/*
 * Declares four views of a label layout for data binding: a title, a subtitle, a square badge and
 * its container. The constructor stores them in final fields. count is protected and has no
 * accessor here, so only subclasses or same-package code read or set it.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.valbebex.app.view.SquareTextView;

public abstract class SquareLabelBinding extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final FrameLayout badgeContainer;

  public final AppCompatTextView subtitleText;

  public final SquareTextView badgeView;

  protected Integer count;

  /**
   * Views arrive in title, subtitle, badge, container order, which differs from the declaration
   * order.
   */
  protected SquareLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, AppCompatTextView subtitleText, SquareTextView badgeView,
      FrameLayout badgeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.badgeView = badgeView;
    this.badgeContainer = badgeContainer;
  }
}
