/*
 * A ViewHolder that inflates a layout without attaching it to the parent, then binds it through
 * the default component. The public constructor must delegate to this(...) before any other
 * statement, so the pager check runs after the view already exists.
 */
package app.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * A row inflated from a layout, with the layout's data binding. A row whose layout has no binding
 * (the placeholder layout that a hidden name resolves to) keeps its plain view and no binding.
 */
public class DataBindingHolder extends RecyclerView.ViewHolder {
    @Nullable
    private final ViewDataBinding binding;

    public DataBindingHolder(int layoutId, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), layoutId);
        // a ViewPager2 page fills the pager, as it must; the same layout as a list's row wraps
        if (parent.getParent() instanceof ViewPager2) {
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private DataBindingHolder(View view, int layoutId) {
        super(view);
        // When the layout has no binding class, binding stays null, and getBinding then returns
        // null, so callers must check.
        binding = DataBindingUtil.bind(DataBindingUtil.getDefaultComponent(), view, layoutId);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends ViewDataBinding> T getBinding() {
        // The cast is unchecked: asking for the wrong binding type fails with ClassCastException
        // at the caller's assignment, not here.
        return (T) binding;
    }
}
