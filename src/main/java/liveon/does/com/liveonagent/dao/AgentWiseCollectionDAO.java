/*
 * Holds one row of per-agent collection data as seven independent String fields, each with a plain
 * getter and setter and no validation, so a caller fills it through the setters and reads each
 * value back unchanged.
 */
package liveon.does.com.liveonagent.dao;

public class AgentWiseCollectionDAO {

    private String acctype;
    private String membername;
    private String hmembername;
    private String teritoryid;
    private String teritoryname;
    private String name;
    /**
     * amount is kept as a String, not a number, so any summing or formatting must parse it first;
     * a null or non-numeric value passes through here untouched.
     */
    private String amount;

    public String getAcctype() {
        return acctype;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getHmembername() {
        return hmembername;
    }

    public void setHmembername(String hmembername) {
        this.hmembername = hmembername;
    }

    public String getTeritoryid() {
        return teritoryid;
    }

    public void setTeritoryid(String teritoryid) {
        this.teritoryid = teritoryid;
    }

    public String getTeritoryname() {
        return teritoryname;
    }

    public void setTeritoryname(String teritoryname) {
        this.teritoryname = teritoryname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
