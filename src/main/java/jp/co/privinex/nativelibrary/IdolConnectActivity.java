package jp.co.privinex.nativelibrary;

import com.unity3d.player.UnityPlayerActivity;

/**
 * <p>
 * ゲーム画面の Activity です（起動時と、通知を押したときに表示されます）
 */
public class IdolConnectActivity extends UnityPlayerActivity {
}
