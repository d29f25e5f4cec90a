// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served):
// own working replacement with the members the project's bindings call.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A binding holds a layout's views and writes its variables into them on the next rebind. */
public abstract class ViewDataBinding {
    private final View mRoot;
    protected final DataBindingComponent mBindingComponent;
    private final List<Integer> changedProperties = new ArrayList<>();
    private boolean rebindPosted;
    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            rebindPosted = false;
            executePendingBindings();
        }
    };

    /**
     * localFieldCount is ignored and no observable fields are watched, unlike the library, which
     * listens to each and rebinds on change.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    protected abstract void executeBindings();

    public boolean hasPendingBindings() {
        return rebindPosted;
    }

    public void invalidateAll() {
        requestRebind();
    }

    /**
     * Accepts no variable unless a subclass overrides it; the library declares this abstract.
     */
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /** Writes pending variables into the views now, on the calling thread. */
    public void executePendingBindings() {
        if (rebindPosted) {
            mRoot.removeCallbacks(rebind);
            rebindPosted = false;
        }
        executeBindings();
    }

    /** Schedules a rebind on the view's next frame (as the runtime does), or runs it when detached. */
    protected void requestRebind() {
        if (rebindPosted) {
            return;
        }
        rebindPosted = true;
        if (!mRoot.post(rebind)) {
            rebindPosted = false;
            executeBindings();
        }
    }

    /**
     * Only records the id, and nothing reads the list; the library notifies registered property
     * callbacks.
     */
    public void notifyPropertyChanged(int fieldId) {
        changedProperties.add(fieldId);
    }

    /**
     * Uses the view's plain tag; the library keeps the binding under its own tag id.
     */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    protected static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getColor(resourceId);
    }

    protected static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    protected static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    protected static long safeUnbox(Long boxed) {
        return boxed == null ? 0L : boxed;
    }

    /**
     * Collects the layout's bound views: the root at index 0, each view tagged "binding_N" at N, and
     * each view whose id is in viewsWithIds at the index given there.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            Object includes, SparseIntArray viewsWithIds) {
        // The includes argument is ignored, so included layouts get no bindings, unlike the
        // library.
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        collect(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void collect(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            int index = Integer.parseInt(((String) tag).substring("binding_".length()));
            if (index < bindings.length) {
                bindings[index] = view;
            }
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && index < bindings.length && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return (T) DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /** The binding that holds this view, if the view is the root of a bound layout. */
    static ViewDataBinding getBinding(View view) {
        Object tag = view == null ? null : view.getTag();
        return tag instanceof ViewDataBinding ? (ViewDataBinding) tag : null;
    }
}
