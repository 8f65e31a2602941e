/*
 * Binds the rows of a feed of store posts. Each row shows a logo, store name, text, pictures, a
 * like count, a favourite toggle and comments. Data comes from one of two lists: the district list
 * set by setData or the search list set by setData3. Whenever the district list is non-empty, it
 * wins for both the row count and binding. onBindViewHolder fills each row and wires its buttons.
 * Likes and favourites go to the server directly, and both the view and the bean are updated from
 * the reply. Commenting, deleting, store navigation and comment deletion go out through the
 * ItemClickListener that the host must register first. Picture taps open ImageeyeActivity with the
 * picture URLs.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.BelriVel.OpenSesame.Activitys.ImageeyeActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.BusinessDistrictBean;
import com.BelriVel.OpenSesame.GsonBean.BusinessSearchData;
import com.BelriVel.OpenSesame.GsonBean.StoreInfoBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.StairLayout.fragment.Fragment_BusinessDistrict;
import com.BelriVel.OpenSesame.conn.PostBusinessCollect_conn;
import com.BelriVel.OpenSesame.conn.PostSanQiDianZan_conn;
import com.BelriVel.OpenSesame.conn.PostStoreInfo_Conn;
import com.BelriVel.OpenSesame.faceView.FaceUtil;
import com.BelriVel.OpenSesame.util.DensityUtil;
import com.BelriVel.OpenSesame.util.KeyWordUtils;
import com.BelriVel.OpenSesame.views.HomeGridView;
import com.BelriVel.OpenSesame.views.XCRoundRectImageView;
import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.fenrilio.helper.http.AsyCallBack;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 商圈主页面adapter
 */
public class BusinessDistrictAdapter extends RecyclerView.Adapter<BusinessDistrictAdapter.ViewHolder> {

    /**
     * Comment adapters for the collapsed list and the full list. Every bind replaces them, so they
     * always belong to the row bound last. Each row's own listeners are attached to its instances
     * right after they are made.
     */
    private PingLunNewAdapter adapter;
    private PingLunNewAdapter adapter2;

    private Activity mActivity;
    private Fragment_BusinessDistrict fragment_businessDistrict;
    /**
     * Rows for the main district feed. When this list is non-null and non-empty, it is used for
     * both getItemCount and onBindViewHolder, and searchDynamics is ignored.
     */
    private List<BusinessDistrictBean.DynamicBean> districtDynamics;
    /**
     * Rows for search results. These are only shown while districtDynamics is null or empty.
     */
    private List<BusinessSearchData.DynamicBean> searchDynamics;
    /**
     * Picture grid adapter, recreated on every bind for the row being bound. Like the comment
     * adapters, the field only remembers the last row.
     */
    private BusinessCircleImgaeAdapter businessCircleImgaeAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter2;
    /**
     * 单击
     */
    private ItemClickListener mOnItemClickLitener;

    private LinearLayoutManager mLayoutManager;

    private LinearLayoutManager mLayoutManager2;
    private int selectedPosition;

    /**
     * Stores the activity used for inflating, toasts, connections, image loading and starting the
     * picture viewer. The data lists and the listener are supplied later through their setters.
     */
    public BusinessDistrictAdapter(EvanActivity mActivity) {
        this.mActivity = mActivity;
    }

    private View itemview;
    /**
     * Search term used only by the search-result branch. It highlights matches in red in the store
     * title and post text.
     */
    private String keyWord;

    private EditText ed;

    public void setEd(EditText ed) {
        this.ed = ed;
    }

