/*
 * Handles Firebase Cloud Messaging callbacks. When a message has a notification payload, its title
 * and body are logged and passed to FcmNotifier for display. Messages without a notification part
 * are ignored. Each refreshed registration token is logged and kept in a static field.
 */
package com.valbebex.app;

import AdLogger.Logger;

import app.push.FcmNotifier;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessageService extends FirebaseMessagingService {
    /**
     * Static, so the latest token from onNewToken is shared by every service instance.
     */
    private static String token;

    public static void setToken(String newToken) {
        token = newToken;
    }


    @Override
    public void onDeletedMessages() {
        Logger.log("FcmService", "onDeletedMessages...");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // 处理消息通知
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            String title = notification.getTitle();
            String body = notification.getBody();
            Logger.log("FcmService", "Message Notification title: " + title + ", body: " + body);
            FcmNotifier.showNotification(title, body);
        }
    }

    @Override
    public void onNewToken(String token) {
        /*
        确保在设备刷新注册令牌和生成新令牌时，收到新令牌的通知。
        您可以在覆盖 onNewToken 方法的子类中获取系统提供的令牌。
        */

        Logger.log("FcmService", "Refreshed token: " + token);
        setToken(token);
    }
}
