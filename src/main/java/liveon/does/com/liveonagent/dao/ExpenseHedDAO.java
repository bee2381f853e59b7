/*
 * Pairs an expense head name with its id as two package-visible Strings, set and read by one-line
 * accessors that store and return each value unchanged.
 */
package liveon.does.com.liveonagent.dao;

public class ExpenseHedDAO {

    String headname,headid;
    public void setHeadname(String headname){this.headname=headname;}
    public void setHeadid(String headid) { this.headid=headid; }
    public  String getHeadname(){ return this.headname;}
    public  String getHeadid() {  return this.headid;}

}
