package server;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static server.StubServer.reply;

/**
 * STAND-IN server, part three: customers (members' own details): searches, details, the form's
 * lists, adding and editing, and their photos.
 */
class Customers {

    /** Form fields as the app posts them, and the member columns they go to. */
    private static final String[][] FIELDS = {{"membername", "membername"}, {"f_name", "f_name"}, {"memberhname", "hmembername"},
            {"fatherhname", "fatherhname"}, {"add1", "add1"}, {"mobno", "mobno"}, {"phoneno", "phoneno"}, {"emailid", "emailid"},
            {"aadharno", "aadharno"}, {"panno", "panno"}, {"nomil", "nominee"}, {"perrelationid", "perrelationid"},
            {"genderid", "genderid"}, {"cityid", "cityid"}, {"occupationid", "occupationid"}, {"pincode", "pincode"},
            {"loc_address", "loc_address"}, {"loc_lat", "loc_lat"}, {"loc_lng", "loc_lng"}};

    private final StubServer s;

    Customers(StubServer s) {
        this.s = s;
        s.actions.put("gender", p -> reply("success", "Gender", "data", s.rows("SELECT * FROM gender ORDER BY genderid")));
        s.actions.put("city", p -> reply("success", "City", "data", s.rows("SELECT cityid, cityname FROM city WHERE stateid = ? ORDER BY cityid", p.get("stateid"))));
        s.actions.put("membercity", s.actions.get("city"));
        s.actions.put("occupation", p -> reply("success", "Occupation", "data", s.rows("SELECT * FROM occupation ORDER BY occupationid")));
        s.actions.put("relation", p -> reply("success", "Relation", "data", s.rows("SELECT * FROM relation ORDER BY perrelationid")));
        s.actions.put("searchmember", this::search);
        s.actions.put("member_viewdetail", this::detail);
        s.actions.put("addmember_new", p -> save(p, null));
        s.actions.put("updatemember_new", p -> save(p, p.get("memberid")));
        s.actions.put("uploadmemberimage", this::upload);
    }

    /** 10 members from "from" matching the text; "territoryid" is a city (customer search) or a territory id. */
    Map<String, Object> search(Map<String, String> p) throws SQLException {
        String text = "%" + p.getOrDefault("searchdata", "").trim().toLowerCase() + "%";
        String place = p.getOrDefault("territoryid", "0");
        List<Map<String, Object>> rows = s.rows("SELECT memberid, membername, sname, hmembername, hsname, mobno, mediaid, mediapath FROM member"
                        + " WHERE (LOWER(membername || ' ' || sname) LIKE ? OR LOWER(memberno) LIKE ? OR mobno LIKE ?)"
                        + " AND (? = '0' OR CAST(cityid AS VARCHAR) = ? OR CAST(territoryid AS VARCHAR) = ?) ORDER BY memberid LIMIT 10 OFFSET ?",
                text, text, text, place, place, place, Integer.parseInt(p.getOrDefault("from", "0")));
        return reply("success", rows.isEmpty() ? "No member found" : "Member list", "data", rows);
    }

    Map<String, Object> detail(Map<String, String> p) throws SQLException {
        List<Map<String, Object>> rows = s.rows(withNames("p.membername, p.f_name, p.dob, p.genderid, p.mobno, p.phoneno, p.aadharno,"
                + " p.panno, p.add1, p.cityid, p.pincode, p.emailid, p.occupationid, p.nominee nomi1, p.perrelationid", "member")
                + " WHERE p.memberid = ?", p.get("memberid"));
        if (rows.isEmpty()) return reply("failed", "Member not found");
        rows.get(0).put("media", s.rows("SELECT formelementid, mediapath, mediaid FROM media WHERE memberid = ? ORDER BY mediaid", p.get("memberid")));
        return reply("success", "Member detail", "data", rows);
    }

    /** A person's columns (table aliased p) with the names of their gender, city, occupation and relation. */
    static String withNames(String columns, String table) {
        return "SELECT " + columns + ", COALESCE(g.gendername, '') gendername, COALESCE(c.cityname, '') cityname,"
                + " COALESCE(o.occupationname, '') occupationname, COALESCE(r.perrelationname, '') perrelationname FROM " + table + " p"
                + " LEFT JOIN gender g ON g.genderid = p.genderid LEFT JOIN city c ON c.cityid = p.cityid"
                + " LEFT JOIN occupation o ON o.occupationid = p.occupationid LEFT JOIN relation r ON r.perrelationid = p.perrelationid";
    }

    /** Adds a member (id null) or changes one; answers the new member's id as lastmemberid. */
    Map<String, Object> save(Map<String, String> p, String memberid) throws SQLException {
        if (p.getOrDefault("membername", "").trim().isEmpty() || !p.getOrDefault("mobno", "").matches("\\d{10}")) {
            return reply("failed", "Name and a 10 digit mobile number are required");
        }
        String dob = "";
        try {
            dob = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(p.getOrDefault("dob", "")));
        } catch (ParseException e) {
            // no date of birth given
        }
        if (memberid == null) {
            Map<String, Object> next = s.row("SELECT COALESCE(MAX(memberid), 100) + 1 id FROM member");
            memberid = String.valueOf(next.get("id"));
            s.update("INSERT INTO member (memberid, memberno, sname, hsname, addedby) VALUES (?, ?, '', '', ?)", memberid, "M" + memberid, p.get("empid"));
        } else if (s.row("SELECT memberid FROM member WHERE memberid = ?", memberid) == null) {
            return reply("failed", "Member not found");
        }
        s.update("UPDATE member SET dob = ? WHERE memberid = ?", dob, memberid);
        for (String[] f : FIELDS) {
            s.update("UPDATE member SET " + f[1] + " = ? WHERE memberid = ?", p.getOrDefault(f[0], ""), memberid);
        }
        Map<String, Object> r = reply("success", p.containsKey("memberid") ? "Member updated" : "Member added");
        r.put("lastmemberid", memberid);
        return r;
    }

    /** Stores one photo of a member in its slot (formelementid), replacing the one there. */
    Map<String, Object> upload(Map<String, String> p) throws SQLException {
        byte[] jpeg;
        try {
            jpeg = Base64.getDecoder().decode(p.getOrDefault("image", ""));
        } catch (IllegalArgumentException e) {
            jpeg = new byte[0];
        }
        if (jpeg.length == 0 || s.row("SELECT memberid FROM member WHERE memberid = ?", p.get("memberid")) == null) {
            return reply("failed", "No photo or no such member");
        }
        s.update("DELETE FROM media WHERE memberid = ? AND formelementid = ?", p.get("memberid"), p.get("formelementid"));
        s.insert("INSERT INTO media (memberid, formelementid, mediapath, data) VALUES (?, ?, ?, ?)", p.get("memberid"),
                p.get("formelementid"), "members/" + p.get("memberid") + "/" + p.get("formelementid") + ".jpg", jpeg);
        return reply("success", "Photo uploaded");
    }
}
