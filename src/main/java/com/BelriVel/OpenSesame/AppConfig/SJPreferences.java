/*
 * Persists app and user state as key–value preferences through the inherited put/get helpers. Each
 * save method writes one value under a fixed key, and the matching read method fetches it with a
 * fixed fallback. The methods share no fields. The only link between a save and its read is the
 * key string, so they agree only while both use the identical, case-sensitive key. Many string
 * reads fall back to "-1" or "" when nothing was stored, and callers tell an unset value from a
 * real one by comparing with that literal. Coordinates, money and counts are kept as strings, so
 * callers parse them.
 */
package com.BelriVel.OpenSesame.AppConfig;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppPreferences;

/**
 * Preferences文件存储类
 */

public class SJPreferences extends AppPreferences {

    /**
     * The caller chooses the preferences name. Both arguments go straight to the superclass, and
     * every read and write below goes through the inherited put/get methods.
     */
    public SJPreferences(AppApplication app, String prefsName) {
        super(app, prefsName);
    }

    /**
     * 保存首页定位的城市
     * @param city 城市
     */
    public void saveLocationCity(String city){
        putString("Location_City", city);
    }

    /**
     * 读取首页定位的城市
     * @return
     */
    public  String readLocationCity(){
        // The fallback here is a non-empty literal rather than "" or "-1", so a caller cannot
        // detect an unsaved city with the sentinels used elsewhere in this class.
        return getString("Location_City", "全国");
    }

    /**
     * 保存是否自动登录
     *
     * @param autoLogin 如果为true则代表自动登录
     */
    public void saveAutoLogin(boolean autoLogin) {
        // readAutoLogin falls back to false, so auto-login stays off until this is called with
        // true.
        putBoolean("autoLogin", autoLogin);
    }

    /**
     * 保存快速提现次数
     *
     * @param tiXian
     */
    public void saveFiveTiXian(String tiXian) {
        putString("tixian", tiXian);
    }

    /**
     * 读取
     *
     * @return 快速提现的次数
     */
    public String readFiveTiXian() {
        // The count is stored as a string, so callers must parse it. An unsaved count reads as
        // "0".
        return getString("tixian", "0");
    }

    /**
     * 获取是否自动登陆
     *
     * @return
     */
    public boolean readAutoLogin() {
        return getBoolean("autoLogin", false);
    }


    /**
     * 保存用户名
     *
     * @param username
     */
    public void saveUserName(String username) {
        putString("username", username);
    }

    /**
     * 读取用户名
     *
     * @return username
     */
    public String readUserName() {
        // Falls back to "" rather than "-1" (unlike readUID), so an emptiness check is what
        // detects an unsaved name.
        return getString("username", "");
    }


    /**
     * 读取用户QQ
     *
     * @return userqq
     */
    public String readUserQQ() {
        return getString("userqq", "");
    }


    /**
     * 保存用户QQ号
     *
     */
    public void saveUserQQ(String userqq) {
        putString("userqq", userqq);
    }

    /**
     * 读取用户电话
     *
     * @return
     */
    public String readUserTel() {
        return getString("usertel", "");
    }

    /**
     * 保存用户电话号码Key为 usertel
     *
     */
    public void saveUserTel(String usertel) {
        putString("usertel", usertel);
    }

    /**
     * 保存详细地址
     *
     * @param useraddress
     */
    public void saveUserAddress(String useraddress) {
        putString("useraddress", useraddress);
    }

    /**
     * 读取用户的详细地址
     */

    public String readUserAddress() {
        return getString("useraddress", "");
    }


    /**
     * 保存登录成功的UID
     *
     */
    public void saveUID(String UID) {
        // readUID reads this key with "-1" as the fallback, so "-1" marks that no UID has been
        // saved.
        putString("UID", UID);
    }


    /**
     * 保存新店的选择地址
     * @param xuZeDiZhi
     */
    public void saveXuZeDiZhi(String xuZeDiZhi) {
        // The single-letter key "s" is used only by this save/read pair. readXuZeDiZhi returns
        // "-1" until this is called.
        putString("s", xuZeDiZhi);
    }

    /**
     * 读取选择的地址
     * @return
     */
    public String readXuZeDiZhi(){
        return getString("s", "-1");
    }

    /**
     * 保存纬度
     * @param lat
     */
    public void saveXuZeDiZhiLat(String lat){
        // "lat"/"lon" are kept apart from the "JingDu"/"WeiDu" pair further down, so writing one
        // pair never changes the other.
        putString("lat", lat);
    }

    /**
     * 读取纬度
     * @return
     */
    public String readXuZeDiZhiLat(){
        return getString("lat", "-1");
    }

