/*
 * Plain holder for one category in the shop's left list: tx is its label, id is passed on click,
 * and a ty of "2" marks it as selected in SelfSupportShopLeftAdapter.
 */
package com.BelriVel.OpenSesame.six2.bean;

public class FenLeiBean {

    private String tx;
    private String id;
    private String ty;

    public String getTx() {
        return tx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTy() {
        return ty;
    }

    public void setTy(String ty) {
        this.ty = ty;
    }
}
