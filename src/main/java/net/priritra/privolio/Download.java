package net.priritra.privolio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * Downloads every key of the asset table from one server, one file at a time, into the app's files
 * folder. Each download starts only after the previous one finishes.
 */
public class Download {

    private String urlServer = "";
    private Set<String> set = null;
    private Iterator<String> itr = null;
    private ArrayList<String> mArrayNameFile = new ArrayList<String>();
    private int index_array_namefile = 0;
    public String name = "";
    public String url = "";
    public DownloadFileAsync downloadAsync;
    public boolean mStopDownload = false;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private Activity mActivity;
    private Hashtable<String, String> mListAsset;

    /**
     * Must be created on the UI thread, because it starts the first AsyncTask right away. With an
     * empty table nothing is downloaded.
     */
    public Download(Activity activity, Hashtable<String, String> listAsset, String urlserver) {

        urlServer = urlserver + "/";

        mActivity = activity;
        mListAsset = listAsset;
        set = mListAsset.keySet();
        itr = set.iterator();

        // Download order follows the Hashtable's key order, which is unspecified.
        for (String filename : set) {
            mArrayNameFile.add(filename);
        }

        startDownload();
    }

    // Downloads the next file in the list, one at a time
    private void startDownload() {
        if (index_array_namefile < mArrayNameFile.size()) {

            name = mArrayNameFile.get(index_array_namefile);
            // Advanced before the task runs, so each name is tried only once, even if it fails.
            index_array_namefile++;
            url = urlServer + name;
            downloadAsync = new DownloadFileAsync();
            downloadAsync.execute(url);
        }
    }

    protected Dialog onCreateDialog(int id)
    {
        return null;
    }

    class DownloadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {
            File checkfile = null;
            try {
                // external storage when mounted, cache directory otherwise
                String mPathFile = "";
                String state = Environment.getExternalStorageState();
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    mPathFile = Environment.getExternalStorageDirectory() + "/Android/Data/" + mActivity.getApplicationContext().getPackageName() + "/files";
                } else {
                    mPathFile = mActivity.getWindow().getContext().getCacheDir() + "/Android/Data/" + mActivity.getApplicationContext().getPackageName() + "/files";
                }

                File m_fold = new File(mPathFile);
                m_fold.mkdirs();
                // A name that leads out of the folder is not downloaded, and fails like any other
                if ((new File(mPathFile + "/" + name).getCanonicalPath() + "/").startsWith(m_fold.getCanonicalPath() + "/") == false) {
                    return name + " is outside " + mPathFile;
                }
                checkfile = new File(mPathFile + "/" + name);
                // An existing file is kept and counted as done without any network request.
                if (checkfile.exists() == false) {
                    int count;
                    URL url = new URL(aurl[0]);
                    URLConnection conexion = url.openConnection();
                    conexion.connect();
                    // getting file length
                    int lenghtOfFile = conexion.getContentLength();
                    // input stream to read file - with 8k buffer
                    InputStream input = new BufferedInputStream(url.openStream());
                    // Output stream to write file, under a temporary name until it is whole, so a
                    // write cut short when the game is killed leaves no file that counts as done
                    OutputStream output = new FileOutputStream(checkfile.getPath() + ".part");
                    byte data[] = new byte[1024];
                    long total = 0;


                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    input.close();
                    if (new File(checkfile.getPath() + ".part").renameTo(checkfile) == false) {
                        return "cannot rename to " + checkfile;
                    }
                }

            } catch (Exception e) {
                // remove a partially downloaded file
                if (checkfile != null) {
                    new File(checkfile.getPath() + ".part").delete();
                }
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String error) {

            // Once stopped, or without a connection, the chain stops here and the remaining files
            // are never started.
            if (mStopDownload == false && hasConnection()) {

                // Only a file that is in place is counted: after a failed one the list stays below
                // 100 until it is fetched again on the next connection.
                if (error == null) {
                    JavaClass.CountCompleted++;
                }
                startDownload();
            }

        }
    }

    /**
     * True if Wi-Fi, mobile or the active network reports connected.
     */
    public boolean hasConnection() {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getWindow().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }

        return false;
    }
}
