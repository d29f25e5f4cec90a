/*
 * Wraps a CompoundButton's checked-change listener so that each change first records a tracking
 * event through AutoTrackHelper.trackView and then reaches the app's listener; exceptions from
 * either are logged, not rethrown.
 */
package app.autotrack.listener;

import app.threads.SdkLogger;
import app.threads.ClientUtils;

import android.widget.CompoundButton;

public class CheckedChangeListenerWrapper implements CompoundButton.OnCheckedChangeListener {
	public final CompoundButton.OnCheckedChangeListener delegate;
	// Guards against re-entrant callbacks
	public boolean inCallback = false;

	public CheckedChangeListenerWrapper(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		this.delegate = onCheckedChangeListener;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// A call that arrives while an earlier one is still running is dropped, and the flag is
		// reset.
		if (this.inCallback) {
			this.inCallback = false;
			return;
		}
		this.inCallback = true;
		try {
			if (ClientUtils.isNotNull(this.delegate)) {
				AutoTrackHelper.trackView(compoundButton);
				this.delegate.onCheckedChanged(compoundButton, isChecked);
			}
		} catch (Exception e) {
			SdkLogger.logThrowable("WrapperOnCheckedChangeListener", "onCheckedChanged err", e);
		} finally {
			this.inCallback = false;
		}
	}
}
