/*
 * Holds one expense entry, with type, type id, amount, description, date, id, reading and two
 * image strings, plus two Android Bitmaps kept alongside; all are set and read through plain
 * accessors with no checks.
 */
package liveon.does.com.liveonagent.dao;

import android.graphics.Bitmap;

public class MilometerDAO {
    String exp_type;
    /**
     * imgstatus is the only String field given an initial value; every other String field here
     * reads as null until its setter runs.
     */
    String imgstatus="";
    String exp_amount;
    String exp_disc;
    String exp_date;
    String exp_id;
    String milo_image;
    String exp_typeid;
    /**
     * exp_reading and reciept_image share one declaration but are independent fields with separate
     * accessors.
     */
    String exp_reading,reciept_image;

    public String getMilo_image() {
        return milo_image;
    }

    public void setMilo_image(String milo_image) {
        this.milo_image = milo_image;
    }

    public String getReciept_image() {
        return reciept_image;
    }

    public void setReciept_image(String reciept_image) {
        this.reciept_image = reciept_image;
    }

    public String getExp_amount() {
        return exp_amount;
    }

    public void setExp_amount(String exp_amount) {
        this.exp_amount = exp_amount;
    }

    public String getExp_date() {
        return exp_date;
    }

    public void setExp_date(String exp_date) {
        this.exp_date = exp_date;
    }

    public String getExp_disc() {
        return exp_disc;
    }

    public void setExp_disc(String exp_disc) {
        this.exp_disc = exp_disc;
    }

    public String getExp_type() {
        return exp_type;
    }

    public void setExp_type(String exp_type) {
        this.exp_type = exp_type;
    }

    public String getExp_id() {
        return exp_id;
    }

    public void setExp_id(String exp_id) {
        this.exp_id = exp_id;
    }

    public String getImgstatus() {
        return imgstatus;
    }

    public void setImgstatus(String imgstatus) {
        this.imgstatus = imgstatus;
    }
    /**
     * rv_bitmap1 and rv_bitmap2 store the Bitmap reference passed in, not a copy, so a caller that
     * changes or recycles a bitmap after setting it affects what the getter returns.
     */
    Bitmap rv_bitmap1;

    public Bitmap getRv_bitmap1() {
        return rv_bitmap1;
    }

    public void setRv_bitmap1(Bitmap rv_bitmap1) {
        this.rv_bitmap1 = rv_bitmap1;
    }

    public String getExp_typeid() {
        return exp_typeid;
    }

    public void setExp_typeid(String exp_typeid) {
        this.exp_typeid = exp_typeid;
    }

    public Bitmap getRv_bitmap2() {
        return rv_bitmap2;
    }

    public void setRv_bitmap2(Bitmap rv_bitmap2) {
        this.rv_bitmap2 = rv_bitmap2;
    }

    /**
     * rv_bitmap2 is declared after its accessors; field order inside a Java class does not matter
     * to methods, so the getter and setter above still reach it.
     */
    Bitmap rv_bitmap2;

    public String getExp_reading() {
        return exp_reading;
    }

    public void setExp_reading(String exp_reading) {
        this.exp_reading = exp_reading;
    }
}
