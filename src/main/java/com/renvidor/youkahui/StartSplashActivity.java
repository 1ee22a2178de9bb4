/*
 * Shows a splash screen while a worker thread uploads device identifiers and fetches the server's
 * list of supported versions, then either opens SportsSiteActivity or asks the user to update.
 * onStart starts the thread and a poll that reruns on the main-thread Handler every TIME_DELAY ms.
 * The thread's MSG_SUCCESS message sets mGotServerInfo, and the next poll then runs the version
 * check. mVersionInfo is written by the worker before it sends the message and is read on the main
 * thread only after the flag is set.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.customwidget.AlertDialog;
import com.renvidor.youkahui.httpconnection.JsonInterface;

public class StartSplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_splash);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The first check runs at once; while the flag is unset, each check schedules the next one
		// 2000 ms later.
		waitingGetServerVersion();
		
		Thread thread = new Thread(mRunnable);
		thread.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the polling chain; onStart begins a new one
		mHandler.removeCallbacksAndMessages(null);
	}

	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	static final int TIME_DELAY = 2000;
	
	private String[] mVersionInfo = null;
	private boolean mGotServerInfo = false;
	
	// Polls until the server info has arrived, then checks the version
	private void waitingGetServerVersion(){
		if(mGotServerInfo == false){
			mHandler.postDelayed(new Runnable(){
				public void run(){
					waitingGetServerVersion();
				}
			}, TIME_DELAY);
			return;
		}else if(checkVersion()) {
			launchMainActivity();
		}
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what){
			case MSG_SUCCESS: {
				mGotServerInfo = true;
				break;
			}
			}
		}
	};
	
	private Runnable mRunnable = new Runnable(){
		public void run()
		{
			postDeviceInfo();
			mVersionInfo = getServerInfo();
			// The message is sent even when getServerInfo returned null, so the poll always ends;
			// a null list then counts as a supported version.
			mHandler.obtainMessage(MSG_SUCCESS, null).sendToTarget();
		}
	};
	
	private String [] getServerInfo(){
		YoukahuiApp mApp = (YoukahuiApp)getApplicationContext();  
		String[] versionArray = mApp.getServerInterfaceVersion();
		return versionArray;
	}
	
	private String getVersionName() throws Exception {
		// 获取apk包的信息
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		String version = packInfo.versionName;
		return version;
	}
	
	/**
	 * Returns true when the list is null, when the app's version name cannot be read, or when any
	 * entry equals the version name exactly. For example, with the list {"1.0","1.1"}, version
	 * "1.1" passes and "1.2" fails.
	 */
	private boolean checkVersionAvailable(){
		
		boolean ret = true;
		if (mVersionInfo != null) {
			//step1:获取apk版本
			if(mVersionInfo != null){
			    String versionName;
				try {
					versionName = getVersionName();
				} catch (Exception e1) {
					e1.printStackTrace();
					return ret;
				}
				int len = mVersionInfo.length;
				for(int i=0; i<len; i++){
			        //step2:判断apk版本号是否支持，如果服务返回的版本号和apk版本号相同则满足条件
					if(mVersionInfo[i].equals(versionName)){
						//版本可用
						return ret;
					}
				}
			}
			ret = false;
		}
		return ret;
	}
	
	private boolean checkVersion() {
		boolean ret = true;
		if(false == checkVersionAvailable()){
			new AlertDialog.Builder(this).setTitle(
							R.string.title_update).setMessage(
							R.string.update_message)
				.setPositiveButton(R.string.ok,	new DialogInterface.OnClickListener() {
						// Both buttons close the splash screen, so an unsupported version never
						// reaches the main activity.
						public void onClick(	DialogInterface dialog,	int which) {
							finish();
						}
					}).
					setNegativeButton(R.string.cancel,	new DialogInterface.OnClickListener() {
						public void onClick(	DialogInterface dialog,	int which) {
							finish();
						}
					})
					.create().show();
			ret = false;
		}
		return ret;
	}
	
	private void launchMainActivity(){
		Log.i("youkahui", "StartActivity onBtnSports");
        Intent intent = new Intent(this, SportsSiteActivity.class);
        startActivity(intent);
        finish();
	}
	
	/**
	 * Runs on the worker thread before the version fetch. It reads the telephony device id and
	 * ANDROID_ID and sends both through the application's JsonInterface.
	 */
	public void postDeviceInfo(){
			// 上传 IMEI 等信息
	        TelephonyManager tm = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);  
	        String strIMIE = tm.getDeviceId();  //IMEI
	        String android_id = Settings.Secure.getString(getBaseContext().getContentResolver(),
	        		Settings.Secure.ANDROID_ID);  //Android_ID 和 设备有关，跟设备IMEI无关
	        YoukahuiApp mApp = (YoukahuiApp)getApplicationContext();  
	        JsonInterface json = mApp.getJsonInterface();
	        json.sendInstallInfo(strIMIE, android_id);
	}
}
