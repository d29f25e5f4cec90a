/*
 * Base binding for activity_message that holds eleven final view references from its constructor
 * and five bound values: count, title, item, selected and enabled. The getters return the stored
 * values directly, and the abstract setters are left to a subclass. Both inflate paths end in
 * inflateInternal with a null parent and no attaching, so the caller decides where the root view
 * goes.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.valbebex.app.R;
import app.gallery.FindBean;

public abstract class ActivityMessageBinding extends androidx.databinding.ViewDataBinding {
  /**
   * The bound values are boxed and stay null until their setter runs, so each getter may return
   * null and must not be unboxed unchecked.
   */
  protected Integer mCount;

  protected String mTitle;

  protected FindBean mItem;

  protected Boolean mSelected;

  protected Boolean mEnabled;

  public final AppCompatImageView closeButton;

  public final AppCompatImageView backButton;

  public final AppCompatEditText searchInput;

  public final AppCompatTextView headerView;

  public final AppCompatImageView searchIcon;

  public final LinearLayoutCompat actionBar;

  public final ConstraintLayout toolbar;

  public final AppCompatImageView menuButton;

  public final FrameLayout contentFrame;

  public final NestedScrollView scrollView;

  public final RecyclerView recyclerView;

  public androidx.appcompat.widget.LinearLayoutCompat titleBar;

  public androidx.appcompat.widget.LinearLayoutCompat titleLayout;

  public androidx.appcompat.widget.LinearLayoutCompat bottomBar;

  /**
   * Each view argument is stored in the field of the same name; _bindingComponent and
   * _localFieldCount go straight to ViewDataBinding.
   */
  protected ActivityMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView closeButton, AppCompatImageView backButton, AppCompatEditText searchInput,
      AppCompatTextView headerView, AppCompatImageView searchIcon, LinearLayoutCompat actionBar,
      ConstraintLayout toolbar, AppCompatImageView menuButton, FrameLayout contentFrame,
      NestedScrollView scrollView, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.backButton = backButton;
    this.searchInput = searchInput;
    this.headerView = headerView;
    this.searchIcon = searchIcon;
    this.actionBar = actionBar;
    this.toolbar = toolbar;
    this.menuButton = menuButton;
    this.contentFrame = contentFrame;
    this.scrollView = scrollView;
    this.recyclerView = recyclerView;
  }

  public Integer getCount() {
    return mCount;
  }

  public Boolean getSelected() {
    return mSelected;
  }

  public FindBean getItem() {
    return mItem;
  }

  public Boolean getEnabled() {
    return mEnabled;
  }

  public abstract void setCount(Integer s);

  public String getTitle() {
    return mTitle;
  }

  public abstract void setTitle(String s);

  public abstract void setSelected(Boolean s);

  public abstract void setItem(FindBean s);

  public abstract void setEnabled(Boolean s);

  /**
   * Uses DataBindingUtil's default component; call the two-argument form to supply another one.
   */
  public static ActivityMessageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal returns a ViewDataBinding, hence the cast. The root is inflated with a null
   * parent and is not attached.
   */
  public static ActivityMessageBinding inflate(LayoutInflater inflater,
      Object _bindingComponent) {
    return (ActivityMessageBinding)inflateInternal(inflater, R.layout.activity_message, null, false, _bindingComponent);
  }
}
