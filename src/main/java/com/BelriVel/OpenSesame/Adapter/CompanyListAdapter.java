/*
 * Lists companies, hospitals or search results in one RecyclerView using the same row layout. Each
 * setter stores one source list and rebinds. getItemCount and onBindViewHolder both use the first
 * non-empty list in the order companies, hosp, result, so counts and rows stay drawn from one
 * list. Every row shows a picture URI, a name, an address and a distance with "Km" appended. A tap
 * passes that item's id to ItemClickListener.OnClick. Setting a later list has no visible effect
 * while an earlier one in that order still holds items. For example, after setData with four
 * companies, a setSearch with ten results still leaves four company rows.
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
import com.BelriVel.OpenSesame.GsonBean.CompanyListContentBean;
import com.BelriVel.OpenSesame.GsonBean.HospitalBean;
import com.BelriVel.OpenSesame.GsonBean.SearchBean;
import com.BelriVel.OpenSesame.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.ViewHolder> {
    /**
     * Context used to inflate rows; the constructor stores the EvanActivity passed in.
     */
    private Activity activity;
    private List<CompanyListContentBean.CompanyListBean> companies;
    private List<HospitalBean.CompanyListBean> hosp;
    private List<SearchBean.ResultBean> result;
    private ItemClickListener mOnItemClickLitener;

    public CompanyListAdapter(EvanActivity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, as RecyclerView attaches
        // it.
        View view = LayoutInflater.from(activity).inflate(R.layout.companylist_item, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup)view);
        return new ViewHolder(view);
    }

    /**
     * Search results come last in priority and show only when companies and hosp are both null or
     * empty.
     */
    public void setSearch(List<SearchBean.ResultBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    /**
     * Hospital rows show only when the companies list is null or empty.
     */
    public void setHospData(List<HospitalBean.CompanyListBean> mData) {
        this.hosp = mData;
        notifyDataSetChanged();
    }

    /**
     * Company rows take precedence over the other two lists whenever this list has items.
     */
    public void setData(List<CompanyListContentBean.CompanyListBean> mData) {
        this.companies = mData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Same order as getItemCount, so position is always within the list read here.
        if (companies != null && companies.size() > 0) {
            holder.companylistIcon.setImageURI(Uri.parse(companies.get(position).getPicture()));
            holder.companylistTitle.setText(companies.get(position).getName());
            holder.companylistAddress.setText(companies.get(position).getAddress());
            // Distance is appended as is, so 1.2 shows as "1.2Km".
            holder.companylistKm.setText(companies.get(position).getDistance() + "Km");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the company id as a String.
                    mOnItemClickLitener.OnClick(companies.get(position).getId());
                }
            });
        } else if (hosp != null && hosp.size() > 0) {
            holder.companylistIcon.setImageURI(Uri.parse(hosp.get(position).getPicture()));
            holder.companylistTitle.setText(hosp.get(position).getName());
            holder.companylistAddress.setText(hosp.get(position).getAddress());
            holder.companylistKm.setText(hosp.get(position).getDistance() + "Km");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnClick(hosp.get(position).getId());
                }
            });
        } else if (result != null && result.size() > 0) {
            holder.companylistIcon.setImageURI(Uri.parse(result.get(position).getPicture()));
            holder.companylistTitle.setText(result.get(position).getName());
            holder.companylistAddress.setText(result.get(position).getAddress());
            holder.companylistKm.setText(result.get(position).getDistance() + "Km");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnClick(result.get(position).getId());
                }
            });
        }
    }

    /**
     * The listener must be set before a row is tapped, since every row click calls it.
     */
    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface ItemClickListener {
        /**
         * Receives the id of the tapped item, whichever list it came from.
         */
        void OnClick(String id);
    }

    @Override
    public int getItemCount() {
        int tot;
        // First non-empty list wins; three null or empty lists give zero rows.
        if (companies != null && companies.size() > 0) {
            tot = companies.size();
        } else if (hosp != null && hosp.size() > 0) {
            tot = hosp.size();
        } else if (result != null && result.size() > 0) {
            tot = result.size();
        } else {
            tot = 0;
        }
        return tot;
    }


    /**
     * Holds the four child views found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView companylistIcon;
        private TextView companylistTitle;
        private TextView companylistKm;
        private TextView companylistAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            companylistIcon = itemView.findViewById(R.id.companylist_icon);
            companylistTitle = itemView.findViewById(R.id.companylist_title);
            companylistKm = itemView.findViewById(R.id.companylist_km);
            companylistAddress = itemView.findViewById(R.id.companylist_address);
        }
    }
}
