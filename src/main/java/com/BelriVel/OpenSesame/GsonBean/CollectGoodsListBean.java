/*
 * Gson target for a paged list reply whose shop array holds ShopBean entries of id, image, name,
 * price and goods_volume, all strings. The paging fields are strings too. "2" and "10" compare as
 * strings with "2" greater, so parse them before deciding whether more pages follow.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class CollectGoodsListBean {

    private String now_page;
    private String total_page;
    private String page_row;
    private List<ShopBean> shop;

    public String getNow_page() {
        return now_page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public String getPage_row() {
        return page_row;
    }

    public List<ShopBean> getShop() {
        return shop;
    }

    public static class ShopBean {

        private String id;
        private String image;
        private String name;
        private String price;
        private String goods_volume;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getGoods_volume() {
            return goods_volume;
        }
    }
}
