package liveon.does.com.liveonagent.dao;

/**
 * A lead status offered when adding a follow-up.
 */
public class StatusSpinnerDAO {

    private String statusid;
    private String statusname;

    public String getStatusid() {
        return statusid;
    }

    public void setStatusid(String statusid) {
        this.statusid = statusid;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }
}
