/*
 * Holds one id and name pair as private Strings behind accessors with no checks, so each value is
 * returned exactly as stored, or null if never set.
 */
package liveon.does.com.liveonagent.dao;

public class Spinner_1_DAO {

    private String id_spinner_1;
    private String name_spinner_1;


    public String getName_spinner_1() {
        return name_spinner_1;
    }

    public void setName_spinner_1(String name_spinner_1) {
        this.name_spinner_1 = name_spinner_1;
    }


    public String getId_spinner_1() {
        return id_spinner_1;
    }

    public void setId_spinner_1(String id_spinner_1) {
        this.id_spinner_1= id_spinner_1;
    }
}
