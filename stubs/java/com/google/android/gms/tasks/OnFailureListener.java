// Stand-in for Google Play services' tasks OnFailureListener (Play services are not on this device).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