    /**
     * 保存经度
     * @param lon
     */
    public void saveXuZiDiZhiLon(String lon){
        // Read back by readXuZhiDiZhiLon. The two method names differ, but both use the key "lon".
        putString("lon", lon);
    }

    /**
     * 读取经度
     * @return
     */
    public String readXuZhiDiZhiLon(){
        return getString("lon", "-1");
    }

    /**
     * 保存ET
     * @param et
     */
    public void saveEt(String et){
        putString("et", et);
    }

    /**
     * 读取ET
     * @return
     */
    public String readEt(){
        // An unsaved ET reads as "", not "-1".
        return getString("et", "");
    }

    /**
     * 获取登录的UID，如果获取不到，那就显示为-1
     *
     * @return
     */
    public String readUID() {
        // For example, before any saveUID call this returns "-1". After saveUID("42") it returns
        // "42".
        return getString("UID", "-1");
    }


    /**
     * 读取购物车的状态
     *
     * @return
     */
    public String readShopCarFive() {
        return getString("gwcf", "-1");
    }

    /**
     * 保存购物车的状态
     *
     * @param gwcf
     */
    public void saveShopCarFive(String gwcf) {
        putString("gwcf", gwcf);
    }


    /**
     * 商品详情是否收藏
     *
     * @param first
     */
    public void saveFirst(int first) {
        // Stored as an int under "F". readFirst returns it as an Integer, with -1 when nothing was
        // stored.
        putInt("F", first);
    }

    /**
     * 获取商品是否收藏
     *
     * @return Integer
     */
    public Integer readFirst() {
        return getInt("F", -1);
    }


    public void savePhonePx(int px) {
        // readPhonePx falls back to 0, so a caller cannot tell an unsaved value from a saved 0.
        putInt("px", px);
    }


    public Integer readPhonePx() {
        return getInt("px", 0);
    }

    /**
     * 读取头像
     *
     * @return
     */
    public String readHeadImage() {
        // "UHD" is a separate key from the "user_head" used by readUserHead. The two also fall
        // back differently: "-1" here, "" there.
        return getString("UHD", "-1");
    }

    /**
     * 保存头像
     *
     * @param UHD
     */
    public void saveHeadImage(String UHD) {
        putString("UHD", UHD);
    }

    /**
     * 保存收藏商品状态，如果为1，为收藏，如果为-1那就没有收藏
     *
     * @param cg
     */
    public void saveCollectGoodsStatus(String cg) {
        // The status is a string, so callers compare with "1" and "-1" as strings, not ints.
        putString("cg", cg);
    }


    /**
     * 获取收藏商品状态，如果为1，为收藏，如果为-1那就没有收藏
     *
     * @return
     */

    public String readCollectGoodsStatus() {
        return getString("cg", "-1");
    }

    /**
     * 保存店铺的详情是否收藏
     *
     * @param cg
     */
    public void saveCollectStoreStatus(String cg) {
        // Store favourites use the key "scg", separate from the goods key "cg", so saving one
        // status never overwrites the other.
        putString("scg", cg);
    }

    /**
     * 获取店铺详情的收藏状态
     *
     * @return
     */
    public String readCollectStoreStatus() {
        return getString("scg", "-1");
    }

    /**
     * 经度保存
     *
     * @param jd
     */
    public void saveJingDu(String jd) {
        putString("JingDu", jd);
    }

    /**
     * 读取经度
     *
     * @return
     */
    public String readJingDu() {
        return getString("JingDu", "-1");
    }

    /**
     * 纬度保存
     *
     * @param wd
     */

    public void saveWeiDu(String wd) {
        // Read back by readWeiDu further down, which falls back to "-1" like readJingDu.
        putString("WeiDu", wd);
    }

    /**
     * 保存真实的城市
     * @param city
     */
    public void saveZhenShiCity(String city){
        putString("zhenshi", city);
    }

    /**
     * 获取真实的城市
     * @return
     */
    public String readZhenShiCity(){
        return getString("zhenshi", "");
    }

    /**
     * 保存起点
     * @param qd
     */
    public void saveQiDian(String qd){
        putString("qd", qd);
    }

    /**
     * 读取起点
     * @return
     */
    public String readQiDian(){
        return getString("qd", "-1");
    }

    /**
     *保存定位定位的位置
     * @param dw
     */
    public void saveDw(String dw){
        putString("dw", dw);
    }

    /**
     * 读取定位的定位位置
     * @return
     */
    public String readDw(){
        // readDw and readCityTx fall back to the same literal but use different keys ("dw" and
        // "CITY"), so saving one does not update the other.
        return getString("dw", "曲沃县");
    }

    /**
     * 读取纬度
     *
     * @return
     */
    public String readWeiDu() {
        return getString("WeiDu", "-1");
    }

    /**
     * 保存shopId
     *
     * @param shopId
     */

