/*
 * Records a date, an amount string and an integer total for one member entry, with field defaults
 * so getters never return null before any setter is called.
 */
package liveon.does.com.liveonagent.dao;

public class MemberDetDAO {
    String date="",amount="00";
    int totamt=0;

    public void setDate(String date){ this.date=date; }
    public void setAmount(String amount){ this.amount=amount; }
    public void setTotamt(int totamt){ this.totamt=totamt;}
    public String getDate(){
        return this.date;
    }
    public String getAmount(){
        return this.amount;
    }
    public int getTotamt(){ return this.totamt;  }

}
