/*
 * Data-binding class for the main layout. inflate builds it from the layout resource through the
 * default binding component, and the constructor stores the views it finds as final fields: a
 * pager, an ad frame, a bottom list and a tab image. selectedIndex is a bindable variable; a
 * generated subclass supplies its setter, and the getter reads the protected field that the setter
 * writes.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class ActivityMainBinding extends ViewDataBinding {
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  public final android.widget.FrameLayout adContainer;

  public final androidx.recyclerview.widget.RecyclerView bottomNav;

  public final androidx.appcompat.widget.AppCompatImageView tabButton;

  @Nullable
  protected Integer selectedIndex;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.viewpager2.widget.ViewPager2 viewPager, android.widget.FrameLayout adContainer, androidx.recyclerview.widget.RecyclerView bottomNav, androidx.appcompat.widget.AppCompatImageView tabButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
    this.adContainer = adContainer;
    this.bottomNav = bottomNav;
    this.tabButton = tabButton;
  }

  @Nullable
  public Integer getSelectedIndex() {
    return selectedIndex;
  }

  public abstract void setSelectedIndex(@Nullable Integer selectedIndex);

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root's XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
