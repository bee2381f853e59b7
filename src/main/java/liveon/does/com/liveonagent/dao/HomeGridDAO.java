package liveon.does.com.liveonagent.dao;

/**
 * A tile of a grid menu: its image (a drawable id, as text) and its English and Hindi names.
 */
public class HomeGridDAO {

    private String image;
    private String engName;
    private String hindiName;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getHindiName() {
        return hindiName;
    }

    public void setHindiName(String hindiName) {
        this.hindiName = hindiName;
    }
}