    /**
     * Only sets the term and does not refresh the rows. Call it before setData3, or before any
     * later rebind, for the highlight to show.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
    @Override
    public BusinessDistrictAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.business_item_view, parent, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        fragment_businessDistrict = Fragment_BusinessDistrict.newInstance(null, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Grid spacing depends on the stored screen width in pixels. For example, 1080 gives
        // horizontal 1 and vertical 6. Any other stored value leaves whatever spacing the recycled
        // grid already had.
        switch (EvanApp.SJPreferences.readPhonePx()) {
            case 720:
                holder.recyclerView.setHorizontalSpacing(1);
                holder.recyclerView.setVerticalSpacing(4);
                break;
            case 1080:
                holder.recyclerView.setHorizontalSpacing(1);
                holder.recyclerView.setVerticalSpacing(6);
                break;
            case 1440:
                holder.recyclerView.setHorizontalSpacing(1);
                holder.recyclerView.setVerticalSpacing(8);
                break;

        }
        // The district branch and the search branch below do the same work on their two bean
        // types. Any change to one usually needs the same change in the other.
        if (districtDynamics != null && districtDynamics.size() > 0) {
            // The logo is cached in memory and on disk and decoded as RGB_565. The view is not
            // cleared before loading, so the old logo stays until the new one arrives.
            final DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

            // A fav_type of 0 clears the favourite icon and 1 selects it. Any other value leaves
            // the icon as the recycled view had it.
            int fav_type = districtDynamics.get(position).getFav_type();
            if (fav_type == 0) {
                holder.collectIcon.setSelected(false);
            } else if (fav_type == 1) {

                holder.collectIcon.setSelected(true);
            }
            // Any is_zan other than 0 counts as liked, so the like icon is always set here.
            int is_zan = districtDynamics.get(position).getIs_zan();
            if (is_zan == 0) {
                holder.zanIv.setSelected(false);
            } else {
                holder.zanIv.setSelected(true);
            }
            // The delete button is shown only when the post's user_id equals the stored signed-in
            // id. It is hidden for everyone else, including signed-out users.
            String user_id = districtDynamics.get(position).getUser_id();
            if (EvanApp.SJPreferences.readUID().equals(user_id)) {
                holder.delTx.setVisibility(View.VISIBLE);
            } else {
                holder.delTx.setVisibility(View.GONE);
            }
            // The loading listener overrides every callback with an empty body, so the load runs
            // with no extra handling on start, failure, completion or cancel.
            ImageLoader.getInstance().displayImage(districtDynamics.get(position).getLogo(), holder.iconPic, options, new SimpleImageLoadingListener() {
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

            holder.storeName.setText(districtDynamics.get(position).getStore_title().trim());
            holder.seeTx.setText(districtDynamics.get(position).getLc_browse());
            holder.zanTx.setText(districtDynamics.get(position).getZan_num());
            holder.timeTx.setText(districtDynamics.get(position).getTime());
            // The text is trimmed before the empty check, so text made only of whitespace hides
            // the text block and the expand button.
            if (!TextUtils.isEmpty(districtDynamics.get(position).getContent().trim())) {
                // Both text views get the same expression-converted text. goodTx1 is the one shown
                // first, and goodTx2 is swapped in when the user expands.
                holder.goodTx1.setText(FaceUtil.getInstace(mActivity).getExpressionString(mActivity, districtDynamics.get(position).getContent().trim()));
                holder.goodTx1.setVisibility(View.VISIBLE);
                holder.goodTx2.setVisibility(View.GONE);

                holder.goodTx2.setText(FaceUtil.getInstace(mActivity).getExpressionString(mActivity, districtDynamics.get(position).getContent().trim()));

                // The line count is read inside post(), which runs after the view has been laid
                // out. Reading it right after setText can give a count that is not yet measured.
                holder.goodTx1.post(new Runnable() {
                    @Override
                    public void run() {
                        // Seven or more laid-out lines show the toggle. For example, a post that
                        // wraps to 9 lines shows "全文", while one that wraps to 6 lines has no
                        // toggle and always shows goodTx1.
                        if (holder.goodTx1.getLineCount() >= 7) {
                            holder.goodsMore.setVisibility(View.VISIBLE);
                            holder.goodsMore.setText("全文");
                            holder.goodsMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The toggle's direction is taken from its own label text. The
                                    // label set here and the label compared must stay the same
                                    // string, or every tap will take the collapse path.
                                    if (holder.goodsMore.getText().equals("全文")) {
                                        //展开全文
                                        holder.goodsMore.setText("收起");
                                        holder.goodTx2.setVisibility(View.VISIBLE);
                                        holder.goodTx1.setVisibility(View.GONE);
                                    } else {
                                        //收起
                                        holder.goodsMore.setText("全文");
                                        holder.goodTx2.setVisibility(View.GONE);
                                        holder.goodTx1.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        } else {
                            // This resets the toggle for a recycled row whose earlier post was
                            // long, so the button and the expanded view do not carry over.
                            holder.goodsMore.setVisibility(View.GONE);
                            holder.goodTx1.setVisibility(View.VISIBLE);
                            holder.goodTx2.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                // With no text, all three text views are hidden, so the row shows no text area.
                holder.goodTx1.setVisibility(View.GONE);
                holder.goodTx2.setVisibility(View.GONE);
                holder.goodsMore.setVisibility(View.GONE);
            }

            // Tapping either the logo or the store name sends the store id and the post id to
            // OnClickToStore. The listener must be registered before the first tap.
            holder.iconPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnClickToStore(districtDynamics.get(position).getStore_id(), districtDynamics.get(position).getDynamic_id());
                }
            });
            holder.storeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnClickToStore(districtDynamics.get(position).getStore_id(), districtDynamics.get(position).getDynamic_id());
                }
            });
            //点赞
            holder.zanLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A stored user id of "-1" counts as signed out: the tap only shows a sign-in
                    // toast and sends nothing.
                    if (EvanApp.SJPreferences.readUID().equals("-1")) {
                        ToastUtils.show(mActivity, "请登录");
                    } else {

                        // Sends the like toggle for this post and user to the server. The icon
                        // state is only changed in the reply handler, so a failed request leaves
                        // the icon untouched.
                        new PostSanQiDianZan_conn(districtDynamics.get(position).getDynamic_id(), EvanApp.SJPreferences.readUID(), new AsyCallBack<PostSanQiDianZan_conn.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostSanQiDianZan_conn.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                if (info != null && info.status == 1) {
                                    // The like icon is flipped locally only when the server
                                    // reports status 1. The count shown is always the server's,
                                    // not a local increment.
                                    boolean selected = holder.zanIv.isSelected();
                                    if (selected) {
                                        holder.zanIv.setSelected(false);
                                    } else {
                                        holder.zanIv.setSelected(true);
                                    }
                                    holder.zanTx.setText(info.num);
                                    // The bean is updated as well as the views, so a later rebind
                                    // of this row shows the new like state and count instead of
                                    // the stale values.
                                    districtDynamics.get(position).setIs_zan(selected ? 0 : 1);
                                    districtDynamics.get(position).setZan_num(info.num);
                                    ToastUtils.show(mActivity, info.message);
                                } else {
                                    // Both a missing reply and a non-1 status show the
                                    // connection's fixed toast text, not a message from the
                                    // server.
                                    ToastUtils.show(mActivity, PostSanQiDianZan_conn.TOAST);
                                }
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                                ToastUtils.show(mActivity, PostSanQiDianZan_conn.TOAST);
                            }
                        }).execute(mActivity);
                    }
                }
            });

            // The row position is stored as the comment button's tag. This button is also passed
            // to the listener as the anchor view.
            holder.pingLunTx.setTag(position);
            //评论
            holder.pingLunTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (EvanApp.SJPreferences.readUID().equals("-1")) {
                        ToastUtils.show(mActivity, "请登录");
                    } else {
                        // Hands the post id, the row position, two empty strings and the post's
                        // comment list to the host, which opens the comment input. No request is
                        // sent here.
                        mOnItemClickLitener.OnDtPl(districtDynamics.get(position).getDynamic_id(),
                                position, "", "", holder.pingLunTx, districtDynamics.get(position).getPl());

                    }


                }
            });
            //点击item 键盘消失
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row background hides the soft keyboard for the tapped view's
                    // window. In the search branch the same tap asks the host to dismiss the emoji
                    // panel instead.
                    missKeyboard(v);
                }
            });
            //删除条目点击
            holder.delTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EvanApp.SJPreferences.readUID().equals("-1")) {
                        ToastUtils.show(mActivity, "请登录");
                    } else {
                        // Deletion is left entirely to the host, which gets the post id and the
                        // bind-time position. The adapter does not remove the row itself.
                        mOnItemClickLitener.OnDtDeleTx(districtDynamics.get(position).getDynamic_id(), position);
                    }

                }
            });
            //收藏/取消收藏
            holder.collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (EvanApp.SJPreferences.readUID().equals("-1")) {
                        ToastUtils.show(mActivity, "请登录");
                    } else {
                        // The request type is "1" while the store is currently a favourite and "0"
                        // while it is not, so the server is told the current state and not the
                        // wanted one.
                        final boolean selected = holder.collectIcon.isSelected();
                        String type;
                        if (selected == true) {
                            type = "1";
                        } else {
                            type = "0";
                        }
                        // Sends the favourite request for the post's store with the fixed category
                        // "dtfav_store". The icon is changed only from the reply.
                        new PostBusinessCollect_conn(EvanApp.SJPreferences.readUID(), districtDynamics.get(position).getStore_id(), "dtfav_store", type, new AsyCallBack<PostBusinessCollect_conn.Info>() {
                            @Override
                            public void onStart(int type) throws Exception {
                                super.onStart(type);
                            }

                            @Override
                            public void onSuccess(String toast, int type, PostBusinessCollect_conn.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                // Reply status mapping: "1" and "3" select the icon, "4" and "5"
                                // clear it, and "2" or any other value leaves it as it was. The
                                // status is compared as a string.
                                if (info.status.equals("1")) {
                                    holder.collectIcon.setSelected(true);
                                }
                                if (info.status.equals("2")) {

                                }
                                if (info.status.equals("3")) {
                                    holder.collectIcon.setSelected(true);
                                }
                                if (info.status.equals("4")) {
                                    holder.collectIcon.setSelected(false);
                                }
                                if (info.status.equals("5")) {
                                    holder.collectIcon.setSelected(false);
                                }
                                // The bean's fav_type is copied from the icon after the mapping,
                                // so the bean and the view agree even when the status left the
                                // icon unchanged.
                                districtDynamics.get(position).setFav_type(holder.collectIcon.isSelected() ? 1 : 0);
                                ToastUtils.show(mActivity, PostBusinessCollect_conn.TOAST);
                            }

                            @Override
                            public void onFail(String toast, int type)
                                    throws Exception {
                                super.onFail(toast, type);
                                ToastUtils.show(mActivity, PostBusinessCollect_conn.TOAST);

                            }
                        }).execute(mActivity);
                    }

                }
            });

            //评论列表（收起状态）
            adapter = new PingLunNewAdapter(mActivity);
            // A new layout manager and a new comment adapter are made for each bind. One
            // RecyclerView cannot share a LinearLayoutManager with another, so each list gets its
            // own.
            mLayoutManager = new LinearLayoutManager(mActivity);//设置布局管理
            holder.recyclerViewPL.setLayoutManager(mLayoutManager);
            holder.recyclerViewPL.setHasFixedSize(true);//设置高度固定

            holder.recyclerViewPL.setItemAnimator(new DefaultItemAnimator());

            // The collapsed list is fed through setHc and the full list through setHc11. Both get
            // the same comment list, and the two setters are what make the lists differ.
            adapter.setHc(districtDynamics.get(position).getPl());
            holder.recyclerViewPL.setAdapter(adapter);

            //评论列表所有条
            adapter2 = new PingLunNewAdapter(mActivity);
            mLayoutManager2 = new LinearLayoutManager(mActivity);//设置布局管理
            holder.recyclerViewPL2.setLayoutManager(mLayoutManager2);
            holder.recyclerViewPL2.setHasFixedSize(true);//设置高度固定

            holder.recyclerViewPL2.setItemAnimator(new DefaultItemAnimator());

            adapter2.setHc11(districtDynamics.get(position).getPl());
            holder.recyclerViewPL2.setAdapter(adapter2);

            // Every bind starts collapsed with both "more" buttons hidden, so a recycled row never
            // keeps another post's expanded state.
            holder.recyclerViewPL.setVisibility(View.VISIBLE);
            holder.recyclerViewPL2.setVisibility(View.GONE);
            holder.morePL.setVisibility(View.GONE);
            holder.morePL2.setVisibility(View.GONE);

            // With four or more comments, the more button shows how many are not in the collapsed
            // list, which is the total minus three. For example, 7 comments gives "更多评论(4)". With
            // fewer than four there is no button.
            if (districtDynamics.get(position).getPl().size() >= 4) {
                holder.morePL.setVisibility(View.VISIBLE);
                holder.morePL.setText("更多评论(" + (districtDynamics.get(position).getPl().size() - 3) + ")");
            }

            //展开/收起全部评论
            RxView.clicks(holder.morePL).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // Expanding swaps in the full list and shows the collapse button.
                            // throttleFirst drops any further taps within 500 ms of the first one.
                            holder.recyclerViewPL.setVisibility(View.GONE);
                            holder.recyclerViewPL2.setVisibility(View.VISIBLE);
                            holder.morePL.setVisibility(View.GONE);
                            holder.morePL2.setVisibility(View.VISIBLE);
                        }
                    });
            // Collapsing restores the short list and its more button. This also runs for posts
            // with fewer than four comments, but there the collapse button is never made visible.
            RxView.clicks(holder.morePL2).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            holder.recyclerViewPL.setVisibility(View.VISIBLE);
                            holder.recyclerViewPL2.setVisibility(View.GONE);
                            holder.morePL.setVisibility(View.VISIBLE);
                            holder.morePL2.setVisibility(View.GONE);
                        }
                    });
            // The picture grid always has three columns. The four-picture case below relies on
            // that to lay out two pictures per row.
            holder.recyclerView.setNumColumns(3);
            businessCircleImgaeAdapter = new BusinessCircleImgaeAdapter(mActivity);

            //当图片是四张时，在第三格插入空位，排成两行各两张
            if (districtDynamics.get(position).getPic().size() == 4) {
                // The null is inserted into the bean's own list, so the post now holds five
                // entries, with the null as its third. The grid adapter is given that same list.
                holder.picC.setVisibility(View.VISIBLE);
                holder.iv06.setVisibility(View.GONE);
                holder.recyclerView.setVisibility(View.VISIBLE);
                districtDynamics.get(position).getPic().add(2, null);
                businessCircleImgaeAdapter.setHc2(null);
                businessCircleImgaeAdapter.setStoreId(null, null);
                businessCircleImgaeAdapter.setStoreId(districtDynamics.get(position).getStore_id(), districtDynamics.get(position).getDynamic_id());
                businessCircleImgaeAdapter.setHc2(districtDynamics.get(position).getPic());
                holder.recyclerView.setAdapter(businessCircleImgaeAdapter);
            } else if (districtDynamics.get(position).getPic().size() == 1) {
                // A single picture is drawn large in iv06 instead of the grid. If its URL is
                // empty, the whole picture area is hidden.
                if (!TextUtils.isEmpty(districtDynamics.get(position).getPic().get(0).getPics())) {
                    //如果只有一张图片，样式改为长样式
                    holder.picC.setVisibility(View.VISIBLE);
                    holder.iv06.setVisibility(View.VISIBLE);
                    holder.recyclerView.setVisibility(View.GONE);
                    // Picasso loads the URL through CropSquareTransformation, which scales it
                    // within fixed bounds, shows the placeholder while loading and skips the
                    // fade-in.
                    Picasso.with(mActivity).load(districtDynamics.get(position).getPic().get(0).getPics()).transform(new CropSquareTransformation()).placeholder(R.mipmap.zw2).noFade().into(holder.iv06);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(districtDynamics.get(position).getPic().get(0).getPics());
                    holder.iv06.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On a tap, a store info request is started on a new thread and its
                            // reply is ignored. The viewer opens right away without waiting for
                            // it.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    new PostStoreInfo_Conn("1",
                                            districtDynamics.get(position).getStore_id(), EvanApp.SJPreferences.readJingDu(),
                                            EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(),
                                            districtDynamics.get(position).getDynamic_id(), new AsyCallBack<StoreInfoBean>() {
                                        @Override
                                        public void onSuccess(String toast, int type, StoreInfoBean t) throws Exception {
                                            super.onSuccess(toast, type, t);
                                        }

                                        @Override
                                        public void onFail(String toast, int type) throws Exception {
                                            super.onFail(toast, type);
                                        }
                                    }).execute(mActivity);
                                }
                            }).start();

                            // The viewer gets a list with one URL and starts at index 0.
                            Intent intent = new Intent(mActivity, ImageeyeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("list", list);
                            bundle.putInt("position", 0);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                        }
                    });

                } else {
                    // This hides the grid too, because a recycled row may have left it visible.
                    holder.picC.setVisibility(View.GONE);
                    holder.iv06.setVisibility(View.GONE);
                    holder.recyclerView.setVisibility(View.GONE);
                }
            } else if (districtDynamics.get(position).getPic().size() == 0) {
                // With no pictures the large image, the container and the grid are all hidden.
                holder.iv06.setVisibility(View.GONE);
                holder.picC.setVisibility(View.GONE);
                holder.recyclerView.setVisibility(View.GONE);
            } else {
                // Two, three, or five or more pictures go straight into the three-column grid with
                // no spacer. A list that already gained a spacer on an earlier bind also ends up
                // here.
                holder.picC.setVisibility(View.VISIBLE);
                holder.iv06.setVisibility(View.GONE);
                holder.recyclerView.setVisibility(View.VISIBLE);
                businessCircleImgaeAdapter.setHc2(null);
                businessCircleImgaeAdapter.setStoreId(null, null);
                businessCircleImgaeAdapter.setHc2(districtDynamics.get(position).getPic());
                businessCircleImgaeAdapter.setStoreId(districtDynamics.get(position).getStore_id(), districtDynamics.get(position).getDynamic_id());
                holder.recyclerView.setAdapter(businessCircleImgaeAdapter);
            }
            //点击图片查看大图
            holder.recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int repol, long id) {
                    // Taps are handled only when the post's list does not hold exactly five
                    // entries. A list that has had the spacer inserted for four pictures holds
                    // five, so taps on it open nothing.
                    List<BusinessDistrictBean.DynamicBean.PicBean> pic = districtDynamics.get(position).getPic();
                    if (pic.size() != 5) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                new PostStoreInfo_Conn("1",
                                        districtDynamics.get(position).getStore_id(), EvanApp.SJPreferences.readJingDu(),
                                        EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(),
                                        districtDynamics.get(position).getDynamic_id(), new AsyCallBack<StoreInfoBean>() {
                                    @Override
                                    public void onSuccess(String toast, int type, StoreInfoBean t) throws Exception {
                                        super.onSuccess(toast, type, t);
                                    }

                                    @Override
                                    public void onFail(String toast, int type) throws Exception {
                                        super.onFail(toast, type);
                                    }
                                }).execute(mActivity);
                            }
                        }).start();


                        // Every entry's URL is copied in order, and the tapped grid index becomes
                        // the viewer's start position. For example, tapping the second of three
                        // pictures opens at index 1.
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < districtDynamics.get(position).getPic().size(); i++) {
                            list.add(districtDynamics.get(position).getPic().get(i).getPics());
                        }
                        Intent intent = new Intent(mActivity, ImageeyeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("list", list);
                        bundle.putInt("position", repol);
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    }

                }
            });

            holder.pingLunTx.setTag(position);
            //评论模块删除
            adapter.setOnItemClickLitener(new PingLunNewAdapter.ItemClickListener() {
                @Override
                public void OnClick(String i,String plId, int pos, View view, String name) {
                    // A delete tap in the collapsed list reports the post id, the comment index,
                    // the strings passed by the comment adapter, the comment button and the
                    // comment list. In this branch the comment index is passed both as pos and as
                    // evenpos.
                    mOnItemClickLitener.OnPlDeleImg(districtDynamics.get(position).getDynamic_id(), pos,i,plId, holder.pingLunTx, name, districtDynamics.get(position).getPl(), pos);
                }

                @Override
                public void OnClick2(String i,String plId, int pos, View view, String name) {
                }
            });
            holder.pingLunTx.setTag(position);
            //评论模块删除
            adapter2.setOnItemClickLitener(new PingLunNewAdapter.ItemClickListener() {
                @Override
                public void OnClick(String i,String plId, int pos, View view, String name) {
                }

                @Override
                public void OnClick2(String i,String plId, int pos, View view, String name) {
                    // The full list reports through OnClick2 instead of OnClick, but forwards the
                    // same arguments to the same host method.
                    mOnItemClickLitener.OnPlDeleImg(districtDynamics.get(position).getDynamic_id(), pos, i,plId,holder.pingLunTx, name, districtDynamics.get(position).getPl(), pos);
                }
            });
        } else if (searchDynamics != null && searchDynamics.size() > 0) {
            // The search branch mirrors the district branch with BusinessSearchData beans. It
            // differs in keyword highlighting, toggle labels, toasts, emoji dismissal and the
            // second set of listener methods.
            final DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

            int fav_type = searchDynamics.get(position).getFav_type();
            if (fav_type == 0) {
                holder.collectIcon.setSelected(false);
            } else if (fav_type == 1) {

                holder.collectIcon.setSelected(true);
            }
            int is_zan = searchDynamics.get(position).getIs_zan();
            if (is_zan == 0) {
                holder.zanIv.setSelected(false);
            } else {
                holder.zanIv.setSelected(true);
            }
            String user_id = searchDynamics.get(position).getUser_id();
            if (EvanApp.SJPreferences.readUID().equals(user_id)) {
                holder.delTx.setVisibility(View.VISIBLE);
            } else {
                holder.delTx.setVisibility(View.GONE);
            }


            ImageLoader.getInstance().displayImage(searchDynamics.get(position).getLogo(), holder.iconPic, options, new SimpleImageLoadingListener() {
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

            // The store title is converted through FaceUtil and then highlighted in red where it
            // matches keyWord. The district branch shows its title as plain text.
            holder.storeName.setText(KeyWordUtils.matcherSearchTitle(Color.RED, FaceUtil.getInstace(mActivity).getExpressionString(mActivity, searchDynamics.get(position).getStore_title().trim()), keyWord));
            holder.seeTx.setText(searchDynamics.get(position).getLc_browse());
            holder.zanTx.setText(searchDynamics.get(position).getZan_num());
            holder.timeTx.setText(searchDynamics.get(position).getTime());
            if (!TextUtils.isEmpty(searchDynamics.get(position).getContent().trim())) {
                // The collapsed and expanded views both carry the highlighted text, so matches
                // stay marked in either state.
                holder.goodTx1.setText(KeyWordUtils.matcherSearchTitle(Color.RED, FaceUtil.getInstace(mActivity).getExpressionString(mActivity, searchDynamics.get(position).getContent().trim()), keyWord));


                holder.goodTx1.setVisibility(View.VISIBLE);
                holder.goodTx2.setVisibility(View.GONE);

                holder.goodTx2.setText(KeyWordUtils.matcherSearchTitle(Color.RED, FaceUtil.getInstace(mActivity).getExpressionString(mActivity, searchDynamics.get(position).getContent().trim()), keyWord));

                holder.goodTx1.post(new Runnable() {
                    @Override
                    public void run() {
                        // This branch labels the toggle "展开" instead of "全文". The click handler
                        // below compares against the same label.
                        if (holder.goodTx1.getLineCount() >= 7) {
                            holder.goodsMore.setVisibility(View.VISIBLE);
                            holder.goodsMore.setText("展开");
                            holder.goodsMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (holder.goodsMore.getText().equals("展开")) {
                                        //展开全文
                                        holder.goodsMore.setText("收起");
                                        holder.goodTx2.setVisibility(View.VISIBLE);
                                        holder.goodTx1.setVisibility(View.GONE);
                                    } else {
                                        //收起
                                        holder.goodsMore.setText("展开");
                                        holder.goodTx2.setVisibility(View.GONE);
                                        holder.goodTx1.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        } else {
                            holder.goodsMore.setVisibility(View.GONE);
                            holder.goodTx1.setVisibility(View.VISIBLE);
                            holder.goodTx2.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                holder.goodTx1.setVisibility(View.GONE);
                holder.goodTx2.setVisibility(View.GONE);
                holder.goodsMore.setVisibility(View.GONE);
            }


            holder.iconPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnClickToStore(searchDynamics.get(position).getStore_id(), searchDynamics.get(position).getDynamic_id());
                }
            });
            holder.storeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnClickToStore(searchDynamics.get(position).getStore_id(), searchDynamics.get(position).getDynamic_id());
                }
            });
            //点赞
            holder.zanLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (EvanApp.SJPreferences.readUID().equals("-1")) {
                        ToastUtils.show(mActivity, "请登录");
                    } else {

                        new PostSanQiDianZan_conn(searchDynamics.get(position).getDynamic_id(), EvanApp.SJPreferences.readUID(), new AsyCallBack<PostSanQiDianZan_conn.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostSanQiDianZan_conn.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                if (info != null && info.status == 1) {
                                    boolean selected = holder.zanIv.isSelected();
                                    if (selected) {
                                        holder.zanIv.setSelected(false);
                                    } else {
                                        holder.zanIv.setSelected(true);
                                    }
                                    holder.zanTx.setText(info.num);
                                    searchDynamics.get(position).setIs_zan(selected ? 0 : 1);
                                    searchDynamics.get(position).setZan_num(info.num);
                                    // Unlike the district branch, success shows the connection's
                                    // fixed toast, not the server's message.
                                    ToastUtils.show(mActivity, PostSanQiDianZan_conn.TOAST);
                                } else {
                                    ToastUtils.show(mActivity, PostSanQiDianZan_conn.TOAST);
                                }
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                                ToastUtils.show(mActivity, PostSanQiDianZan_conn.TOAST);
                            }
                        }).execute(mActivity);
                    }
                }
            });

            holder.pingLunTx.setTag(position);
            //评论
            holder.pingLunTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (EvanApp.SJPreferences.readUID().equals("-1")) {
                        ToastUtils.show(mActivity, "请登录");
                    } else {
                        // Comments in search results go to OnDtPl2, which takes the search bean's
                        // comment type.
                        mOnItemClickLitener.OnDtPl2(searchDynamics.get(position).getDynamic_id(),
                                position, "", "", holder.pingLunTx, searchDynamics.get(position).getPl());

                    }


                }
            });
            //点击item 通知隐藏表情面板
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row background here only notifies the host through
                    // OndimissImgEmoji and does not touch the keyboard.
                    mOnItemClickLitener.OndimissImgEmoji();
                }
            });
            //删除条目点击
            holder.delTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EvanApp.SJPreferences.readUID().equals("-1")) {
                        ToastUtils.show(mActivity, "请登录");
                    } else {
                        mOnItemClickLitener.OnDtDeleTx(searchDynamics.get(position).getDynamic_id(), position);
                    }
                }
            });
            //收藏/取消收藏
            holder.collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (EvanApp.SJPreferences.readUID().equals("-1")) {
                        ToastUtils.show(mActivity, "请登录");
                    } else {
                        final boolean selected = holder.collectIcon.isSelected();
                        String type;
                        if (selected == true) {
                            type = "1";
                        } else {
                            type = "0";
                        }
                        // This uses the same request and status mapping as the district branch:
                        // "1"/"3" select, "4"/"5" clear, and anything else leaves the icon
                        // unchanged.
                        new PostBusinessCollect_conn(EvanApp.SJPreferences.readUID(), searchDynamics.get(position).getStore_id(), "dtfav_store", type, new AsyCallBack<PostBusinessCollect_conn.Info>() {
                            @Override
                            public void onStart(int type) throws Exception {
                                super.onStart(type);
                            }

                            @Override
                            public void onSuccess(String toast, int type, PostBusinessCollect_conn.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                if (info.status.equals("1")) {
                                    holder.collectIcon.setSelected(true);
                                }
                                if (info.status.equals("2")) {

                                }
                                if (info.status.equals("3")) {
                                    holder.collectIcon.setSelected(true);
                                }
                                if (info.status.equals("4")) {
                                    holder.collectIcon.setSelected(false);
                                }
                                if (info.status.equals("5")) {
                                    holder.collectIcon.setSelected(false);
                                }
                                searchDynamics.get(position).setFav_type(holder.collectIcon.isSelected() ? 1 : 0);
                                ToastUtils.show(mActivity, PostBusinessCollect_conn.TOAST);
                            }

                            @Override
                            public void onFail(String toast, int type)
                                    throws Exception {
                                super.onFail(toast, type);
                                ToastUtils.show(mActivity, PostBusinessCollect_conn.TOAST);

                            }
                        }).execute(mActivity);
                    }

                }
            });

            //评论列表（收起状态）
            adapter = new PingLunNewAdapter(mActivity);
            mLayoutManager = new LinearLayoutManager(mActivity);//设置布局管理
            holder.recyclerViewPL.setLayoutManager(mLayoutManager);
            holder.recyclerViewPL.setHasFixedSize(true);//设置高度固定

            holder.recyclerViewPL.setItemAnimator(new DefaultItemAnimator());

            // The search lists are fed through setHc3 and setHc33, the search-bean counterparts of
            // the district setters.
            adapter.setHc3(searchDynamics.get(position).getPl());
            holder.recyclerViewPL.setAdapter(adapter);

            //评论列表所有条
            adapter2 = new PingLunNewAdapter(mActivity);
            mLayoutManager2 = new LinearLayoutManager(mActivity);//设置布局管理
            holder.recyclerViewPL2.setLayoutManager(mLayoutManager2);
            holder.recyclerViewPL2.setHasFixedSize(true);//设置高度固定

            holder.recyclerViewPL2.setItemAnimator(new DefaultItemAnimator());

            adapter2.setHc33(searchDynamics.get(position).getPl());
            holder.recyclerViewPL2.setAdapter(adapter2);

            holder.recyclerViewPL.setVisibility(View.VISIBLE);
            holder.recyclerViewPL2.setVisibility(View.GONE);
            holder.morePL.setVisibility(View.GONE);
            holder.morePL2.setVisibility(View.GONE);

            if (searchDynamics.get(position).getPl().size() >= 4) {
                holder.morePL.setVisibility(View.VISIBLE);
                holder.morePL.setText("更多评论(" + (searchDynamics.get(position).getPl().size() - 3) + ")");
            }

            //展开/收起全部评论
            RxView.clicks(holder.morePL).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            holder.recyclerViewPL.setVisibility(View.GONE);
                            holder.recyclerViewPL2.setVisibility(View.VISIBLE);
                            holder.morePL.setVisibility(View.GONE);
                            holder.morePL2.setVisibility(View.VISIBLE);

                        }
                    });
            RxView.clicks(holder.morePL2).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            holder.recyclerViewPL.setVisibility(View.VISIBLE);
                            holder.recyclerViewPL2.setVisibility(View.GONE);
                            holder.morePL.setVisibility(View.VISIBLE);
                            holder.morePL2.setVisibility(View.GONE);

                        }
                    });
            holder.recyclerView.setNumColumns(3);
            businessCircleImgaeAdapter = new BusinessCircleImgaeAdapter(mActivity);

            // The spacer insert here also changes searchDynamics in place, leaving five entries
            // with a null at index 2, and those go to the grid through setHc4.
            if (searchDynamics.get(position).getPic().size() == 4) {
                holder.picC.setVisibility(View.VISIBLE);
                holder.iv06.setVisibility(View.GONE);
                holder.recyclerView.setVisibility(View.VISIBLE);
                searchDynamics.get(position).getPic().add(2, null);
                businessCircleImgaeAdapter.setHc4(null);
                businessCircleImgaeAdapter.setStoreId(null, null);
                businessCircleImgaeAdapter.setHc4(searchDynamics.get(position).getPic());
                businessCircleImgaeAdapter.setStoreId(searchDynamics.get(position).getStore_id(), searchDynamics.get(position).getDynamic_id());
                holder.recyclerView.setAdapter(businessCircleImgaeAdapter);
            } else if (searchDynamics.get(position).getPic().size() == 1) {
                // Here the single-picture views are made visible before the URL is checked. With
                // an empty URL they are hidden again.
                holder.picC.setVisibility(View.VISIBLE);
                // The grid is hidden before the URL check, so when the URL is empty only the
                // container and the image need hiding.
                holder.iv06.setVisibility(View.VISIBLE);
                holder.recyclerView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(searchDynamics.get(position).getPic().get(0).getPics())) {
                    Picasso.with(mActivity).load(searchDynamics.get(position).getPic().get(0).getPics()).transform(new CropSquareTransformation()).placeholder(R.mipmap.zw2).noFade().into(holder.iv06);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(searchDynamics.get(position).getPic().get(0).getPics());
                    holder.iv06.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    new PostStoreInfo_Conn("1",
                                            searchDynamics.get(position).getStore_id(), EvanApp.SJPreferences.readJingDu(),
                                            EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(),
                                            searchDynamics.get(position).getDynamic_id(), new AsyCallBack<StoreInfoBean>() {
                                        @Override
                                        public void onSuccess(String toast, int type, StoreInfoBean t) throws Exception {
                                            super.onSuccess(toast, type, t);
                                        }

                                        @Override
                                        public void onFail(String toast, int type) throws Exception {
                                            super.onFail(toast, type);
                                        }
                                    }).execute(mActivity);
                                }
                            }).start();
                            Intent intent = new Intent(mActivity, ImageeyeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("list", list);
                            bundle.putInt("position", 0);
                            intent.putExtras(bundle);
                            mActivity.startActivity(intent);
                        }
                    });
                } else {
                    holder.picC.setVisibility(View.GONE);
                    holder.iv06.setVisibility(View.GONE);
                }
            } else if (searchDynamics.get(position).getPic().size() == 0) {
                holder.picC.setVisibility(View.GONE);
                holder.iv06.setVisibility(View.GONE);
                holder.recyclerView.setVisibility(View.GONE);
            } else {
                holder.picC.setVisibility(View.VISIBLE);
                holder.iv06.setVisibility(View.GONE);
                holder.recyclerView.setVisibility(View.VISIBLE);
                // The same list object is handed to the grid adapter, so changes to the bean's
                // list also reach what the grid reads.
                List<BusinessSearchData.DynamicBean.PicBean> pic = searchDynamics.get(position).getPic();
                businessCircleImgaeAdapter.setHc4(null);
                businessCircleImgaeAdapter.setStoreId(null, null);
                businessCircleImgaeAdapter.setHc4(pic);
                businessCircleImgaeAdapter.setStoreId(searchDynamics.get(position).getStore_id(), searchDynamics.get(position).getDynamic_id());
                holder.recyclerView.setAdapter(businessCircleImgaeAdapter);
            }
            //点击图片查看大图
            holder.recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int repol, long id) {
                    // As in the district branch, taps are ignored on five-entry lists. Otherwise
                    // every entry's URL goes to the viewer, starting at the tapped index.
                    List<BusinessSearchData.DynamicBean.PicBean> pic = searchDynamics.get(position).getPic();
                    if (pic.size() != 5) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                new PostStoreInfo_Conn("1",
                                        searchDynamics.get(position).getStore_id(), EvanApp.SJPreferences.readJingDu(),
                                        EvanApp.SJPreferences.readWeiDu(), EvanApp.SJPreferences.readCityTx(),
                                        searchDynamics.get(position).getDynamic_id(), new AsyCallBack<StoreInfoBean>() {
                                    @Override
                                    public void onSuccess(String toast, int type, StoreInfoBean t) throws Exception {
                                        super.onSuccess(toast, type, t);
                                    }

                                    @Override
                                    public void onFail(String toast, int type) throws Exception {
                                        super.onFail(toast, type);
                                    }
                                }).execute(mActivity);
                            }
                        }).start();

                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < pic.size(); i++) {
                            list.add(pic.get(i).getPics());
                        }
                        Intent intent = new Intent(mActivity, ImageeyeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("list", list);
                        bundle.putInt("position", repol);
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    }

                }
            });

            holder.pingLunTx.setTag(position);
            //评论模块删除
            adapter.setOnItemClickLitener(new PingLunNewAdapter.ItemClickListener() {
                @Override
                public void OnClick(String i,String plId, int pos, View view, String name) {
                    // In search results, the row position is sent as pos and the comment index as
                    // evenpos, unlike the district branch, which sends the comment index for both.
                    mOnItemClickLitener.OnPlDeleImg2(searchDynamics.get(position).getDynamic_id(), position,i,plId, holder.pingLunTx, name, searchDynamics.get(position).getPl(), pos);
                }

                @Override
                public void OnClick2(String i,String plId, int pos, View view, String name) {
                }
            });
            holder.pingLunTx.setTag(position);
            //评论模块删除
            adapter2.setOnItemClickLitener(new PingLunNewAdapter.ItemClickListener() {
                @Override
                public void OnClick(String i,String plId, int pos, View view, String name) {
                }

                @Override
                public void OnClick2(String i,String plId, int pos, View view, String name) {
                    mOnItemClickLitener.OnPlDeleImg2(searchDynamics.get(position).getDynamic_id(), position, i,plId,holder.pingLunTx, name, searchDynamics.get(position).getPl(), pos);
                }
            });
        }

    }

    /**
     * Replaces the district list and redraws every row. Because a non-empty district list takes
     * priority, search results set earlier stay hidden until this list is null or empty.
     */
    public void setData(List<BusinessDistrictBean.DynamicBean> districtDynamics) {
        this.districtDynamics = districtDynamics;
        notifyDataSetChanged();
    }

