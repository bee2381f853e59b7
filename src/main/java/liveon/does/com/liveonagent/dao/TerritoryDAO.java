/*
 * Keeps a territory id, name and hname as package-visible Strings with one-line accessors, storing
 * and returning each value unchanged.
 */
package liveon.does.com.liveonagent.dao;

public class TerritoryDAO {

    /**
     * All three fields start as null, so a getter called before its setter returns null.
     */
    String territoryname,territoryid,territoryhname;

    public  void setTerritoryid(String territoryid){this.territoryid=territoryid;}
    public String getTerritoryid(){return this.territoryid;  }

    public void setTerritoryname(String territoryname){this.territoryname=territoryname;}
    public String getTerritoryname(){return this.territoryname; }

    public String getTerritoryhname() {
        return territoryhname;
    }

    public void setTerritoryhname(String territoryhname) {
        this.territoryhname = territoryhname;
    }
}
