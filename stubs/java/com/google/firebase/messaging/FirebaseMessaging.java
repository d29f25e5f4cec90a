// Plain stand-in for Firebase Cloud Messaging (see FirebaseMessagingService.java): with no Firebase
// project and no Play services, a topic subscription fails. The topics asked for are kept, in order.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static final List<String> subscriptions = new CopyOnWriteArrayList<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        subscriptions.add(topic);
        return Task.failed(new IllegalStateException("Firebase is not available"));
    }
}
