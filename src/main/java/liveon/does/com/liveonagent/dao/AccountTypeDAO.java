package liveon.does.com.liveonagent.dao;

/**
 * An account type offered on the bulk collection screen.
 */
public class AccountTypeDAO {

    private String accounttypeid;
    private String accounttypename;

    public String getAccounttypeid() {
        return accounttypeid;
    }

    public void setAccounttypeid(String accounttypeid) {
        this.accounttypeid = accounttypeid;
    }

    public String getAccounttypename() {
        return accounttypename;
    }

    public void setAccounttypename(String accounttypename) {
        this.accounttypename = accounttypename;
    }
}
