/*
 * Shows a list of stores or products in a RecyclerView, one store_item row per entry, taken from
 * whichever of five independently set lists comes first in a fixed priority order. Each setter
 * stores its list and triggers a full refresh. getItemCount and onBindViewHolder test the lists in
 * the same order, so a row position always indexes the list that supplied the count. Tapping a row
 * passes that entry's id to the listener registered through setOnItemClickLitener.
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
import com.BelriVel.OpenSesame.GsonBean.AllChangeStoreSearchBean;
import com.BelriVel.OpenSesame.GsonBean.HomePageSearchBean;
import com.BelriVel.OpenSesame.GsonBean.HompageClassListBean;
import com.BelriVel.OpenSesame.GsonBean.SearchStoreBean;
import com.BelriVel.OpenSesame.GsonBean.StoreBean;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {
    /**
     * Highest-priority source: while it is non-null and non-empty, every other list is ignored for
     * both the count and the binding.
     */
    private List<StoreBean.ShopCityBean> mData;
    private Activity activity;
    private ItemClickListener mOnItemClickLitener;
    /**
     * Lower-priority sources, consulted in the order homePageClassProducts, data,
     * homePageSearchProducts, then allChangeStoreList. Setting one does not clear the others, so a
     * non-empty earlier list keeps hiding it. For example, with mData holding 3 stores and
     * allChangeStoreList holding 10, the adapter shows 3 rows from mData.
     */
    private List<HompageClassListBean.ProductsListBean> homePageClassProducts;
    private List<SearchStoreBean.ShopCityBean> data;
    private List<HomePageSearchBean.ProductsListBean> homePageSearchProducts;
    private List<AllChangeStoreSearchBean.ShopCityBean> allChangeStoreList;

    /**
     * The activity is kept only as the context for inflating rows.
     */
    public StoreAdapter(EvanActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public StoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching it, so RecyclerView can add it itself. The
        // view is then passed to the app-wide scaleScreenHelper before being wrapped in a holder.
        View view = LayoutInflater.from(activity).inflate(R.layout.store_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new StoreAdapter.ViewHolder(view);
    }

    /**
     * Sets the lowest-priority list, which is displayed only when all four other lists are null or
     * empty.
     */
    public void setAllChengStoreData(List<AllChangeStoreSearchBean.ShopCityBean> allChangeStoreList) {
        this.allChangeStoreList = allChangeStoreList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final StoreAdapter.ViewHolder holder, final int position) {
        // Uses the same test order as getItemCount, so position is in range for the chosen list.
        // Entries from StoreBean, SearchStoreBean and AllChangeStoreSearchBean fill the slots with
        // title, content and distance. The two product lists fill the same slots with name,
        // address and str2.
        if (mData != null && mData.size() > 0) {
            holder.storeIcon.setImageURI(Uri.parse(mData.get(position).getPicurl()));
            holder.storeTitle.setText(mData.get(position).getTitle());
            holder.storeAddress.setText(mData.get(position).getContent());
            // The distance value is concatenated with the unit text, so a distance of 2.5 shows as
            // 2.5Km.
            holder.storeKm.setText(mData.get(position).getDistance() + "Km");
            // The handler captures the bound position and reads the list again when tapped, so it
            // reports the id found at that index at click time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnClick(mData.get(position).getId());
                }
            });
        } else if (homePageClassProducts != null && homePageClassProducts.size() > 0) {
            holder.storeIcon.setImageURI(Uri.parse(homePageClassProducts.get(position).getPicurl()));
            holder.storeTitle.setText(homePageClassProducts.get(position).getName());
            holder.storeAddress.setText(homePageClassProducts.get(position).getAddress());
            holder.storeKm.setText(homePageClassProducts.get(position).getStr2() + "Km");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnClick(homePageClassProducts.get(position).getId());
                }
            });
        } else if (data != null && data.size() > 0) {
            holder.storeIcon.setImageURI(Uri.parse(data.get(position).getPicurl()));
            holder.storeTitle.setText(data.get(position).getTitle());
            holder.storeAddress.setText(data.get(position).getContent());
            holder.storeKm.setText(data.get(position).getDistance() + "Km");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnClick(data.get(position).getId());
                }
            });
        } else if (homePageSearchProducts != null && homePageSearchProducts.size() > 0) {
            holder.storeIcon.setImageURI(Uri.parse(homePageSearchProducts.get(position).getPicurl()));
            holder.storeTitle.setText(homePageSearchProducts.get(position).getName());
            holder.storeAddress.setText(homePageSearchProducts.get(position).getAddress());
            holder.storeKm.setText(homePageSearchProducts.get(position).getStr2() + "Km");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnClick(homePageSearchProducts.get(position).getId());
                }
            });
        } else if (allChangeStoreList!=null&&allChangeStoreList.size()>0) {
            holder.storeIcon.setImageURI(Uri.parse(allChangeStoreList.get(position).getPicurl()));
            holder.storeTitle.setText(allChangeStoreList.get(position).getTitle());
            holder.storeAddress.setText(allChangeStoreList.get(position).getContent());
            holder.storeKm.setText(allChangeStoreList.get(position).getDistance() + "Km");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnClick(allChangeStoreList.get(position).getId());
                }
            });
        }
    }

    public interface ItemClickListener {
        void OnClick(String storeId);
    }

    /**
     * Replaces any earlier listener. Row click handlers read this field at tap time, so rows bound
     * before the call also use the new listener.
     */
    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Each setter stores the reference as given and calls notifyDataSetChanged, which redraws all
     * rows. Passing null or an empty list lets the next list in priority order take over.
     */
    public void setData(List<StoreBean.ShopCityBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setSearchData(List<SearchStoreBean.ShopCityBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setData1(List<HompageClassListBean.ProductsListBean> homePageClassProducts) {
        this.homePageClassProducts = homePageClassProducts;
        notifyDataSetChanged();
    }

    public void setHomePageSearch(List<HomePageSearchBean.ProductsListBean> homePageSearchProducts) {
        this.homePageSearchProducts = homePageSearchProducts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns the size of the first non-empty list in priority order. When every list is null
        // or empty it returns 0, so no row is bound.
        if (mData != null && mData.size() > 0) {
            return mData.size();
        } else if (homePageClassProducts != null && homePageClassProducts.size() > 0) {
            return homePageClassProducts.size();
        } else if (data != null && data.size() > 0) {
            return data.size();
        } else if (homePageSearchProducts != null && homePageSearchProducts.size() > 0) {
            return homePageSearchProducts.size();
        } else if (allChangeStoreList!=null&&allChangeStoreList.size()>0) {
            return allChangeStoreList.size();
        } else {
            return 0;
        }
    }

    /**
     * Holds the icon and three text views, looked up once per inflated store_item row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView storeIcon;
        private TextView storeTitle, storeKm, storeAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            storeIcon = (SimpleDraweeView) itemView.findViewById(R.id.store_icon);
            storeTitle = (TextView) itemView.findViewById(R.id.store_title);
            storeKm = (TextView) itemView.findViewById(R.id.store_km);
            storeAddress = (TextView) itemView.findViewById(R.id.store_address);
        }
    }
}
