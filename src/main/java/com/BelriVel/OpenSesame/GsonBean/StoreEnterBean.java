/*
 * A flat, getter-only set of six strings, status, type, name, pic, text and pay_start, set only by
 * reflection; any absent key reads back as null.
 */
package com.BelriVel.OpenSesame.GsonBean;

public class StoreEnterBean {

    private String status;
    private String type;
    private String name;
    private String pic;
    private String text;
    private String pay_start;

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getText() {
        return text;
    }

    public String getPay_start() {
        return pay_start;
    }
}
