/*
 * Shows a city picker. A server request loads the cities, and ComputeData sorts them by pinyin and
 * adds a letter header row before each new initial. The rows go into a RecyclerView with a letter
 * sidebar and a floating letter overlay. Typing in the search field shows a dropdown of name
 * matches. The located city, the hot cities, list rows and dropdown rows each return result code
 * 200 with "id" and "city" extras and then finish. initView must run before the loaded data
 * arrives, because ComputeData writes into hashIndex and editCity, which initView creates.
 */
package com.BelriVel.OpenSesame.Activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.MyLetterListView;
import com.EvanMao.Tool.PinyinComparator;
import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Adapter.PopAdapter;
import com.BelriVel.OpenSesame.Adapter.SelectCityAdapter;
import com.BelriVel.OpenSesame.AppConfig.EvanActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.GsonBean.SelectCityBean;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.conn.GetSelectCity_conn;
import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilKeyBoard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.sourceforge.pinyin4j.PinyinHelper;

public class SelectCityActivity extends EvanActivity {
  /*
  * title*/
  private Toolbar idToolbar;
  private LinearLayout titleBkBtn;
  private ImageView titleBack;
  private RelativeLayout titleBtn;
  private TextView titleTx;
  private ImageView titleTxImg;
  private RelativeLayout titleMenuBtn;
  private ImageView titleMenu;
  private TextView titleMenuTx;

  private RecyclerView selectList;
  private EditText editCity;
  private LinearLayout selectcityHot;
  LinearLayout hotCity1;
  TextView hotCity1Tx;
  LinearLayout hotCity2;
  TextView hotCity2Tx;
  LinearLayout hotCity3;
  TextView hotCity3Tx;
  private LinearLayout selectcityLine;
  TextView dwCityTv;
  LinearLayout selectcityPosition;
  MyLetterListView letterSelector;
  private TextView overlay;
  private OverlayThread overlayThread;
  private Handler handler;
  SelectCityAdapter selectCityAdapter;

  private RecyclerViewHeader header;
  private HashMap<String, Integer> hashIndex;
  WindowManager windowManager;

  /**
   * Result code passed to setResult on every selection path, so the caller sees 200 in
   * onActivityResult.
   */
  private final int RESUTCODE = 200;
  PopupWindow popupWindow;
  private PopAdapter popAdapter;

  /**
   * Flattened adapter rows: header rows with id "-1" and an uppercase letter as name, each
   * followed by its cities. ComputeData only appends to it.
   */
  private List<SelectCityBean.XianListBean> list = new ArrayList<>();

  @Override
  protected int getContentViewId() {
    return R.layout.activity_select_city;
  }

  @Override
  protected int getFragmentContentId() {
    return 0;
  }

  @Override
  protected UIFragmentControl.IDoSomething getIDoSomethingListener() {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created before initView, because initView attaches this adapter to the RecyclerView.
    selectCityAdapter = new SelectCityAdapter(this);
    // The "tx" extra is the current city shown in the toolbar title.
    String tx = getIntent().getStringExtra("tx");
    initView(tx);
    initData();
  }

