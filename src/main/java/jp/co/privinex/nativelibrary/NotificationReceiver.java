/*
 * Receives the alarm broadcasts scheduled by LocalNotification and, unless the app is in the
 * foreground, posts a status-bar notification that opens IdolConnectActivity when tapped. The
 * message extra becomes the notification text, the app's own label and icon become the title and
 * small icon, and the primary key extra becomes the notification id.
 */
package jp.co.privinex.nativelibrary;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {
	
	public static final String TAG = NotificationReceiver.class.getName();

    /**
     * <p>
     * 通知情報に付加するメッセージのTAG
     * </p>
     */
    public static final String KEY_MESSAGE = "MESSAGE";

    /**
     * <p>
     * 主キーのTAG
     * </p>
     */
    public static final String KEY_PRIMARYKEY = "PRIMARY_KEY";
	
	/**
	 * Nothing is posted while the app is in the foreground, so an alarm that fires during play is
	 * dropped rather than shown later.
	 */
	@Override
	public void onReceive( Context context, Intent intent )
	{
		
		// フォアグラウンドで動作しいている場合は
		// 通知を表示しない
		if(!IdolconnectActivityLifecycle.isApplicationInForeground())
		{
			/** 起動するActivityのIntent生成 */
	        Intent app = new Intent(context, IdolConnectActivity.class);

            /** 通知を押したときに表示されるページ */
	        PendingIntent pendingIntent = PendingIntent.getActivity(
	                						context,
	                						0,
	                						app,
	                						PendingIntent.FLAG_CANCEL_CURRENT
	                						);
	        NotificationCompat.Builder builder =
	                new NotificationCompat.Builder(context);

            /** 押した際のアクションを登録 */
	        builder.setContentIntent(pendingIntent);

            /** 通知に表示するメッセージを取得 */
	        builder.setContentText(intent.getStringExtra(KEY_MESSAGE));

            /** パッケージマネージャを取得 */
	        PackageManager pManager = context.getPackageManager();
	        // Looks up this app's own ApplicationInfo, which supplies the notification title and
	        // small icon below.
	        ApplicationInfo info = null;
	        try {
                info = pManager.getApplicationInfo(context.getPackageName(),
                								   PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
                LogUtil.e(TAG, e);
			}
            /** アプリ名と、アイコンの登録 */
	        builder.setContentTitle(info.loadLabel(pManager));
	        builder.setSmallIcon(info.icon);

            /** 通知を押した際に通知を削除する */
	        builder.setAutoCancel(true);

            /** 通知のデフォルト設定（音・振動・ライト）をすべて有効にする */
	        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
	        // The pattern lists alternating off and on durations in milliseconds: wait 0, vibrate
	        // 100, pause 200, vibrate 0.
	        long[] vibration = {0, 100, 200, 0};
	        
	        builder.setVibrate(vibration);

            /** 作成された通知を登録 */
	        NotificationManager manager =
	                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	
	        // Using the primary key as the notification id means a later alarm with the same key
	        // replaces the notification already shown instead of stacking; a missing key falls
	        // back to 0.
	        manager.notify(intent.getIntExtra(KEY_PRIMARYKEY, 0), builder.build());
		}
	}
}
