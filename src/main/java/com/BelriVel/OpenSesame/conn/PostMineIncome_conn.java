/*
 * Posts uid and page to mine_info.php and turns a reply whose status is "1" into a MineIncomeBean
 * through Gson. Any other status leaves the result null. Both branches copy the reply's tips text
 * into the inherited TOAST field.
 */
package com.BelriVel.OpenSesame.conn;

import com.BelriVel.OpenSesame.GsonBean.MineIncomeBean;
import com.google.gson.Gson;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("mine_info.php")
public class PostMineIncome_conn extends SJAsyPost<MineIncomeBean> {


    //uid	用户id
    //page	页数


    public String uid;
    public String page;


    public PostMineIncome_conn(String uid,String page,AsyCallBack<MineIncomeBean> back) {
        super(back);
        this.uid = uid;
        this.page = page;

    }

    @Override
    protected MineIncomeBean parser(JSONObject object){

        MineIncomeBean data = null;

        // TOAST gets tips on success and failure alike. A missing tips key sets it to an empty
        // string, because optString never returns null.
        if (object.optString("status").equals("1")) {
            data = new Gson().fromJson(object.toString(), MineIncomeBean.class);
            TOAST = object.optString("tips");
        } else {
            TOAST = object.optString("tips");
        }

        return data;
    }
}
