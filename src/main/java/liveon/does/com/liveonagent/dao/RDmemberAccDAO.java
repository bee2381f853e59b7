/*
 * Describes one member account: account id, type id and name, closing date, daccountid,
 * saccountid, saccountname and collstatus, all Strings with pass-through accessors that neither
 * check nor derive anything.
 */
package liveon.does.com.liveonagent.dao;

public class RDmemberAccDAO {

    String accountid;
    String acctypeid;
    String acctypename;
    /**
     * acclosingdate is kept as a String, so no date format is checked or parsed here; comparing or
     * sorting dates needs parsing by the caller.
     */
    String acclosingdate;
    String daccountid;
    /**
     * saccountid, collstatus and saccountname share one declaration but are separate
     * package-visible fields, reachable directly from other classes in this package as well as
     * through the accessors.
     */
    String saccountid,collstatus,saccountname;

    public String getSaccountname() {
        return saccountname;
    }

    public void setSaccountname(String saccountname) {
        this.saccountname = saccountname;
    }

    public String getSaccountid() {
        return saccountid;
    }

    public void setSaccountid(String saccountid) {
        this.saccountid = saccountid;
    }

    public String getCollstatus() {
        return collstatus;
    }

    public void setCollstatus(String collstatus) {
        this.collstatus = collstatus;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getAcctypeid() {
        return acctypeid;
    }

    public void setAcctypeid(String acctypeid) {
        this.acctypeid = acctypeid;
    }

    public String getAcctypename() {
        return acctypename;
    }

    public void setAcctypename(String acctypename) {
        this.acctypename = acctypename;
    }

    public String getAcclosingdate() {
        return acclosingdate;
    }

    public void setAcclosingdate(String acclosingdate) {
        this.acclosingdate = acclosingdate;
    }



    public String getDaccountid() {
        return daccountid;
    }

    public void setDaccountid(String daccountid) {
        this.daccountid = daccountid;
    }
}
