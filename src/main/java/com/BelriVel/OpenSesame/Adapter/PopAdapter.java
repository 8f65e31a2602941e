/*
 * Shows a list of string maps as rows of text, taking each row's text from its "name" entry. Rows
 * are recycled through a ViewHolder kept in the view's tag. On each bind the text colour is
 * switched on touch down and touch up. A tap reports the row's position as a string to the
 * listener set through setOnItemClickLitener, and setData swaps the list and redraws.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PopAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> items;
	private ItemClickListener mOnItemClickLitener;

	@Override
	public int getCount() {
		// A null list, before setData is called, counts as zero rows, so getView never runs
		// without data.
		if (items != null && items.size() > 0) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the row's map, so callers read the data from the
		// list they passed to setData.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent from the application instance, then handed whole to
			// scaleScreenHelper before the text view is looked up.
			convertView = (View) LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.spinner_list, null);
			EvanApp.scaleScreenHelper.loadView((ViewGroup) convertView);
			viewHolder.tx1 = (TextView) convertView.findViewById(R.id.tx1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each map needs a "name" key; a missing key sets null text.
		viewHolder.tx1.setText(items.get(position).get("name"));
		// Both listeners are attached again on every bind, so a recycled row reports its current
		// position and not the one it was first built for.
		convertView.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				viewHolder.tx1.setTextColor(EvanApp.getInstance().getResources().getColor(R.color.select_tx));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				viewHolder.tx1.setTextColor(EvanApp.getInstance().getResources().getColor(R.color.unselect_tx));
			}
			// Returning false leaves the touch unconsumed, so the click listener below still fires
			// after the colour change.
			return false;
		});
		convertView.setOnClickListener(v -> {
			if (mOnItemClickLitener != null) {
				// The position is sent as text; for example the third row sends "2".
				mOnItemClickLitener.OnClick(position + "");
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tx1;
	}

	public interface ItemClickListener {
		public void OnClick(String position);

	}

	public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	/**
	 * Keeps the caller's list by reference and asks the list to redraw.
	 */
	public void setData(ArrayList<HashMap<String, String>> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
}
