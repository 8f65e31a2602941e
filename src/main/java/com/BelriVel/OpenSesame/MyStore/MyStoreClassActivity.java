/*
 * Lets the user pick a store category and returns the choice to the caller. onCreate binds the
 * views and starts PostStoreClass_conn. On success, the response is flattened into parallel
 * structures of group names, group ids, child names and child ids, and only then is the adapter
 * attached to the ExpandableListView. Tapping a child reads those structures by group and child
 * position, puts the group id, child id and child name into a result intent, and leaves the
 * screen. Until the request succeeds the list has no adapter, so no child click can reach the
 * still-null fields.
 */
package com.BelriVel.OpenSesame.MyStore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.ExpandableListAdapters;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.GsonBean.ClassListBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostStoreClass_conn;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStoreClassActivity extends EvanActivity {

    /**
     * Group names and group ids are kept index-aligned: entry i of each comes from the same result
     * item.
     */
    private List<String> parents = null;
    /**
     * map holds child names keyed by group name, and mapId holds child ids keyed by group id. Both
     * keep server order, so one child position finds a matching name and id.
     */
    private HashMap<String,List<String>> map = null;
    private List<String> parentId = null;
    private Map<String,List<String>> mapId = null;
    private ExpandableListAdapters expandableListAdapters;
    private ExpandableListView mainlistview;
    private Toolbar idToolbar;
    private LinearLayout titleBkBtn;
    private ImageView titleBack;
    private RelativeLayout titleBtn;
    private TextView titleTx;
    private ImageView titleTxImg;
    private RelativeLayout titleMenuBtn;
    private ImageView titleMenu;
    private TextView titleMenuTx;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_store_class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadData();
    }

    private void loadData() {
        new PostStoreClass_conn(new AsyCallBack<ClassListBean>() {
            @Override
            public void onSuccess(String toast, int type, ClassListBean classListBean) throws Exception {
                super.onSuccess(toast, type, classListBean);
                // A null body leaves the fields and the list untouched. onFail only defers to the
                // base callback, so a failed request also leaves an empty list.
                if(classListBean!=null){
                    parents = new ArrayList<String>();
                    map= new HashMap<String,List<String>>();
                    parentId= new ArrayList<String>();
                    mapId=new HashMap<String,List<String>>();

                    List<ClassListBean.ResultBean>result= classListBean.getResult();
                    // Example: result [A (id 10, children x, y), B (id 20, child z)] gives parents
                    // [A, B], parentId [10, 20], map {A: [x, y], B: [z]}, and mapId {10: [x's id,
                    // y's id], 20: [z's id]}.
                    for(int i=0;i<result.size();i++){
                        parents.add(result.get(i).getName());
                        parentId.add(result.get(i).getId());
                        List<String> list1 = new ArrayList<String>();
                        List<String> list1Id = new ArrayList<String>();
                        List<ClassListBean.ResultBean.CslistBean> cslist= result.get(i).getCslist();
                        for(int j=0;j<cslist.size();j++){
                            list1.add(cslist.get(j).getSc_name());
                            list1Id.add(cslist.get(j).getSc_id());
                        }
                        // If two groups share a name, the second put replaces the first list in
                        // map, so name lookups for both groups return the later children.
                        map.put(result.get(i).getName(), list1);
                        mapId.put(result.get(i).getId(), list1Id);
                    }
                    //数据适配
                    expandableListAdapters =new ExpandableListAdapters(MyStoreClassActivity.this, parents, map);
                    // The adapter gets only the name list and the name-keyed map; the id
                    // structures stay here for the click handler.
                    mainlistview.setAdapter(expandableListAdapters);
                }
            }
            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }
        }).execute(MyStoreClassActivity.this);
    }

    private void initView() {
        idToolbar =(Toolbar)findViewById(R.id.id_toolbar);
        titleBkBtn =(LinearLayout)findViewById(R.id.title_bk_btn);
        titleBack =(ImageView)findViewById(R.id.title_back);
        titleBtn =(RelativeLayout)findViewById(R.id.title_btn);
        titleTx =(TextView)findViewById(R.id.title_tx);
        titleTxImg =(ImageView)findViewById(R.id.title_tx_img);
        titleMenuBtn =(RelativeLayout)findViewById(R.id.title_menu_btn);
        titleMenu =(ImageView)findViewById(R.id.title_menu);
        titleMenuTx =(TextView)findViewById(R.id.title_menu_tx);
        setSupportActionBar(idToolbar);
        titleMenu.setVisibility(View.GONE);
        mainlistview = (ExpandableListView)findViewById(R.id.list);
        // Passing null removes the default expand/collapse indicator from each group row.
        mainlistview.setGroupIndicator(null);
        mainlistview
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition,
                                                long id) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();  //存放一个Bundle
                        // Lookups go through the keys. For group 1, child 2, the name is
                        // map.get(parents.get(1)).get(2) and the id is
                        // mapId.get(parentId.get(1)).get(2).
                        Log.d("1535","tx:"+map.get(parents.get(groupPosition)).get(childPosition)
                                +"id:"+parentId.get(groupPosition) +"ids:"+mapId.get(parentId.get(groupPosition)).get(childPosition));
                        bundle.putString("id",parentId.get(groupPosition));//一个组的分类id
                        bundle.putString("ids",mapId.get(parentId.get(groupPosition)).get(childPosition));//组里面子元素的id
                        bundle.putString("tx",map.get(parents.get(groupPosition)).get(childPosition));//组里面得子元素的名字
                        intent.putExtras(bundle);
                        // Result code 0 is the value of Activity.RESULT_CANCELED, so a caller has
                        // to read the extras rather than test for RESULT_OK.
                        setResult(0, intent);
                        // The result is set before this call, so it is already attached when the
                        // screen closes.
                        MyStoreClassActivity.this.onBackPressed();
                        return true;
                    }
                });
    }
    @Override
    protected int getFragmentContentId() {
        // This screen adds no fragments, and 0 is returned in place of a container id.
        return 0;
    }

    @Override
    protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
        return null;
    }
}
