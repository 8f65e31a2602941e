/*
 * A mutable pair of id and number strings; unlike the getter-only beans it has setters, so code
 * can build or edit it directly.
 */
package com.BelriVel.OpenSesame.GsonBean;

public class NumberBean {

    private String id;
    private String number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