    public void saveShopId(String shopId) {
        // readShopId reads this key with "" as the fallback.
        putString("SHOP_ID", shopId);
    }


    /**
     * 快速开店时保存状态
     *
     * @param fiveStore
     */

    public void savefiveStorePage(String fiveStore) {
        putString("fivestore", fiveStore);
    }


    /**
     * 读取保存快速开店的状态
     *
     * @return
     */

    public String readfiveStorePage() {
        return getString("fivestore", "-1");
    }

    /**
     * 保存当前的城市的textView
     *
     * @param cityTx
     */
    public void saveCityTx(String cityTx) {
        putString("CITY", cityTx);
    }

    /**
     * 读取当前城市保存的textView
     *
     * @return
     */

    public String readCityTx() {
        return getString("CITY", "曲沃县");
    }

    /**
     * 商家后台保存商家类型
     * @param sx
     */
    public void saveSx(String sx){
        putString("sx", sx);
    }

    /**
     * 商家后台读取商家类型
     * @return
     */
    public String readSx(){
        return getString("sx", "");
    }

    /**
     * 读取保存的shopId
     *
     * @return
     */

    public String readShopId() {
        return getString("SHOP_ID", "");
    }


    /**
     * 保存餐厅库存监测是否开启的开关.
     *
     * @param isOpen
     */
    public void saveIsOpen(boolean isOpen) {
        putBoolean("IS_OPEN", isOpen);
    }

    /**
     * 读取库存监测的开关状态
     *
     * @return
     */
    public boolean readIsOpen() {
        // Monitoring counts as off until saveIsOpen(true) has been called.
        return getBoolean("IS_OPEN", false);
    }


    /**
     * 商家电话号码保存
     *
     * @param phone
     */
    public void savePhone(String phone) {
        // "PHONE" and the "storePHONE" key used by saveStoreChangePhone are distinct keys, so the
        // two phone numbers are stored independently.
        putString("PHONE", phone);
    }


    /**
     * 读取商家电话号码
     *
     * @return
     */
    public String readPhone() {
        return getString("PHONE", "");
    }

    /**
     * 保存所在页数
     *
     * @param isPage
     */
    public void saveIsPage(int isPage) {
        putInt("ispage", isPage);
    }

    /**
     * 返回所在页数
     *
     * @return
     */
    public int readIsPage() {
        // Page counters fall back to 1 rather than 0, so an unsaved position reads as the first
        // page.
        return getInt("ispage", 1);
    }

    /**
     * 保存走的到了第几页
     *
     * @param nextPage
     */
    public void saveNextPage(int nextPage) {
        putInt("nextpage", nextPage);
    }

    /**
     * 读取走的第几页
     *
     * @return
     */

    public int readNextPage() {
        return getInt("nextpage", 1);
    }


    /**
     * 商家名称小店
     *
     * @param name
     */
    public void saveStoreChangeName(String name) {
        putString("storename", name);
    }

    /**
     * 读取商家名字
     *
     * @return
     */
    public String readStoreChangeName() {
        return getString("storename", "-1");
    }


    /**
     * 保存商户的地址
     *
     * @param saddress
     */
    public void saveStoreChangeAddress(String saddress) {
        putString("storeaddress", saddress);
    }

    /**
     * 读取商户地址
     *
     * @return
     */

    public String readStoreChangeAddress() {
        return getString("storeaddress", "-1");
    }


    /**
     * 保存商家电话
     */
    public void saveStoreChangePhone(String sphone) {
        putString("storePHONE", sphone);
    }


    /**
     * 读取商家电话号码
     */

    public String readStoreChangePhone() {
        return getString("storePHONE", "");
    }


    /**
     * 店铺卡片资料保存
     */

    public void saveStoreVer(String v) {
        putString("storev", v);
    }

    /**
     * 读取店铺卡片资料
     */
    public String readStoreVer() {
        return getString("storev", "-1");
    }


    /**
     * 保存我的小店的 Fragment的三个icon
     *
     * @param icon
     */
    public void saveMyStoreIcon(String icon) {
        putString("mystoreicon", icon);
    }

    public String readMyStoreIcon() {
        return getString("mystoreicon", "-1");
    }

    /**
     * 首页第二个类型的商品Id
     * @return
     */
    public String readGoodsType() {
        // Returns "2" when no type has been saved.
        return getString("goodstype", "2");
    }

    /**
     * 首页第二个类型的导航的Iid
     * @param type
     */
    public void saveGoodsType(String type) {
        putString("goodstype", type);
    }

    /**
     * 保存和读取配送方周围的位置ID
     */
    public void saveAddressId(String addressId){
        putString("address_id", addressId);
    }

    public String readAddressId(){
        // Returns "11" when no id has been saved.
        return getString("address_id", "11");
    }

