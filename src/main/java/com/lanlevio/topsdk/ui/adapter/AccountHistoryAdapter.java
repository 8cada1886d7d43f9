/*
 * Shows a list of saved account name strings, one row per name, each with a delete icon that
 * reports its row position to a listener. setUserData replaces the list and refreshes the view.
 * getCount and getView read the list without a null check, so setUserData must run before a list
 * view asks this adapter for rows.
 */
package com.lanlevio.topsdk.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.topsdk.ui.utils.ResourceUtil;

import java.util.List;

public class AccountHistoryAdapter extends BaseAdapter {

	private List<String> userData;
	private Activity mContext;
	/**
	 * May stay null; delete taps are then ignored.
	 */
	private OnItemAndDeleteClickListener listener;

	public AccountHistoryAdapter(Activity context) {
		this.mContext = context;
	}
	
	public void setOnItemAndDeleteClickListener(OnItemAndDeleteClickListener listener) {
		this.listener = listener;
	}
	public void setUserData(List<String> users) {
		this.userData = users;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return userData.size();
	}

	@Override
	public Object getItem(int position) {
		return userData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		AHHoler holder = null;
		// rows are always inflated anew, convertView is not recycled
		if (true) {
			holder = new AHHoler();
			// Each call inflates a new row from a layout looked up by name at runtime through
			// ResourceUtil.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					ResourceUtil.getLayoutId(parent.getContext(),
							"yzx_top_item_popu"), null);
			holder.textView = (TextView) convertView
					.findViewById(ResourceUtil.getId(mContext, "yzx_top_item_username"));
			holder.imageView = (ImageView) convertView
					.findViewById(ResourceUtil.getId(mContext, "yzx_top_item_delete"));

			convertView.setTag(holder);
		} else {
			holder = (AHHoler) convertView.getTag();
		}

		holder.textView.setText(userData.get(position));
		// The row index is stored in the icon's tag and read back on click, so the callback
		// receives the position this row was bound with.
		holder.imageView.setTag(position);
		final AHHoler finalHolder = holder;
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.deleteCallBack((Integer)finalHolder.imageView.getTag());
				}
			}
		});
		return convertView;
	}

	private class AHHoler {
		private TextView textView;
		private ImageView imageView;
	}
	
	public interface OnItemAndDeleteClickListener {
		void deleteCallBack(int position);
	}
}
