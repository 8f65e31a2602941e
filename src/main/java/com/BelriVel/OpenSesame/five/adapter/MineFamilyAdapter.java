/*
 * Fills a fixed two-item list for a family screen: item 0 shows a single upline member and item 1
 * the downline members. Each of the three setters stores a list and calls notifyDataSetChanged,
 * which rebinds both items. Each bind clears the item's container. When data is present, it then
 * inflates a header row plus one row per shown member into that container. Clicks on item 0's
 * second text view are passed to the registered ItemClickListener as the string "0" or "1".
 */
package com.BelriVel.OpenSesame.five.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.shangXianBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostMineFamily_conn;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MineFamilyAdapter extends RecyclerView.Adapter<MineFamilyAdapter.ViewHolder> {
    /**
     * Downline members shown under item 1; when this is null or empty, the item shows "0人" and no
     * rows.
     */
    private List<PostMineFamily_conn.Info.DownMemberBean> data;
    /**
     * Only the first element is read. Null or empty puts item 0 in its unbound state.
     */
    private List<shangXianBean> data2;//上线
    private List<String> data3;
    private ItemClickListener mOnItemClickLitener;
    /**
     * Used only to resolve colors; inflation goes through EvanApp.getInstance() instead.
     */
    private Context context;
    public MineFamilyAdapter(Context context) {
        this.context = context;
    }

    public void setData3(List<String> data3) {
        this.data3 = data3;
        notifyDataSetChanged();
    }

    /**
     * Any setter triggers a full rebind of both items, so the setters can be called in any order.
     */
    public void setData(List<PostMineFamily_conn.Info.DownMemberBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setData2(List<shangXianBean> data2) {
        this.data2 = data2;
        notifyDataSetChanged();
    }

    @Override
    public MineFamilyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // Inflated with parent for layout params but not attached; RecyclerView attaches the
        // returned holder's view itself.
        View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.mine_family_item_view01,parent,false);
        // Every inflated view, here and in the row loops, goes through the screen scaling helper
        // before its children are looked up.
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        ViewHolder viewHolder = new MineFamilyAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MineFamilyAdapter.ViewHolder holder,final int position) {
        // A recycled holder still holds the rows its previous bind added, so they are dropped
        // before the rows are rebuilt.
        holder.itemContainer.removeAllViews();
        if(position == 0){//上线
            holder.iv1.setImageResource(R.mipmap.shangxian_img);
            holder.tx1.setText(R.string.shangxian_tx);
            // This listener reports "0". The unbound branch below replaces it with one reporting
            // "1", so only the bound state keeps "0".
            holder.tx2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnClick("0");
                }
            });

            if(data2!=null && data2.size()>0){
                holder.tx2.setText("已绑定");
                holder.tx2.setTextColor(context.getResources().getColor(R.color.quanbudingdan_color));
                // Exactly two rows are built: i = 0 is the header and i = 1 is filled from
                // data2.get(0). Any further upline entries are never shown.
                for (int i=0;i<2;i++) {//第一行为表头,第二行为上线信息
                    View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.mine_family_item_view02, holder.itemContainer, false);
                    EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
                    TextView tx1 = (TextView) view.findViewById(R.id.mine_family_item2_tv1);
                    TextView tx2 = (TextView) view.findViewById(R.id.mine_family_item2_tv2);
                    TextView tx3 = (TextView) view.findViewById(R.id.mine_family_item2_tv3);
                    final SimpleDraweeView iv = (SimpleDraweeView) view.findViewById(R.id.mine_family_item2_iv1);
                    if (i == 0) {//表头
                        iv.setVisibility(View.GONE);
                        tx1.setText("会员");
                        tx2.setText("绑定时间");
                        tx3.setText("联系方式");
                    } else {
                        iv.setVisibility(View.VISIBLE);
                        // A name of exactly 11 characters goes through EvanApp.phoneFormat; a name
                        // of any other length is shown unchanged.
                        if(data2.get(0).getName().length()==11){
                            tx1.setText(EvanApp.phoneFormat(data2.get(0).getName()));
                        }else{
                            tx1.setText(data2.get(0).getName());
                        }
                        tx2.setText(data2.get(0).getDatetime());
                        tx3.setText(data2.get(0).getTel());
                        // The image string is parsed into a Uri, which the Fresco SimpleDraweeView
                        // then loads.
                        iv.setImageURI(Uri.parse(data2.get(0).getImage()));
                    }
                    holder.itemContainer.addView(view);
                }

            }else{//去绑定
                holder.tx2.setText("绑定");
                holder.tx2.setTextColor(context.getResources().getColor(R.color.appColor));
                holder.tx2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.OnClick("1");
                    }
                });
            }
        }else if(position == 1){//下线会员
            if(data!=null && data.size()>0){
                holder.iv1.setImageResource(R.mipmap.xiaxian_img);
                holder.tx1.setText(R.string.xiaxian_tx);
                // Label is the member count plus a suffix, e.g. 3 members gives "3人".
                holder.tx2.setText(data.size()+"人");
                holder.tx2.setTextColor(context.getResources().getColor(R.color.appColor));
                // Runs size + 1 times. With 3 members, i = 0 is the header and i = 1..3 show
                // data.get(0)..data.get(2) via the i-1 offset.
                for (int i=0;i<data.size()+1;i++){//第一行为表头,其余为下线会员
                    View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.mine_family_item_view02,holder.itemContainer, false);
                    EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
                    TextView tx1 = (TextView) view.findViewById(R.id.mine_family_item2_tv1);
                    TextView tx2 = (TextView) view.findViewById(R.id.mine_family_item2_tv2);
                    TextView tx3 = (TextView) view.findViewById(R.id.mine_family_item2_tv3);
                    final SimpleDraweeView iv = (SimpleDraweeView) view.findViewById(R.id.mine_family_item2_iv1);
                    if (i==0){//表头
                        iv.setVisibility(View.GONE);
                        tx1.setText("会员");
                        tx2.setText("绑定时间");
                        tx3.setText("带来收益");
                    }else{
                        iv.setVisibility(View.VISIBLE);
                        // Same 11-character rule as the upline row.
                        if(data.get(i-1).getName().length()==11){
                            tx1.setText(EvanApp.phoneFormat(data.get(i-1).getName()));
                        }else{
                            tx1.setText(data.get(i-1).getName());
                        }
                        tx2.setText(data.get(i-1).getDatetime());
                        tx3.setText(data.get(i-1).getTel());
                        iv.setImageURI(Uri.parse(data.get(i-1).getImage()));
                    }
                    holder.itemContainer.addView(view);
                }
            }else{
                // Icon and title are still set, so the item is labelled even with no members. No
                // rows are added, since the container was already cleared.
                holder.iv1.setImageResource(R.mipmap.xiaxian_img);
                holder.tx1.setText(R.string.xiaxian_tx);
                holder.tx2.setText("0人");
                holder.tx2.setTextColor(context.getResources().getColor(R.color.appColor));
            }
        }
    }
    //设置回调接口
    public interface ItemClickListener {
        /**
         * Receives "0" when item 0 is bound and "1" when it is unbound.
         */
        void OnClick(String type);
    }

    /**
     * Must be set before item 0's text view is clicked, because the click handlers call it without
     * a null check.
     */
    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public int getItemCount() {
        // Always two items whatever the lists hold; position alone chooses which section is bound.
        return 2;
    }
    /**
     * Holds the views both items share: icon, title, status text and the container that rows are
     * added to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv1;
        private TextView tx1,tx2;
        private LinearLayout itemContainer;
        public ViewHolder(View itemView) {
            super(itemView);
            iv1 = (ImageView) itemView.findViewById(R.id.mine_family_item_iv1);
            tx1 = (TextView) itemView.findViewById(R.id.mine_family_item_tv1);
            tx2 = (TextView) itemView.findViewById(R.id.mine_family_item_tv2);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.mine_family_item_container);
        }
    }
}
