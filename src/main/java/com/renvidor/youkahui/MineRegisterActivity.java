/*
 * Shows a two-page ViewPager, an SMS page and an option page, under two tab buttons. Tapping a tab
 * moves the pager, and each page change restyles both tabs, with currIndex recording the page last
 * selected. Both fragments are built once as fields and handed to the pager by its adapter, and
 * the option fragment gets this activity so it can close it. Three buttons open the SMS composer
 * with a fixed recipient and the body "YKH#", and back cancels the option fragment's timer before
 * finishing.
 */
package com.renvidor.youkahui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

public class MineRegisterActivity extends FragmentActivity
{
	/**
	 * getCount returns this, so it must match the cases getItem handles.
	 */
	private static final int NUMBER_OF_PAGES = 2;

    /** tab按钮，未选择状态透明背景 */
    private int backgroundColor = Color.argb(0, 0, 0, 0);
    /** tab按钮，选择状态文字颜色 */
    private int selectedTabTextColor = Color.argb(255, 61, 153, 61);
    /** tab按钮，未选择状态文字颜色 */
    private int unselectedTabTextColor = Color.argb(255, 153, 153, 153);

	private ViewPager mTabPager;
	/** 短信认证tab按钮 */
	private Button mBtnRegisterSms;
	/** 其他认证方式tab按钮 */
	private Button mBtnRegisterOption;

	/**
	 * Starts at 0, matching the SMS tab drawn as selected in onCreate.
	 */
	private int currIndex; //current page index, for tab change

	/** 短信认证页面 */
	private MineRegisterSmsFragment mRegsmsFragment = new MineRegisterSmsFragment().initInstance("sms");
	/** 其他认证方式页面 */
	private MineRegisterOptionFragment mRegoptionFragment = new MineRegisterOptionFragment().initInstance("option");

	private RegisterFragmentPagerAdapter mRegisterFragmentPagerAdapter;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_register);

		mTabPager = (ViewPager)findViewById(R.id.tabpager_register);
		mTabPager.setOnPageChangeListener(new RegisterOnPageChangeListener());

		mBtnRegisterSms = (Button)findViewById(R.id.btn_mine_register_sms);
		mBtnRegisterOption = (Button)findViewById(R.id.btn_mine_register_option);

		// The indices passed here are the pager pages that getItem maps to each fragment.
		mBtnRegisterSms.setOnClickListener(new RegisterOnClickListener(0));
		mBtnRegisterOption.setOnClickListener(new RegisterOnClickListener(1));

		mRegisterFragmentPagerAdapter = new RegisterFragmentPagerAdapter(getSupportFragmentManager());
		mTabPager.setAdapter(mRegisterFragmentPagerAdapter);

		// Page 0 shows first, so its tab starts with the pressed background.
		mBtnRegisterSms.setBackgroundResource(R.drawable.tab_two_pressed);
        // The option fragment closes this activity once the user is registered.
        mRegoptionFragment.setParentActivity(this);
	}

	public void onBtnBack(View view)
	{
		// The option fragment's timer is cancelled before finishing.
		if(mRegoptionFragment != null)
		{
			mRegoptionFragment.cancelTimer();
		}

		finish();
	}

	/**
	 * ACTION_SENDTO with an smsto URI opens a messaging app with the recipient and body filled in;
	 * the user still sends it. The three SMS handlers differ only in recipient.
	 */
	public void onBtnTelecomSms(View view)
	{
		Uri uri = Uri.parse("smsto:10690000000001");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", "YKH#");
		startActivity(intent);
	}

	public void onBtnMobileSms(View view)
	{
		Uri uri = Uri.parse("smsto:10690000000002");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", "YKH#");
		startActivity(intent);
	}

	public void onBtnUnionSms(View view)
	{
		Uri uri = Uri.parse("smsto:10690000000003");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", "YKH#");
		startActivity(intent);
	}

    /**
     * 用来对ViewPager进行 管理
     */
    private class RegisterFragmentPagerAdapter extends FragmentPagerAdapter
    {

        public RegisterFragmentPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * This hands back this activity's fragments. Any index other than 0 or 1 gives
         * null; getCount keeps the pager within 0..1.
         */
        @Override
        public Fragment getItem(int index)
        {
            Fragment fragment = null;
            switch (index)
            {
            case 0:
                fragment = mRegsmsFragment; // page 1
                break;

            case 1:
                fragment = mRegoptionFragment; // page 2
                break;
            }
            return fragment;
        }

        @Override
        public int getCount()
        {
            return NUMBER_OF_PAGES;
        }
    }

	/**
	 * tab按钮点击时切换到对应页面
	 */
	public class RegisterOnClickListener implements View.OnClickListener
	{
		private int index = 0;

		public RegisterOnClickListener(int i)
		{
			index = i;
		}

		/**
		 * setCurrentItem triggers onPageSelected, which restyles the tabs, so the click handler
		 * does no styling itself.
		 */
		public void onClick(View view)
		{
			mTabPager.setCurrentItem(index);
		}
	}

	//ページ遷移中
	public class RegisterOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		/**
		 * Empty: only page selection matters to the tabs.
		 */
		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

        /**
         * Restyles only on a real change: with currIndex 0, selecting 1 marks the option tab and
         * dims the SMS tab, and selecting 0 again does nothing.
         */
        @Override
        public void onPageSelected(int position)
        {
            switch (position)
            {
            case 0:
            	if(currIndex == 1)
            	{
            		mBtnRegisterSms.setBackgroundResource(R.drawable.tab_two_pressed);
            		mBtnRegisterSms.setTextColor(selectedTabTextColor);
            		mBtnRegisterOption.setBackgroundResource(backgroundColor);
            		mBtnRegisterOption.setTextColor(unselectedTabTextColor);
            	}
            	break;

            case 1:
            	if(currIndex == 0)
            	{
            		mBtnRegisterOption.setBackgroundResource(R.drawable.tab_two_pressed);
            		mBtnRegisterOption.setTextColor(selectedTabTextColor);
            		mBtnRegisterSms.setBackgroundResource(backgroundColor);
            		mBtnRegisterSms.setTextColor(unselectedTabTextColor);
            	}
            	break;

            default:
            	break;
            }
            // Updated after the switch so each case compares against the previous page.
            currIndex = position;
        }

	}

}
