/*
 * Shows a numbered list of help questions and answers taken from a string-array resource.
 * interactionItemData turns each pair of neighbouring entries into a map with "question" and
 * "answer" keys. showListView hands that list to MineHelpItemAdapter, which fills recycled row
 * views through a cached ViewHolder. The adapter shows the header decoration only on the first row
 * and the footer only on the last.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineHelpActivity extends Activity {
	protected ListView mListView;
	private MineHelpItemAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_help);
		showListView();
	}
	public void onBtnBack(View view) {
		finish();
	}
	private void showListView() {
		mListView = (ListView) findViewById(R.id.listview_mine_help);
		List<HashMap<String, Object>> data = interactionItemData();
		mAdapter = new MineHelpItemAdapter(this, data);
		mListView.setAdapter(mAdapter);
	}
	private List<HashMap<String, Object>> interactionItemData() {
		Log.i("youkahui", "MineHelpActivity interactionItemData begin");
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		String[] helps = getResources().getStringArray(R.array.helps);
		// The array holds question/answer pairs one after the other
		for (int index = 0; index < helps.length; index += 2) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("question", helps[index]);
			map.put("answer", helps[index+1]);
			data.add(map);
		}
		Log.i("youkahui", "MineHelpActivity interactionItemData end");
		return data;
	}
	public class MineHelpItemAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<HashMap<String, Object>> data;

		public MineHelpItemAdapter(Context context, List<HashMap<String, Object>> data) {
			this.data = data;
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			// The row id is just the position, since the items carry no ids of their own.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i("youkahui", "MineHelpItemAdapter getView begin");
			ViewHolder holder = null;
			// A row is inflated only when no recycled view is offered, and its child views are
			// then cached in the tag so later calls skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activity_mine_help_item,null);
				holder = new ViewHolder();
				holder.trans_header = convertView.findViewById(R.id.layout_trans_header);
				holder.TextView_Index = (TextView) convertView.findViewById(R.id.textview_index);
				holder.TextView_Question = (TextView) convertView.findViewById(R.id.textView_help_question);
				holder.TextView_Answer = (TextView) convertView.findViewById(R.id.textView_help_answer);
				holder.trans_footer = convertView.findViewById(R.id.layout_trans_footer);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The shown number starts at 1, so position 0 is labelled "1".
			int ind=position+1;
			// Both branches set visibility because a recycled row keeps whatever visibility it had
			// at its earlier position.
			if(position==0)
			{
				holder.trans_header.setVisibility(View.VISIBLE);
			}
			else{
				holder.trans_header.setVisibility(View.GONE);
			}
				holder.TextView_Index.setText(String.valueOf(ind));
				holder.TextView_Question.setText(data.get(position).get("question").toString());
				holder.TextView_Answer.setText(data.get(position).get("answer").toString());
			// In a list with one item, that row shows both the header and the footer.
			if(position==getCount()-1)
			{
				holder.trans_footer.setVisibility(View.VISIBLE);
			}
			else{
				holder.trans_footer.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * The new items are appended to the same list passed in by the activity. The ListView only
		 * shows them after notifyDataSetChanged is called, and this method does not call it.
		 */
		public void addData(List<HashMap<String, Object>> data) {
			this.data.addAll(data);
		}

		/**
		 * Holds the child views of one row so each getView call can reuse them.
		 */
		class ViewHolder {
			View trans_header;
			View trans_footer;
			TextView TextView_Index;
			TextView TextView_Question;
			TextView TextView_Answer;
		}
	}
}
