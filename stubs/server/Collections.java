package server;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.reply;

/**
 * STAND-IN server, part two: territories, member searches with their accounts, deposits,
 * remarks, member notifications, receipt copy counts and account transactions.
 */
class Collections {

    /** Per account type: collection action, typed id key, account name key, deposit id key. */
    static String[] type(int acctypeid, String actype) {
        switch (acctypeid) {
            case 3: return new String[]{"savingcollection", "saccountid", "saccountname", "sdepositid"};
            case 4: return new String[]{"rdcollection", "rdaccountid", "rdaccountname", "rddepositid"};
            case 2: if ("loan".equals(actype)) return new String[]{"loancollection", "loanaccountid", "loanaccountname", "ldepositid"};
            default: return new String[]{"collection", "daccountid", "daccountname", "ddepositid"};
        }
    }

    private final StubServer s;
    private final Reports reports;

    Collections(StubServer s) {
        this.s = s;
        this.reports = new Reports(s);
        s.actions.put("territory", p -> reply("success", "Territory list", "data",
                s.rows("SELECT territoryid, territoryname, hterritoryname, cityid FROM territory ORDER BY territoryid")));
        s.actions.put("smstemplate", p -> reply("success", "SMS template", "data",
                s.rows("SELECT val smstemplate FROM settings WHERE name = 'smstemplate'")));
        s.actions.put("predatepermisson", p -> reply("success", "Permission", "data",
                s.rows("SELECT val permissionid FROM settings WHERE name = 'predatepermission'")));
        s.actions.put("seachsavingmember_new", p -> search(p, "a.acctypeid = 3"));
        s.actions.put("seachrdmember_new", p -> search(p, "a.acctypeid = 4"));
        s.actions.put("seachallacmem_new", p -> search(p, "TRUE"));
        s.actions.put("searchloanmember_new", p -> search(p, "a.acctypeid = 2 AND a.actype = 'loan'"));
        s.actions.put("searchdailymember_new", p -> search(p, "(a.acctypeid = 1 OR a.acctypeid = 2 AND a.actype = 'loandaily')"));
        for (String a : new String[]{"savingcollection", "rdcollection", "loancollection", "collection"}) {
            s.actions.put(a, this::collection);
            s.actions.put(a + "_date", this::collection);
        }
        s.actions.put("notificationmember", this::notification);
        s.actions.put("notifymember", this::notification);
        s.actions.put("payremark", p -> {
            if ("Remark".equals(p.get("actionfor"))) {
                return reply("success", "Remark list", "date", s.rows("SELECT remarktypeid, remarktypename FROM remarktype ORDER BY remarktypeid"));
            }
            s.insert("INSERT INTO payremark (memberid, accountid, remarktypeid, remark, empid) VALUES (?, ?, ?, ?, ?)",
                    p.get("memberid"), p.get("accountid"), p.get("remarktypeid"), p.get("remark"), p.get("empid"));
            return reply("success", "Remark saved");
        });
        s.actions.put("noofprintcopy", p -> reply("success", "Print copies", "data",
                s.rows("SELECT CAST(FORMATDATETIME(trndate, 'yyyy-MM-dd HH:mm:ss') AS VARCHAR) trndate, printno FROM deposit WHERE depositid = ?",
                        p.get("depositid"))));
        s.actions.put("updateprintcopy", p -> s.update("UPDATE deposit SET printno = ? WHERE depositid = ?", p.get("printno"), p.get("depositid")) == 1
                ? reply("success", "Print copy updated") : reply("failed", "No such deposit"));
        s.actions.put("allacctransation", p -> s.actions.get("acctransationdetail").run(p));
        s.actions.put("acctransationdetail", p -> {
            Map<String, Object> acc = s.row("SELECT accountid FROM account WHERE typedid = ? AND acctypeid = ?", p.get("accountid"), p.get("acctypeid"));
            List<Map<String, Object>> rows = acc == null ? new ArrayList<>() : s.rows(
                    "SELECT depositid depositeid, accountid, CAST(FORMATDATETIME(trndate, 'yyyy-MM-dd HH:mm:ss') AS VARCHAR) trndatetime, damount"
                            + " FROM deposit WHERE accountid = ? AND MONTH(trndate) = ? AND YEAR(trndate) = ? ORDER BY depositid",
                    acc.get("accountid"), Integer.parseInt(p.get("viewmonth")), Integer.parseInt(p.get("viewyear")));
            return reply("success", "Transactions", "data", rows);
        });
    }

    /** Members having an account of the searched kind: text, territory ("0" all), 10 from "from". */
    Map<String, Object> search(Map<String, String> p, String kind) throws SQLException {
        String text = "%" + p.getOrDefault("searchdata", "").trim().toLowerCase() + "%";
        String territory = p.getOrDefault("territoryid", "0");
        List<Map<String, Object>> members = s.rows("SELECT m.* FROM member m WHERE EXISTS (SELECT 1 FROM account a WHERE a.memberid = m.memberid AND "
                        + kind + ") AND (LOWER(m.membername || ' ' || m.sname) LIKE ? OR LOWER(m.memberno) LIKE ? OR m.mobno LIKE ?)"
                        + " AND (? = '0' OR CAST(m.territoryid AS VARCHAR) = ?) ORDER BY m.memberid LIMIT 10 OFFSET ?",
                text, text, text, territory, territory, Integer.parseInt(p.getOrDefault("from", "0")));
        for (Map<String, Object> m : members) {
            List<Object> accounts = new ArrayList<>();
            for (Map<String, Object> a : s.rows("SELECT * FROM account a WHERE a.memberid = ? AND " + kind + " ORDER BY accountid", m.get("memberid"))) {
                accounts.add(account(a));
            }
            m.put("account", accounts);
        }
        return reply("success", members.isEmpty() ? "No member found" : "Member list", "data", members);
    }

