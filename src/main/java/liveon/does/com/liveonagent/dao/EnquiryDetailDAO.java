package liveon.does.com.liveonagent.dao;

/**
 * One entry of a lead's follow-up history: stage, status, remark, when and by whom.
 */
public class EnquiryDetailDAO {

    private String leadid;
    private String eStage;
    private String eStatusid;
    private String eStatus;
    private String eRemark;
    private String eDate;
    private String syslogin_id;
    private String eActionby;
    private String eTime;

    public String getLeadid() {
        return leadid;
    }

    public void setLeadid(String leadid) {
        this.leadid = leadid;
    }

    public String geteStage() {
        return eStage;
    }

    public void seteStage(String eStage) {
        this.eStage = eStage;
    }

    public String geteStatusid() {
        return eStatusid;
    }

    public void seteStatusid(String eStatusid) {
        this.eStatusid = eStatusid;
    }

    public String geteStatus() {
        return eStatus;
    }

    public void seteStatus(String eStatus) {
        this.eStatus = eStatus;
    }

    public String geteRemark() {
        return eRemark;
    }

    public void seteRemark(String eRemark) {
        this.eRemark = eRemark;
    }

    public String geteDate() {
        return eDate;
    }

    public void seteDate(String eDate) {
        this.eDate = eDate;
    }

    public String getSyslogin_id() {
        return syslogin_id;
    }

    public void setSyslogin_id(String syslogin_id) {
        this.syslogin_id = syslogin_id;
    }

    public String geteActionby() {
        return eActionby;
    }

    public void seteActionby(String eActionby) {
        this.eActionby = eActionby;
    }

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }
}
