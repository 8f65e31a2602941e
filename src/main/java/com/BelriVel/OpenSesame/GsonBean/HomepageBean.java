/*
 * Models the home page response as one root object: three strings (dnum, store_num,
 * pao_order_num), a message_status object, a guess_youlike object, and lists for banner_list,
 * homepage_tab, group_buy, flash_sale, advertisement, recommond_store, todaynews and tongzhi. Each
 * list element type is its own static nested class, and GuessYoulikeBean reuses NearBean for all
 * three of its lists. Values come in from JSON through reflective binding only. The getters expose
 * each field directly, so a list taken from a getter is the bean's own list. Every field is a
 * reference, so any absent key leaves null.
 */
package com.BelriVel.OpenSesame.GsonBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomepageBean {

    private String dnum;
    private List<BannerListBean> banner_list;
    private List<HomepageTabBean> homepage_tab;
    private List<GroupBuyBean> group_buy;
    private List<FlashSaleBean> flash_sale;
    private List<AdvertisementBean> advertisement;
    private List<RecommondStoreBean> recommond_store;
    private List<TodaynewsBean> todaynews;
    /**
     * message_status is an object, not a string: the JSON must nest a further message_status key
     * inside it, which is read through getMessage_status().getMessage_status(). That chain throws
     * NullPointerException if the outer object is absent.
     */
    private MessageStatusBean message_status;
    /**
     * guess_youlike is likewise a single object that holds three lists, rather than a list itself.
     */
    private GuessYoulikeBean guess_youlike;
    private List<TongzhiBean> tongzhi;
    private String store_num;
    private String pao_order_num;

    public String getDnum() {
        return dnum;
    }

    public List<BannerListBean> getBanner_list() {
        return banner_list;
    }

    public List<HomepageTabBean> getHomepage_tab() {
        return homepage_tab;
    }

    public List<GroupBuyBean> getGroup_buy() {
        return group_buy;
    }

    public List<FlashSaleBean> getFlash_sale() {
        return flash_sale;
    }

    public List<AdvertisementBean> getAdvertisement() {
        return advertisement;
    }

    public List<RecommondStoreBean> getRecommond_store() {
        return recommond_store;
    }

    public List<TodaynewsBean> getTodaynews() {
        return todaynews;
    }

    public MessageStatusBean getMessage_status() {
        return message_status;
    }

    public GuessYoulikeBean getGuess_youlike() {
        return guess_youlike;
    }

    public List<TongzhiBean> getTongzhi() {
        return tongzhi;
    }

    public String getStore_num() {
        return store_num;
    }

    public String getPao_order_num() {
        return pao_order_num;
    }

    public static class MessageStatusBean {

        private String message_status;

        public String getMessage_status() {
            return message_status;
        }
    }

    public static class AdvertisementBean {

        /**
         * Every advertisement value, type included, is a string, so branching on type means
         * comparing text, e.g. "1".equals(ad.getType()), which also copes with null.
         */
        private String wz;
        private String picurl;
        private String type;
        private String gid;
        private String url;

        public String getWz() {
            return wz;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getType() {
            return type;
        }

        public String getGid() {
            return gid;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class BannerListBean {

        private String picture;
        private String id;
        private String url;
        private String type;

        public String getPicture() {
            return picture;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }
    }

    public static class FlashSaleBean {

        private String picurl;
        private String title;
        private String content;
        /**
         * The price and discount values are strings, so parse them before computing; null or
         * non-numeric text will throw.
         */
        private String orginal_price;
        private String sale_price;
        private String discount;

        public String getPicurl() {
            return picurl;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getOrginal_price() {
            return orginal_price;
        }

        public String getSale_price() {
            return sale_price;
        }

        public String getDiscount() {
            return discount;
        }
    }

    public static class GroupBuyBean {

        private String tu;
        private String goods_id;

        public String getTu() {
            return tu;
        }

        public String getGoods_id() {
            return goods_id;
        }
    }

    public static class GuessYoulikeBean {

        /**
         * near, hot and new share the NearBean element type, so the same code can handle any of
         * the three lists.
         */
        private List<NearBean> near;
        private List<NearBean> hot;
        /**
         * new is a Java keyword and cannot name a field, so the field is called newX and this
         * annotation binds it to the JSON key new. Without it, Gson would look for a key named
         * newX and the list would stay null.
         */
        @SerializedName("new")
        private List<NearBean> newX;

        public List<NearBean> getNear() {
            return near;
        }

        public List<NearBean> getHot() {
            return hot;
        }

        public List<NearBean> getNewX() {
            return newX;
        }

        public static class NearBean {

            private String id;
            private String title;
            private String picture;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPicture() {
                return picture;
            }
        }
    }

    public static class HomepageTabBean {

        private String picurl;
        private String title;
        /**
         * tab_status and type are strings, so any switch or equals check compares text and must
         * handle null.
         */
        private String tab_status;
        private String id;
        private String class_id;
        private String type;

        public String getPicurl() {
            return picurl;
        }

        public String getTitle() {
            return title;
        }

        public String getTab_status() {
            return tab_status;
        }

        public String getId() {
            return id;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getType() {
            return type;
        }
    }

    public static class RecommondStoreBean {

        private String img;
        private String name;
        private String content;
        /**
         * distance arrives as text and is not converted here.
         */
        private String distance;
        private String id;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getDistance() {
            return distance;
        }

        public String getId() {
            return id;
        }
    }

    public static class TodaynewsBean {

        /**
         * Each todaynews element is an object with a title key, not a bare string.
         */
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class TongzhiBean {

        /**
         * The element's field repeats the list's name, so each tongzhi array item must be an
         * object that holds its own tongzhi key.
         */
        private String tongzhi;

        public String getTongzhi() {
            return tongzhi;
        }
    }
}
