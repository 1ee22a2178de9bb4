/*
 * Shows the activity_mine_check_version layout; the screen adds no behaviour of its own.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.os.Bundle;

public class MineCheckVersionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_mine_check_version);
	}
}
