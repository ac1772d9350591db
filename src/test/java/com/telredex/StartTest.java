/*
 * Robolectric tests of how the app starts. The launcher screen must create the notification
 * channel and then open sign-in or the main screen, depending on whether a token is stored. A push
 * handed to the messaging service must post exactly one notification on that channel.
 */
package com.telredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.telredex.Activity.LoginActivity;
import com.telredex.Activity.MainActivity;
import com.telredex.Activity.SplashActivity;
import com.telredex.Notification.MyFirebaseMessagingService;
import com.telredex.Utils.Allsharedpreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    private final NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

    @Test
    public void launcherOpensSignInWithoutTokenAndMainScreenWithOne() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The channel must already exist right after the splash screen is set up, before any push
        // arrives.
        assertNotNull(notifications.getNotificationChannel("servificyUser"));
        follow(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());

        // With a value now stored under "Token", a fresh launch of the splash screen is expected
        // to go to MainActivity instead.
        new Allsharedpreference(splash).setShared_String("Token", "stored");
        follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
    }

    @Test
    public void pushShowsOneNotificationOnTheSplashChannel() {
        Intent messagingEvent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("com.telredex");
        // Checks that the manifest routes the messaging event for this package to
        // MyFirebaseMessagingService, which calling onMessageReceived directly below would not
        // prove.
        assertEquals(MyFirebaseMessagingService.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveService(messagingEvent, 0).serviceInfo.name);
        // Setting up the splash screen creates the channel that the posted notification is
        // expected to use.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // RemoteMessage reads the gcm.n. keys as the notification part of the message, giving its
        // title and body.
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "New order");
        push.putString("gcm.n.body", "Pickup at Spice Garden");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));

        // A count of exactly one means both a missing post and a doubled post fail.
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New order", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pickup at Spice Garden", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("servificyUser", notification.getChannelId());
    }
}
