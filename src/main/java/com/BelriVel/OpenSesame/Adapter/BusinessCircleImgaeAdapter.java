/*
 * Shows store pictures from one of three picture lists, chosen in a fixed order: the district
 * list, then the search list, then the dynamic list. getCount and getView use the same order, so
 * the first non-empty list is the one both count and display. Each cell loads its URL through
 * Universal Image Loader. When the chosen list holds exactly five entries, tapping a cell posts a
 * store request on a background thread and opens ImageeyeActivity with the list's URLs and a start
 * index. Before building the viewer list, the tap handler takes out a null entry and shifts the
 * index to match.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BelriVel.OpenSesame.Activitys.ImageeyeActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.BusinessDistrictBean;
import com.BelriVel.OpenSesame.GsonBean.BusinessSearchData;
import com.BelriVel.OpenSesame.GsonBean.DongTaiInfoBean;
import com.BelriVel.OpenSesame.GsonBean.StoreInfoBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostStoreInfo_Conn;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户图片适配器
 */
public class BusinessCircleImgaeAdapter extends BaseAdapter {
    private List<String> data;
    /**
     * Used to inflate cells, to start ImageeyeActivity and as the argument to the store request's
     * execute call.
     */
    private Activity activity;
    /**
     * Checked first by getCount and getView; a non-empty list here hides the other two, and only
     * its first 9 entries are counted.
     */
    private List<BusinessDistrictBean.DynamicBean.PicBean> districtPics;
    /**
     * Consulted only when the district and search lists are both null or empty; its count is also
     * capped at 9.
     */
    private List<DongTaiInfoBean.DynamicBean.PicBean> dynamicPics;
    /**
     * Second in priority and, unlike the other two lists, not capped, so all of its entries are
     * counted.
     */
    private List<BusinessSearchData.DynamicBean.PicBean> searchPics;
    /**
     * Scratch URL lists, two per source list: one for when a null entry was removed and one for
     * when none was. Each is cleared and refilled on every tap before it goes into the viewer's
     * Bundle.
     */
    private ArrayList<String> list1 = new ArrayList<>();
    private ArrayList<String> list2 = new ArrayList<>();
    private ArrayList<String> list3 = new ArrayList<>();
    private ArrayList<String> list4 = new ArrayList<>();
    private ArrayList<String> list5 = new ArrayList<>();
    private ArrayList<String> list6 = new ArrayList<>();
    /**
     * Viewer start index for the district list after its null entry is removed, set and read
     * within a single tap.
     */
    private int districtPosition;
    /**
     * Viewer start index for the search branch; the dynamic branch writes it too, but each tap
     * sets it before reading it, so nothing carries over between taps.
     */
    private int searchPosition;
    /**
     * districtId and id are read when a tap fires, not when the cell is bound, so a later
     * setStoreId call affects taps on cells that are already shown.
     */
    private String districtId;
    private String id;
    private String spareText;

    /**
     * No picture list is set here, so getCount returns 0 until one of the setHc methods supplies a
     * non-empty list.
     */
    public BusinessCircleImgaeAdapter(Activity mActivity) {
        this.activity = mActivity;
    }

