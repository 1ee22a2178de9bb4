/*
 * Fragment that only inflates its layout. The title from initInstance lives in the arguments,
 * which the system keeps when it rebuilds the fragment.
 */
package com.renvidor.youkahui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * SMS registration page. Its buttons call MineRegisterActivity's onBtnMobileSms, onBtnTelecomSms
 * and onBtnUnionSms through android:onClick in the layout.
 */
public class MineRegisterSmsFragment extends Fragment {
	/**
	 * The framework calls this public no-argument constructor when it recreates the fragment.
	 */
	public MineRegisterSmsFragment() {
	}

	/**
	 * Stores the title in the arguments and returns this so it can be chained after the
	 * constructor.
	 */
	public MineRegisterSmsFragment initInstance(String title) {
		Bundle args = new Bundle();
		args.putString("title", title);
		setArguments(args);

		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.mine_register_sms_fragment, container, false);
	}
}
