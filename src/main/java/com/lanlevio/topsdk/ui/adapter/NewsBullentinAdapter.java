/*
 * Shows bulletin entries from a JSON array, each with a title and a time and a notice icon. The
 * icon is hidden only when the entry's status is 1. setmList swaps the data and turns null into an
 * empty array.
 */
package com.lanlevio.topsdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.utils.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsBullentinAdapter extends BaseAdapter {
	
	/**
	 * Null until setmList runs; getCount reads it without a check.
	 */
	private JSONArray mList = null;
	private Context mContext;

	public NewsBullentinAdapter(Context context) {
		this.mContext = context;
	}
	
	public void setmList(JSONArray array) {
		this.mList = array == null ? new JSONArray() : array;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList.length();
	}

	@Override
	public Object getItem(int position) {
		return mList.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NBViewHolder holder = null;
		// rows are always inflated anew, convertView is not recycled
		if (true) {
			holder = new NBViewHolder();
			// Each call inflates a fresh row; nothing is reused between positions.
			convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "yzx_top_item_newsbulletin"), null);
			holder.im_notic = (ImageView)convertView.findViewById(ResourceUtil.getId(mContext, "yzx_top_item_nb_notic"));
			holder.mTitle = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "yzx_top_item_nb_title"));
			holder.mTime = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "yzx_top_item_nb_time"));
			convertView.setTag(holder);
		} else {
			holder = (NBViewHolder) convertView.getTag();
		}
		JSONObject jsonObject = mList.optJSONObject(position);
		// A missing status reads as 0, so such an entry keeps the icon visible.
		if (jsonObject.optInt("status") == 1) {
			holder.im_notic.setVisibility(View.GONE);
		} else {
			holder.im_notic.setVisibility(View.VISIBLE);
		}
		
		holder.mTitle.setText(jsonObject.optString("title"));
		holder.mTime.setText(jsonObject.optString("time"));
		
		return convertView;
	}
	
	public class NBViewHolder {
		private ImageView im_notic;
		private TextView mTitle;
		private TextView mTime;
	}
}
