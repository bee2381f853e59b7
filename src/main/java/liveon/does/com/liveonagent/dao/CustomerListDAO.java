/*
 * Carries one customer list entry as eight String fields set and read through matching accessors,
 * with nothing derived or checked, so every value comes back exactly as it was stored, including
 * null.
 */
package liveon.does.com.liveonagent.dao;

public class CustomerListDAO {
    /**
     * mem_media and mem_mediaid are separate fields with separate accessors; setting one never
     * changes the other, so a caller that needs both must set both.
     */
    private String mem_media;
    private String mem_mediaid;
    private String member_id;
    private String memberName;
    private String memberSname;
    private String memberHname;
    private String memberHSname;
    /**
     * memberMobile is a String, so leading zeros or a plus sign survive, but no format or length
     * is enforced here.
     */
    private String memberMobile;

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

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberSname() {
        return memberSname;
    }

    public void setMemberSname(String memberSname) {
        this.memberSname = memberSname;
    }

    public String getMemberHname() {
        return memberHname;
    }

    public void setMemberHname(String memberHname) {
        this.memberHname = memberHname;
    }

    public String getMemberHSname() {
        return memberHSname;
    }

    public void setMemberHSname(String memberHSname) {
        this.memberHSname = memberHSname;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public void setMemberMobile(String memberMobile) {
        this.memberMobile = memberMobile;
    }
}
