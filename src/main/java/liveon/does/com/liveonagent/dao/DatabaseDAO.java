/*
 * Groups seven String settings that travel together, including a database name, keys, a media
 * path, a society name and a sender name, each stored and returned as given by its own setter and
 * getter.
 */
package liveon.does.com.liveonagent.dao;

public class DatabaseDAO {

    /**
     * Every field starts as null and stays null until its setter runs, so reading a value that was
     * never set yields null and callers must allow for that.
     */
    private String databasename;
    private String serverkey;
    private String media_path;
    private String societyname;
    private String serverkeyid;
    private String smsauthkey;
    /**
     * sendername has the same private String access as the other fields; the extra space in the
     * declaration has no effect.
     */
    private  String sendername;

    public String getSocietyname() {
        return societyname;
    }

    public void setSocietyname(String societyname) {
        this.societyname = societyname;
    }

    public String getServerkeyid() {
        return serverkeyid;
    }

    public void setServerkeyid(String serverkeyid) {
        this.serverkeyid = serverkeyid;
    }

    public String getDatabasename() {
        return databasename;
    }

    public void setDatabasename(String databasename) {
        this.databasename = databasename;
    }

    public String getServerkey() {
        return serverkey;
    }

    public void setServerkey(String serverkey) {
        this.serverkey = serverkey;
    }

    public String getMedia_path() {
        return media_path;
    }

    public void setMedia_path(String media_path) {
        this.media_path = media_path;
    }

    public String getSmsauthkey() {
        return smsauthkey;
    }

    public void setSmsauthkey(String smsauthkey) {
        this.smsauthkey = smsauthkey;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

}
