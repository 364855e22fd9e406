// Stand-in for Unity's player: only the member that the plug-in reads. Unity brings the real one.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    public static Activity currentActivity;
}
