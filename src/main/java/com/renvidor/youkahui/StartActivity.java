/*
 * Serves as the home screen. onCreate turns on StrictMode so that disk and network use on the main
 * thread, along with the process-wide checks, are logged. onBtnSports opens SportsSiteActivity and
 * onBtnLogin opens MineLoginActivity, while every other handler only writes a log line.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        
        // The thread policy applies to the calling main thread. penaltyLog only logs each
        // violation, so the app keeps running.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
                                                .penaltyLog().build(); // or .detectAll() for all detectable problems
        StrictMode.setThreadPolicy(policy);
        // The VM policy covers the whole process and likewise only logs violations.
        StrictMode.VmPolicy policy1 = new StrictMode.VmPolicy.Builder()
               .detectAll()
               .penaltyLog()
               .build();
        StrictMode.setVmPolicy(policy1);
        
    }
    
	public void onBtnSports(View v) {

        Log.i("youkahui", "StartActivity onBtnSports" );	
        
    	// Started without extras, unlike the SportsActivity buttons, which put a "type" value.
    	Intent intent = new Intent(v.getContext(), SportsSiteActivity.class ); 
    	startActivity(intent);
    	

	}
	
	 /**
	  * The View parameter matches the signature that a layout's android:onClick attribute calls.
	  */
	 public void onBtnBeauty(View v) {

	        Log.i("youkahui", "StartActivity onBtnBeauty" );	
	        
	    	
	    }
	
	 public void onBtnYoga(View v) {

	        Log.i("youkahui", "StartActivity onBtnYoga" );	

	    }
	 
	 public void onBtnMyOrder(View v) {

	        Log.i("youkahui", "StartActivity onBtnMyOrder" );	

	    }
	 
	 public void onBtnMyYoukahui(View v) {

	        Log.i("youkahui", "StartActivity onBtnMyYoukahui" );	
    	
	    }
	 
	 public void onBtnAbout(View v) {

	        Log.i("youkahui", "StartActivity onBtnAbout" );	
    	
	    }
	 
	 public void onBtnContactus(View v) {

	        Log.i("youkahui", "StartActivity onBtnContactus" );	
    	
	    }
	 
	 public void onBtnHelp(View v) {

	        Log.i("youkahui", "StartActivity onBtnHelp" );	
    	
	    }
	 
	 public void onBtnFeedback(View v) {

	        Log.i("youkahui", "StartActivity onBtnFeedback" );	
    	
	    }
	 
	 public void onBtnBookcall(View v) {

	        Log.i("youkahui", "StartActivity onBtnBookcall" );	
    	
	    }
	 
	 public void onBtnLogin(View v) {

	        Log.i("youkahui", "StartActivity onBtnLogin" );	
    	
	    	Intent intent = new Intent(v.getContext(), MineLoginActivity.class ); 
	    	startActivity(intent);
	    }
}
