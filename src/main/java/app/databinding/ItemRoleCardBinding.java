/*
 * Holds the FindBean a role card shows; subclasses set it through setItem, and getItem returns
 * null before the first call.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.gallery.FindBean;

/** A role card row: its role. Implemented by ItemRoleCardBindingImpl (layout item_role_card). */
public abstract class ItemRoleCardBinding extends ViewDataBinding {
  protected FindBean item;

  protected ItemRoleCardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public FindBean getItem() {
    return item;
  }

  public abstract void setItem(FindBean item);
}
