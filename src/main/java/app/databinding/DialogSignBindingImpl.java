/*
 * Turns the two inputs of dialog_sign, type and count, into text, visibility and helper calls on
 * ten mapped views. Each setter stores its value, sets a dirty bit (0x1 for count, 0x2 for type)
 * and requests a rebind, while invalidateAll sets 0x4, which enables every step. executeBindings
 * takes and clears the bits under the lock, computes only what the set bits need, and applies each
 * group of views under the same mask it was computed with.
 */
package app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.gallery.NavigationHelper;
import app.gallery.TextHelper;
import com.valbebex.app.R;

public class DialogSignBindingImpl extends DialogSignBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ad_container, 9);
  }

  // views
  @NonNull
  private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;

  @NonNull
  private final androidx.appcompat.widget.AppCompatImageView iconView;

  @NonNull
  private final androidx.appcompat.widget.AppCompatTextView totalText;

  @NonNull
  private final androidx.appcompat.widget.AppCompatTextView statusText;

  @NonNull
  private final androidx.appcompat.widget.AppCompatTextView countView;

  @NonNull
  private final androidx.appcompat.widget.AppCompatTextView extraText;

  /**
   * Starts at -1, so every bit reads as set and hasPendingBindings is true until the constructor's
   * invalidateAll narrows the flags to 0x4.
   */
  private long mDirtyFlags = -1L;

  public DialogSignBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a ten-slot array in which slot 0 is the root and slot 9 comes from
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }
  private DialogSignBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.FrameLayout) bindings[9]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
      , (android.widget.RelativeLayout) bindings[5]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
      );
    this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
    // setTag(null) clears the marker tag that mapBindings used to locate each view.
    this.rootLayout.setTag(null);
    this.iconView = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    this.iconView.setTag(null);
    this.totalText = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
    this.totalText.setTag(null);
    this.statusText = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.statusText.setTag(null);
    this.countView = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
    this.countView.setTag(null);
    this.extraText = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
    this.extraText.setTag(null);
    this.labelView.setTag(null);
    this.bodyLayout.setTag(null);
    this.valueView.setTag(null);
    // Registers this binding on root, then invalidateAll schedules the first full pass.
    setRootTag(root);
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
  public void setCount(@Nullable Integer count) {
  this.count = count;
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      // Notifies listeners of property id 3, then requests a rebind. The rebind only schedules
      // executeBindings, so several setter calls fold into one pass.
      notifyPropertyChanged(3);
      super.requestRebind();
  }
  @Override
  public void setType(@Nullable Integer type) {
  this.type = type;
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      notifyPropertyChanged(21);
      super.requestRebind();
  }

  /**
   * Assigns rather than ORs: 0x4 lies inside every mask that executeBindings tests, so dropping a
   * pending 0x1 or 0x2 loses nothing. Only this bit enables the fixed helper calls at the end of
   * executeBindings.
   */
  public void invalidateAll() {
      synchronized(this) {
          mDirtyFlags = 0x4L;
      }
      requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Snapshot and clear under the lock: a setter called while the views are being updated sets a
    // fresh bit and triggers another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Integer viewModelCount = count;
    java.lang.Integer viewModelType = type;
    java.lang.String statusString = null;
    int labelViewVisibility;
    int bodyLayoutVisibility;
    int totalTextVisibility;
    int countMode;
    java.lang.String countString;
    int iconViewVisibility;
    int countValue;
    int valueViewVisibility;

    // safeUnbox turns a null count or type into 0, so a null type behaves like any value other
    // than 1, 2 or 3.
    if ((dirtyFlags & 0x7L) != 0) {
        // read viewModel.count
        countValue = safeUnbox(viewModelCount);
        // read viewModel.type
        int viewModelTypeValInt = safeUnbox(viewModelType);
        // Example: count 5 with bit 0x1 or 0x4 set gives the text returned by
        // TextHelper.decodeText followed by "5", and that string is later set on totalText.
        if ((dirtyFlags & 0x5L) != 0) {
            java.lang.String subtitleString = java.lang.String.valueOf(countValue);
            countString = TextHelper.decodeText("", "") + subtitleString;
        }
        else {
            countString = null;
        }
        long typeDirtyFlags = dirtyFlags & 0x6L;
        if (typeDirtyFlags != 0) {
            // read viewModel.type == 2
            boolean viewModelEqualsTwo = viewModelTypeValInt == 2;
            // read viewModel.type != 2
            boolean viewModelNotTwo = viewModelTypeValInt != 2;
            // read viewModel.type == 3
            boolean viewModelEqualsThree = viewModelTypeValInt == 3;
            // read viewModel.type != 3
            boolean viewModelNotThree = viewModelTypeValInt != 3;
            if (typeDirtyFlags != 0) {
                dirtyFlags |= viewModelEqualsTwo ? 0x10000L : 0x8000L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= viewModelNotTwo ? 0x1000L : 0x800L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= viewModelEqualsThree ? 0x4040L : 0x2020L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= viewModelNotThree ? 0x100L : 0x80L;
            }
            // Example with type 3: labelView is gone (type is not 2), bodyLayout and totalText are
            // visible, statusText gets sign_reward_title and iconView is hidden. Any type other
            // than 3 shows iconView and uses sign_in_title.
            labelViewVisibility = viewModelEqualsTwo ? View.VISIBLE : View.GONE;
            bodyLayoutVisibility = viewModelNotTwo ? View.VISIBLE : View.GONE;
            totalTextVisibility = viewModelEqualsThree ? View.VISIBLE : View.GONE;
            Resources resources;
            int statusStringRes;
            // read viewModel.type == 3 ? @string/sign_reward_title : @string/sign_in_title
            if (viewModelEqualsThree) {
                resources = statusText.getResources();
                statusStringRes = R.string.sign_reward_title;
            }
            else {
                resources = statusText.getResources();
                statusStringRes = R.string.sign_in_title;
            }
            statusString = resources.getString(statusStringRes);
            iconViewVisibility = viewModelNotThree ? View.VISIBLE : View.GONE;
        }
        else {
            labelViewVisibility = 0;
            totalTextVisibility = 0;
            bodyLayoutVisibility = 0;
            iconViewVisibility = 0;
        }
        // read viewModel.type == 1
        boolean viewModelEqualsOne = viewModelTypeValInt == 1;
        if ((dirtyFlags & 0x7L) != 0) {
            dirtyFlags |= viewModelEqualsOne ? 0x10L : 0x8L;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            dirtyFlags |= viewModelEqualsOne ? 0x400L : 0x200L;
        }
        // Type 1 passes mode 1 to NavigationHelper.setCountText and shows valueView and extraText.
        // Every other type, including null, passes mode 4 and hides both.
        countMode = viewModelEqualsOne ? 1 : 4;
        if ((dirtyFlags & 0x6L) != 0) {
            valueViewVisibility = viewModelEqualsOne ? View.VISIBLE : View.GONE;
        }
        else {
            valueViewVisibility = 0;
        }
    }
    else {
        // No bit in 0x7 is set, so none of the apply steps below runs and these zeros are never
        // used.
        countString = null;
        valueViewVisibility = 0;
        iconViewVisibility = 0;
        countValue = 0;
        labelViewVisibility = 0;
        totalTextVisibility = 0;
        bodyLayoutVisibility = 0;
        countMode = 0;
    }
        // Visibilities and the status text are pushed only when type changed or everything was
        // invalidated; extraText takes valueView's visibility.
        if ((dirtyFlags & 0x6L) != 0) {
            this.iconView.setVisibility(iconViewVisibility);
            this.totalText.setVisibility(totalTextVisibility);
            TextViewBindingAdapter.setText(this.statusText, statusString);
            this.extraText.setVisibility(valueViewVisibility);
            this.labelView.setVisibility(labelViewVisibility);
            this.bodyLayout.setVisibility(bodyLayoutVisibility);
            this.valueView.setVisibility(valueViewVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.totalText, countString);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs on any bit, because countView depends on both count and the mode derived from
            // type.
            NavigationHelper.setCountText(this.countView, countValue, countMode);
        }
        // Only an invalidateAll pass reaches these fixed-argument helper calls; passes driven by a
        // setter skip them.
        if ((dirtyFlags & 0x4L) != 0) {
            NavigationHelper.applyRtlMirror(this.extraText, 3);
            NavigationHelper.scaleDown(this.bodyLayout, 1);
        }
  }
}
