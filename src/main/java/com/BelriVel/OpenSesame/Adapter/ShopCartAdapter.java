/*
 * Shows a shopping cart as a RecyclerView list with one row per shop, each row holding a
 * dynamically built list of that shop's products. Data arrives through setData as a list of
 * SparseArrays: key 0 holds a list whose first record describes the shop, and key 1 holds one
 * record per product, with fields read by fixed integer keys. The state value set through setState
 * picks which of two stored check flags is shown for each shop and product. Taps, check changes
 * and quantity presses are passed to a single ItemClickListener, which must be registered before
 * any callbacks are delivered.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Binds each shop row. Product views are recreated from the data on every bind rather than kept
 * per holder.
 */
public class ShopCartAdapter extends RecyclerView.Adapter<ShopCartAdapter.ViewHolder>{
    /**
     * Caches the shop header views and the container that onBindViewHolder fills with product
     * rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView itemTitleTimeTx;
        private CheckBox itemTitleCb;
        private ImageView itemTitleImg;
        private TextView itemTitleTx;
        private LinearLayout itemContainer;
        private LinearLayout titleCbClick;
        private RelativeLayout shopcartItemTitleContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            titleCbClick = (LinearLayout)itemView.findViewById(R.id.title_cb_click);
            shopcartItemTitleContainer= (RelativeLayout)itemView.findViewById(R.id.shopcart_item_title_container);
            itemTitleCb = (CheckBox)itemView.findViewById(R.id.item_title_cb);
            itemTitleImg= (ImageView)itemView.findViewById(R.id.item_title_img);
            itemTitleTx= (TextView)itemView.findViewById(R.id.item_title_tx);
            itemContainer= (LinearLayout)itemView.findViewById(R.id.item_container);
            itemTitleTimeTx= (TextView)itemView.findViewById(R.id.item_title_time_tx);
        }
    }
    /**
     * Per shop: key 0 leads to a list whose element 0 has id (0), logo URL (1), name (2), two
     * check flags (3, 4) and the open status (5). Key 1 holds product records with id (0), image
     * URL (1), title (2), price (4), quantity (5), two check flags (7, 8), type text (9) and the
     * value passed to add/cut (10).
     */
    private ArrayList<SparseArray<ArrayList<SparseArray<String>>>> message;
    /**
     * Only its parity is used. Even values read check flags 3 and 7, odd values read 4 and 8.
     */
    private int state = 0;

    /**
     * Returns the same list that was passed to setData, so callers can read or change the records
     * the adapter binds from.
     */
    public ArrayList<SparseArray<ArrayList<SparseArray<String>>>> getMessage() {
        return message;
    }

    /**
     * May be null. Every callback site checks it first, so events are simply dropped until a
     * listener is set.
     */
    private ItemClickListener mOnItemClickLitener;

