/*
 * Shows one page of up to eight guess entries from a list of string maps, using the guess_item
 * layout. setData takes the whole list plus the page number as a string, and getItemCount and
 * onBindViewHolder then offset every position by page*8, so the RecyclerView sees only that page's
 * slice. Each row shows the map's "title" and "pic" values, and a tap passes its "id" to the
 * listener if one is set.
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
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePageGuessAdapter extends RecyclerView.Adapter<HomePageGuessAdapter.ViewHolder> {
    private ArrayList<HashMap<String, String>> guessList;
    /**
     * Zero-based page index parsed in setData; row position p maps to list index p + page*8.
     */
    private int page;
    public Activity activity;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.guess_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) inflate);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    public HomePageGuessAdapter(EvanActivity mActivity) {
        activity = mActivity;
    }

    private ItemClickListener mOnItemClickLitener;

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {

        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView itemImg;
        private TextView textView9;

        public ViewHolder(View itemView) {
            super(itemView);
            itemImg = (SimpleDraweeView) itemView.findViewById(R.id.item_img);
            textView9 = (TextView) itemView.findViewById(R.id.textView9);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (guessList != null && guessList.size() > 0) {
//            猜你喜欢数据
          holder.textView9.setText(guessList.get(position+page*8).get("title"));
            holder.itemImg.setImageURI(Uri.parse(guessList.get(position+ page*8).get("pic")));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional here; without one a tap does nothing.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.OnClick(guessList.get(position + page * 8).get("id"));
                }

            }
        });
    }

    //设置数据
    public void setData(ArrayList<HashMap<String, String>> mData, String mParm1) {
        this.guessList = mData;
        // Integer.parseInt throws NumberFormatException for a non-numeric string, and then
        // notifyDataSetChanged does not run.
        page = Integer.parseInt(mParm1);

        notifyDataSetChanged();
    }

    //    填写数据个数
    @Override
    public int getItemCount() {
        if (guessList != null && guessList.size() > 0) {
            // Full pages show 8 and the last page shows the rest: with 20 entries and page 2, 20 -
            // 16 = 4 rows, at list indices 16 to 19.
            if (guessList.size() - page * 8 >= 8) {
                return 8;
            } else {
                return guessList.size() - page * 8;
            }

        } else {
            return 0;
        }

    }

    public interface ItemClickListener {
        void OnClick(String mId);
    }
}
