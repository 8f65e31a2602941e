/*
 * Shows the user's personal page. The header reflects whether a user id is stored, the profile and
 * balances are loaded from the server, and throttled tap handlers open other screens. Entries that
 * need a login first record a key in doSth. If the login check fails, a later activity result of
 * 101 refreshes the header, and doSthAgain replays the recorded action before the key is cleared.
 * FristLoadData runs on every resume, and at setup when a user id is stored. It writes the profile
 * into stored preferences and fills the share fields that showShare reads. A share asked for
 * before login waits in shareAfterLoad until the next successful load.
 */
package com.BelriVel.OpenSesame.StairLayout.fragment;

import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.trinea.android.common.util.ToastUtils;

import com.EvanMao.Tool.UIFragmentControl;
import com.BelriVel.OpenSesame.Activitys.HomePageMessage;
import com.BelriVel.OpenSesame.AddressManager.AddressManagerActivity;
import com.BelriVel.OpenSesame.AppConfig.EvanApp;
import com.BelriVel.OpenSesame.ChangeInfo.ChangeInfoAndHead;
import com.BelriVel.OpenSesame.FourthPhase.ExpressActivity;
import com.BelriVel.OpenSesame.FourthPhase.WalletActivity;
import com.BelriVel.OpenSesame.GsonBean.ChangePersonBean;
import com.BelriVel.OpenSesame.Login.LoginActivity;
import com.BelriVel.OpenSesame.PersonalSetting.PersonalSettingActivity;
import com.BelriVel.OpenSesame.R;
import com.BelriVel.OpenSesame.StairLayout.ReleaseMessageActivity;
import com.BelriVel.OpenSesame.Web.Web2Activity;
import com.BelriVel.OpenSesame.conn.PostMine_conn;
import com.BelriVel.OpenSesame.five.FiveMineCodeActivity;
import com.BelriVel.OpenSesame.five.MineEarningsActivity;
import com.BelriVel.OpenSesame.five.MineFamilyActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Use the {@link Fragment_Mine#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Fragment_Mine extends UIFragmentControl {
    /**
     * Bundle keys that newInstance uses to store its two arguments and that onCreate uses to read
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copies of the two arguments, set in onCreate only when arguments exist.
     */
    private String mParam1;
    private String mParam2;
    private RelativeLayout title2;
    private LinearLayout mineMoneyContainer;
    private RelativeLayout person_title_menu_btn;
    private ImageView person_title_menu;
    private SimpleDraweeView imageMeIcon;
    private RelativeLayout meHeadPosition;
    private RelativeLayout meHeadContainer;
    private RelativeLayout imgCircle;
    private TextView textviewMeLogin;
    private TextView textviewMeName;
    private TextView textviewMeName2;
    private LinearLayout dingdanContainer;
    private LinearLayout meDfkPosition;
    private LinearLayout meDshPosition;
    private LinearLayout meDpjPosition;
    private LinearLayout guanliContainer;
    private RelativeLayout person2dcode;
    private RelativeLayout personSetting;
    private TextView orderTv;
    private RelativeLayout orderContainer;
    private LinearLayout collectBaby;
    private LinearLayout goodAddress;

    private LinearLayout myMoney;
    private RelativeLayout personKd;
    /**
     * Key of the last login-only entry tapped, with "-1" meaning none is pending. onActivityResult
     * resets it after result code 101 or 102.
     */
    private String doSth = "-1";
    // Set when a share waits for the profile load that follows a login.
    private boolean shareAfterLoad = false;
    private TextView fiveMineQianbao;
    private LinearLayout mineFamilyBtn;
    private LinearLayout mineCodeBtn;
    private LinearLayout mineEarningsBtn;
    private LinearLayout mineShareBtn;
    private LinearLayout fabu_btn;

    private RelativeLayout accountManage;
    private RelativeLayout personShangeChuan;
    private RelativeLayout personZhuce;

    /**
     * The share content fields are filled by each successful FristLoadData and stay null before
     * that; showShare passes whatever they hold at the time.
     */
    private String title;
    //链接
    private String url;
    //截图
    private String img;
    //文字
    private String body;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_Mine.
     */
    public static Fragment_Mine newInstance(String param1, String param2) {
        // Arguments travel in a Bundle so the system can recreate the fragment through its
        // no-argument constructor and still hand them back.
        Fragment_Mine fragment = new Fragment_Mine();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built without newInstance, and the two fields
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    /**
     * Label for the withdrawals_price value, which FristLoadData shows with a currency sign.
     */
    private TextView fiveMineTiXian;
    @Override
    protected void initView(View view, Bundle saveInstanceState) {
        // Binds every view once. The click handlers and the load callbacks all use these
        // references, so this must run before any of them fire.
        title2 = view.findViewById(R.id.title);
        mineMoneyContainer= view.findViewById(R.id.mine_money_container);
        person_title_menu_btn = view.findViewById(R.id.person_title_menu_btn);
        person_title_menu = view.findViewById(R.id.person_title_menu);
        imageMeIcon = view.findViewById(R.id.image_me_icon);
        meHeadPosition = view.findViewById(R.id.me_head_position);
        meHeadContainer = view.findViewById(R.id.me_head_container);
        imgCircle = view.findViewById(R.id.img_circle);
        textviewMeLogin = view.findViewById(R.id.textview_me_login);
        textviewMeName = view.findViewById(R.id.textview_me_name);
        textviewMeName2 = view.findViewById(R.id.textview_me_name2);
        dingdanContainer = view.findViewById(R.id.dingdan_container);
        meDfkPosition = view.findViewById(R.id.me_dfk_position);
        meDshPosition = view.findViewById(R.id.me_dsh_position);
        meDpjPosition = view.findViewById(R.id.me_dpj_position);
        guanliContainer = view.findViewById(R.id.guanli_container);
        person2dcode = view.findViewById(R.id.person_2dcode);
        personSetting = view.findViewById(R.id.person_setting);
        orderTv = view.findViewById(R.id.order_tv);
        orderContainer = view.findViewById(R.id.order_container);
        collectBaby = view.findViewById(R.id.collect_baby);
        goodAddress = view.findViewById(R.id.good_address);
        myMoney = view.findViewById(R.id.my_money);
        personKd = view.findViewById(R.id.person_kd);
        fabu_btn = view.findViewById(R.id.fabu_zixun);
        personShangeChuan = view.findViewById(R.id.person_shangchuan);
        personZhuce = view.findViewById(R.id.person_zhuce);

        fiveMineQianbao = view.findViewById(R.id.five_mine_qianbao);
        mineFamilyBtn = view.findViewById(R.id.mine_family_btn);
        mineCodeBtn = view.findViewById(R.id.mine_code_btn);
        mineEarningsBtn = view.findViewById(R.id.mine_earnings_btn);
        mineShareBtn = view.findViewById(R.id.mine_share_btn);
        fiveMineTiXian = view.findViewById(R.id.five_mine_tixian);


        // On API 21 and later the title view gets an oval outline sized to its width and height at
        // the moment the outline is asked for. Older releases get no provider.
        ViewOutlineProvider viewOutlineProvider = null;
        if (Build.VERSION.SDK_INT >= 21) {
            viewOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (Build.VERSION.SDK_INT>= 21) {
                        outline.setOval(0,0,view.getWidth(),view.getHeight());
                    }

                }
            };
        }

        if (Build.VERSION.SDK_INT>= 21) {
            title2.setOutlineProvider(viewOutlineProvider);
        }

        // A stored user id of "-1" means nobody is logged in. When logged in, this starts a
        // profile load and picks the message icon from the stored status: "0" selects
        // message_status0 and anything else selects message_status1. It then shows the cached name
        // and avatar while the load is in flight.
        if (!EvanApp.SJPreferences.readUID().equals("-1")) {
            FristLoadData();
            if (EvanApp.SJPreferences.readMessageStatus().equals("0")) {
                person_title_menu.setImageResource(R.mipmap.message_status0);
            } else {
                person_title_menu.setImageResource(R.mipmap.message_status1);
            }
            setUserInfo();
        } else  {
            // Logged out: the plain message icon and the login prompt are shown.
            person_title_menu.setImageResource(R.mipmap.message_status0);
            setDefaultInfo();
        }

        click();
    }


    /**
     * Logged-out header: name and avatar are hidden, and the login prompt and second label are
     * shown.
     */
    private void setDefaultInfo() {
        textviewMeName.setVisibility(View.GONE);
        textviewMeLogin.setVisibility(View.VISIBLE);
        textviewMeName2.setVisibility(View.VISIBLE);
        imageMeIcon.setVisibility(View.GONE);
        // The stored id is checked at tap time, not when the handler is attached, so the route
        // follows the current login state. Login starts with request code 1, and a logged-in tap
        // opens profile editing with type 0. throttleFirst passes the first tap and drops any
        // others within the next 500 ms.
        RxView.clicks(meHeadContainer).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            if (EvanApp.SJPreferences.readUID().equals("-1")) {
                startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("login", 0), 1);
            } else {
                startActivity(new Intent(mActivity, ChangeInfoAndHead.class).putExtra("type", 0));
            }
        });
    }


    /**
     * Each handler uses the same 500 ms throttleFirst, so a double tap opens one screen.
     * Login-only handlers write their key into doSth before calling CheckLogin. That key must
     * match a case in doSthAgain, or nothing is replayed after login.
     */
    private void click() {
        RxView.clicks(personSetting).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            doSth = "personSetting";
            if (EvanApp.getInstance().CheckLogin(mActivity)) {
                // Started for result with request code 2 so its result code reaches
                // onActivityResult. Only result codes 101 and 102 are acted on there, and the
                // request code is not checked.
                startActivityForResult(new Intent(getActivity(), PersonalSettingActivity.class).putExtra("setting", 0), 2);
            }
        });

        // Opens settings screen 1 with no login check and no doSth key.
        RxView.clicks(person2dcode).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            startActivity(new Intent(getActivity(), PersonalSettingActivity.class).putExtra("setting", 1));
        });

        RxView.clicks(orderContainer).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            doSth = "orderContainer";
            if (EvanApp.getInstance().CheckLogin(mActivity)) {
                // The order entry and the three position entries below all open setting 2, with
                // position "0" through "3". doSthAgain repeats these same intents.
                startActivity(new Intent(getActivity(), PersonalSettingActivity.class).putExtra("setting", 2).putExtra("position", "0"));
            }
        });

        RxView.clicks(meDfkPosition).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            doSth = "meDfkPosition";
            if (EvanApp.getInstance().CheckLogin(mActivity)) {
                startActivity(new Intent(getActivity(), PersonalSettingActivity.class).putExtra("setting", 2).putExtra("position", "1"));

            }
        });

        RxView.clicks(meDshPosition).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            doSth = "meDshPosition";
            if (EvanApp.getInstance().CheckLogin(mActivity)) {
                startActivity(new Intent(getActivity(), PersonalSettingActivity.class).putExtra("setting", 2).putExtra("position", "2"));

            }
        });

        RxView.clicks(meDpjPosition).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            doSth = "meDpjPosition";
            if (EvanApp.getInstance().CheckLogin(mActivity)) {
                startActivity(new Intent(getActivity(), PersonalSettingActivity.class).putExtra("setting", 2).putExtra("position", "3"));
            }
        });

        RxView.clicks(collectBaby).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            doSth = "collectBaby";
            if (EvanApp.getInstance().CheckLogin(mActivity)) {
                startActivity(new Intent(getActivity(), PersonalSettingActivity.class).putExtra("setting", 3));
            }
        });

        RxView.clicks(goodAddress).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            doSth = "goodAddress";
            if (EvanApp.getInstance().CheckLogin(mActivity)) {
                // Opens the address manager with type "0", id "-1" and go 1; doSthAgain sends
                // identical extras.
                startActivity(new Intent(getActivity(), AddressManagerActivity.class).putExtra("type", "0").putExtra("id","-1").putExtra("go",1));

            }
        });

        RxView.clicks(personKd).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            doSth = "kd";
            if (EvanApp.getInstance().CheckLogin(mActivity)) {
                startActivity(new Intent(mActivity, ExpressActivity.class));
            }
        });

        RxView.clicks(myMoney).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            doSth = "myMoney";
            if (EvanApp.getInstance().CheckLogin(mActivity)) {
                startActivity(new Intent(getActivity(), WalletActivity.class));
            }
        });


        // The two info entries open a web screen with a fixed title and address, with no login
        // check.
        RxView.clicks(personShangeChuan).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            startActivity(new Intent(mActivity, Web2Activity.class).putExtra("title", "功能介绍")
                    .putExtra("url", "http://203.0.113.10/interfaces/danye.php?id=298"));
        });

        RxView.clicks(personZhuce).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            startActivity(new Intent(mActivity, Web2Activity.class).putExtra("title", "流程介绍")
                    .putExtra("url", "http://203.0.113.10/interfaces/danye.php?id=297"));
        });

        RxView.clicks(fabu_btn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            doSth = "fabuMessage";
            if (EvanApp.getInstance().CheckLogin(mActivity)) {
                startActivity(new Intent(mActivity, ReleaseMessageActivity.class));
            }
        });

        // The message icon opens the message list without a login check or doSth key.
        RxView.clicks(person_title_menu).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            startActivity(new Intent(getActivity(), HomePageMessage.class));
        });


        RxView.clicks(mineFamilyBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            doSth = "mineFamily";
            if (EvanApp.getInstance().CheckLogin(mActivity)) {
                startActivity(new Intent(mActivity, MineFamilyActivity.class));
            }
        });

        RxView.clicks(mineCodeBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            doSth = "mineCode";
            if (EvanApp.getInstance().CheckLogin(mActivity)) {
                startActivity(new Intent(mActivity, FiveMineCodeActivity.class));
            }
        });

        RxView.clicks(mineEarningsBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            doSth = "mineEarnings";
            if (EvanApp.getInstance().CheckLogin(mActivity)) {
                startActivity(new Intent(mActivity, MineEarningsActivity.class));
            }
        });

        // Sharing is the one action that doSthAgain does not replay directly. It only sets
        // shareAfterLoad, because the share fields come from the profile load.
        RxView.clicks(mineShareBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            doSth = "mineShare";
            if (EvanApp.getInstance().CheckLogin(mActivity)) {
                showShare();
            }
        });

        RxView.clicks(mineMoneyContainer).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {

        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment__mine;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any child started for result can trigger these
        // branches. On 101 the header is refreshed from stored values and the pending action is
        // replayed. The key is cleared only afterward, because doSthAgain reads doSth. On 102 any
        // pending action is dropped and the header switches to the logged-out state.
        if (resultCode == 101) {
        //登陆回来
            setUserInfo();
            doSthAgain();
            doSth = "-1";
        }else if (resultCode == 102) {
            //退出回来
            doSth = "-1";
            setDefaultInfo();
        }
    }

    /**
     * 登录后继续执行登录前点击的操作
     */
    private void doSthAgain() {
        // Switches on the key recorded by the tap handlers; "-1" or an unknown key matches no
        // case, and nothing opens. Each case starts the same intent its tap handler would start
        // after a passing login check.
        switch (doSth) {
            case "personSetting":
                startActivityForResult(new Intent(getActivity(), PersonalSettingActivity.class).putExtra("setting", 0), 2);
                break;

            case "orderContainer":
                startActivity(new Intent(getActivity(), PersonalSettingActivity.class).putExtra("setting", 2).putExtra("position", "0"));
                break;

            case "meDfkPosition":
                startActivity(new Intent(getActivity(), PersonalSettingActivity.class).putExtra("setting", 2).putExtra("position", "1"));
                break;

            case "meDshPosition":
                startActivity(new Intent(getActivity(), PersonalSettingActivity.class).putExtra("setting", 2).putExtra("position", "2"));
                break;

            case "meDpjPosition":
                startActivity(new Intent(getActivity(), PersonalSettingActivity.class).putExtra("setting", 2).putExtra("position", "3"));
                break;
            case "collectBaby":
                startActivity(new Intent(getActivity(), PersonalSettingActivity.class).putExtra("setting", 3));
                break;
            case "goodAddress":
                startActivity(new Intent(getActivity(), AddressManagerActivity.class).putExtra("type", "0").putExtra("id","-1").putExtra("go",1));
                break;
            case "myMoney":
                startActivity(new Intent(getActivity(), WalletActivity.class));
                break;

            case "kd":
                startActivity(new Intent(mActivity, ExpressActivity.class));
                break;
            case "fabuMessage":
                startActivity(new Intent(mActivity, ReleaseMessageActivity.class));
                break;
            case "message":
                startActivity(new Intent(getActivity(), HomePageMessage.class));
                break;
            case "mineEarnings":
                startActivity(new Intent(mActivity, MineEarningsActivity.class));
                break;
            case "mineFamily":
                startActivity(new Intent(mActivity, MineFamilyActivity.class));
                break;

            case "mineCode":
                startActivity(new Intent(mActivity, FiveMineCodeActivity.class));
                break;
            case "mineShare":
                // Defers the share. Android delivers the activity result before onResume, and
                // onResume starts FristLoadData. Its success handler clears this flag and calls
                // showShare once title, url, body and img are filled. onFail also clears the flag.
                shareAfterLoad = true;
                break;
        }
    }

    /**
     * Builds the logged-in header from cached preferences without waiting for the server. The
     * avatar URI is parsed from the stored head value.
     */
    private void setUserInfo() {
        textviewMeName.setVisibility(View.VISIBLE);
        textviewMeName2.setVisibility(View.GONE);
        textviewMeName2.setClickable(false);
        textviewMeName.setText(EvanApp.SJPreferences.readUserName());
        textviewMeLogin.setVisibility(View.GONE);
        imageMeIcon.setVisibility(View.VISIBLE);
        imageMeIcon.setImageURI(Uri.parse(EvanApp.SJPreferences.readUserHead()));
        // Attaches the same header handler as setDefaultInfo, so the header tap behaves the same
        // whichever of the two methods ran last.
        RxView.clicks(meHeadContainer).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Action1<Void>) aVoid -> {
            if (EvanApp.SJPreferences.readUID().equals("-1")) {
                startActivityForResult(new Intent(getActivity(), LoginActivity.class).putExtra("login", 0), 1);
            } else {
                startActivity(new Intent(mActivity, ChangeInfoAndHead.class).putExtra("type", 0));
            }
        });
    }

    /**
     * 获取用户信息
     */

    public void FristLoadData() {
        // Posts the stored user id, sending it even when it is "-1", and handles the reply in the
        // callback below.
        new PostMine_conn(EvanApp.SJPreferences.readUID(), new AsyCallBack<ChangePersonBean>() {
            @Override
            public void onSuccess(String toast, int type, ChangePersonBean changePersonBean) throws Exception {
                super.onSuccess(toast, type, changePersonBean);
                // A null bean is ignored. Only the first entry of getMsg is read, so the list
                // needs at least one element; an empty list throws IndexOutOfBoundsException
                // inside onSuccess.
                if (changePersonBean != null) {
                    List<ChangePersonBean.MsgBean> msg = changePersonBean.getMsg();
                    String name = msg.get(0).getName();
                    String image = msg.get(0).getImage();
                    String address = msg.get(0).getAddress();
                    String qq = msg.get(0).getQq();
                    String tel = msg.get(0).getTel();
                    String withdrawals_price = msg.get(0).getWithdrawals_price();
                    String num_price = msg.get(0).getNum_price();
                    // The share fields are overwritten on every success, including with null or
                    // empty values from the server.
                    body = msg.get(0).getBody();
                    url = msg.get(0).getUrl();
                    title = msg.get(0).getTitle();
                    img = msg.get(0).getImg();
                    // An empty address or qq is saved as "" so the older stored value is cleared.
                    // An empty tel leaves the stored tel unchanged.
                    if (!TextUtils.isEmpty(address)) {
                        EvanApp.SJPreferences.saveUserAddress(address);
                    } else {
                        EvanApp.SJPreferences.saveUserAddress("");
                    }

                    if (!TextUtils.isEmpty(qq)) {
                        EvanApp.SJPreferences.saveUserQQ(qq);
                    } else {
                        EvanApp.SJPreferences.saveUserQQ("");
                    }

                    if (!TextUtils.isEmpty(tel)) {
                        EvanApp.SJPreferences.saveUserTel(tel);
                    }

                    // Switches to the logged-in header even if setDefaultInfo ran earlier.
                    textviewMeName2.setClickable(false);
                    textviewMeName2.setVisibility(View.GONE);
                    textviewMeName.setVisibility(View.VISIBLE);
                    textviewMeLogin.setVisibility(View.GONE);
                    imageMeIcon.setVisibility(View.VISIBLE);
                    // An empty name or image from the server falls back to the cached value
                    // instead of blanking the header. A non-empty value is also saved for the next
                    // cached display.
                    if (!TextUtils.isEmpty(name)) {
                        textviewMeName.setText(name);
                        EvanApp.SJPreferences.saveUserName(name);
                    } else {
                        textviewMeName.setText(EvanApp.SJPreferences.readUserName());
                    }

                    if (!TextUtils.isEmpty(image)) {
                        EvanApp.SJPreferences.saveUserHead(image);
                        imageMeIcon.setImageURI(Uri.parse(image));
                    } else {
                        imageMeIcon.setImageURI(Uri.parse(EvanApp.SJPreferences.readUserHead()));
                    }
                    // Amounts are shown as received, with a ¥ prefix. String concatenation turns a
                    // null amount into the text "null".
                    fiveMineTiXian.setText("¥" + withdrawals_price);
                    EvanApp.SJPreferences.saveFiveTiXian(withdrawals_price);
                    fiveMineQianbao.setText("¥" + num_price);
                    mineMoneyContainer.setVisibility(View.VISIBLE);
                    // Consumes a deferred share only after the share fields above are set, so the
                    // share uses the content from this load.
                    if (shareAfterLoad) {
                        shareAfterLoad = false;
                        showShare();
                    }

                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A failed load cancels any deferred share instead of leaving it for a later load.
                shareAfterLoad = false;
            }
        }).execute(mActivity, false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume so values changed on other screens show up. The money row is
        // shown or hidden from the stored id right away, before the load answers.
        FristLoadData();
        if (EvanApp.SJPreferences.readUID().equals("-1")) {
            mineMoneyContainer.setVisibility(View.GONE);
        } else {
            mineMoneyContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showShare() {
        // Builds the share panel from the fields last filled by FristLoadData. The same url serves
        // as the title link, page link, site and site url.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(body);
        oks.setImageUrl(img);
        oks.setUrl(url);
        oks.setSiteUrl(url);
        oks.setSite(url);
        //按平台设置分享类型
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Three platforms, matched by name, are switched to web-page sharing; every other
                // platform keeps the library's default share type.
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
                if ("WechatMoments".equals(platform.getName())) {//微信朋友圈
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
            }
        });
        //回调监听
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // On success the result is logged and a toast is shown on mActivity.
                Log.d("ShareSDK", "onComplete ---->  分享成功");
                ToastUtils.show(mActivity, "分享成功");
                boolean valid = platform.isClientValid();
                String name = platform.getName();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors and cancels are only logged, and no message reaches the user.
                Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getMessage());
                throwable.getMessage();
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareSDK", "onCancel ---->  分享取消");
            }
        });
        // Opens the share panel with the fragment's context.
        oks.show(getContext());
    }

}
