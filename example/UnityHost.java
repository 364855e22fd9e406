package net.priritra.privolio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fi.iki.elonen.SimpleWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: plays Unity's part (and Android's broadcast) against a local stand-in for the game's
 * asset server, which serves stubs/assets, or the folder given as -Dassets=DIR, on 127.0.0.1.
 * Run it with: mvn -q test -Dtest=UnityHost
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        SimpleWebServer server = serve(new File(System.getProperty("assets", "stubs/assets")));
        Activity activity = launch();
        JCode.initCode();
        UnityDownloadJson.StartDownload();
        broadcast(true);
        progress("6:100");
        System.out.println("in " + downloadFolder(activity) + ":");
        File[] files = downloadFolder(activity).listFiles();
        Arrays.sort(files);
        for (File file : files) {
            System.out.println(file.getName() + " " + file.length() + " bytes");
        }
        // the game's share buttons
        JEmail.instance(activity).openEmail(activity);
        print(shadowOf(activity).getNextStartedActivity());
        JEmail.instance(activity).openEmailInGame(activity);
        print(shadowOf(activity).getNextStartedActivity());
        server.stop();
    }

    /** Serves the folder on 127.0.0.1 and points JConfig's lists at it. */
    static SimpleWebServer serve(File folder) throws IOException {
        SimpleWebServer server = new SimpleWebServer("127.0.0.1", 0, folder, true);
        server.start();
        for (int i = 0; i < JConfig.listLinkJson.length; i++) {
            JConfig.listLinkJson[i] = JConfig.listLinkJson[i].replaceFirst("^http://[^/]+", "http://127.0.0.1:" + server.getListeningPort());
        }
        return server;
    }

    /**
     * Launches the game's activity as Android does, on a device with its storage mounted. A new
     * game process starts with the plug-in's static state clean.
     */
    static Activity launch() {
        UnityDownloadJson.js = null;
        JavaClass.totalFile = 0;
        JavaClass.CountCompleted = 0;
        JavaClass.flag_Completed = false;
        JCode.m_instance = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.buildActivity(UnityDownloadJson.class).setup().get();
    }

    /** The folder that Download writes into. */
    static File downloadFolder(Context context) {
        return new File(Environment.getExternalStorageDirectory(), "Android/Data/" + context.getPackageName() + "/files");
    }

    /** Reports the network up or down, and sends Android's sticky connectivity broadcast. */
    static void broadcast(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(info);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, connected == false);
        context.sendStickyBroadcast(intent);
    }

    /**
     * Polls getTotal frame by frame, one main-thread message a frame, and prints each new value,
     * until it gives the value (never, when null), nothing has happened for three seconds, or a
     * minute has passed. Returns the values seen.
     */
    static List<String> progress(String last) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<String> values = new ArrayList<String>();
        long end = System.currentTimeMillis() + 60000;
        for (int quiet = 0; quiet < 150 && System.currentTimeMillis() < end; ) {
            String total = UnityDownloadJson.getTotal();
            if (values.isEmpty() || total.equals(values.get(values.size() - 1)) == false) {
                System.out.println("getTotal: " + total);
                values.add(total);
            }
            if (total.equals(last)) {
                break;
            }
            if (looper.isIdle()) {
                Thread.sleep(20);
                quiet++;
            } else {
                looper.runOneTask();
                quiet = 0;
            }
        }
        return values;
    }

    private static void print(Intent intent) {
        System.out.println(intent.getAction() + " " + intent.getType() + " subject=" + intent.getStringExtra(Intent.EXTRA_SUBJECT)
                + " stream=" + intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
