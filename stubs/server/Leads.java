package server;

import java.sql.SQLException;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static server.StubServer.reply;

/**
 * STAND-IN server, part five: leads: the dashboard, the lists by stage, follow-ups, details,
 * document verification, and adding and editing leads with their photos.
 */
class Leads {

    private static final String[] FIELDS = {"leadname", "f_name", "dob", "mobno", "phoneno", "emailid", "add1", "pincode", "aadharno",
            "panno", "nomi1", "genderid", "cityid", "occupationid", "perrelationid"};
    private static final String[] PHOTOS = {"pedimemberpic", "pedimemberaadhar", "pedimemberaadharback", "pedimemberasign"};

    private final StubServer s;

    Leads(StubServer s) {
        this.s = s;
        s.actions.put("lead_dashboard", p -> reply("success", "Lead menu", "data", s.rows("SELECT * FROM lead_menu ORDER BY menuid")));
        s.actions.put("leadstage", p -> reply("success", "Stages", "data", s.rows("SELECT * FROM lstage ORDER BY lstageid")));
        s.actions.put("leadstatus", p -> reply("success", "Statuses", "data", s.rows("SELECT * FROM lstatus ORDER BY lstatusid")));
        s.actions.put("enquiryalllist", this::list);
        s.actions.put("leaddetails", p -> reply("success", "Follow-ups", "data", s.rows("SELECT CAST(f.leadid AS VARCHAR) leadid, st.lstagename,"
                + " CAST(f.lstatusid AS VARCHAR) lstatusid, ss.lstatusname, f.remark, CAST(FORMATDATETIME(f.add_date, 'dd-MM-yyyy') AS VARCHAR) ladd_date,"
                + " CAST(f.sysloginid AS VARCHAR) add_sysloginid, l.sysloginname, CAST(FORMATDATETIME(f.add_date, 'HH:mm:ss') AS VARCHAR) dtime"
                + " FROM followup f JOIN lstage st ON st.lstageid = f.lstageid JOIN lstatus ss ON ss.lstatusid = f.lstatusid"
                + " LEFT JOIN syslogin l ON l.sysloginid = f.sysloginid WHERE CAST(f.leadid AS VARCHAR) = ? ORDER BY f.followupid", p.get("leadid"))));
        s.actions.put("addfollowup", p -> {
            if (s.update("UPDATE lead SET lstageid = ? WHERE CAST(leadid AS VARCHAR) = ?", p.get("lstageid"), p.get("leadid")) == 0) {
                return reply("failed", "Lead not found");
            }
            s.insert("INSERT INTO followup (leadid, lstageid, lstatusid, remark, add_date, sysloginid) VALUES (?, ?, ?, ?, LOCALTIMESTAMP(0), ?)",
                    p.get("leadid"), p.get("lstageid"), p.get("lstatusid"), p.get("remark"), p.get("empid"));
            return reply("success", "Follow-up added");
        });
        s.actions.put("leadmem_viewdetail", this::detail);
        s.actions.put("docverifyupdate", p -> s.update("UPDATE lead SET idproofstatus = ?, idproofstatusback = ?, signstatus = ?"
                        + " WHERE CAST(leadid AS VARCHAR) = ?", p.get("idproofstatus"), p.get("idproofstatusback"), p.get("signstatus"), p.get("leadid")) == 1
                ? reply("success", "Documents verified") : reply("failed", "Lead not found"));
        s.actions.put("addlead", p -> save(p, null));
        s.actions.put("updatelead", p -> save(p, p.get("leadid")));
    }

