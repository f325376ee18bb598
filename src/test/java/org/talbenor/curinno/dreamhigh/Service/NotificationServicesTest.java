/*
 * Tests the messaging and token services. A message carrying a notification title and body posts
 * one notification whose tap opens the intro activity, and a second message replaces it rather
 * than adding another. A message with no notification part posts nothing. A token refresh stores
 * the current instance id token in Common.currenttoken.
 */
package org.talbenor.curinno.dreamhigh.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.talbenor.curinno.dreamhigh.Activity.IntroActivity;
import org.talbenor.curinno.dreamhigh.AppTestBase;
import org.talbenor.curinno.dreamhigh.Common.Common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotificationServicesTest extends AppTestBase {

    private static RemoteMessage message(String title, String body) {
        Bundle data = new Bundle();
        // RemoteMessage reads these gcm.notification keys as its notification payload, so
        // getNotification returns this title and body.
        data.putString("gcm.notification.title", title);
        data.putString("gcm.notification.body", body);
        return new RemoteMessage(data);
    }

    @Test
    public void messagePostsOneNotificationThatOpensIntro() {
        MyFirebaseMessaging service = Robolectric.setupService(MyFirebaseMessaging.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(message("Room open", "Solo #1 starts at 8"));
        service.onMessageReceived(message("Results", "Solo #1 is over"));

        // Two messages leave one notification carrying the second message's text, so both were
        // posted under the same id and tag.
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("Results", shadowOf(shown).getContentTitle().toString());
        assertEquals("Solo #1 is over", shadowOf(shown).getContentText().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(IntroActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessageShowsNothing() {
        // An empty bundle has no notification part.
        Robolectric.setupService(MyFirebaseMessaging.class).onMessageReceived(new RemoteMessage(new Bundle()));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void tokenRefreshStoresTheCurrentToken() {
        // The static field outlives a single test, so it is cleared before the refresh.
        Common.currenttoken = null;
        Robolectric.setupService(FirebaseIdService.class).onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Common.currenttoken);
    }
}
