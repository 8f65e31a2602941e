/*
 * Builds a request from 21 string values plus a callback, and turns the JSON reply into an Info.
 * The constructor passes the callback to SJAsyPost and copies every argument into a public field
 * of the same name. parser accepts the reply only when status is the string "1" and then lets Gson
 * fill Info from the whole object; any other status gives null. The Info helpers repeat that Gson
 * mapping for standalone strings and are not used here.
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

@HttpInlet("s_shop_pao_order_add.php")
public class PostPaoTuiXiaDanConn extends SJAsyPost<PostPaoTuiXiaDanConn.Info> {

    /**
     * All fields are public Strings filled once by the constructor. Coordinates and the _id values
     * are text too, and none is checked, so nulls are stored as given.
     */
    public String uid;
    public String type;
    public String city;
    public String start_name;
    public String start_tel;
    public String start_dingwei;
    public String start_dizhi;
    public String end_name;
    public String end_tel;
    public String end_dingwei;
    public String end_dizhi;
    public String goods_name;
    public String weight_id;
    public String distance_id;
    public String red_type;
    public String time_id;
    public String content;
    public String start_lng;
    public String start_lat;
    public String end_lng;
    public String end_lat;

    /**
     * Arguments are positional and all Strings, so swapping two, such as start_lat and start_lng,
     * compiles and is stored silently; the order must follow the field list above.
     */
    public PostPaoTuiXiaDanConn(String uid
            ,String type
            ,String city
            ,String start_name
            ,String start_tel
            ,String start_dingwei
            ,String start_dizhi
            ,String end_name
            ,String end_tel
            ,String end_dingwei
            ,String end_dizhi
            ,String goods_name
            ,String weight_id
            ,String distance_id
            ,String red_type
            ,String time_id
            ,String content
            ,String start_lng
            ,String start_lat
            ,String end_lng
            ,String end_lat
            , AsyCallBack<PostPaoTuiXiaDanConn.Info> back)
    {
        super(back);
        this.uid = uid;
        this.type = type;
        this.city = city;
        this.start_name = start_name;
        this.start_tel = start_tel;
        this.start_dingwei = start_dingwei;
        this.start_dizhi = start_dizhi;
        this.end_name = end_name;
        this.end_tel = end_tel;
        this.end_dingwei = end_dingwei;
        this.end_dizhi = end_dizhi;
        this.goods_name = goods_name;
        this.weight_id = weight_id;
        this.distance_id = distance_id;
        this.red_type = red_type;
        this.time_id = time_id;
        this.content = content;
        this.start_lng = start_lng;
        this.start_lat = start_lat;
        this.end_lng = end_lng;
        this.end_lat = end_lat;
    }


    @Override
    protected PostPaoTuiXiaDanConn.Info parser(JSONObject jsonObject) throws Exception {
        // A missing status makes optString return a default instead of throwing, so such a reply
        // also gives null.
        if(jsonObject.optString("status").equals("1"))
        {
            // Example: {"status":"1","order_sn":"S9","order_id":42,"price":"5"} yields order_id
            // 42, price "5", and is_order_zero and tips null. A non-numeric order_id makes Gson
            // throw, and the exception leaves parser.
            return new Gson().fromJson(jsonObject.toString(),PostPaoTuiXiaDanConn.Info.class);
        }
        else
        {
            return null;
        }
    }

    public class Info {

        private String status;
        private String tips;
        private String order_sn;
        /**
         * The only int field; it is 0 when the reply lacks order_id, so 0 cannot be told apart
         * from a missing value.
         */
        private int order_id;
        private String is_order_zero;
        private String price;

        public PostPaoTuiXiaDanConn.Info objectFromData(String str) {

            return new Gson().fromJson(str, PostPaoTuiXiaDanConn.Info.class);
        }

        /**
         * Null, after the JSONException is printed, when key is absent or str is malformed; Gson
         * errors are not caught.
         */
        public PostPaoTuiXiaDanConn.Info objectFromData(String str, String key) {

            PostPaoTuiXiaDanConn.Info infoBean = null;
            try {
                JSONObject jsonObject = new JSONObject(str);

                infoBean = new Gson().fromJson(jsonObject.getString(key), PostPaoTuiXiaDanConn.Info.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return infoBean;

        }

        public List<PostPaoTuiXiaDanConn.Info> arrayInfoFromData(String str) {

            // The TypeToken subclass keeps ArrayList<Info> as a run-time type so Gson builds Info
            // elements.
            Type listType = new TypeToken<ArrayList<PostPaoTuiXiaDanConn.Info>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public List<PostPaoTuiXiaDanConn.Info> arrayInfoFromData(String str, String key) {

            // An empty list is returned when JSONException is caught.
            List<PostPaoTuiXiaDanConn.Info> infoBeansList = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<PostPaoTuiXiaDanConn.Info>>() {
                }.getType();

                infoBeansList = new Gson().fromJson(jsonObject.getString(key), listType);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return infoBeansList;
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

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getIs_order_zero() {
            return is_order_zero;
        }

        public void setIs_order_zero(String is_order_zero) {
            this.is_order_zero = is_order_zero;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
