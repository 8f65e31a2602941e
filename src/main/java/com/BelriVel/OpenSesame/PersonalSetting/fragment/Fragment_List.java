/*
 * Shows one favourites list, chosen by the first argument: "0" builds a two-column grid of
 * collected goods and "1" a single-column list of collected stores, each wrapped in a
 * header/footer adapter. When the fragment resumes while visible, it starts a refresh that loads
 * page 1. Scrolling to the end requests NowPage + 1 until NowPage equals TotalPage. Each server
 * response updates the paging fields and either replaces or extends the kept bean, then rebuilds
 * every row as a SparseArray keyed 0 to 5 for the adapter. The act string chosen in init routes
 * initData to the goods or the store request, so init must run before any load.
 */
package com.BelriVel.OpenSesame.PersonalSetting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvanMao.Tool.DividerItemDecoration;
import com.EvanMao.Tool.UIFragmentControl;
import com.EvanMao.Tool.recyclerview.EndlessRecyclerOnScrollListener;
import com.EvanMao.Tool.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.EvanMao.Tool.recyclerview.LoadingFooter;
import com.EvanMao.Tool.recyclerview.RecyclerViewStateUtils;
import com.BelriVel.OpenSesame.Adapter.Collect_StoreAdapter;
import com.BelriVel.OpenSesame.Adapter.Collect_goodsAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GoodList.GoodsInfoActivity;
import com.BelriVel.OpenSesame.GsonBean.CollectGoodsListBean;
import com.BelriVel.OpenSesame.GsonBean.CollectStoreListBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.PostCollectGoodsList_conn;
import com.BelriVel.OpenSesame.conn.PostCollectStoreList_conn;
import com.BelriVel.OpenSesame.five.FiveStoreActivity;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class Fragment_List extends UIFragmentControl {
	
	
	/**
	 * Keys under which newInstance stores its two arguments and onCreate reads them back.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	
	/**
	 * Holds "0" for goods or "1" for stores; init calls equals on it, so the fragment must be
	 * created with arguments that set it.
	 */
	private String mParam1;
	private String mParam2;
	private Collect_goodsAdapter collect_goodsAdapter;
	private RecyclerView list;
	private SwipeRefreshLayout refresh;
	private RelativeLayout noCollectView;
	private TextView noCollectTx;
	private String act;
	private Collect_StoreAdapter collect_storeAdapter;
	/**
	 * Accumulated goods response: a type 1 response replaces it, and any other type appends its
	 * shop list to it, so it must already be set before an append.
	 */
	private CollectGoodsListBean PcollectGoodsListBean;
	private List<CollectGoodsListBean.ShopBean> shop;
	/**
	 * Accumulated store response, kept under the same replace-or-append rule as the goods bean.
	 */
	private CollectStoreListBean PcollectStoreListBean;
	private FloatingActionButton fab;
	private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
	/**
	 * Paging values are kept as the server's strings, compared with equals in the scroll listener,
	 * and parsed with Integer.parseInt, so the server must send plain digits; the two initial
	 * values differ, so the end check does not match before the first response.
	 */
	private String NowPage =  "-1" ;//当前页
	private String PageSize =  "-1" ;//每页多少行
	private String TotalPage =  "-2" ;//共多少页
	
	
	public Fragment_List() {
		// Required empty public constructor
	}
	
	
	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment Fragment_List.
	 */
	public static Fragment_List newInstance(String param1, String param2) {
		Fragment_List fragment = new Fragment_List();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ( getArguments() != null ) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
		
		// Both adapters are created once per fragment instance, before initView wires whichever
		// one mParam1 selects.
		collect_goodsAdapter = new Collect_goodsAdapter();
		collect_storeAdapter = new Collect_StoreAdapter();
	}
	
	@Override
	protected void initView(View view , Bundle saveInstanceState) {
		
		// init must run first because the scroll listener is attached to the RecyclerView that
		// init looks up.
		init(view);
		
		addScrollContorl();
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Only a visible fragment loads; setRefreshing(true) does not call the listener, so the
		// posted block calls it directly after showing the spinner.
		if ( isVisible() ) {
			lis = () -> {
				initData(1);
			};
			refresh.setOnRefreshListener(lis);
			refresh.post(() -> {
				refresh.setRefreshing(true);
				lis.onRefresh();
			});
		}
	}
	
	/**
	 * Refresh listener that always reloads from page 1; it is also called by hand from onResume.
	 */
	private SwipeRefreshLayout.OnRefreshListener lis;
	
	private void init(View view) {
		
		list = (RecyclerView)view.findViewById(R.id.list);
		refresh = (SwipeRefreshLayout)view.findViewById(R.id.refresh);
		noCollectView = (RelativeLayout)view.findViewById(R.id.no_collect_view);
		noCollectTx = (TextView)view.findViewById(R.id.no_collect_tx);
		fab = (FloatingActionButton) view.findViewById(R.id.fab);
		fab.setOnClickListener(v -> {
			list.scrollToPosition(0);
		});
		// Only "0" and "1" are handled; each branch picks the adapter, the act string sent to the
		// server, the layout manager and the click handling.
		if ( mParam1.equals("0") ) {
			
			headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(collect_goodsAdapter);
			
			act = "fav_good";
			
			list.setLayoutManager(new GridLayoutManager(mActivity , 2));
			
			list.addItemDecoration(new DividerItemDecoration(mActivity, 0,R.drawable.divider_bg_h));
			list.addItemDecoration(new DividerItemDecoration(mActivity, 1,R.drawable.divider_bg));
			list.setAdapter(headerAndFooterRecyclerViewAdapter);
			
			collect_goodsAdapter.setOnItemClickLitener(new Collect_goodsAdapter.ItemClickListener() {
				@Override
				public void OnClick(String id , String pic) {
					// Opens the goods detail screen with the tapped item's id and picture.
					startActivity(new Intent(mActivity , GoodsInfoActivity.class).putExtra("goodsid" , id).putExtra("pic" , pic));
				}
				
				@Override
				public void onTitleCheck(String gid , boolean ischecked , int index) {
					// Writes the checkbox state as "true" or "false" into key 5 of the row at
					// index, the slot doSetGoodsData fills with "false", so getGoodsMessage
					// reflects the current selection.
					collect_goodsAdapter.getMessage().get(index).setValueAt(5 , String.valueOf(ischecked));
				}
			});
			
		}else if ( mParam1.equals("1") ) {
			
			headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(collect_storeAdapter);
			
			act = "fav_store";
			
			list.setLayoutManager(new LinearLayoutManager(mActivity));
			
			list.setAdapter(headerAndFooterRecyclerViewAdapter);
			
			collect_storeAdapter.setOnItemClickLitener(new Collect_StoreAdapter.ItemClickListener() {
				@Override
				public void OnClick(String id) {
					// Opens the store screen with the tapped store's id and an empty "did" extra.
					startActivity(new Intent(mActivity , FiveStoreActivity.class).putExtra("id" , id).putExtra("did" , ""));
				}
				
				@Override
				public void onTitleCheck(String s , boolean ischecked , int Index) {
					// Same key-5 selection bookkeeping as the goods list, applied to the store
					// rows.
					collect_storeAdapter.getMessage().get(Index).setValueAt(5 , String.valueOf(ischecked));
				}
			});
		}
		
		
	}
	
	/**
	 * 获取收藏的店铺列表
	 *
	 * @param act
	 */
	private void LoadDataStore(String act , int page) {
		// Posts the user id, act, page number as text, and three location values read from
		// preferences; execute also receives the page.
		new PostCollectStoreList_conn(EvanApp.SJPreferences.readUID() ,
				act ,
				"" + page ,
				EvanApp.SJPreferences.readJingDu() ,
				EvanApp.SJPreferences.readWeiDu() ,
				EvanApp.SJPreferences.readCityTx() ,
				new AsyCallBack<CollectStoreListBean>() {
					@Override
					public void onSuccess(String toast , int type , CollectStoreListBean collectStoreListBean) throws Exception {
						super.onSuccess(toast , type , collectStoreListBean);
						if ( collectStoreListBean != null ) {
							noCollectView.setVisibility(View.GONE);
							refresh.setVisibility(View.VISIBLE);
							EvanApp.SJPreferences.saveCollectStoreStatus("1");
							NowPage = collectStoreListBean.getNow_page();
							TotalPage = collectStoreListBean.getTotal_page();
							PageSize = collectStoreListBean.getPage_row();
							
							// Resets the footer to Normal so the next scroll to the bottom can
							// request another page.
							RecyclerViewStateUtils.setFooterViewState(getActivity() , list , Integer.parseInt(PageSize) , LoadingFooter.State.Normal , null);
							// For example, a type 1 response with 10 stores replaces the kept
							// bean, and a later response with 10 more appends them, so
							// doSetStoreData rebuilds all 20 rows.
							if ( type == 1 ) {
								PcollectStoreListBean = collectStoreListBean;
							}else{
								PcollectStoreListBean.getStore().addAll(collectStoreListBean.getStore());
							}
							doSetStoreData(PcollectStoreListBean);
						}else{
							// A null bean is treated as an empty favourites list: the empty
							// message is shown and the refresh layout is hidden.
							noCollectView.setVisibility(View.VISIBLE);
							refresh.setVisibility(View.GONE);
							noCollectTx.setText("您的收藏夹还是空的，快去收藏喜欢的店铺吧!");
							
						}
						// The spinner is stopped on both the data path and the empty path.
						refresh.setRefreshing(false);
					}
					
					@Override
					public void onFail(String toast , int type) throws Exception {
						super.onFail(toast , type);
						// A failure on any type other than 1 only resets the footer, so scrolling
						// can retry the page; the list and the spinner are left as they are.
						if ( type != 1 ) {
							RecyclerViewStateUtils.setFooterViewState(getActivity() , list , Integer.parseInt(PageSize) , LoadingFooter.State.Normal , null);
							return;
						}
						// A failure on the first page hides the list and shows the empty message.
						noCollectView.setVisibility(View.VISIBLE);
						refresh.setVisibility(View.GONE);
						noCollectTx.setText("您的收藏夹还是空的，快去收藏喜欢的店铺吧!");
						refresh.setRefreshing(false);
					}
				}).execute(mActivity , false , page);
	}
	
	/**
	 * Rebuilds rows for every accumulated store, not only the new page, with keys id, image, name,
	 * address, distance and a selection flag; every rebuild sets each flag back to "false".
	 */
	private void doSetStoreData(CollectStoreListBean pcollectStoreListBean) {
		ArrayList<SparseArray<String>> arrays1 = new ArrayList<>();
		for (int i = 0; i < pcollectStoreListBean.getStore().size(); i++) {
			CollectStoreListBean.StoreBean storeBean = pcollectStoreListBean.getStore().get(i);
			
			SparseArray<String> mc1 = new SparseArray<>();
			mc1.append(0 , storeBean.getId());
			mc1.append(1 , storeBean.getImage());
			mc1.append(2 , storeBean.getName());
			mc1.append(3 , storeBean.getAddress());
			mc1.append(4 , storeBean.getDistance());
			mc1.append(5 , "false");//是否选中
			arrays1.add(mc1);
		}
		collect_storeAdapter.setStoreData(arrays1);
	}
	
	/**
	 * 获取收藏的商品列表
	 *
	 * @param act
	 */
	private void LoadData(String act , int page) {
		// Mirrors LoadDataStore for goods; the only differences are the bean type, the preference
		// flag saved and the empty text.
		new PostCollectGoodsList_conn(
				EvanApp.SJPreferences.readUID() ,
				act ,
				"" + page ,
				EvanApp.SJPreferences.readJingDu() ,
				EvanApp.SJPreferences.readWeiDu() ,
				EvanApp.SJPreferences.readCityTx() ,
				new AsyCallBack<CollectGoodsListBean>() {
					@Override
					public void onSuccess(String toast , int type , CollectGoodsListBean collectGoodsListBean) throws Exception {
						super.onSuccess(toast , type , collectGoodsListBean);
						if ( collectGoodsListBean != null ) {
							noCollectView.setVisibility(View.GONE);
							refresh.setVisibility(View.VISIBLE);
							EvanApp.SJPreferences.saveCollectGoodsStatus("1");
							
							NowPage = collectGoodsListBean.getNow_page();
							TotalPage = collectGoodsListBean.getTotal_page();
							PageSize = collectGoodsListBean.getPage_row();
							RecyclerViewStateUtils.setFooterViewState(getActivity() , list , Integer.parseInt(PageSize) , LoadingFooter.State.Normal , null);
							if ( type == 1 ) {
								PcollectGoodsListBean = collectGoodsListBean;
							}else{
								PcollectGoodsListBean.getShop().addAll(collectGoodsListBean.getShop());
							}
							doSetGoodsData(PcollectGoodsListBean);
						}else{
							noCollectView.setVisibility(View.VISIBLE);
							refresh.setVisibility(View.GONE);
							noCollectTx.setText("您的收藏夹还是空的，快去收藏喜欢的商品吧!");
						}
						refresh.setRefreshing(false);
					}
					
					@Override
					public void onFail(String toast , int type) throws Exception {
						super.onFail(toast , type);
						if ( type != 1 ) {
							RecyclerViewStateUtils.setFooterViewState(getActivity() , list , Integer.parseInt(PageSize) , LoadingFooter.State.Normal , null);
							return;
						}
						noCollectView.setVisibility(View.VISIBLE);
						refresh.setVisibility(View.GONE);
						noCollectTx.setText("您的收藏夹还是空的，快去收藏喜欢的商品吧!");
						refresh.setRefreshing(false);
					}
				}).execute(mActivity , false , page);
	}
	
	/**
	 * Builds goods rows keyed id, image, name, price, volume and selection flag for all
	 * accumulated items; earlier check marks are reset to "false".
	 */
	private void doSetGoodsData(CollectGoodsListBean pcollectGoodsListBean) {
		ArrayList<SparseArray<String>> arrays = new ArrayList<>();
		for (int i = 0; i < pcollectGoodsListBean.getShop().size(); i++) {
			CollectGoodsListBean.ShopBean shopBean = pcollectGoodsListBean.getShop().get(i);
			
			SparseArray<String> mc = new SparseArray<>();
			mc.append(0 , shopBean.getId());
			mc.append(1 , shopBean.getImage());
			mc.append(2 , shopBean.getName());
			mc.append(3 , shopBean.getPrice());
			mc.append(4 , shopBean.getGoods_volume());
			mc.append(5 , "false");
			arrays.add(mc);
		}
		collect_goodsAdapter.setData(arrays);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_fragment__list2;
	}
	
	/**
	 * Passes status to the adapter chosen by type, "0" for goods and "1" for stores; any other
	 * type does nothing.
	 */
	public void Change2EditStatus(String type , int status) {
		if ( type.equals("0") ) {
			collect_goodsAdapter.setData(status);
		} else if ( type.equals("1") ) {
			collect_storeAdapter.setData(status);
		}
	}
	
	/**
	 * Requests the next page when the list reaches its end, unless a load is already running or
	 * the footer shows TheEnd.
	 */
	private void addScrollContorl() {
		list.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
			@Override
			public void onLoadNextPage(View view) {
				super.onLoadNextPage(view);
				LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(list);
				if ( state == LoadingFooter.State.Loading ) {
					Log.d("@EndlessList" , "the state is Loading, just wait..");
					return;
				}
				
				if ( state == LoadingFooter.State.TheEnd ) {
					Log.d("@EndlessList" , "the state is end.");
					return;
				}
				
				// For example, with NowPage "2" and TotalPage "3" page 3 is requested; once a
				// response sets NowPage to "3", the next scroll marks the footer TheEnd. The
				// comparison is between strings, so the two values must be formatted the same way
				// to match.
				if ( !TotalPage.equals(NowPage) ) {
					// loading more
					RecyclerViewStateUtils.setFooterViewState(getActivity() , list , Integer.parseInt(PageSize) , LoadingFooter.State.Loading , null);
					initData(Integer.parseInt(NowPage) + 1);
				} else {
					//the end
					RecyclerViewStateUtils.setFooterViewState(getActivity() , list , Integer.parseInt(PageSize) , LoadingFooter.State.TheEnd , null);
				}
			}
		});
	}
	
	/**
	 * These accessors expose the adapters' row lists, in which key 5 holds each row's
	 * "true"/"false" selection.
	 */
	public ArrayList<SparseArray<String>> getStoreMessage() {
		return collect_storeAdapter.getMessage();
	}
	
	public Collect_StoreAdapter getCollect_storeAdapter() {
		return collect_storeAdapter;
	}
	
	public ArrayList<SparseArray<String>> getGoodsMessage() {
		return collect_goodsAdapter.getMessage();
	}
	
	public Collect_goodsAdapter getCollect_goodsAdapter() {
		return collect_goodsAdapter;
	}
	
	/**
	 * Last page number passed to initData.
	 */
	private int page = -1;
	
	/**
	 * Sends the request that matches act; a refresh uses 1 and the scroll listener uses NowPage +
	 * 1.
	 */
	private void initData(int i) {
		page = i;
		if ( act.equals("fav_good") ) {
			LoadData(act , page);
		}else if ( act.equals("fav_store") ){
			LoadDataStore(act, page);
		}
	}
}
