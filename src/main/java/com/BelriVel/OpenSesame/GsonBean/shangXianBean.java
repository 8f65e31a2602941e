/*
 * Mutable holder for four strings, tel, datetime, image and name, each with a getter and setter,
 * so code can fill it directly as well as by reflection; nothing checks the phone or date format.
 */
package com.BelriVel.OpenSesame.GsonBean;

public class shangXianBean {

    private String tel;
    private String datetime;
    private String image;
    private String name;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
