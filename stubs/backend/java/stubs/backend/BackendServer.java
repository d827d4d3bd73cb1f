/*
 * Runs a JSON HTTP server on the loopback address, mapping paths under /ipms/ onto an in-memory
 * store that reset loads and rewrites. Each request goes through the synchronized handle, which
 * parses the body, dispatches by method and path in route, and sends a thrown ApiError's code and
 * body, or a 500 for any other runtime exception. Protected routes first call caller, which looks
 * up the Authorization token among those issued by login and rejects expired ones. Profiles hold
 * manager and organizations as bare entityId references, which normalize writes and served
 * expands. The public accessors hand out copies.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend REST server (the "ipms" API behind ApiConstant.getURL()): an HttpServer on
 * 127.0.0.1 with an in-memory store filled from seed.json, answering the paths of ApiConstant with the JSON
 * bodies and error shapes the app reads. Tokens are random strings that expire after a settable lifetime; "sent" mails are kept.
 */
public class BackendServer {
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private final HttpServer server;
    private final long startLifetime;
    private long lifetime;
    private JsonObject seed;
    private JsonArray users, profiles, family, assessments, mails;
    private final Map<String, Session> tokens = new HashMap<>();

    private static class Session {
        final JsonObject user;
        final long expires;

        Session(JsonObject user, long expires) {
            this.user = user;
            this.expires = expires;
        }
    }

    /** A non-2xx answer with its JSON body. */
    private static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final JsonObject body;

