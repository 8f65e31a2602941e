/*
 * Gson target for a paged feed reply: int status and paging fields, a banner list, and a dynamic
 * list of DynamicBean posts, each with its own pl and pic lists. Unlike the string-typed beans,
 * status, the paging fields, fav_type and is_zan are ints. Gson therefore needs numbers or numeric
 * strings there, and leaves 0 when a key is missing. The setters on DynamicBean and PlBean let a
 * screen update a parsed entry in place.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class BusinessDistrictBean {

    /**
     * A missing key leaves 0, because Gson keeps primitive fields at their default. A non-numeric
     * string makes parsing fail.
     */
    private int status;
    private int now_page;
    private int total_page;
    private int page_row;
    /**
     * Stays null, not empty, when the reply has no banner key; the same holds for dynamic.
     */
    private List<BannerBean> banner;
    private List<DynamicBean> dynamic;

    public int getStatus() {
        return status;
    }

    public int getNow_page() {
        return now_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getPage_row() {
        return page_row;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<DynamicBean> getDynamic() {
        return dynamic;
    }

    /**
     * banner, url and type are kept as the strings sent; nothing in this class reads type.
     */
    public static class BannerBean {

        private String banner;
        private String url;
        private String type;

        public String getBanner() {
            return banner;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * One post. The setters for fav_type, is_zan and zan_num let a screen change the parsed entry
     * without parsing the reply again.
     */
    public static class DynamicBean {

        private int fav_type;
        private int is_zan;
        private String user_id;
        private String logo;
        private String store_title;
        private String lc_browse;
        /**
         * zan_num is a String while is_zan is an int, so changing the count needs a parse and a
         * format, for example "12" to 13 to "13".
         */
        private String zan_num;
        private String time;
        private String content;
        private String store_id;
        private String dynamic_id;
        /**
         * pl and pic are null when their keys are absent, independently of each other.
         */
        private List<PlBean> pl;
        private List<PicBean> pic;

        public int getFav_type() {
            return fav_type;
        }

        public void setFav_type(int fav_type) {
            this.fav_type = fav_type;
        }

        public int getIs_zan() {
            return is_zan;
        }

        public void setIs_zan(int is_zan) {
            this.is_zan = is_zan;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getLogo() {
            return logo;
        }

        public String getStore_title() {
            return store_title;
        }

        public String getLc_browse() {
            return lc_browse;
        }

        public String getZan_num() {
            return zan_num;
        }

        public void setZan_num(String zan_num) {
            this.zan_num = zan_num;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getDynamic_id() {
            return dynamic_id;
        }

        public List<PlBean> getPl() {
            return pl;
        }

        public List<PicBean> getPic() {
            return pic;
        }

        public static class PicBean {

            private String pics;

            public String getPics() {
                return pics;
            }
        }

        /**
         * One entry of a post's pl list. Every field has a setter, but hf_plid and hf_image have
         * no getter in this class.
         */
        public static class PlBean {

            private String plimage;
            private String time;
            private String content;
            private String hf_pluid;
            private String plname;
            private String hf_plname;
            private String pluid;
            private String pl_id;
            private String hf_plid;
            private String hf_image;

            public String getPlimage() {
                return plimage;
            }

            public void setPlimage(String plimage) {
                this.plimage = plimage;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getHf_pluid() {
                return hf_pluid;
            }

            public void setHf_pluid(String hf_pluid) {
                this.hf_pluid = hf_pluid;
            }

            public String getPlname() {
                return plname;
            }

            public void setPlname(String plname) {
                this.plname = plname;
            }

            public String getHf_plname() {
                return hf_plname;
            }

            public void setHf_plname(String hf_plname) {
                this.hf_plname = hf_plname;
            }

            public String getPluid() {
                return pluid;
            }

            public void setPluid(String pluid) {
                this.pluid = pluid;
            }

            public String getPl_id() {
                return pl_id;
            }

            public void setPl_id(String pl_id) {
                this.pl_id = pl_id;
            }

            public void setHf_plid(String hf_plid) {
                this.hf_plid = hf_plid;
            }

            public void setHf_image(String hf_image) {
                this.hf_image = hf_image;
            }
        }
    }
}
