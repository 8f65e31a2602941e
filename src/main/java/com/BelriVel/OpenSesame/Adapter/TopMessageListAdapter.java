/*
 * Feeds a RecyclerView from one of three bean lists, each row inflated from one layout that holds
 * two alternative sections. Only one list drives the adapter at a time. getItemCount and
 * onBindViewHolder check the lists in the same order: topTodayList if non-empty, then
 * chengshiMingpianList if non-empty, then cityCardList. Setting a list does not clear the others,
 * so a non-empty earlier list hides any later one. Row taps are forwarded to the ItemClickListener
 * with the row's id and url.
 */
package com.BelriVel.OpenSesame.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.ChengshiMingpianBean;
import com.BelriVel.OpenSesame.GsonBean.CityCardBean;
import com.BelriVel.OpenSesame.GsonBean.TopTodayBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.faceView.FaceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TopMessageListAdapter extends RecyclerView.Adapter<TopMessageListAdapter.ViewHolder> {

  /**
   * The three data sources; each setter replaces only its own list and then refreshes the whole
   * view.
   */
  private List<TopTodayBean.ListBean> topTodayList;
  private List<ChengshiMingpianBean.CityListBean> chengshiMingpianList;
  private List<CityCardBean.CityListBean> cityCardList;
  private Activity activity;
  /**
   * Receives every row tap; the click handlers call it directly, so it has to be set before a row
   * can be tapped.
   */
  private ItemClickListener mOnItemClickLitener;

  public TopMessageListAdapter(EvanActivity mActivity) {
    activity = mActivity;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflates against the parent with attachToRoot false, because RecyclerView attaches the row
    // itself. The row then goes through the shared scaling helper before the holder caches its
    // views.
    View view = LayoutInflater.from(activity).inflate(R.layout.top_message_list_item, parent, false);
    EvanApp.scaleScreenHelper.loadView((ViewGroup) view);
    ViewHolder viewHolder = new ViewHolder(view);
    return viewHolder;
  }

  /**
   * Looks up each child view once per holder so binding never repeats findViewById. view01 and
   * view02 are the two alternative sections, and textView100 is the label shared by all three
   * sources.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView itemImg;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;
    private TextView textView7;
    private TextView textView8;
    private RelativeLayout view01;
    private LinearLayout view02;
    private TextView view01tx1;
    private TextView view01tx2;
    private TextView view01tx3;
    private TextView view01tx4;
    private TextView view01tx5;
    private TextView view01tx6;
    private TextView textView100;

    public ViewHolder(View itemView) {
      super(itemView);
      itemImg = (SimpleDraweeView) itemView.findViewById(R.id.item_img);
      textView4 = (TextView) itemView.findViewById(R.id.textView4);
      textView5 = (TextView) itemView.findViewById(R.id.textView5);
      textView6 = (TextView) itemView.findViewById(R.id.textView6);
      textView7 = (TextView) itemView.findViewById(R.id.textView7);
      textView8 = (TextView) itemView.findViewById(R.id.textView8);
      view01 = (RelativeLayout) itemView.findViewById(R.id.view01);
      view02 = (LinearLayout) itemView.findViewById(R.id.view02);
      view01tx1 = (TextView) itemView.findViewById(R.id.view01_tx1);
      view01tx2 = (TextView) itemView.findViewById(R.id.view01_tx2);
      view01tx3 = (TextView) itemView.findViewById(R.id.view01_tx3);
      view01tx4 = (TextView) itemView.findViewById(R.id.view01_tx4);
      view01tx5 = (TextView) itemView.findViewById(R.id.view01_tx5);
      view01tx6 = (TextView) itemView.findViewById(R.id.view01_tx6);
      textView100 = (TextView) itemView.findViewById(R.id.textView100);
    }
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    // Same priority as getItemCount, so position indexes the list whose size was reported.
    if (topTodayList != null && topTodayList.size() > 0) {
      holder.textView100.setText("点赞:");

      String type = topTodayList.get(position).getType();
      // The row type picks the section. "2" shows view02 with a picture and counts; "1" shows the
      // text-only view01 with spaces stripped from name and counts, so a pv of " 12 " is shown as
      // "12".
      if (type.equals("2")) {
        holder.view01.setVisibility(View.GONE);
        holder.view02.setVisibility(View.VISIBLE);
        holder.itemImg.setImageURI(Uri.parse(topTodayList.get(position).getPicture1()));
        holder.textView4.setText(FaceUtil.getInstace(activity).getExpressionString(activity, topTodayList.get(position).getTitle()));
        holder.textView5.setText(topTodayList.get(position).getPv());
        holder.textView6.setText(topTodayList.get(position).getPl_num() + "评论");
        holder.textView7.setText(topTodayList.get(position).getZan_num());
        holder.textView8.setText(topTodayList.get(position).getTime());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            mOnItemClickLitener.OnClick(topTodayList.get(position).getId(), topTodayList.get(position).getUrl(), topTodayList.get(position).getType(), topTodayList.get(position).getZan_num());
          }
        });
      } else if (type.equals("1")) {
        holder.view01.setVisibility(View.VISIBLE);
        holder.view02.setVisibility(View.GONE);
        holder.view01tx1.setText(FaceUtil.getInstace(activity).getExpressionString(activity, topTodayList.get(position).getTitle()));
        holder.view01tx2.setText(topTodayList.get(position).getName().replace(" ", ""));
        holder.view01tx3.setText(topTodayList.get(position).getPv().replace(" ", ""));
        holder.view01tx4.setText(topTodayList.get(position).getPl_num().replace(" ", "") + "评论");
        holder.view01tx5.setText(topTodayList.get(position).getZan_num().replace(" ", ""));
        holder.view01tx6.setText(topTodayList.get(position).getTime());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            mOnItemClickLitener.OnClick(topTodayList.get(position).getId(), topTodayList.get(position).getUrl(), topTodayList.get(position).getType(), topTodayList.get(position).getZan_num());
          }
        });
      } else {
        // Any other type hides both sections and removes the click listener. Otherwise a recycled
        // holder would keep the sections and listener of the row it showed before.
        holder.view01.setVisibility(View.GONE);
        holder.view02.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
      }
    } else if (chengshiMingpianList != null && chengshiMingpianList.size() > 0) {
      holder.textView100.setText("点赞:");

      holder.view01.setVisibility(View.GONE);
      holder.view02.setVisibility(View.VISIBLE);
      holder.itemImg.setImageURI(Uri.parse(chengshiMingpianList.get(position).getPicurl()));
      holder.textView4.setText(chengshiMingpianList.get(position).getTitle());
      holder.textView5.setText(chengshiMingpianList.get(position).getPv());
      holder.textView6.setText(chengshiMingpianList.get(position).getTime());

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // City rows carry no type or like count, so those two arguments are null.
          mOnItemClickLitener.OnClick(chengshiMingpianList.get(position).getId(), chengshiMingpianList.get(position).getUrl(), null, null);
        }
      });
    } else if (cityCardList != null) {
      // Only this source gives textView100 the time label instead of the like label.
      holder.textView100.setText("时间:");

      holder.view01.setVisibility(View.GONE);
      holder.view02.setVisibility(View.VISIBLE);
      holder.itemImg.setImageURI(Uri.parse(cityCardList.get(position).getPicurl()));
      holder.textView4.setText(cityCardList.get(position).getTitle());
      holder.textView5.setText(cityCardList.get(position).getPv());
      holder.textView6.setText(cityCardList.get(position).getTime());

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mOnItemClickLitener.OnClick(cityCardList.get(position).getId(), cityCardList.get(position).getUrl(), null, null);
        }
      });
    }
  }

  public void setOnItemClickLitener(ItemClickListener mOnItemClickLitener) {
    this.mOnItemClickLitener = mOnItemClickLitener;
  }

  public interface ItemClickListener {
    void OnClick(String id, String source, String mtype, String zan_num);
  }

  /**
   * Shown only while topTodayList is null or empty.
   */
  public void setSearchChengshiData(List<ChengshiMingpianBean.CityListBean> mData) {
    this.chengshiMingpianList = mData;
    notifyDataSetChanged();
  }

  public void setData(List<TopTodayBean.ListBean> mData) {
    this.topTodayList = mData;
    this.notifyDataSetChanged();
  }

  /**
   * Shown only while both other lists are null or empty.
   */
  public void setData1(List<CityCardBean.CityListBean> mData) {
    this.cityCardList = mData;
    this.notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // For example, with topTodayList of 3 and cityCardList of 5 the count is 3 and rows bind from
    // topTodayList; with all three lists null or empty it is 0.
    if (topTodayList != null && topTodayList.size() > 0) {
      return topTodayList.size();
    }
    if (chengshiMingpianList != null && chengshiMingpianList.size() > 0) {
      return chengshiMingpianList.size();
    }
    if (cityCardList != null && cityCardList.size() > 0) {
      return cityCardList.size();
    }
    return 0;
  }

}
