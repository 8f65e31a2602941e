/*
 * Shows a comment thread as a single RecyclerView row that holds one inflated comment view per
 * entry. The entries come from one of three lists, each set by its own setData method: messageList
 * wins if it is non-empty, otherwise pllistList, otherwise commentList. Each comment shows an
 * avatar, name, time and content, with the content passed through FaceUtil. A delete label appears
 * only on entries whose uid equals the UID read from SJPreferences. Tapping it sends that entry's
 * id to the listener's OnClick, so a listener must be registered before the label can be tapped.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.ErQiTopMessageBean;
import com.BelriVel.OpenSesame.GsonBean.SanQiCommentBean;
import com.BelriVel.OpenSesame.GsonBean.TopMessageBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.faceView.FaceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TopMessageAdapter extends RecyclerView.Adapter<TopMessageAdapter.ViewHolder> {
    private List<TopMessageBean.ListBean> messageList;
    private ItemClickListener mOnItemClickLitener;
    /**
     * The activity from the constructor, used to inflate the outer row and as the context for
     * FaceUtil.
     */
    private Activity activity;

    /**
     * Second-priority source, shown only while messageList is null or empty.
     */
    private List<ErQiTopMessageBean.PllistBean> pllistList;

    /**
     * Third-priority source, shown only while both earlier lists are null or empty.
     */
    private List<SanQiCommentBean.ListBean> commentList;

    public TopMessageAdapter(EvanActivity mActivity){
        this.activity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The outer row is inflated with the activity, while each comment inside it is inflated
        // with the application instance.
        View view = LayoutInflater.from(activity).inflate(R.layout.topmessage_pinglun_item, viewGroup, false);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        // The else-if chain makes the three lists mutually exclusive: only the first non-empty one
        // is drawn.
        if(messageList!=null && messageList.size()>0){
            // Clears comment views from an earlier bind of this holder, so rebinding does not
            // stack duplicates. The addView calls that follow request the layout pass.
            viewHolder.itemContainer.removeAllViewsInLayout();
            for (int i=0;i<messageList.size();i++){
                // Inflated against the container for its layout params, but with attachToRoot
                // false, so it is added explicitly after it is filled.
                View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.pinglun_item, viewHolder.itemContainer, false);
                EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
                SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.icon);
                TextView txDel = (TextView) view.findViewById(R.id.tx_dele);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView time = (TextView) view.findViewById(R.id.time);
                TextView tx = (TextView) view.findViewById(R.id.tx);

                icon.setImageURI(Uri.parse(messageList.get(i).getPic()));
                name.setText(messageList.get(i).getName());
                time.setText(messageList.get(i).getTime());

                // The raw content is not set directly; it first goes through FaceUtil's
                // getExpressionString, and the result becomes the text.
                tx.setText(FaceUtil.getInstace(activity).getExpressionString(activity,messageList.get(i).getContent()));

                viewHolder.itemContainer.addView(view);

                // Calls equals on the stored UID, so readUID must return a non-null value whenever
                // this list has entries.
                if(EvanApp.SJPreferences.readUID().equals(messageList.get(i).getUid())){
                    txDel.setVisibility(View.VISIBLE);
                    // The anonymous listener can only capture an effectively final local, so each
                    // delete label gets its own index copy; for example, the third entry's
                    // listener holds 2.
                    final int finalI = i;
                    txDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list is read at click time, so the id comes from whatever
                            // messageList holds when the label is tapped.
                            mOnItemClickLitener.OnClick(messageList.get(finalI).getId());
                        }
                    });
                }else{
                    // GONE hides the label and removes its space for comments by other users.
                    txDel.setVisibility(View.GONE);
                }
            }
        }else if(pllistList!=null && pllistList.size()>0){

            // Only this branch and the commentList branch set the count header; for example, 3
            // entries show "3评论". The messageList branch leaves the header as inflated.
            viewHolder.plTs.setText(pllistList.size()+"评论");

            // Same clearing as above, done for the second-priority list.
            viewHolder.itemContainer.removeAllViewsInLayout();
            for (int i=0;i<pllistList.size();i++){
                View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.pinglun_item, viewHolder.itemContainer, false);
                EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
                SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.icon);
                TextView txDel = (TextView) view.findViewById(R.id.tx_dele);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView time = (TextView) view.findViewById(R.id.time);
                TextView tx = (TextView) view.findViewById(R.id.tx);

                icon.setImageURI(Uri.parse(pllistList.get(i).getPic()));
                name.setText(pllistList.get(i).getName());
                time.setText(pllistList.get(i).getTime());

                tx.setText(FaceUtil.getInstace(activity).getExpressionString(activity,pllistList.get(i).getContent()));

                viewHolder.itemContainer.addView(view);

                // Same ownership check as above, compared against this list's uid.
                if(EvanApp.SJPreferences.readUID().equals(pllistList.get(i).getUid())){
                    txDel.setVisibility(View.VISIBLE);
                    final int finalI = i;
                    txDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the id of the pllistList entry at the captured index.
                            mOnItemClickLitener.OnClick(pllistList.get(finalI).getId());
                        }
                    });
                }else{
                    txDel.setVisibility(View.GONE);
                }
            }
        }else if(commentList!=null && commentList.size()>0){

            // Count header for the third list; for example, 5 comments read "5评论".
            viewHolder.plTs.setText(commentList.size()+"评论");

            // Same clearing as above, done for the third-priority list.
            viewHolder.itemContainer.removeAllViewsInLayout();
            for (int i=0;i<commentList.size();i++){
                View view = LayoutInflater.from(EvanApp.getInstance()).inflate(R.layout.pinglun_item, viewHolder.itemContainer, false);
                EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
                SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.icon);
                TextView txDel = (TextView) view.findViewById(R.id.tx_dele);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView time = (TextView) view.findViewById(R.id.time);
                TextView tx = (TextView) view.findViewById(R.id.tx);

                icon.setImageURI(Uri.parse(commentList.get(i).getPic()));
                name.setText(commentList.get(i).getName());
                time.setText(commentList.get(i).getTime());

                tx.setText(FaceUtil.getInstace(activity).getExpressionString(activity,commentList.get(i).getContent()));

                viewHolder.itemContainer.addView(view);

                if(EvanApp.SJPreferences.readUID().equals(commentList.get(i).getUid())){
                    txDel.setVisibility(View.VISIBLE);
                    final int finalI = i;
                    txDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the id of the commentList entry at the captured index.
                            mOnItemClickLitener.OnClick(commentList.get(finalI).getId());
                        }
                    });
                }else{
                    txDel.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 创建一个回调接口
     */
    public interface ItemClickListener {
        /**
         * Receives the id of the comment whose delete label was tapped.
         */
        void OnClick(String keycomment_id);
    }

    public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Because messageList wins in onBindViewHolder, data given to setData2 or setData3 stays
     * hidden while this list is non-empty.
     */
    public void setData(List<TopMessageBean.ListBean> mData) {
        messageList = mData;
        notifyDataSetChanged();
    }

    /**
     * Takes effect on screen only while messageList is null or empty.
     */
    public void setData2(List<ErQiTopMessageBean.PllistBean> mData) {
        pllistList = mData;
        notifyDataSetChanged();
    }

    /**
     * Takes effect on screen only while both messageList and pllistList are null or empty.
     */
    public void setData3(List<SanQiCommentBean.ListBean> mData){
        commentList = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns at most 1, since all comments go into one row: 1 if any list is non-empty,
        // otherwise 0.
        return ((messageList!=null && messageList.size()>0)
                ||(pllistList!=null && pllistList.size()>0)
                ||(commentList!=null && commentList.size()>0))?1:0;
    }

    /**
     * Holds the comment container and the count header, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemContainer;
        private TextView plTs;

        public ViewHolder(View view) {
            super(view);
            itemContainer = (LinearLayout) view.findViewById(R.id.item_container);
            plTs = (TextView) view.findViewById(R.id.pl_ts);
        }
    }
}
