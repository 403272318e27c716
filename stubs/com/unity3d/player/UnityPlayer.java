// Stand-in for Unity's player, which is not on these machines: only what this project calls.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    /** The engine's current activity, set by UnityPlayerActivity when it is created. */
    public static Activity currentActivity;
}
