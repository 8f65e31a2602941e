/*
 * Describes a goods detail response: four state and tip strings, a status, types, and a result
 * list of ResultEntity items. Each ResultEntity holds info_ and store_ strings, an int num and
 * three nested lists: banner_list, guige and canshu. Each GuigeEntity in turn lists its
 * SelectedEntity values, which forms a three-level tree from result to guige to selected. All
 * values are read-only through getters and are filled reflectively, since no setters exist.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class GoodsInfoBean {

    private String manual_state;
    private String yingye_status;
    private String yingye_status_tips;
    private String manual_state_tips;
    private String status;
    private String types;
    /**
     * Callers that read result.get(0) must first check that the list is non-null and non-empty.
     */
    private List<ResultEntity> result;

    public String getManual_state() {
        return manual_state;
    }

    public String getYingye_status() {
        return yingye_status;
    }

    public String getYingye_status_tips() {
        return yingye_status_tips;
    }

    public String getManual_state_tips() {
        return manual_state_tips;
    }

    public String getStatus() {
        return status;
    }

    public String getTypes() {
        return types;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String info_content;
        private List<BannerListEntity> banner_list;
        private List<GuigeEntity> guige;
        private List<CanshuEntity> canshu;
        private String store_id;
        private String info_name;
        private String info_group_price;
        private String info_old_price;
        private String info_sold;
        private String store_picurl;
        private String store_name;
        private String store_address;
        private String store_tel;
        /**
         * num is the only primitive in ResultEntity, so it reads 0 when absent, while every other
         * field reads null.
         */
        private int num;
        private String store_qq;
        private String store_fav_good;
        private String store_fav_store;
        private String info_emsn;

        public String getInfo_content() {
            return info_content;
        }

        public List<BannerListEntity> getBanner_list() {
            return banner_list;
        }

        public List<GuigeEntity> getGuige() {
            return guige;
        }

        public List<CanshuEntity> getCanshu() {
            return canshu;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getInfo_name() {
            return info_name;
        }

        public String getInfo_group_price() {
            return info_group_price;
        }

        public String getInfo_old_price() {
            return info_old_price;
        }

        public String getInfo_sold() {
            return info_sold;
        }

        public String getStore_picurl() {
            return store_picurl;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_address() {
            return store_address;
        }

        public String getStore_tel() {
            return store_tel;
        }

        public int getNum() {
            return num;
        }

        public String getStore_qq() {
            return store_qq;
        }

        public String getStore_fav_good() {
            return store_fav_good;
        }

        public String getStore_fav_store() {
            return store_fav_store;
        }

        public String getInfo_emsn() {
            return info_emsn;
        }

        public static class BannerListEntity {

            /**
             * The element's field shares the banner_list name with the outer list, so each JSON
             * array item must be an object that carries its own banner_list key.
             */
            private String banner_list;

            public String getBanner_list() {
                return banner_list;
            }
        }

        public static class CanshuEntity {

            private String keys;
            /**
             * Field names bind to keys exactly as spelled, so keys and valuse must match the JSON;
             * renaming either field stops it from filling.
             */
            private String valuse;

            public String getKeys() {
                return keys;
            }

            public String getValuse() {
                return valuse;
            }
        }

        public static class GuigeEntity {

            private String normid;
            private String normname;
            /**
             * selected holds the SelectedEntity values for this normid. A missing key leaves null,
             * so loops over it need a null check.
             */
            private List<SelectedEntity> selected;

            public String getNormid() {
                return normid;
            }

            public String getNormname() {
                return normname;
            }

            public List<SelectedEntity> getSelected() {
                return selected;
            }

            public static class SelectedEntity {

                /**
                 * values is one string per element, and values_id pairs with it inside the same
                 * element.
                 */
                private String values;
                private String values_id;

                public String getValues() {
                    return values;
                }

                public String getValues_id() {
                    return values_id;
                }
            }
        }
    }
}
