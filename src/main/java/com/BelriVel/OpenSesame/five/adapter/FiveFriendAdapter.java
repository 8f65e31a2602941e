/*
 * Adapter listing a store's posts. Each row shows the post text rendered through FaceUtil's
 * expression handling, the time, and a three-column picture grid served by a per-row ItemAdapter.
 * A tap first requests the post details with the saved uid and city, and opens DynamicInfo only
 * when a bean comes back; otherwise it shows PostDongTaiInfo_conn.TOAST. storeId and data are set
 * separately, and each setter triggers a full rebind.
 */
package com.BelriVel.OpenSesame.five.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.BelriVel.OpenSesame.Adapter.Friendadpater;
import com.BelriVel.OpenSesame.Adapter.ItemAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.DongTaiInfoBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostDongTaiInfo_conn;
import com.BelriVel.OpenSesame.conn.PostFiveStoreInfo2_conn;
import com.BelriVel.OpenSesame.faceView.FaceUtil;
import com.BelriVel.OpenSesame.jpush.DynamicInfo;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

/**
 * 店铺页"动态"一栏:文字、时间和图片九宫格,点一条打开动态详情
 */
public class FiveFriendAdapter extends RecyclerView.Adapter<FiveFriendAdapter.ViewHolder> {
    private Context context;
    private List<PostFiveStoreInfo2_conn.Info.StoreDtBean> data;
    /**
     * Passed to every row's picture adapter together with the post id; it stays null until
     * setStoreId runs.
     */
    private String storeId;

    public FiveFriendAdapter(Context context) {
        this.context = context;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
        notifyDataSetChanged();
    }

    public void setData(List<PostFiveStoreInfo2_conn.Info.StoreDtBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_item1, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final PostFiveStoreInfo2_conn.Info.StoreDtBean dt = data.get(position);
        // Null or empty content hides the text line, so the row has no blank gap. Content of only
        // spaces passes this check and is shown as an empty line, because trimming happens
        // afterwards.
        if (dt.getContent() == null || dt.getContent().equals("")) {
            holder.tx1.setVisibility(View.GONE);
        } else {
            // ToDBC2 is applied to the trimmed text before getExpressionString turns emoji tokens
            // into images.
            holder.tx1.setText(FaceUtil.getInstace(context).getExpressionString(context, Friendadpater.ToDBC2(dt.getContent().trim())));
            holder.tx1.setVisibility(View.VISIBLE);
        }
        holder.tx2.setText(dt.getTime());
        // 顾客看店铺动态,没有删除
        holder.tx3.setVisibility(View.GONE);
        holder.itemAdapter.setStoreId(storeId, dt.getId());
        holder.itemAdapter.setData3(dt.getPics());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap fetches the post before opening anything. dt is the row item captured by
                // this listener, and each bind installs a new listener, so a recycled holder opens
                // the post it currently shows.
                new PostDongTaiInfo_conn(EvanApp.SJPreferences.readUID(), dt.getId(), EvanApp.SJPreferences.readCityTx(),
                        new AsyCallBack<DongTaiInfoBean>() {
                            @Override
                            public void onSuccess(String toast, int type, DongTaiInfoBean dongTaiInfoBean) throws Exception {
                                super.onSuccess(toast, type, dongTaiInfoBean);
                                if (dongTaiInfoBean != null) {
                                    context.startActivity(new Intent(context, DynamicInfo.class).putExtra("id", dt.getId()));
                                } else {
                                    // A null bean means the reply was not accepted; the message
                                    // comes from the conn class's TOAST, not from the toast
                                    // argument.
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

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows, so onBindViewHolder is never called while data
        // is null.
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tx1, tx2, tx3;
        private RecyclerView list;
        private ItemAdapter itemAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            tx1 = (TextView) itemView.findViewById(R.id.tx1);
            tx2 = (TextView) itemView.findViewById(R.id.tx2);
            tx3 = (TextView) itemView.findViewById(R.id.tx3);
            list = (RecyclerView) itemView.findViewById(R.id.fabu_tu_list);
            // Each holder creates its own three-column GridLayoutManager and ItemAdapter once;
            // later binds only swap in the store id, post id and pictures.
            list.setLayoutManager(new GridLayoutManager(context, 3));
            itemAdapter = new ItemAdapter(context);
            list.setAdapter(itemAdapter);
        }
    }
}
