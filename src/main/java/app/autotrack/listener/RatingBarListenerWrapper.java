/*
 * Wraps a RatingBar change listener so each rating change records a tracking event on the bar and
 * then reaches the app's listener with the same rating and fromUser values; exceptions are logged
 * rather than rethrown.
 */
package app.autotrack.listener;

import app.threads.SdkLogger;
import app.threads.ClientUtils;

import android.widget.RatingBar;

public class RatingBarListenerWrapper implements RatingBar.OnRatingBarChangeListener {
	public final RatingBar.OnRatingBarChangeListener delegate;
	// Guards against re-entrant callbacks
	public boolean inCallback = false;

	public RatingBarListenerWrapper(RatingBar.OnRatingBarChangeListener onRatingBarChangeListener) {
		this.delegate = onRatingBarChangeListener;
	}

	@Override
	public void onRatingChanged(RatingBar rating, float rate, boolean fromUser) {
		// A nested call made during an earlier one is dropped and clears the flag.
		if (this.inCallback) {
			this.inCallback = false;
			return;
		}
		this.inCallback = true;
		try {
			if (ClientUtils.isNotNull(this.delegate)) {
				AutoTrackHelper.trackView(rating);
				this.delegate.onRatingChanged(rating, rate, fromUser);
			}
		} catch (Exception e) {
			SdkLogger.logThrowable("WrapperOnRatingBarChangeListener", "onRatingChanged err", e);
		} finally {
			this.inCallback = false;
		}
	}
}
