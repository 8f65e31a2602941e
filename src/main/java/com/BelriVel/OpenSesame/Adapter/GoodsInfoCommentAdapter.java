/*
 * Shows goods reviews in a RecyclerView, one row per EvaluateListBean. Each row has the reviewer's
 * avatar, loaded from its picture URL through a SimpleDraweeView, plus name, time, text, purchase
 * time and spec. setData swaps in a new list and refreshes every row, and getItemCount treats a
 * null list the same as an empty one and returns 0.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.GoodsCommentListBean;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GoodsInfoCommentAdapter extends RecyclerView.Adapter<GoodsInfoCommentAdapter.ViewHolder>  {
	private List<GoodsCommentListBean.EvaluateListBean> hc;
	private Activity activity;

	public  GoodsInfoCommentAdapter(EvanActivity activity) {
		this.activity=activity;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Rows are inflated with the activity as context and then scaled by the app-wide
		// scaleScreenHelper before the holder looks up its views.
		View inflate = LayoutInflater.from(activity).inflate(R.layout.goodsinfo_comment_item, parent, false);
		EvanApp.scaleScreenHelper.loadView((ViewGroup) inflate);
		return new ViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Binding assumes hc is set, since getItemCount yields positions only for a non-empty
		// list; the avatar string goes through Uri.parse, so getPicurl must not return null.
		holder.goodsinfoCommentUserheadview.setImageURI(Uri.parse(hc.get(position).getPicurl()));
		holder.goodsinfoCommentUsernameTx.setText(hc.get(position).getName());
		holder.goodsinfoCommentTimeTx.setText(hc.get(position).getTime());
		holder.goodsinfoCommentContentTx.setText(hc.get(position).getContent());
		holder.goodsinfoCommentBuytimeTx.setText(hc.get(position).getBuy_time());
		// The spec text from getGuige fills the colour field.
		holder.goodsinfoCommentColorTx.setText(hc.get(position).getGuige());
	}
	public void setData(List<GoodsCommentListBean.EvaluateListBean> mData) {
		hc = mData;
		notifyDataSetChanged();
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
	 * Caches the six row views once per inflated layout, so binding does no view lookups.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		private SimpleDraweeView goodsinfoCommentUserheadview;
		private TextView goodsinfoCommentUsernameTx, goodsinfoCommentTimeTx, goodsinfoCommentContentTx, goodsinfoCommentBuytimeTx, goodsinfoCommentColorTx;


		public ViewHolder(View itemView) {
			super(itemView);
			goodsinfoCommentUserheadview = (SimpleDraweeView) itemView.findViewById(R.id.goodsinfo_comment_userheadview);
			goodsinfoCommentUsernameTx = (TextView) itemView.findViewById(R.id.goodsinfo_comment_username_tx);
			goodsinfoCommentTimeTx = (TextView) itemView.findViewById(R.id.goodsinfo_comment_time_tx);
			goodsinfoCommentContentTx = (TextView) itemView.findViewById(R.id.goodsinfo_comment_content_tx);
			goodsinfoCommentBuytimeTx = (TextView) itemView.findViewById(R.id.goodsinfo_comment_buytime_tx);
			goodsinfoCommentColorTx = (TextView) itemView.findViewById(R.id.goodsinfo_comment_color_tx);


		}
	}
}
