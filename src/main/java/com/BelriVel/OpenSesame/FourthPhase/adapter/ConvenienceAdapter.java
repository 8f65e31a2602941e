/*
 * Shows service categories, one row each, with a title above a four-column grid of that category's
 * services. Each row's grid and ConvenienceAdapter1 are created once per ViewHolder. Binding only
 * feeds that adapter the new category's list, so recycled rows reuse their grid.
 */
package com.BelriVel.OpenSesame.FourthPhase.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.GetBianMinYingYongConn;

import java.util.List;

/**
 * 便民服务:每个分类一行,标题下是该分类的服务格子(ConvenienceAdapter1,每行4个)
 */
public class ConvenienceAdapter extends RecyclerView.Adapter<ConvenienceAdapter.ViewHolder> {
    private Context context;
    private List<GetBianMinYingYongConn.Info.ClassBean> list;

    public ConvenienceAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<GetBianMinYingYongConn.Info.ClassBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_convenience_class, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.classTitle.setText(list.get(position).getTitle());
        // The grid contents are swapped on each bind, so a recycled row shows the new category's
        // services.
        holder.adapter1.setListBeen(list.get(position).getClass_list());
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView classTitle;
        private RecyclerView classList;
        private ConvenienceAdapter1 adapter1;

        public ViewHolder(View itemView) {
            super(itemView);
            classTitle = (TextView) itemView.findViewById(R.id.convenience_class_title);
            classList = (RecyclerView) itemView.findViewById(R.id.convenience_class_list);
            // The grid fills four per row, so a category with 6 services takes 2 rows: 4 and then
            // 2.
            classList.setLayoutManager(new GridLayoutManager(context, 4));
            // The inner grid does not take part in nested scrolling, so scrolling is left to the
            // outer list.
            classList.setNestedScrollingEnabled(false);
            // Each row gets its own adapter, so the grids never share data.
            adapter1 = new ConvenienceAdapter1(context);
            classList.setAdapter(adapter1);
        }
    }
}
