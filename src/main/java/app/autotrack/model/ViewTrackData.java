/*
 * Pairs a touched view with its JSON properties and derives strings from the view: its simple
 * class name, its text when it is a TextView, and its resource entry name.
 */
package app.autotrack.model;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The view a user touched, with the custom properties the app tagged it with.
 */
public class ViewTrackData {
    public final View view;
    public final JSONObject customProperties;

    public ViewTrackData(View view, JSONObject customProperties) {
        this.view = view;
        this.customProperties = customProperties;
    }

    public String getViewType() {
        return view.getClass().getSimpleName();
    }

    public String getViewText() {
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
    }

    public String getViewId() {
        try {
            // Views without an id, or whose id has no resource entry, yield an empty string rather
            // than an exception.
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
