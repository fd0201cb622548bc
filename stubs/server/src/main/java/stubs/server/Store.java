// Stand-in for the app's HTTP backend: the in-memory data (seeded from data.json) and the operations that the
// route table names. Replies use the app's envelope (BaseEntity): {"status","message","rt"}.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers named operations against in-memory JSON collections, named objects and stored file
 * bytes, all seeded from one JSON object, with run choosing the behaviour from the route's op and
 * its opt entries (filters, paging, reply paths, fixed values) and the request parameters. Reads
 * go through filter, matches and find, then through reshaping helpers such as put, with, flat,
 * text and idOut. Writes change the shared lists in place and draw ids from the one nextId
 * counter. Sign-in keeps its own maps, so the calls must come in order: sendcode before a code
 * login, once before redeem, and an upload before an ocr or att= reply can find its file. A
 * request that carries uid sets lastUid, which later member= filters read, and replies are wrapped
 * by ok (which drops a top-level password) or by error (which gives an empty rt).
 */
final class Store {

    private final Map<String, List<JsonObject>> colls = new HashMap<>();
    private final JsonObject objects;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>(); // ticket -> uid
    private final Map<String, String> codes = new HashMap<>();   // mobile -> validate code sent
    private final Map<String, String> onceTickets = new HashMap<>(); // once_ticket -> uid (eduAuth)
    private final SecureRandom random = new SecureRandom();
    private long nextId = 900000;
    private volatile String lastUid; // the signed-in user as the stand-in knows it: the last uid a request sent

    Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("collections").entrySet()) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement it : e.getValue().getAsJsonArray()) items.add(it.getAsJsonObject());
            colls.put(e.getKey(), items);
        }
        objects = seed.getAsJsonObject("objects");
        if (seed.has("files")) { // files that replies name by address (base + "/files/" + name)
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) files.put(e.getKey(), e.getValue().getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    static JsonObject error(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("rt", new JsonObject()); // the app reads message only when rt is set ("TOAST" branch)
        return o;
    }

    private static JsonObject ok(JsonElement rt) {
        if (rt.isJsonObject()) rt.getAsJsonObject().remove("password"); // users are read through get/set too
        JsonObject o = new JsonObject();
        o.addProperty("status", "SUCCESS");
        o.addProperty("message", "success");
        o.add("rt", rt);
        return o;
    }

    byte[] file(String id) {
        return files.get(id);
    }

    private List<JsonObject> coll(String name) {
        List<JsonObject> l = colls.get(name);
        if (l == null) colls.put(name, l = new ArrayList<>());
        return l;
    }

    JsonObject run(Routes.Route r, Map<String, String> p, Map<String, byte[]> upload, String base) {
        for (String n : r.opt("need", "").split(",")) {
            if (!n.isEmpty() && empty(p.get(n))) return error("TOAST", "missing parameter: " + n);
        }
        if (!empty(p.get("uid"))) lastUid = p.get("uid");
        String f = r.opt("f", "list");
        switch (r.op) {
            case "page":
            case "all": {
                List<JsonObject> hit = filter(r, p);
                if (r.opt.containsKey("vote")) hit.replaceAll(o -> voted(r.opt.get("vote"), o, p.get("uid")));
                if (r.opt.containsKey("mark")) { // mark=userField>field: checked is 1 on the item the uid's user chose
                    String[] uf = r.opt.get("mark").split(">");
                    JsonObject user = user(p.get("uid"));
                    if (user != null && user.has(uf[0])) for (JsonObject o : hit) o.addProperty("checked", str(user.get(uf[0])).equals(str(o.get(uf[1]))) ? 1 : 0);
                }
                if (r.opt.containsKey("of")) { // of=coll:field>name: each item's name is that of the coll row of the same field
                    String[] cf = r.opt.get("of").split("[:>]");
                    for (JsonObject o : hit) for (JsonObject c : coll(cf[0])) if (str(c.get(cf[1])).equals(str(o.get(cf[1])))) o.add(cf[2], c.get(cf[2]));
                }
                int total = hit.size(), page = 0, size = total, first = Integer.parseInt(r.opt("first", "0"));
                if (r.op.equals("page")) {
                    page = Math.max(0, firstInt(p, 0, "pageIndex", "pageNum", "page", "pageNo", "nextId") - first);
                    size = firstInt(p, 10, "pageSize", "size", "limit");
                    if (size <= 0) size = 10;
                }
                int from = (int) Math.min(total, (long) page * size), to = (int) Math.min(total, (long) from + size);
                JsonObject rt = new JsonObject();
                JsonObject holder = put(rt, f, Backend.array(hit.subList(from, to)));
                holder.addProperty("nextId", to < total ? page + 1 + first : -1);
                holder.addProperty("total", total);
                if (!holder.has("totalRecords")) holder.addProperty("totalRecords", total); // unless the list itself is named so
                if (r.opt.containsKey("el")) { // el=object: merged into the element of f's leading "name[]" (e.g. a group's title)
                    JsonObject el = rt.getAsJsonArray(f.substring(0, f.indexOf("[]"))).get(0).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : objects.getAsJsonObject(r.opt.get("el")).entrySet()) el.add(e.getKey(), e.getValue().deepCopy());
                }
                return ok(text(r, with(r, rt)));
            }
            case "get": {
                JsonObject it = find(r, p);
                if (it == null) return r.opt.containsKey("optional") ? ok(with(r, new JsonObject())) : error("TOAST", "not found");
                JsonObject rt = r.opt.containsKey("vote") ? voted(r.opt.get("vote"), it, p.get("uid")) : it.deepCopy();
                if (r.opt.containsKey("only")) rt.keySet().retainAll(java.util.Arrays.asList(r.opt.get("only").split(","))); // only=a,b: just these fields
                for (String s : r.opt("param", "").split(",")) if (!s.isEmpty()) assign(rt, s.split(">")[1], p.get(s.split(">")[0]));
                if (r.opt.containsKey("join")) { // join=coll:field[:name], the rows of coll whose field is this item's key
                    String[] cf = r.opt.get("join").split(":");
                    String key = str(it.get(r.opt("key", "id").split(">")[r.opt("key", "id").split(">").length - 1]));
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonObject o : coll(cf[0])) if (key.equals(str(o.get(cf[1])))) rows.add(o);
                    rt.add(cf.length > 2 ? cf[2] : cf[0], Backend.array(rows));
                }
                if (r.opt.containsKey("f")) {
                    JsonObject wrap = new JsonObject();
                    put(wrap, f, rt);
                    for (String t : r.opt("top", "").split(",")) if (it.has(t)) wrap.add(t, it.get(t).deepCopy()); // top=: also beside f
                    rt = wrap;
                }
                return ok(flat(r, with(r, rt)));
            }
            case "group": { // the filtered rows in groups by grp=field>list, each named by title=rowField>field
                String[] g = r.opt("grp", "id>list").split(">"), t = r.opt("title", "name>name").split(">");
                Map<String, JsonObject> groups = new LinkedHashMap<>();
                for (JsonObject row : filter(r, p)) {
                    JsonObject grp = groups.get(str(row.get(g[0])));
                    if (grp == null) {
                        groups.put(str(row.get(g[0])), grp = new JsonObject());
                        grp.add(g[0], row.get(g[0]));
                        grp.add(t[1], row.get(t[0]));
                        grp.add(g[1], new JsonArray());
                    }
                    grp.getAsJsonArray(g[1]).add(row.deepCopy());
                }
                JsonObject rt = new JsonObject();
                put(rt, f, Backend.array(new ArrayList<>(groups.values())));
                return ok(rt);
            }
            case "obj": {
                JsonElement o = objects.get(r.coll);
                return o == null ? error("TOAST", "no data") : ok(o.deepCopy());
            }
            case "sum": {
                JsonObject sum = new JsonObject();
                for (JsonObject it : filter(r, p)) for (Map.Entry<String, JsonElement> e : it.entrySet()) {
                    if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber())
                        sum.addProperty(e.getKey(), (sum.has(e.getKey()) ? sum.get(e.getKey()).getAsLong() : 0) + e.getValue().getAsLong());
                }
                JsonObject rt = new JsonObject();
                put(rt, f, sum);
                return ok(rt);
            }
            case "count": {
                JsonObject rt = new JsonObject();
                rt.addProperty(r.opt("out", "count"), filter(r, p).size());
                return ok(rt);
            }
            case "add": {
                if (r.opt.containsKey("uniq")) for (JsonObject o : coll(r.coll)) { // uniq=a,b: refused when an item holds the same a and b
                    boolean same = true;
                    for (String u : r.opt.get("uniq").split(",")) same &= str(o.get(u)).equals(p.get(u));
                    if (same) return error("TOAST", "already recorded");
                }
                JsonObject it = new JsonObject();
                for (Map.Entry<String, String> e : p.entrySet()) it.addProperty(e.getKey(), e.getValue());
                for (String s : r.opt("from", "").split(",")) { // from=p>field: the parameter is also kept as field
                    String[] pf = s.split(">");
                    if (pf.length > 1 && p.containsKey(pf[0])) it.addProperty(pf[1], p.get(pf[0]));
                }
                it.addProperty("id", String.valueOf(nextId));
                for (String idf : r.opt("id", "id").split(",")) it.addProperty(idf, String.valueOf(nextId));
                nextId++;
                it.addProperty(r.opt("time", "createTime"), System.currentTimeMillis());
                JsonObject user = user(p.get("uid"));
                if (user != null) {
                    it.add("userName", user.get("name"));
                    it.add("avatar", user.get("avatar"));
                }
                fixed(r, it);
                named(r, p, it);
                if (r.opt.containsKey("att")) { // att=p>field: the uploaded files whose ids p lists, as the list field
                    String[] pf = r.opt.get("att").split(">");
                    JsonArray list = new JsonArray();
                    for (String v : p.get(pf[0]).replaceAll("[\\[\\]\"]", "").split(",")) for (JsonObject f2 : coll("files")) if (str(f2.get("id")).equals(v.trim())) {
                        JsonObject a = new JsonObject();
                        a.addProperty("id", nextId++);
                        a.addProperty("accessoryUrl", str(f2.get("path")));
                        list.add(a);
                    }
                    it.add(pf[1], list);
                }
                coll(r.coll).add(0, it);
                return ok(idOut(r, it.deepCopy()));
            }
            case "pick": { // one of the filtered items at random, kept as a new item of to= (a new id)
                List<JsonObject> hit = filter(r, p);
                if (hit.isEmpty()) return error("TOAST", "none to pick");
                JsonObject it = hit.get(random.nextInt(hit.size())).deepCopy();
                it.addProperty("id", String.valueOf(nextId++));
                coll(r.opt("to", r.coll)).add(0, it);
                return ok(it.deepCopy());
            }
            case "batch": {
                // The JSON array in parameter json: a row without key field is created, one with content
                // or pictures is updated, one with neither is deleted; rt.result tells each row's id and type.
                String keyField = r.opt("key", "id");
                JsonArray result = new JsonArray();
                for (JsonElement e : JsonParser.parseString(p.get(r.opt("json", "json"))).getAsJsonArray()) {
                    JsonObject row = e.getAsJsonObject(), it = null, done = new JsonObject();
                    for (JsonObject o : coll(r.coll)) if (!str(row.get(keyField)).isEmpty() && str(row.get(keyField)).equals(str(o.get("id")))) it = o;
                    boolean blank = !r.opt.containsKey("keep") && str(row.get("content")).isEmpty() && (row.get("imgArray") == null || !row.get("imgArray").isJsonArray() || row.getAsJsonArray("imgArray").size() == 0);
                    if (it == null) {
                        it = new JsonObject();
                        for (String k : r.opt("from", "").split(",")) if (!k.isEmpty()) it.addProperty(k, p.get(k));
                        it.addProperty("id", String.valueOf(nextId++));
                        it.addProperty("createTime", System.currentTimeMillis());
                        fixed(r, it);
                        coll(r.coll).add(0, it);
                        done.addProperty("type", "CREATE");
                    } else if (blank) {
                        coll(r.coll).remove(it);
                        done.addProperty("type", "DELETE");
                    } else {
                        done.addProperty("type", "UPDATE");
                        if (r.opt.containsKey("keep")) fixed(r, it); // keep=1: an updated row takes set= too
                    }
                    for (Map.Entry<String, JsonElement> f2 : row.entrySet()) if (!f2.getKey().equals(keyField)) it.add(f2.getKey(), f2.getValue());
                    if (it.get(r.opt("ids", "")) instanceof JsonArray) for (JsonElement o : it.getAsJsonArray(r.opt.get("ids"))) { // ids=list: its elements without id get one
                        if (o.isJsonObject() && !o.getAsJsonObject().has("id")) o.getAsJsonObject().addProperty("id", String.valueOf(nextId++));
                    }
                    it.addProperty(keyField, str(it.get("id")));
                    if (r.opt.containsKey("tool") && truthy(it.get("publish")) && tool(it) == null) { // tool=type: a published row is a class tool record of its group
                        JsonObject rec = new JsonObject(), data = new JsonObject();
                        rec.addProperty("id", String.valueOf(nextId++));
                        rec.add("groupId", it.get("groupId"));
                        rec.addProperty("businessType", Integer.parseInt(r.opt.get("tool")));
                        rec.addProperty("businessId", Long.parseLong(str(it.get("id"))));
                        rec.addProperty("dataType", -1);
                        rec.addProperty("createTime", System.currentTimeMillis());
                        rec.addProperty("sendUid", p.get("uid"));
                        data.add(keyField, it.get(keyField));
                        rec.add("dataObject", data);
                        coll("classToolRecords").add(rec);
                    }
                    done.add("id", it.get("id"));
                    result.add(done);
                }
                JsonObject rt = new JsonObject();
                rt.add("result", result);
                return ok(rt);
            }
            case "rows": {
                // Each row of the JSON array in parameter json= is copied into the item whose key field it names.
                String keyField = r.opt("key", "id");
                int n = 0;
                for (JsonElement e : JsonParser.parseString(p.get(r.opt("json", "json"))).getAsJsonArray()) {
                    JsonObject row = e.getAsJsonObject();
                    for (JsonObject o : coll(r.coll)) if (str(o.get(keyField)).equals(str(row.get(keyField)))) {
                        for (Map.Entry<String, JsonElement> f2 : row.entrySet()) o.add(f2.getKey(), f2.getValue());
                        n++;
                    }
                }
                JsonObject rt = new JsonObject();
                rt.addProperty(r.opt("out", "count"), n);
                return ok(rt);
            }
            case "set": {
                JsonObject it = find(r, p);
                if (it == null) return error("TOAST", "not found");
                if (r.opt("from", "").equals("*")) {
                    String keyParam = r.opt("key", "id").split(">")[0];
                    for (Map.Entry<String, String> e : p.entrySet()) if (!e.getKey().equals(keyParam)) assign(it, e.getKey(), e.getValue());
                } else {
                    for (String s : r.opt("from", "").split(",")) {
                        String[] pf = s.split(">");
                        if (!s.isEmpty() && p.containsKey(pf[0])) assign(it, pf[pf.length - 1], p.get(pf[0]));
                    }
                }
                fixed(r, it);
                named(r, p, it);
                if (r.opt.containsKey("untool")) coll("classToolRecords").remove(tool(it)); // untool=1: its class tool record goes
                if (r.opt.containsKey("push")) { // push=p>list: parameter p joins the item's list field, once
                    String[] pl = r.opt.get("push").split(">");
                    if (!it.has(pl[1])) it.add(pl[1], new JsonArray());
                    if (!it.getAsJsonArray(pl[1]).contains(new JsonPrimitive(p.get(pl[0])))) it.getAsJsonArray(pl[1]).add(p.get(pl[0]));
                }
                if (r.opt.containsKey("login")) return ok(loginResult(it, null)); // the saved user as a LoginResult
                return ok(idOut(r, flat(r, it.deepCopy())));
            }
            case "pull": { // the element whose "id" is the key parameter leaves the lists fld=a,b of every item
                String v = p.get(r.opt("key", "id"));
                int n = 0;
                for (JsonObject o : coll(r.coll)) for (String l : r.opt("fld", "list").split(",")) {
                    JsonArray a = o.has(l) && o.get(l).isJsonArray() ? o.getAsJsonArray(l) : new JsonArray();
                    for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).isJsonObject() && str(a.get(i).getAsJsonObject().get("id")).equals(v)) { a.remove(i); n++; }
                }
                if (n == 0) return error("TOAST", "not found");
                JsonObject rt = new JsonObject();
                rt.addProperty(r.opt("out", "count"), n);
                return ok(rt);
            }
            case "like": {
                JsonObject it = find(r, p);
                String[] k = r.opt("key", "id").split(">");
                if (it == null && r.opt.containsKey("new")) { // new=1: the first like of an item makes its record
                    coll(r.coll).add(it = new JsonObject());
                    it.addProperty(k[k.length - 1], p.get(k[0]));
                }
                if (it == null) return error("TOAST", "not found");
                String fld = r.opt("fld", "isLike"), cnt = r.opt("cnt", "likeNum");
                boolean was = truthy(it.get(fld));
                String asked = p.get(fld);
                boolean now = asked == null ? !was : truthy(new JsonPrimitive(asked));
                JsonElement old = it.get(fld);
                it.add(fld, old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber()
                        ? new JsonPrimitive(now ? 1 : 0) : new JsonPrimitive(now));
                int n = it.has(cnt) ? (int) Double.parseDouble(str(it.get(cnt))) : 0;
                it.addProperty(cnt, Math.max(0, n + (now == was ? 0 : now ? 1 : -1)));
                return ok(flat(r, it.deepCopy()));
            }
            case "flag": {
                JsonObject it = find(r, p);
                JsonObject rt = new JsonObject();
                rt.addProperty(r.opt("out", "result"), it != null && truthy(it.get(r.opt("fld", "flag"))));
                return ok(rt);
            }
            case "has": {
                JsonObject conf = objects.getAsJsonObject(r.coll);
                JsonElement list = conf == null ? null : conf.get(p.getOrDefault("nameSpace", "") + "." + p.getOrDefault("key", ""));
                boolean in = false;
                if (list != null && list.isJsonArray()) {
                    for (JsonElement e : list.getAsJsonArray()) in |= str(e).equals(p.get("checkValue"));
                }
                JsonObject rt = new JsonObject();
                rt.addProperty(r.opt("out", "result"), in);
                return ok(rt);
            }
            case "login":
                return login(first(p, "mobile", "phone", "account", "userName", "loginName", "username"),
                        first(p, "password", "pwd", "passWord"), false);
            case "code":
                return login(first(p, "mobile", "phone", "account"), first(p, "validateCode", "code", "verifyCode", "smsCode"), true);
            case "sendcode": {
                String mobile = first(p, "mobile", "phone");
                if (mobile == null) return error("TOAST", "missing parameter: phone");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                // The real backend sends an SMS; the stand-in prints the code where its operator sees it.
                System.out.println("validate code for " + mobile + ": " + code);
                JsonObject rt = new JsonObject();
                rt.addProperty("mobile", mobile);
                return ok(rt);
            }
            case "once": { // the education platform's user (by mobile) gets a one-time ticket
                JsonObject u = null;
                for (JsonObject it : coll("users")) if (!empty(p.get("mobile")) && p.get("mobile").equals(str(it.get("mobile")))) u = it;
                if (u == null) return error("TOAST", "no such user");
                String once = UUID.randomUUID().toString().replace("-", "");
                onceTickets.put(once, str(u.get("uid")));
                JsonObject rt = new JsonObject();
                rt.addProperty("once_ticket", once);
                return ok(rt);
            }
            case "redeem": { // the one-time ticket is exchanged, once, for uid and ticket
                String uid = onceTickets.remove(p.getOrDefault("once_ticket", ""));
                if (uid == null) return error("TOAST", "invalid once_ticket");
                JsonObject rt = new JsonObject();
                rt.addProperty("uid", uid);
                rt.addProperty("ticket", newTicket(uid));
                return ok(rt);
            }
            case "logout": {
                tickets.values().removeIf(uid -> uid.equals(p.get("uid")));
                JsonObject rt = new JsonObject();
                rt.addProperty("uid", p.get("uid"));
                rt.addProperty("resultStatus", "1");
                return ok(rt);
            }
            case "openid": {
                JsonObject u = null;
                for (JsonObject it : coll("users")) if (!empty(p.get("openId")) && p.get("openId").equals(str(it.get("openId")))) u = it;
                if (u != null) return ok(loginResult(u, newTicket(str(u.get("uid")))));
                JsonObject rt = new JsonObject();
                rt.addProperty("resultStatus", "0");
                return ok(rt);
            }
            case "auto": {
                JsonObject u = user(p.get("uid"));
                String ticket = p.get("ticket");
                boolean valid = u != null && (empty(ticket) || p.get("uid").equals(tickets.get(ticket)));
                JsonObject rt = new JsonObject();
                rt.addProperty("resultStatus", valid ? "1" : "0");
                if (valid) {
                    rt.addProperty("uid", p.get("uid"));
                    rt.addProperty("ticket", newTicket(p.get("uid")));
                }
                return ok(rt);
            }
            case "user": {
                JsonObject u = p.containsKey("uid") ? user(p.get("uid")) : visitor();
                return u == null ? error("TOAST", "no such user") : ok(loginResult(u, null));
            }
            case "upload": {
                if (upload.isEmpty()) return error("TOAST", "missing file");
                JsonObject dto = new JsonObject();
                for (Map.Entry<String, byte[]> e : upload.entrySet()) {
                    String id = UUID.randomUUID().toString().replace("-", "");
                    files.put(id, e.getValue());
                    JsonObject meta = new JsonObject();
                    meta.addProperty("id", id);
                    meta.addProperty("name", p.get(e.getKey()));
                    meta.addProperty("path", base + "/files/" + id);
                    meta.addProperty("size", e.getValue().length);
                    meta.addProperty("code", "0");
                    meta.addProperty("message", "");
                    coll(r.coll).add(0, meta);
                    dto = meta.deepCopy();
                }
                JsonObject rt = new JsonObject();
                rt.add("oSSFileDto", dto);
                rt.add("cutVideoId", dto.get("id")); // a video upload's answer names the stored video so
                return ok(rt);
            }
            case "ocr": {
                // The business-card reader: the uploaded image that imageUrl names, read by Debian's tesseract;
                // name, mobile and e-mail are taken from its text, under the labels the app matches.
                String url = p.get("imageUrl");
                byte[] img = files.get(url.substring(url.lastIndexOf('/') + 1));
                if (img == null) return error("TOAST", "no such image: " + url);
                String text;
                try {
                    text = ocr(img);
                } catch (java.io.IOException | InterruptedException e) {
                    return error("TOAST", "ocr failed: " + e.getMessage());
                }
                JsonArray infos = new JsonArray();
                String name = null, mobile = null, email = null;
                for (String line : text.split("\\R")) {
                    String t = line.trim();
                    java.util.regex.Matcher m;
                    if (email == null && t.contains("@") && (m = java.util.regex.Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+").matcher(t.replaceAll("\\s", ""))).find()) email = m.group();
                    else if (mobile == null && (m = java.util.regex.Pattern.compile("\\+?\\d[\\d -]{5,}\\d").matcher(t)).find()) mobile = m.group().replaceAll("[ -]", "");
                    else if (name == null && t.matches("[\\p{L} .'-]{2,40}")) name = t;
                }
                String[][] found = {{"姓名", name}, {"手机", mobile}, {"邮箱", email}};
                for (String[] f2 : found) {
                    if (f2[1] == null) continue;
                    JsonObject info = new JsonObject();
                    info.addProperty("name", f2[0]);
                    info.addProperty("value", f2[1]);
                    infos.add(info);
                }
                JsonObject rt = new JsonObject();
                rt.add("businessCardInfos", infos);
                return ok(rt);
            }
            default:
                return error("ERROR", "unknown operation " + r.op);
        }
    }

    /** The text of an image as the tesseract command reads it. */
    private static String ocr(byte[] img) throws java.io.IOException, InterruptedException {
        java.io.File f = java.io.File.createTempFile("card", ".img");
        try {
            java.nio.file.Files.write(f.toPath(), img);
            ProcessBuilder pb = new ProcessBuilder("tesseract", f.getPath(), "stdout").redirectError(ProcessBuilder.Redirect.INHERIT);
            pb.environment().put("OMP_THREAD_LIMIT", "1"); // its OpenMP threads take minutes on a busy machine
            Process proc = pb.start();
            String text = new String(Backend.readAll(proc.getInputStream()), java.nio.charset.StandardCharsets.UTF_8);
            if (proc.waitFor() != 0) throw new java.io.IOException("tesseract exit " + proc.exitValue());
            return text;
        } finally {
            f.delete();
        }
    }

    // ---- sign-in

    private JsonObject login(String account, String secret, boolean byCode) {
        if (empty(account) || empty(secret)) return error("TOAST", "missing account or " + (byCode ? "validate code" : "password"));
        JsonObject u = null;
        for (JsonObject it : coll("users")) {
            if (account.equals(str(it.get("mobile"))) || account.equals(str(it.get("account")))) u = it;
        }
        boolean good = u != null && (byCode ? secret.equals(codes.get(account)) : secret.equals(str(u.get("password"))));
        if (!good) return error("TOAST", byCode ? "wrong validate code" : "wrong account or password");
        if (byCode) codes.remove(account);
        return ok(loginResult(u, newTicket(str(u.get("uid")))));
    }

    /** LoginResult: uid, ticket, resultStatus and user. */
    private JsonObject loginResult(JsonObject u, String ticket) {
        JsonObject user = u.deepCopy();
        user.remove("password");
        JsonObject rt = new JsonObject();
        rt.add("uid", u.get("uid"));
        rt.addProperty("resultStatus", "1");
        if (ticket != null) rt.addProperty("ticket", ticket);
        rt.add("user", user);
        return rt;
    }

    private String newTicket(String uid) {
        String t = UUID.randomUUID().toString();
        tickets.put(t, uid);
        return t;
    }

    private JsonObject user(String uid) {
        for (JsonObject it : coll("users")) if (uid != null && uid.equals(str(it.get("uid")))) return it;
        return null;
    }

    private JsonObject visitor() {
        for (JsonObject it : coll("users")) if (truthy(it.get("visitor"))) return it;
        return null;
    }

    // ---- matching

    private List<JsonObject> filter(Routes.Route r, Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        String[] alt = r.opt("alt", "").split(">"); // alt=p>coll: without parameter p, the items of coll
        for (JsonObject it : coll(alt.length == 2 && empty(p.get(alt[0])) ? alt[1] : r.coll)) {
            if (r.opt.containsKey("member")) { // member=listField>field: 1 on a copy of the item whose list holds the signed-in uid, else 0 (before is=)
                String[] lf = r.opt.get("member").split(">");
                it = it.deepCopy();
                it.addProperty(lf[1], it.has(lf[0]) && it.getAsJsonArray(lf[0]).contains(new JsonPrimitive(String.valueOf(lastUid))) ? 1 : 0);
            }
            if (matches(it, r, p)) out.add(it);
        }
        return out;
    }

    private boolean matches(JsonObject it, Routes.Route r, Map<String, String> p) {
        for (String s : r.opt("is", "").split(",")) {
            if (!s.isEmpty() && !s.substring(s.indexOf(':') + 1).equals(str(it.get(s.substring(0, s.indexOf(':')))))) return false;
        }
        for (String s : r.opt("by", "").split(",")) {
            if (s.isEmpty()) continue;
            String[] pf = s.split(">");
            String v = p.get(pf[0]), field = pf[pf.length - 1];
            if (empty(v) || v.equals("-1") || v.equals(r.opt("none", "-1")) || !it.has(field)) continue;
            boolean any = false;
            for (String one : v.replaceAll("[\\[\\]\"]", "").split(",")) any |= one.trim().equals(str(it.get(field)));
            if (!any) return false;
        }
        String q = r.opt("q", "");
        if (!q.isEmpty()) {
            String[] pf = q.split(">");
            String v = p.get(pf[0]);
            if (!empty(v)) {
                boolean any = false;
                for (String field : pf[1].split("\\|")) any |= str(it.get(field)).toLowerCase().contains(v.toLowerCase());
                if (!any) return false;
            }
        }
        return true;
    }

    private JsonObject find(Routes.Route r, Map<String, String> p) {
        String[] pf = r.opt("key", "id").split(">");
        String v = p.get(pf[0]);
        if (r.opt.containsKey("via")) { // the key value is a field of the signed-in user's record
            JsonObject u = user(p.get("uid"));
            pf = r.opt.get("via").split(">");
            v = u == null ? null : str(u.get(pf[0]));
        }
        for (JsonObject it : coll(r.coll)) if (v != null && v.equals(str(it.get(pf[pf.length - 1]))) && matches(it, r, p)) return it;
        return null;
    }

    /** The class tool record of the vote row, if any. */
    private JsonObject tool(JsonObject vote) {
        for (JsonObject o : coll("classToolRecords")) if (o.get("dataObject") instanceof JsonObject && str(o.getAsJsonObject("dataObject").get("voteId")).equals(str(vote.get("voteId")))) return o;
        return null;
    }

    /**
     * vote=field (all/page/get): a copy of the item whose field (1: the item itself) is the vote that its voteId names as the uid
     * sees it, from the voteRecords of chat/vote/doVote: each option's voteCount, voteCountPercent and userChecked, its voters
     * (list), the members of the vote's group who have not voted (records, and their number), canVote false once the uid has voted
     * and for the vote's creator.
     */
    private JsonObject voted(String field, JsonObject item, String uid) {
        JsonObject it = item.deepCopy(), vote = null;
        JsonElement at = field.equals("1") ? it : it.get(field);
        if (!(at instanceof JsonObject)) return it;
        for (JsonObject o : coll("votes")) if (str(o.get("voteId")).equals(str(at.getAsJsonObject().get("voteId")))) vote = o.deepCopy();
        if (vote == null) return it;
        List<JsonObject> recs = new ArrayList<>();
        boolean mine = String.valueOf(uid).equals(str(vote.get("uid")));
        for (JsonObject o : coll("voteRecords")) if (str(o.get("voteId")).equals(str(vote.get("voteId")))) {
            recs.add(o);
            mine |= String.valueOf(uid).equals(str(o.get("uid")));
        }
        JsonArray list = new JsonArray(), records = new JsonArray();
        int total = 0;
        for (JsonElement e : vote.getAsJsonArray("options")) {
            JsonObject opt = e.getAsJsonObject(), one = new JsonObject();
            JsonArray voters = new JsonArray();
            for (JsonObject rec : recs) if (java.util.Arrays.asList(str(rec.get("optionIds")).split(",")).contains(str(opt.get("id")))) {
                JsonObject voter = new JsonObject();
                voter.add("user", person(str(rec.get("uid"))));
                voters.add(voter);
                if (String.valueOf(uid).equals(str(rec.get("uid")))) opt.addProperty("userChecked", true);
            }
            opt.addProperty("voteCount", voters.size());
            total += voters.size();
            one.add("title", opt.get("title"));
            one.add("voters", voters);
            list.add(one);
        }
        for (JsonElement e : vote.getAsJsonArray("options")) {
            JsonObject opt = e.getAsJsonObject();
            opt.addProperty("voteCountPercent", total == 0 ? 0 : Math.round(100f * opt.get("voteCount").getAsInt() / total));
        }
        for (JsonObject m : coll("groupMembers")) if (str(m.get("groupId")).equals(str(vote.get("groupId")))) {
            boolean in = false;
            for (JsonObject rec : recs) in |= str(rec.get("uid")).equals(str(m.get("uid")));
            if (!in) records.add(person(str(m.get("uid"))));
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("unvoteCount", records.size());
        vote.add("groupVoteStatOpenDto", stat);
        vote.addProperty("canVote", truthy(vote.get("canVote")) && !mine);
        vote.add("list", list);
        vote.add("records", records);
        if (at == it) return vote;
        it.add(field, vote);
        return it;
    }

    /** A user as a voter: name and portrait. */
    private JsonObject person(String uid) {
        JsonObject u = user(uid), o = new JsonObject();
        if (u != null) {
            o.add("name", u.get("name"));
            o.add("portrait", u.get("avatar"));
        }
        return o;
    }

    private JsonObject with(Routes.Route r, JsonObject rt) {
        JsonObject extra = r.opt.containsKey("with") ? objects.getAsJsonObject(r.opt.get("with")) : null;
        if (extra != null) for (Map.Entry<String, JsonElement> e : extra.entrySet()) rt.add(e.getKey(), e.getValue().deepCopy());
        return rt;
    }

    /** The set= values of the route, written into the item. */
    private static void fixed(Routes.Route r, JsonObject it) {
        for (String s : r.opt("set", "").split(",")) {
            if (s.endsWith(":[]")) it.add(s.substring(0, s.indexOf(':')), new JsonArray()); // an empty list
            else if (!s.isEmpty()) assign(it, s.substring(0, s.indexOf(':')), s.substring(s.indexOf(':') + 1));
        }
    }

    /** With name=p>field:object the item's field is the entry of data.json object that parameter p names. */
    private void named(Routes.Route r, Map<String, String> p, JsonObject it) {
        String[] n = r.opt("name", "").split("[>:]");
        JsonObject names = n.length == 3 ? objects.getAsJsonObject(n[2]) : null;
        if (names != null && p.get(n[0]) != null && names.has(p.get(n[0]))) it.add(n[1], names.get(p.get(n[0])).deepCopy());
    }

    /** Writes a parameter into an item, keeping the type of a number or boolean that is already there. */
    private static void assign(JsonObject it, String field, String v) {
        JsonElement old = it.get(field);
        if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber() && v.matches("-?\\d+")) {
            it.addProperty(field, Long.parseLong(v));
        } else if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isBoolean()) {
            it.addProperty(field, v.equals("true") || v.equals("1"));
        } else {
            it.addProperty(field, v);
        }
    }

    /** With flat=1 only the plain values stay (the app reads the reply as a Map<String, String>). */
    private static JsonObject flat(Routes.Route r, JsonObject rt) {
        if (!r.opt.containsKey("flat")) return rt;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : rt.entrySet()) if (e.getValue().isJsonPrimitive()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /** With out=name a write replies {name: the item's numeric id} (a Map<String, Int> on the app's side). */
    private static JsonObject idOut(Routes.Route r, JsonObject it) {
        if (!r.opt.containsKey("out")) return it;
        JsonObject o = new JsonObject();
        if (r.opt("outType", "").equals("text")) o.add(r.opt.get("out"), it.get("id"));
        else o.addProperty(r.opt.get("out"), Long.parseLong(str(it.get("id"))));
        return o;
    }

        /** With text=name the reply becomes {name: the reply as JSON text} (a Map<String, String> on the app's side). */
    private static JsonObject text(Routes.Route r, JsonObject rt) {
        if (!r.opt.containsKey("text")) return rt;
        JsonObject o = new JsonObject();
        o.addProperty(r.opt.get("text"), rt.toString());
        return o;
    }

    /** Puts value at a dotted path inside root ("a[]" makes a one-element array); returns the object that holds it. */
    private static JsonObject put(JsonObject root, String path, JsonElement value) {
        String[] parts = path.split("\\.");
        JsonObject o = root;
        for (int i = 0; i < parts.length - 1; i++) {
            JsonObject next = new JsonObject();
            if (parts[i].endsWith("[]")) {
                JsonArray one = new JsonArray();
                one.add(next);
                o.add(parts[i].substring(0, parts[i].length() - 2), one);
            } else {
                o.add(parts[i], next);
            }
            o = next;
        }
        String last = parts[parts.length - 1];
        if (last.endsWith("[]")) { // the value as the one element of an array
            JsonArray one = new JsonArray();
            one.add(value);
            o.add(last.substring(0, last.length() - 2), one);
        } else {
            o.add(last, value);
        }
        return o;
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean truthy(JsonElement e) {
        String s = str(e);
        return s.equals("true") || s.equals("1");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String first(Map<String, String> p, String... names) {
        for (String n : names) if (!empty(p.get(n))) return p.get(n);
        return null;
    }

    private static int firstInt(Map<String, String> p, int def, String... names) {
        for (String n : names) {
            try {
                if (!empty(p.get(n))) return (int) Math.min(Integer.MAX_VALUE, Long.parseLong(p.get(n).trim()));
            } catch (NumberFormatException ignored) {
                // not a number: try the next name
            }
        }
        return def;
    }
}
