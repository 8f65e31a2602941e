/*
 * Sends an address edit to address_edit.php with eleven string fields captured by the constructor.
 * A status of "1" yields an Info carrying tips. Any other status, including a missing one, returns
 * null and puts tips into TOAST instead.
 */
package com.BelriVel.OpenSesame.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("address_edit.php")
public class UpdateAddressInfo extends SJAsyPost<UpdateAddressInfo.Info>{

    /**
     * Values are stored in parameter order. aid and id are separate values and act comes after
     * address, so swapping two neighbouring strings still compiles but fills the wrong fields.
     */
    public UpdateAddressInfo(String uid, String aid,String name,String tel,String c_provinces,String c_city
            ,String c_area,String postcode,String address,String act,String id,AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        this.uid=uid;
        this.aid=aid;
        this.name=name;
        this.tel=tel;
        this.c_provinces=c_provinces;
        this.c_city=c_city;
        this.c_area=c_area;
        this.postcode=postcode;
        this.address=address;
        this.act=act;
        this.id=id;
    }
    public	String	uid;
    public	String	aid;
    public	String	name;
    public	String	tel;
    public	String	c_provinces;
    public	String	c_city;
    public	String	c_area;
    public	String	postcode;
    public	String	address;
    public	String	act;
    public	String	id;
    @Override
    protected Info parser(JSONObject object) {
        Info mInfo = null;
        // A missing status reads as an empty string here, which fails the comparison and takes the
        // failure branch.
        if (object.optString("status").equals("1")){
            mInfo=new Info();
            mInfo.tips=object.optString("tips");
        }else {
            TOAST=object.optString("tips");
        }
        return mInfo;
    }

    public class Info{
        public	String	tips;
    }

}
