package liveon.does.com.liveonagent.dao;

/**
 * One row of the collection report: the heading it falls under, the member, the amount and the account type.
 */
public class CollectionDAO {

    private String page_name;
    private String fullname;
    private String amount;
    private String type;

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
