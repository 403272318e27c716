/*
 * Holds a static handle to the running Application and registers an activity lifecycle callback
 * when the app starts.
 */
package jp.co.privinex.nativelibrary;

import android.app.Application;
import android.content.Context;

/**
 * <p>
 * 初期化処理を行う アプリケーションクラスです
 */
public class IdolconnectApplication extends Application {

    private static IdolconnectApplication application;

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;

        // Activityライフサイクルコールバックの登録をします
        registerActivityLifecycleCallbacks(new IdolconnectActivityLifecycle());
    }

    /**
     * Usable only after onCreate has assigned application; until then the field is null.
     */
    public static Context getContext()
    {
        return application.getApplicationContext();
    }
}
