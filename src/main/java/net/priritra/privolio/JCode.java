/*
 * Builds the static instance on the Unity activity's UI thread; m_instance stays null until that
 * queued task runs.
 */
package net.priritra.privolio;

import com.unity3d.player.UnityPlayer;

public class JCode {

    public static JCode m_instance;

    public static void initCode() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_instance = new JCode();
            }
        });
    }
}
