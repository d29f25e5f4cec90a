/*
 * Holds the ReportItem a row shows; subclasses set it through setItem, and getItem returns null
 * before the first call.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.gallery.ReportItem;

/** A report-reason row: its reason. Implemented by ItemReportBindingImpl (layout item_report). */
public abstract class ItemReportBinding extends ViewDataBinding {
  protected ReportItem item;

  protected ItemReportBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public ReportItem getItem() {
    return item;
  }

  public abstract void setItem(ReportItem item);
}
