package liveon.does.com.liveonagent.dao;

/**
 * One day of the attendance report: the date, check-in and check-out times and the status.
 */
public class AttedaceDAO {

    private String date;
    private String inTime;
    private String outTime;
    private String status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
