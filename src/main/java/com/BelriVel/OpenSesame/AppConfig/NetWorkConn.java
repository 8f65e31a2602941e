/*
 * Holds server endpoint names, where each constant is only the file name of a PHP script with no
 * host or path. Such a name has to be joined to a base address before a request. Being static
 * final String literals, they are compile-time constants that javac copies into each class using
 * them, so a changed value reaches callers only after they are recompiled. Some scripts appear
 * under several names, and editing one constant leaves its twins unchanged.
 */
package com.BelriVel.OpenSesame.AppConfig;

/**
 * description：接口集合
 */

public class NetWorkConn {

    public static final String huanHuConn = "return_barter.php";//换货接口

    public static final String post_store_comment_conn = "store_pl.php";//商家接口

    public static final String tixian = "Withdrawals.php";//获取余额，提现接口

    public static final String post_store_enter = "start_store.php";//申请开店接口
    public static final String askOpenStore = "application_store.php";//申请开店

    public static final String mine_conn = "member_interface.php";//我的界面，获取用户数据接口
    public static final String mine_store = "mine_store2.php";

    public static final String post_today_comment_conn = "todaynews_common_list.php";//今日信息评论
    public static final String todayMessage = "todaynews_list1.php";//今日信息

    public static final String bianminyingyong = "s_bmfw_index.php";//便民应用接口

    /**
     * Names store_pl_list.php, a separate script from the store_pl.php used by
     * post_store_comment_conn.
     */
    public static final String ErQiComment="store_pl_list.php";//获取评论接口
    public static final String mine_order_conn = "mine_store_indent.php";//订单接口
    public static final String order_quxiao_conn = "cancel_order_new.php";//订单取消接口

    public static final String forget_pwd = "find_password.php";//忘记商户密码
    /**
     * Names cancel_order_pao.php, separate from the cancel_order_new.php used by
     * order_quxiao_conn.
     */
    public static final String paotui = "cancel_order_pao.php";//跑腿接口
    public static final String paotuixiadan = "s_shop_pao_order_add.php";//跑腿接口
    public static final String postPing_jia = "application_order_list.php";//查看评价接口
    public static final String mine_store_order_conn = "mine_indent_detail.php";//订单详情接口
    /**
     * shop_common.php here and shop_comment.php in goodsCommentList are different scripts whose
     * names differ by only two letters.
     */
    public static final String post_pingjia_conn = "shop_common.php";//评价接口
    public static final String post_pingjia2_conn = "shop_order_common.php";//评价接口
    public static final String post_pingjia3_conn = "shop_order_common1.php";//评价接口


    public static final String guessYouLike="like_more_list.php";//猜你喜欢的接口
    public static final String homepageMorePushShop="store_tuijian_s.php";//首页更多推荐店铺接口


    // 首页
    public static final String homepage_message = "message.php";//首页
    public static final String gws_goods_list = "gwc_list.php";//购物车商品列表
    public static final String jia_jian_conn = "wm_gwc.php";//加减商品
    /**
     * Names the same script as shopcar_conn below.
     */
    public static final String shopCartList = "gwc_cart.php";//购物车信息
    public static final String delShopCart = "gwc_del.php";//购物车删除
    public static final String shopEnterOrder="gwc_okorders.php";//提交订单流程
    public static final String yingyetime = "w_yingye_time.php";//当前营业时间
    public static final String geography = "city_pd.php";//同步地理位置

    public static final String goodsCommentList="shop_comment.php";//商品评论详情
    /**
     * Names the same script as post_remove_goods.
     */
    public static final String shoucangdele = "shop_del.php";//收藏移除


    //首页
    public static final String orderList="shopinfo_payment.php";//支付成功返回
    public static final String delete_message = "del_information.php";//删除消息
    /**
     * Names the same script as collectGoodsList and collectStoreList.
     */
    public static final String shoucang="shop_treasure.php";
    public static final String changePwd="update_password.php";//修改用户密码
    public static final String time_buy_list = "flash_sale_list.php";//秒杀列表
    public static final String time_buy_tab = "flash_sale.php";//秒杀上面的时间标签
    /**
     * Names the same script as post_pic_conn.
     */
    public static final String post_up_load_pic = "upload_image.php";//上传图片
    public static final String shopcar_conn = "gwc_cart.php";//购物车接口
    public static final String post_updata_shop_car_conn = "gwc_edit.php";//修改购物车商品信息
    public static final String post_zixun_fabu_conn = "information_list.php";

    /**
     * Names shop_store1.php, not the shop_store.php used by fivestore.
     */
    public static final String post_store_info_conn = "shop_store1.php";// 店铺信息接口
    public static final String post_store_class_conn = "shop_store_class.php";//商家所有商品类别

    public static final String post_store_conn = "shop_city.php";//同城店铺

    public static final String post_remove_goods = "shop_del.php";//商品删除
    public static final String post_remove_store = "store_del.php";//店铺删除
    public static final String post_yzm_conn = "yzm.php";//验证码获取接口


    public static final String post_zhuce = "member_register.php";//注册接口


    public static final String LogIn = "member_denglu.php";//登录接口

    /**
     * Names order_add_new.php, while miandanjiekou submits to order_add_zero.php.
     */
    public static final String post_tijiao_order_conn = "order_add_new.php";//提交订单接口

