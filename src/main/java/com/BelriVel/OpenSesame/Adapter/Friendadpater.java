/*
 * Lists store posts in a RecyclerView. Each row shows its text (converted to half-width characters
 * and rendered with expressions), a time, and a nested three-column image grid driven by its own
 * ItemAdapter. The rows come from one of two lists: setData supplies MineStoreBean posts, which
 * also show a delete control, and setData2 supplies StoreInfoBean posts. When both lists are
 * non-empty, the first one is used by both getItemCount and onBindViewHolder. Tapping a row posts
 * a PostDongTaiInfo_conn request and opens DynamicInfo on a non-null reply, while delete and
 * image-list taps are passed to the ItemClickListener.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.DongTaiInfoBean;
import com.BelriVel.OpenSesame.GsonBean.MineStoreBean;
import com.BelriVel.OpenSesame.GsonBean.StoreInfoBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostDongTaiInfo_conn;
import com.BelriVel.OpenSesame.faceView.FaceUtil;
import com.BelriVel.OpenSesame.jpush.DynamicInfo;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

public class Friendadpater extends RecyclerView.Adapter<Friendadpater.ViewHolder> {
	private Context context;
	private List<MineStoreBean.StoreDtBean> storeDts;
	private List<StoreInfoBean.StoreDtBean> storeInfoDts;
	private ItemClickListener mOnItemClickLitener;
	/**
	 * Store id handed to each row's ItemAdapter together with the post id; setStoreId rebinds
	 * every row so they pick up the new value.
	 */
	private String id;

	public void setStoreId(String id) {
		this.id = id;
		notifyDataSetChanged();

	}

	public Friendadpater(Context context) {
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_item1, parent, false);
		EvanApp.scaleScreenHelper.loadView((ViewGroup) inflate);
		return new ViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		// The MineStoreBean list takes priority when non-empty, and getItemCount checks in the
		// same order, so position indexes the list chosen here.
		if (storeDts != null && storeDts.size() > 0) {

			// Only an exactly empty content hides the text; other content is trimmed, passed
			// through ToDBC2 and then through FaceUtil before display.
			if(storeDts.get(position).getContent().equals("")){
				holder.tx1.setVisibility(View.GONE);
			}else{
				holder.tx1.setText(FaceUtil.getInstace(context).getExpressionString(context,ToDBC2(storeDts.get(position).getContent().trim())));
				holder.tx1.setVisibility(View.VISIBLE);
			}
			holder.tx2.setText(storeDts.get(position).getTime());
			// A new three-column GridLayoutManager and the holder's own ItemAdapter are set on
			// every bind, so a recycled row resets its nested grid to this post's pictures.
			holder.list.setLayoutManager(new GridLayoutManager(context, 3));
			holder.list.setAdapter(holder.itemAdapter);
			holder.itemAdapter.setStoreId(id, storeDts.get(position).getId());
			holder.itemAdapter.setData(storeDts.get(position).getPics());
			holder.tx3.setVisibility(View.VISIBLE);
			// The delete control reports the post id and the position captured at bind time;
			// setOnItemClickLitener must have been called before it is tapped.
			holder.tx3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickLitener.OnDel(storeDts.get(position).getId(), position);

				}
			});
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Requests the post's details with the saved user id and city text; the detail
					// screen opens only when the reply bean is non-null, and every other outcome
					// shows the connection's TOAST text.
					new PostDongTaiInfo_conn(EvanApp.SJPreferences.readUID(),
							storeDts.get(position).getId(),
							EvanApp.SJPreferences.readCityTx(),
							new AsyCallBack<DongTaiInfoBean>() {

								@Override
								public void onSuccess(String toast, int type, DongTaiInfoBean dongTaiInfoBean) throws Exception {
									super.onSuccess(toast, type, dongTaiInfoBean);

									if (dongTaiInfoBean != null) {

										context.startActivity(new Intent(context,
												DynamicInfo.class) .putExtra("id",storeDts.get(position).getId()));


									} else {
										ToastUtils.show(context, PostDongTaiInfo_conn.TOAST);
									}
								}

								@Override
								public void onFail(String toast, int type) throws Exception {
									super.onFail(toast, type);

									ToastUtils.show(context, PostDongTaiInfo_conn.TOAST);
								}
							}).execute(context);

				}
			});

			// Image-list taps report the bound position as a string, e.g. row 2 sends "2".
			holder.list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickLitener.OnLookImg(position + "");
				}
			});
		} else if (storeInfoDts != null && storeInfoDts.size() > 0) {

			if(storeInfoDts.get(position).getContent().equals("")){
				holder.tx1.setVisibility(View.GONE);
			}else{
				String contents = storeInfoDts.get(position).getContent().trim();
				holder.tx1.setText(FaceUtil.getInstace(context).getExpressionString(context,ToDBC2(contents)));
				holder.tx1.setVisibility(View.VISIBLE);
			}
			holder.tx2.setText(storeInfoDts.get(position).getTime());
			holder.list.setLayoutManager(new GridLayoutManager(context, 3));
			holder.list.setAdapter(holder.itemAdapter);
			holder.itemAdapter.setStoreId(id, storeInfoDts.get(position).getId());
			holder.itemAdapter.setData2(storeInfoDts.get(position).getPics());
			// StoreInfoBean rows hide the delete control and set no image-list click listener.
			holder.tx3.setVisibility(View.GONE);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new PostDongTaiInfo_conn(EvanApp.SJPreferences.readUID(),
							storeInfoDts.get(position).getId(),
							EvanApp.SJPreferences.readCityTx(),
							new AsyCallBack<DongTaiInfoBean>() {

								@Override
								public void onSuccess(String toast, int type, DongTaiInfoBean dongTaiInfoBean) throws Exception {
									super.onSuccess(toast, type, dongTaiInfoBean);

									if (dongTaiInfoBean != null) {

										context.startActivity(new Intent(context,
												DynamicInfo.class) .putExtra("id",storeInfoDts.get(position).getId()));

									} else {
										ToastUtils.show(context, PostDongTaiInfo_conn.TOAST);
									}
								}

								@Override
								public void onFail(String toast, int type) throws Exception {
									super.onFail(toast, type);

									ToastUtils.show(context, PostDongTaiInfo_conn.TOAST);
								}
							}).execute(context);
				}
			});

		}

	}


	/**
	 * Each holder owns its ItemAdapter, created with the adapter's context, so nested image grids
	 * are not shared between rows.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView tx1, tx2, tx3;
		private RecyclerView list;
		private ItemAdapter itemAdapter;

		public ViewHolder(View itemView) {
			super(itemView);
			itemAdapter = new ItemAdapter(context);

			tx1 = (TextView) itemView.findViewById(R.id.tx1);
			tx2 = (TextView) itemView.findViewById(R.id.tx2);
			tx3 = (TextView) itemView.findViewById(R.id.tx3);
			list = (RecyclerView) itemView.findViewById(R.id.fabu_tu_list);
		}
	}

	/**
	 * Converts full-width characters to half-width. U+3000 becomes a plain space, and code points
	 * 65281 to 65374 shift down by 65248, so 65313 (full-width A) becomes 65 (A). All other
	 * characters are kept.
	 */
	public static String ToDBC2(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	public void setData(List<MineStoreBean.StoreDtBean> mData) {
		storeDts = mData;
		notifyDataSetChanged();
	}

	public void setData2(List<StoreInfoBean.StoreDtBean> mData2) {
		storeInfoDts = mData2;
		notifyDataSetChanged();
	}

	public interface ItemClickListener {
		void OnLookImg(String position);

		void OnDel(String pos, Integer position);
	}

	public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public int getItemCount() {

		// Returns the size of the first non-empty list, in the same order as onBindViewHolder, or
		// 0 when neither list has items.
		if (storeDts != null && storeDts.size() > 0) {
			return storeDts.size();
		} else if (storeInfoDts != null && storeInfoDts.size() > 0) {
			return storeInfoDts.size();
		} else {
			return 0;
		}
	}
}
