// Stand-in for Google Play services' tasks OnCanceledListener (Play services are not on this device).
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
