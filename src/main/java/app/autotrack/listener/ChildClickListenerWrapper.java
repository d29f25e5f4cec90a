/*
 * Wraps an expandable-list child click listener so each child click first passes the clicked view
 * to AutoTrackHelper.trackView and then reaches the delegate. A flag covers one delegated call. A
 * nested call made during that call returns false without tracking, and any exception is logged.
 */
package app.autotrack.listener;

import app.threads.SdkLogger;
import app.threads.ClientUtils;

import android.view.View;
import android.widget.ExpandableListView;

public class ChildClickListenerWrapper implements ExpandableListView.OnChildClickListener {
	public final ExpandableListView.OnChildClickListener delegate;
	// Guards against re-entrant callbacks
	public boolean inCallback = false;

	public ChildClickListenerWrapper(ExpandableListView.OnChildClickListener onChildClickListener) {
		this.delegate = onChildClickListener;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		if (this.inCallback) {
			this.inCallback = false;
			return false;
		}
		this.inCallback = true;
		try {
			if (ClientUtils.isNotNull(this.delegate)) {
				AutoTrackHelper.trackView(view);
				return this.delegate.onChildClick(parent, view, groupPosition, childPosition, id);
			}
		} catch (Exception e) {
			SdkLogger.logThrowable("WrapperOnChildClickListener", "onChildClick err", e);
		} finally {
			this.inCallback = false;
		}
		// Reached when the delegate is null or threw; false tells ExpandableListView the click was
		// not handled.
		return false;
	}
}
