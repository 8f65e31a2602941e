/*
 * Maps a response carrying a dynamic array in which each DynamicBean holds store values, string
 * counters, two int flags, text content, a pic list of PicBean wrappers and a pl list of PlBean
 * entries. Data only flows inward from JSON, and every getter returns its field as stored, with no
 * copying or checks.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class DongTaiInfoBean {

    private List<DynamicBean> dynamic;

    public List<DynamicBean> getDynamic() {
        return dynamic;
    }

    public static class DynamicBean {

        private String store_id;
        private String dynamic_id;
        private String logo;
        private String store_title;
        private String time;
        /**
         * zan_num and lc_browse are kept as strings, so any arithmetic on them needs a null check
         * and parsing first.
         */
        private String zan_num;
        private String lc_browse;
        /**
         * is_zan and fav_type are primitives, so a missing key leaves 0 rather than null, and 0
         * cannot be told apart from absence.
         */
        private int is_zan;
        private int fav_type;
        private String content;
        /**
         * pic expects an array of objects that each carry a pics key, not an array of plain
         * strings.
         */
        private List<PicBean> pic;
        private List<PlBean> pl;

        public String getStore_id() {
            return store_id;
        }

        public String getDynamic_id() {
            return dynamic_id;
        }

        public String getLogo() {
            return logo;
        }

        public String getStore_title() {
            return store_title;
        }

        public String getTime() {
            return time;
        }

        public String getZan_num() {
            return zan_num;
        }

        public String getLc_browse() {
            return lc_browse;
        }

        public int getIs_zan() {
            return is_zan;
        }

        public int getFav_type() {
            return fav_type;
        }

        public String getContent() {
            return content;
        }

        public List<PicBean> getPic() {
            return pic;
        }

        public List<PlBean> getPl() {
            return pl;
        }

        public static class PicBean {

            private String pics;

            public String getPics() {
                return pics;
            }
        }

        /**
         * PlBean nests inside DynamicBean, so its time and content fields are separate from the
         * outer entry's fields of the same names.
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

            public String getPlimage() {
                return plimage;
            }

            public String getTime() {
                return time;
            }

            public String getContent() {
                return content;
            }

            public String getHf_pluid() {
                return hf_pluid;
            }

            public String getPlname() {
                return plname;
            }

            public String getHf_plname() {
                return hf_plname;
            }

            public String getPluid() {
                return pluid;
            }

            public String getPl_id() {
                return pl_id;
            }
        }
    }
}
