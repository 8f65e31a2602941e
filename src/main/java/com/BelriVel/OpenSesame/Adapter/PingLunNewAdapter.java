/*
 * Shows rows from one of six PlBean lists in a RecyclerView; each list has its own setter, and
 * every setter refreshes the whole adapter. getItemCount and onBindViewHolder check the lists in
 * the same fixed order: districtComments, dynamicComments, searchComments, districtCommentsAlt,
 * searchCommentsAlt, dynamicCommentsAlt. Both use the first list that is non-null and non-empty,
 * so the row count and the bound data always come from the same source. The first three sources
 * show at most three rows and report taps through ItemClickListener.OnClick. The three Alt sources
 * show every row and report taps through OnClick2. Each row loads an avatar with Universal Image
 * Loader, fills its time, content and name text, and acts on a tap only when the UID read from
 * EvanApp.SJPreferences is not "-1".
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.BusinessDistrictBean;
import com.BelriVel.OpenSesame.GsonBean.BusinessSearchData;
import com.BelriVel.OpenSesame.GsonBean.DongTaiInfoBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.faceView.FaceUtil;
import com.BelriVel.OpenSesame.views.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class PingLunNewAdapter extends RecyclerView.Adapter<PingLunNewAdapter.ViewHolder> {
    /**
     * Every click handler calls this without a null check, so it must be set before a row is
     * tapped whose Pluid, Pl_id and Plname are all non-empty.
     */
    private ItemClickListener mOnItemClickLitener;//事件监听
    /**
     * First in priority. While it is non-null and non-empty, every other list is ignored by both
     * getItemCount and onBindViewHolder, and only its first three items are shown.
     */
    private List<BusinessDistrictBean.DynamicBean.PlBean> districtComments ;
    /**
     * Second in priority. It is used only when districtComments is null or empty, and it is capped
     * at three rows.
     */
    private List<DongTaiInfoBean.DynamicBean.PlBean> dynamicComments ;
    /**
     * Third in priority. It is used only when both lists above are null or empty, and it is capped
     * at three rows.
     */
    private List<BusinessSearchData.DynamicBean.PlBean> searchComments ;

    /**
     * The Alt lists are consulted only after all three primary lists are null or empty. Their
     * order is districtCommentsAlt, then searchCommentsAlt, then dynamicCommentsAlt, which differs
     * from the field order here. They are shown in full, and taps on them go to OnClick2.
     */
    private List<BusinessDistrictBean.DynamicBean.PlBean> districtCommentsAlt ;
    private List<DongTaiInfoBean.DynamicBean.PlBean> dynamicCommentsAlt ;
    private List<BusinessSearchData.DynamicBean.PlBean> searchCommentsAlt ;


    /**
     * Used to inflate rows, to get the FaceUtil instance for content text, and as the context for
     * the login toast.
     */
    private Activity mActivity;

    /**
     * Every list starts as null, so getItemCount returns 0 until a setter supplies a non-empty
     * list.
     */
    public PingLunNewAdapter(Activity activity){
        mActivity=activity;
    }

    /**
     * The list is stored as given. Setting one list does not clear the others, so a newly set list
     * is shown only if every list ahead of it in the priority order is null or empty. Passing null
     * or an empty list makes this source skipped. notifyDataSetChanged makes the RecyclerView ask
     * for the count again and rebind every visible row.
     */
    public void setHc(List<BusinessDistrictBean.DynamicBean.PlBean> districtComments) {
        this.districtComments = districtComments;
        notifyDataSetChanged();
    }

    /**
     * Same as setHc, but for the Alt source. It is shown only when all three primary lists are
     * null or empty, and it is shown without the three-row cap.
     */
    public void setHc11(List<BusinessDistrictBean.DynamicBean.PlBean> districtCommentsAlt) {
        this.districtCommentsAlt = districtCommentsAlt;
        notifyDataSetChanged();
    }

    /**
     * Stores the second-priority list. It takes effect only while districtComments is null or
     * empty.
     */
    public void setHc2(List<DongTaiInfoBean.DynamicBean.PlBean> dynamicComments) {
        this.dynamicComments = dynamicComments;
        notifyDataSetChanged();
    }

    /**
     * Stores the Alt list that is checked last. It is shown only when all five other lists are
     * null or empty.
     */
    public void setHc22(List<DongTaiInfoBean.DynamicBean.PlBean> dynamicCommentsAlt) {
        this.dynamicCommentsAlt = dynamicCommentsAlt;
        notifyDataSetChanged();
    }

    /**
     * Stores the third-priority list. It takes effect only while districtComments and
     * dynamicComments are both null or empty.
     */
    public void setHc3(List<BusinessSearchData.DynamicBean.PlBean> searchComments) {
        this.searchComments = searchComments;
        notifyDataSetChanged();
    }

    /**
     * Stores the Alt list that is checked second among the Alt lists, after districtCommentsAlt.
     */
    public void setHc33(List<BusinessSearchData.DynamicBean.PlBean> searchCommentsAlt) {
        this.searchCommentsAlt = searchCommentsAlt;
        notifyDataSetChanged();
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout parameters
        // without adding it. RecyclerView adds the row itself, and attaching it here as well would
        // give the view two parents.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pinglun_item_view,parent,false);
        // The inflated row goes to the application-wide scaleScreenHelper once, when the holder is
        // created. It is not passed again on each bind, and this happens before the holder looks
        // up its child views.
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        ViewHolder holder = new ViewHolder(view) ;
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The options are rebuilt on every bind. resetViewBeforeLoading(false) leaves the previous
        // bitmap on a recycled icon while the new one loads. RGB_565 stores 2 bytes per pixel
        // instead of the 4 used by ARGB_8888 and drops alpha. For example, a 100 by 100 avatar
        // takes 20,000 bytes instead of 40,000.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // This branch order matches getItemCount, so the position is always inside the chosen
        // list. For the first three lists the count is at most 3, so the position is only ever 0,
        // 1 or 2.
        if(districtComments!=null&&districtComments.size()>0){
            // An empty or null image URL skips loading, and the icon is cleared instead.
            if(!TextUtils.isEmpty(districtComments.get(position).getPlimage())){
                // Every callback override below has an empty body, so the outcome of the load does
                // not change anything else in the row.
                ImageLoader.getInstance().displayImage( districtComments.get(position).getPlimage(),  holder.pinglunIcon, options, new SimpleImageLoadingListener() {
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
            }else{
                // The holder is reused for other positions. Cancelling first stops a load started
                // for an earlier row from finishing later and putting that row's avatar here.
                ImageLoader.getInstance().cancelDisplayTask(holder.pinglunIcon);
                holder.pinglunIcon.setImageDrawable(null);
            }
            // Each field is cleared first and then written only when its value is non-empty.
            holder.pinglunTime.setText("");
            holder.pinglunCon.setText("");
            holder.pinglunName.setText("");
            if(!TextUtils.isEmpty(districtComments.get(position).getTime())) {
                holder.pinglunTime.setText(districtComments.get(position).getTime());
            }
            if(!TextUtils.isEmpty(districtComments.get(position).getContent())) {
                holder.pinglunCon.setText(FaceUtil.getInstace(mActivity).getExpressionString(mActivity, districtComments.get(position).getContent()));
            }
            // Hf_pluid chooses the name format. If it is empty or null, the name stays blank. If
            // it is "0", only Plname is shown. Any other value uses the two-name form built below.
            if(!TextUtils.isEmpty(districtComments.get(position).getHf_pluid())) {
                // The string comparison is exact, so "00" or " 0" goes to the two-name branch.
                if(districtComments.get(position).getHf_pluid().equals("0")){
                    if(!TextUtils.isEmpty(districtComments.get(position).getPlname())){
                        holder.pinglunName.setText(districtComments.get(position).getPlname());
                    }
                }else{
                    if(!TextUtils.isEmpty(districtComments.get(position).getPlname())&&!TextUtils.isEmpty(districtComments.get(position).getHf_plname())){
                        // For example, Plname "A" and Hf_plname "B" produce "A回复B:". Here "回复" is
                        // drawn in #141414 and "B:" in #5a6e96, and "A" keeps the TextView's own
                        // colour. Both names must be non-empty, or the name line is left empty.
                        String huifu2 = districtComments.get(position).getPlname() + "<font color='#141414'>"+"回复"+"</font>" + "<font color='#5a6e96'>"+districtComments.get(position).getHf_plname()+":"+"</font>";
                        holder.pinglunName.setText(Html.fromHtml(huifu2));
                    }
                }
            }

            // The bound position is stored on the row view as its tag, and it is refreshed on
            // every rebind.
            holder.itemView.setTag(position);
            // A new listener replaces the old one on each bind. It captures this bind's position
            // and holder, so a recycled row always reports the item it was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A UID of "-1" counts as logged out. The tap then shows the "请登录" toast and
                    // the listener is not called.
                    if (EvanApp.SJPreferences.readUID().equals("-1")) {
                        ToastUtils.show(mActivity,"请登录");
                    }else{
                        // The three fields are checked in order: Pluid, Pl_id, Plname. The first
                        // empty one is logged with tag "1535" and its getter's name, and the
                        // listener is skipped.
                        if(!TextUtils.isEmpty(districtComments.get(position).getPluid())){
                            if(!TextUtils.isEmpty(districtComments.get(position).getPl_id())){
                                if(!TextUtils.isEmpty(districtComments.get(position).getPlname())){
                                    // Pluid is passed as toUid and Pl_id as circleid, together
                                    // with the position, the row view and Plname.
                                    mOnItemClickLitener.OnClick(districtComments.get(position).getPluid(),districtComments.get(position).getPl_id(),position,holder.itemView,districtComments.get(position).getPlname());
                                }else{
                                    Log.d("1535","getPlname()");
                                }
                            }else{
                                Log.d("1535","getPl_id()");
                            }
                        }else{
                            Log.d("1535","getPluid()");
                        }

                    }

                }
            });

        }else if(dynamicComments!=null&&dynamicComments.size()>0){
            // This branch binds like the district branch with two differences. In the "0" case,
            // Plname is set without an emptiness check. A tap with a missing field is dropped
            // without logging.
            if(!TextUtils.isEmpty(dynamicComments.get(position).getPlimage())){
                ImageLoader.getInstance().displayImage( dynamicComments.get(position).getPlimage(),  holder.pinglunIcon, options, new SimpleImageLoadingListener() {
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
            }else{
                ImageLoader.getInstance().cancelDisplayTask(holder.pinglunIcon);
                holder.pinglunIcon.setImageDrawable(null);
            }
            holder.pinglunTime.setText("");
            holder.pinglunCon.setText("");
            holder.pinglunName.setText("");
            if(!TextUtils.isEmpty(dynamicComments.get(position).getTime())) {
                holder.pinglunTime.setText(dynamicComments.get(position).getTime());
            }
            if(!TextUtils.isEmpty(dynamicComments.get(position).getContent())) {
                holder.pinglunCon.setText(FaceUtil.getInstace(mActivity).getExpressionString(mActivity, dynamicComments.get(position).getContent()));
            }
            if(!TextUtils.isEmpty(dynamicComments.get(position).getHf_pluid())) {
                if(dynamicComments.get(position).getHf_pluid().equals("0")){
                    // Plname is not checked here. TextView shows empty text for null, so a missing
                    // name leaves the line blank, just as the cleared text would.
                    holder.pinglunName.setText(dynamicComments.get(position).getPlname());
                }else{
                    if(!TextUtils.isEmpty(dynamicComments.get(position).getPlname())&&!TextUtils.isEmpty(dynamicComments.get(position).getHf_plname())){
                        String huifu2 = dynamicComments.get(position).getPlname() + "<font color='#141414'>"+"回复"+"</font>" + "<font color='#5a6e96'>"+dynamicComments.get(position).getHf_plname()+":"+"</font>";
                        holder.pinglunName.setText(Html.fromHtml(huifu2));
                    }
                }
            }
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EvanApp.SJPreferences.readUID().equals("-1")) {
                        ToastUtils.show(mActivity,"请登录");
                    }else{
                        // All three fields must be non-empty. If any is missing, the tap does
                        // nothing, and nothing is logged.
                        if(!TextUtils.isEmpty(dynamicComments.get(position).getPluid())
                                &&!TextUtils.isEmpty(dynamicComments.get(position).getPl_id())
                                &&!TextUtils.isEmpty(dynamicComments.get(position).getPlname())){
                            // This list is a primary source, so taps are reported through OnClick.
                            mOnItemClickLitener.OnClick(dynamicComments.get(position).getPluid(),dynamicComments.get(position).getPl_id(),position,holder.itemView,dynamicComments.get(position).getPlname());
                        }
                    }

                }
            });
        }else if(searchComments!=null&&searchComments.size()>0){
            // The search branch is bound the same way as the dynamic branch, and its taps also go
            // to OnClick.
            if(!TextUtils.isEmpty(searchComments.get(position).getPlimage())){
                ImageLoader.getInstance().displayImage( searchComments.get(position).getPlimage(),  holder.pinglunIcon, options, new SimpleImageLoadingListener() {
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
            }else{
                ImageLoader.getInstance().cancelDisplayTask(holder.pinglunIcon);
                holder.pinglunIcon.setImageDrawable(null);
            }
            holder.pinglunTime.setText("");
            holder.pinglunCon.setText("");
            holder.pinglunName.setText("");
            if(!TextUtils.isEmpty(searchComments.get(position).getTime())) {
                holder.pinglunTime.setText(searchComments.get(position).getTime());
            }
            if(!TextUtils.isEmpty(searchComments.get(position).getContent())) {
                holder.pinglunCon.setText(FaceUtil.getInstace(mActivity).getExpressionString(mActivity, searchComments.get(position).getContent()));
            }
            if(!TextUtils.isEmpty(searchComments.get(position).getHf_pluid())) {
                if(searchComments.get(position).getHf_pluid().equals("0")){
                    holder.pinglunName.setText(searchComments.get(position).getPlname());
                }else{
                    if(!TextUtils.isEmpty(searchComments.get(position).getPlname())&&!TextUtils.isEmpty(searchComments.get(position).getHf_plname())){
                        String huifu2 = searchComments.get(position).getPlname() + "<font color='#141414'>"+"回复"+"</font>" + "<font color='#5a6e96'>"+searchComments.get(position).getHf_plname()+":"+"</font>";
                        holder.pinglunName.setText(Html.fromHtml(huifu2));
                    }
                }
            }
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EvanApp.SJPreferences.readUID().equals("-1")) {
                        ToastUtils.show(mActivity,"请登录");
                    }else{
                        if(!TextUtils.isEmpty(searchComments.get(position).getPluid())
                                &&!TextUtils.isEmpty(searchComments.get(position).getPl_id())
                                &&!TextUtils.isEmpty(searchComments.get(position).getPlname())){
                            mOnItemClickLitener.OnClick(searchComments.get(position).getPluid(),searchComments.get(position).getPl_id(),position,holder.itemView,searchComments.get(position).getPlname());
                        }
                    }

                }
            });
        }else if(districtCommentsAlt!=null&&districtCommentsAlt.size()>0){
            // This branch is reached only when all three primary lists are null or empty. Binding
            // is identical, but every item is shown and taps go to OnClick2.
            if(!TextUtils.isEmpty(districtCommentsAlt.get(position).getPlimage())){
                ImageLoader.getInstance().displayImage( districtCommentsAlt.get(position).getPlimage(),  holder.pinglunIcon, options, new SimpleImageLoadingListener() {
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
            }else{
                ImageLoader.getInstance().cancelDisplayTask(holder.pinglunIcon);
                holder.pinglunIcon.setImageDrawable(null);
            }
            holder.pinglunTime.setText("");
            holder.pinglunCon.setText("");
            holder.pinglunName.setText("");
            if(!TextUtils.isEmpty(districtCommentsAlt.get(position).getTime())) {
                holder.pinglunTime.setText(districtCommentsAlt.get(position).getTime());
            }
            if(!TextUtils.isEmpty(districtCommentsAlt.get(position).getContent())) {
                holder.pinglunCon.setText(FaceUtil.getInstace(mActivity).getExpressionString(mActivity, districtCommentsAlt.get(position).getContent()));
            }
            if(!TextUtils.isEmpty(districtCommentsAlt.get(position).getHf_pluid())) {
                if(districtCommentsAlt.get(position).getHf_pluid().equals("0")){
                    holder.pinglunName.setText(districtCommentsAlt.get(position).getPlname());
                }else{
                    if(!TextUtils.isEmpty(districtCommentsAlt.get(position).getPlname())&&!TextUtils.isEmpty(districtCommentsAlt.get(position).getHf_plname())){
                        String huifu2 = districtCommentsAlt.get(position).getPlname() + "<font color='#141414'>"+"回复"+"</font>" + "<font color='#5a6e96'>"+districtCommentsAlt.get(position).getHf_plname()+":"+"</font>";
                        holder.pinglunName.setText(Html.fromHtml(huifu2));
                    }
                }
            }
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EvanApp.SJPreferences.readUID().equals("-1")) {
                        ToastUtils.show(mActivity,"请登录");
                    }else{
                        if(!TextUtils.isEmpty(districtCommentsAlt.get(position).getPluid())
                                &&!TextUtils.isEmpty(districtCommentsAlt.get(position).getPl_id())
                                &&!TextUtils.isEmpty(districtCommentsAlt.get(position).getPlname())){
                            // OnClick2 receives the same arguments as OnClick. Using it lets the
                            // listener tell taps on an Alt list apart from taps on a primary list.
                            mOnItemClickLitener.OnClick2(districtCommentsAlt.get(position).getPluid(),districtCommentsAlt.get(position).getPl_id(),position,holder.itemView,districtCommentsAlt.get(position).getPlname());
                        }
                    }

                }
            });
        }else if(searchCommentsAlt!=null&&searchCommentsAlt.size()>0){
            // searchCommentsAlt is checked before dynamicCommentsAlt, the same order getItemCount
            // uses, so the count and the bound data stay in step.
            if(!TextUtils.isEmpty(searchCommentsAlt.get(position).getPlimage())){
                ImageLoader.getInstance().displayImage( searchCommentsAlt.get(position).getPlimage(),  holder.pinglunIcon, options, new SimpleImageLoadingListener() {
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
            }else{
                ImageLoader.getInstance().cancelDisplayTask(holder.pinglunIcon);
                holder.pinglunIcon.setImageDrawable(null);
            }
            holder.pinglunTime.setText("");
            holder.pinglunCon.setText("");
            holder.pinglunName.setText("");
            if(!TextUtils.isEmpty(searchCommentsAlt.get(position).getTime())) {
                holder.pinglunTime.setText(searchCommentsAlt.get(position).getTime());
            }
            if(!TextUtils.isEmpty(searchCommentsAlt.get(position).getContent())) {
                holder.pinglunCon.setText(FaceUtil.getInstace(mActivity).getExpressionString(mActivity, searchCommentsAlt.get(position).getContent()));
            }
            if(!TextUtils.isEmpty(searchCommentsAlt.get(position).getHf_pluid())) {
                if(searchCommentsAlt.get(position).getHf_pluid().equals("0")){
                    holder.pinglunName.setText(searchCommentsAlt.get(position).getPlname());
                }else{
                    if(!TextUtils.isEmpty(searchCommentsAlt.get(position).getPlname())&&!TextUtils.isEmpty(searchCommentsAlt.get(position).getHf_plname())){
                        String huifu2 = searchCommentsAlt.get(position).getPlname() + "<font color='#141414'>"+"回复"+"</font>" + "<font color='#5a6e96'>"+searchCommentsAlt.get(position).getHf_plname()+":"+"</font>";
                        holder.pinglunName.setText(Html.fromHtml(huifu2));
                    }
                }
            }
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EvanApp.SJPreferences.readUID().equals("-1")) {
                        ToastUtils.show(mActivity,"请登录");
                    }else{
                        if(!TextUtils.isEmpty(searchCommentsAlt.get(position).getPluid())
                                &&!TextUtils.isEmpty(searchCommentsAlt.get(position).getPl_id())
                                &&!TextUtils.isEmpty(searchCommentsAlt.get(position).getPlname())){
                            mOnItemClickLitener.OnClick2(searchCommentsAlt.get(position).getPluid(),searchCommentsAlt.get(position).getPl_id(),position,holder.itemView,searchCommentsAlt.get(position).getPlname());
                        }
                    }

                }
            });
        }else if(dynamicCommentsAlt!=null&&dynamicCommentsAlt.size()>0){
            // This last branch is used only when all five other lists are null or empty. If all
            // six are, nothing is bound, and getItemCount returns 0 anyway.
            if(!TextUtils.isEmpty(dynamicCommentsAlt.get(position).getPlimage())){
                ImageLoader.getInstance().displayImage( dynamicCommentsAlt.get(position).getPlimage(),  holder.pinglunIcon, options, new SimpleImageLoadingListener() {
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
            }else{
                ImageLoader.getInstance().cancelDisplayTask(holder.pinglunIcon);
                holder.pinglunIcon.setImageDrawable(null);
            }
            holder.pinglunTime.setText("");
            holder.pinglunCon.setText("");
            holder.pinglunName.setText("");
            if(!TextUtils.isEmpty(dynamicCommentsAlt.get(position).getTime())) {
                holder.pinglunTime.setText(dynamicCommentsAlt.get(position).getTime());
            }
            if(!TextUtils.isEmpty(dynamicCommentsAlt.get(position).getContent())) {
                holder.pinglunCon.setText(FaceUtil.getInstace(mActivity).getExpressionString(mActivity, dynamicCommentsAlt.get(position).getContent()));
            }
            if(!TextUtils.isEmpty(dynamicCommentsAlt.get(position).getHf_pluid())) {
                if(dynamicCommentsAlt.get(position).getHf_pluid().equals("0")){
                    holder.pinglunName.setText(dynamicCommentsAlt.get(position).getPlname());
                }else{
                    if(!TextUtils.isEmpty(dynamicCommentsAlt.get(position).getPlname())&&!TextUtils.isEmpty(dynamicCommentsAlt.get(position).getHf_plname())){
                        String huifu2 = dynamicCommentsAlt.get(position).getPlname() + "<font color='#141414'>"+"回复"+"</font>" + "<font color='#5a6e96'>"+dynamicCommentsAlt.get(position).getHf_plname()+":"+"</font>";
                        holder.pinglunName.setText(Html.fromHtml(huifu2));
                    }
                }
            }
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EvanApp.SJPreferences.readUID().equals("-1")) {
                        ToastUtils.show(mActivity,"请登录");
                    }else{
                        if(!TextUtils.isEmpty(dynamicCommentsAlt.get(position).getPluid())
                                &&!TextUtils.isEmpty(dynamicCommentsAlt.get(position).getPl_id())
                                &&!TextUtils.isEmpty(dynamicCommentsAlt.get(position).getPlname())){
                            // Taps here also go to OnClick2, the same as the other two Alt
                            // branches.
                            mOnItemClickLitener.OnClick2(dynamicCommentsAlt.get(position).getPluid(),dynamicCommentsAlt.get(position).getPl_id(),position,holder.itemView,dynamicCommentsAlt.get(position).getPlname());
                        }

                    }

                }
            });
        }

    }

    /**
     * This replaces any earlier listener. Rows that are already bound read the field when tapped,
     * so the new listener takes effect for them too.
     */
    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
            // For example, a districtComments list of 5 gives 3 and a list of 2 gives 2, while a
            // districtCommentsAlt list of 5 gives 5 when all primary lists are empty.
            int size=0;
        if(districtComments!=null&&districtComments.size()>0){

            // The primary lists are capped at three rows, so any items past index 2 are never
            // bound.
            if(districtComments.size()<3){
                size= districtComments.size();
            }else{
                size= 3;
            }

        }
        else if(dynamicComments!=null&&dynamicComments.size()>0){

            if(dynamicComments.size()<3){
                size= dynamicComments.size();
            }else{
                size= 3;
            }

        }
        else if(searchComments!=null&&searchComments.size()>0){

            if(searchComments.size()<3){
                size= searchComments.size();
            }else{
                size= 3;
            }

        }
        else if(districtCommentsAlt!=null&&districtCommentsAlt.size()>0){
            // The Alt lists are not capped, so every item becomes a row.
            size= districtCommentsAlt.size();
        }
        else if(searchCommentsAlt!=null&&searchCommentsAlt.size()>0){
            size= searchCommentsAlt.size();
        }
        else if(dynamicCommentsAlt!=null&&dynamicCommentsAlt.size()>0){
            size= dynamicCommentsAlt.size();
        }
        // This stays 0 when all six lists are null or empty. The RecyclerView then shows no rows
        // and never calls onBindViewHolder.
        return size;
    }

    //自定义的ItemClickListener接口
    public interface ItemClickListener{
        /**
         * This is called for taps on the three primary lists. toUid receives Pluid, circleid
         * receives Pl_id, and name receives Plname.
         */
        void OnClick(String toUid,String circleid,int position,View view,String name);
        /**
         * This is called for taps on the three Alt lists, with the same argument mapping as
         * OnClick.
         */
        void OnClick2(String toUid,String circleid,int position,View view,String name);
    }

    /**
     * The holder looks up the four child views once, when the row is created, so each bind reuses
     * them instead of searching the view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private XCRoundRectImageView pinglunIcon;
        private TextView pinglunName;
        private TextView pinglunTime;
        private TextView pinglunCon;
        public ViewHolder(View itemView) {
            super(itemView);
            // The cast requires pinglun_icon in pinglun_item_view to be an XCRoundRectImageView.
            // Any other type throws ClassCastException when the holder is created.
            pinglunIcon= (XCRoundRectImageView) itemView.findViewById(R.id.pinglun_icon);
            pinglunName= (TextView) itemView.findViewById(R.id.pinglun_name);
            pinglunTime= (TextView) itemView.findViewById(R.id.pinglun_time);
            pinglunCon= (TextView) itemView.findViewById(R.id.pinglun_con);

        }
    }

}
