/*
 * Tests the asset download end to end against a local HTTP server. Each test launches the game's
 * activity through UnityHost.launch, which clears the plug-in's static counters first. It then
 * serves a folder, starts the download, sends a connected broadcast, and steps the main looper
 * through UnityHost.progress, checking the run of getTotal values it sees. Downloaded files land
 * in UnityHost.downloadFolder, and tearDown stops whatever server the test started.
 */
package net.priritra.privolio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import fi.iki.elonen.SimpleWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The asset download from a local stand-in for the game's asset server, polled as Unity polls it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Gives each test a fresh root for assets() to fill; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by download() or directly by a test; tearDown calls stop on it, so every test must
     * assign it.
     */
    private SimpleWebServer server;

    private Activity activity;

    private File downloads;

    @Before
    public void setUp() {
        // launch clears the static plug-in state before building the activity, so no counts or
        // instance carry over from an earlier test.
        activity = UnityHost.launch();
        // External storage, then Android/Data/<package>/files.
        downloads = UnityHost.downloadFolder(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Serves the folder, starts the download and connects, then polls up to the value. */
    private List<String> download(File assets, String last) throws Exception {
        // Port 0 lets the server take a free port, and serve rewrites the host of every
        // JConfig.listLinkJson entry to that port.
        server = UnityHost.serve(assets);
        UnityDownloadJson.StartDownload();
        UnityHost.broadcast(true);
        return UnityHost.progress(last);
    }

    /** A server folder with the first list and the files of it that the server holds. */
    private File assets(String list, String... files) throws IOException {
        // Lays out rainbowracing/mango.json beside the rainbowracing/mango folder that holds the
        // files, the path the first list link reads (the malformed-list test rewrites it there).
        File mango = folder.newFolder("rainbowracing", "mango");
        Files.write(new File(mango.getParentFile(), "mango.json").toPath(), list.getBytes());
        for (String file : files) {
            // The content names the file, so read() can tell a served copy from one written
            // beforehand.
            Files.write(new File(mango, file).toPath(), ("served " + file).getBytes());
        }
        return folder.getRoot();
    }

    private String read(String file) throws IOException {
        return new String(Files.readAllBytes(new File(downloads, file).toPath()));
    }

    @Test
    public void downloadsEveryListWithItsProgress() throws Exception {
        // Each list reports "-1" and then whole-number percents of its files: a two-file list
        // gives 0, 50, 100 and a three-file list gives 0, 33, 66, 100. "6:100" is the finished
        // total, the same value the saved CompletedDownload flag gives.
        assertEquals(Arrays.asList("-1", "1:0", "1:50", "1:100", "-1", "2:0", "2:33", "2:66", "2:100",
                "-1", "3:0", "3:50", "3:100", "-1", "4:0", "4:33", "4:66", "4:100", "-1", "5:0", "5:50", "6:100"),
                download(new File("stubs/assets"), "6:100"));
        // All five lists download into one flat folder, so each file is compared by name alone.
        File[] lists = new File("stubs/assets/rainbowracing").listFiles(File::isDirectory);
        assertEquals(5, lists.length);
        for (File list : lists) {
            for (File file : list.listFiles()) {
                assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(downloads, file.getName()).toPath()));
            }
        }
        assertTrue(activity.getSharedPreferences("CompletedDownload", Context.MODE_PRIVATE).getBoolean("CompletedDownload", false));
    }

    @Test
    public void listAndFileRules() throws Exception {
        // a.txt twice, the second time with no url; b.txt already downloaded; c.txt not on the server,
        // so the list never reaches 100
        File assets = assets("[{\"filename\": \"a.txt\", \"url\": \"mango/a.txt\"}, {\"filename\": \"a.txt\"},"
                + " {\"filename\": \"b.txt\", \"url\": \"mango/b.txt\"}, {\"filename\": \"c.txt\", \"url\": \"mango/c.txt\"}]", "a.txt", "b.txt");
        downloads.mkdirs();
        Files.write(new File(downloads, "b.txt").toPath(), "kept".getBytes());

        // The four entries count as three files, one of them the duplicate a.txt. c.txt fails, so
        // the list stops at 66 and progress ends after three quiet seconds.
        assertEquals(Arrays.asList("-1", "1:0", "1:33", "1:66"), download(assets, "1:100"));
        assertEquals("served a.txt", read("a.txt"));
        // A file already in the folder is not overwritten.
        assertEquals("kept", read("b.txt"));
        assertFalse(new File(downloads, "c.txt").exists());
    }

    @Test
    public void malformedListLoadsNothingUntilTheNextConnection() throws Exception {
        File assets = assets("[{\"filename\": \"a.txt\"}, {", "a.txt");
        // A null target never matches, so polling runs until it goes quiet; the malformed list
        // yields only "-1" and creates no folder.
        assertEquals(Arrays.asList("-1"), download(assets, null));
        assertFalse(downloads.exists());

        Files.write(new File(assets, "rainbowracing/mango.json").toPath(), "[{\"filename\": \"a.txt\"}]".getBytes());
        // One new connected broadcast makes the plug-in fetch the corrected list.
        UnityHost.broadcast(true);
        assertEquals(Arrays.asList("-1", "1:0", "1:100"), UnityHost.progress("1:100"));
    }

    @Test
    public void resumesFromTheSavedListAfterTheNetworkDrops() throws Exception {
        // Saving index 3 makes the run begin at the fourth list.
        activity.getSharedPreferences("IndexLinkJson", Context.MODE_PRIVATE).edit().putInt("IndexLinkJson", 3).commit();
        assertEquals(Arrays.asList("-1", "4:0"), download(new File("stubs/assets"), "4:0"));
        // connected again, as on a network switch
        UnityHost.broadcast(true);
        // A second connected broadcast while the list runs does not restart it; progress goes on
        // from 4:0.
        assertEquals(Arrays.asList("4:0", "4:33"), UnityHost.progress("4:33"));

        UnityHost.broadcast(false);
        // Runs the disconnect handling before the reconnect is sent.
        shadowOf(Looper.getMainLooper()).idle();
        UnityHost.broadcast(true);
        // After the drop, the run restarts at list 4, not list 1.
        assertEquals(Arrays.asList("-1", "4:0", "4:33", "4:66", "4:100", "-1", "5:0", "5:50", "6:100"), UnityHost.progress("6:100"));
    }

    @Test
    public void stoppedDownloadStartsNoFurtherFile() throws Exception {
        // An empty list keeps the plug-in's own download idle, so only the Download built below
        // writes files.
        server = UnityHost.serve(assets("[]", "a.txt", "b.txt"));
        Hashtable<String, String> listAsset = new Hashtable<String, String>();
        listAsset.put("a.txt", "");
        listAsset.put("b.txt", "");
        Download download = new Download(activity, listAsset, JConfig.listLinkJson[0]);
        download.mStopDownload = true;
        UnityHost.progress(null);
        // Setting the flag after construction still lets one of the two files land.
        assertEquals(1, downloads.list().length);
        // Neither file is counted as completed.
        assertEquals(0, JavaClass.CountCompleted);
    }
}