        ApiError(int code, JsonObject body) {
            super(body.toString());
            this.code = code;
            this.body = body;
        }
    }

    private BackendServer(int port, long tokenLifetimeMillis) throws IOException {
        startLifetime = tokenLifetimeMillis > 0 ? tokenLifetimeMillis
                : Long.getLong("backend.tokenLifetimeSeconds", 3600L) * 1000L;
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port, long tokenLifetimeMillis) {
        try {
            return new BackendServer(port, tokenLifetimeMillis);
        } catch (IOException e) {
            throw new IllegalStateException("Backend stand-in could not start", e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 0);
        System.out.println(start(port, 0).baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ipms/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setTokenLifetimeMillis(long ms) {
        lifetime = ms;
    }

    /** Reloads the store from the seed file, forgets tokens, mails and assessments, and restores the token lifetime. */
    public synchronized void reset() {
        try {
            String file = System.getProperty("backend.seed", "stubs/backend/seed.json");
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Backend seed not readable", e);
        }
        users = seed.getAsJsonArray("users");
        profiles = seed.getAsJsonArray("profiles");
        family = seed.getAsJsonArray("family");
        dates(profiles, "dob", "doj");
        dates(family, "dob");
        dates(seed.getAsJsonArray("travellers"), "travellingStartDate", "travellerArrivalDate");
        for (JsonElement p : profiles) {
            normalize(p.getAsJsonObject());
        }
        assessments = new JsonArray();
        mails = new JsonArray();
        tokens.clear();
        lifetime = startLifetime;
    }

    public synchronized JsonArray profiles() {
        JsonArray out = new JsonArray();
        for (JsonElement p : profiles) {
            out.add(served(p.getAsJsonObject()));
        }
        return out;
    }

    public synchronized JsonArray family() {
        return family.deepCopy();
    }

    public synchronized JsonArray assessments() {
        return assessments.deepCopy();
    }

    public synchronized JsonArray mails() {
        return mails.deepCopy();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement out;
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        try {
            byte[] raw = readAll(ex.getRequestBody());
            JsonElement body = JsonNull.INSTANCE;
            if ((method.equals("POST") || method.equals("PUT")) && raw.length > 0) {
                try {
                    body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    throw error(400, "BAD_REQUEST", "Malformed JSON request");
                }
            }
            if (!path.startsWith("/ipms/")) {
                throw error(404, "NOT_FOUND", "No handler found for " + method + " " + path);
            }
            out = route(method, path.substring(6), body, ex.getRequestHeaders());
        } catch (ApiError e) {
            code = e.code;
            out = e.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = status("INTERNAL_SERVER_ERROR", String.valueOf(e));
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonElement route(String m, String p, JsonElement body, Headers h) {
        switch (p) {
            case "authenticate":
                need(m, p, "POST");
                return login(obj(body));
            case "ipms/department/selectionlist":
                need(m, p, "GET");
                return seed.getAsJsonArray("departments").deepCopy();
            case "ipms/officelocation/selectionlist":
                need(m, p, "GET");
                return seed.getAsJsonArray("officelocations").deepCopy();
            case "ipms/organization/selectionlist":
                need(m, p, "GET");
                return selections(seed.getAsJsonArray("organizations"), "entityId", "orgName");
            case "ipms/userprofile/selectionlist":
                need(m, p, "GET");
                return selections(profiles, "entityId", "emailId");
            case "ipms/geograpghy/getAllState":
                need(m, p, "GET");
                return selections(seed.getAsJsonArray("states"), "selectionid", "selectionvalue");
            case "ipms/user":
                need(m, p, "POST");
                return register(obj(body));
            case "ipms/user/changepassword":
                need(m, p, "POST", "PUT");
                return changePassword(caller(h), obj(body));
            case "ipms/menu/mymenus":
                need(m, p, "GET");
                return menus(caller(h));
            case "ipms/userprofile/profileByFilter":
                need(m, p, "POST");
                caller(h);
                return filterProfiles(obj(body));
            case "ipms/userprofile/myprofile":
                need(m, p, "GET");
                return served(myProfile(caller(h)));
            case "ipms/userprofile/myteamprofile":
                need(m, p, "GET");
                long me = id(myProfile(caller(h)));
                JsonArray team = new JsonArray();
                for (JsonElement o : profiles) {
                    if (id(o.getAsJsonObject().get("manager")) == me) {
                        team.add(served(o.getAsJsonObject()));
                    }
                }
                return team;
            case "ipms/userprofile":
                need(m, p, "PUT");
                caller(h);
                return editProfile(obj(body));
            case "ipms/userfamily/myfamily":
                need(m, p, "GET");
                long owner = id(myProfile(caller(h)));
                JsonArray mine = new JsonArray();
                for (JsonElement f : family) {
                    if (id(f.getAsJsonObject().get("userprofile")) == owner) {
                        mine.add(f.deepCopy());
                    }
                }
                return mine;
            case "ipms/userfamily":
                need(m, p, "POST", "PUT");
                return saveFamily(myProfile(caller(h)), obj(body), m.equals("POST"));
            case "ipms/selfassessment/fetchQuestionnaire":
                need(m, p, "GET");
                caller(h);
                JsonArray qs = seed.getAsJsonArray("questions").deepCopy();
                for (JsonElement q : qs) {
                    q.getAsJsonObject().addProperty("answer", "");
                }
                return qs;
            case "ipms/selfassessment":
                need(m, p, "POST");
                return selfAssessment(myProfile(caller(h)), body);
            case "endpoint/traveller/getAllTraveller":
                need(m, p, "POST");
                caller(h);
                return travellers(obj(body));
            case "endpoint/traveller/sendMail":
                need(m, p, "POST");
                caller(h);
                JsonObject b = obj(body);
                if (str(b, "email").isEmpty()) {
                    throw invalid("email is required");
                }
                mail(str(b, "email"), "Traveller alert",
                        "Traveller " + str(b, "travellerId") + " needs attention at PHCC " + str(b, "phccId") + ".");
                JsonObject sent = status("SUCCESS", "Mail sent");
                sent.addProperty("id", mails.size());
                return sent;
            default:
                break;
        }
        if (p.startsWith("ipms/geograpghy/getAllDistrict/")) {
            need(m, p, "GET");
            String stateId = p.substring(p.lastIndexOf('/') + 1);
            for (JsonElement s : seed.getAsJsonArray("states")) {
                if (str(s.getAsJsonObject(), "selectionid").equals(stateId)) {
                    return s.getAsJsonObject().getAsJsonArray("districts").deepCopy();
                }
            }
            return new JsonArray();
        }
        if (p.startsWith("ipms/userfamily/")) {
            need(m, p, "DELETE");
            long owner = id(myProfile(caller(h)));
            for (int i = 0; i < family.size(); i++) {
                JsonObject f = family.get(i).getAsJsonObject();
                if (str(f, "entityId").equals(p.substring(16)) && id(f.get("userprofile")) == owner) {
                    JsonArray gone = new JsonArray();
                    gone.add(family.remove(i));
                    return gone;
                }
            }
            throw error(404, "NOT_FOUND", "Family member not found: " + p.substring(16));
        }
        throw error(404, "NOT_FOUND", "No handler found for " + m + " /ipms/" + p);
    }

    private JsonArray login(JsonObject b) {
        String name = (b.has("username") ? str(b, "username") : str(b, "userId")).trim().toLowerCase(Locale.ROOT);
        JsonObject user = user(name);
        if (user == null || !str(user, "password").equals(str(b, "password"))) {
            throw error(401, "UNAUTHORIZED", "Invalid username or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Session(user, System.currentTimeMillis() + lifetime));
        JsonObject profile = myProfile(user);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("username", name);
        o.addProperty("firstName", str(profile, "firstName"));
        o.addProperty("lastName", str(profile, "lastName"));
        JsonArray roles = new JsonArray();
        for (JsonElement r : user.getAsJsonArray("roles")) {
            JsonObject role = new JsonObject();
            role.add("rolename", r);
            roles.add(role);
        }
        o.add("roles", roles);
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    private JsonObject caller(Headers h) {
        String t = h.getFirst("authorization");
        t = t == null ? "" : t.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) {
            t = t.substring(7).trim();
        }
        if (t.isEmpty()) {
            throw error(401, "UNAUTHORIZED", "Full authentication is required to access this resource");
        }
        Session s = tokens.get(t);
        if (s == null) {
            throw error(401, "UNAUTHORIZED", "Invalid token");
        }
        long now = System.currentTimeMillis();
        if (now >= s.expires) {
            throw error(401, "UNAUTHORIZED", "JWT expired at " + Instant.ofEpochMilli(s.expires).truncatedTo(ChronoUnit.SECONDS)
                    + ". Current time: " + Instant.ofEpochMilli(now).truncatedTo(ChronoUnit.SECONDS));
        }
        return s.user;
    }

    private JsonObject changePassword(JsonObject user, JsonObject b) {
        if (!str(user, "password").equals(str(b, "oldPassword"))) {
            throw error(400, "BAD_REQUEST", "Old password is incorrect");
        }
        if (str(b, "newPassword").isEmpty()) {
            throw invalid("newPassword is required");
        }
        user.addProperty("password", str(b, "newPassword"));
        return status("SUCCESS", "Password changed successfully");
    }

    private JsonArray menus(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("menus")) {
            JsonObject menu = e.getAsJsonObject();
            boolean allowed = false;
            for (JsonElement r : menu.getAsJsonArray("roles")) {
                allowed |= user.getAsJsonArray("roles").contains(r);
            }
            if (allowed) {
                JsonObject o = menu.deepCopy();
                o.remove("roles");
                out.add(o);
            }
        }
        return out;
    }

    private JsonArray filterProfiles(JsonObject b) {
        JsonArray out = new JsonArray();
        for (JsonElement e : profiles) {
            JsonObject p = e.getAsJsonObject();
            boolean match = contains(p, b, "firstName") && contains(p, b, "lastName") && contains(p, b, "designation")
                    && (str(b, "department").isEmpty() || isDepartment(str(b, "department"), str(p, "department")))
                    && (!has(b, "confirmed") || b.get("confirmed").getAsBoolean() == p.get("confirmed").getAsBoolean());
            if (match) {
                out.add(served(p));
            }
        }
        return out;
    }

    /** A department filter names the department, or gives its selection id from the picker's list. */
    private boolean isDepartment(String want, String name) {
        if (want.equalsIgnoreCase(name)) {
            return true;
        }
        for (JsonElement e : seed.getAsJsonArray("departments")) {
            JsonObject d = e.getAsJsonObject();
            if (want.equals(str(d, "selectionid")) && name.equals(str(d, "selectionvalue"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject register(JsonObject b) {
        String email = str(b, "emailId").trim().toLowerCase(Locale.ROOT);
        String password = str(b, "password");
        List<String> errors = new ArrayList<>();
        if (str(b, "firstName").isEmpty()) {
            errors.add("firstName is required");
        }
        if (email.isEmpty()) {
            errors.add("emailId is required");
        }
        if (password.isEmpty()) {
            errors.add("password is required");
        }
        if (!errors.isEmpty()) {
            throw invalid(errors.toArray(new String[0]));
        }
        unique(b, 0);
        if (user(email) != null) {
            throw error(409, "CONFLICT", "A user with email " + email + " already exists");
        }
        long entityId = maxId(profiles) + 1;
        JsonObject p = new JsonObject();
        p.addProperty("entityId", entityId);
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (!e.getKey().equals("entityId") && !e.getKey().equals("password")) {
                p.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        p.addProperty("userName", email);
        if (!has(p, "confirmed")) {
            p.addProperty("confirmed", false);
        }
        JsonArray roles = new JsonArray();
        if (p.has("roles") && p.get("roles").isJsonArray()) {
            for (JsonElement r : p.getAsJsonArray("roles")) {
                roles.add(str(r.getAsJsonObject(), "rolename"));
            }
        }
        if (roles.size() == 0) {
            roles.add("ROLE_USER");
            p.add("roles", JsonParser.parseString("[{\"rolename\":\"ROLE_USER\"}]"));
        }
        normalize(p);
        profiles.add(p);
        JsonObject user = new JsonObject();
        user.addProperty("username", email);
        user.addProperty("password", password);
        user.add("roles", roles);
        user.addProperty("profileId", entityId);
        users.add(user);
        mail(email, "Your IPMS account", "Dear " + str(p, "firstName") + ", your account has been created. User name: "
                + email + ", password: " + password);
        JsonObject out = new JsonObject();
        out.addProperty("entityId", entityId);
        out.addProperty("username", email);
        out.addProperty("enabled", true);
        return out;
    }

    private JsonObject editProfile(JsonObject b) {
        JsonObject p = find(profiles, id(b));
        if (p == null) {
            throw error(404, "NOT_FOUND", "Profile not found: " + str(b, "entityId"));
        }
        unique(b, id(p));
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (!e.getKey().equals("entityId") && !e.getKey().equals("password")) {
                p.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        normalize(p);
        return served(p);
    }

    private JsonObject saveFamily(JsonObject me, JsonObject b, boolean create) {
        JsonObject f, stored = null;
        if (create) {
            f = new JsonObject();
            f.addProperty("entityId", maxId(family) + 1);
            JsonObject owner = new JsonObject();
            owner.addProperty("entityId", id(me));
            f.add("userprofile", owner);
        } else {
            stored = find(family, id(b));
            if (stored == null || id(stored.get("userprofile")) != id(me)) {
                throw error(404, "NOT_FOUND", "Family member not found: " + str(b, "entityId"));
            }
            f = stored.deepCopy();
        }
        copy(b, "skilltitle", f, "memberName");
        copy(b, "previousjob", f, "relationship");
        copy(b, "skilldescription", f, "memberContact");
        for (String k : new String[]{"memberName", "relationship", "memberContact", "dob"}) {
            copy(b, k, f, k);
        }
        copy(b, "skilltype", f, "skilltype");
        List<String> errors = new ArrayList<>();
        for (String k : new String[]{"memberName", "relationship", "memberContact"}) {
            if (str(f, k).isEmpty()) {
                errors.add(k + " is required");
            }
        }
        if (!has(f, "dob")) {
            errors.add("dob is required");
        }
        if (!errors.isEmpty()) {
            throw invalid(errors.toArray(new String[0]));
        }
        if (create) {
            family.add(f);
        } else {
            for (Map.Entry<String, JsonElement> e : f.entrySet()) {
                stored.add(e.getKey(), e.getValue());
            }
        }
        return f.deepCopy();
    }

    private JsonArray selfAssessment(JsonObject me, JsonElement body) {
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            throw invalid("At least one answer is required");
        }
        List<String> errors = new ArrayList<>();
        JsonArray records = new JsonArray();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject a = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            JsonObject q = null;
            for (JsonElement qe : seed.getAsJsonArray("questions")) {
                if (str(qe.getAsJsonObject(), "id").equals(str(a, "id"))) {
                    q = qe.getAsJsonObject();
                }
            }
            if (q == null) {
                errors.add("Unknown question id " + str(a, "id"));
                continue;
            }
            String answer = str(a, "answer");
            boolean known = !"selection".equalsIgnoreCase(str(q, "type"));
            for (JsonElement o : q.getAsJsonArray("options")) {
                known |= str(o.getAsJsonObject(), "id").equals(answer);
            }
            if (answer.isEmpty() || !known) {
                errors.add("A valid answer is required for question " + str(q, "id"));
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("entityId", assessments.size() + records.size() + 1);
            r.addProperty("questionId", q.get("id").getAsLong());
            r.addProperty("question", str(q, "question"));
            r.addProperty("answer", answer);
            r.addProperty("userprofileId", id(me));
            r.addProperty("submittedOn", System.currentTimeMillis());
            records.add(r);
        }
        if (!errors.isEmpty()) {
            throw invalid(errors.toArray(new String[0]));
        }
        assessments.addAll(records.deepCopy());
        return records;
    }

    private JsonObject travellers(JsonObject b) {
        String arrival = str(b, "travellerArrivalDate");
        String temp = str(b, "travellerBodyTemp").trim();
        double minTemp;
        try {
            minTemp = temp.isEmpty() ? Double.NEGATIVE_INFINITY : Double.parseDouble(temp);
            if (!arrival.isEmpty()) {
                Long.parseLong(arrival);
            }
        } catch (NumberFormatException e) {
            throw error(400, "BAD_REQUEST", "travellerArrivalDate must be epoch ms and travellerBodyTemp a number");
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("travellers")) {
            JsonObject t = e.getAsJsonObject();
            boolean match = (str(b, "travellerCountryOfOrgin").isEmpty()
                    || str(b, "travellerCountryOfOrgin").equalsIgnoreCase(str(t, "travellerCountryOfOrgin")))
                    && (str(b, "travellingDestination").isEmpty()
                    || str(b, "travellingDestination").equalsIgnoreCase(str(t, "travellingDestination")))
                    && (arrival.isEmpty() || day(Long.parseLong(arrival)).equals(day(t.get("travellerArrivalDate").getAsLong())))
                    && t.get("travellerBodyTemp").getAsDouble() >= minTemp;
            if (match) {
                found.add(t.deepCopy());
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", found.size());
        out.add("searchResults", found);
        return out;
    }

    /** Throws 409 when another profile than self already holds the body's emailId or employeeCode. */
    private void unique(JsonObject b, long self) {
        for (JsonElement e : profiles) {
            JsonObject p = e.getAsJsonObject();
            if (id(p) == self) {
                continue;
            }
            if (!str(b, "emailId").isEmpty() && str(b, "emailId").trim().equalsIgnoreCase(str(p, "emailId"))) {
                throw error(409, "CONFLICT", "A user with email " + str(b, "emailId") + " already exists");
            }
            if (!str(b, "employeeCode").isEmpty() && str(b, "employeeCode").trim().equalsIgnoreCase(str(p, "employeeCode"))) {
                throw error(409, "CONFLICT", "Employee code " + str(b, "employeeCode") + " is already in use");
            }
        }
    }

    /** Stores manager and organizations as bare id references (resolved by id, else by emailId or orgName). */
    private void normalize(JsonObject p) {
        JsonObject mgr = null;
        if (p.has("manager") && p.get("manager").isJsonObject()) {
            JsonObject m = p.getAsJsonObject("manager");
            JsonObject target = find(profiles, id(m));
            for (JsonElement e : profiles) {
                if (target == null && !str(m, "emailId").isEmpty() && str(m, "emailId").equalsIgnoreCase(str(e.getAsJsonObject(), "emailId"))) {
                    target = e.getAsJsonObject();
                }
            }
            if (target != null && id(target) != id(p)) {
                mgr = new JsonObject();
                mgr.addProperty("entityId", id(target));
            }
        }
        p.add("manager", mgr == null ? JsonNull.INSTANCE : mgr);
        JsonArray orgs = new JsonArray();
        if (p.has("organizations") && p.get("organizations").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("organizations")) {
                JsonObject o = e.getAsJsonObject();
                for (JsonElement known : seed.getAsJsonArray("organizations")) {
                    JsonObject k = known.getAsJsonObject();
                    if (id(k) == id(o) || (id(o) == 0 && str(k, "orgName").equalsIgnoreCase(str(o, "orgName")))) {
                        JsonObject ref = new JsonObject();
                        ref.addProperty("entityId", id(k));
                        orgs.add(ref);
                    }
                }
            }
        }
        p.add("organizations", orgs);
        for (String k : new String[]{"firstName", "designation", "department"}) {
            if (!has(p, k)) {
                p.addProperty(k, "");
            }
        }
    }

    /** The profile as served: manager and organizations filled in from the store. */
    private JsonObject served(JsonObject p) {
        JsonObject o = p.deepCopy();
        JsonObject target = find(profiles, id(p.get("manager")));
        if (target != null) {
            JsonObject m = new JsonObject();
            for (String k : new String[]{"entityId", "emailId", "firstName", "lastName"}) {
                m.add(k, target.get(k));
            }
            o.add("manager", m);
        }
        JsonArray orgs = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("organizations")) {
            orgs.add(find(seed.getAsJsonArray("organizations"), id(e)).deepCopy());
        }
        o.add("organizations", orgs);
        return o;
    }

    private JsonObject myProfile(JsonObject user) {
        JsonObject p = find(profiles, user.get("profileId").getAsLong());
        if (p == null) {
            throw error(404, "NOT_FOUND", "No profile for " + str(user, "username"));
        }
        return p;
    }

    private JsonObject user(String name) {
        for (JsonElement e : users) {
            if (str(e.getAsJsonObject(), "username").equalsIgnoreCase(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void mail(String to, String subject, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("to", to);
        m.addProperty("subject", subject);
        m.addProperty("body", text);
        mails.add(m);
        System.out.println("BackendServer mail: " + m);
    }

    private static void need(String m, String p, String... allowed) {
        for (String a : allowed) {
            if (a.equals(m)) {
                return;
            }
        }
        throw error(405, "METHOD_NOT_ALLOWED", "Request method '" + m + "' not supported for /ipms/" + p);
    }

    private static JsonObject obj(JsonElement body) {
        if (body.isJsonNull()) {
            return new JsonObject();
        }
        if (!body.isJsonObject()) {
            throw error(400, "BAD_REQUEST", "A JSON object is expected");
        }
        return body.getAsJsonObject();
    }

    private static boolean has(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull();
    }

    /** The value as text, "" when missing or null. */
    private static String str(JsonObject o, String k) {
        if (!has(o, k)) {
            return "";
        }
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean contains(JsonObject p, JsonObject b, String k) {
        String want = str(b, k).trim().toLowerCase(Locale.ROOT);
        return want.isEmpty() || str(p, k).toLowerCase(Locale.ROOT).contains(want);
    }

    private static void copy(JsonObject from, String k, JsonObject to, String into) {
        if (has(from, k)) {
            to.add(into, from.get(k).deepCopy());
        }
    }

    /** entityId of an object (or the number itself), 0 when absent. */
    private static long id(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.isJsonObject() ? (has(e.getAsJsonObject(), "entityId") ? e.getAsJsonObject().get("entityId").getAsLong() : 0) : e.getAsLong();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static JsonObject find(JsonArray rows, long entityId) {
        for (JsonElement e : rows) {
            if (entityId != 0 && id(e) == entityId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static long maxId(JsonArray rows) {
        long max = 0;
        for (JsonElement e : rows) {
            max = Math.max(max, id(e));
        }
        return max;
    }

    private static JsonArray selections(JsonArray rows, String idKey, String valueKey) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("selectionid", str(e.getAsJsonObject(), idKey));
            o.addProperty("selectionvalue", str(e.getAsJsonObject(), valueKey));
            out.add(o);
        }
        return out;
    }

    private static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static ApiError error(int code, String status, String message) {
        return new ApiError(code, status(status, message));
    }

    private static ApiError invalid(String... details) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 400);
        o.addProperty("message", "Validation failed");
        JsonArray list = new JsonArray();
        for (String d : details) {
            list.add(d);
        }
        o.add("errorDetail", list);
        return new ApiError(400, o);
    }

    /** Epoch ms of local midnight for "d/M/yyyy" (as Utility.stringTolong parses it) or "today-N". */
    private static long millis(String date) {
        if (date.startsWith("today-")) {
            return LocalDate.now(ZONE).minusDays(Long.parseLong(date.substring(6))).atStartOfDay(ZONE).toInstant().toEpochMilli();
        }
        try {
            return new SimpleDateFormat("d/M/yyyy").parse(date).getTime();
        } catch (ParseException e) {
            throw invalid("Date must be d/M/yyyy: " + date);
        }
    }

    private static void dates(JsonArray rows, String... keys) {
        for (JsonElement e : rows) {
            for (String k : keys) {
                JsonElement v = e.getAsJsonObject().get(k);
                if (v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    e.getAsJsonObject().addProperty(k, millis(v.getAsString()));
                }
            }
        }
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
