/*
 * Binds a list of store goods into a RecyclerView, drawing every row in one of two layouts chosen
 * by the adapter-wide type string. Type "2" shows a plain product card, and type "1" shows a card
 * with a quantity counter and minus/plus buttons. In type "1" the counter's starting state comes
 * from the numberBeen list, matched to the row by goods id. A button press sends a PostJiaJianConn
 * request with the new count; a non-null reply updates the counter and hands id, count, price and
 * a "0"/"1" direction flag to the ItemClickListener. setType must run before the first bind, and a
 * listener must be set before any tap.
 */
package com.BelriVel.OpenSesame.five.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.NumberBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostFiveStoreInfo_conn;
import com.BelriVel.OpenSesame.conn.PostJiaJianConn;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

public class FiveGoodsAdapter extends RecyclerView.Adapter<FiveGoodsAdapter.ViewHolder> {
    /**
     * Used for toasts and as the context each PostJiaJianConn request executes with.
     */
    private Context context;
    private List<PostFiveStoreInfo_conn.Info.StoreGoodlistBean> data;
    /**
     * Only "2" and "1" bind anything; with any other value onBindViewHolder leaves the holder
     * untouched, so a recycled row keeps its previous content.
     */
    private String type;
    /**
     * This and subCount hold the value computed in a click. The success callbacks show and report
     * a local copy.
     */
    private int addCount;
    private int subCount;
    /**
     * Receives row taps and successful quantity changes; it is called without a null check.
     */
    private ItemClickListener mOnItemClickLitener;

