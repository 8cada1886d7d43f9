/*
 * Lists gift packages from a JSON array whose elements are objects with title, content, time and
 * status fields. A status of 0 shows a yellow button with one label, and any other status shows a
 * gray button with another. Tapping the button reports the row position and that row's status to
 * the listener. setmList replaces the data and refreshes, turning null into an empty array.
 */
package com.lanlevio.topsdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.utils.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftBagAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Null until setmList is called; getCount reads it directly, so setmList must run before the
	 * adapter is attached.
	 */
	private JSONArray mList = null;
	private OnBtnGiftClickListener clickListener;
	
	public GiftBagAdapter(Context context) {
		this.mContext = context;
	}
	
	public void setOnBtnGiftClickListener(OnBtnGiftClickListener listener) {
		this.clickListener = listener;
	}
	public void setmList(JSONArray mList) {
		// Null becomes an empty array, so getCount returns 0 rather than failing.
		this.mList = mList == null ? new JSONArray() : mList;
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
		GiftBagViewHolder holder = null;
		// rows are always inflated anew, convertView is not recycled
		if (true) {
			holder = new GiftBagViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "yzx_top_item_giftbag"), null);
			holder.mTitle = (TextView)convertView.findViewById(ResourceUtil.getId(mContext, "yzx_top_gb_title"));
			holder.mContent = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "yzx_top_gb_content"));
			holder.mBtn = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "yzx_top_gb_btn"));
			holder.mTime = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "yzx_top_gb_time"));
			convertView.setTag(holder);
		} else {
			holder = (GiftBagViewHolder) convertView.getTag();
		}
		
		// Every element must be a JSON object, since the lines below call methods on this result
		// without a check.
		JSONObject object = mList.optJSONObject(position);
		// optInt yields 0 when status is absent, so an element with no status field is drawn in
		// the yellow state.
		int type = object.optInt("status");
		if (type == 0) {
			holder.mBtn.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "yzx_top_cir_yellow"));
			holder.mBtn.setTextColor(Color.parseColor("#2C2C2C"));
			holder.mBtn.setText(mContext.getResources().getString(ResourceUtil.getStringId(mContext, "yzx_top_str_get1")));
		} else {
			holder.mBtn.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "yzx_top_cir_gray"));
			holder.mBtn.setTextColor(Color.parseColor("#ffffff"));
			holder.mBtn.setText(mContext.getResources().getString(ResourceUtil.getStringId(mContext, "yzx_top_str_alget")));
		}
		
		holder.mTitle.setText(object.optString("title"));
		holder.mContent.setText(object.optString("content"));
		// A fixed label and a line break are put before the time value.
		holder.mTime.setText("有效时间:\n" + object.optString("time"));
		holder.mBtn.setTag(position);
		final GiftBagViewHolder finalHolder = holder;
		holder.mBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					// Status is read from mList again at tap time, so if setmList swapped the data
					// after this row was drawn, the callback gets the new element's status at that
					// position.
					clickListener.onGiftClick((Integer)finalHolder.mBtn.getTag(), mList.optJSONObject((Integer)finalHolder.mBtn.getTag()).optInt("status"));
				}
			}
		});
		return convertView;
	}
	
	private class GiftBagViewHolder {
		private TextView mTime;
		private TextView mTitle;
		private TextView mBtn;
		private TextView mContent;
	}
	
	public interface OnBtnGiftClickListener {
		void onGiftClick(int position, int status);
	}
}
