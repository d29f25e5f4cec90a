/*
 * Scans an activity's view tree and replaces supported widgets' existing listeners with wrappers
 * from this package, so an interaction records a tracking event before the app's own listener
 * runs. instrumentViewTree walks the tree, instrumentView picks the listener kind by widget class,
 * and each instrument method reads the current listener (through a public getter where Android has
 * one, otherwise by reflection on a private framework field). A wrapper is installed only when a
 * listener is present and not already wrapped, so scanning the same tree again changes nothing.
 * The wrappers call back into trackView, which checks the configuration and dispatches a view
 * click event.
 */
package app.autotrack.listener;

import app.threads.SdkLogger;
import app.threads.ClientUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.reyun.solar.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

import app.autotrack.SolarEngineCore;
import app.autotrack.EventBuilder;
import app.autotrack.SolarEngineEvent;
import trackconfig.AutoTrackConfig;
import app.autotrack.model.ViewTrackData;

public abstract class AutoTrackHelper {

    /**
     * Spinners report selection rather than clicks, so their selected listener is wrapped; a
     * spinner with no listener is left alone because there would be nothing to forward to.
     */
    public static void instrumentSpinner(Spinner spinner) {
        AdapterView.OnItemSelectedListener onItemSelectedListener = spinner.getOnItemSelectedListener();
        if (ClientUtils.isNotNull(onItemSelectedListener) && !(onItemSelectedListener instanceof ItemSelectedListenerWrapper)) {
            spinner.setOnItemSelectedListener(new ItemSelectedListenerWrapper(onItemSelectedListener));
        }
    }

    /**
     * Called by every wrapper on each interaction; the event is dropped when the view is null,
     * when auto tracking or view tracking is off in AutoTrackConfig, or when the view's activity
     * is ignored.
     */
    public static void trackView(View view) {
        if (ClientUtils.isNull(view) || !AutoTrackConfig.getInstance().isAutoTrackEnabled() || !AutoTrackConfig.getInstance().isViewTrackEnabled()) {
            return;
        }
        boolean isApplication;
        // Reading the context is guarded so that any failure here skips the event without
        // disturbing the app's callback.
        try {
            Context context = view.getContext();
            if ((context instanceof Activity) && AutoTrackConfig.getInstance().isActivityIgnored((Activity) context)) {
                return;
            }
            // Views whose context is the Application rather than an Activity are not tracked.
            isApplication = context instanceof Application;
        } catch (Exception e) {
            return;
        }
        if (!isApplication && !AutoTrackConfig.getInstance().isViewIgnored(view) && !AutoTrackConfig.getInstance().isClassIgnored(view.getClass())) {
            JSONObject tag = null;
            try {
                // Custom properties stored under this tag id travel with the event; a missing tag
                // gives null, and a tag of another type throws ClassCastException, which is logged
                // and leaves tag null so the event is still sent.
                tag = (JSONObject) view.getTag(R.id.solar_engine_view_properties);
            } catch (Exception e) {
                SdkLogger.logThrowable("AutoTrack", "getTag error", e);
            }
            SolarEngineEvent event = EventBuilder.buildViewClickEvent(new ViewTrackData(view, tag), true);
            SolarEngineCore.getInstance().dispatchEvent(event);
        }
    }

    public static void instrumentGridView(GridView gridView) {
        AdapterView.OnItemClickListener onItemClickListener = gridView.getOnItemClickListener();
        if (ClientUtils.isNotNull(onItemClickListener) && !(onItemClickListener instanceof ItemClickListenerWrapper)) {
            gridView.setOnItemClickListener(new ItemClickListenerWrapper(onItemClickListener));
        }
    }

    // Reads the click listener through View's hidden ListenerInfo
    public static View.OnClickListener getViewClickListener(View view) {
        Object listenerInfo;
        // hasOnClickListeners is public, so the reflective lookup runs only when a listener
        // exists; otherwise null is returned at once.
        if (view.hasOnClickListeners()) {
            try {
                Class<?> classForName = Class.forName("android.view.View");
                // There is no public getter for a view's click listener, so the hidden
                // getListenerInfo method is made accessible and invoked, and mOnClickListener is
                // then read from the object it returns.
                Method declaredMethod = classForName.getDeclaredMethod("getListenerInfo", new Class[0]);
                if (!declaredMethod.isAccessible()) {
                    declaredMethod.setAccessible(true);
                }
                listenerInfo = declaredMethod.invoke(view, new Object[0]);
                Class<?> classForName2 = Class.forName("android.view.View$ListenerInfo");
                Field declaredField = classForName2.getDeclaredField("mOnClickListener");
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                return (View.OnClickListener) declaredField.get(listenerInfo);
            } catch (Exception e) {
                // Any reflection failure, such as a member missing on a given platform build, is
                // logged and yields null, so the view is simply not wrapped.
                SdkLogger.logWarn("AutoTrack", e.toString());
            }
        }
        return null;
    }

