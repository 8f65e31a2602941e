/*
 * Binds a list of category beans to the left column of a shop screen, one text row each, and
 * styles the row whose ty is "2" as selected: white background, app-coloured text and a visible
 * marker line. All other rows get a grey background. Data comes in through setData, which replaces
 * the list and rebinds every row. A click hands the row position and the bean's id to the listener
 * set with setOnItemClickLitener. The adapter never changes ty itself, so to move the selection
 * the caller must update the beans and call setData again.
 */
package com.BelriVel.OpenSesame.six2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.six2.bean.FenLeiBean;

import java.util.List;

/**
 * 自营商城左侧分类,ty为"2"的一项是选中的
 */
public class SelfSupportShopLeftAdapter extends RecyclerView.Adapter<SelfSupportShopLeftAdapter.ViewHolder> {
    private Context context;
    private List<FenLeiBean> data;
    private ItemClickListener mOnItemClickLitener;

    public SelfSupportShopLeftAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference; later edits to that list only show after another
     * notifyDataSetChanged.
     */
    public void setData(List<FenLeiBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_self_support_left, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Selection is read from the bean on every bind, and colour, line visibility and
        // background are set in both branches, so a recycled row never keeps the previous row's
        // style.
        boolean selected = "2".equals(data.get(position).getTy());
        holder.leftTx.setText(data.get(position).getTx());
        holder.leftTx.setTextColor(context.getResources().getColor(selected ? R.color.appColor : R.color.homepage_text_color));
        holder.leftLine.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setBackgroundColor(selected ? 0xffffffff : 0xfff5f5f5);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, which stays right as long as the list
                // only changes through setData, since that rebinds every row.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.OnClick(position, data.get(position).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached to its RecyclerView before
        // setData is called.
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView leftTx;
        private View leftLine;

        public ViewHolder(View itemView) {
            super(itemView);
            leftTx = (TextView) itemView.findViewById(R.id.self_support_left_tx);
            leftLine = itemView.findViewById(R.id.self_support_left_line);
        }
    }

    public interface ItemClickListener {
        /**
         * pos is the adapter position of the tapped row, and id is that bean's id.
         */
        void OnClick(int pos, String id);
    }
}