    /** Leads of one stage added within the dates, in a city ("0" all), 10 from "from". */
    Map<String, Object> list(Map<String, String> p) throws SQLException {
        String from = Reports.day(p.get("fromdate")), to = Reports.day(p.get("todate")), city = p.getOrDefault("territoryid", "0");
        List<Map<String, Object>> rows = s.rows("SELECT CAST(l.leadid AS VARCHAR) leadid, l.leadname, l.mobno, l.emailid, l.add1,"
                + " CAST(FORMATDATETIME(l.ladd_date, 'dd-MM-yyyy') AS VARCHAR) ladd_date,"
                + " CAST((SELECT COUNT(*) FROM followup f WHERE f.leadid = l.leadid) AS VARCHAR) followup,"
                + " CAST(FORMATDATETIME(l.ladd_date, 'HH:mm:ss') AS VARCHAR) dtime, CAST(l.lstageid AS VARCHAR) lstageid FROM lead l"
                + " WHERE CAST(l.lstageid AS VARCHAR) = ? AND CAST(l.ladd_date AS DATE) BETWEEN CAST(? AS DATE) AND CAST(? AS DATE)"
                + " AND (? = '0' OR CAST(l.cityid AS VARCHAR) = ?) ORDER BY l.leadid LIMIT 10 OFFSET ?",
                p.get("lstageid"), from, to, city, city, Integer.parseInt(p.getOrDefault("from", "0")));
        return reply("success", rows.isEmpty() ? "No lead found" : "Leads", "data", rows);
    }

    Map<String, Object> detail(Map<String, String> p) throws SQLException {
        List<Map<String, Object>> rows = s.rows(Customers.withNames("p.leadname, p.f_name, p.dob, p.genderid, p.mobno, p.phoneno, p.aadharno,"
                + " p.panno, p.add1, p.cityid, p.pincode, p.emailid, p.occupationid, p.nomi1, p.perrelationid, p.idproofstatus,"
                + " p.idproofstatusback, p.signstatus", "lead") + " WHERE CAST(p.leadid AS VARCHAR) = ?", p.get("leadid"));
        if (rows.isEmpty()) return reply("failed", "Lead not found");
        rows.get(0).put("media", s.rows("SELECT formelementid, mediapath, mediaid FROM leadmedia WHERE CAST(leadid AS VARCHAR) = ? ORDER BY mediaid", p.get("leadid")));
        return reply("success", "Lead detail", "data", rows);
    }

    /** Adds a lead at registration (id null) or changes one; photos sent replace those in their slots. */
    Map<String, Object> save(Map<String, String> p, String leadid) throws SQLException {
        if (p.getOrDefault("leadname", "").trim().isEmpty() || !p.getOrDefault("mobno", "").matches("\\d{10}")) {
            return reply("failed", "Name and a 10 digit mobile number are required");
        }
        if (leadid == null) {
            leadid = String.valueOf(s.insert("INSERT INTO lead (leadname, mobno, ladd_date, addedby) VALUES (?, ?, LOCALTIMESTAMP(0), ?)",
                    p.get("leadname"), p.get("mobno"), p.get("empid")));
        } else if (s.row("SELECT leadid FROM lead WHERE CAST(leadid AS VARCHAR) = ?", leadid) == null) {
            return reply("failed", "Lead not found");
        }
        for (String f : FIELDS) {
            if (p.containsKey(f)) s.update("UPDATE lead SET " + f + " = ? WHERE CAST(leadid AS VARCHAR) = ?", p.get(f), leadid);
        }
        for (String photo : PHOTOS) {
            if (p.containsKey(photo)) {
                s.update("DELETE FROM leadmedia WHERE CAST(leadid AS VARCHAR) = ? AND formelementid = ?", leadid, photo);
                s.insert("INSERT INTO leadmedia (leadid, formelementid, mediapath, data) VALUES (?, ?, ?, ?)", leadid, photo,
                        "leads/" + leadid + "/" + photo + ".jpg", Base64.getDecoder().decode(p.get(photo)));
            }
        }
        Map<String, Object> r = reply("success", p.containsKey("leadid") ? "Lead updated" : "Lead added");
        r.put("leadid", leadid);
        return r;
    }
}