    /**
     * Stores the two values passed with every store request; the refresh rebinds cells, though the
     * handlers would see the new values anyway.
     */
    public void setStoreId(String id, String did) {
        this.id = id;
        districtId = did;
        notifyDataSetChanged();
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    /**
     * The list is kept by reference, so when a tap removes and reinserts a null entry, the
     * caller's list changes as well.
     */
    public void setHc2(List<BusinessDistrictBean.DynamicBean.PicBean> hc2) {
        districtPics = hc2;
        notifyDataSetChanged();
    }

    /**
     * The dynamic list is only displayed while the district and search lists are null or empty,
     * whatever order the setters are called in.
     */
    public void setHc3(List<DongTaiInfoBean.DynamicBean.PicBean> hc3) {
        dynamicPics = hc3;
        notifyDataSetChanged();
    }

    /**
     * A non-empty list here also hides the dynamic list, even if setHc3 was called later.
     */
    public void setHc4(List<BusinessSearchData.DynamicBean.PicBean> hc4) {
        searchPics = hc4;
        notifyDataSetChanged();
    }


    /**
     * Example: 12 district pictures give 9; an empty district list with 12 search pictures gives
     * 12; an empty district and search list with 4 dynamic pictures gives 4; all three null gives
     * 0.
     */
    @Override
    public int getCount() {
        if (districtPics != null && districtPics.size() > 0) {
            if (districtPics.size() > 9) {
                return 9;
            } else {
                return districtPics.size();
            }
        } else if (searchPics != null && searchPics.size() > 0) {
            return searchPics.size();
        } else if (dynamicPics != null && dynamicPics.size() > 0) {
            if (dynamicPics.size() > 9) {
                return 9;
            } else {
                return dynamicPics.size();
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than a picture entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    /**
     * Picks the same list getCount picked and binds the picture at position into a new or recycled
     * cell. view1 stays null only when all three lists are null or empty, which is the case where
     * getCount reports 0.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view1 = null;
        ViewHolder viewHolder;
        // Memory and disk caching stop cells that scroll back into view from downloading again.
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops transparency. Each branch clears a
        // recycled cell's picture and click listener before it loads the new one.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        if (districtPics != null && districtPics.size() > 0) {
            if (convertView == null) {
                // With a null parent, the layout's root layout_ attributes are not applied; the
                // cell is sized by the parent view instead.
                convertView = LayoutInflater.from(activity).inflate(R.layout.business_item_pic, null);
                viewHolder = new ViewHolder();
                // Scaling runs only when a cell is first inflated; recycled cells keep their
                // already scaled views.
                EvanApp.scaleScreenHelper.loadView((ViewGroup) convertView);
                viewHolder.img2 = (ImageView) convertView.findViewById(R.id.item_pic_v);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Cancelling first stops a slower download, started for the cell's previous position,
            // from landing in it after the rebind.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.img2);
            viewHolder.img2.setImageDrawable(null);
            // Without this, a cell last bound while the list held five entries would keep its tap
            // handler after the list changes to another size.
            viewHolder.img2.setOnClickListener(null);
            // The empty catch swallows any exception from the lookup, including calling getPics()
            // on a null entry. Such a cell stays blank and gets no tap handler, because the
            // listener is set after this call.
            try {
                // All three listener callbacks are empty, so success or failure of a load changes
                // nothing beyond what the loader itself shows.
                ImageLoader.getInstance().displayImage(districtPics.get(position).getPics(), viewHolder.img2, options, new SimpleImageLoadingListener() {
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
                // Tapping opens the viewer only when the list has exactly five entries; with any
                // other size the cell is display-only.
                if (districtPics.size() == 5) {
                    viewHolder.img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The store request runs on a new plain thread started before the
                            // viewer launches. Its callbacks only call the AsyCallBack defaults,
                            // so its result does not change what the viewer is given.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Sends "1", the stored id, three values read from
                                    // EvanApp.SJPreferences, and districtId; if setStoreId was
                                    // never called, id and districtId are null.
                                    new PostStoreInfo_Conn("1", id, EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(), districtId, new AsyCallBack<StoreInfoBean>() {
                                        @Override
                                        public void onSuccess(String toast, int type, StoreInfoBean response) throws Exception {
                                            super.onSuccess(toast, type, response);
                                        }

                                        @Override
                                        public void onFail(String toast, int type) throws Exception {
                                            super.onFail(toast, type);
                                        }
                                    }).execute(activity);
                                }
                            }).start();
                            // A null placeholder sits at index 2; leave it out of the viewer list and put it back afterwards
                            boolean b = districtPics.remove(null);
                            // remove(null) drops only the first null entry and returns true only
                            // if it found one.
                            if (b) {
                                list1.clear();
                                // After the removal, four URLs remain, in list order, for the
                                // viewer.
                                for (int i = 0; i < districtPics.size(); i++) {
                                    list1.add(districtPics.get(i).getPics());

                                }
                                // Example: with the null entry at index 2, a tap on position 4
                                // maps to index 3, because one entry before it was removed;
                                // positions 0 and 1 map to themselves. Position 2 never gets here,
                                // since a null cell has no handler.
                                if (position > 2) {
                                    districtPosition = position - 1;
                                } else {
                                    districtPosition = position;
                                }

                                // All six viewer launches use the same Bundle keys, "list" and
                                // "position".
                                Intent intent = new Intent(activity, ImageeyeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("list", list1);
                                bundle.putInt("position", districtPosition);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                                // startActivity returns before the viewer appears, so the
                                // reinsertion happens at once. It restores five entries for later
                                // binds, taps and the size check.
                                districtPics.add(2, null);

                            } else {
                                // No null entry was found, so all five URLs go to the viewer and
                                // the tapped position is used unchanged.
                                list2.clear();
                                for (int i = 0; i < districtPics.size(); i++) {
                                    list2.add(districtPics.get(i).getPics());

                                }
                                Intent intent = new Intent(activity, ImageeyeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("list", list2);
                                bundle.putInt("position", position);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }

                        }
                    });
                }
            } catch (Exception e) {

            }
            // The search and dynamic branches below repeat this flow; they differ only in the list
            // they read, the scratch lists and the index field.
            view1 = convertView;
        } else if (searchPics != null && searchPics.size() > 0) {

            // Reached only when the district list is null or empty; inflation and holder setup
            // match the district branch.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.business_item_pic, null);
                viewHolder = new ViewHolder();
                EvanApp.scaleScreenHelper.loadView((ViewGroup) convertView);
                viewHolder.img2 = (ImageView) convertView.findViewById(R.id.item_pic_v);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.img2);
            viewHolder.img2.setImageDrawable(null);
            viewHolder.img2.setOnClickListener(null);
            try {
                // Here position can exceed 8, since the search count is not capped.
                ImageLoader.getInstance().displayImage(searchPics.get(position).getPics(), viewHolder.img2, options, new SimpleImageLoadingListener() {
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
                // The same exact-five rule applies, so a search list of, say, 12 entries never
                // opens the viewer.
                if (searchPics.size() == 5) {
                    viewHolder.img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    new PostStoreInfo_Conn("1", id, EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(), districtId, new AsyCallBack<StoreInfoBean>() {
                                        @Override
                                        public void onSuccess(String toast, int type, StoreInfoBean response) throws Exception {
                                            super.onSuccess(toast, type, response);
                                        }

                                        @Override
                                        public void onFail(String toast, int type) throws Exception {
                                            super.onFail(toast, type);
                                        }
                                    }).execute(activity);
                                }
                            }).start();
                            // Same null-entry handling as the district branch, with list3 and
                            // searchPosition in place of list1 and districtPosition.
                            boolean b = searchPics.remove(null);
                            if (b) {
                                list3.clear();
                                for (int i = 0; i < searchPics.size(); i++) {
                                    list3.add(searchPics.get(i).getPics());

                                }
                                if (position > 2) {
                                    searchPosition = position - 1;
                                } else {
                                    searchPosition = position;
                                }

                                Intent intent = new Intent(activity, ImageeyeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("list", list3);
                                bundle.putInt("position", searchPosition);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                                // Puts the null entry back at index 2, as the district branch
                                // does.
                                searchPics.add(2, null);


                            } else {
                                // No null entry: list4 takes all URLs and the tapped position goes
                                // to the viewer as it is.
                                list4.clear();
                                for (int i = 0; i < searchPics.size(); i++) {
                                    list4.add(searchPics.get(i).getPics());

                                }
                                Intent intent = new Intent(activity, ImageeyeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("list", list4);
                                bundle.putInt("position", position);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }

                        }
                    });
                }
            } catch (Exception e) {

            }
            view1 = convertView;
        } else if (dynamicPics != null && dynamicPics.size() > 0) {
            // Reached only when the district and search lists are both null or empty.
            if (convertView == null) {

                convertView = LayoutInflater.from(activity).inflate(R.layout.business_item_pic, null);
                viewHolder = new ViewHolder();
                EvanApp.scaleScreenHelper.loadView((ViewGroup) convertView);
                viewHolder.img2 = (ImageView) convertView.findViewById(R.id.item_pic_v);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.img2);
            viewHolder.img2.setImageDrawable(null);
            viewHolder.img2.setOnClickListener(null);
            try {
                ImageLoader.getInstance().displayImage(dynamicPics.get(position).getPics(), viewHolder.img2, options, new SimpleImageLoadingListener() {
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
                // The same exact-five rule applies to the dynamic list.
                if (dynamicPics.size() == 5) {
                    viewHolder.img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    new PostStoreInfo_Conn("1", id, EvanApp.SJPreferences.readJingDu(), EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(), districtId, new AsyCallBack<StoreInfoBean>() {
                                        @Override
                                        public void onSuccess(String toast, int type, StoreInfoBean response) throws Exception {
                                            super.onSuccess(toast, type, response);
                                        }

                                        @Override
                                        public void onFail(String toast, int type) throws Exception {
                                            super.onFail(toast, type);
                                        }
                                    }).execute(activity);
                                }
                            }).start();
                            boolean b = dynamicPics.remove(null);
                            if (b) {
                                list5.clear();
                                for (int i = 0; i < dynamicPics.size(); i++) {
                                    list5.add(dynamicPics.get(i).getPics());
                                }
                                if (position > 2) {
                                    // Example: a tap on position 3 of a five-entry list with a
                                    // null at index 2 opens the viewer at index 2.
                                    searchPosition = position - 1;
                                } else {
                                    searchPosition = position;
                                }

                                Intent intent = new Intent(activity, ImageeyeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("list", list5);
                                bundle.putInt("position", searchPosition);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                                // Puts the null entry back at index 2, as the other branches do.
                                dynamicPics.add(2, null);
                            } else {
                                // No null entry: list6 takes all URLs and the tapped position is
                                // passed on unchanged.
                                list6.clear();
                                for (int i = 0; i < dynamicPics.size(); i++) {
                                    list6.add(dynamicPics.get(i).getPics());

                                }
                                Intent intent = new Intent(activity, ImageeyeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("list", list6);
                                bundle.putInt("position", position);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }

                        }
                    });
                }
            } catch (Exception e) {

            }
            view1 = convertView;
        }
        // Null here is only possible when getCount is 0.
        return view1;
    }

    /**
     * Stored as the cell's tag at inflation, so rebinding a recycled cell skips findViewById.
     */
    class ViewHolder {
        ImageView img2;

    }
}
