/*
 * Robolectric tests that drive the game activity, LocalNotification, NotificationReceiver and
 * LogUtil against shadowed alarm and notification services. A test launches the activity to put
 * the app in front, or pauses and stops it to send it to the back. It then schedules alarms whose
 * saved intents carry a message and a primary key. fireAll delivers those alarms to the receiver,
 * and the test checks what the notification manager shows, keyed by the same number.
 */
package jp.co.privinex.nativelibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Debug;
import android.os.Looper;
import com.unity3d.player.UnityPlayer;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class IdolconnectTest {

    /**
     * These fields are built again for each test, so each test starts with no alarms and no
     * notifications.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final ShadowNotificationManager shown = shadowOf(app.getSystemService(NotificationManager.class));

    @Implements(Debug.class)
    public static class ShadowDebuggerAttached {
        @Implementation
        protected static boolean isDebuggerConnected() {
            return true;
        }
    }

    /**
     * setup drives create, start and resume, so the lifecycle callbacks see a resumed activity and
     * the app counts as in front.
     */
    private static ActivityController<IdolConnectActivity> launch() {
        return Robolectric.buildActivity(IdolConnectActivity.class).setup();
    }

    /**
     * Recovers the intent wrapped in the alarm's PendingIntent, which is what the receiver will
     * get.
     */
    private static Intent sent(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /**
     * Firing only queues the broadcasts; idling the main looper runs the receiver before the test
     * asserts.
     */
    private void fireAll() {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void applicationStartsAndGivesItsContext() {
        assertTrue(app instanceof IdolconnectApplication);
        assertSame(app, IdolconnectApplication.getContext());
    }

    @Test
    public void gameActivityIsTheLauncherAndUnitysCurrentActivity() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(IdolConnectActivity.class.getName(), launcher.getComponent().getClassName());
        assertSame(launch().get(), UnityPlayer.currentActivity);
    }

    @Test
    public void foregroundWhileAnActivityIsInFront() {
        ActivityController<IdolConnectActivity> game = launch();
        assertTrue(IdolconnectActivityLifecycle.isApplicationInForeground());
        game.pause().stop();
        assertFalse(IdolconnectActivityLifecycle.isApplicationInForeground());
    }

    @Test
    public void sendSetsAWakeupAlarmAndTheSameKeyReplacesIt() {
        launch();
        // Read before scheduling, so the 5000 ms tolerance covers the time the calls take.
        long now = System.currentTimeMillis();
        new LocalNotification().sendNotification("first", 60, 7);
        // Same key 7 as the first call, so this alarm replaces it: one alarm stays, with the later
        // time and text. The expected trigger time is now plus 3600 × 1000 ms, so the delay is in
        // seconds.
        new LocalNotification().sendNotification("second", 3600, 7);
        List<ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(1, set.size());
        assertEquals(AlarmManager.RTC_WAKEUP, set.get(0).getType());
        assertEquals(now + 3600_000, set.get(0).getTriggerAtMs(), 5000);
        assertEquals("second", sent(set.get(0)).getStringExtra(NotificationReceiver.KEY_MESSAGE));
        assertEquals(7, sent(set.get(0)).getIntExtra(NotificationReceiver.KEY_PRIMARYKEY, -1));
    }

    @Test
    public void cancelRemovesOnlyItsKey() {
        launch();
        new LocalNotification().sendNotification("one", 60, 1);
        new LocalNotification().sendNotification("two", 60, 2);
        // Only the key 2 alarm is removed, and the key 1 alarm stays.
        new LocalNotification().cancelNotification("two", 2);
        List<ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(1, set.size());
        assertEquals(1, sent(set.get(0)).getIntExtra(NotificationReceiver.KEY_PRIMARYKEY, -1));
    }

    @Test
    public void dueAlarmShowsANotificationWhileAwayThatOpensTheGame() throws Exception {
        // The app is sent to the back first, because the receiver shows nothing while an activity
        // is in front.
        launch().pause().stop();
        new LocalNotification().sendNotification("stamina is full", 60, 5);
        fireAll();
        // The notification id is the key given to sendNotification, here 5.
        Notification notification = shown.getNotification(5);
        assertEquals(app.getString(R.string.app_name), notification.extras.get(Notification.EXTRA_TITLE).toString());
        assertEquals("stamina is full", notification.extras.get(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
        assertNotEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(Notification.DEFAULT_ALL, notification.defaults);
        assertArrayEquals(new long[] {0, 100, 200, 0}, notification.vibrate);
        // Tapping the notification must start the game activity again.
        notification.contentIntent.send();
        assertEquals(IdolConnectActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingIsShownWhileInFront() {
        launch();
        new LocalNotification().sendNotification("hidden", 60, 5);
        fireAll();
        assertEquals(0, shown.size());
    }

    @Test
    public void aBroadcastWithoutKeyPostsIdZero() {
        // Pause alone clears the foreground flag, so no stop is needed here.
        launch().pause();
        // The intent carries no primary key, and the test expects the receiver to fall back to id
        // 0.
        app.sendBroadcast(new Intent(app, NotificationReceiver.class).putExtra(NotificationReceiver.KEY_MESSAGE, "?"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown.getNotification(0));
    }

    @Test
    public void errorIsNotLoggedWithoutADebugger() {
        // With no debugger attached, the test expects LogUtil.e to write nothing.
        LogUtil.e("tag", new Exception("boom"));
        assertTrue(ShadowLog.getLogsForTag("tag").isEmpty());
    }

    @Test
    @Config(shadows = ShadowDebuggerAttached.class)
    public void errorMessageIsLoggedWhileADebuggerIsAttached() {
        LogUtil.e("tag", new Exception("boom"));
        // The exception's message becomes the log message under the given tag.
        assertEquals("boom", ShadowLog.getLogsForTag("tag").get(0).msg);
    }
}