    /**
     * Per-goods quantities keyed by goods id, read only in type "1" to set each counter's starting
     * state.
     */
    private List<NumberBean> numberBeen;
    /**
     * Replacing the list rebinds every row, so each counter is rebuilt from the new quantities.
     */
    public void setNumberBeen(List<NumberBean> numberBeen){
        this.numberBeen = numberBeen;
        notifyDataSetChanged();
    }
    /**
     * Rebinds every row, because type picks which of the two layouts each row shows.
     */
    public void setType(String type){
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * The list is held by reference, and all rows are rebound.
     */
    public void setData(List<PostFiveStoreInfo_conn.Info.StoreGoodlistBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public FiveGoodsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context from EvanApp, then lets scaleScreenHelper process
        // the whole inflated tree before the holder looks up its child views.
        View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.five_goods_item_view, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup)view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The list is read again on every bind, so a row always shows the current element at its
        // position.
        if (data != null && data.size() > 0) {
            // type is compared with equals on the field itself, so it must be non-null whenever
            // data is non-empty.
            if (type.equals("2")) {
                // Images are cached in memory and on disk and decoded as RGB_565, two bytes per
                // pixel instead of four, without an alpha channel.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .resetViewBeforeLoading(false)
                        .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                // The loading callbacks are all empty, so the loader alone places the image into
                // goodsIcon and a failed load changes nothing else.
                ImageLoader.getInstance().displayImage(data.get(position).getPicurl(), holder.goodsIcon, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                // Only one of the two row layouts is visible at a time; type "1" swaps them the
                // other way round.
                holder.goodsView01.setVisibility(View.VISIBLE);
                holder.goodsView02.setVisibility(View.GONE);

                holder.goodsName.setText(data.get(position).getName());
                // Wraps the sold count in fixed text, so sold "25" shows as "月销25笔".
                holder.goodsYue.setText("月销" + data.get(position).getSold() + "笔");
                holder.goodsPrice.setText("¥" + data.get(position).getPrice());
                // The listener is set again on every bind, and it captures this bind's position so
                // the tap reports the goods currently in that row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickLitener.OnClick(data.get(position).getId(),data.get(position).getPicurl());
                    }
                });
            } else if (type.equals("1")) {
                // Goods whose getTypes() is "1" get no counter and no buttons at all.
                if (data.get(position).getTypes().equals("1")){
                    holder.tx1.setVisibility(View.GONE);
                    holder.img1.setVisibility(View.GONE);
                    holder.img2.setVisibility(View.GONE);
                }else {
                    // The first list entry whose id differs resets the row to the empty state
                    // (counter and minus hidden, plus shown), and a matching entry then overrides
                    // it. With entries [A:"3", B:"0"], row A shows "3" with both buttons, and row
                    // B ends hidden with only plus. If nothing matches, the row stays in the empty
                    // state.
                    if(numberBeen != null && numberBeen.size() > 0){
                        boolean isFirst = true;
                        for (int i = 0; i < numberBeen.size(); i++) {
                            if (data.get(position).getId().equals(numberBeen.get(i).getId())) {
                                // A stored count of "0" looks the same as having no entry: counter
                                // and minus hidden, plus visible.
                                if (!numberBeen.get(i).getNumber().equals("0")) {
                                    holder.tx1.setText(numberBeen.get(i).getNumber());
                                    holder.img1.setVisibility(View.VISIBLE);
                                    holder.img2.setVisibility(View.VISIBLE);
                                    holder.tx1.setVisibility(View.VISIBLE);
                                } else {
                                    holder.tx1.setVisibility(View.GONE);
                                    holder.img1.setVisibility(View.GONE);
                                    holder.img2.setVisibility(View.VISIBLE);
                                }
                                isFirst = false;
                            } else {
                                if (isFirst) {
                                    holder.tx1.setVisibility(View.GONE);
                                    holder.img1.setVisibility(View.GONE);
                                    holder.img2.setVisibility(View.VISIBLE);
                                    isFirst = false;
                                }
                            }
                        }
                    }else {
                        holder.tx1.setVisibility(View.GONE);
                        holder.img1.setVisibility(View.GONE);
                        holder.img2.setVisibility(View.VISIBLE);
                    }
                }
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .resetViewBeforeLoading(false)
                        .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                // This request goes to goodsIcon2, the image in the counter layout, not goodsIcon.
                ImageLoader.getInstance().displayImage(data.get(position).getPicurl(), holder.goodsIcon2, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                holder.goodsView01.setVisibility(View.GONE);
                holder.goodsView02.setVisibility(View.VISIBLE);

                // Fills the second layout's text views with the same name, sales and price values
                // the first layout uses.
                holder.goodsName2.setText(data.get(position).getName());
                holder.goodsYue2.setText("月销" + data.get(position).getSold() + "笔");
                holder.goodsPrice2.setText("¥" + data.get(position).getPrice());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickLitener.OnClick(data.get(position).getId(),data.get(position).getPicurl());
                    }
                });
                // Minus button; it is visible only while the counter shows a positive count.
                holder.img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A UID of "-1" means nobody is logged in, so the click only shows a toast
                        // and sends nothing.
                        if(EvanApp.SJPreferences.readUID().equals("-1")){
                            ToastUtils.show(context,"请先登录");
                        }else {
                            CharSequence numberCharSequence = holder.tx1.getText();
                            // The current count is read back from the counter's text, not from
                            // numberBeen. The text must hold an integer, or parseInt throws.
                            subCount = Integer.parseInt(numberCharSequence.toString());
                            // Above 1 the count drops by one before sending, so "3" sends "2" and
                            // shows "2" on success.
                            if (subCount > 1) {
                                subCount = subCount - 1;
                                // subCount is one field shared by all rows, so a later click can
                                // overwrite it before this reply arrives; the final copy keeps the
                                // value that was sent.
                                final int newCount = subCount;
                                // Arguments are goods id, count, price, an empty string, the user
                                // id and the direction flag "0".
                                new PostJiaJianConn(data.get(position).getId(), subCount + "", data.get(position).getPrice(), "", EvanApp.SJPreferences.readUID(), "0", new AsyCallBack<PostJiaJianConn.Info>() {
                                    @Override
                                    public void onStart(int method) throws Exception {
                                        super.onStart(method);
                                    }

                                    @Override
                                    public void onSuccess(String toast, int method, PostJiaJianConn.Info info) throws Exception {
                                        super.onSuccess(toast, method, info);
                                        // Only a non-null info updates the row; a null reply
                                        // leaves the counter unchanged.
                                        if (info != null) {
                                            // The toast text is the static PostJiaJianConn.TOAST,
                                            // not the toast argument passed to this callback.
                                            ToastUtils.show(context, PostJiaJianConn.TOAST);
                                            holder.img1.setVisibility(View.VISIBLE);
                                            holder.tx1.setVisibility(View.VISIBLE);
                                            holder.tx1.setText(String.valueOf(newCount));

                                            mOnItemClickLitener.OnClickGoods(data.get(position).getId(), String.valueOf(newCount), data.get(position).getPrice(), "0");
                                        }
                                    }

                                    @Override
                                    public void onFail(String toast, int method) throws Exception {
                                        super.onFail(toast, method);
                                        // On failure the counter is left as it was; the request is
                                        // not retried.
                                        ToastUtils.show(context, PostJiaJianConn.TOAST);
                                    }

                                    @Override
                                    public void onEnd(String toast, int method) throws Exception {
                                        super.onEnd(toast, method);
                                    }
                                }).execute(context);
                            } else if (subCount == 1) {
                                new PostJiaJianConn(data.get(position).getId(), subCount + "", data.get(position).getPrice(), "", EvanApp.SJPreferences.readUID(), "0", new AsyCallBack<PostJiaJianConn.Info>() {
                                    @Override
                                    public void onStart(int method) throws Exception {
                                        super.onStart(method);
                                    }

                                    @Override
                                    public void onSuccess(String toast, int method, PostJiaJianConn.Info info) throws Exception {
                                        super.onSuccess(toast, method, info);
                                        if (info != null) {
                                            ToastUtils.show(context, PostJiaJianConn.TOAST);
                                            holder.img1.setVisibility(View.GONE);
                                            holder.tx1.setVisibility(View.GONE);
                                            mOnItemClickLitener.OnClickGoods(data.get(position).getId(), "0", data.get(position).getPrice(), "0");
                                        }
                                    }

                                    @Override
                                    public void onFail(String toast, int method) throws Exception {
                                        super.onFail(toast, method);
                                        ToastUtils.show(context, PostJiaJianConn.TOAST);
                                    }

                                    @Override
                                    public void onEnd(String toast, int method) throws Exception {
                                        super.onEnd(toast, method);
                                    }
                                }).execute(context);
                            }
                        }
                    }
                });
                // Plus button; it stays visible for every counted row, so it is the way to add the
                // first item.
                holder.img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(EvanApp.SJPreferences.readUID().equals("-1")){
                            ToastUtils.show(context,"请先登录");
                        }else {
                            CharSequence numberCharSequence = holder.tx1.getText();
                            // A hidden counter counts as 0, so the first press sends "1"; a
                            // visible "4" sends "5".
                            addCount = holder.tx1.getVisibility() == View.VISIBLE ? Integer.parseInt(numberCharSequence.toString()) : 0;
                            addCount = addCount + 1;
                            final int newCount = addCount;
                            // Same request as minus, but with direction flag "1".
                            new PostJiaJianConn(data.get(position).getId(), addCount + "", data.get(position).getPrice(), "", EvanApp.SJPreferences.readUID(), "1", new AsyCallBack<PostJiaJianConn.Info>() {
                                @Override
                                public void onStart(int method) throws Exception {
                                    super.onStart(method);
                                }

                                @Override
                                public void onSuccess(String toast, int method, PostJiaJianConn.Info info) throws Exception {
                                    super.onSuccess(toast, method, info);
                                    if (info != null) {
                                        ToastUtils.show(context, PostJiaJianConn.TOAST);
                                        // After any successful add the count is at least 1, so the
                                        // counter and minus are always shown.
                                        holder.img1.setVisibility(View.VISIBLE);
                                        holder.tx1.setVisibility(View.VISIBLE);
                                        holder.tx1.setText(String.valueOf(newCount));
                                        mOnItemClickLitener.OnClickGoods(data.get(position).getId(), String.valueOf(newCount), data.get(position).getPrice(), "1");
                                    }
                                }

                                @Override
                                public void onFail(String toast, int method) throws Exception {
                                    super.onFail(toast, method);
                                    // A failed add leaves the counter text and visibility
                                    // unchanged.
                                    ToastUtils.show(context, PostJiaJianConn.TOAST);
                                }


                                @Override
                                public void onEnd(String toast, int method) throws Exception {
                                    super.onEnd(toast, method);
                                }
                            }).execute(context);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so no row is bound without data.
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    /**
     * Holds the views of both layouts at once; each bind decides which layout is visible.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout goodsView01, goodsView02;
        private ImageView goodsIcon;
        private TextView goodsName, goodsYue, goodsPrice;

        private ImageView goodsIcon2;
        private TextView goodsName2, goodsYue2, goodsPrice2;
        private ImageView img1, img2;
        private TextView tx1;

        public ViewHolder(View itemView) {
            super(itemView);
            goodsView01 = (RelativeLayout) itemView.findViewById(R.id.five_goods_item_view01);
            goodsView02 = (RelativeLayout) itemView.findViewById(R.id.five_goods_item_view02);

            goodsIcon = (ImageView) itemView.findViewById(R.id.five_goods_item_img1);
            goodsName = (TextView) itemView.findViewById(R.id.five_goods_item_title);
            goodsYue = (TextView) itemView.findViewById(R.id.five_goods_textView13);
            goodsPrice = (TextView) itemView.findViewById(R.id.five_goods_textView12);

            goodsIcon2 = (ImageView) itemView.findViewById(R.id.five_goods_item_img2);
            goodsName2 = (TextView) itemView.findViewById(R.id.five_goods_item_title2);
            goodsYue2 = (TextView) itemView.findViewById(R.id.five_goods_textView23);
            goodsPrice2 = (TextView) itemView.findViewById(R.id.five_goods_textView22);
            img1 = (ImageView) itemView.findViewById(R.id.five_goods_img1);
            img2 = (ImageView) itemView.findViewById(R.id.five_goods_img2);
            tx1 = (TextView) itemView.findViewById(R.id.five_goods_tx);
        }
    }

    /**
     * In OnClickGoods the last parameter carries the direction flag, "0" after minus and "1" after
     * plus, not a list position.
     */
    public interface ItemClickListener {
        void OnClickGoods(String psid, String number, String price, String position);

        void OnClick(String id,String picurl);
    }

    /**
     * Must be called before the user can tap a row or a counter button.
     */
    public void setOnItemClickLitener(ItemClickListener mItemClickListener) {
        this.mOnItemClickLitener = mItemClickListener;
    }
}
