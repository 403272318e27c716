/*
 * Schedules and cancels one-shot alarms that later broadcast a message and a key to
 * NotificationReceiver. Both methods build the same Intent and use primaryKey as the request code,
 * so a cancel matches an alarm scheduled earlier with the same primaryKey.
 */
package jp.co.privinex.nativelibrary;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotification {

    /** このクラスのTAG */
    public static final String TAG = LocalNotification.class.getName();

    /**
     * <p>
     * 通知情報をデバイスに送信します
     * </p>
     *
     * @param message     端末に表示するメッセージ
     * @param delayTime   メッセージ送信から通知までの遅延時間
     * @param primaryKey  主キー
     */
	public void sendNotification(String message, int delayTime, int primaryKey) {
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		
		Intent intent = new Intent(context, NotificationReceiver.class);
		intent.putExtra(NotificationReceiver.KEY_MESSAGE, message);
		intent.putExtra(NotificationReceiver.KEY_PRIMARYKEY, primaryKey);
		
		// The fire time is now plus delayTime seconds; for example, a delayTime of 3600 schedules
		// the broadcast one hour ahead.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.SECOND, delayTime);
        // Each primaryKey gets its own PendingIntent. Scheduling again with the same key updates
        // the extras and replaces the earlier alarm instead of adding a second one.
        PendingIntent pIntent =
            	PendingIntent.getBroadcast(	context,
            								primaryKey,
            								intent,
            								PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarm.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pIntent);
	}

    /**
     * <p>
     * Notification Manager に登録されている通知要求をキャンセルします
     * </p>
     *
     * @param message     端末に表示するメッセージ
     * @param primaryKey  主キー
     */
    public void cancelNotification(String message, int primaryKey) {
        Context context = UnityPlayer.currentActivity.getApplicationContext();

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra(NotificationReceiver.KEY_MESSAGE, message);
        intent.putExtra(NotificationReceiver.KEY_PRIMARYKEY, primaryKey);

        PendingIntent pIntent =
                PendingIntent.getBroadcast(	context,
                        primaryKey,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // PendingIntent matching ignores extras, so the message passed here need not equal the
        // scheduled one; the request code and target class decide what is cancelled.
        alarm.cancel(pIntent);

    }
}
