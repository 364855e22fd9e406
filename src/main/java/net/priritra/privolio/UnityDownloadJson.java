/*
 * Unity-facing activity whose static methods start the asset download by building a JavaClass on
 * the UI thread and then poll its progress string.
 */
package net.priritra.privolio;

import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityDownloadJson extends UnityPlayerActivity
{


	public UnityDownloadJson getThis()
	{
		return this;
	}

	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public static JavaClass js;
	public static String persent = "";
	public static void StartDownload()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				js = new JavaClass(UnityPlayer.currentActivity);
			}
		});
	}

	public static String getTotal()
	{
		// Until the runnable posted by StartDownload has run, js is null and "0" is returned.
		if(js != null)
		{
			persent = js.getPersent();
			
			return persent;
		}
		
		return "0";
	}
}