  /**
   * Sorts data in place with PinyinComparator, then takes the first pinyin reading of each name's
   * first character. For sorted names starting b, b, c, the rows become header B (index 0), city,
   * city, header C (index 3), city, and hashIndex holds {B=0, C=3}. The lambdas below capture data
   * and search it for matches.
   */
  final void ComputeData(List<SelectCityBean.XianListBean> data) {
    ArrayList<String> firstword = new ArrayList<>();
    Collections.sort(data, new PinyinComparator());
    for (int i = 0; i < data.size(); i++) {
      char c = data.get(i).getName().charAt(0);
      // A name whose first character has no Hanyu pinyin reading makes getFirstLetter return null,
      // and substring then throws NullPointerException.
      String first = getFirstLetter(PinyinHelper.toHanyuPinyinStringArray(c))
          .substring(0, 1);//找到首字母
      // firstword holds the lowercase initials seen so far. The first city with a new initial gets
      // a header row inserted before it.
      if (firstword.contains(first) == true) {
        list.add(data.get(i));
      } else {
        firstword.add(first);
        SelectCityBean.XianListBean xianListBean = new SelectCityBean.XianListBean();
        xianListBean.setId("-1");
        xianListBean.setName(first.toUpperCase());
        list.add(xianListBean);
        // The letter sidebar listener uses this map of uppercase letter to header position.
        hashIndex.put(first.toUpperCase(), list.size() - 1);
        list.add(data.get(i));
      }
    }
    selectCityAdapter.setData(list);

    // On the search key or Enter, matches are found by substring, and a toast appears only when
    // none match. The keyboard then closes, and returning true consumes the action.
    editCity.setOnEditorActionListener((v, actionId, event) -> {
      boolean handled = false;
      if (actionId == EditorInfo.IME_ACTION_SEARCH
          || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
        // Empty text skips the scan, but it still closes the keyboard and consumes the action.
        if (!TextUtils.isEmpty(editCity.getText().toString())) {
          ArrayList<HashMap<String, String>> ls = new ArrayList<HashMap<String, String>>();
          for (int i = 0; i < data.size(); i++) {
            HashMap<String, String> hash = new HashMap<String, String>();
            if (data.get(i).getName().contains(editCity.getText().toString())) {
              hash.put("name", data.get(i).getName());
              hash.put("id", data.get(i).getId());
              ls.add(hash);
            }
          }
          if (ls.size() == 0) {
            ToastUtils.show(SelectCityActivity.this, "搜索城市未找到！");
          }
        }
        handled = true;
        UtilKeyBoard.closeKeybord(editCity, SelectCityActivity.this);
      }
      return handled;
    });
    // Each text change rebuilds the dropdown from scratch. Matching is a case-sensitive substring
    // test, and an empty result still shows an empty popup.
    editCity.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (popupWindow != null && popupWindow.isShowing()) {
          popupWindow.dismiss();
          // Setting popupWindow to null makes getPopupWindow build a new window, rather than only
          // dismissing the old one.
          popupWindow = null;
        }
        if (!TextUtils.isEmpty(s)) {
          ArrayList<HashMap<String, String>> ls = new ArrayList<HashMap<String, String>>();
          for (int i = 0; i < data.size(); i++) {
            HashMap<String, String> hash = new HashMap<String, String>();
            if (data.get(i).getName().contains(s)) {
              hash.put("name", data.get(i).getName());
              hash.put("id", data.get(i).getId());
              ls.add(hash);
            }
          }
          // popupWindow is null at this point, so a new popup holding the current matches is
          // created before it is shown.
          getPopupWindow(ls);
          popupWindow.showAsDropDown(selectcityPosition);
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // Any scroll state change closes the suggestion dropdown.
    selectList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (popupWindow != null && popupWindow.isShowing()) {
          popupWindow.dismiss();
          popupWindow = null;
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });
  }

  /**
   * A non-null popupWindow is only dismissed here and is not rebuilt. Callers therefore null it
   * first when they want a fresh list.
   */
  final void getPopupWindow(ArrayList<HashMap<String, String>> cities) {
    if (null != popupWindow) {
      popupWindow.dismiss();
    } else {
      initPopuptWindow(cities);
    }
  }

