// Stand-in for Google Play services' tasks OnSuccessListener (Play services are not on this device).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
