package server;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Map;

import static server.StubServer.reply;

/**
 * STAND-IN server, part four: opening saving, RD and daily accounts, and withdrawal vouchers.
 */
class Accounts {

    private final StubServer s;

    Accounts(StubServer s) {
        this.s = s;
        s.actions.put("acopentypelist", p -> reply("success", "Account types", "data",
                s.rows("SELECT acctypeid, acctypename, '' mediapath FROM acctype ORDER BY acctypeid")));
        s.actions.put("acctypelist", p -> reply("success", "Account types", "data", s.rows("SELECT * FROM acctype ORDER BY acctypeid")));
        s.actions.put("allmemberlist", p -> reply("success", "Members", "data",
                s.rows("SELECT memberid, membername || ' ' || sname membername, mobno FROM member ORDER BY memberid")));
        s.actions.put("searchterritory", p -> reply("success", "Territories", "data", s.rows("SELECT territoryid, territoryname FROM territory ORDER BY territoryid")));
        s.actions.put("savingschemelist", p -> reply("success", "Schemes", "data", s.rows("SELECT schemeid sschemeid, schemename sschemename FROM scheme WHERE acctypeid = 3")));
        s.actions.put("rdschemelist", p -> reply("success", "Schemes", "data", s.rows("SELECT schemeid rschemeid, schemename rschemename FROM scheme WHERE acctypeid = 4")));
        s.actions.put("dailyschemelist", p -> reply("success", "Schemes", "data", s.rows("SELECT schemeid dschemeid, schemename dschemename FROM scheme WHERE acctypeid = 1")));
        s.actions.put("dailyloanmemberlist", p -> reply("success", "Loan accounts", "data", s.rows("SELECT CAST(typedid AS VARCHAR) loanaccountid,"
                + " accountid loanaccountname FROM account WHERE acctypeid = 2 AND actype = 'loan' AND (? = '' OR CAST(memberid AS VARCHAR) = ?)",
                p.getOrDefault("memberid", ""), p.getOrDefault("memberid", ""))));
        s.actions.put("savingacopen_new", p -> open(p, 3, "saving", "SB", p.get("sschemeid"), p.get("saccountname")));
        s.actions.put("rdacopen_new", p -> open(p, 4, "rd", "RD", p.get("rschemeid"), p.get("rdaccountname")));
        s.actions.put("dailyacopen_new", p -> "2".equals(p.get("acctypeid"))
                ? open(p, 2, "loandaily", "LD", p.get("dschemeid"), p.get("daccountname"))
                : open(p, 1, "daily", "DD", p.get("dschemeid"), p.get("daccountname")));
        s.actions.put("memaccountlist", p -> reply("success", "Accounts", "data", s.rows("SELECT a.accountid, a.accountid accountname,"
                + " CAST(m.memberid AS VARCHAR) memberid, m.membername, m.sname, CAST(a.balance AS VARCHAR) curbal FROM account a"
                + " JOIN member m ON m.memberid = a.memberid WHERE CAST(a.acctypeid AS VARCHAR) = ? ORDER BY a.accountid", p.get("acctypeid"))));
        s.actions.put("addvoucherentry", this::voucher);
    }

    /** Stores a new account of the member: the next number of its kind and the opening balance. */
    Map<String, Object> open(Map<String, String> p, int acctypeid, String actype, String prefix, String schemeid, String name) throws SQLException {
        BigDecimal balance;
        try {
            balance = new BigDecimal(p.getOrDefault("acopeningbal", ""));
        } catch (NumberFormatException e) {
            return reply("failed", "Enter the opening balance");
        }
        if (s.row("SELECT memberid FROM member WHERE CAST(memberid AS VARCHAR) = ?", p.get("memberid")) == null
                || s.row("SELECT schemeid FROM scheme WHERE CAST(schemeid AS VARCHAR) = ?", schemeid) == null) {
            return reply("failed", "Select the member and the scheme");
        }
        // the number after the highest of its kind (SB1003 -> SB1004)
        // and the next id in its kind's own numbering; a daily or loan-daily account takes the next id
        // above every daily, loan and loan-daily account, as a loan-daily account is looked up both
        // as a daily (daccountid) and as a loan (acctypeid 2) account
        Map<String, Object> next = s.row("SELECT COALESCE(MAX(CAST(SUBSTRING(accountid, 3) AS INT)), 0) + 1 n FROM account WHERE accountid LIKE ?", prefix + "%");
        Map<String, Object> typed = s.row("SELECT COALESCE(MAX(typedid), 0) + 1 t FROM account WHERE acctypeid = ? OR acctypeid <= 2 AND ? <= 2",
                acctypeid, acctypeid);
        String accountid = prefix + next.get("n");
        s.update("INSERT INTO account (accountid, typedid, memberid, acctypeid, actype, acopendate, balance, accountname, schemeid, territoryid,"
                        + " intrate, mdeposit, period, loanaccountid, openedby) VALUES (?, ?, ?, ?, ?, CAST(? AS DATE), ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                accountid, typed.get("t"), p.get("memberid"), acctypeid, actype, Reports.day(p.get("acopendt")), balance, name == null ? "" : name, schemeid,
                p.get("territoryid"), p.getOrDefault("intrate", ""), p.getOrDefault("mdeposit", ""), p.getOrDefault("period", ""),
                p.getOrDefault("loanaccountid", ""), p.get("sysloginid"));
        return reply("success", "Account " + accountid + " opened");
    }

    /** A withdrawal: no more than the account holds; the balance goes down by the amount. */
    Map<String, Object> voucher(Map<String, String> p) throws SQLException {
        Map<String, Object> a = s.row("SELECT balance FROM account WHERE accountid = ?", p.get("accountid"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.getOrDefault("damount", ""));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (a == null || amount.signum() <= 0) return reply("failed", "Select the account and enter the amount");
        BigDecimal balance = ((BigDecimal) a.get("balance")).subtract(amount);
        if (balance.signum() < 0) return reply("failed", "Amount is more than the balance");
        s.update("UPDATE account SET balance = ? WHERE accountid = ?", balance, p.get("accountid"));
        s.insert("INSERT INTO voucher (accountid, acctypeid, actype, acno, trndate, damount, receiptno, empid, closingbalance)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", p.get("accountid"), p.get("acctypeid"), p.get("actype"), p.get("acno"),
                p.get("trndate"), amount, p.get("receiptno"), p.get("empid"), balance);
        return reply("success", "Voucher saved");
    }
}
