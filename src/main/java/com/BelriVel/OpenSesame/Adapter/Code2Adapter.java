/*
 * RecyclerView adapter with exactly two rows, each inflated from code2_item and scaled by the
 * app's screen helper. The holder finds the row's three child views by id, but onBindViewHolder
 * sets nothing on them. Both rows therefore show the layout exactly as it was inflated.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class Code2Adapter extends RecyclerView.Adapter<Code2Adapter.ViewHolder> {
    private Activity activity;
    public Code2Adapter(EvanActivity mActivity) {
        this.activity=mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.code2_item,parent,false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at 2 and does not depend on any data.
        return 2;
    }


    /**
     * The field named position holds the RelativeLayout with id position; it is a view, not a row
     * index.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout position;
        private SimpleDraweeView code2Icon;
        private TextView code2Tx;
        public ViewHolder(View itemView) {
            super(itemView);
            position = (RelativeLayout) itemView.findViewById(R.id.position);
            code2Icon = (SimpleDraweeView) itemView.findViewById(R.id.code2_icon);
            code2Tx = (TextView) itemView.findViewById(R.id.code2_tx);

        }
    }
}
