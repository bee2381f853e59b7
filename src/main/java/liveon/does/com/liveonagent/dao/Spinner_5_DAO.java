/*
 * Carries one id and name pair in private Strings; its accessors pass values through without
 * checks, so a null or empty value is kept as given.
 */
package liveon.does.com.liveonagent.dao;

public class Spinner_5_DAO {

    private String id_spinner_5;
    private String name_spinner_5;


    public String getName_spinner_5() {
        return name_spinner_5;
    }

    public void setName_spinner_5(String name_spinner_5) {
        this.name_spinner_5 = name_spinner_5;
    }


    public String getId_spinner_5() {
        return id_spinner_5;
    }

    public void setId_spinner_5(String id_spinner_5) {
        this.id_spinner_5= id_spinner_5;
    }
}
