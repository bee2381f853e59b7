package liveon.does.com.liveonagent.dao;

/**
 * A lead stage offered when adding a follow-up.
 */
public class StageSpinnerDAO {

    private String stageid;
    private String stagename;

    public String getStageid() {
        return stageid;
    }

    public void setStageid(String stageid) {
        this.stageid = stageid;
    }

    public String getStagename() {
        return stagename;
    }

    public void setStagename(String stagename) {
        this.stagename = stagename;
    }
}
