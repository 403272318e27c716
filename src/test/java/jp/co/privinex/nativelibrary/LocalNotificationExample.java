/*
 * Runs the whole notification flow once and prints each step, with system properties standing in
 * for the game's calls. It schedules one alarm per key in "keys", each with "message" and a delay
 * of "delay" seconds, and prints them. It cancels any keys in "cancel". It then sends the game to
 * the back, fires the alarms that are left, prints each notification shown, and taps the last one
 * to show which activity opens.
 */
package jp.co.privinex.nativelibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The start (see README): Robolectric plays Android, this plays the Unity game's script. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationExample {

    @Test
    public void run() throws Exception {
        String message = System.getProperty("message", "Your stamina is full");
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ActivityController<IdolConnectActivity> game = Robolectric.buildActivity(IdolConnectActivity.class).setup();

        LocalNotification local = new LocalNotification();
        // Each key must parse as an int, or parseInt throws; a repeated key replaces the earlier
        // alarm.
        for (String key : System.getProperty("keys", "1,2").split(",")) {
            // Integer.getInteger reads the "delay" property as an int and falls back to 3600.
            local.sendNotification(message, Integer.getInteger("delay", 3600), Integer.parseInt(key));
        }
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            System.out.printf("alarm set: key %d, \"%s\", in %d s%n",
                    intent.getIntExtra(NotificationReceiver.KEY_PRIMARYKEY, 0),
                    intent.getStringExtra(NotificationReceiver.KEY_MESSAGE),
                    Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000.0));
        }
        // An empty property splits into one empty string, so the isEmpty check skips it when
        // nothing is to be cancelled.
        for (String key : System.getProperty("cancel", "").split(",")) {
            if (!key.isEmpty()) {
                local.cancelNotification(message, Integer.parseInt(key));
                System.out.println("cancelled: key " + key);
            }
        }
        System.out.println("alarms left: " + alarms.getScheduledAlarms().size());

        // Backgrounding has to come before firing, or the receiver shows nothing.
        game.pause().stop();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Stays null when nothing is shown, for example if every key was cancelled, and then the
        // tap is skipped.
        Notification last = null;
        for (StatusBarNotification shown : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            last = shown.getNotification();
            System.out.printf("notification shown: id %d, title \"%s\", text \"%s\"%n", shown.getId(),
                    last.extras.get(Notification.EXTRA_TITLE), last.extras.get(Notification.EXTRA_TEXT));
        }
        if (last != null) {
            last.contentIntent.send();
            System.out.println("tap opens: " + shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
