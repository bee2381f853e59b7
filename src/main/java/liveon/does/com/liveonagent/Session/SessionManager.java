/*
 * Keeps the app's login state, user and device details, server settings and assorted screen values
 * in one private SharedPreferences file, read and written through a SessionManager built from a
 * Context. Each single-value setter puts one string into a shared Editor and commits it at once.
 * createLoginSession and deviceSession instead batch several keys into one commit. Getters read
 * the same keys back but differ on a missing key: some return null, others an empty string.
 * isLoggedIn and checkLogin rely on the flag that createLoginSession sets, and logoutUser wipes
 * every entry in the file before opening MainActivity.
 */
package liveon.does.com.liveonagent.Session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

import liveon.does.com.liveonagent.Activity.MainActivity;

/**
 * Instances cache no values; every getter goes back to the preferences object. Android hands out
 * one SharedPreferences instance per file name within a process, so a value committed through one
 * SessionManager is seen by any other built in the same app.
 */
public class SessionManager {

    // Shared Preferences
    SharedPreferences pref;
    /**
     * Non-final instance field holding the key name "key", used by setKEY and getKEY. Both read it
     * at call time, so assigning another string to it moves both methods to a different preference
     * entry.
     */
    public String KEY = "key";
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    /**
     * Used as a key name, not as a value: setStatus and getStatus store and read the status string
     * under the entry literally named "false".
     */
    public static final String IS_ONLINE = "false";


    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "liveon";

    // All Shared Preferences Keys

    // Login Session
    private static final String IS_LOGIN = "IsLoggedIn";

    // User Details (make variable public to access from outside)
    public static final String KEY_NAME = "name";
    /**
     * KEY_MOBILE, like KEY_NAME and KEY_USERNAME, is written only by createLoginSession and read
     * back only through getUserDetails. No single getter exists for these three.
     */
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_USERNAME = "username";
    /**
     * USER_ID is written by createLoginSession and surfaces only in the map from getUserDetails.
     */
    public static final String USER_ID = "user_id";
    /**
     * Shared by createLoginSession and setUserRoleid, so whichever ran last wins when
     * getUserRoleid reads it.
     */
    public static final String USER_ROLEID = "user_roleid";
    /**
     * "userdeviceid" is a different entry from USER_DEV ("user_deviceid"). createLoginSession
     * fills this one and getUserDetails reads it, while setUserDev, deviceSession and getUserDev
     * use the other. A value stored one way is therefore not visible the other way.
     */
    public static final String USERDEVICEID = "userdeviceid";

    /**
     * DEVICEID is stored by createLoginSession and returned in getUserDetails. The separate
     * DEVICEID_TOKEN entry is handled only by setDeviceid_Token and getDeviceidToken.
     */
    public static final String DEVICEID = "deviceid";
    /**
     * Dates here and in FROM_DATE, TO_DATE and EMP_DATE are kept as whatever string the caller
     * passes. No parsing or formatting happens in this class, so callers must agree on the format
     * themselves.
     */
    public static final String CURR_DATE = "curr_date";
    public static final String SERVICE_URL = "service_url";
    public static final String MEDIA_PATH = "media_path";
    public static final String CITY_NAME = "city_name";
    public static final String CITY_ID = "city_id";
    public static final String AVATAR = "avatar";
    public static final String ACTIVITY_NAME = "activity_name";
    public static final String ENQUIRYID = "enquiryid";
    public static final String ATTENDANCEID = "attendanceid";
    public static final String MEMBER_ID = "member_id";
    public static final String LSTAGE = "lstageid";
    public static final String FROM_DATE = "from_date";
    public static final String TO_DATE = "to_date";
    public static final String GCM_TOKEN = "gcm_token";
    /**
     * The entry behind FARE_UNIT is named "unit", matching the setUnit and getUnit method names
     * rather than the constant's name.
     */
    public static final String FARE_UNIT = "unit";
    /**
     * Stored entries are found only by their exact key string. Changing the spelling of this or
     * any other literal here leaves values already saved on a device unreachable until they are
     * written again.
     */
    public static final String DEVICEID_TOKEN = "devicei_TOKEN";
    public static final String APP_STATUS = "app_status";
    public static final String MOB_VERSION = "mob_version";
    public static final String MPIN = "mpin";
    public static final String EMPID = "empid";
    /**
     * EMP_INTIME and EMP_OUTTIME each have their own setter and getter and are committed
     * separately, so one can be present while the other is still missing.
     */
    public static final String EMP_INTIME = "emp_intime";
    public static final String EMP_OUTTIME = "emp_outtime";
    public static final String EMP_ATTENDANCE = "emp_attendance";
    public static final String EMP_DATE = "emp_date";

