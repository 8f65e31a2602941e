/*
 * Lists home messages as rows of title, time and content taken from MessageListBean entries.
 * setData replaces the list and refreshes all rows, and getItemCount returns 0 while the list is
 * null or empty.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.HomeMessageBean;
import com.BelriVel.OpenSesame.R;

import java.util.List;

public class HomeMessageAdapter extends RecyclerView.Adapter<HomeMessageAdapter.ViewHolder> {
	private List<HomeMessageBean.MessageListBean> hc;
	private Activity activity;
	private ItemClickListener mOnItemClickLitener;

	public  HomeMessageAdapter(EvanActivity activity) {
		this.activity=activity;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with the application instance from EvanApp rather than the stored activity,
		// then scales the row with scaleScreenHelper.
		View inflate = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.homemessage_item, parent, false);
		EvanApp.scaleScreenHelper.loadView((ViewGroup) inflate);
		return new ViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The message's name is shown as the title; binding requires hc to have been set through
		// setData.
		holder.systemTitleTx.setText(hc.get(position).getName());
		holder.timeTx.setText(hc.get(position).getTime());
		holder.contextTx.setText(hc.get(position).getContent());
	}
	public void setData(List<HomeMessageBean.MessageListBean> data) {
		hc = data;
		notifyDataSetChanged();
	}

	/**
	 * Callback type with a single string argument, registered through setOnItemClickLitener.
	 */
	public interface ItemClickListener {
		void OnClick(String name);
	}


	public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}


	@Override
	public int getItemCount() {
		if (hc != null && hc.size() > 0) {
			return hc.size();
		} else {
			return 0;
		}
	}

	/**
	 * Holds the three text views found once when the row is created, so each bind only sets text.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView systemTitleTx,
				timeTx,
				contextTx;

		public ViewHolder(View itemView) {
			super(itemView);
			systemTitleTx = (TextView) itemView.findViewById(R.id.system_title_tx);
			timeTx = (TextView) itemView.findViewById(R.id.time_tx);
			contextTx = (TextView) itemView.findViewById(R.id.context_tx);
		}
	}


}
