/*
 * Wraps an ExpandableListView group click listener, recording a tracking event on the clicked
 * group header view before forwarding the call and returning the app listener's result.
 */
package app.autotrack.listener;

import app.threads.SdkLogger;
import app.threads.ClientUtils;

import android.view.View;
import android.widget.ExpandableListView;

public class GroupClickListenerWrapper implements ExpandableListView.OnGroupClickListener {
	public final ExpandableListView.OnGroupClickListener delegate;
	// Guards against re-entrant callbacks
	public boolean inCallback = false;

	public GroupClickListenerWrapper(ExpandableListView.OnGroupClickListener onGroupClickListener) {
		this.delegate = onGroupClickListener;
	}

	@Override
	public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
		if (this.inCallback) {
			this.inCallback = false;
			// Returning false reports the click as unhandled, so the list falls back to its
			// default expand or collapse; the same applies to a null delegate and to a caught
			// exception.
			return false;
		}
		this.inCallback = true;
		try {
			if (!ClientUtils.isNotNull(this.delegate)) {
				return false;
			}
			AutoTrackHelper.trackView(view);
			return this.delegate.onGroupClick(expandableListView, view, groupPosition, id);
		} catch (Exception e) {
			SdkLogger.logThrowable("WrapperOnGroupClickListener", "onGroupClick err", e);
			return false;
		} finally {
			this.inCallback = false;
		}
	}
}
