/*
 * Launches the game's activity with fresh static state and calls the plug-in's static entry points
 * directly, as Unity's scripts do. The tests check the intents captured by the Robolectric shadow
 * activity and the strings the entry points return.
 */
package net.priritra.privolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's activity launched as Android does, and the plug-in called as Unity's scripts call it. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = UnityHost.launch();
    }

    @Test
    public void openEmailSendsTheInvitation() {
        // instance(activity) sets the object that getInstance returns later in this test.
        JEmail.instance(activity).openEmail(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/html", intent.getType());
        assertEquals("Hi", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text.contains("spelling the colors of the rainbow"));
        assertTrue(text.contains("Enjoy!"));
        // The body holds no literal <p> tags even though the type is text/html.
        assertFalse(text.contains("<p>"));

        // With a null activity, no intent is started.
        JEmail.getInstance().openEmail(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openEmailInGameAttachesThePhoto() {
        JEmail.instance(activity).openEmailInGame(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/png", intent.getType());
        // The attachment path joins the storage directory and sPathPhoto by plain concatenation.
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + JConfig.sPathPhoto)),
                intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void initCodeCreatesTheInstanceOnTheUiThread() {
        JCode.initCode();
        // initCode creates the instance on the main looper, so m_instance is set only once that
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(JCode.m_instance);
    }

    @Test
    public void getTotalBeforeAnyList() {
        // "0" before StartDownload, and "-1" after it while no list has run; a saved
        // CompletedDownload flag makes the result "6:100".
        assertEquals("0", UnityDownloadJson.getTotal());
        UnityDownloadJson.StartDownload();
        assertEquals("-1", UnityDownloadJson.getTotal());
        // a flag saved by an earlier run
        activity.getSharedPreferences("CompletedDownload", Context.MODE_PRIVATE).edit().putBoolean("CompletedDownload", true).commit();
        assertEquals("6:100", UnityDownloadJson.getTotal());
    }

    @Test
    public void getActivityCacheDirGivesTheCacheFolder() {
        // StartDownload sets UnityDownloadJson.js, which the next line reads.
        UnityDownloadJson.StartDownload();
        assertEquals(activity.getCacheDir().getPath(), UnityDownloadJson.js.getActivityCacheDir());
    }
}
