/*
 * Binds the image_item layout, which has no expressions, so the binding only maps views and tracks
 * one dirty flag. The framework asks hasPendingBindings whether a rebind is due. markDirty sets
 * the flag and requests a rebind, and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;
import com.valbebex.app.view.MarqueeImageView;

public class ImageItemBindingImpl extends ImageItemBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills, so the icon lands at
     * index 1 and the marquee at 2; index 0 is the root wrapper.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    private final ConstraintLayout imageWrapper;
    private long dirtyFlags;

    static {
        viewIds.put(R.id.iv_icon, 1);
        viewIds.put(R.id.iv_marquee, 2);
    }

    public ImageItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus the two views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIds));
    }

    private ImageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] children) {
        super(bindingComponent, root, 0, (AppCompatImageView) children[1], (MarqueeImageView) children[2]);
        this.dirtyFlags = -1L;
        this.imageWrapper = (ConstraintLayout) children[0];
        this.imageWrapper.setTag(null);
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

    public void markDirty() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
