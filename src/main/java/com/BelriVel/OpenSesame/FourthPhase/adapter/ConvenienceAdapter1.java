/*
 * Shows a list of entries, each with an image loaded from a URL and a title, and opens a different
 * screen when an entry is tapped. The host supplies the list through setListBeen, which replaces
 * the whole list and redraws every row. Each row's click handler reads the entry's type to choose
 * the screen and passes the entry's link to it as an extra.
 */
package com.BelriVel.OpenSesame.FourthPhase.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.Web.Web2Activity;
import com.BelriVel.OpenSesame.conn.GetBianMinYingYongConn;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ConvenienceAdapter1 extends RecyclerView.Adapter<ConvenienceAdapter1.ViewHolder> {
    private Context context;
    /**
     * Held by reference and replaced as a whole by setListBeen; while it is null, getItemCount
     * reports zero rows.
     */
    private List<GetBianMinYingYongConn.Info.ClassBean.ClassListBean> listBeen;

    public void setListBeen(List<GetBianMinYingYongConn.Info.ClassBean.ClassListBean> listBeen) {
        this.listBeen = listBeen;
        notifyDataSetChanged();
    }

    public ConvenienceAdapter1(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.convenience_item_view,parent,false);
        // Each new row goes through the app-wide scaleScreenHelper once, when it is created, not
        // on every rebind.
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (listBeen.size() > 0 && listBeen != null) {
            // The drawee view loads the image from the parsed pic string, and the title comes from
            // the same entry.
            holder.img.setImageURI(Uri.parse(listBeen.get(position).getPic()));
            holder.tx.setText(listBeen.get(position).getTitle());
            // The listener captures this bind's position and reads the list again when clicked, so
            // it acts on whatever entry sits at that index at click time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转
                    if (listBeen.get(position).getType().equals("1")) {
                        // Type "1" opens the store screen with the link as "id"; "2" opens goods
                        // details with the link as "goodsid"; "3" opens the web screen with the
                        // title and the link as "url". The match is an exact string comparison,
                        // and any other type does nothing.
                        context.startActivity(new Intent(context, FiveStoreActivity.class).putExtra("id",listBeen.get(position).getLink()).putExtra("did",""));
                    }else if (listBeen.get(position).getType().equals("2")) {
                        context.startActivity(new Intent(context, GoodsInfoActivity.class).putExtra("goodsid",listBeen.get(position).getLink()));
                    }else if (listBeen.get(position).getType().equals("3")) {
                        context.startActivity(new Intent(context,Web2Activity.class).putExtra("title",listBeen.get(position).getTitle()).putExtra("url",listBeen.get(position).getLink()));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return (listBeen != null && listBeen.size() > 0) ? listBeen.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView img;
        private TextView tx;
        public ViewHolder(View itemView) {
            super(itemView);
            this.img = itemView.findViewById(R.id.convenience_item_img1);
            this.tx = itemView.findViewById(R.id.convenience_item_con1);
        }
    }
}
