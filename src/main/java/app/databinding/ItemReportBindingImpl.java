/*
 * Binds a ReportItem to a row with an icon and a title, and colors the title by the item's checked
 * state. setItem and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the lock, then writes all three views in one pass. Bit 1
 * marks a new item and bit 2 a full refresh, and either one triggers the writes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.gallery.NavigationHelper;
import app.gallery.ReportItem;
import com.valbebex.app.R;

public class ItemReportBindingImpl extends ItemReportBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // With no id map, mapBindings fills the three slots without any id lookup.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;

  @NonNull
  private final androidx.appcompat.widget.AppCompatImageView iconView;

  @NonNull
  private final androidx.appcompat.widget.AppCompatTextView titleText;

  private long mDirtyFlags = -1L;

  public ItemReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  private ItemReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      );
    this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
    this.rootLayout.setTag(null);
    this.iconView = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    this.iconView.setTag(null);
    this.titleText = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
    this.titleText.setTag(null);
    setRootTag(root);
    // Sets bit 2 and schedules a first bind, so the row is drawn even if setItem is never called:
    // unselected icon and the report_reason color.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
      synchronized(this) {
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

  @Override
  public void setItem(@Nullable ReportItem item) {
  this.item = item;
      synchronized(this) {
        // The OR keeps any pending bit 2, so an earlier full refresh is not lost.
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(18);
      super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Because the flags are copied and cleared under the lock, a setItem that races with the
      // bind sets a fresh bit and gets its own rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ReportItem itemModel = item;
    // Masks bits 1 and 2; either a new item or a full refresh leads to a view update.
    long itemDirtyFlags = dirtyFlags & 0x3L;
    boolean itemModelSelected = false;
    java.lang.String itemModelTitle = null;
    int itemModelSelectedViewTitleTextAndroidCo;

    if (itemDirtyFlags != 0) {
        // With a null item the title stays null and selected stays false. Example: a checked item
        // gives report_reason_selected, and an unchecked or null one gives report_reason.
        if (itemModel != null) {
            // read item.title
            itemModelTitle = itemModel.getTitle();
            // read item.selected
            itemModelSelected = itemModel.isChecked();
        }
        if (itemDirtyFlags != 0) {
            if(itemModelSelected) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
                itemModelSelectedViewTitleTextAndroidCo = getColorFromResource(titleText,
                    itemModelSelected ? R.color.report_reason_selected : R.color.report_reason);
    }
    else {
        itemModelSelectedViewTitleTextAndroidCo = 0;
    }
        if ((dirtyFlags & 0x3L) != 0) {
            NavigationHelper.setSelectedState(this.iconView, itemModelSelected);
            TextViewBindingAdapter.setText(this.titleText, itemModelTitle);
            this.titleText.setTextColor(itemModelSelectedViewTitleTextAndroidCo);
        }
  }

  /**
   * Replaces the flags with bit 2 instead of OR-ing, then schedules a rebind that rewrites every
   * view from the current item.
   */
  public void invalidateAll() {
      synchronized(this) {
          mDirtyFlags = 0x2L;
      }
      requestRebind();
  }
}
