package ait.parser;

import androidx.media3.common.Metadata;

/**
 * Immutable pair of an application control code and its URL.
 */
public final class AitDescriptor implements Metadata.Entry {

	public final int controlCode;
	public final String url;

	public AitDescriptor(int controlCode, String url) {
		this.controlCode = controlCode;
		this.url = url;
	}

	@Override
	public String toString() {
		return "Ait(controlCode=" + controlCode + ",url=" + url + ")";
	}

}
