/*
 * Fetches the address list for one user id from member_address.php and maps a reply with status
 * "1" onto AddressListBean with Gson.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.AddressListBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_address.php")
public class GetAddressList extends SJAsyPost<AddressListBean> {
    public String uid;

    public GetAddressList(String uid, AsyCallBack<AddressListBean> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
    }

    @Override
    protected AddressListBean parser(JSONObject object) {
        AddressListBean addressListBean = null;

        // For any other status the result is null, and only TOAST carries the server's tips.
        if (object.optString("status").equals("1")) {
            TOAST = object.optString("tips");
            addressListBean = new Gson().fromJson(object.toString(), AddressListBean.class);
        } else {
            TOAST = object.optString("tips");
        }

        return addressListBean;
    }
}
