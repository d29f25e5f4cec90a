/*
 * Wraps a Spinner's item selection listener so that each selection records a tracking event on the
 * selected item view before the app's listener runs.
 */
package app.autotrack.listener;

import app.threads.SdkLogger;
import app.threads.ClientUtils;

import android.view.View;
import android.widget.AdapterView;

public class ItemSelectedListenerWrapper implements AdapterView.OnItemSelectedListener {
	public final AdapterView.OnItemSelectedListener delegate;
	// Guard against re-entrant callbacks
	public boolean inItemSelected = false;
	/**
	 * Each callback has its own flag, so a selection in progress does not block a nothing-selected
	 * callback, nor the reverse.
	 */
	public boolean inNothingSelected = false;

	public ItemSelectedListenerWrapper(AdapterView.OnItemSelectedListener onItemSelectedListener) {
		this.delegate = onItemSelectedListener;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		if (this.inItemSelected) {
			this.inItemSelected = false;
			return;
		}
		this.inItemSelected = true;
		try {
			if (ClientUtils.isNotNull(this.delegate)) {
				AutoTrackHelper.trackView(view);
				this.delegate.onItemSelected(adapterView, view, position, id);
			}
		} catch (Exception e) {
			SdkLogger.logThrowable("WrapperAdapterViewOnItemSelectedListener", "onItemSelected err", e);
		} finally {
			this.inItemSelected = false;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
		if (this.inNothingSelected) {
			this.inNothingSelected = false;
			return;
		}
		this.inNothingSelected = true;
		// Clearing the selection is forwarded without a tracking event and without a try block, so
		// an exception from the delegate propagates and leaves the flag set.
		if (ClientUtils.isNotNull(this.delegate)) {
			this.delegate.onNothingSelected(adapterView);
		}
		this.inNothingSelected = false;
	}
}
