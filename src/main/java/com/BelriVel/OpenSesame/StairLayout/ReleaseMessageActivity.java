/*
 * Shows the current user's published news items in a paged list. Page 1 loads on every resume and
 * on pull-to-refresh, and the next page is requested when the list is scrolled to its end. Each
 * request goes through LoadData, whose callback replaces or extends the shared list field and
 * records the server's current page, total pages and page size as strings that the scroll listener
 * compares. Tapping an item's delete control opens a confirmation dialog, and confirming posts a
 * delete request and reloads page 1 on success. onCreate must build the adapter before initView
 * and click, because both use it.
 */
package com.BelriVel.OpenSesame.StairLayout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.ReleaseMessageAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.ZiXunFaBuBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.TopMessage.TopMessagePingJiaActivity;
import com.BelriVel.OpenSesame.conn.PostDeleZiXunMessage_conn;
import com.BelriVel.OpenSesame.conn.PostZiXunFaBu_conn;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReleaseMessageActivity extends EvanActivity {
    private SwipeRefreshLayout refresh;
    private RelativeLayout titlePosition;
    private RelativeLayout backBtn;
    private RecyclerView zixunList;
    private RelativeLayout activityReleaseMessage;
    private ReleaseMessageAdapter releaseMessageAdapter;
    private RelativeLayout noZiXunView;
    /**
     * Server's current page as text. It starts at "-1" and TotalPage at "-2", so the two differ
     * until a successful response overwrites both.
     */
    private String NowPage="-1";
    /**
     * Set by the scroll listener just before it asks for the next page, and cleared in onEnd after
     * every LoadData request, whether it succeeded or failed.
     */
    private boolean loadingMore = false;
    private String PageSize="-1";
    private String TotalPage="-2";
    /**
     * Last page number passed to initData.
     */
    private int page=-1;
    /**
     * Shared across loads: a page-1 response replaces it and any later page is appended to it.
     */
    private List<ZiXunFaBuBean.ListBean> list;
    /**
     * Item count of the most recent response page only, not of the whole list. It is passed to the
     * footer state helper.
     */
    private int size;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_release_message;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built first because initView attaches it to the RecyclerView and click registers the
        // item listener on it.
        releaseMessageAdapter=new ReleaseMessageAdapter(this);
        initView();
        addScrollContorl();
        click();
        // Pull-to-refresh reloads page 1 and hides the spinner at once instead of waiting for the
        // response.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(1);
                refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Stores the requested page and loads it. The scroll listener passes NowPage + 1, so after
     * page 2 of 5 this becomes initData(3).
     */
    private void initData(int from) {
        page=from;
        LoadData(page);
    }

    /**
     * onCreate never loads data, so this gives the first load. It also rebuilds the list from page
     * 1 whenever the screen returns, for example after closing the detail screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData(1);
    }

    /**
     * Sends the stored UID and the page number as text. The page is also passed to execute, which
     * is how the callbacks receive it as type.
     */
    private void LoadData(int page) {
        new PostZiXunFaBu_conn(EvanApp.SJPreferences.readUID(), page + "", new AsyCallBack<ZiXunFaBuBean>() {

            @Override
            public void onStart(int t) throws Exception {
                super.onStart(t);
            }

            @Override
            public void onSuccess(String toast, int type, ZiXunFaBuBean ziXunFaBuBean) throws Exception {
                super.onSuccess(toast, type, ziXunFaBuBean);
                // Status 1 shows the list and status 0 shows the empty view and clears the
                // adapter. Any other status, or a null body, leaves the views as they are but
                // still stops the refresh spinner.
                if (ziXunFaBuBean!=null){
                    if (ziXunFaBuBean.getStatus()==1){
                        noZiXunView.setVisibility(View.GONE);
                        refresh.setVisibility(View.VISIBLE);
                        // Stored as text for the scroll listener's equality test. For example,
                        // now_page 2 and total_page 2 both become "2", which marks the end.
                        NowPage= String.valueOf(ziXunFaBuBean.getNow_page());
                        TotalPage= String.valueOf(ziXunFaBuBean.getTotal_page());
                        PageSize= String.valueOf(ziXunFaBuBean.getPage_row());
                        ReleaseMessageActivity.this.size = ziXunFaBuBean.getList().size();
                        // Each successful page resets the footer state to Normal.
                        RecyclerViewStateUtils.setFooterViewState(ReleaseMessageActivity.this, zixunList, ReleaseMessageActivity.this.size, LoadingFooter.State.Normal, null);
                        // type carries the requested page number: page 1 replaces the list, later pages append
                        if (type==1){
                            list=ziXunFaBuBean.getList();
                        }else {
                            list.addAll(ziXunFaBuBean.getList());
                        }
                        releaseMessageAdapter.setData(list);
                    }else if (ziXunFaBuBean.getStatus()==0){
                        noZiXunView.setVisibility(View.VISIBLE);
                        refresh.setVisibility(View.GONE);
                        releaseMessageAdapter.setData(null);
                    }
                }
                refresh.setRefreshing(false);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                refresh.setRefreshing(false);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // Runs after both success and failure, so a failed page still lets the next scroll
                // try again.
                loadingMore = false;
            }

        }).execute(this,false,page);
    }

    private void click() {
        // throttleFirst lets only the first tap in any 500 ms window through, so repeated taps
        // cannot call finish more than once in quick succession.
        RxView.clicks(backBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> finish());
        // The delete control hands the item id to the confirmation dialog. Tapping the row opens
        // the rating screen with the id, the url, type "1" and an empty num.
        releaseMessageAdapter.setOnItemClickLitener(new ReleaseMessageAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id) {
            showDeleteDialog(id);
            }

            @Override
            public void OnItemClick(String id, String url) {
                startActivity(new Intent(ReleaseMessageActivity.this, TopMessagePingJiaActivity.class).putExtra("id",id).putExtra("url",url).putExtra("type","1").putExtra("num",""));
            }
        });
    }

    private void showDeleteDialog(final String ids) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        View contextView = LayoutInflater.from(this).inflate(R.layout.fabu_message_delete, null);
        EvanApp.scaleScreenHelper.loadView((ViewGroup) contextView);
        TextView tx = (TextView) contextView.findViewById(R.id.title_tx);
        LinearLayout quXiaoBtn = (LinearLayout) contextView.findViewById(R.id.fabu_quxiao_btn);
        LinearLayout queDingBtn = (LinearLayout) contextView.findViewById(R.id.fabu_queding_btn);
        tx.setText("确定删除本条资讯吗？");
        // The custom view is set on the window after show(), because AlertDialog installs its own
        // content when it is first shown and would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(contextView);

        RxView.clicks(quXiaoBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> dialog.dismiss());

        // The confirm handler posts the delete for this id. Both buttons are disabled in onStart
        // and re-enabled in onEnd, so a second request cannot start while one is in flight.
        RxView.clicks(queDingBtn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    new PostDeleZiXunMessage_conn(ids, new AsyCallBack<PostDeleZiXunMessage_conn.Info>() {
                           @Override
                           public void onStart(int t) throws Exception {
                               super.onStart(t);
                               queDingBtn.setClickable(false);
                               quXiaoBtn.setClickable(false);
                           }

                           @Override
                           public void onSuccess(String toast, int type, PostDeleZiXunMessage_conn.Info info) throws Exception {
                               super.onSuccess(toast, type, info);
                               // A null result leaves the dialog open. Otherwise the list reloads
                               // from page 1 so the deleted item disappears.
                               if (info != null) {
                                   dialog.dismiss();
                                   ToastUtils.show(ReleaseMessageActivity.this, PostDeleZiXunMessage_conn.TOAST);
                                   initData(1);
                               }
                           }

                           @Override
                           public void onFail(String toast, int type) throws Exception {
                               super.onFail(toast, type);
                               // Failure also closes the dialog, and it shows the same fixed TOAST
                               // text as success rather than the toast passed to the callback.
                               dialog.dismiss();
                               ToastUtils.show(ReleaseMessageActivity.this, PostDeleZiXunMessage_conn.TOAST);
                           }

                           @Override
                           public void onEnd(String toast, int type) throws Exception {
                               super.onEnd(toast, type);
                               queDingBtn.setClickable(true);
                               quXiaoBtn.setClickable(true);
                           }
                       }
                    ).execute(this);
                });
    }

    private void initView() {
        activityReleaseMessage = (RelativeLayout) findViewById(R.id.activity_release_message);
        titlePosition = (RelativeLayout) findViewById(R.id.title_position);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        zixunList = (RecyclerView) findViewById(R.id.zixun_list);
        // The layout manager is set before the adapter so the RecyclerView can lay out items as
        // soon as data arrives.
        zixunList.setLayoutManager(new LinearLayoutManager(this));
        zixunList.setAdapter(releaseMessageAdapter);
        noZiXunView = (RelativeLayout) findViewById(R.id.no_zixun_view);
    }

    private void addScrollContorl() {
        // Fires when the list is scrolled to its end and decides whether to fetch another page.
        zixunList.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);

                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(zixunList);
                // The list's adapter carries no loading footer, so these states stay Normal;
                // loadingMore keeps a second scroll from asking for a page already on its way.
                if (state == LoadingFooter.State.Loading) {
                    Log.d("@ListPager", "the state is Loading, just wait..");
                    return;
                }

                if (state == LoadingFooter.State.TheEnd) {
                    Log.d("@ListPager", "the state is end.");
                    return;
                }

                // More pages remain while the two strings differ. For example, NowPage "1" and
                // TotalPage "3" lead to initData(2).
                if (!TotalPage.equals(NowPage)) {
                    if (loadingMore) {
                        return;
                    }
                    // Set before the request so that further scroll events are ignored until onEnd
                    // clears it.
                    loadingMore = true;
                    RecyclerViewStateUtils.setFooterViewState(ReleaseMessageActivity.this, zixunList, size, LoadingFooter.State.Loading, null);
                    initData(Integer.parseInt(NowPage) + 1);
                } else {
                    // When the last page is already loaded, the footer is switched to TheEnd and
                    // nothing is requested.
                    RecyclerViewStateUtils.setFooterViewState(ReleaseMessageActivity.this, zixunList, size, LoadingFooter.State.TheEnd, null);
                }

            }
        });
    }
}
