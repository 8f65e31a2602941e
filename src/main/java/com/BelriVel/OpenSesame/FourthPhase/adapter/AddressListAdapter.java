/*
 * Backs a ListView of places, each row showing a name and an address. A tap passes that place's
 * name, address and location to the listener. Rows are recycled through convertView, with the
 * looked-up text views kept in its tag.
 */
package com.BelriVel.OpenSesame.FourthPhase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.R;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 地图中心附近的地点,点一行把名称、地址和坐标交给页面
 */
public class AddressListAdapter extends BaseAdapter {
    private Context context;
    private List<PoiInfo> poiList;
    private ItemClickListener mOnItemClickLitener;

    public AddressListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PoiInfo> poiList) {
        // The caller's list is kept as given; null shows no rows.
        this.poiList = poiList;
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return poiList != null && poiList.size() > 0 ? poiList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only valid for positions below getCount; with a null list this call fails.
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row view is inflated and searched only once. Recycled views get their holder back from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paotui_poi, parent, false);
            EvanApp.scaleScreenHelper.loadView((ViewGroup) convertView);
            viewHolder.nameTx = (TextView) convertView.findViewById(R.id.poi_name_tx);
            viewHolder.addressTx = (TextView) convertView.findViewById(R.id.poi_address_tx);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PoiInfo poiInfo = poiList.get(position);
        viewHolder.nameTx.setText(poiInfo.name);
        viewHolder.addressTx.setText(poiInfo.address);
        // The click listener is reset on every call, so a recycled view reports the place it now
        // shows.
        convertView.setOnClickListener(v -> {
            // With no listener set, a tap does nothing.
            if (mOnItemClickLitener != null) {
                mOnItemClickLitener.OnClick(poiInfo.name, poiInfo.address, poiInfo.location);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView nameTx;
        TextView addressTx;
    }

    public interface ItemClickListener {
        void OnClick(String name, String address, LatLng ll);
    }
}
