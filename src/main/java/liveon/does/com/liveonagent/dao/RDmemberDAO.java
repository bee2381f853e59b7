/*
 * Describes one member row with identity, name, mobile, account and territory fields plus media id
 * and media strings, all Strings set and read by accessors with no checks or derived values.
 */
package liveon.does.com.liveonagent.dao;

public class RDmemberDAO {
    /**
     * Every field here has no access modifier, so code in the same package can read or write it
     * directly as well as through the accessors.
     */
    String mem_mediaid;
    /**
     * all_acc_no and account are separate fields; storing one does not fill the other, so a caller
     * needing both must set both.
     */
    String mem_media,all_acc_no;
    String memberid,account;
    /**
     * membername and hmembername, like sname and hsname below, are kept as independent values;
     * nothing here copies one into the other when only one is set.
     */
    String membername,hmembername;
    String sname,hsname,mobno;
    String territory_id,territory_name,memberno;

    public String getMemberno() {
        return memberno;
    }

    public void setMemberno(String memberno) {
        this.memberno = memberno;
    }

    public String getMem_mediaid() {
        return mem_mediaid;
    }

    public void setMem_mediaid(String mem_mediaid) {
        this.mem_mediaid = mem_mediaid;
    }

    public String getMem_media() {
        return mem_media;
    }

    public void setMem_media(String mem_media) {
        this.mem_media = mem_media;
    }

    public void setMembername(String membername){this.membername=membername;}
    public void setMemberid(String memberid){this.memberid=memberid;}
    public String getMembername(){return this.membername;}
    public String getMemberid(){return this.memberid;}

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getHmembername() {
        return hmembername;
    }

    public void setHmembername(String hmembername) {
        this.hmembername = hmembername;
    }

    public String getHsname() {
        return hsname;
    }

    public void setHsname(String hsname) {
        this.hsname = hsname;
    }

    public String getMobno() {
        return mobno;
    }

    public void setMobno(String mobno) {
        this.mobno = mobno;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAll_acc_no() {
        return all_acc_no;
    }

    public void setAll_acc_no(String all_acc_no) {
        this.all_acc_no = all_acc_no;
    }

    public String getTerritory_id() {
        return territory_id;
    }

    public void setTerritory_id(String territory_id) {
        this.territory_id = territory_id;
    }

    public String getTerritory_name() {
        return territory_name;
    }

    public void setTerritory_name(String territory_name) {
        this.territory_name = territory_name;
    }
}