    /**
     * 保存版本号
     */
    public void saveVersionCode(int code){
        putInt("version", code);
    }

    /**
     * 读取版本号
     */
    public int readVersionCode(){
        // Falls back to 0, so any positive saved code compares greater than an unsaved one.
        return getInt("version", 0);
    }

    /**
     * 保存数据条数
     */
    public void saveOrderNum(String num){
        putString("order_num", num);
    }

    /**
     * 读取数据条数
     */
    public String getOrderNum(){
        // This read is named getOrderNum rather than read…. It returns the string "164" when
        // nothing has been saved.
        return getString("order_num", "164");
    }

    public void saveUserHead(String userpic){
        putString("user_head", userpic);
    }

    public String readUserHead(){
        return getString("user_head", "");
    }

    public void saveTreadPwdState(String pin_pass){
        // readTreadPwdState reads this key back and falls back to "0".
        putString("tread_pwd_state", pin_pass);
    }

    public String readTreadPwdState(){
        return getString("tread_pwd_state", "0");
    }

    public void saveReadNameState(String id_status){
        // Writes "real_name_state", the same key readRealNameState reads, even though the two
        // method names differ.
        putString("real_name_state", id_status);
    }

    public String readRealNameState(){
        return getString("real_name_state", "0");
    }

    public void saveAccountMoney(String account_money){
        putString("account_money", account_money);
    }

    public String readAccountMoney(){
        // The balance is a string with "0" as the fallback, so callers parse it before doing
        // arithmetic.
        return getString("account_money", "0");
    }

    /**
     * 保存消息的状态
     * @param messageStatus
     */
    public void saveMessageStatus(String messageStatus){
        putString("message", messageStatus);
    }

    /**
     * 读取消息状态
     * @return
     */
    public String readMessageStatus(){
        return getString("message", "-1");
    }

    public void saveWithDrawCardInfo(String cardInfo){
        // Card details are kept as one string. readWithDrawCardInfo returns "-1" until something
        // is saved.
        putString("withdraw_card", cardInfo);
    }

    public String readWithDrawCardInfo(){
        return getString("withdraw_card", "-1");
    }

    /**
     * 保存订单ID以及读取订单Id
     * @param orderId
     */
    public void saveOrderId(String orderId){
        putString("orderId", orderId);
    }

    public void saveFiveStoreId(String fiveStoreId){
        // Written under "fivestoretime". readFiveStoreId reads the same key with "" as the
        // fallback.
        putString("fivestoretime", fiveStoreId);
    }

    public void saveTongZhiView(String tongzhi){
        putString("tongzhi", tongzhi);
    }

    public String readTongZhiView(){
        return getString("tongzhi", "-1");
    }

    public String readFiveStoreId(){
       return getString("fivestoretime", "");
    }

    public String readOrderId(){
        return getString("orderId", "-1");
    }

    /**
     * 保存订单的金额
     * @param orderPrice
     */
    public void saveOrderPrice(String orderPrice){
        putString("orderPrice", orderPrice);
    }

    /**
     * 读取订单的金额
     * @return
     */
    public String readOrderPrice(){
        return getString("orderPrice", "-1");
    }

    /**
     * 保存标记
     * @param tag
     */
    public void savePayTag(String tag){
        // The key "tag" is shared with saveNoHongBao/readNoHongBao, so whichever save ran last
        // decides what both read methods return.
        putString("tag", tag);
    }

    /**
     * 读取保存的标记
     * @return
     */
    public String readPayTag(){
        return getString("tag", "");
    }

    /**
     * 订单不使用红包的的标识
     */
    public void saveNoHongBao(String tag) {
        // Writes the same "tag" key as savePayTag, so this replaces any saved pay tag, and
        // readPayTag will then return this value.
        putString("tag", tag);
    }

    public String readNoHongBao() {
        // Behaves exactly like readPayTag: same key and same "" fallback.
        return getString("tag", "");
    }

    /**
     * 保存店铺打开的状态
     * @param openStatus
     */
    public void saveOpenStoreStatus(String openStatus){
        putString("openstatus", openStatus);
    }

    /**
     * 读取店铺打开的状态
     * @return
     */
    public String readOpenStoreStatus(){
        // Falls back to "", while readFiveStoreStatus below falls back to "-1".
        return getString("openstatus", "");
    }

    /**
     * 读取快速开店状态
     */
    public String readFiveStoreStatus(){
        return getString("fiveopenStatus", "-1");
    }

    public void saveFiveStoreStatus(String fiveopenStatus){
        // Uses the key "fiveopenStatus", distinct from the "fivestore" key used by
        // savefiveStorePage.
        putString("fiveopenStatus",fiveopenStatus);
    }
}
