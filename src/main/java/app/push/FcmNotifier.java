/*
 * Shows local notifications for push messages and subscribes to FCM topics with retries. init must
 * run first: it stores the activity and a result callback in static fields, creates the "chat_msg"
 * channel and enables the MessageService component. showNotification uses the stored activity to
 * build a notification that reopens that activity, passes the title and body to the stored
 * callback, then posts it. subscribeToTopic reports each attempt to its own callback and schedules
 * failed attempts again on a shared handler with growing delays.
 */
package app.push;

import app.resources.ResourceHelper;

import AdLogger.Logger;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.valbebex.app.MessageService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class FcmNotifier {
    private static Activity activity;
    /**
     * Built when the class loads, with the loading thread's looper or, if that thread has none,
     * the main looper; retries run on that looper.
     */
    protected static final Handler handler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : (Looper.myLooper()));
    /**
     * Shared by every topic, so failures of different subscriptions count against one retry
     * budget.
     */
    protected static int retryCount;
    protected static ResultCallback listener = null;

    public static void showNotification(String fcmTitle, String fcmBody) {
        // Requires init to have run first, since activity is null until then.
        Intent intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_IMMUTABLE; the intent targets the stored activity's own class,
        // and CLEAR_TOP removes activities above an existing instance of it.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Logger.logInfo("FcmFactory", "sendNotification pendingIntent: " + pendingIntent);
        int smallIcon = ResourceHelper.getDrawableId(activity, "icon_small");
        Logger.logInfo("FcmFactory", "sendNotification smallIcon: " + smallIcon);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(activity, "chat_msg")
                .setSmallIcon(smallIcon)//通知显示的小图标
                .setContentTitle(fcmTitle)//通知栏标题
                .setContentText(fcmBody)//通知栏内容
                .setAutoCancel(true)//设置可以清除
                .setSound(defaultSoundUri)//设置声音
                .setContentIntent(pendingIntent);//当点击后发送pendingIntent
        // The callback gets the title and body on the caller's thread, before the notification is
        // posted.
        if (listener != null) {
            Map<String, String> data = new HashMap<String, String>(5);
            data.put("fcm_title", fcmTitle);
            data.put("fcm_body", fcmBody);
            listener.onResult(data);
        }

        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Must match the channel id created in createNotificationChannel.
        notificationBuilder.setChannelId("chat_msg");
        // The fixed id 0 makes each new notification replace the one still shown.
        notificationManager.notify(0, notificationBuilder.build());
    }

    public static void createNotificationChannel(Activity activity) {
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("chat_msg", "Chat Message", NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
    }

    //订阅topic
    public static void subscribeToTopic(final String topic, final ResultCallback callback) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
        .addOnCompleteListener((result) -> {
            Logger.logInfo("FcmFactory", "subscribeToTopic topic: " + topic + ", result: " + result.isSuccessful());
            if (callback != null) {
                // Runs for every attempt, retries included, so a callback can get several false
                // results before a true one.
                callback.onResult(result.isSuccessful());
            }
            //订阅成功后重置重试次数
            if (result.isSuccessful()) {
                retryCount = 0;
            }
            //订阅失败后按照指数就递增延时长度继续下一次重试，最长延时64s，连续订阅失败次数达到后不再订阅。
            if (!result.isSuccessful() && retryCount <= 6) {
                retryCount++;

                // Delay is 2^min(6, retryCount) seconds: successive failures wait 2, 4, 8, 16, 32,
                // 64 and 64 s; once retryCount reaches 7, the check above stops further attempts.
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
                handler.postDelayed(() -> subscribeToTopic(topic, callback), delay);
            }
        });
    }

    public static void init(Activity activity, ResultCallback callback) {
        FcmNotifier.activity = activity;
        FcmNotifier.listener = callback;
        // Resets the shared retry budget on each init.
        retryCount = 0;
        createNotificationChannel(activity);
        //启用消息服务组件
        ComponentName componentName = new ComponentName(activity.getApplication(), MessageService.class);
        // DONT_KILL_APP keeps the app's process running while the component state changes.
        activity.getApplication().getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

}
