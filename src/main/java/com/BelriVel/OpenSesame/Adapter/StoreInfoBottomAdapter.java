/*
 * Shows a store's goods in a RecyclerView, optionally framed by a caller-supplied header view at
 * position 0 and a footer view at the last position. Goods come from one of two lists, and
 * storeGoods takes precedence over mineStoreGoods whenever it is non-empty. getItemCount adds one
 * slot each for a header and a footer, and getItemViewType maps positions to the three type
 * constants. onBindViewHolder fills only normal rows, offsetting by the header. Tapping a goods
 * row reports its id and picture URL to the registered ItemClickListener.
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
import com.BelriVel.OpenSesame.GsonBean.MineStoreBean;
import com.BelriVel.OpenSesame.GsonBean.StoreInfoBean;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class StoreInfoBottomAdapter extends RecyclerView.Adapter<StoreInfoBottomAdapter.ViewHolder> {
    private List<StoreInfoBean.StoreGoodlistBean> storeGoods;
    /**
     * View types returned by getItemViewType and checked again in onCreateViewHolder.
     */
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_FOOTER = 1;
    public final static int TYPE_NORMAL = 2;
    public Activity activity;
    private ItemClickListener mOnItemClickLitener;
    private View mHeaderView;
    private View mFooterView;

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Announces a new first item, though getItemCount only counts the header when one of the goods
     * lists is non-empty.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * With no goods the count is 0 and a full refresh is used. Otherwise the footer, already
     * counted by getItemCount, is announced at the last position: 4 goods plus a footer give a
     * count of 5 and an insert at 4.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        if (getItemCount() == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header or footer every position is a goods row, so the count lookup is
        // skipped.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        // Position 0 is the header when one is set, and the last position is the footer when
        // one is set. Every other position is reported as normal.
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    public StoreInfoBottomAdapter(EvanActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public StoreInfoBottomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        View view;
        // Header and footer holders wrap the single view supplied by the caller instead of
        // inflating a new one. The viewType check keeps a goods row from reusing them.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            EvanApp.scaleScreenHelper.loadView((ViewGroup) mHeaderView);
            holder = new ViewHolder(mHeaderView);
        } else if (mFooterView != null && viewType == TYPE_FOOTER) {
            EvanApp.scaleScreenHelper.loadView((ViewGroup) mFooterView);
            holder = new ViewHolder(mFooterView);
        } else {
            // Goods rows inflate storeinfo_item against parent without attaching it.
            view = LayoutInflater.from(activity).inflate(R.layout.storeinfo_item, parent, false);
            EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
            holder = new StoreInfoBottomAdapter.ViewHolder(view);
        }
        return holder;
    }

    public interface ItemClickListener {
        void OnClick(String id, String picUrl);
    }

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final StoreInfoBottomAdapter.ViewHolder holder, final int position) {
        // Header and footer positions are left as the caller supplied them; only normal rows are
        // filled in.
        if (getItemViewType(position) == TYPE_NORMAL) {
            if (holder instanceof ViewHolder) {
                final int index = mHeaderView == null ? position : position - 1;
                if (storeGoods != null && storeGoods.size() > 0) {
                    // The adapter position, less one when a header is set, indexes the goods list.
                    holder.goodsIcon.setImageURI(Uri.parse(storeGoods.get(index).getPicurl()));
                    holder.goodsName.setText(storeGoods.get(index).getName());
                    // The sold count and the price are wrapped in fixed label text, and the price
                    // is prefixed with the ¥ sign.
                    holder.goodsYue.setText("月销" + storeGoods.get(index).getSold() + "笔");
                    holder.goodsPrice.setText("\u00a5：" + storeGoods.get(index).getPrice());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the list again at tap time with the captured index, then
                            // passes the id and picture URL to whichever listener is set at that
                            // moment.
                            mOnItemClickLitener.OnClick(storeGoods.get(index).getId(), storeGoods.get(index).getPicurl());
                        }
                    });
                } else if (mineStoreGoods != null && mineStoreGoods.size() > 0) {
                    holder.goodsIcon.setImageURI(Uri.parse(mineStoreGoods.get(index).getPicurl()));
                    holder.goodsName.setText(mineStoreGoods.get(index).getName());
                    holder.goodsYue.setText("月销" + mineStoreGoods.get(index).getSold() + "笔");
                    holder.goodsPrice.setText("\u00a5：" + mineStoreGoods.get(index).getPrice());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.OnClick(mineStoreGoods.get(index).getId(), mineStoreGoods.get(index).getPicurl());
                        }
                    });
                }
            }
        }
    }

    /**
     * Second goods source, used only while storeGoods is null or empty. It shares the same header
     * and footer offsets.
     */
    private List<MineStoreBean.StoreGoodlistBean> mineStoreGoods;

    /**
     * Both setters keep the reference they are given and redraw every row. Neither clears the
     * other list.
     */
    public void setData(List<StoreInfoBean.StoreGoodlistBean> storeGoods) {
        this.storeGoods = storeGoods;
        notifyDataSetChanged();
    }

    public void setData1(List<MineStoreBean.StoreGoodlistBean> mData) {
        this.mineStoreGoods = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is the chosen list's size plus one for a header and one for a footer. So 5
        // goods with both give 7: the header at 0, goods at 1 to 5, and the footer at 6. With both
        // lists empty the count is 0 even when a header or footer is set, so neither is shown.
        if (storeGoods != null && storeGoods.size() > 0) {
            if (mHeaderView == null && mFooterView == null) {
                return storeGoods.size();
            } else if (mHeaderView == null && mFooterView != null) {
                return storeGoods.size() + 1;
            } else if (mHeaderView != null && mFooterView == null) {
                return storeGoods.size() + 1;
            } else {
                return storeGoods.size() + 2;
            }
        } else if (mineStoreGoods != null && mineStoreGoods.size() > 0) {
            if (mHeaderView == null && mFooterView == null) {
                return mineStoreGoods.size();
            } else if (mHeaderView == null && mFooterView != null) {
                return mineStoreGoods.size() + 1;
            } else if (mHeaderView != null && mFooterView == null) {
                return mineStoreGoods.size() + 1;
            } else {
                return mineStoreGoods.size() + 2;
            }
        } else {
            return 0;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView goodsIcon;
        private TextView goodsName, goodsYue, goodsPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            // Header and footer holders return before the lookups, which leaves the goods fields
            // null. onBindViewHolder touches those fields only for normal rows.
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }
            goodsIcon = (SimpleDraweeView) itemView.findViewById(R.id.goods_icon);
            goodsName = (TextView) itemView.findViewById(R.id.goods_name);
            goodsYue = (TextView) itemView.findViewById(R.id.yuexiaoliang_tv);
            goodsPrice = (TextView) itemView.findViewById(R.id.goods_price_tv);
        }
    }
}
