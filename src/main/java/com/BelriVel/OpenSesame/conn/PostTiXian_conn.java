/*
 * Fetches a user's withdrawal bank card details from Withdrawals.php. Status "1" fills an Info
 * from the bank, card_number, name, qq, tell and khname keys; any other status returns whatever
 * the inherited parser gives for the same reply.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 申请提现：银行卡获取
 */
@HttpInlet("Withdrawals.php")
public class PostTiXian_conn extends SJAsyPost<PostTiXian_conn.Info> {
    public String uid;

    public PostTiXian_conn(String uid, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.uid = uid;
    }

    @Override
    protected Info parser(JSONObject jo) throws Exception {

        Info info = null;
        // This method never writes TOAST or Info.status in either branch; failure is handled
        // entirely by super.parser.
        if (jo.optString("status").equals("1")) {

            info = new Info();

            info.bank = jo.optString("bank");
            info.card_number = jo.optString("card_number");
            info.name = jo.optString("name");
            info.qq = jo.optString("qq");
            info.tell = jo.optString("tell");
            info.khname = jo.optString("khname");
        } else {

            info =  super.parser(jo);
        }
        return info;
    }


    public class Info {


        public String status;
        public String bank;
        public String card_number;
        public String name;
        public String qq;
        public String tell;
        public String khname;
    }
}
