package jp.co.privinex.nativelibrary;

import android.os.Debug;
import android.util.Log;

/**
 * <p>
 * ログに関するユーティルクラスです
 */
public class LogUtil {

    /**
     * <p>
     * エラーログを出力します
     * </p>
     *
     * <strong>注意1</strong>
     * <p>
     * このメソッドはデバッガが接続されている場合のみ動作します
     * </p>
     *
     * @param tag カテゴリー
     * @param throwable 例外
     *
     */
    static public void e(String tag, Throwable throwable) {
        // Nothing is logged unless a debugger is attached. Only the message is written, not the
        // stack trace.
        if (Debug.isDebuggerConnected()) {
            Log.e(tag, throwable.getMessage());
        }
    }

}
