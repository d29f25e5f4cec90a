/*
 * Applies the single input of fragment_settings, coverIdText, along with one-time helper calls on
 * the settings rows. Bit 1 marks a new coverIdText and bit 2 marks a full refresh set by
 * markDirty. Both paths request a rebind, and executeBindings takes and clears the bits under the
 * lock before it touches any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.gallery.NavigationHelper;

public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {
    /**
     * Puts tv_label in slot 7 of the eight slots that mapBindings fills; that view becomes
     * versionText.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    private final NestedScrollView scrollContainer;
    private final AppCompatTextView coverIdView;
    private long dirtyFlags;

    static {
        viewIds.put(R.id.tv_label, 7);
    }

    public FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the NestedScrollView root and slot 1 is the id text; the remaining slots feed
        // the base-class fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewIds));
    }

    private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] children) {
        super(bindingComponent, root, 0, (AppCompatTextView) children[5], (AppCompatTextView) children[2], (AppCompatTextView) children[6], (AppCompatTextView) children[3], (AppCompatTextView) children[4], (AppCompatTextView) children[7]);
        // Set to -1 so the binding looks pending until markDirty narrows the flags to 2 at the end
        // of construction.
        this.dirtyFlags = -1L;
        this.scrollContainer = (NestedScrollView) children[0];
        this.scrollContainer.setTag(null);
        this.coverIdView = (AppCompatTextView) children[1];
        this.coverIdView.setTag(null);
        this.languageText.setTag(null);
        this.shareText.setTag(null);
        this.signText.setTag(null);
        this.emailText.setTag(null);
        this.websiteText.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void setCoverIdText(String coverIdText) {
        this.coverIdText = coverIdText;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String coverIdText = this.coverIdText;
        // Mask 3 sets the text when a new value arrives or on a full refresh; coverIdText may be
        // null here.
        if ((3L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.coverIdView, coverIdText);
        }
        // Only a markDirty pass applies the mirror helper to the five rows, so setting coverIdText
        // alone never repeats it.
        if ((dirtyFlags & 2L) != 0) {
            NavigationHelper.applyRtlMirror(this.languageText, 2);
            NavigationHelper.applyRtlMirror(this.shareText, 2);
            NavigationHelper.applyRtlMirror(this.signText, 2);
            NavigationHelper.applyRtlMirror(this.emailText, 2);
            NavigationHelper.applyRtlMirror(this.websiteText, 2);
        }
    }

    /**
     * Overwrites rather than ORs; bit 2 is inside mask 3, so a dropped bit 1 is still covered.
     */
    public void markDirty() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }
}