    public static final String post_return_money = "return_money.php";//退款接口
    public static final String search_goods_conn = "class_search.php";//商品搜索
    public static final String post_return_goods = "application_return_goods.php";//退货接口

    public static final String order_list_conn = "shop_order_new.php";//更多订单信息接口


    public static final String post_search_conn = "company_search.php";//搜索
    public static final String searchStore = "search_store.php";//店铺搜索


    public static final String post_pic_conn = "upload_image.php";//上传图片的接口

    public static final String paotuixinxiwanshan = "s_pao_index.php";//完善跑腿信息
    public static final String buyNow = "buy_now.php";//立即领取
    public static final String hongbaoliushui = "member_mymoney.php";//红包流水
    public static final String qianghongbao = "receive_red.php";//抢红包
    public static final String paotuitime = "s_pao_yingye_time.php";//跑腿营业时间
    public static final String paotuidingdan = "s_shop_pao_order.php";//跑腿订单
    public static final String paotuidingdanxiangqing = "s_shop_pao_order_detail.php";//跑腿订单详情


    public static final String fivestore = "shop_store.php";//5种店铺货源接口

    public static final String miandanjiekou="order_add_zero.php";//免单接口


    // 同城名片
    public static final String choose_city = "c_list.php";//选择城市
    public static final String cityMingPian = "city_search.php";//城市名片接口
    /**
     * Names the same script as listConn.
     */
    public static final String companyList = "company_list.php";//城市名片搜索接口
    public static final String jiekou1 = "ownshop_index.php";//店家接口
    public static final String jiekou2 = "ownshop_goods_list.php";//店家信息接口
    public static final String companyInfo = "company_detail.php";//店家信息接口
    public static final String homepageInfo = "index1.php";//首页接口
    public static final String listConn = "company_list.php";//同城名片接口
    public static final String jiekou3 = "news_show.php";//最新消息接口
    public static final String homepageClass = "class1.php";//首页分类
    public static final String member_address = "member_address.php";//地址列表接口
    public static final String post_del_address = "address_del.php";//删除地址
    public static final String address_edit = "address_edit.php";//地址修改

    //商圈
    public static final String dongtaiInfo="san_sq_xiangqing.php";//动态信息接口
    public static final String dt_pl="san_pl_add.php";//动态评论接口
    public static final String businessMessageCommentDelet = "san_pl_del.php";//删除评论
    public static final String gws_goods_number = "gwc_num_edit.php";//购物车商品数量修改接口


    public static final String NineImage = "nine.php";
    /**
     * Names update.php, distinct from the update_password.php in changePwd and the edition.php in
     * qz_up.
     */
    public static final String versionUp = "update.php";//版本更新
    public static final String shangQu = "san_storesq_list.php";//首页商圈列表
    public static final String mine_earnings = "my_fenxiao_jilu.php";


    //个人信息修改

    public static final String changePersonInfo="shop_member.php";//修改用户信息

    public static final String qz_up = "edition.php";



    //店铺信息修改

    public static final String changeStoreInfo="store_edit.php";//修改店铺信息
    /**
     * Shares the w_tixian prefix with shengQingTiXian but names a separate script.
     */
    public static final String tixianxianzhi="w_tixian_list.php";//提现限制

    /**
     * Names favorite_shop.php, while collectBusiness uses the san_ prefixed script.
     */
    public static final String collectAct = "favorite_shop.php";
    public static final String collectBusiness = "san_favorite_shop.php";//收藏商家
    public static final String collectGoodsList = "shop_treasure.php";//收藏商品

    public static final String collectStoreList = "shop_treasure.php";//收藏店家
    //商品信息
    public static final String goodsInfo="shop_shopinfo.php";//商品详情

    public static final String attrPrice="shop_attr_num.php";//动态属性选取
    public static final String FengHao="user_yz.php";//解封
    public static final String shengQingTiXian="w_tixian.php";//申请提现

    //加盟协会

    public static final String fiveCode="w_code.php";//五级分类号码验证


    public static final String benDiZiXunDianZan="san_news_zan.php";//本地资讯点赞接口


    //本地资讯发布
    public static final String faBuZiXun="information_add.php";//添加本地资讯信息
    /**
     * Names the same script as top_message_info.
     */
    public static final String post_pl_list ="pllist.php";//查看评价
    public static final String top_message_info = "pllist.php";

    //专享
    public static final String applyWithDraw = "money_show.php";//提现
    public static final String mineFamily = "w_fenxiao_family.php";//返回我的下线
    public static final String cityCard = "city_list.php";
    public static final String mine_comeing = "mine_info.php";//返回专享文案
    public static final String storePayMoney="pay_show.php";//店铺付款页面 钻石和现金 返回接口

    /**
     * Names del_news_pl.php, distinct from the san_pl_del.php in businessMessageCommentDelet.
     */
    public static final String deleteMessageErQi = "del_news_pl.php";//删除评论接口


    //老板圈
    public static final String like = "san_dynamic_zan.php";//点赞接口
    public static final String bangDing = "w_fenxiao.php";//绑定
    public static final String erQiDelMessage = "del_dynamic.php";//删除动态

    //商圈
    public static final String business_search = "san_sqsearch.php";//商圈搜索

}
