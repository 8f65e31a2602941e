/*
 * Maps a response with status, tips and a flash_sale array onto Time2BuyTabBean and its static
 * nested FlashSaleBean using Gson reflection, so field names have to match the JSON keys. Both
 * classes offer the same four static parsers: whole-string object and list parses, plus keyed
 * variants that read the outer object with org.json, take one member with getString and pass it to
 * Gson. Keyed object parses return null on a JSONException while keyed list parses return an empty
 * list; Gson errors are not caught. Each call builds a fresh Gson, so nothing is shared.
 */
package com.BelriVel.OpenSesame.GsonBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Time2BuyTabBean {

    private String status;
    private String tips;
    /**
     * Stays null when the key is absent; otherwise Gson uses the field's generic type to build
     * FlashSaleBean elements without a TypeToken.
     */
    private List<FlashSaleBean> flash_sale;

    public static Time2BuyTabBean objectFromData(String str) {

        return new Gson().fromJson(str, Time2BuyTabBean.class);
    }

    /**
     * Returns null when str is not a JSON object or the key is missing, e.g. key "data" against
     * {"status":"1"}.
     */
    public static Time2BuyTabBean objectFromData(String str, String key) {
        Time2BuyTabBean time2BuyTabBean = null;
        try {
            JSONObject jsonObject = new JSONObject(str);

            time2BuyTabBean = new Gson().fromJson(jsonObject.getString(key), Time2BuyTabBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return time2BuyTabBean;
    }

    public static List<Time2BuyTabBean> arrayTime2BuyTabBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type at runtime so Gson builds
        // Time2BuyTabBean objects rather than maps.
        Type listType = new TypeToken<ArrayList<Time2BuyTabBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<Time2BuyTabBean> arrayTime2BuyTabBeanFromData(String str, String key) {
        List<Time2BuyTabBean> time2BuyTabBean = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<Time2BuyTabBean>>() {
            }.getType();
            time2BuyTabBean = new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
            // Empty list instead of null on a JSONException, so iteration needs no null check on
            // that path; a Gson failure still throws.
            time2BuyTabBean = new ArrayList<>();
        }
        return time2BuyTabBean;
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

    public List<FlashSaleBean> getFlash_sale() {
        return flash_sale;
    }

    public void setFlash_sale(List<FlashSaleBean> flash_sale) {
        this.flash_sale = flash_sale;
    }

    /**
     * Static nested so Gson can construct it without an enclosing instance; all four fields are
     * text, so a numeric time such as 1200 arrives as "1200".
     */
    public static class FlashSaleBean {

        private String id;
        private String time;
        private String type;
        private String changci;

        public static FlashSaleBean objectFromData(String str) {

            return new Gson().fromJson(str, FlashSaleBean.class);
        }

        public static FlashSaleBean objectFromData(String str, String key) {
            FlashSaleBean flashSaleBean = null;
            try {
                JSONObject jsonObject = new JSONObject(str);

                flashSaleBean = new Gson().fromJson(jsonObject.getString(key), FlashSaleBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return flashSaleBean;
        }

        public static List<FlashSaleBean> arrayFlashSaleBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<FlashSaleBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Pulls the flash_sale array straight from a full response by key without building the
         * outer bean; a failed lookup yields an empty list.
         */
        public static List<FlashSaleBean> arrayFlashSaleBeanFromData(String str, String key) {
            List<FlashSaleBean> flashSaleBean = null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<FlashSaleBean>>() {
                }.getType();
                flashSaleBean = new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
                flashSaleBean = new ArrayList<>();
            }
            return flashSaleBean;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getChangci() {
            return changci;
        }

        public void setChangci(String changci) {
            this.changci = changci;
        }
    }
}