    /**
     * Replaces the search list and redraws every row. The search rows only appear while
     * districtDynamics is null or empty.
     */
    public void setData3(List<BusinessSearchData.DynamicBean> searchDynamics) {
        this.searchDynamics = searchDynamics;
        notifyDataSetChanged();
    }

    /**
     * Uses the same priority as onBindViewHolder: a non-empty district list gives its size,
     * otherwise a non-empty search list gives its size, and otherwise there are no rows.
     */
    @Override
    public int getItemCount() {
        if (districtDynamics != null && districtDynamics.size() > 0) {
            return districtDynamics.size();
        }else if (searchDynamics != null && searchDynamics.size() > 0) {
            return searchDynamics.size();
        } else {
            return 0;
        }
    }


    /**
     * Looks up every child view once per inflated row. It also stores the row view in the
     * adapter's itemview field, which therefore holds the most recently created row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private XCRoundRectImageView iconPic;
        private TextView storeName;
        private ImageView collectIcon;
        private RelativeLayout picC;
        private TextView timeTx;
        private TextView seeTx;
        private TextView zanTx;
        private TextView delTx;
        private ImageView pingLunTx;
        private LinearLayout zanLL;
        private ImageView zanIv;
        private RecyclerView recyclerViewPL;
        private RecyclerView recyclerViewPL2;
        private HomeGridView recyclerView;
        private ImageView iv06;
        private LinearLayout ll;
        private TextView morePL;
        private TextView morePL2;
        private TextView goodTx1;
        private TextView goodTx2;
        private TextView goodsMore;

        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            iconPic = (XCRoundRectImageView) itemView.findViewById(R.id.icon_pic);
            storeName = (TextView) itemView.findViewById(R.id.store_name);
            collectIcon = (ImageView) itemView.findViewById(R.id.collect_icon);
            picC = (RelativeLayout) itemView.findViewById(R.id.pic_c);
            timeTx = (TextView) itemView.findViewById(R.id.tiem_tx);
            seeTx = (TextView) itemView.findViewById(R.id.see_tx);
            zanTx = (TextView) itemView.findViewById(R.id.zan_tx);
            delTx = (TextView) itemView.findViewById(R.id.del_tx);
            pingLunTx = (ImageView) itemView.findViewById(R.id.pinglun_tx);
            zanLL = (LinearLayout) itemView.findViewById(R.id.zan_ll);
            zanIv = (ImageView) itemView.findViewById(R.id.zan_iv);
            recyclerViewPL = (RecyclerView) itemView.findViewById(R.id.recycler_pinglun);
            recyclerViewPL2 = (RecyclerView) itemView.findViewById(R.id.recycler_pinglun2);
            recyclerView = (HomeGridView) itemView.findViewById(R.id.busin_pic_list);
            iv06 = (ImageView) itemView.findViewById(R.id.iv_06);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            morePL = (TextView) itemView.findViewById(R.id.pinglun_more);
            morePL2 = (TextView) itemView.findViewById(R.id.pinglun_more2);
            goodTx1 = (TextView) itemView.findViewById(R.id.good_tx1);
            goodTx2 = (TextView) itemView.findViewById(R.id.good_tx2);
            goodsMore = (TextView) itemView.findViewById(R.id.good_tv_click);
        }


    }

    /**
     * Must be called before users tap: every row's buttons call this listener without any checks.
     */
    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    /**
     * Callbacks the host implements for actions the adapter hands off. These cover store
     * navigation, comment input, post deletion, comment deletion and emoji dismissal, with one
     * method per bean type where a comment list is passed.
     */
    public interface ItemClickListener {
        void OnZanImg(String id);

