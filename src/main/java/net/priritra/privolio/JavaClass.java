package net.priritra.privolio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaClass
{

	private Hashtable<String, String> listAsset;
	
	private Download download ;
	
	private DownloadFile downloadFile;
	
	private	Activity mActivity;
	
	private SharedPreferences sharePreIndex;
	
	private SharedPreferences sharePreCompleted;

	public boolean network = false;

	public static String COMPLETED_DOWNLOAD = "CompletedDownload";

	public static String INDEX_LINK_JSON = "IndexLinkJson";

// check hoàn thành việc tải toàn bộ asset
	public static boolean flag_Completed = false;

//	index truyen vao de tai thong tin json 
	public int index = 0;

//	scene ids reported together with the progress
	private String[] listScene = new String[]
	{
		"1", "2", "3", "4", "5"
	};

	// extension appended to each json link
	public String type_file = ".json";

// tong so file can tai
	public static int totalFile = 0;

/* tong so file da tai xong */
	public static int CountCompleted = 0;

//	bien toan cuc luu total de dung chung trong trang thai tai
	public static String total = "";

//	 tong phan tram hien tai
	public static String str_total = "0";


	/**
	 * Construction starts no download itself. The first fetch begins in NetworkStateReceiver once
	 * a CONNECTED broadcast arrives.
	 */
	public JavaClass(Activity activity)
	{
		listAsset = new Hashtable<String, String>();
		
		mActivity = activity;
		
		sharePreIndex = mActivity.getSharedPreferences(INDEX_LINK_JSON, Context.MODE_PRIVATE);
		
		sharePreCompleted = mActivity.getSharedPreferences(COMPLETED_DOWNLOAD, Context.MODE_PRIVATE);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		mActivity.getWindow().getContext().registerReceiver(new NetworkStateReceiver(), intentFilter);
	}

	public String getActivityCacheDir()
	{
		return mActivity.getCacheDir().getPath();
	}

	// get phan tram da tai
	public String getPersent()
	{
		// A completion flag saved by an earlier run short-circuits to the final value, whatever
		// the counters hold.
		boolean condition = sharePreCompleted.getBoolean(COMPLETED_DOWNLOAD,  false);
		if (condition == true)
		{
			return "6:100";
		}

		// totalFile is 0 until onPostExecute sets it, and again after any reset. Callers then get
		// "-1" instead of a division by zero.
		if (totalFile != 0)
		{
			// Format is "scene:percent" with integer division. For example, index 2 with 3 of 12
			// files done gives "3:25". listScene must have an entry for every index used.
			str_total = listScene[index] + ":" + (CountCompleted * 100) / totalFile;
		}
		else
		{
			return "-1";
		}

		// Counters are zeroed here, so the next call returns "-1" until the next list is loaded.
		if(totalFile == CountCompleted && totalFile != 0)
		{
			// nếu tổng file cần tải == với file tải thành công
			totalFile = 0;
			CountCompleted = 0;
			
			// The last json link finishes everything, and the flag is saved so later runs return
			// "6:100" at once.
			if(index == JConfig.listLinkJson.length - 1)
			{
				// Completed
				flag_Completed = true;
				
				SharedPreferences preferences = mActivity.getSharedPreferences(COMPLETED_DOWNLOAD, Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean(COMPLETED_DOWNLOAD, flag_Completed);

				editor.commit();
				
				return "6:100";
			}
			else
			{
				// Without a connection the index is not advanced. The receiver resumes from the
				// saved index when the network returns.
				if(hasConnection() == true)
				{
					if (index < JConfig.listLinkJson.length)
					{
						index ++;
					}
					
					// nếu 1 đoạn tải hoàn tất.
					// thì lưu lại index và bắt đầu load json mới
					sharePreIndex.edit().putInt(INDEX_LINK_JSON, index).commit();

					// khi bắt đầu load json mới thì reset các dữ liệu liên quan
					listAsset.clear();
					// download asynctask
					downloadFile =  new DownloadFile();
					downloadFile.execute(JConfig.listLinkJson[index] + type_file);
				}
			}
		}
		total = str_total;
		return str_total;
	}

	// set data cho arr list
	public void LoadJson(String linkjson)
	{
		try
		{
			// A malformed array throws before anything is added. A missing filename or url is
			// stored as "", and a repeated filename replaces the earlier entry, so totalFile
			// counts distinct names.
			JSONArray jsonArray = new JSONArray(linkjson);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				String filename = "";
				if (jsonObject.has("filename"))
					filename = jsonObject.getString("filename");
				String url = "";
				if (jsonObject.has("url"))
					url = jsonObject.getString("url");
				listAsset.put(filename, url);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return;
		}
	}

	// load json
	private class DownloadFile extends AsyncTask<String, Integer, String>
	{

		@Override
		protected String doInBackground(String... sUrl)
		{

			String strFileContents = "";
			try
			{
				URL url = new URL(sUrl[0]);
				URLConnection connection = url.openConnection();
				connection.connect();

				Log.w("DownloadFile :", "Downloading file :" + sUrl[0]);

				InputStream input = new BufferedInputStream(url.openStream());
				BufferedInputStream in = new BufferedInputStream(url.openStream());

				int bytesRead = 0;
				byte[] contents = new byte[1024];

				while ((bytesRead = in.read(contents)) != -1)
				{
					strFileContents += new String(contents, 0, bytesRead);
				}
				// This runs on the worker thread and fills listAsset before onPostExecute reads
				// its size.
				LoadJson(strFileContents);
				
				input.close();
				in.close();
			}
			catch (Exception e)
			{
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{

			// A list that could not be fetched or read leaves the table empty. The flag is cleared,
			// so the next CONNECTED broadcast fetches it again.
			if (listAsset.isEmpty())
			{
				network = false;
			}
			else if(hasConnection() == true)
			{
				/* bat dau tai file */
				download = new Download(mActivity, listAsset, JConfig.listLinkJson[index]);
				
				// totalFile is set only after the Download is created, so getPersent keeps
				// returning "-1" until this point.
				totalFile = listAsset.size();
			}
		}
	}
	
	/**
	 * Check internet Connected
	 */	
	public boolean hasConnection()
	{
		ConnectivityManager cm = (ConnectivityManager) mActivity.getWindow().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		// Wifi is checked first, then mobile, then any active network.
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		if (wifiNetwork != null && wifiNetwork.isConnected())
		{
			return true;
		}

		NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileNetwork != null && mobileNetwork.isConnected())
		{
			return true;
		}

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected())
		{
			return true;
		}

		return false; 
	}
	
	private class NetworkStateReceiver extends BroadcastReceiver
    {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A broadcast that may start the download (while not connected) or that stops it clears
			// the asset list and counters, so progress restarts from the current json link. A
			// repeated CONNECTED, as on a network switch, leaves the running download's counters.
			if (network == false || intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false))
			{
				listAsset.clear();
				
				totalFile = 0;
				
				CountCompleted = 0;
			}
			
            if (intent.getExtras() != null)
            {
                NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                // The network flag stops repeated CONNECTED broadcasts from starting a second
                // fetch.
                if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED && network == false)
                {
                	network = true;
                
                	boolean condition = sharePreCompleted.getBoolean(COMPLETED_DOWNLOAD, false);
                	if(condition == false)
                	{
                	
            		// lấy index json
            		index = sharePreIndex.getInt(INDEX_LINK_JSON, 0);
				
    					// download asynctask
    				downloadFile =  new DownloadFile();
    				downloadFile.execute(JConfig.listLinkJson[index] + type_file);
    				
    			  }	
                	
                }
            }
            // there are no active connections in this device now (but may be one will be available soon)
            if (intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE))
            {
				network = false;
				
				// stop thread dang chay va huy..
				if(download != null)
				{
					download.mStopDownload = true;
					download.downloadAsync = null;
					download = null;
				}
				// a list fetch in flight creates no Download when it ends
				if(downloadFile != null)
				{
					downloadFile.cancel(false);
				}

				// luu index json dang down hien tai
				if (index > 0)
				{
					// Index 0 is already the default read back, so it is not written.
					sharePreIndex.edit().putInt(INDEX_LINK_JSON, index).commit();
				}

				
				// A saved true is never overwritten with false.
				boolean condition = sharePreCompleted.getBoolean(COMPLETED_DOWNLOAD, false);
				if(condition == false)
				{
					condition = flag_Completed;
				}
				sharePreCompleted.edit().putBoolean(COMPLETED_DOWNLOAD, condition).commit();
				
            }
    		
		}
		
    }
}
