/*
 * Holds one list of name and price string pairs, filled by reflection; list is null when the
 * source lacks it, and price is never parsed here.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class RenewBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String name;
        private String price;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