        void OnPlDeleImg(String id, int pos, String buid, String plid,View x, String name, List<BusinessDistrictBean.DynamicBean.PlBean> pl, int evenpos);
        void OnPlDeleImg2(String id, int pos,String buid, String plid, View x, String name, List<BusinessSearchData.DynamicBean.PlBean> pl, int evenpos);

        void OnClick(String id, String dynamicId);

        void OnClickToStore(String id, String dynamicId);


        void OnDtPl(String id, int pos, String buid, String plId, View v, List<BusinessDistrictBean.DynamicBean.PlBean> pl);

        void OnDtPl2(String id, int pos, String buid, String plId, View v, List<BusinessSearchData.DynamicBean.PlBean> pl);

        void OnDtDeleTx(String id, int pos);

        void OnCollStore(String id);

        void OndimissImgEmoji();
    }

    /**
     * Picasso transformation that scales the picture to fit fixed size limits while keeping its
     * aspect ratio. It does not crop. Landscape pictures are limited by height and width, and
     * portrait or square pictures by width and height.
     */
    private class CropSquareTransformation implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {

            int desiredWidth = DensityUtil.dip2px(mActivity, 161);
            int desiredHeight = DensityUtil.dip2px(mActivity, 161);
            int image_w;
            int image_h;
            double W_H_ratio;
            Bitmap result = source;
            // A zero width or height is returned untouched. This guard also keeps the ratio
            // divisions below from dividing by zero.
            if (source.getWidth() == 0 || source.getHeight() == 0) {
                return source;
            }
            // A picture wider than tall goes here. Square pictures take the portrait path below.
            if (source.getWidth() > source.getHeight()) {
                // Large landscape pictures are sized to the desired height, with the width capped.
                // For example, if the three bounds come out as 161, 200 and 300 pixels, a 400x100
                // source has ratio 4, so the first result is 644x161. The width cap then gives
                // 200x50.
                if (source.getHeight() >= desiredHeight || source.getWidth() > DensityUtil.dip2px(mActivity, 200)) {
                    // 按设置的高度等比缩放，宽度超过上限时按宽度上限重新计算高度
                    W_H_ratio = 1.0 * source.getWidth() / source.getHeight();
                    image_h = desiredHeight;
                    image_w = (int) (image_h * W_H_ratio);
                    if (image_w > DensityUtil.dip2px(mActivity, 200)) {
                        image_w = DensityUtil.dip2px(mActivity, 200);
                        image_h = (int) (image_w / W_H_ratio);
                    }
                    // Int truncation can shrink a very thin picture to zero pixels. For example,
                    // ratio 500 with width 200 gives height 0. The source is then kept, because
                    // createScaledBitmap rejects zero sizes.
                    if (image_w == 0 || image_h == 0) {
                        return source;
                    }
                    result = Bitmap.createScaledBitmap(source,
                            image_w, image_h, false);

                } else {
                    // Small landscape pictures are scaled up to the desired height with no width
                    // cap. For example, 100x50 with a 161-pixel height becomes 322x161.
                    W_H_ratio = 1.0 * source.getWidth() / source.getHeight();
                    image_h = desiredHeight;
                    image_w = (int) (image_h * W_H_ratio);
                    result = Bitmap.createScaledBitmap(source,
                            image_w, image_h, false);
                }
            } else {
                // Large portrait pictures are sized to the desired width, with the height capped.
                // For example, with bounds of 161 and 300 pixels, a 100x600 source first becomes
                // 161x966 and is then capped to 50x300.
                if (source.getWidth() >= desiredWidth || source.getHeight() > DensityUtil.dip2px(mActivity, 300)) {
                    // 按设置的宽度等比缩放，高度超过上限时按高度上限重新计算宽度
                    W_H_ratio = 1.0 * source.getHeight() / source.getWidth();
                    image_w = desiredWidth;
                    image_h = (int) (W_H_ratio * image_w);
                    if (image_h > DensityUtil.dip2px(mActivity, 300)) {
                        image_h = DensityUtil.dip2px(mActivity, 300);
                        image_w = (int) (image_h / W_H_ratio);
                    }
                    if (image_w == 0 || image_h == 0) {
                        return source;
                    }
                    result = Bitmap.createScaledBitmap(source,
                            image_w, image_h, false);
                } else {
                    // Small portrait or square pictures are scaled up to the desired width with no
                    // height cap. For example, 80x120 with a 161-pixel width becomes 161x241.
                    W_H_ratio = 1.0 * source.getHeight() / source.getWidth();
                    image_w = desiredWidth;
                    image_h = (int) (W_H_ratio * image_w);
                    result = Bitmap.createScaledBitmap(source,
                            image_w, image_h, false);
                }

            }

//        设置完大小后，再将原来的bitmap释放
            if (result != source) {
                // Picasso requires a transformation that returns a new bitmap to recycle the input
                // itself. When no resize happened, the source is returned and must stay alive.
                source.recycle();
            }

            return result;
        }

        @Override
        public String key() {
            return "desiredWidth desiredHeight";
        }
    }

    /**
     * Rebinds the row at position, which gives it fresh comment adapters over its own comment
     * list.
     */
    public void setSx(int position) {
        notifyItemChanged(position);
    }

    private void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏键盘
     */
    private void missKeyboard(View view) {
        // Hides the soft keyboard using the given view's window token. It needs a view attached to
        // a window. The flag 0 adds no extra hide conditions.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
