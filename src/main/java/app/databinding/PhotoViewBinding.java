/*
 * Declares the views and the position variable of the photo_view layout for Android data binding.
 * The constructor stores seven views passed by a subclass in final fields. position is read
 * through a getter, while its setter is abstract and left to the subclass. The static inflate
 * methods build the layout through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.valbebex.app.R;

public abstract class PhotoViewBinding extends ViewDataBinding {
  public final FrameLayout container;

  public final AppCompatImageView imageView;

  public final ConstraintLayout rootLayout;

  public final PhotoView photoView;

  public final AppCompatImageView closeButton;

  public final AppCompatTextView indexText;

  public final AppCompatTextView totalText;

  protected Integer position;

  /**
   * This field and the next three are public, non-final and not set by the constructor, so they
   * stay null until some other code assigns them.
   */
  public AppCompatImageView saveButton;

  public AppCompatImageView shareButton;

  public AppCompatImageView downloadButton;

  public FrameLayout adContainer;

  public Integer getPosition() {
    return position;
  }

  /**
   * The parameter order differs from the field order, with rootLayout passed last, so a subclass
   * must follow this signature when it passes views.
   */
  protected PhotoViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, AppCompatImageView imageView, PhotoView photoView,
      AppCompatImageView closeButton, AppCompatTextView indexText, AppCompatTextView totalText,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.imageView = imageView;
    this.photoView = photoView;
    this.closeButton = closeButton;
    this.indexText = indexText;
    this.totalText = totalText;
    this.rootLayout = rootLayout;
  }

  public abstract void setPosition(@Nullable Integer position);

  @NonNull
  public static PhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is not attached to any parent, so the caller adds it to the hierarchy.
    return ViewDataBinding.<PhotoViewBinding>inflateInternal(inflater, R.layout.photo_view, null, false, component);
  }
}
