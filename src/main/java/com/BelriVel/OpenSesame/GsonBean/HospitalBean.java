package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class HospitalBean {

    private String now_page;
    private String page_row;
    private String total_page;
    private List<CompanyListBean> company_list;

    public String getNow_page() {
        return now_page;
    }

    public String getPage_row() {
        return page_row;
    }

    public String getTotal_page() {
        return total_page;
    }

    public List<CompanyListBean> getCompany_list() {
        return company_list;
    }

    public static class CompanyListBean {

        private String picture;
        private String name;
        private String address;
        private String distance;
        private String id;

        public String getPicture() {
            return picture;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public String getId() {
            return id;
        }
    }
}
