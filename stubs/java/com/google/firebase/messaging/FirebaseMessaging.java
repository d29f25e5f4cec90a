// Plain stand-in for Firebase Cloud Messaging (see FirebaseMessagingService.java): with no Firebase
// project and no Play services, a topic subscription fails.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Task.failed(new IllegalStateException("Firebase is not available"));
    }
}
