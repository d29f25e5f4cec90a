/*
 * Holds one decoded application entry, a control code and a full URL, as a Metadata entry.
 * writeToParcel writes the code first and then the URL, so anything reading the parcel must use
 * the same order.
 */
package ait.parser;

import android.os.Parcel;

import androidx.media3.common.Metadata;

public final class AitDescriptor implements Metadata.Entry {

	public final int controlCode;
	public final String url;

	public AitDescriptor(int controlCode, String url) {
		this.controlCode = controlCode;
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(controlCode);
		dest.writeString(url);
	}

	@Override
	public String toString() {
		return "Ait(controlCode=" + controlCode + ",url=" + url + ")";
	}

}
