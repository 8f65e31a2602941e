/*
 * Lists SelectCityBean.XianListBean entries in a RecyclerView. An entry whose id is "-1" is drawn
 * as a header row and every other entry as a tappable row. On each bind the con container is
 * emptied, and either item1 or item2 is inflated into it. Because one holder can be reused for
 * either kind of row, each branch sets its own background, child layout and click listener. A tap
 * on a non-header row reports the entry's id and name.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.SelectCityBean;
import com.BelriVel.OpenSesame.R;

import java.util.List;

public class SelectCityAdapter extends RecyclerView.Adapter<SelectCityAdapter.ViewHolder> {
    private Activity activity;
    private ItemClickListener mOnItemClickLitener;
    private List<SelectCityBean.XianListBean> items;
    /**
     * Points at the most recently inflated row, and is overwritten by every onCreateViewHolder
     * call.
     */
    private View view;

    /**
     * The EvanActivity is stored as a plain Activity and used only as the inflater's context.
     */
    public SelectCityAdapter(EvanActivity mActivity) {
        this.activity = mActivity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(activity).inflate(R.layout.city_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.cityItemTx.setText(items.get(position).getName());
        // Header rows get item1 inside con and their own background. Any click listener left from
        // an earlier bind is cleared for them.
        if (items.get(position).getId().equals("-1")) {
            //增加view
            holder.cityItemTx.setPadding(0, 0, 0, 0);
            holder.itemView.setOnClickListener(null);
            // Clearing con first keeps exactly one child layout in it across rebinds; the addView
            // that follows requests the new layout pass.
            holder.con.removeAllViewsInLayout();
            holder.itemView.setBackgroundColor(EvanApp.getInstance().getResources().getColor(R.color.city_zm_color));
            // Inflated with con as the parent for layout params but not attached, then scaled and
            // added explicitly.
            View childView1 = LayoutInflater.from(activity).inflate(R.layout.item1, holder.con, false);
            EvanApp.scaleScreenHelper.loadView((ViewGroup) childView1);
            holder.con.addView(childView1);
        } else {
            holder.con.removeAllViewsInLayout();
            View childView1 = LayoutInflater.from(activity).inflate(R.layout.item2, holder.con, false);
            EvanApp.scaleScreenHelper.loadView((ViewGroup) childView1);
            holder.con.addView(childView1);
            // A white background and the item colour are set here because a recycled header holder
            // may still carry the header background.
            holder.itemView.setBackgroundColor(Color.WHITE);
            holder.cityItemTx.setTextColor(EvanApp.getInstance().getResources().getColor(R.color.city_item_color));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sends the entry's id as code along with its name; for example, an entry with
                    // id "12" calls OnClick("12", name). The listener must be set before a tap.
                    mOnItemClickLitener.OnClick(items.get(position).getId(),items.get(position).getName());
                }
            });
        }
    }

    public interface ItemClickListener {
        public void OnClick(String code,String name);

    }

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setData(List<SelectCityBean.XianListBean> mData) {
        this.items = mData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, before setData is called, reports zero rows.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Finds the text view and the con container once per inflated row, and both are reused on
     * every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView cityItemTx;
        private LinearLayout con;

        public ViewHolder(View itemView) {
            super(itemView);
            cityItemTx = (TextView) itemView.findViewById(R.id.city_item_tx);
            con = (LinearLayout) itemView.findViewById(R.id.con);
        }
    }

}
