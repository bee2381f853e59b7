package liveon.does.com.liveonagent.dao;

/**
 * A member account offered on the bulk collection screen, with its deposit method.
 */
public class DpSearchMemberAcDAO {

    private String membername;
    private String acname;
    private String memeberid;
    private String accountid;
    private String depositmethodid;

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getAcname() {
        return acname;
    }

    public void setAcname(String acname) {
        this.acname = acname;
    }

    public String getMemeberid() {
        return memeberid;
    }

    public void setMemeberid(String memeberid) {
        this.memeberid = memeberid;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getDepositmethodid() {
        return depositmethodid;
    }

    public void setDepositmethodid(String depositmethodid) {
        this.depositmethodid = depositmethodid;
    }
}
