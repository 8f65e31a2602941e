/*
 * Carries two lists of name and id pairs, host_city and xian_list, each null when its key is
 * absent.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class SelectCityBean {

    private List<HostCityBean> host_city;
    private List<XianListBean> xian_list;

    public List<HostCityBean> getHost_city() {
        return host_city;
    }

    public List<XianListBean> getXian_list() {
        return xian_list;
    }

    public static class HostCityBean {

        private String name;
        private String id;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Same fields as HostCityBean but with setters, so its entries can also be created or changed
     * in code, not only read.
     */
    public static class XianListBean {

        private String name;
        private String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