    @Override
    public ShopCartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.shop_cart_item, parent, false);
        // Applies the app's screen-scaling helper to the inflated row before the holder looks up
        // its views.
        EvanApp.scaleScreenHelper.loadView((ViewGroup)view);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Images are cached in memory and on disk and decoded as RGB_565. The same options object
        // is reused for the shop logo and every product image in this bind.
        DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The shop check flag is read as state % 2 == 0 ? 3 : 4. For example, with state 3 the
        // flag comes from key 4, and any text other than "true" (ignoring case) shows as
        // unchecked.
        final SparseArray<ArrayList<SparseArray<String>>> item = message.get(position);
        /***
         * 商铺勾选状态和商铺logo
         */
               holder.itemTitleCb.setChecked(Boolean.parseBoolean(item.get(0).get(0).get(state % 2 == 0 ? 3 : 4)));
        ImageLoader.getInstance().displayImage(item.get(0).get(0).get(1), holder.itemTitleImg, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }
        });

        //商铺是否营业
        if (item.get(0).get(0).get(5).equals("1")) {
            // An open status of exactly "1" clears the label. Any other value shows the not-open
            // text.
            String is_shop_open="";
            holder.itemTitleTimeTx.setText(is_shop_open);
            holder.itemTitleTimeTx.setVisibility(View.VISIBLE);
        } else {
            String is_shop_open="(未营业)";
            holder.itemTitleTimeTx.setText(is_shop_open);
            holder.itemTitleTimeTx.setVisibility(View.VISIBLE);

        }

        //商铺名称
        holder.itemTitleTx.setText(item.get(0).get(0).get(2));
        // Holders are recycled, so product views from the previous shop must be removed before
        // this shop's products are added.
        holder.itemContainer.removeAllViewsInLayout();

        // throttleFirst lets the first tap in each 500 ms window through and drops the rest. The
        // tap flips the shop checkbox and reports its new state together with the shop id and
        // adapter position.
        RxView.clicks(holder.titleCbClick)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    holder.itemTitleCb.setChecked(!holder.itemTitleCb.isChecked());
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onTitleCheck(item.get(0).get(0).get(0), holder.itemTitleCb.isChecked(),position);
                    }
                });

        // The shop checkbox is made non-clickable so that the surrounding title_cb_click area is
        // the only way to toggle it, and every toggle goes through the reporting handler above.
        holder.itemTitleCb.setClickable(false);
        /**
         * 获取一条Item及相关属性
         */
        for (int i=0;i<item.get(1).size();i++) {
            // index is copied into a final local so the add and cut lambdas can report which
            // product within the shop was pressed.
            final int index =i;
            SparseArray<String> spa=item.get(1).get(i);
            View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.shop_cart_item_view, holder.itemContainer, false);
            EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
            LinearLayout viewCbClick = (LinearLayout) view.findViewById(R.id.view_cb_click);
            CheckBox itemViewCb = (CheckBox) view.findViewById(R.id.item_view_cb);
            ImageView itemViewImg = (ImageView) view.findViewById(R.id.item_view_img);
            LinearLayout itemViewJia = (LinearLayout) view.findViewById(R.id.item_jia);
            LinearLayout itemViewJian = (LinearLayout) view.findViewById(R.id.item_jian);
            TextView itemViewTitle = (TextView) view.findViewById(R.id.item_view_title);
            TextView itemViewTypeTx = (TextView) view.findViewById(R.id.item_view_type);
            TextView itemViewPrice = (TextView) view.findViewById(R.id.item_view_price);
            TextView itemViewJiaTv = (TextView) view.findViewById(R.id.item_view_jia);
            TextView itemViewNumTv = (TextView) view.findViewById(R.id.item_view_num);
            TextView itemViewJianTv = (TextView) view.findViewById(R.id.item_view_jian);

            ImageLoader.getInstance().displayImage(spa.get(1), itemViewImg, options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }
            });
            itemViewTitle.setText(spa.get(2));
            itemViewTypeTx.setText(spa.get(9));
            itemViewPrice.setText("￥" + spa.get(4));
            itemViewNumTv.setText(spa.get(5));
            // The checked state is set before the change listener below is attached, so this
            // initial value does not trigger onItemCheck.
            itemViewCb.setChecked(Boolean.parseBoolean(spa.get(state % 2 == 0 ? 7 : 8)));

            holder.itemContainer.addView(view);
            //点击当前商品
            RxView.clicks(view)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(aVoid -> {
                        // A tap anywhere on the product row reports its id and image URL.
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.onItemClick(spa.get(0), spa.get(1));
                        }
                    });
            //点击当前商品CheckBox旁边的区域
            RxView.clicks(viewCbClick)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(aVoid -> itemViewCb.setChecked(!itemViewCb.isChecked()));
            //单独商品CheckBox监听
            itemViewCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // This fires both for direct checkbox taps and for taps on the area next to it
                // (which toggles the checkbox above), and it passes the whole product record.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemCheck(spa, isChecked);
                }
            });
            //点击商品数量（加）
            RxView.clicks(itemViewJia)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(aVoid -> {
                        if (mOnItemClickLitener != null) {
                            // Only the id and positions are reported. The quantity text is changed
                            // only when the data is reset and the row is bound again.
                            mOnItemClickLitener.onItemAdd(spa.get(10), position, index);
                        }
                    });
            //点击商品数量（减）
            RxView.clicks(itemViewJian)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(aVoid -> {
                        if (mOnItemClickLitener != null) {
                            // Same as add: the decrease is reported with the shop position and
                            // product index, and the display is not changed here.
                            mOnItemClickLitener.onItemCut(spa.get(10), position, index);
                        }
                    });
        }
        // Tapping the shop header area reports the shop id from key 0 of the shop record.
        RxView.clicks(holder.shopcartItemTitleContainer)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onTitleClick(item.get(0).get(0).get(0));
                    }
        });
    }



    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if(message != null && message.size() > 0){
            return message.size();
        }else{
            return 0;
        }
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void setData(ArrayList<SparseArray<ArrayList<SparseArray<String>>>> data){
        message = data;
        notifyDataSetChanged();
    }
    /**
     * Any change to the state value redraws all rows so that every checkbox switches to the other
     * flag set when the parity changes.
     */
    public void setState(int shopcart_status) {
        this.state = shopcart_status;
        notifyDataSetChanged();
    }
    /**
     * Position arguments are adapter positions of the shop. item_position is the product's index
     * within that shop's key 1 list.
     */
    public interface ItemClickListener {
        //点击商铺
        void onTitleClick(String shopId);
        //点击商品
        void onItemClick(String itemId, String imageUrl);
        //check商铺
        void onTitleCheck(String shopId, boolean b, int position);
        //check商品
        void onItemCheck(SparseArray<String> item, boolean b);
        //增加商品数量
        void onItemAdd(String itemId, int position, int item_position);
        //减少商品数量
        void onItemCut(String itemId, int position, int item_position);
    }

    /**
     * Replaces any earlier listener. Rows that are already bound reach the new one as well,
     * because their handlers read the field when an event happens.
     */
    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
