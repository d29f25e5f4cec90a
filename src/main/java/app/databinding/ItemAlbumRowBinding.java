/*
 * Holds ten image views of an album row and the PageGroup item it shows. The views are fixed at
 * construction, while the item goes in through the abstract setItem and comes back out through
 * getItem.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.gallery.PageGroup;

public abstract class ItemAlbumRowBinding extends androidx.databinding.ViewDataBinding {
  /**
   * Null until a subclass assigns it; getItem returns it as is.
   */
  protected PageGroup mItem;

  public final AppCompatImageView backImage;

  public final AppCompatImageView frontImage;

  public final AppCompatImageView thumbImage;

  public final AppCompatImageView iconImage;

  public final AppCompatImageView closeImage;

  public final AppCompatImageView playImage;

  public final AppCompatImageView shareImage;

  public final AppCompatImageView sendImage;

  public final AppCompatImageView cardImage;

  public final AppCompatImageView avatarImage;

  /**
   * Each view is stored once in its same-named field, so callers must pass them in parameter
   * order; all share one type, so a swap would still compile.
   */
  protected ItemAlbumRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backImage, AppCompatImageView frontImage, AppCompatImageView thumbImage,
      AppCompatImageView iconImage, AppCompatImageView closeImage, AppCompatImageView playImage,
      AppCompatImageView shareImage, AppCompatImageView sendImage, AppCompatImageView cardImage,
      AppCompatImageView avatarImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.frontImage = frontImage;
    this.thumbImage = thumbImage;
    this.iconImage = iconImage;
    this.closeImage = closeImage;
    this.playImage = playImage;
    this.shareImage = shareImage;
    this.cardImage = cardImage;
    this.sendImage = sendImage;
    this.avatarImage = avatarImage;
  }

  public PageGroup getItem() {
    return mItem;
  }

  public abstract void setItem(PageGroup s);
}
