// Stand-in for Unity's player activity: when the game's activity starts, it becomes
// UnityPlayer.currentActivity, as Unity's player makes it. Unity brings the real one.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
