/*
 * Shows favourite vendors in a grid, or a tip when there are none. Callers push vendors with
 * setData, then call loadMoreData to refresh the grid and showNoFavoriteTip or showListViewData to
 * choose which view shows. mBeEmpty keeps that choice so onCreateView can apply it whenever the
 * view is built. Each vendor is flattened into a map with id, url, name and sportType keys for
 * FavoriteItemAdapter, and tapping one opens SiteDetailInfoActivity for it.
 */
package com.renvidor.youkahui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.renvidor.youkahui.DataInfo.VendorBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineFavoriteFragment extends Fragment {

	private GridView mGridView;
	private FavoriteItemAdapter mAdapter;
	private View mViewMain;
	private TextView mTextNoFavoriteTip;

	private boolean mBeEmpty = false;
	/**
	 * One list instance for the fragment's lifetime; setData replaces its contents, not the
	 * reference.
	 */
	private ArrayList<VendorBaseInfo> mFavoriteArray = new ArrayList<VendorBaseInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mViewMain = inflater.inflate(R.layout.mine_favorite_fragment,
				container, false);

		mGridView = (GridView) mViewMain.findViewById(R.id.gridview_favorite);
		mTextNoFavoriteTip = (TextView) mViewMain
				.findViewById(R.id.textview_no_favorite_tip);
		// The adapter is built from whatever setData stored beforehand, so data pushed before the
		// view exists appears at once.
		showGridView();

		if (mBeEmpty) {
			mGridView.setVisibility(View.GONE);
			mTextNoFavoriteTip.setVisibility(View.VISIBLE);
		} else {
			mGridView.setVisibility(View.VISIBLE);
			mTextNoFavoriteTip.setVisibility(View.GONE);

		}

		return mViewMain;
	}

	public void setData(ArrayList<VendorBaseInfo> favoriteArray) {
		Log.i("youkahui", "MineFavoriteFragment setData size:"
				+ favoriteArray.size());
		// Copying means later adds or removes on the caller's list do not reach this one, though
		// the VendorBaseInfo objects themselves are shared.
		mFavoriteArray.clear();
		mFavoriteArray.addAll(favoriteArray);
	}

	public void showNoFavoriteTip() {
		mBeEmpty = true;
		// Before onCreateView the views are null, so only the flag changes and onCreateView
		// applies it.
		if (mGridView != null && mTextNoFavoriteTip != null) {
			mGridView.setVisibility(View.GONE);
			mTextNoFavoriteTip.setVisibility(View.VISIBLE);
		}
	}

	public void showListViewData() {
		mBeEmpty = false;
		if (mGridView != null && mTextNoFavoriteTip != null) {
			mGridView.setVisibility(View.VISIBLE);
			mTextNoFavoriteTip.setVisibility(View.GONE);
		}
	}

	private void showGridView() {

		mAdapter = new FavoriteItemAdapter(mViewMain.getContext(),
				getItemData());
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				Intent intent = new Intent(parent.getContext(),
						SiteDetailInfoActivity.class);
				Bundle bundle = new Bundle();

				// The id is stored as an Object and read back through its text, e.g. 42 becomes
				// "42" and then 42; sportid is always sent as 0 here, whatever the map's sportType
				// holds.
				bundle.putInt(
						"vendorid",
						Integer.parseInt(mAdapter.getData().get(
								position).get("id").toString()));
				bundle.putInt("sportid", 0);
				bundle.putString("vendorname", mAdapter.getData()
						.get(position).get("name").toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * sportType is the first subtype's itemTypeId, e.g. 5 for subtypes 5 and 9, or 0 when the
	 * vendor has none.
	 */
	private List<HashMap<String, Object>> getItemData() {
		Log.i("youkahui", "ShopFragment getItemMapData begin");
		List<HashMap<String, Object>> mapData = new ArrayList<HashMap<String, Object>>();
		int len = mFavoriteArray.size();

		for (int i = 0; i < len; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", mFavoriteArray.get(i).id);
			map.put("url", mFavoriteArray.get(i).vendorIcon);
			map.put("name", mFavoriteArray.get(i).vendorName);
			int subSize = mFavoriteArray.get(i).subTypeArray.size();
			if (subSize > 0) {
				map.put("sportType",
						mFavoriteArray.get(i).subTypeArray.get(0).itemTypeId);
			} else {
				map.put("sportType", 0);
			}

			mapData.add(map);
		}

		return mapData;
	}

	/**
	 * With no favourites it returns before touching the adapter, so the grid keeps its previous
	 * items. Before onCreateView has run there is no grid yet; onCreateView shows the list set.
	 */
	public void loadMoreData() {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		int len = mFavoriteArray.size();

		if (len != 0) {
			for (int i = 0; i < len; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("id", mFavoriteArray.get(i).id);
				map.put("url", mFavoriteArray.get(i).vendorIcon);
				map.put("name", mFavoriteArray.get(i).vendorName);
				int subSize = mFavoriteArray.get(i).subTypeArray.size();
				if (subSize > 0) {
					map.put("sportType",
							mFavoriteArray.get(i).subTypeArray.get(0).itemTypeId);
				} else {
					map.put("sportType", 0);
				}

				data.add(map);
			}

		} else {
			return;
		}

		// An existing adapter takes the new list and is told to redraw, keeping the same grid
		// binding.
		if (mAdapter != null) {
			mAdapter.refleshData(data);
			mAdapter.notifyDataSetChanged();
		} else if (mViewMain != null) {
			mAdapter = new FavoriteItemAdapter(mViewMain.getContext(),
					getItemData());
			mGridView.setAdapter(mAdapter);
		}
	}

}