    /**
     * The view must be a SeekBar for the cast below; for any other type the reflective read
     * returns null, so no cast happens.
     */
    public static void instrumentSeekBar(View view) {
        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = getSeekBarChangeListener(view);
        if (ClientUtils.isNotNull(onSeekBarChangeListener) && !(onSeekBarChangeListener instanceof SeekBarListenerWrapper)) {
            ((SeekBar) view).setOnSeekBarChangeListener(new SeekBarListenerWrapper(onSeekBarChangeListener));
        }
    }

    /**
     * CompoundButton exposes no getter for this listener, so its private field is read; any
     * failure returns null without logging, unlike the other reflective readers here.
     */
    public static CompoundButton.OnCheckedChangeListener getCheckedChangeListener(View view) {
        try {
            Class<?> classForName = Class.forName("android.widget.CompoundButton");
            Field declaredField = classForName.getDeclaredField("mOnCheckedChangeListener");
            if (!declaredField.isAccessible()) {
                declaredField.setAccessible(true);
            }
            return (CompoundButton.OnCheckedChangeListener) declaredField.get(view);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * ExpandableListView keeps separate child and group click listeners in private fields, and
     * each is wrapped independently; both reads share one try block, so a failure on the child
     * field also skips the group field.
     */
    public static void instrumentExpandableListView(View view) {
        try {
            Class<?> classForName = Class.forName("android.widget.ExpandableListView");
            Field declaredField = classForName.getDeclaredField("mOnChildClickListener");
            if (!declaredField.isAccessible()) {
                declaredField.setAccessible(true);
            }
            ExpandableListView.OnChildClickListener onChildClickListener = (ExpandableListView.OnChildClickListener) declaredField.get(view);
            if (ClientUtils.isNotNull(onChildClickListener) && !(onChildClickListener instanceof ChildClickListenerWrapper)) {
                ((ExpandableListView) view).setOnChildClickListener(new ChildClickListenerWrapper(onChildClickListener));
            }
            Field declaredField2 = classForName.getDeclaredField("mOnGroupClickListener");
            if (!declaredField2.isAccessible()) {
                declaredField2.setAccessible(true);
            }
            ExpandableListView.OnGroupClickListener onGroupClickListener = (ExpandableListView.OnGroupClickListener) declaredField2.get(view);
            if (ClientUtils.isNotNull(onGroupClickListener) && !(onGroupClickListener instanceof GroupClickListenerWrapper)) {
                ((ExpandableListView) view).setOnGroupClickListener(new GroupClickListenerWrapper(onGroupClickListener));
            }
        } catch (Exception e) {
            SdkLogger.logWarn("AutoTrack", e.toString());
        }
    }

    /**
     * Covers CheckBox, Switch, RadioButton and other CompoundButton subclasses, whose checked
     * changes are then tracked through the wrapper.
     */
    public static void instrumentCompoundButton(View view) {
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = getCheckedChangeListener(view);
        if (ClientUtils.isNotNull(onCheckedChangeListener) && !(onCheckedChangeListener instanceof CheckedChangeListenerWrapper)) {
            ((CompoundButton) view).setOnCheckedChangeListener(new CheckedChangeListenerWrapper(onCheckedChangeListener));
        }
    }

    /**
     * RatingBar has a public getter for this listener, so no reflection is needed.
     */
    public static void instrumentRatingBar(RatingBar ratingBar) {
        RatingBar.OnRatingBarChangeListener onRatingBarChangeListener = ratingBar.getOnRatingBarChangeListener();
        if (ClientUtils.isNotNull(onRatingBarChangeListener) && !(onRatingBarChangeListener instanceof RatingBarListenerWrapper)) {
            ratingBar.setOnRatingBarChangeListener(new RatingBarListenerWrapper(onRatingBarChangeListener));
        }
    }

    /**
     * AdapterViews are routed separately because their item listeners, not a view click listener,
     * carry the interaction.
     */
    public static void instrumentView(View view) {
        if (view instanceof AdapterView) {
            instrumentAdapterView(view);
            return;
        }
        View.OnClickListener listenerInfo = getViewClickListener(view);
        // A plain click listener takes priority: a CheckBox with both an unwrapped click listener
        // and a checked listener has only the click listener wrapped on the first scan; on the
        // next scan that listener is already a ClickListenerWrapper, so the chain falls through
        // and the checked listener is wrapped.
        if (ClientUtils.isNotNull(listenerInfo) && !(listenerInfo instanceof ClickListenerWrapper)) {
            wrapClickListener(view, listenerInfo);
        } else if (view instanceof CompoundButton) {
            instrumentCompoundButton(view);
        } else if (view instanceof RadioGroup) {
            instrumentRadioGroup(view);
        } else if (view instanceof RatingBar) {
            instrumentRatingBar((RatingBar) view);
        } else if (view instanceof SeekBar) {
            instrumentSeekBar(view);
        }
    }

    /**
     * Returns null after logging when the field is missing or the view is not a SeekBar, since
     * Field.get rejects objects of other classes.
     */
    public static SeekBar.OnSeekBarChangeListener getSeekBarChangeListener(View view) {
        try {
            Class<?> classForName = Class.forName("android.widget.SeekBar");
            Field declaredField = classForName.getDeclaredField("mOnSeekBarChangeListener");
            if (!declaredField.isAccessible()) {
                declaredField.setAccessible(true);
            }
            return (SeekBar.OnSeekBarChangeListener) declaredField.get(view);
        } catch (Exception e) {
            SdkLogger.logWarn("AutoTrack", e.toString());
            return null;
        }
    }

    /**
     * ExpandableListView is tested before ListView because it is a ListView subclass and needs
     * both of its own listeners wrapped; AdapterViews of any other type are left untouched.
     */
    public static void instrumentAdapterView(View view) {
        if (view instanceof Spinner) {
            instrumentSpinner((Spinner) view);
        } else if (view instanceof ExpandableListView) {
            instrumentExpandableListView(view);
        } else if (view instanceof ListView) {
            instrumentListView((ListView) view);
        } else if (view instanceof GridView) {
            instrumentGridView((GridView) view);
        }
    }

    /**
     * Visits each direct child in index order; recursion through instrumentViewTree carries the
     * walk down to every descendant.
     */
    public static void instrumentChildren(Context context, ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                instrumentViewTree(context, viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Depth-first walk from the given view. An ignored view is not instrumented, but its children
     * are still visited, so ignoring a container does not hide what it contains. The context is
     * only null-checked and passed down unchanged.
     */
    public static void instrumentViewTree(Context context, View view) {
        if (ClientUtils.isNull(context) || ClientUtils.isNull(view)) {
            return;
        }
        if (shouldTrackView(view)) {
            instrumentView(view);
        }
        if (view instanceof ViewGroup) {
            instrumentChildren(context, (ViewGroup) view);
        }
    }

    /**
     * setOnClickListener replaces the existing listener, which then lives on only as the wrapper's
     * delegate.
     */
    public static void wrapClickListener(View view, View.OnClickListener onClickListener) {
        view.setOnClickListener(new ClickListenerWrapper(onClickListener));
    }

    /**
     * RadioGroup keeps its own private mOnCheckedChangeListener, separate from CompoundButton's
     * field of the same name, so the field is looked up on RadioGroup.
     */
    public static RadioGroup.OnCheckedChangeListener getRadioGroupListener(View view) {
        try {
            Class<?> classForName = Class.forName("android.widget.RadioGroup");
            Field declaredField = classForName.getDeclaredField("mOnCheckedChangeListener");
            if (!declaredField.isAccessible()) {
                declaredField.setAccessible(true);
            }
            return (RadioGroup.OnCheckedChangeListener) declaredField.get(view);
        } catch (Exception e) {
            SdkLogger.logWarn("AutoTrack", e.toString());
            return null;
        }
    }

    public static void instrumentRadioGroup(View view) {
        RadioGroup.OnCheckedChangeListener radioGroupListener = getRadioGroupListener(view);
        if (ClientUtils.isNotNull(radioGroupListener) && !(radioGroupListener instanceof RadioGroupListenerWrapper)) {
            ((RadioGroup) view).setOnCheckedChangeListener(new RadioGroupListenerWrapper(radioGroupListener));
        }
    }

    public static void instrumentListView(ListView listView) {
        AdapterView.OnItemClickListener onItemClickListener = listView.getOnItemClickListener();
        if (ClientUtils.isNotNull(onItemClickListener) && !(onItemClickListener instanceof ItemClickListenerWrapper)) {
            listView.setOnItemClickListener(new ItemClickListenerWrapper(onItemClickListener));
        }
    }

    /**
     * A view passes only if neither its runtime class nor the view itself is on an ignore list;
     * the class check runs first.
     */
    public static boolean shouldTrackView(View view) {
        if (AutoTrackConfig.getInstance().isClassIgnored(view.getClass())) {
            return false;
        }
        return !AutoTrackConfig.getInstance().isViewIgnored(view);
    }

    /**
     * The decor view is the window's top-level view including system decoration, while
     * android.R.id.content holds only the layout the activity set; a null activity gives null.
     */
    public static ViewGroup getRootView(Activity activity, boolean useDecorView) {
        if (ClientUtils.isNull(activity)) {
            return null;
        }
        if (useDecorView) {
            return (ViewGroup) activity.getWindow().getDecorView();
        }
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

}
