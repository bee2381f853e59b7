package server;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.StubServer.reply;

/**
 * STAND-IN server, part six: reports computed from what is stored: attendance, meter readings,
 * the day's collections and pending instalments, the agent's collections and their print, bulk
 * collection, and account counts.
 */
class Reports {

    /** An account's type name and deposit method as the collection report groups them. */
    private static final String KIND = " CASE a.actype WHEN 'loandaily' THEN 'Loan A/c' ELSE t.acctypename END accounttypename,"
            + " CASE a.actype WHEN 'loan' THEN '3' ELSE '1' END depositmethodid";

    private final StubServer s;

    Reports(StubServer s) {
        this.s = s;
        s.actions.put("areport", p -> reply("success", "Attendance", "date", s.rows("SELECT CAST(FORMATDATETIME(adate, 'dd-MM-yyyy') AS VARCHAR) date,"
                        + " CAST(intime AS VARCHAR) intime, COALESCE(CAST(outtime AS VARCHAR), '') outtime, 'P' attendance FROM attendance"
                        + " WHERE CAST(empid AS VARCHAR) = ? AND MONTH(adate) = ? AND YEAR(adate) = ? ORDER BY adate", p.get("empid"),
                Integer.parseInt(p.get("monthno")), Integer.parseInt(p.get("year")))));
        s.actions.put("readinglist", p -> reply("success", "Readings", "data", s.rows("SELECT reading, milo_image, checkinstatus,"
                        + " CAST(FORMATDATETIME(add_date, 'yyyy-MM-dd HH:mm:ss') AS VARCHAR) add_date FROM reading WHERE CAST(empid AS VARCHAR) = ?"
                        + " AND CAST(add_date AS DATE) BETWEEN CAST(? AS DATE) AND CAST(? AS DATE) ORDER BY readingid LIMIT 10 OFFSET ?",
                p.get("empid"), day(p.get("fromdate")), day(p.get("todate")), Integer.parseInt(p.getOrDefault("from", "0")))));
        s.actions.put("pendingcollection", p -> reply("success", "Pending", "date", s.rows("SELECT m.membername || ' ' || m.sname fullname,"
                + " CAST(COALESCE(NULLIF(a.mdeposit, ''), (SELECT CAST(d.damount AS VARCHAR) FROM deposit d WHERE d.accountid = a.accountid"
                + " ORDER BY d.depositid DESC LIMIT 1), '0') AS VARCHAR) insamount, a.actype FROM account a JOIN member m ON m.memberid = a.memberid"
                + " WHERE a.acctypeid IN (1, 2, 4) AND (? = '0' OR CAST(m.territoryid AS VARCHAR) = ?) AND NOT EXISTS (SELECT 1 FROM deposit d"
                + " WHERE d.accountid = a.accountid AND CAST(d.trndate AS DATE) = CAST(? AS DATE)) ORDER BY a.accountid",
                p.getOrDefault("territoryid", "0"), p.getOrDefault("territoryid", "0"), day(p.get("date")))));
        s.actions.put("angentwisecollection", p -> reply("success", "Collections", "data", s.rows("SELECT d.accountid acno,"
                        + " CAST(d.damount AS VARCHAR) damount, a.actype, m.membername, m.sname, m.hmembername, m.hsname FROM deposit d"
                        + " JOIN account a ON a.accountid = d.accountid JOIN member m ON m.memberid = d.memberid WHERE CAST(d.empid AS VARCHAR) = ?"
                        + " AND CAST(d.trndate AS DATE) = CAST(? AS DATE) AND (? = '' OR CAST(a.acctypeid AS VARCHAR) = ?) ORDER BY d.depositid LIMIT 15 OFFSET ?",
                p.get("sysloginid"), day(p.get("fromdate")), p.getOrDefault("acctypeid", ""), p.getOrDefault("acctypeid", ""),
                Integer.parseInt(p.getOrDefault("from", "0")))));
        s.actions.put("agentwisecollprint", p -> reply("success", "Collections", "data", s.rows("SELECT d.accountid acno, CAST(d.damount AS VARCHAR) damount,"
                + " a.actype FROM deposit d JOIN account a ON a.accountid = d.accountid WHERE CAST(d.empid AS VARCHAR) = ?"
                + " AND CAST(d.trndate AS DATE) = CAST(? AS DATE) AND (? = '' OR CAST(a.acctypeid AS VARCHAR) = ?) ORDER BY d.depositid",
                p.get("sysloginid"), day(p.get("fromdate")), p.getOrDefault("acctypeid", ""), p.getOrDefault("acctypeid", ""))));
        s.actions.put("collectionlistagentwise", p -> reply("success", "Accounts", "data", s.rows("SELECT m.membername || ' ' || m.sname membername,"
                + " CAST(m.memberid AS VARCHAR) memberid, a.accountid acname, CAST(a.typedid AS VARCHAR) accountkey," + KIND
                + " FROM account a JOIN member m ON m.memberid = a.memberid JOIN acctype t ON t.acctypeid = a.acctypeid"
                + " WHERE CAST(a.acctypeid AS VARCHAR) = ? AND NOT EXISTS (SELECT 1 FROM deposit d WHERE d.accountid = a.accountid"
                + " AND CAST(d.trndate AS DATE) = CAST(? AS DATE)) ORDER BY a.accountid", p.get("actypeid"), day(p.get("trndate")))
                .stream().peek(r -> r.put(Collections.type(Integer.parseInt(p.get("actypeid")), "loan")[1], r.remove("accountkey")))
                .collect(java.util.stream.Collectors.toList())));
        s.actions.put("multiagentcollsave", this::bulkSave);
        s.actions.put("expensehead", p -> reply("success", "Expense heads", "data", s.rows("SELECT * FROM expensehead ORDER BY headid")));
        s.actions.put("expenselist", p -> reply("success", "Expenses", "data", s.rows("SELECT CAST(e.exp_id AS VARCHAR) exp_id,"
                + " CAST(e.headid AS VARCHAR) exp_typeid, h.headname exp_type, CAST(e.amount AS VARCHAR) exp_amount, e.description exp_disc,"
                + " e.reading exp_reading, e.expdate exp_date, e.milo_image, e.reciept_image FROM expense e JOIN expensehead h ON h.headid = e.headid"
                + " WHERE CAST(e.empid AS VARCHAR) = ? ORDER BY e.exp_id", p.get("empid"))));
        s.actions.put("addexpense", this::addExpense);
        s.actions.put("totalnoofac", p -> reply("success", "Accounts", "data", s.rows("SELECT"
                + " CAST(SUM(CASE WHEN acctypeid = 1 THEN 1 ELSE 0 END) AS VARCHAR) dailyac,"
                + " CAST(SUM(CASE WHEN actype = 'loandaily' THEN 1 ELSE 0 END) AS VARCHAR) loandailyac,"
                + " CAST(SUM(CASE WHEN actype = 'loan' THEN 1 ELSE 0 END) AS VARCHAR) loanac,"
                + " CAST(SUM(CASE WHEN acctypeid = 3 THEN 1 ELSE 0 END) AS VARCHAR) savingac,"
                + " CAST(SUM(CASE WHEN acctypeid = 4 THEN 1 ELSE 0 END) AS VARCHAR) rdac,"
                + " CAST(SUM(CASE WHEN acctypeid = 5 THEN 1 ELSE 0 END) AS VARCHAR) fdac FROM account")));
    }

