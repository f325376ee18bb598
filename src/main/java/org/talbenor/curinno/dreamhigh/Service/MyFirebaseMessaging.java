/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into a system
 * notification that opens IntroActivity when tapped. onMessageReceived filters the message and
 * hands its notification part to showNotification, which builds the tap intent, copies the title
 * and body, and posts the result through the system NotificationManager.
 */
package org.talbenor.curinno.dreamhigh.Service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.talbenor.curinno.dreamhigh.Activity.IntroActivity;
import org.talbenor.curinno.dreamhigh.R;

public class MyFirebaseMessaging extends FirebaseMessagingService  {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only the notification payload is used; a data-only message gives null here and
        // shows nothing.
        if (remoteMessage.getNotification() != null)
            showNotification(remoteMessage.getNotification());
    }

    private void showNotification(RemoteMessage.Notification notification) {

        Intent i=new Intent(MyFirebaseMessaging.this,IntroActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_ONE_SHOT gives a pending intent that can be sent only once, so
        // the tap works a single time.
        PendingIntent pendingIntent=PendingIntent.getActivity(this,0,i,PendingIntent.FLAG_ONE_SHOT);

        // setAutoCancel(true) removes the notification from the shade once the user taps it.
        NotificationCompat.Builder builder=new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager manager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification is posted with ID 0, so a new message replaces the one already shown
        // instead of stacking beside it.
        manager.notify(0,builder.build());

    }
}
