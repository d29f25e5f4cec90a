/*
 * Exposes the four views of activity_detail (closeIcon, nameText, recyclerView and clickLayout)
 * and the FindBean that the layout binds. setFindBean is abstract and left to a subclass, while
 * getFindBean only returns the stored field. inflate builds the view tree from
 * R.layout.activity_detail with DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.valbebex.app.R;

public abstract class ActivityDetailBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView closeIcon;

  public final androidx.appcompat.widget.AppCompatTextView nameText;

  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public final androidx.appcompat.widget.LinearLayoutCompat clickLayout;

  /**
   * Null until setFindBean runs, so callers of getFindBean must handle null.
   */
  @Nullable
  protected app.gallery.FindBean findBean;

  protected ActivityDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatImageView closeIcon, androidx.appcompat.widget.AppCompatTextView nameText, androidx.recyclerview.widget.RecyclerView recyclerView, androidx.appcompat.widget.LinearLayoutCompat clickLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIcon = closeIcon;
    this.nameText = nameText;
    this.recyclerView = recyclerView;
    this.clickLayout = clickLayout;
  }

  @Nullable
  public app.gallery.FindBean getFindBean() {
    return findBean;
  }

  public abstract void setFindBean(@Nullable app.gallery.FindBean findBean);

  /**
   * Delegates with a null parent and attachToParent false, leaving the root unattached.
   */
  public static ActivityDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDetailBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return ViewDataBinding.<ActivityDetailBinding>inflateInternal(inflater, R.layout.activity_detail, parent, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }
}
