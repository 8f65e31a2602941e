/*
 * Gson target for a two-level list. result holds ResultBean entries with name and id, and each
 * entry holds its own cslist of CslistBean entries with sc_name and sc_id.
 */
package com.BelriVel.OpenSesame.GsonBean;

import java.util.List;

public class ClassListBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String name;
        private String id;
        /**
         * Null, not empty, when an entry has no cslist key, so code walking the second level must
         * check it.
         */
        private List<CslistBean> cslist;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public List<CslistBean> getCslist() {
            return cslist;
        }

        public static class CslistBean {

            private String sc_name;
            private String sc_id;

            public String getSc_name() {
                return sc_name;
            }

            public String getSc_id() {
                return sc_id;
            }
        }
    }
}
