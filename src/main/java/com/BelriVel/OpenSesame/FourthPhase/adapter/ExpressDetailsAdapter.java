/*
 * Draws a vertical tracking timeline in which each row shows two text fields from one entry plus a
 * marker icon between two connector lines. Either of two list sources can be supplied, one per
 * setter. onBindViewHolder and getItemCount both give the first list priority whenever it is
 * non-null and non-empty, and fall back to the second otherwise. A row's connector and marker
 * state depends only on its index and the size of whichever list is active.
 */
package com.BelriVel.OpenSesame.FourthPhase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.AllOrderInfoBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostPaoTuiDingDanXiangQingConn;

import java.util.List;

public class ExpressDetailsAdapter extends RecyclerView.Adapter<ExpressDetailsAdapter.ViewHolder> {
    private Context context;
    /**
     * Primary source: whenever it holds entries, it is the only list drawn, even if data2 is also
     * set.
     */
    private List<PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean.LogisticsBean> data;
    /**
     * Fallback source, read only while data is null or empty.
     */
    private List<AllOrderInfoBean.WuliuBean> data2;

    public ExpressDetailsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the fallback list and redraws all rows; if data already has entries, nothing
     * visible changes.
     */
    public void setData2(List<AllOrderInfoBean.WuliuBean> data2) {
        this.data2 = data2;
        notifyDataSetChanged();
    }

    /**
     * Replaces the primary list and redraws all rows; from then on it overrides any data2 that was
     * set.
     */
    public void setData(List<PostPaoTuiDingDanXiangQingConn.Info.OrderLogisticsBean.LogisticsBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.express_details_view_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every branch below sets line1, line2, the marker's selected state and its visibility, so
        // a recycled holder never keeps the decoration of the row it showed before.
        if (data != null && data.size() > 0) {
            // tx1 receives the entry's getKuai_jie value and tx2 its getJie_time value.
            holder.tx1.setText(data.get(position).getKuai_jie());
            holder.tx2.setText(data.get(position).getJie_time());
            // Decoration rule for the timeline. The first row hides line1 but keeps its space
            // (INVISIBLE). The last row removes line2 (GONE) and marks iv selected. A middle row
            // shows both lines. A single row removes both lines and is selected. For example, with
            // 3 entries, row 0 gets line1 invisible, row 1 gets both lines and row 2 gets line2
            // gone with iv selected. Longer lists follow the same first, middle and last rule.
            if (data.size() == 1) {
                holder.line1.setVisibility(View.GONE);
                holder.line2.setVisibility(View.GONE);
                holder.iv.setSelected(true);
                holder.iv.setVisibility(View.VISIBLE);
            } else if (data.size() == 2) {
                if (position == 0) {
                    holder.line1.setVisibility(View.INVISIBLE);
                    holder.line2.setVisibility(View.VISIBLE);
                    holder.iv.setSelected(false);
                    holder.iv.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    holder.line1.setVisibility(View.VISIBLE);
                    holder.line2.setVisibility(View.GONE);
                    holder.iv.setSelected(true);
                    holder.iv.setVisibility(View.VISIBLE);
                }
            } else {
                if (position == 0) {
                    holder.line1.setVisibility(View.INVISIBLE);
                    holder.line2.setVisibility(View.VISIBLE);
                    holder.iv.setSelected(false);
                    holder.iv.setVisibility(View.VISIBLE);
                } else if (position < data.size() - 1) {
                    holder.line1.setVisibility(View.VISIBLE);
                    holder.line2.setVisibility(View.VISIBLE);
                    holder.iv.setSelected(false);
                    holder.iv.setVisibility(View.VISIBLE);
                } else {
                    holder.line1.setVisibility(View.VISIBLE);
                    holder.line2.setVisibility(View.GONE);
                    holder.iv.setSelected(true);
                    holder.iv.setVisibility(View.VISIBLE);
                }
            }
        } else if (data2 != null && data2.size() > 0) {
            holder.tx1.setText(data2.get(position).getKuai_jie());
            holder.tx2.setText(data2.get(position).getJie_time());
            if (data2.size() == 1) {
                holder.line1.setVisibility(View.GONE);
                holder.line2.setVisibility(View.GONE);
                holder.iv.setSelected(true);
                holder.iv.setVisibility(View.VISIBLE);
            } else if (data2.size() == 2) {
                if (position == 0) {
                    holder.line1.setVisibility(View.INVISIBLE);
                    holder.line2.setVisibility(View.VISIBLE);
                    holder.iv.setSelected(false);
                    holder.iv.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    holder.line1.setVisibility(View.VISIBLE);
                    holder.line2.setVisibility(View.GONE);
                    holder.iv.setSelected(true);
                    holder.iv.setVisibility(View.VISIBLE);
                }
            } else {
                if (position == 0) {
                    holder.line1.setVisibility(View.INVISIBLE);
                    holder.line2.setVisibility(View.VISIBLE);
                    holder.iv.setSelected(false);
                    holder.iv.setVisibility(View.VISIBLE);
                } else if (position < data2.size() - 1) {
                    holder.line1.setVisibility(View.VISIBLE);
                    holder.line2.setVisibility(View.VISIBLE);
                    holder.iv.setSelected(false);
                    holder.iv.setVisibility(View.VISIBLE);
                } else {
                    holder.line1.setVisibility(View.VISIBLE);
                    holder.line2.setVisibility(View.GONE);
                    holder.iv.setSelected(true);
                    holder.iv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Uses the same precedence as onBindViewHolder (data's size if it has entries, else
        // data2's, else 0), so the row count always comes from the list that the bind reads.
        return (data != null && data.size() > 0) ? data.size() : (data2 != null && data2.size() > 0) ? data2.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View line1, line2;
        private ImageView iv;
        private TextView tx1, tx2;

        public ViewHolder(View itemView) {
            super(itemView);
            this.line1 = itemView.findViewById(R.id.express_info_line1);
            this.line2 = itemView.findViewById(R.id.express_info_line2);
            this.iv = itemView.findViewById(R.id.express_info_iv1);
            this.tx1 = itemView.findViewById(R.id.express_info_tx1);
            this.tx2 = itemView.findViewById(R.id.express_info_tx2);
        }
    }
}
