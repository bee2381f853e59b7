/*
 * Holds one segment entry with an id, two names, an image string and an action name, all stored as
 * private Strings behind direct accessors that run no checks.
 */
package liveon.does.com.liveonagent.dao;

public class LeadHomeDAO {

    private String sagmentId;
    private String sagmentName;
    private String sagmentHname;
    /**
     * samentImage holds whatever string the caller supplies; no loading or decoding of an image
     * happens here.
     */
    private String samentImage;
    private String action_name;

    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public String getSagmentHname() {
        return sagmentHname;
    }

    public void setSagmentHname(String sagmentHname) {
        this.sagmentHname = sagmentHname;
    }

    /**
     * setSagmentId and setSegmentId, further down, both assign the same sagmentId field, so either
     * spelling works and whichever call runs last wins.
     */
    public void setSagmentId(String sagmentId) {
        this.sagmentId = sagmentId;
    }

    public String getSagmentName() {
        return sagmentName;
    }

    public void setSagmentName(String sagmentName) {
        this.sagmentName = sagmentName;
    }


    public String getSamentImage() {
        return samentImage;
    }

    public void setSamentImage(String samentImage) {
        this.samentImage = samentImage;
    }

    public String getSagmentId() {
        return sagmentId;
    }

    public void setSegmentId(String sagmentId) {
        this.sagmentId = sagmentId;
    }
}
