/*
 * Stores one id and name pair as private Strings reached only through accessors, which pass values
 * through unchanged and return null until set.
 */
package liveon.does.com.liveonagent.dao;

public class Spinner_3_DAO {

    private String id_spinner_3;
    private String name_spinner_3;


    public String getName_spinner_3() {
        return name_spinner_3;
    }

    public void setName_spinner_3(String name_spinner_3) {
        this.name_spinner_3 = name_spinner_3;
    }


    public String getId_spinner_3() {
        return id_spinner_3;
    }

    public void setId_spinner_3(String id_spinner_3) {
        this.id_spinner_3= id_spinner_3;
    }
}