    /** One account as the member screens read it, with its last deposit in "detail". */
    Map<String, Object> account(Map<String, Object> a) throws SQLException {
        String[] t = type(((Number) a.get("acctypeid")).intValue(), (String) a.get("actype"));
        Map<String, Object> acc = new LinkedHashMap<>();
        acc.put("accountid", a.get("accountid"));
        acc.put("acctypeid", String.valueOf(a.get("acctypeid")));
        acc.put("actype", a.get("actype"));
        acc.put("acopendate", a.get("acopendate"));
        acc.put("acclosingdate", a.get("acclosingdate"));
        acc.put(t[1], String.valueOf(a.get("typedid")));
        acc.put(t[2], a.get("accountid"));
        Map<String, Object> last = s.row("SELECT * FROM deposit WHERE accountid = ? ORDER BY depositid DESC LIMIT 1", a.get("accountid"));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("trndate", last == null ? "" : new SimpleDateFormat("dd-MM-yyyy").format(Timestamp.valueOf((String) last.get("trndate"))));
        detail.put("credit", last == null ? "" : last.get("damount").toString());
        detail.put("printno", last == null ? "0" : String.valueOf(last.get("printno")));
        detail.put("closingbalance", a.get("balance").toString());
        if (last != null) detail.put(t[3], String.valueOf(last.get("depositid")));
        acc.put("detail", detail);
        return acc;
    }

    /**
     * The collection actions: "add" stores a deposit and moves the balance; "transaction" lists
     * the deposits of one account (its number and its typed id) under "date".
     */
    Map<String, Object> collection(Map<String, String> p) throws SQLException {
        if ("transaction".equals(p.get("actionfor"))) {
            Map<String, Object> a = s.row("SELECT * FROM account WHERE accountid = ?", p.get("accountid"));
            if (a == null || !String.valueOf(a.get("typedid")).equals(p.get(type(((Number) a.get("acctypeid")).intValue(), (String) a.get("actype"))[1]))) {
                return reply("failed", "Account not found");
            }
            return reply("success", "Transactions", "date", s.rows("SELECT CAST(FORMATDATETIME(trndate, 'dd/MM/yyyy') AS VARCHAR) sdatetime,"
                    + " CAST(damount AS VARCHAR) damount FROM deposit WHERE accountid = ? ORDER BY depositid", p.get("accountid")));
        }
        if ("collection".equals(p.get("actionfor"))) return reports.collections(p);
        if (!"add".equals(p.get("actionfor"))) return reply("failed", "Unknown request");
        Map<String, Object> a = s.row("SELECT * FROM account WHERE accountid = ? AND acctypeid = ?", p.get("accountid"), p.get("acctypeid"));
        String[] t = a == null ? null : type(((Number) a.get("acctypeid")).intValue(), (String) a.get("actype"));
        if (a == null || !p.get("action").startsWith(t[0] + "_date") && !p.get("action").equals(t[0])
                || !String.valueOf(a.get("typedid")).equals(p.get(t[1]))) {
            return reply("failed", "Account not found");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.getOrDefault("damount", ""));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) return reply("failed", "Enter a valid amount");
        Date when = new Date();
        if (p.get("action").endsWith("_date")) {
            try {
                Date day = new SimpleDateFormat("yyyy-M-d").parse(p.getOrDefault("trndate", ""));
                when = new SimpleDateFormat("yyyy-M-d HH:mm:ss").parse(new SimpleDateFormat("yyyy-M-d").format(day)
                        + new SimpleDateFormat(" HH:mm:ss").format(when));
            } catch (ParseException e) {
                return reply("failed", "Invalid date");
            }
        }
        BigDecimal balance = ((BigDecimal) a.get("balance")).add(amount);
        s.update("UPDATE account SET balance = ? WHERE accountid = ?", balance, a.get("accountid"));
        long id = s.insert("INSERT INTO deposit (accountid, memberid, empid, damount, remark, closingbalance, trndate) VALUES (?, ?, ?, ?, ?, ?, ?)",
                a.get("accountid"), a.get("memberid"), p.get("empid"), amount, p.get("remark"), balance, new Timestamp(when.getTime()));
        Map<String, Object> r = reply("success", "Successfully Deposited");
        r.put("trndatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(when));
        r.put("depositdetails", new SimpleDateFormat("dd/MM/yyyy").format(when) + "-Rs " + amount + " in A/c " + a.get("accountid"));
        r.put("damount", amount.toPlainString());
        r.put("lasttrnid", String.valueOf(id));
        return r;
    }

    Map<String, Object> notification(Map<String, String> p) throws SQLException {
        s.insert("INSERT INTO notification (action, memberid, accountno, accountid, acctypeid, amount, mdate, empid) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                p.get("action"), p.get("memberid"), p.get("accountno"), p.get("accountid"), p.get("acctypeid"), p.get("amount"), p.get("mdate"), p.get("empid"));
        return reply("success", "Notification sent");
    }
}
