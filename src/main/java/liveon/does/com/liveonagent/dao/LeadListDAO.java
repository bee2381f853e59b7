package liveon.does.com.liveonagent.dao;

/**
 * One lead in the lead lists: its contact, address, date and time added, follow-ups and stage.
 */
public class LeadListDAO {

    private String leadid;
    private String leadname;
    private String mobileNum;
    private String email;
    private String address;
    private String ladddate;
    private String followups;
    private String ltime;
    private String lstageid;

    public String getLeadid() {
        return leadid;
    }

    public void setLeadid(String leadid) {
        this.leadid = leadid;
    }

    public String getLeadname() {
        return leadname;
    }

    public void setLeadname(String leadname) {
        this.leadname = leadname;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLadddate() {
        return ladddate;
    }

    public void setLadddate(String ladddate) {
        this.ladddate = ladddate;
    }

    public String getFollowups() {
        return followups;
    }

    public void setFollowups(String followups) {
        this.followups = followups;
    }

    public String getLtime() {
        return ltime;
    }

    public void setLtime(String ltime) {
        this.ltime = ltime;
    }

    public String getLstageid() {
        return lstageid;
    }

    public void setLstageid(String lstageid) {
        this.lstageid = lstageid;
    }
}
