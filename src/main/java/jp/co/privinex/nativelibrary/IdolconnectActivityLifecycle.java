/*
 * Tracks whether an activity of the app is in front by keeping one static flag: any resume sets
 * it, any pause clears it, and isApplicationInForeground reads it; the other callbacks do nothing.
 */
package jp.co.privinex.nativelibrary;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * <p>
 * アプリのActivityが前面に表示されているかを管理する Activityライフサイクルコールバックです
 */
public class IdolconnectActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so every instance and caller shares it; when one activity hands over to another, the
     * old one pauses before the new one resumes, so the flag ends true.
     */
    private static boolean inForeground;

    public static boolean isApplicationInForeground() {
        return inForeground;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        inForeground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        inForeground = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
