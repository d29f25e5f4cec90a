/*
 * Wraps a RadioGroup checked-change listener so each change reports the group itself, not the
 * checked button, to AutoTrackHelper.trackView before the delegate sees it.
 */
package app.autotrack.listener;

import app.threads.SdkLogger;
import app.threads.ClientUtils;

import android.widget.RadioGroup;

public class RadioGroupListenerWrapper implements RadioGroup.OnCheckedChangeListener {
	public final RadioGroup.OnCheckedChangeListener delegate;
	// Guards against re-entrant callbacks
	public boolean inCallback = false;

	public RadioGroupListenerWrapper(RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
		this.delegate = onCheckedChangeListener;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (this.inCallback) {
			this.inCallback = false;
			return;
		}
		this.inCallback = true;
		try {
			if (ClientUtils.isNotNull(this.delegate)) {
				AutoTrackHelper.trackView(group);
				this.delegate.onCheckedChanged(group, checkedId);
			}
		} catch (Exception e) {
			// Exceptions from tracking or the delegate stop here, so a failure is logged instead
			// of reaching the RadioGroup that fired the change.
			SdkLogger.logThrowable("WrapperOnCheckedChangeListener", "onCheckedChanged err", e);
		} finally {
			this.inCallback = false;
		}
	}
}
