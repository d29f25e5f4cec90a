/*
 * Wraps a SeekBar change listener and forwards all three callbacks unchanged, but records a
 * tracking event only when a touch drag ends, so one gesture produces one event however many
 * progress steps it passes through.
 */
package app.autotrack.listener;

import app.threads.SdkLogger;
import app.threads.ClientUtils;

import android.widget.SeekBar;

public class SeekBarListenerWrapper implements SeekBar.OnSeekBarChangeListener {
	public final SeekBar.OnSeekBarChangeListener delegate;
	// Guard against re-entrant callbacks
	public boolean inStopTracking = false;
	/**
	 * There is one flag per callback, so the start, progress and stop callbacks each guard only
	 * against their own re-entry.
	 */
	public boolean inStartTracking = false;
	public boolean inProgressChanged = false;

	public SeekBarListenerWrapper(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
		this.delegate = onSeekBarChangeListener;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (this.inProgressChanged) {
			this.inProgressChanged = false;
			return;
		}
		this.inProgressChanged = true;
		// The progress and start callbacks have no try block: an exception from the delegate
		// propagates to the SeekBar and leaves this flag set, so the next progress call is dropped
		// and clears it.
		if (ClientUtils.isNotNull(this.delegate)) {
			this.delegate.onProgressChanged(seekBar, progress, fromUser);
		}
		this.inProgressChanged = false;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (this.inStartTracking) {
			this.inStartTracking = false;
			return;
		}
		this.inStartTracking = true;
		if (ClientUtils.isNotNull(this.delegate)) {
			this.delegate.onStartTrackingTouch(seekBar);
		}
		this.inStartTracking = false;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (this.inStopTracking) {
			this.inStopTracking = false;
			return;
		}
		this.inStopTracking = true;
		try {
			if (ClientUtils.isNotNull(this.delegate)) {
				AutoTrackHelper.trackView(seekBar);
				this.delegate.onStopTrackingTouch(seekBar);
			}
		} catch (Exception e) {
			SdkLogger.logThrowable("WrapperOnSeekBarChangeListener", "onStopTrackingTouch err", e);
		} finally {
			this.inStopTracking = false;
		}
	}
}