    /**
     * The ACC_ entries have one setter each, and each setter commits on its own. Filling a whole
     * account record therefore takes several disk writes, one per field.
     */
    public static final String ACC_NAME = "acc_name";
    public static final String ACC_SNAME = "acc_sname";
    public static final String ACC_HNAME = "acc_hname";
    public static final String ACC_HSNAME = "acc_hsname";
    public static final String ACC_MEMBERID = "acc_memberid";
    public static final String ACC_ACCOUNT = "acc_account";
    public static final String ACC_NO = "acc_no";
    public static final String TERRITORY_ID = "territory_id";
    public static final String TERRITORY_NAME = "territory_name";

    /**
     * CALL_ENQUIRYID is independent of ENQUIRYID. setCallEnquiryid and setEnquiryid write
     * different entries, and their getters read them back separately.
     */
    public static final String CALL_ENQUIRYID = "call_enquiryid";
    public static final String ACC_MEMBERMOBNO = "acc_membermobno";
    public static final String ACC_MEMBERNO = "acc_memberno";
    public static final String CURR_BAT_CHARGING = "curr_bat_charging";
    public static final String SOCIETYBRANCHNAME= "societybranchname";
    public static final String SOCIETYPHNO= "societyphno";
    public static final String USER_DEV= "user_deviceid";
    public static final String DATABASE= "database";
    public static final String SERVERKEY = "serverkey";
    public static final String SENDERNAME = "sendername";
    public static final String SMSAUTHKEY = "smsauthkey";
    public static final String SOCIETYCITYNAME ="societycityname";
    public static final String SOCIETYLOGO ="societylogo";
    public static final String SOCIETYNAME ="societyname";

    /**
     * BRAND through DETAILS, together with USER_DEV, are written in one commit by deviceSession,
     * or one at a time by their individual setters.
     */
    public static final String BRAND ="brand";
    public static final String MODEL ="model";
    public static final String PRODUCT ="product";
    public static final String MYNETWORK ="myNetwork";
    public static final String ID ="id";
    public static final String DETAILS ="details";


