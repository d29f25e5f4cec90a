// Plain stand-in for Firebase Cloud Messaging (see FirebaseMessagingService.java): a received message.
package com.google.firebase.messaging;

public class RemoteMessage {
    private final Notification notification;

    /**
     * Firebase builds a RemoteMessage from a Bundle; this stub takes the notification directly.
     */
    public RemoteMessage(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
