/*
 * Binds a FindBean role to a card: a cover image with a placeholder, a title built from name and
 * age, the country as subtitle, and a badge and content area whose visibility follows the role
 * type. setItem and markDirty set bits in dirtyFlags and request a rebind. executeBindings takes
 * and clears those bits under the lock and, if bit 1 or 2 is set, rewrites every view from the
 * current bean.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.DataBindingComponent;

import com.valbebex.app.R;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.gallery.NavigationHelper;
import app.gallery.FindBean;
import app.gallery.TextHelper;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * 角色卡片列表项视图绑定。
 */
public class ItemRoleCardBindingImpl extends ItemRoleCardBinding {
    /**
     * With no id map, mapBindings fills the six slots without an id lookup, in the index order the
     * constructor casts them.
     */
    private static final SparseIntArray viewIds = null;
    private final RelativeLayout root;
    private final LinearLayoutCompat contentView;
    private final ImageFilterView imageView;
    private final AppCompatTextView titleView;
    private final AppCompatTextView subtitleView;
    private final ImageFilterView badgeView;
    private long dirtyFlags;

    public ItemRoleCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewIds));
    }

    private ItemRoleCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] localFieldCount) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        this.root = (RelativeLayout) localFieldCount[0];
        this.root.setTag(null);
        this.imageView = (ImageFilterView) localFieldCount[1];
        this.imageView.setTag(null);
        this.titleView = (AppCompatTextView) localFieldCount[2];
        this.titleView.setTag(null);
        this.subtitleView = (AppCompatTextView) localFieldCount[3];
        this.subtitleView.setTag(null);
        this.badgeView = (ImageFilterView) localFieldCount[4];
        this.badgeView.setTag(null);
        this.contentView = (LinearLayoutCompat) localFieldCount[5];
        this.contentView.setTag(null);
        setRootTag(root);
        // Sets bit 2, replacing the -1 above, and schedules a first bind, so the card shows the
        // placeholder image and a visible badge even before setItem.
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
    public void setItem(FindBean bean) {
        this.item = bean;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * 绑定头像、标题和副标题；角色类型为 1 时隐藏角标与内容区。
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a setItem during the bind sets a fresh bit
            // and gets its own rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        FindBean bean = this.item;
        String coverTm = null;
        String name = null;
        String country = null;
        boolean watermark = false;
        int age = 0;
        String title = null;
        int badgeVisibility = 0;
        if ((dirtyFlags & 3L) != 0) {
            // With a null bean, age stays 0 and the role type is never read, so the badge and
            // content stay visible.
            if (bean != null) {
                name = bean.getRoleName();
                watermark = bean.getRoleType() == 1;
                country = bean.getRoleCountry();
                age = bean.getRoleAge();
                coverTm = bean.getCoverTm();
            }
            // Joins the name, the result of TextHelper.decodeText and the age; with age 30 the
            // title ends in "30".
            title = name + TextHelper.decodeText("", "") + String.valueOf(age);
            if (watermark) {
                dirtyFlags |= 8L;
            } else {
                dirtyFlags |= 4L;
            }
            // Example: role type 1 gives View.GONE for both badge and content view; any other
            // type, or no bean, gives View.VISIBLE.
            badgeVisibility = watermark ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 3L) != 0) {
            // The placeholder drawable is loaded from the image view's context on every bind and
            // passed along with coverTm.
            NavigationHelper.loadImageWithPlaceholder(this.imageView, coverTm, AppCompatResources.getDrawable(this.imageView.getContext(), R.drawable.ic_image_placeholder));
            TextViewBindingAdapter.setText(this.titleView, title);
            TextViewBindingAdapter.setText(this.subtitleView, country);
            this.badgeView.setVisibility(badgeVisibility);
            this.contentView.setVisibility(badgeVisibility);
        }
    }

    public void markDirty() {
        synchronized (this) {
            // Assigns bit 2 outright and drops any pending bit 1; executeBindings treats both bits
            // alike, so the next bind still reads the current bean.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }
}
