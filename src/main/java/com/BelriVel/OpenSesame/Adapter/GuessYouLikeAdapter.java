/*
 * Shows recommended items as rows of name and picture and reports a tapped row's id to an
 * ItemClickListener. setData replaces the list and refreshes, and getItemCount returns 0 for a
 * null or empty list.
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
import com.BelriVel.OpenSesame.GsonBean.GuessYouLikeListBean;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GuessYouLikeAdapter extends RecyclerView.Adapter<GuessYouLikeAdapter.ViewHolder> {
	private List<GuessYouLikeListBean.ListBean> list;
	/**
	 * Public activity used as the inflation context for rows.
	 */
	public Activity ma;
	private ItemClickListener mOnItemClickLitener;

	public GuessYouLikeAdapter(EvanActivity activity) {
		this.ma=activity;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each inflated row is scaled by scaleScreenHelper before its views are looked up.
		View inflate = LayoutInflater.from(ma).inflate(R.layout.guessyoulike_item, parent, false);
		EvanApp.scaleScreenHelper.loadView((ViewGroup) inflate);
		return new ViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

		holder.guesslikeyouTx.setText(list.get(position).getName());
		holder.guesslikeyouIcon.setImageURI(Uri.parse(list.get(position).getPicture()));

		// The lambda reads the item at the position captured when bound and passes its id, not its
		// name, to OnClick; setOnItemClickLitener must be called before the first tap.
		holder.itemView.setOnClickListener(v -> mOnItemClickLitener.OnClick(list.get(position).getId()));

	}

	public void setData(List<GuessYouLikeListBean.ListBean> mData) {
		list = mData;
		notifyDataSetChanged();
	}

	/**
	 * The parameter named name receives the item id from the click handler.
	 */
	public interface ItemClickListener {
		void OnClick(String name);
	}


	public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}


	@Override
	public int getItemCount() {
		if (list != null && list.size() > 0) {
			return list.size();
		} else {
			return 0;
		}
	}


	public class ViewHolder extends RecyclerView.ViewHolder {
		private SimpleDraweeView guesslikeyouIcon;
		private TextView guesslikeyouTx;

		public ViewHolder(View itemView) {
			super(itemView);
			guesslikeyouIcon = (SimpleDraweeView) itemView.findViewById(R.id.guesslikeyou_icon);
			guesslikeyouTx = (TextView) itemView.findViewById(R.id.guesslikeyou_tx);

		}
	}
}
