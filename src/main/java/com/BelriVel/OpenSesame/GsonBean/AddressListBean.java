/*
 * Gson target for an address list reply: result holds one ResultEntity per entry, with id, name,
 * sheng, shi, xian, address, tel, zip and the default flag. Every field is a String read only
 * through getters, so a key missing from the JSON makes its getter return null.
 */
package com.BelriVel.OpenSesame.GsonBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressListBean {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String id;
        private String name;
        private String sheng;
        private String shi;
        private String xian;
        private String address;
        private String tel;
        /**
         * The JSON key is "default", which is a Java keyword, so it is mapped onto defaultX.
         * Renaming the field still works, but removing the annotation breaks the mapping.
         */
        @SerializedName("default")
        private String defaultX;
        private String zip;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSheng() {
            return sheng;
        }

        public String getShi() {
            return shi;
        }

        public String getXian() {
            return xian;
        }

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }

        public String getDefaultX() {
            return defaultX;
        }

        public String getZip() {
            return zip;
        }
    }
}