    public static final String LOGIN_AS = "login_as";

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        // Mode 0 is the value of Context.MODE_PRIVATE, so the file named by PREF_NAME is readable
        // only by this app.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // A single Editor is created here and reused by every write method. Pending puts from one
        // method are flushed by whichever commit runs next on this instance.
        editor = pref.edit();
    }

    /**
     * Each single-value setter follows this shape: put the string, then call commit(). commit()
     * writes synchronously on the calling thread and returns a success flag, which is not checked
     * here. A null argument removes the entry, after which the matching getter gives its
     * missing-key result.
     */
    public void setCurrDate(String currdate) {
        this.editor.putString(CURR_DATE, currdate);
        this.editor.commit();
    }
    public void setAccMembermobno(String membermobno) {
        this.editor.putString(ACC_MEMBERMOBNO, membermobno);
        this.editor.commit();
    }

    public void setAccMemberno(String memberno) {
        this.editor.putString(ACC_MEMBERNO, memberno);
        this.editor.commit();
    }
    public void setSocietybranchname(String societybranchname) {
        this.editor.putString(SOCIETYBRANCHNAME, societybranchname);
        this.editor.commit();
    }
    public void setSocietyphno(String societyphno) {
        this.editor.putString(SOCIETYPHNO, societyphno);
        this.editor.commit();
    }
    /**
     * Overwrites the role id that createLoginSession stored under the same key.
     */
    public void setUserRoleid(String userroleid) {
        this.editor.putString(USER_ROLEID, userroleid);
        this.editor.commit();
    }
    public void setSocietylogo(String societylogo) {
        this.editor.putString(SOCIETYLOGO, societylogo);
        this.editor.commit();
    }
    public void setSocietycityname(String societycityname) {
        this.editor.putString(SOCIETYCITYNAME, societycityname);
        this.editor.commit();
    }
    public void setSocietyname(String societyname) {
        this.editor.putString(SOCIETYNAME, societyname);
        this.editor.commit();
    }

    /**
     * setServerkey, setSendername and setSmsauthkey write the same entries that createLoginSession
     * fills at login. A later call replaces the login-time value.
     */
    public void setServerkey(String serverkey) {
        this.editor.putString(SERVERKEY, serverkey);
        this.editor.commit();
    }
    public void setSendername(String sendername) {
        this.editor.putString(SENDERNAME, sendername);
        this.editor.commit();
    }

    public void setSmsauthkey(String smsauthkey) {
        this.editor.putString(SMSAUTHKEY, smsauthkey);
        this.editor.commit();
    }
    /**
     * Writes the DATABASE entry also set by createLoginSession; getDatabase returns null when
     * neither has run.
     */
    public void setDatabase(String database) {
        this.editor.putString(DATABASE, database);
        this.editor.commit();
    }
    /**
     * Writes USER_DEV only. The USERDEVICEID entry from createLoginSession is left unchanged.
     */
    public void setUserDev(String user_deviceid) {
        this.editor.putString(USER_DEV, user_deviceid);
        this.editor.commit();
    }
    public void setBrand(String brand) {
        this.editor.putString(BRAND, brand);
        this.editor.commit();
    }

    /**
     * Writes the MODEL entry that getModel reads and deviceSession also writes.
     */
    public void setMedel(String model) {
        this.editor.putString(MODEL, model);
        this.editor.commit();
    }
    public void setProduct(String product) {
        this.editor.putString(PRODUCT, product);
        this.editor.commit();
    }
    public void setMynetwork(String myNetwork) {
        this.editor.putString(MYNETWORK, myNetwork);
        this.editor.commit();
    }

    /**
     * Stores under the short key "id", the same entry deviceSession fills with its id argument.
     */
    public void setId(String id) {
        this.editor.putString(ID, id);
        this.editor.commit();
    }

    public void setDetails(String details) {
        this.editor.putString(DETAILS, details);
        this.editor.commit();
    }

    /**
     * SERVICE_URL and MEDIA_PATH are also written by createLoginSession. This setter lets the URL
     * change without a new login.
     */
    public void setServiceUrl(String serviceurl) {
        this.editor.putString(SERVICE_URL, serviceurl);
        this.editor.commit();
    }
    public void setMediaPath(String mediapath) {
        this.editor.putString(MEDIA_PATH, mediapath);
        this.editor.commit();
    }
    public void setCityName(String cityname) {
        this.editor.putString(CITY_NAME, cityname);
        this.editor.commit();
    }

    public void setCity_id(String city_id) {
        this.editor.putString(CITY_ID, city_id);
        this.editor.commit();
    }

    public void setActivityName(String activityName) {
        this.editor.putString(ACTIVITY_NAME, activityName);
        this.editor.commit();
    }
    public void setEnquiryid(String enquiryid) {
        this.editor.putString(ENQUIRYID, enquiryid);
        this.editor.commit();
    }

    public void setCallEnquiryid(String callenquiryid) {
        this.editor.putString(CALL_ENQUIRYID, callenquiryid);
        this.editor.commit();
    }

    public void setLstage(String Lstage) {
        this.editor.putString(LSTAGE, Lstage);
        this.editor.commit();
    }

    public void setFromDate(String setFromDate) {
        this.editor.putString(FROM_DATE, setFromDate);
        this.editor.commit();
    }
    public void setToDate(String setToDate) {
        this.editor.putString(TO_DATE, setToDate);
        this.editor.commit();
    }

    /**
     * The parameter shadows the field. this.KEY supplies the key name and the bare KEY is the
     * value. For example, setKEY("abc") with the field at its initial value stores "abc" under
     * "key".
     */
    public void setKEY(String KEY) {
        this.editor.putString(this.KEY, KEY);
        this.editor.commit();
    }

    public void setAttendanceid(String attendanceid) {
        this.editor.putString(ATTENDANCEID, attendanceid);
        this.editor.commit();
    }
    public void setMemberId(String memberid) {
        this.editor.putString(MEMBER_ID, memberid);
        this.editor.commit();
    }
    public void setGcmToken(String gcmToken) {
        this.editor.putString(GCM_TOKEN, gcmToken);
        this.editor.commit();
    }
    public void setUnit(String unit) {
        this.editor.putString(FARE_UNIT, unit);
        this.editor.commit();
    }
    /**
     * Stores under the literal "devicei_TOKEN", which getDeviceidToken reads back.
     */
    public void setDeviceid_Token(String deviceid_token) {
        this.editor.putString(DEVICEID_TOKEN, deviceid_token);
        this.editor.commit();
    }

    public void setEmpid(String empid) {
        this.editor.putString(EMPID, empid);
        this.editor.commit();
    }
    /**
     * this.APP_STATUS names the same static constant as APP_STATUS. The this prefix changes
     * nothing.
     */
    public void setAppStatus(String app_status) {
        this.editor.putString(this.APP_STATUS, app_status);
        this.editor.commit();
    }
    public void setMobVersion(String setMobVersion) {
        this.editor.putString(this.MOB_VERSION, setMobVersion);
        this.editor.commit();
    }
    /**
     * The MPIN entry is kept like every other string here and is removed by logoutUser along with
     * the rest.
     */
    public void setMpin(String mpin) {
        this.editor.putString(this.MPIN, mpin);
        this.editor.commit();
    }
    public void setEmpIntime(String emp_intime) {
        this.editor.putString(this.EMP_INTIME, emp_intime);
        this.editor.commit();
    }

    public void setEmpAttendance(String emp_attendance) {
        this.editor.putString(this.EMP_ATTENDANCE, emp_attendance);
        this.editor.commit();
    }

    public void setEmpDate(String emp_date) {
        this.editor.putString(this.EMP_DATE, emp_date);
        this.editor.commit();
    }

    public void setAccName(String acc_name) {
        this.editor.putString(ACC_NAME, acc_name);
        this.editor.commit();
    }

    public void setAccSname(String acc_sname) {
        this.editor.putString(ACC_SNAME, acc_sname);
        this.editor.commit();
    }

    public void setAccHname(String acc_hname) {
        this.editor.putString(ACC_HNAME, acc_hname);
        this.editor.commit();
    }


    public void setAccHsname(String acc_hsname) {
        this.editor.putString(ACC_HSNAME, acc_hsname);
        this.editor.commit();
    }

    public void setAccMemberid(String acc_memberid) {
        this.editor.putString(ACC_MEMBERID, acc_memberid);
        this.editor.commit();
    }

    public void setAccAccount(String acc_account) {
        this.editor.putString(ACC_ACCOUNT, acc_account);
        this.editor.commit();
    }

    public void setAccNo(String acc_no) {
        this.editor.putString(ACC_NO, acc_no);
        this.editor.commit();
    }

    public void setTerritoryId(String territory_id) {
        this.editor.putString(TERRITORY_ID, territory_id);
        this.editor.commit();
    }

    public void setTerritoryName(String territory_name) {
        this.editor.putString(TERRITORY_NAME, territory_name);
        this.editor.commit();
    }

    public void setEmpOuttime(String emp_outtime) {
        this.editor.putString(this.EMP_OUTTIME, emp_outtime);
        this.editor.commit();
    }


    /**
     * This getter returns the stored value, null when the key is absent, or "" when pref is null.
     * For example, before setCurrDate ever runs, getString yields null, the inner return is
     * skipped, and control falls through to return null.
     */
    public String getCurrDate(){
        if(this.pref != null) {
            String Currdate = pref.getString(CURR_DATE, null);
            if (Currdate != null)
                return Currdate;
        }
        else {
            return "";
        }
        return null;
    }
    /**
     * Returns the stored string directly, so a missing key gives null; "" comes only from the
     * branch where pref is null.
     */
    public String getAccMemberno(){
        if(this.pref != null) {
            String memberno = pref.getString(ACC_MEMBERNO, null);
                return memberno;
        }
        else {
            return "";
        }

    }

    public String getAccMembermobno(){
        if(this.pref != null) {
            String membermobno = pref.getString(ACC_MEMBERMOBNO, null);
            return membermobno;
        }
        else {
            return "";
        }

    }




    /**
     * Same shape as getCurrDate: null for a missing key, "" only when pref is null. getSocietyphno
     * through getSmsauthkey below follow it too.
     */
    public String getSocietybranchname(){
        if(this.pref != null) {
            String societybranchname = pref.getString(SOCIETYBRANCHNAME, null);
            if (societybranchname != null)
                return societybranchname;
        }
        else {
            return "";
        }
        return null;
    }

    public String getSocietyphno(){
        if(this.pref != null) {
            String societyphno = pref.getString(SOCIETYPHNO, null);
            if (societyphno != null)
                return societyphno;
        }
        else {
            return "";
        }
        return null;
    }

    public String getUserRoleid(){
        if(this.pref != null) {
            String user_roleid = pref.getString(USER_ROLEID, null);
            if (user_roleid != null)
                return user_roleid;
        }
        else {
            return "";
        }
        return null;
    }

    public String getSocietylogo(){
        if(this.pref != null) {
            String societylogo = pref.getString(SOCIETYLOGO, null);
            if (societylogo != null)
                return societylogo;
        }
        else {
            return "";
        }
        return null;
    }

    public String getSocietycityname(){
        if(this.pref != null) {
            String societycityname = pref.getString(SOCIETYCITYNAME, null);
            if (societycityname != null)
                return societycityname;
        }
        else {
            return "";
        }
        return null;
    }

    public String getSocietyname(){
        if(this.pref != null) {
            String societyname = pref.getString(SOCIETYNAME, null);
            if (societyname != null)
                return societyname;
        }
        else {
            return "";
        }
        return null;
    }

    /**
     * Returns null until createLoginSession or setServerkey has stored a value, and again after
     * logoutUser clears the file.
     */
    public String getServerkey(){
        if(this.pref != null) {
            String serverkey = pref.getString(SERVERKEY, null);
            if (serverkey != null)
                return serverkey;
        }
        else {
            return "";
        }
        return null;
    }
    public String getSendername(){
        if(this.pref != null) {
            String sendername = pref.getString(SENDERNAME, null);
            if (sendername != null)
                return sendername;
        }
        else {
            return "";
        }
        return null;
    }

    public String getSmsauthkey(){
        if(this.pref != null) {
            String smsauthkey = pref.getString(SMSAUTHKEY, null);
            if (smsauthkey != null)
                return smsauthkey;
        }
        else {
            return "";
        }
        return null;
    }
    /**
     * Like the other direct-return getters, a missing DATABASE entry yields null, not "".
     */
    public String getDatabase(){
        if(this.pref != null) {
            String database = pref.getString(DATABASE, null);
            return database;
        }
        else {
            return "";
        }

    }

    /**
     * Reads USER_DEV, so it sees values from setUserDev and deviceSession but not the
     * user_deviceid passed to createLoginSession.
     */
    public String getUserDev(){
        if(this.pref != null) {
            String user_deviceid = pref.getString(USER_DEV, null);
            return user_deviceid;
        }
        else {
            return "";
        }

    }

    public String getBrand(){
        if(this.pref != null) {
            String brand = pref.getString(BRAND, null);
            return brand;
        }
        else {
            return "";
        }

    }

    /**
     * Reads MODEL, which setMedel or deviceSession must have written; otherwise the result is
     * null.
     */
    public String getModel(){
        if(this.pref != null) {
            String model = pref.getString(MODEL, null);
            return model;
        }
        else {
            return "";
        }

    }
    public String getProduct(){
        if(this.pref != null) {
            String product = pref.getString(PRODUCT, null);
            return product;
        }
        else {
            return "";
        }

    }
    public String getMynetwork(){
        if(this.pref != null) {
            String myNetwork = pref.getString(MYNETWORK, null);
            return myNetwork;
        }
        else {
            return "";
        }

    }

    public String getId(){
        if(this.pref != null) {
            String id = pref.getString(ID, null);
            return id;
        }
        else {
            return "";
        }

    }
    public String getDetails(){
        if(this.pref != null) {
            String details = pref.getString(DETAILS, null);
            return details;
        }
        else {
            return "";
        }

    }

    /**
     * Null until createLoginSession or setServiceUrl has run. Callers building request URLs from
     * it must handle that case.
     */
    public String getServiceUrl(){
        if(this.pref != null) {
            String serviceurl = pref.getString(SERVICE_URL, null);
            return serviceurl;
        }
        else {
            return "";
        }

    }

    public String getMediaPath(){
        if(this.pref != null) {
            String mediapath = pref.getString(MEDIA_PATH, null);
            return mediapath;
        }
        else {
            return "";
        }

    }
    public String getCityName(){
        if(this.pref != null) {
            String cityname = pref.getString(CITY_NAME, null);
            return cityname;
        }
        else {
            return "";
        }

    }

    public String getCityId(){
        if(this.pref != null) {
            String city_id = pref.getString(CITY_ID, null);
            return city_id;
        }
        else {
            return "";
        }

    }
    public String getActivityName(){
        if(this.pref != null) {
            String ActivityName = pref.getString(ACTIVITY_NAME, null);
            return ActivityName;
        }
        else {
            return "";
        }

    }
    public String getEnquiryid(){
        if(this.pref != null) {
            String Enquiryid = pref.getString(ENQUIRYID, null);
            return Enquiryid;
        }
        else {
            return "";
        }

    }

    public String getCallEnquiryid(){
        if(this.pref != null) {
            String Enquiryid = pref.getString(CALL_ENQUIRYID, null);
            return Enquiryid;
        }
        else {
            return "";
        }

    }

    public String getLstage(){
        if(this.pref != null) {
            String Lstage = pref.getString(LSTAGE, null);
            return Lstage;
        }
        else {
            return "";
        }

    }

    public String getFromDate(){
        if(this.pref != null) {
            String FromDate = pref.getString(FROM_DATE, null);
            return FromDate;
        }
        else {
            return "";
        }

    }

    public String getToDate(){
        if(this.pref != null) {
            String ToDate = pref.getString(TO_DATE, null);
            return ToDate;
        }
        else {
            return "";
        }

    }
    public String getMemberId(){
        if(this.pref != null) {
            String memberid = pref.getString(MEMBER_ID, null);
            return memberid;
        }
        else {
            return "";
        }

    }

    public String getEmpAttendance(){
        if(this.pref != null) {
            String emp_Attendance = pref.getString(EMP_ATTENDANCE, null);
            return emp_Attendance;
        }
        else {
            return "";
        }

    }

    public String getAppStatus(){
        if(this.pref != null) {
            String app_status = pref.getString(APP_STATUS, null);
            return app_status;
        }
        else {
            return "";
        }

    }
    public String getMobVersion(){
        if(this.pref != null) {
            String app_status = pref.getString(MOB_VERSION, null);
            return app_status;
        }
        else {
            return "";
        }

    }

    public String getEmpIntime(){
        if(this.pref != null) {
            String emp_intime = pref.getString(EMP_INTIME, null);
            return emp_intime;
        }
        else {
            return "";
        }

    }
    public String getEmpDate(){
        if(this.pref != null) {
            String emp_date = pref.getString(EMP_DATE, null);
            return emp_date;
        }
        else {
            return "";
        }

    }
    public String getEmpOuttime(){
        if(this.pref != null) {
            String emp_outtime = pref.getString(EMP_OUTTIME, null);
            return emp_outtime;
        }
        else {
            return "";
        }

    }

    /**
     * Reads the "devicei_TOKEN" entry written by setDeviceid_Token.
     */
    public String getDeviceidToken(){
        if(this.pref != null) {
            String devicei_TOKEN = pref.getString(DEVICEID_TOKEN, null);
            return devicei_TOKEN;
        }
        else {
            return "";
        }

    }
    public String getAttendanceid(){
        if(this.pref != null) {
            String attendanceid = pref.getString(ATTENDANCEID, null);
            return attendanceid;
        }
        else {
            return "";
        }

    }

    public String getEmpid(){
        if(this.pref != null) {
            String empid = pref.getString(EMPID, null);
            return empid;
        }
        else {
            return "";
        }

    }

    public String getAccName(){
        if(this.pref != null) {
            String acc_name = pref.getString(ACC_NAME, null);
            return acc_name;
        }
        else {
            return "";
        }

    }

    public String getAccSname(){
        if(this.pref != null) {
            String acc_sname = pref.getString(ACC_SNAME, null);
            return acc_sname;
        }
        else {
            return "";
        }

    }

    public String getAccHname(){
        if(this.pref != null) {
            String acc_hname = pref.getString(ACC_HNAME, null);
            return acc_hname;
        }
        else {
            return "";
        }

    }
    public String getAccHsname(){
        if(this.pref != null) {
            String acc_hsname = pref.getString(ACC_HSNAME, null);
            return acc_hsname;
        }
        else {
            return "";
        }

    }

    public String getAccMemberid(){
        if(this.pref != null) {
            String acc_memberid = pref.getString(ACC_MEMBERID, null);
            return acc_memberid;
        }
        else {
            return "";
        }

    }

    public String getAccAccount(){
        if(this.pref != null) {
            String acc_account = pref.getString(ACC_ACCOUNT, null);
            return acc_account;
        }
        else {
            return "";
        }

    }

    public String getAccNo(){
        if(this.pref != null) {
            String acc_no = pref.getString(ACC_NO, null);
            return acc_no;
        }
        else {
            return "";
        }

    }

    public String getTerritoryId(){
        if(this.pref != null) {
            String territory_id = pref.getString(TERRITORY_ID, null);
            return territory_id;
        }
        else {
            return "";
        }

    }

    public String getTerritoryName(){
        if(this.pref != null) {
            String territory_name = pref.getString(TERRITORY_NAME, null);
            return territory_name;
        }
        else {
            return "";
        }

    }


    /**
     * Returns null when no MPIN has been stored, including after logoutUser.
     */
    public String getMpin(){
        if(this.pref != null) {
            String mpin = pref.getString(MPIN, null);
            return mpin;
        }
        else {
            return "";
        }

    }
    /**
     * Unlike most getters, a missing key yields "" here. getString returns null, the inner if
     * fails, and control falls out of the block to the final return "". getGcmToken, getStatus and
     * getKEY follow the same pattern.
     */
    public String getUnit(){
        if(this.pref != null) {
            String unit = pref.getString(FARE_UNIT, null);
            if(unit != null)
            return unit;
        }else {
            return "";
        }
        return "";
    }
    /**
     * Because a missing token also returns "", a caller cannot tell an unset token from a stored
     * empty string.
     */
    public String getGcmToken(){
        if(this.pref != null) {
            String gcm_token = pref.getString(GCM_TOKEN, null);
            if(gcm_token != null)
                return gcm_token;
        }else {
            return "";
        }
        return "";
    }

    /**
     * The status goes into the entry named by IS_ONLINE, whose key string is "false".
     */
    public void setStatus(String status) {
        this.editor.putString(IS_ONLINE, status);
        this.editor.commit();
    }
    /**
     * Returns "" both when no status was ever stored and after logoutUser clears the file.
     */
    public String getStatus(){
        if(this.pref != null) {
            String status = pref.getString(IS_ONLINE, null);
            if(status != null)
                return status;
        }else {
            return "";
        }
        return "";
    }

    /**
     * Reads whichever key name the KEY field holds at this moment, matching setKEY only if the
     * field is unchanged between the two calls.
     */
    public String getKEY(){
        if(this.pref != null) {
            String key = pref.getString(KEY, null);
            if(key != null)
                return key;
        }else {
            return "";
        }
        return "";
    }

    /**
     * Sets IS_LOGIN to true and stores all thirteen strings in one commit, which Android applies
     * atomically. isLoggedIn therefore turns true only together with the details. The arguments
     * are positional and their order differs from the put order: name, for example, is the fourth
     * argument.
     */
    public void createLoginSession(String userId, String roleid, String username, String name, String user_deviceid, String mobile, String deviceid, String serviceurl, String mediapath, String database,String serverkey, String sendername, String smsauthkey){
        // Storing login value as TRUE
        this.editor.putBoolean(IS_LOGIN, true);

        // Storing user details in pref
        this.editor.putString(KEY_NAME, name);
        this.editor.putString(KEY_MOBILE, mobile);
        this.editor.putString(KEY_USERNAME, username);
        this.editor.putString(USER_ID, userId);
        this.editor.putString(USER_ROLEID, roleid);
        // The user_deviceid argument goes under USERDEVICEID. getUserDev reads the other entry,
        // USER_DEV, so it does not see this value.
        this.editor.putString(USERDEVICEID, user_deviceid);
        this.editor.putString(DEVICEID, deviceid);
        this.editor.putString(SERVICE_URL, serviceurl);
        this.editor.putString(MEDIA_PATH, mediapath);
        this.editor.putString(DATABASE, database);
        this.editor.putString(SERVERKEY, serverkey);
        this.editor.putString(SENDERNAME, sendername);
        this.editor.putString(SMSAUTHKEY, smsauthkey);

        // commit changes
        this.editor.commit();
    }


    /**
     * Writes seven device entries in one commit. Its user_deviceid goes under USER_DEV, the entry
     * getUserDev reads, unlike the login-time value.
     */
    public void deviceSession(String brand, String model, String product, String myNetwork, String id, String details, String user_deviceid){
        this.editor.putString(BRAND,brand);
        this.editor.putString(MODEL,model);
        this.editor.putString(PRODUCT,product);
        this.editor.putString(MYNETWORK,myNetwork);
        this.editor.putString(ID,id);
        this.editor.putString(DETAILS,details);
        this.editor.putString(USER_DEV, user_deviceid);
        this.editor.commit();
    }

    /**
     * Does nothing when isLoggedIn is true; otherwise it starts MainActivity.
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context.
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in its task.
     * The calling activity keeps running, so a caller that must stop on failure has to check
     * isLoggedIn itself.
     */
    public void checkLogin(){
        // Check login status
        if(!this.isLoggedIn()){
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, MainActivity.class);


            // Closing all the Activities from stack
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            _context.startActivity(i);

        }

    }



    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails(){
        // Builds a fresh map with six entries, each holding null when that key was never stored.
        // It reads pref without the null check the single getters make.
        HashMap<String, String> user = new HashMap<String, String>();
        // user name
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));

        // user mobile
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));

        // username
        user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));

        // user id
        user.put(USER_ID, pref.getString(USER_ID, null));

        // device id
        user.put(DEVICEID, pref.getString(DEVICEID, null));

        // user device id
        user.put(USERDEVICEID, pref.getString(USERDEVICEID, null));


        // return user
        return user;
    }

    /**
     * Clear session details
     * */
    @SuppressLint("WrongConstant")
    public void logoutUser(){
        // Clearing all data from Shared Preferences
        editor.clear();
        // Committing the cleared editor removes every entry in the file, including IS_LOGIN, the
        // device details and the server settings. isLoggedIn then returns false, and getters give
        // their missing-key results until createLoginSession and deviceSession run again.
        // MainActivity is then started with no intent flags.
        editor.commit();
        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, MainActivity.class);

        // Staring Login Activity
        _context.startActivity(i);
    }

    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn(){
        // false is the default when IS_LOGIN is absent, which covers both a fresh install and the
        // state after logoutUser.
        return pref.getBoolean(IS_LOGIN, false);
    }




}
