/*
 * Holds one account line for a member: member id, account numbers, account type and type id, and
 * the last deposit and last amount, all private Strings with direct accessors.
 */
package liveon.does.com.liveonagent.dao;

public class RDmemberDetailDAO {

    private String memberid;
    private String daccno;
    private String acc_type;
    /**
     * last_deposit and last_amount are Strings, so no date or numeric format is enforced; a caller
     * doing arithmetic must parse last_amount itself and handle null or non-numeric text.
     */
    private String last_deposit;
    private String last_amount;
    /**
     * accno and daccno are separate fields with separate accessors, and neither is derived from
     * the other.
     */
    private String accno;
    private String acc_typeid;

    public String getAcc_typeid() {
        return acc_typeid;
    }

    public void setAcc_typeid(String acc_typeid) {
        this.acc_typeid = acc_typeid;
    }


    public String getAccno() {
        return accno;
    }

    public void setAccno(String accno) {
        this.accno = accno;
    }

    public String getLast_deposit() {
        return last_deposit;
    }

    public void setLast_deposit(String last_deposit) {
        this.last_deposit = last_deposit;
    }

    public String getLast_amount() {
        return last_amount;
    }

    public void setLast_amount(String last_amount) {
        this.last_amount = last_amount;
    }

    public String getDaccno() {
        return daccno;
    }

    public void setDaccno(String daccno) {
        this.daccno = daccno;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getAcc_type() {
        return acc_type;
    }

    public void setAcc_type(String acc_type) {
        this.acc_type = acc_type;
    }
}
