/*
 * Submits an application to open a store to application_store.php, with shopkeeper, shop,
 * location, contact and two picture fields. It returns the server's tips when the status is "1".
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilBase64;

import org.json.JSONObject;

@HttpInlet("application_store.php")
public class PostAskOpenStore extends SJAsyPost<PostAskOpenStore.Info> {
    public String uid;
    public String promoter_tel;
    public String shopkeeper;
    public String idcard;
    public String shop_name;
    public String keeper_qq;

    public String shop_class;

    public String province;
    public String city;
    public String xian;
    public String address;

    public String tel;

    public String paper_pic;
    public String permit_pic;

    public String sc_id;

    /**
     * The argument order matches the field order, with sc_id last before the callback; shop_class
     * and sc_id are separate values.
     */
    public PostAskOpenStore(String uid, String promoter_tel, String shopkeeper, String idcard, String shop_name, String keeper_qq, String shop_class, String province, String city, String xian, String address, String tel, String paper_pic, String permit_pic,String sc_id, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
        this.promoter_tel = promoter_tel;
        this.shopkeeper = shopkeeper;
        this.idcard = idcard;
        this.shop_name = shop_name;
        this.keeper_qq = keeper_qq;
        this.shop_class = shop_class;
        this.province = province;
        this.city = city;
        this.xian = xian;
        this.address = address;
        this.tel = tel;
        // Both picture arguments pass through UtilBase64.encodeBase64File while the object is
        // being built. That work runs in the constructor on the caller's thread, and the fields
        // hold its output, not the arguments themselves.
        this.paper_pic = UtilBase64.encodeBase64File(paper_pic);
        this.permit_pic = UtilBase64.encodeBase64File(permit_pic);
        this.sc_id = sc_id;
    }

    @Override
    protected Info parser(JSONObject object) {
        Info info = null;
        // A null Info signals failure; TOAST receives the tips on both paths.
        if (object.optString("status").equals("1")) {
            info = new Info();
            info.tips = object.optString("tips");
            TOAST = object.optString("tips");
        } else {
            TOAST = object.optString("tips");
        }
        return info;
    }

    public class Info {
        public String tips;
    }
}