  /**
   * 动态加载弹窗
   */
  protected void initPopuptWindow(final ArrayList<HashMap<String, String>> cities) {
    View popupWindow_view = getLayoutInflater().inflate(R.layout.popup_list, null, false);
    //初始化窗口控件
    EvanApp.scaleScreenHelper.loadView((ViewGroup) popupWindow_view);
    ListView listView = (ListView) popupWindow_view.findViewById(R.id.listView2);
    //动态加载Listview
    listView.setAdapter(popAdapter = new PopAdapter());
    popAdapter.setData(cities);
    // The width matches the search row so the dropdown lines up under it. Turning focusability off
    // lets the EditText keep focus, so typing continues while the dropdown is open.
    popupWindow = new PopupWindow(popupWindow_view, selectcityPosition.getWidth(),
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setFocusable(false);
    popupWindow.setAnimationStyle(R.anim.top_fade_in);
    // Touching the popup content dismisses it. Returning false leaves the touch unconsumed.
    popupWindow_view.setOnTouchListener((v, event) -> {
      if (popupWindow != null && popupWindow.isShowing()) {
        popupWindow.setAnimationStyle(R.anim.top_fade_out);
        popupWindow.dismiss();
        popupWindow = null;
      }
      return false;
    });

    // position arrives as a String and is parsed to an index into cities. setText fires
    // onTextChanged, which dismisses this popup and opens a new one for the chosen name. The next
    // lines then dismiss that new popup before the result is set.
    popAdapter.setOnItemClickLitener(position -> {
      editCity.setText(cities.get(Integer.parseInt(position)).get("name"));
      popupWindow.setAnimationStyle(R.anim.top_fade_out);
      popupWindow.dismiss();
      popupWindow = null;
      setResult(RESUTCODE,
          new Intent().putExtra("id", cities.get(Integer.parseInt(position)).get("id")).putExtra(
              "city", cities.get(Integer.parseInt(position)).get("name")));
      finish();
    });
  }

  /**
   * Returns the first of the character's readings (a character can have several), or null when
   * there is none.
   */
  private String getFirstLetter(String[] pinyinArray) {
    return (pinyinArray != null && pinyinArray.length > 0) ? pinyinArray[0] : null;
  }

  /**
   * Click handlers and the letter listener are set only after a successful load, so taps on the
   * located city, hot cities or sidebar do nothing before then.
   */
  private void initData() {
    new GetSelectCity_conn(new AsyCallBack<SelectCityBean>() {
      @Override
      public void onSuccess(String toast, int type, final SelectCityBean selectCityBean)
          throws Exception {
        super.onSuccess(toast, type, selectCityBean);
        if (selectCityBean != null) {
          final List<SelectCityBean.HostCityBean> host_city = selectCityBean.getHost_city();
          List<SelectCityBean.XianListBean> xian_list = selectCityBean.getXian_list();
          ComputeData(xian_list);
          // Only sizes 1 to 3 change the hot-city views. Any other count leaves them as laid out,
          // and entries past the third are never shown.
          int size = host_city.size();
          Log.d("1535", "size:" + host_city.size());
          switch (size) {
            case 1:
              hotCity1Tx.setText(host_city.get(0).getName());
              hotCity1.setVisibility(View.VISIBLE);
              hotCity2.setVisibility(View.GONE);
              hotCity3.setVisibility(View.GONE);
              break;
            case 2:
              hotCity1Tx.setText(host_city.get(0).getName());
              hotCity2Tx.setText(host_city.get(1).getName());
              hotCity1.setVisibility(View.VISIBLE);
              hotCity2.setVisibility(View.VISIBLE);
              hotCity3.setVisibility(View.GONE);
              break;
            case 3:
              hotCity1Tx.setText(host_city.get(0).getName());
              hotCity2Tx.setText(host_city.get(1).getName());
              hotCity3Tx.setText(host_city.get(2).getName());
              hotCity1.setVisibility(View.VISIBLE);
              hotCity2.setVisibility(View.VISIBLE);
              hotCity3.setVisibility(View.VISIBLE);
              break;
          }
          // throttleFirst drops repeat taps within 500 ms, so setResult and finish run once per
          // burst. The located city returns id "0" with its displayed text.
          RxView.clicks(dwCityTv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            setResult(RESUTCODE, new Intent().putExtra("id", "0").putExtra("city",
                SelectCityActivity.this.dwCityTv.getText().toString()));
            SelectCityActivity.this.finish();
          });
          RxView.clicks(hotCity1).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            setResult(RESUTCODE, new Intent().putExtra("id", host_city.get(0).getId()).putExtra(
                "city", host_city.get(0).getName()));
            SelectCityActivity.this.finish();
          });
          // This subscription reads get(1) only on a click. When fewer than two hot cities exist
          // the view is GONE and cannot be clicked, and the same holds for hotCity3 and get(2).
          RxView.clicks(hotCity2).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            setResult(RESUTCODE, new Intent().putExtra("id", host_city.get(1).getId()).putExtra(
                "city", host_city.get(1).getName()));
            SelectCityActivity.this.finish();
          });
          RxView.clicks(hotCity3).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            setResult(RESUTCODE, new Intent().putExtra("id", host_city.get(2).getId()).putExtra(
                "city", host_city.get(2).getName()));
            SelectCityActivity.this.finish();
          });
          // A list row click hands back the row's id and name. What header rows pass is decided
          // inside SelectCityAdapter.
          selectCityAdapter.setOnItemClickLitener(new SelectCityAdapter.ItemClickListener() {
            @Override
            public void OnClick(String id, String city) {
              setResult(RESUTCODE, new Intent().putExtra("id", id).putExtra("city", city));
              finish();
            }
          });
          letterSelector.setOnTouchingLetterChangedListener(new LetterListViewListener());
        }
      }

      @Override
      public void onFail(String toast, int type) throws Exception {
        super.onFail(toast, type);
        // Shows the connection's fixed TOAST text rather than the failure message passed in.
        ToastUtils.show(SelectCityActivity.this, GetSelectCity_conn.TOAST);
      }
    }).execute(this);
  }

  private void initView(String city) {
    idToolbar = findViewById(R.id.id_toolbar);

    titleBkBtn = findViewById(R.id.title_bk_btn);
    titleBack = findViewById(R.id.title_back);
    titleBtn = findViewById(R.id.title_btn);
    titleTx = findViewById(R.id.title_tx);
    titleTxImg = findViewById(R.id.title_tx_img);
    titleMenuBtn = findViewById(R.id.title_menu_btn);
    titleMenu = findViewById(R.id.title_menu);
    titleMenuTx = findViewById(R.id.title_menu_tx);
    editCity = findViewById(R.id.edit_city);
    setNoCopy();
    // Title text is "当前城市——" followed by the "tx" extra; it reads "当前城市——null" when the extra is
    // absent.
    titleTx.setText("当前城市——" + city);
    titleMenu.setVisibility(View.GONE);
    // Created on the main thread, so the overlay hide runs on the UI thread.
    handler = new Handler();
    overlayThread = new OverlayThread();
    header = (RecyclerViewHeader) findViewById(R.id.head);
    letterSelector = (MyLetterListView) findViewById(R.id.letter_selector);

    selectcityPosition = (LinearLayout) findViewById(R.id.selectcity_position);
    selectcityLine = (LinearLayout) findViewById(R.id.selectcity_line);
    dwCityTv = (TextView) findViewById(R.id.dw_city_tv);
    selectcityHot = (LinearLayout) findViewById(R.id.selectcity_hot);
    hotCity1 = (LinearLayout) findViewById(R.id.hot_city1);
    hotCity1Tx = (TextView) findViewById(R.id.hot_city1_tx);
    hotCity2 = (LinearLayout) findViewById(R.id.hot_city2);
    hotCity2Tx = (TextView) findViewById(R.id.hot_city2_tx);
    hotCity3 = (LinearLayout) findViewById(R.id.hot_city3);
    hotCity3Tx = (TextView) findViewById(R.id.hot_city3_tx);
    selectList = (RecyclerView) findViewById(R.id.select_list);
    // Must exist before the async load calls ComputeData, which fills it.
    hashIndex = new HashMap<>();
    selectList.setLayoutManager(new LinearLayoutManager(this));//设置布局管理器
    // The header is attached once the layout manager is set, so it scrolls away with the list.
    header.attachTo(selectList);//设置头部可以随着recycler滚动而隐藏
    selectList.setAdapter(selectCityAdapter);//将适配器添加到列表中

    // The located-city text comes from preferences. Selecting it returns id "0".
    String s = EvanApp.SJPreferences.readCityTx();
    dwCityTv.setText(s);
    initOverlay();
  }

  //设置不让复制粘贴
  private void setNoCopy() {
    editCity.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

      @Override
      public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
      }

      @Override
      public void onDestroyActionMode(ActionMode mode) {

      }

      @Override
      public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
      }

      @Override
      public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
      }
    });
    editCity.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
  }

  /**
   * Adds a letter bubble straight to the window, starting invisible. The not-touchable and
   * not-focusable flags keep it from taking touches or focus.
   */
  private void initOverlay() {
    overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
    overlay.setVisibility(View.INVISIBLE);
    WindowManager.LayoutParams lp =
        new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT);//创建悬浮在顶部的view
    windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
    windowManager.addView(overlay, lp);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the view added in initOverlay, so the overlay does not outlive the activity's
    // window.
    windowManager.removeView(overlay);
  }

  /**
   * A Runnable posted to handler rather than a separate thread; it hides the letter bubble.
   */
  private class OverlayThread implements Runnable {
    @Override
    public void run() {
      overlay.setVisibility(View.GONE);
    }
  }

  class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

    @Override
    public void onTouchingLetterChanged(String s) {
      // A letter with no cities has no entry in hashIndex and is ignored.
      if (hashIndex.get(s) != null) {
        int position = hashIndex.get(s);
        // position is the header row, so +1 targets the first city of that letter. For C at 3, it
        // scrolls to row 4.
        selectList.smoothScrollToPosition(position + 1);//将列表滚动到该字母的分组
        overlay.setText(s);
        overlay.setVisibility(View.VISIBLE);
        // Cancelling the pending hide restarts the 1.5 s timer, so swiping across letters keeps
        // the bubble visible until 1.5 s after the last change.
        handler.removeCallbacks(overlayThread);
        handler.postDelayed(overlayThread, 1500);//延时隐藏
      }
    }
  }
}
