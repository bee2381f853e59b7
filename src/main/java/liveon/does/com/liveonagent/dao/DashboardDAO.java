/*
 * Describes one dashboard menu entry with six String fields and pass-through accessors; the class
 * keeps no state beyond those fields and runs no logic.
 */
package liveon.does.com.liveonagent.dao;

public class DashboardDAO {


    private String menu_id;
    private String menu_icon;
    private String menu_name;
    private String menu_hname;
    /**
     * menu_status is free text here; whatever its values mean is decided by the code that sets and
     * reads it, since this class neither checks nor interprets them.
     */
    private String menu_status;
    private String action_name;

    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public String getMenu_status() {
        return menu_status;
    }

    public void setMenu_status(String menu_status) {
        this.menu_status = menu_status;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getMenu_icon() {
        return menu_icon;
    }

    public void setMenu_icon(String menu_icon) {
        this.menu_icon = menu_icon;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getMenu_hname() {
        return menu_hname;
    }

    public void setMenu_hname(String menu_hname) {
        this.menu_hname = menu_hname;
    }


}
