/*
 * Wraps an AdapterView item click listener so every item click first passes the clicked row view
 * to AutoTrackHelper.trackView and then reaches the delegate.
 */
package app.autotrack.listener;

import app.threads.SdkLogger;
import app.threads.ClientUtils;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickListenerWrapper implements AdapterView.OnItemClickListener {
	public final AdapterView.OnItemClickListener delegate;
	// Guards against re-entrant callbacks
	public boolean inCallback = false;

	public ItemClickListenerWrapper(AdapterView.OnItemClickListener onItemClickListener) {
		this.delegate = onItemClickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A call arriving while the delegate is still running is dropped untracked; the flag is
		// cleared here and again in the outer call's finally.
		if (this.inCallback) {
			this.inCallback = false;
			return;
		}
		this.inCallback = true;
		try {
			if (ClientUtils.isNotNull(this.delegate)) {
				AutoTrackHelper.trackView(view);
				this.delegate.onItemClick(parent, view, position, id);
			}
		} catch (Exception e) {
			SdkLogger.logThrowable("WrapperOnItemClickListener", "onItemClick err", e);
		} finally {
			this.inCallback = false;
		}
	}
}
