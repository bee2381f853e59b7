/*
 * Keeps one id and name pair in private Strings; the accessors only store and return them, doing
 * no trimming, checking or conversion.
 */
package liveon.does.com.liveonagent.dao;

public class Spinner_2_DAO {

    private String id_spinner_2;
    private String name_spinner_2;


    public String getName_spinner_2() {
        return name_spinner_2;
    }

    public void setName_spinner_2(String name_spinner_2) {
        this.name_spinner_2 = name_spinner_2;
    }


    public String getId_spinner_2() {
        return id_spinner_2;
    }

    public void setId_spinner_2(String id_spinner_2) {
        this.id_spinner_2= id_spinner_2;
    }
}
