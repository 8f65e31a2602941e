/*
 * Posts uid, order_id and an act value to cancel_order_pao.php to cancel an order. The reply
 * carries only status and tips, which Gson binds to Info when status is "1"; otherwise parser
 * returns null. Info's fromData helpers parse raw strings on their own and are not called by
 * parser.
 */
package com.BelriVel.OpenSesame.conn;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消订单
 */

@HttpInlet("cancel_order_pao.php")
public class PostPaoTuiConn extends SJAsyPost<PostPaoTuiConn.Info> {


    /**
     * uid	指令参数
     * order_id	订单id
     * act
     */

    public String uid ;

    public String order_id ;

    public String act ;



    /**
     * All three values are stored as given. act is passed through as text, and nothing here limits
     * its values.
     */
    public PostPaoTuiConn(String uid , String order_id ,String act ,
                          AsyCallBack<PostPaoTuiConn.Info> back) {
        super(back);
        this.uid = uid;
        this.order_id = order_id ;
        this.act = act ;
    }

    @Override
    protected PostPaoTuiConn.Info parser(JSONObject jsonObject) throws Exception {
        // Because any status other than "1" returns null, a non-null Info from parser always has
        // status "1". A missing status reads as an empty string and also gives null.
        return jsonObject.optString("status").equals("1")?
                new Gson().fromJson(jsonObject.toString() , PostPaoTuiConn.Info.class):null;
    }

    /**
     * Holds only the status and tips keys. Gson fills them by matching the field names to the
     * reply's keys.
     */
    public class Info {

        /**
         * status : 1
         * tips : success
         */

        private String status;
        private String tips;

        /**
         * Binds a whole JSON string to Info. Gson's unchecked syntax exceptions are not caught.
         */
        public PostPaoTuiConn.Info objectFromData(String str) {

            return new Gson().fromJson(str, PostPaoTuiConn.Info.class);
        }

        /**
         * Reads the value under key with getString and binds it as Info. Invalid JSON or a missing
         * key prints the JSONException and returns null.
         */
        public PostPaoTuiConn.Info objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), PostPaoTuiConn.Info.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * The anonymous TypeToken keeps ArrayList<Info> as the target type, so each array element
         * becomes an Info.
         */
        public List<PostPaoTuiConn.Info> arrayInfoFromData(String str) {

            Type listType = new TypeToken<ArrayList<PostPaoTuiConn.Info>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns an empty list instead of null when str cannot be parsed or key is missing.
         */
        public List<PostPaoTuiConn.Info> arrayInfoFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<PostPaoTuiConn.Info>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return new ArrayList<>();
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

}
