/*
 * Holds an id, a name and a mobile string as private Strings behind accessors that store and
 * return each value unchanged, with no format checks.
 */
package liveon.does.com.liveonagent.dao;

public class Spinner_4_DAO {

    private String id_spinner_4;
    /**
     * name_spinner_4 and mob_spinner_4 share one declaration but are separate fields, each with
     * its own getter and setter.
     */
    private String name_spinner_4,mob_spinner_4;

    public String getMob_spinner_4() {
        return mob_spinner_4;
    }

    public void setMob_spinner_4(String mob_spinner_4) {
        this.mob_spinner_4 = mob_spinner_4;
    }

    public String getName_spinner_4() {
        return name_spinner_4;
    }

    public void setName_spinner_4(String name_spinner_4) {
        this.name_spinner_4 = name_spinner_4;
    }


    public String getId_spinner_4() {
        return id_spinner_4;
    }

    public void setId_spinner_4(String id_spinner_4) {
        this.id_spinner_4= id_spinner_4;
    }
}
