/*
 * Pairs a remark type id with its name, both private Strings read and written through plain
 * accessors, each null until its setter runs.
 */
package liveon.does.com.liveonagent.dao;

public class RemarkListDAO {

    private String remarktypeid;
    private String remarktypename;

    public String getRemarktypeid() {
        return remarktypeid;
    }

    public void setRemarktypeid(String remarktypeid) {
        this.remarktypeid = remarktypeid;
    }

    public String getRemarktypename() {
        return remarktypename;
    }

    public void setRemarktypename(String remarktypename) {
        this.remarktypename = remarktypename;
    }
}
