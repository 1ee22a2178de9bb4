/*
 * Runs a share menu in which every button click goes through onClick, which runs the matching
 * share action and then finishes the activity in every case, including cancel. The two microblog
 * buttons only set a result code for the calling activity, 10 or 20. The chat button opens the app
 * through WeixinOption or, failing that, its website. A touch that no view consumes also closes
 * the menu.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvidor.youkahui.Utils.WeixinOption;
import com.renvidor.youkahui.application.YoukahuiApp;

public class InteractionShareActivity extends Activity implements View.OnClickListener{
	
	private Button btn_share_sinaweibo;
	private Button btn_share_tencentweibo;
	private Button btn_share_renren;
	private Button btn_share_weixin;
	private Button btn_cancel;
	private LinearLayout layout;
	YoukahuiApp mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interaction_share);
		btn_share_sinaweibo = (Button) findViewById(R.id.btn_share_sinaweibo);
		btn_share_tencentweibo = (Button) findViewById(R.id.btn_share_tencentweibo);
		btn_share_weixin = (Button) findViewById(R.id.btn_share_weixin);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		layout = (LinearLayout)findViewById(R.id.pop_layout_share); 
		mApp = (YoukahuiApp) getApplicationContext();
		
		// Because the layout has a click listener it consumes touches on itself, so tapping the
		// menu background shows a tip instead of reaching onTouchEvent and closing.
		layout.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) { 
            	Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.invite_menu_tip),
						Toast.LENGTH_SHORT).show();
            }  
        }); 
        
        btn_cancel.setOnClickListener(this);
        btn_share_weixin.setOnClickListener(this);
        btn_share_tencentweibo.setOnClickListener(this);
        btn_share_sinaweibo.setOnClickListener(this);
	}

	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share_sinaweibo :
			shareSinaWeibo(v);
			break;
		case R.id.btn_share_tencentweibo :
			shareTencentWeibo(v);
			break;
		case R.id.btn_share_weixin :
			shareWeixin(v);
			break;
		}
		// The result must be set before finish to reach the caller; cancel and the chat button
		// leave it at the default, RESULT_CANCELED.
		finish();
	}



	public void shareSinaWeibo(View view){
		Intent data = new Intent();
		// The caller tells the targets apart by the result code alone; the Intent carries no
		// extras.
		setResult(10, data);
	}
	
	public void shareTencentWeibo(View view){
		Intent data = new Intent();
		setResult(20, data);
	}
	
	// 如果未安装微信，则直接打开浏览器，访问微信下载网站
	public void shareWeixin(View view){
		WeixinOption qqWeixinOption = new WeixinOption(getApplicationContext());
		if(!qqWeixinOption.openWeixin()){
	        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://weixin.qq.com/"));    
	        startActivity(viewIntent);
		}
	}
	
	
}
