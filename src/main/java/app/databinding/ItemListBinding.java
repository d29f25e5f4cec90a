/*
 * Binds the item_list layout: a nested TabSwitchBinding for the tab row, two FrameLayouts and two
 * RecyclerViews. The layout has no bound variable, so the binding only exposes views. The only
 * inflate overload needs a parent and an attach flag from the caller.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valbebex.app.R;

public abstract class ItemListBinding extends ViewDataBinding {
  /**
   * Binding of the included tab row; its views and its state setter are reached through this
   * field, not through the list layout.
   */
  public final TabSwitchBinding tabSwitch;

  public final FrameLayout primaryView;

  public final RecyclerView cardRecyclerView;

  public final FrameLayout secondaryView;

  public final RecyclerView imageRecyclerView;

  protected ItemListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabSwitchBinding tabSwitch, FrameLayout primaryView, RecyclerView cardRecyclerView,
      FrameLayout secondaryView, RecyclerView imageRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabSwitch = tabSwitch;
    this.primaryView = primaryView;
    this.cardRecyclerView = cardRecyclerView;
    this.secondaryView = secondaryView;
    this.imageRecyclerView = imageRecyclerView;
  }

  public static ItemListBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<ItemListBinding>inflateInternal(inflater, R.layout.item_list, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
