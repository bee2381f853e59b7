package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the credit society's server, which can't be had. It serves the app's form posts
 * from an in-memory H2 database made from schema.sql and seed.sql beside this file. The
 * "action" parameter picks the handler; every answer is HTTP 200 with a JSON object
 * {status, msg, ...}, spelled as the app reads it. An OTP "sent by SMS" goes to this log and
 * stays in the otp table.
 * Paths: /common (sign-in, OTP, deactivation) and /service (the society's service URL); both
 * reach the same handlers.
 */
public class StubServer {

    interface Action {
        Map<String, Object> run(Map<String, String> p) throws SQLException;
    }

    private static final AtomicInteger instances = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();
    final Map<String, Action> actions = new HashMap<>();
    private final HttpServer http;
    private final Connection db;

    public StubServer(int port) throws IOException, SQLException {
        db = DriverManager.getConnection("jdbc:h2:mem:liveon" + instances.incrementAndGet() + ";DB_CLOSE_DELAY=-1");
        script("/server/schema.sql");
        script("/server/seed.sql");
        signIn();
        new Collections(this);
        new Customers(this);
        new Accounts(this);
        new Leads(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.url("/common"));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    public void stop() {
        http.stop(0);
    }

    private void script(String name) throws IOException, SQLException {
        try (InputStream in = StubServer.class.getResourceAsStream(name); Statement st = db.createStatement()) {
            for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "").split(";")) {
                if (!sql.trim().isEmpty()) st.execute(sql);
            }
        }
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        Map<String, Object> reply;
        try {
            Map<String, String> p = form(ex);
            Action a = actions.get(p.getOrDefault("action", ""));
            reply = a == null ? reply("failed", "Unknown action") : a.run(p);
        } catch (Exception e) {
            e.printStackTrace();
            reply = reply("failed", "Server error: " + e.getMessage());
        }
        byte[] body = json(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The posted form: URL-encoded fields. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    // ---- SQL helpers: values always go as parameters ----

    public List<Map<String, Object>> rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            List<Map<String, Object>> out = new ArrayList<>();
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    Object v = rs.getObject(i);
                    row.put(md.getColumnLabel(i).toLowerCase(), v == null || v instanceof Number || v instanceof Boolean ? v : v.toString());
                }
                out.add(row);
            }
            return out;
        }
    }

    public Map<String, Object> row(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> r = rows(sql, args);
        return r.isEmpty() ? null : r.get(0);
    }

    public int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args)) {
            return ps.executeUpdate();
        }
    }

    /** Runs an INSERT and answers the generated key. */
    public long insert(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            ps.executeUpdate();
            try (ResultSet k = ps.getGeneratedKeys()) {
                k.next();
                return k.getLong(1);
            }
        }
    }

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        return ps;
    }

    // ---- replies ----

    static Map<String, Object> reply(String status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }

    static Map<String, Object> reply(String status, String msg, String key, Object value) {
        Map<String, Object> m = reply(status, msg);
        m.put(key, value);
        return m;
    }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (b.length() > 1) b.append(',');
                b.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return b.append('}').toString();
        }
        if (o instanceof List) {
            StringBuilder b = new StringBuilder("[");
            for (Object v : (List<?>) o) {
                if (b.length() > 1) b.append(',');
                b.append(json(v));
            }
            return b.append(']').toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    // ---- sign-in side: login, OTP, device registration and deactivation, check-in ----

    private String sendOtp(String mobile, String purpose) throws SQLException {
        String otp = String.format("%06d", random.nextInt(1000000));
        insert("INSERT INTO otp (mobile, otp, purpose) VALUES (?, ?, ?)", mobile, otp, purpose);
        System.out.println("[stub sms] to " + mobile + ": your OTP is " + otp);
        return "OTP sent to your mobile ******" + mobile.substring(Math.max(0, mobile.length() - 4));
    }

    private void signIn() {
        actions.put("login", p -> {
            Map<String, Object> u = row("SELECT l.*, s.* FROM syslogin l JOIN society s ON s.societyid = l.societyid"
                    + " WHERE l.username = ? AND l.password = ?", p.get("username"), p.get("password"));
            if (u == null) return reply("failed", "Invalid user name or password");
            Map<String, Object> dev = row("SELECT d.userdeviceid FROM userdevice d JOIN userlogin ul ON ul.userdeviceid = d.userdeviceid"
                    + " WHERE d.deviceid = ? AND ul.sysloginid = ?", p.get("deviceid"), u.get("sysloginid"));
            Map<String, Object> data = new LinkedHashMap<>();
            for (String k : new String[]{"sysloginid", "sysroleid", "username", "mobile", "media_path", "databasename",
                    "serverkey", "sendername", "smsauthkey", "societyname", "societycityname", "societyphno"}) {
                data.put(k, String.valueOf(u.get(k)));
            }
            data.put("name", u.get("sysloginname"));
            data.put("serviceurl", url("/service"));
            data.put("userdeviceid", dev == null ? "" : String.valueOf(dev.get("userdeviceid")));
            // the agent's check-in of today, as stored: "checkin", "checkout" or "" (none yet)
            Map<String, Object> day = row("SELECT CASE WHEN outtime IS NULL THEN 'checkin' ELSE 'checkout' END attendance,"
                    + " CAST(intime AS VARCHAR) intime FROM attendance WHERE empid = ? AND adate = CURRENT_DATE", u.get("sysloginid"));
            data.put("attendance", day == null ? "" : day.get("attendance"));
            data.put("intime", day == null ? "" : day.get("intime"));
            if (dev == null) {
                return reply("Devicereg", "This device is not registered. " + sendOtp((String) u.get("mobile"), "Devicereg"), "data", data);
            }
            return reply("success", "Login successfully", "data", data);
        });
        actions.put("sendotp", p -> {
            Map<String, Object> u = row("SELECT mobile FROM syslogin WHERE sysloginid = ? AND mobile = ?", p.get("sysloginid"), p.get("mobile"));
            return u == null ? reply("failed", "Unknown user") : reply("success", sendOtp(p.get("mobile"), "Forgetmpin"));
        });
        actions.put("verifyotp", p -> {
            Map<String, Object> o = row("SELECT otpid, otp FROM otp WHERE mobile = ? AND NOT used ORDER BY otpid DESC LIMIT 1", p.get("mobile"));
            if (o == null || !o.get("otp").equals(p.get("otp"))) return reply("failed", "Invalid OTP");
            update("UPDATE otp SET used = TRUE WHERE otpid = ?", o.get("otpid"));
            if ("Dactivate".equals(p.get("page"))) {
                Map<String, Object> d = row("SELECT deactivationid, sysloginid FROM deactivation WHERE mobile = ? AND NOT done"
                        + " ORDER BY deactivationid DESC LIMIT 1", p.get("mobile"));
                if (d == null) return reply("failed", "No deactivation request");
                update("DELETE FROM userlogin WHERE sysloginid = ?", d.get("sysloginid"));
                update("UPDATE deactivation SET done = TRUE WHERE deactivationid = ?", d.get("deactivationid"));
                return reply("success", "Your device is deactivated. Sign in on your new device.");
            }
            return reply("success", "OTP verified");
        });
        actions.put("devicereg", p -> {
            Map<String, Object> d = row("SELECT userdeviceid FROM userdevice WHERE deviceid = ?", p.get("deviceid"));
            long id = d != null ? ((Number) d.get("userdeviceid")).longValue()
                    : insert("INSERT INTO userdevice (deviceid, brand, model, product, mynetwork, version, lastid) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    p.get("deviceid"), p.get("brand"), p.get("model"), p.get("product"), p.get("myNetwork"), p.get("version"), p.get("lastid"));
            return reply("success", "Device registered", "uderdeviceid", String.valueOf(id));
        });
        actions.put("adduserlogin", p -> {
            if (row("SELECT * FROM userlogin WHERE userdeviceid = ? AND sysloginid = ?", p.get("userdeviceid"), p.get("sysloginid")) == null) {
                update("INSERT INTO userlogin VALUES (?, ?)", p.get("userdeviceid"), p.get("sysloginid"));
            }
            return reply("success", "Device added to your login");
        });
        actions.put("dactivatedevice", p -> {
            Map<String, Object> u = row("SELECT sysloginid FROM syslogin WHERE username = ? AND mobile = ?", p.get("empusername"), p.get("mobile"));
            if (u == null) return reply("failed", "Employee id and mobile do not match");
            insert("INSERT INTO deactivation (sysloginid, mobile, deviceid, reason) VALUES (?, ?, ?, ?)",
                    u.get("sysloginid"), p.get("mobile"), p.get("deviceid"), p.get("reason"));
            return reply("success", sendOtp(p.get("mobile"), "Dactivate"));
        });
        actions.put("dashboard", p -> reply("success", "Dashboard", "data", rows("SELECT CAST(menu_id AS VARCHAR) menu_id, menu_icon,"
                + " menu_name, menu_hname, menu_status, action_name FROM dashboard_menu m ORDER BY m.menu_id")));
        actions.put("getuserinfo", p -> reply("success", "User", "data",
                rows("SELECT sysloginname, CAST(sysroleid AS VARCHAR) sysroleid FROM syslogin WHERE CAST(sysloginid AS VARCHAR) = ?", p.get("sysloginid"))));
        actions.put("databaselist", p -> reply("success", "Societies", "data", rows("SELECT CAST(s.societyid AS VARCHAR) serverkeyid,"
                + " s.societyname, s.databasename, s.serverkey, s.media_path, s.smsauthkey, s.sendername FROM society s JOIN usersociety u"
                + " ON u.societyid = s.societyid WHERE CAST(u.sysloginid AS VARCHAR) = ? ORDER BY s.societyid", p.get("sysloginid"))));
        actions.put("deviceregcheck", p -> {
            if (row("SELECT u.sysloginid FROM usersociety u JOIN society s ON s.societyid = u.societyid WHERE CAST(u.sysloginid AS VARCHAR) = ?"
                    + " AND s.databasename = ?", p.get("sysloginid"), p.get("database")) == null) {
                return reply("Nouser", "You are not a user of this society");
            }
            boolean known = row("SELECT userdeviceid FROM userdevice WHERE deviceid = ?", p.get("deviceid")) != null;
            Map<String, Object> r = actions.get("devicereg").run(p);
            r.put("status", known ? "Already" : "Success");
            r.put("msg", known ? "Device already registered" : "Device registered");
            return r;
        });
        actions.put("checkin", p -> {
            boolean in = "1".equals(p.get("checkinstatus"));
            Map<String, Object> today = row("SELECT * FROM attendance WHERE empid = ? AND adate = CURRENT_DATE", p.get("empid"));
            if (in && today != null && today.get("outtime") == null) return reply("failed", "Already checked in");
            if (!in && (today == null || today.get("outtime") != null)) return reply("failed", "Please Checkin First");
            Map<String, Object> now = row("SELECT CAST(CURRENT_DATE AS VARCHAR) d, CAST(LOCALTIME(0) AS VARCHAR) t");
            insert("INSERT INTO reading (empid, reading, checkinstatus, add_date) VALUES (?, ?, ?, LOCALTIMESTAMP(0))",
                    p.get("empid"), p.get("reading"), in ? "1" : "2");
            if (!in) update("UPDATE attendance SET outtime = LOCALTIME(0) WHERE empid = ? AND adate = CURRENT_DATE", p.get("empid"));
            else if (today == null) update("INSERT INTO attendance VALUES (?, CURRENT_DATE, LOCALTIME(0), NULL)", p.get("empid"));
            else update("UPDATE attendance SET outtime = NULL WHERE empid = ? AND adate = CURRENT_DATE", p.get("empid"));
            Map<String, Object> m = reply("success", in ? "Checked in" : "Checked out", "date", now.get("d"));
            m.put("time", now.get("t"));
            return m;
        });
    }
}
