/*
 * Holds a response whose company array is read into CompanyBean entries, each a flat set of string
 * values reached only through getters. There are no setters or constructors, so the values come
 * from reflective binding and stay null when a key is absent.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class CompanyInfoBean {

    /**
     * Stays null, not empty, when the company key is missing, so callers must check it before
     * iterating.
     */
    private List<CompanyBean> company;

    public List<CompanyBean> getCompany() {
        return company;
    }

    public static class CompanyBean {

        private String icon;
        private String logo;
        private String name;
        private String address;
        private String tel;
        private String distance;
        private String qq;
        private String url;
        private String company_x;
        private String company_y;

        public String getIcon() {
            return icon;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }

        public String getDistance() {
            return distance;
        }

        public String getQq() {
            return qq;
        }

        public String getUrl() {
            return url;
        }

        public String getCompany_x() {
            return company_x;
        }

        public String getCompany_y() {
            return company_y;
        }
    }
}