    /** The posting agent's collections of the day, for the "collection" action's actionfor collection. */
    Map<String, Object> collections(Map<String, String> p) throws SQLException {
        String territory = p.getOrDefault("territoryid", "0");
        return reply("success", "Collections", "date", s.rows("SELECT m.membername || ' ' || m.sname fullname, CAST(d.damount AS VARCHAR) damount,"
                + KIND + " FROM deposit d JOIN account a ON a.accountid = d.accountid JOIN acctype t ON t.acctypeid = a.acctypeid"
                + " JOIN member m ON m.memberid = d.memberid WHERE CAST(d.empid AS VARCHAR) = ? AND CAST(d.trndate AS DATE) = CAST(? AS DATE)"
                + " AND (? = '0' OR CAST(m.territoryid AS VARCHAR) = ?) ORDER BY d.depositid", p.get("empid"), day(p.get("date")), territory, territory));
    }

    /** Every row of dataarray ({"0": {accountid, acno, damount, depositmethodid}, ...}) becomes a deposit. */
    Map<String, Object> bulkSave(Map<String, String> p) throws SQLException {
        Matcher row = Pattern.compile("\"\\d+\":\\{([^}]*)}").matcher(p.getOrDefault("dataarray", ""));
        int saved = 0;
        while (row.find()) {
            Map<String, String> f = new java.util.HashMap<>();
            Matcher kv = Pattern.compile("\"(\\w+)\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(row.group(1));
            while (kv.find()) f.put(kv.group(1), kv.group(2));
            Map<String, Object> a = s.row("SELECT * FROM account WHERE accountid = ?", f.get("acno"));
            BigDecimal amount;
            try {
                amount = new BigDecimal(f.getOrDefault("damount", ""));
            } catch (NumberFormatException e) {
                return reply("failed", "Enter the amount of " + f.get("acno"));
            }
            if (a == null || amount.signum() <= 0) return reply("failed", "Check the account and amount of " + f.get("acno"));
            BigDecimal balance = ((BigDecimal) a.get("balance")).add(amount);
            s.update("UPDATE account SET balance = ? WHERE accountid = ?", balance, a.get("accountid"));
            s.insert("INSERT INTO deposit (accountid, memberid, empid, damount, remark, closingbalance, trndate) VALUES (?, ?, ?, ?, 'bulk', ?,"
                    + " CAST(? AS TIMESTAMP) + (LOCALTIME(0) - TIME '00:00:00'))", a.get("accountid"), a.get("memberid"), p.get("agentid"),
                    amount, balance, day(p.get("trndate")));
            saved++;
        }
        return saved == 0 ? reply("failed", "No collection to save") : reply("success", saved + " collections saved");
    }

    /** Stores an expense of the agent with its photos (files under /media/expenses), answering its id. */
    Map<String, Object> addExpense(Map<String, String> p) throws SQLException {
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            return reply("failed", "Enter Amount");
        }
        if (s.row("SELECT headid FROM expensehead WHERE CAST(headid AS VARCHAR) = ?", p.get("headid")) == null) {
            return reply("failed", "Select Expense Head");
        }
        long id = s.insert("INSERT INTO expense (empid, headid, amount, description, reading, expdate) VALUES (?, ?, ?, ?, ?, ?)",
                p.get("empid"), p.get("headid"), amount, p.get("description"), p.get("reading"), p.get("expdate"));
        for (String photo : new String[]{"milo_image", "reciept_image"}) {
            if (!p.getOrDefault(photo, "").isEmpty()) {
                s.update("UPDATE expense SET " + photo + " = ?, " + photo.replace("image", "data") + " = ? WHERE exp_id = ?",
                        "/media/expenses/" + id + "_" + photo + ".jpg", java.util.Base64.getDecoder().decode(p.get(photo)), id);
            }
        }
        return reply("success", "Expense added", "exp_id", String.valueOf(id));
    }

    /** A date as yyyy-MM-dd, from yyyy-M-d (or dd-MM-yyyy). */
    static String day(String d) {
        for (String pattern : new String[]{"yyyy-M-d", "d-M-yyyy"}) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern);
                in.setLenient(false);
                return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(d == null ? "" : d));
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return "1970-01-01";
    }
}
