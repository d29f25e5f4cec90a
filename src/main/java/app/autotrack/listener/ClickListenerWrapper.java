/*
 * Wraps a view's click listener so that each click first records a tracking event and then runs
 * the app's listener; exceptions are caught and logged.
 */
package app.autotrack.listener;

import app.threads.SdkLogger;
import app.threads.ClientUtils;

import android.view.View;

public class ClickListenerWrapper implements View.OnClickListener {
	public final View.OnClickListener delegate;
	// Guards against re-entrant callbacks
	public boolean inClick = false;

	public ClickListenerWrapper(View.OnClickListener onClickListener) {
		this.delegate = onClickListener;
	}

	@Override
	public void onClick(View view) {
		if (this.inClick) {
			this.inClick = false;
			return;
		}
		this.inClick = true;
		try {
			if (ClientUtils.isNotNull(this.delegate)) {
				// Tracking runs before the delegate, so the event is sent even if the app's
				// listener then throws.
				AutoTrackHelper.trackView(view);
				this.delegate.onClick(view);
			}
		} catch (Exception e) {
			SdkLogger.logThrowable("WrapperOnClickListener", "onClick err", e);
		} finally {
			this.inClick = false;
		}
	}
}
