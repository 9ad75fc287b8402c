/*
 * Stand-in for the school's REST backend (the ".../app" host EnvConfig.initEnv() names), the H5 host
 * (GET /h5/ serves the bundled page) and the update package host (GET /app.apk). An in-memory store
 * seeded from stubs/server/seed.json; every call but sign-in and the upgrade check needs a token
 * from sign-in in the X-Access-Token header, else the reply's code is 502. Binds 127.0.0.1 only.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    public static final String SEED = "stubs/server/seed.json";
    public static final String H5_PAGE = "src/main/assets/dist/index.html";
    private static final Gson GSON = new Gson();
    private static final Set<String> OPEN = Set.of("StudentUser/login", "app/upgrade");
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
            MIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"), SEC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
            DOT = DateTimeFormatter.ofPattern("yyyy.MM.dd"), HM = DateTimeFormatter.ofPattern("HH:mm");

    interface Handler { JsonElement run(JsonObject p) throws Exception; }

    static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final List<String> calls = new ArrayList<>();
    private final byte[] apk = new byte[64 * 1024];
    private JsonObject db;
    private String okMsg;
    private int nextId;

    private BackendServer(int port) throws IOException {
        // The update package is 64 KB of bytes fixed by Random seed 7, with only the first two set
        // to PK. Each run serves the same bytes, but unlike a real update host they are not an
        // installable package.
        new Random(7).nextBytes(apk);
        apk[0] = 'P'; apk[1] = 'K';
        reset();
        routes();
        // Binds the loopback address only, so unlike a remote backend it answers just on this
        // machine. Port 0 takes a free port, which port() and baseUrl() then report.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; }));
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("Backend stand-in listening on " + s.baseUrl());
    }

    // ---- state that tests read or set ----

    /** Drops every change, signed-in token and logged call and reloads the seed file. */
    public synchronized void reset() {
        try {
            db = JsonParser.parseString(Files.readString(new File(SEED).toPath())).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        tokens.clear();
        calls.clear();
        // Ids handed out after each reset start again at 9000, so share ids and short-link keys
        // repeat from run to run.
        nextId = 9000;
        // Seed times are offsets from the moment of reset, not fixed dates, so a class seeded to
        // end later stays upcoming however late the tests run. For example, month 1 with date 31
        // lands on the last day of next month when that month has only 30 days. When min is
        // present it wins over date and time.
        LocalDateTime t0 = LocalDateTime.now().withNano(0);
        for (JsonObject l : list("lives")) {
            JsonObject c = find("classes", n(l, "classId"), "no class " + n(l, "classId"));
            l.addProperty("teacherId", n(c, "teacherId"));
            l.addProperty("assistantId", n(c, "assistantId"));
            YearMonth ym = YearMonth.from(t0).plusMonths(n(l, "month"));
            LocalDate d = l.has("date") ? ym.atDay(Math.min(n(l, "date"), ym.lengthOfMonth())) : t0.toLocalDate().plusDays(n(l, "day"));
            LocalDateTime b = l.has("min") ? t0.plusMinutes(n(l, "min")) : d.atTime(LocalTime.parse(str(l, "time")));
            l.addProperty("begin", ms(b));
            l.addProperty("end", ms(b.plusMinutes(n(l, "len"))));
            for (String k : new String[]{"min", "day", "month", "date", "time"}) l.remove(k);
        }
        days(db, t0);
    }

    public synchronized String password(String loginId) {
        return str(st(), "loginId").equals(loginId) ? str(st(), "password") : null;
    }

    /** Course/lesson id, or history row id (1000 + liveId). */
    public synchronized boolean isFavorite(int troveId) { return fav(troveId) != null; }

    public synchronized boolean isRead(int messageId) { return n(find("messages", messageId, ""), "status") == 1; }

    public synchronized int unreadCount() { return (int) list("messages").stream().filter(m -> n(m, "status") != 1).count(); }

    public synchronized int points() { return list("points").stream().mapToInt(x -> n(x, "num")).sum(); }

    /** Texts sent through frameUser/userFeedback. */
    public synchronized List<String> userFeedback() { return list("feedback").stream().map(x -> str(x, "msg")).collect(Collectors.toList()); }

    /** Teacher evaluations {liveId, teacherId, teacherType, level, content, at}. */
    public synchronized JsonArray evaluations() { return db.getAsJsonArray("evaluations").deepCopy(); }

    /** Replay progress reports {historyId, viewDuration, at}. */
    public synchronized JsonArray historyRecords() { return db.getAsJsonArray("history").deepCopy(); }

    /** A homework as stored, with myAnswer/doneAt once submitted and isLook. */
    public synchronized JsonObject homework(int workId) { return find("homework", workId, "").deepCopy(); }

    /** A course or lesson as stored (isComplete, viewAt, viewNum). */
    public synchronized JsonObject course(int id) { return find("courses", id, "").deepCopy(); }

    /** "METHOD /path" of every request, in order. */
    public synchronized List<String> calls() { return new ArrayList<>(calls); }

    /** Version data app/upgrade decides from: below minimum forces, below latest reminds. */
    public synchronized void setVersion(String appId, int latest, int minimum, String tips) {
        JsonObject a = db.getAsJsonObject("apps").getAsJsonObject(appId);
        a.addProperty("latest", latest); a.addProperty("minimum", minimum); a.addProperty("tips", tips);
    }

    /** Every issued token stops being valid (the next call answers 502). */
    public synchronized void expireTokens() { tokens.clear(); }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            synchronized (this) { calls.add(ex.getRequestMethod() + " " + path); }
            if (path.equals("/app.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.startsWith("/h5")) {
                File page = new File(H5_PAGE);
                if (page.isFile()) send(ex, 200, "text/html;charset=utf-8", Files.readAllBytes(page.toPath()));
                else send(ex, 404, "text/plain", "no bundled page".getBytes(UTF_8));
            } else {
                String route = path.startsWith("/app/") ? path.substring(5) : "";
                Handler h = routes.get(route);
                JsonObject r;
                if (h == null) r = reply(404, "接口不存在", null);
                else synchronized (this) {
                    // Tokens live only in memory, and reset() and expireTokens() empty them. A
                    // missing header becomes the text null, which is never an issued token, so
                    // such a call also gets code 502 inside an HTTP 200 reply.
                    if (!OPEN.contains(route) && !tokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("X-Access-Token"))))
                        r = reply(502, "登录已失效，请重新登录", null);
                    else r = call(h, ex.getRequestURI().getRawQuery(), body);
                }
                // Every known route answers HTTP 200, failures included, with the outcome only in
                // the JSON code. Unknown routes, and paths outside /app/, /h5 and /app.apk, answer
                // 404.
                send(ex, h == null ? 404 : 200, "application/json;charset=utf-8", GSON.toJson(r).getBytes(UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject call(Handler h, String query, String body) {
        okMsg = "操作成功";
        try {
            JsonElement data = h.run(params(query, body));
            return reply(0, okMsg, data);
        } catch (Fail f) {
            return reply(500, f.getMessage(), null);
        } catch (Exception e) {
            return reply(500, "参数错误", null);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject r = obj("code", code, "msg", msg, "message", msg, "success", code == 0, "timestamp", System.currentTimeMillis());
        if (data != null) r.add("data", data);
        return r;
    }

    /** Query string, then a JSON object body or a form body, merged into one object. */
    private static JsonObject params(String query, String body) {
        JsonObject p = new JsonObject();
        form(query, p);
        String b = body.trim();
        if (b.startsWith("{")) JsonParser.parseString(b).getAsJsonObject().entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
        else form(b, p);
        return p;
    }

    private static void form(String s, JsonObject p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.addProperty(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    // ---- endpoints ----

    private void on(String route, Handler h) { routes.put(route, h); }

    private void routes() {
        on("StudentUser/login", p -> {
            if (!s(p, "loginId").equals(str(st(), "loginId")) || !s(p, "password").equals(str(st(), "password")))
                throw new Fail("账号或密码错误");
            // Tokens are random 32-hex-digit strings that never lapse on their own; only
            // expireTokens() or reset() ends them.
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            JsonObject user = st().deepCopy();
            user.remove("password");
            okMsg = "登录成功";
            return obj("token", token, "userInfo", user);
        });
        on("StudentUser/updatePWD", p -> {
            if (!s(p, "oldPassword").equals(str(st(), "password"))) throw new Fail("原密码错误");
            if (s(p, "newPassword").isEmpty()) throw new Fail("新密码不能为空");
            st().addProperty("password", s(p, "newPassword"));
            st().addProperty("editPassWord", false);
            okMsg = "密码修改成功";
            return null;
        });
        on("app/upgrade", p -> {
            JsonObject a = db.getAsJsonObject("apps").getAsJsonObject(s(p, "appId"));
            if (a == null) throw new Fail("应用不存在");
            int have = i(p, "versionCode", n(a, "current"));
            int kind = have < n(a, "minimum") ? 2 : have < n(a, "latest") ? 1 : 0;
            return obj("upgrade", kind > 0, "label", kind == 2, "tips", str(a, "tips"), "versionCode", n(a, "latest"),
                    "url", baseUrl() + "/app.apk");
        });

        // messages, sign-in for points
        on("student/index/pageNews", p -> {
            JsonArray out = new JsonArray();
            for (int t = 1; t <= 5; t++) {
                int type = t;
                List<JsonObject> ms = sorted(list("messages").stream().filter(m -> n(m, "type") == type), "at", true);
                out.add(obj("messageType", type, "unreadNum", ms.stream().filter(m -> n(m, "status") != 1).count(),
                        "list", arr(ms.stream().map(this::message))));
            }
            return out;
        });
        on("student/index/readNews", p -> {
            int c = 0;
            for (JsonElement e : p.getAsJsonArray("list")) {
                JsonObject m = find("messages", e.getAsInt(), null);
                if (m != null && n(m, "status") != 1) { m.addProperty("status", 1); c++; }
            }
            okMsg = "成功";
            return new JsonPrimitive(c);
        });
        on("student/message/oneClickRead", p -> {
            int type = i(p, "type", 0);
            if (type < 1 || type > 5) throw new Fail("消息类型错误");
            list("messages").stream().filter(m -> n(m, "type") == type).forEach(m -> m.addProperty("status", 1));
            return null;
        });

        // personal centre
        on("student/center/queryMessageAndIntegral", p -> obj("messageCount", unreadCount(), "integralCount", points()));
        on("student/center/classDeatils", p -> page(list("classes").stream().map(c -> {
            List<JsonObject> ls = list("lives").stream().filter(l -> n(l, "classId") == n(c, "id") && n(l, "hideStatus") == 0).collect(Collectors.toList());
            return obj("classId", n(c, "id"), "className", str(c, "className"), "teacherName", teacher(n(c, "teacherId")),
                    "assistant", teacher(n(c, "assistantId")), "studentCount", c.getAsJsonArray("members").size() + 1,
                    "liveCount", ls.size(), "finishedCount", ls.stream().filter(this::ended).count());
        }), p));
        on("student/center/collectionDeatils", p -> page(sorted(list("favorites").stream(), "at", true).stream().map(f -> {
            int id = n(f, "troveId");
            JsonObject l = n(f, "type") == 3 ? histLive(id) : null, c = l == null ? find("courses", id, null) : null;
            return obj("troveId", id, "type", n(f, "type"), "createTime", time(f, "at", MIN),
                    "name", l != null ? str(l, "className") : c != null ? str(c, "name") : "",
                    "teacherName", l != null ? teacher(n(l, "teacherId")) : null, "dates", l != null ? dates(l) : null,
                    "recordId", c != null ? c.get("recordId") : null);
        }), p));
        on("student/center/weeklyReport", p -> {
            JsonArray out = new JsonArray();
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
            for (int w = 0; w < n(db, "weeks"); w++) out.add(week(monday.minusWeeks(w), false));
            return out;
        });
        on("student/center/weeklyReportDetail", p -> {
            LocalDate d;
            try { d = LocalDate.parse(s(p, "week"), DAY); } catch (Exception e) { throw new Fail("周报不存在"); }
            return week(d.with(DayOfWeek.MONDAY), true);
        });

        // homework
        on("student/homework/belongClassList", p -> arr(list("classes").stream().map(c -> {
            List<JsonObject> hs = list("homework").stream().filter(h -> n(h, "classId") == n(c, "id")).collect(Collectors.toList());
            return obj("classId", n(c, "id"), "className", str(c, "className"), "teacherName", teacher(n(c, "teacherId")),
                    "homeworkCount", hs.size(), "unfinishedCount", hs.stream().filter(h -> !h.has("doneAt")).count());
        })));
        on("student/homework/completedList", p -> {
            String cls = s(p, "classId"), done = s(p, "isCompleted");
            return page(sorted(list("homework").stream()
                    .filter(h -> cls.isEmpty() || cls.equals(String.valueOf(n(h, "classId"))))
                    .filter(h -> done.isEmpty() || done.equals(h.has("doneAt") ? "1" : "0")), "deadlineAt", true)
                    .stream().map(this::homeworkRow), p).get("list");
        });
        on("student/homework/homeworkDetail", p -> {
            JsonArray a = new JsonArray();
            a.add(homeworkRow(work(p)));
            return a;
        });
        on("student/homework/doHomework", p -> {
            JsonObject h = work(p);
            if (h.has("doneAt")) throw new Fail("作业已提交");
            return submit(h, p);
        });
        on("student/homework/modifyHomework", p -> {
            JsonObject h = work(p);
            if (!h.has("doneAt")) throw new Fail("作业尚未提交");
            return submit(h, p);
        });
        on("student/homework/lookAnswer", p -> {
            JsonObject h = work(p);
            if (!h.has("doneAt")) throw new Fail("提交作业后才能查看解析");
            JsonObject o = homeworkRow(h);
            o.add("answer", h.get("answer"));
            return o;
        });

        // classroom
        on("student/classroom/liveRoomList", p -> {
            long now = System.currentTimeMillis();
            if (i(p, "isHistory", 0) != 1)
                return page(sorted(list("lives").stream().filter(l -> l(l, "end") > now), "begin", false).stream().map(this::liveRow), p);
            LocalDate[] r = range(p);
            return page(sorted(list("lives").stream().filter(this::ended).filter(l -> {
                LocalDate d = lt(l(l, "begin")).toLocalDate();
                return !d.isBefore(r[0]) && !d.isAfter(r[1]);
            }), "begin", true).stream().map(this::historyRow), p);
        });
        on("student/classroom/viewClassTable", p -> {
            int m = i(p, "month", 0);
            if (m < 0 || m > 2) throw new Fail("月份参数错误");
            YearMonth ym = YearMonth.now().plusMonths(m == 1 ? -1 : m == 2 ? 1 : 0);
            Map<String, JsonArray> days = new TreeMap<>();
            sorted(list("lives").stream().filter(l -> n(l, "hideStatus") == 0 && YearMonth.from(lt(l(l, "begin"))).equals(ym)), "begin", false)
                    .forEach(l -> {
                        String day = time(l, "begin", DOT);
                        days.computeIfAbsent(day, k -> new JsonArray()).add(obj("dates", day, "startTime", time(l, "begin", HM),
                                "endTime", time(l, "end", HM), "courseName", str(l, "className"), "liveType", n(l, "liveType"),
                                "isHistory", ended(l) ? 1 : 0, "isOnline", n(l, "isOnline")));
                    });
            JsonArray out = new JsonArray();
            days.forEach((d, l) -> out.add(obj("courseDate", d, "list", l)));
            return out;
        });
        on("teacher/classroom/classStudentList", p -> {
            JsonObject l = find("lives", i(p, "liveId", 0), "课堂不存在");
            JsonObject c = find("classes", n(l, "classId"), "班级不存在");
            JsonArray out = new JsonArray();
            out.add(obj("studentId", n(st(), "id"), "studentName", str(st(), "studentName")));
            c.getAsJsonArray("members").forEach(e -> out.add(obj("studentId", n(e.getAsJsonObject(), "id"), "studentName", str(e.getAsJsonObject(), "name"))));
            return out;
        });
        on("student/classroom/getFeeFavById", p -> {
            int id = i(p, "id", 0);
            JsonObject l = histLive(id);
            if (l == null) throw new Fail("课堂记录不存在");
            return obj("favorite", fav(id) != null ? 1 : 0, "feedback", evaluated(n(l, "id")) ? 1 : 0,
                    "teacherId", n(l, "teacherId"), "teacherName", teacher(n(l, "teacherId")),
                    "assistantId", n(l, "assistantId"), "assistant", teacher(n(l, "assistantId")));
        });
        on("student/classroom/addFeedBack", p -> {
            JsonObject l = find("lives", i(p, "liveId", 0), "课堂不存在");
            if (!ended(l)) throw new Fail("下课后才能评价");
            int tid = i(p, "teacherId", 0), level = i(p, "level", 0);
            int type = tid == n(l, "teacherId") ? 0 : tid != 0 && tid == n(l, "assistantId") ? 1 : -1;
            if (type < 0) throw new Fail("老师不存在");
            if (level < 1 || level > 5) throw new Fail("请选择评分");
            JsonArray ev = db.getAsJsonArray("evaluations");
            list("evaluations").stream().filter(e -> n(e, "liveId") == n(l, "id") && n(e, "teacherType") == type).forEach(ev::remove);
            ev.add(obj("liveId", n(l, "id"), "teacherId", tid, "teacherType", type, "level", level, "content", s(p, "content"),
                    "at", System.currentTimeMillis()));
            okMsg = "评价成功";
            return new JsonPrimitive(true);
        });
        on("student/classroom/viewFeedBack", p -> {
            int liveId = i(p, "liveId", 0);
            return arr(list("evaluations").stream().filter(e -> n(e, "liveId") == liveId).map(e -> obj("teacherType", n(e, "teacherType"),
                    "teacherId", n(e, "teacherId"), "techerName", teacher(n(e, "teacherId")),
                    "content", str(e, "content"), "level", n(e, "level"), "createTime", time(e, "at", SEC))));
        });
        on("student/classroom/historyRecord", p -> {
            int id = i(p, "historyId", 0), secs = i(p, "viewDuration", 0);
            JsonObject l = histLive(id);
            if (l == null) throw new Fail("课堂记录不存在");
            db.getAsJsonArray("history").add(obj("historyId", id, "viewDuration", secs, "at", System.currentTimeMillis()));
            l.addProperty("viewDuration", Math.max(secs, n(l, "viewDuration")));
            return null;
        });

        // shop
        on("student/shopping/pageGoods", p -> {
            String type = s(p, "type");
            return page(list("goods").stream().filter(g -> type.isEmpty() || type.equals(String.valueOf(n(g, "type")))).map(this::goodsRow), p);
        });
        on("student/shopping/pageRecord", p -> page(sorted(list("exchanges").stream(), "at", true).stream().map(this::exchangeRow), p));

        // courses
        on("student/course/pageNew", p -> {
            String q = s(p, "require");
            return arr(sorted(list("courses").stream().filter(c -> n(c, "parent") == 0 && c.has("joinAt") && str(c, "name").contains(q)),
                    "joinAt", true).stream().map(this::courseRow));
        });
        on("student/course/pageRecent", p -> {
            String q = s(p, "require");
            return arr(list("courses").stream().filter(c -> n(c, "parent") == 0 && lastView(c) > 0 && str(c, "name").contains(q))
                    .sorted(Comparator.comparingLong(this::lastView).reversed()).map(this::courseRow));
        });
        on("student/course/favorite", p -> {
            int id = i(p, "troveId", -1);
            int type = histLive(id) != null ? 3 : find("courses", id, null) != null ? 0 : -1;
            if (type < 0) throw new Fail("收藏对象不存在");
            JsonObject f = fav(id);
            boolean want = p.has("favorite") ? p.get("favorite").getAsBoolean() : f == null;
            if (want && f == null) db.getAsJsonArray("favorites").add(obj("troveId", id, "type", type, "at", System.currentTimeMillis()));
            if (!want && f != null) db.getAsJsonArray("favorites").remove(f);
            okMsg = want ? "收藏成功" : "已取消收藏";
            return obj("favorite", want);
        });
        on("student/course/newStudentFine", p -> {
            if (s(p, "fineId").isEmpty())
                return arr(list("courses").stream().filter(c -> n(c, "type") == 2 && !c.has("viewAt")).map(this::courseRow));
            JsonObject c = find("courses", i(p, "fineId", 0), "课程不存在");
            c.addProperty("viewAt", System.currentTimeMillis());
            c.addProperty("viewNum", n(c, "viewNum") + 1);
            return courseRow(c);
        });

        // signatures, storage, sharing, feedback
        on("SDKRestful/getSDKSign", p -> {
            String app = s(p, "appType");
            if (app.equals("player")) {
                String rid = s(p, "recordId");
                if (rid.isEmpty() || list("courses").stream().noneMatch(c -> str(c, "recordId").equals(rid))) throw new Fail("课程资源不存在");
                return new JsonPrimitive(playerUrl(rid));
            }
            if (app.equals("liveclassSDK")) find("lives", i(p, "meetingId", 0), "课堂不存在");
            JsonObject q = p.deepCopy();
            q.remove("appType");
            return new JsonPrimitive(sign(q));
        });
        on("play/queryPlayInfo", p -> obj("recordId", s(p, "recordId"), "url", playerUrl(s(p, "recordId"))));
        on("stsOssFile/getPriSts", p -> {
            String id = String.valueOf(n(st(), "id"));
            return obj("accessKeyId", "STS.stand-in." + id, "accessKeySecret", md5("secret" + id), "stsToken", md5(UUID.randomUUID().toString()),
                    "bucket", "stand-in", "endPoint", baseUrl() + "/oss", "region", "local", "provider", "stand-in",
                    "expire", Instant.now().plusSeconds(3600).toString(), "uploadPath", "student/" + id + "/", "uploadPathForML", "ml/" + id + "/");
        });
        on("stsOssFile/getStsUrl", p -> {
            if (s(p, "fileName").isEmpty()) throw new Fail("文件名不能为空");
            long exp = System.currentTimeMillis() / 1000 + 1800;
            // The signature is MD5 of the file name plus the expiry second, and /oss is not served
            // here. The link has the shape of a signed URL but fetches nothing.
            return new JsonPrimitive(baseUrl() + "/oss/" + enc(s(p, "fileName")) + "?Expires=" + exp + "&Signature=" + md5(s(p, "fileName") + exp));
        });
        on("share/getShortUrl", p -> {
            if (s(p, "url").isEmpty()) throw new Fail("链接不能为空");
            // Keys are the shared counter written in base 36; for example, the first key after
            // reset is 9000, giving "6y0". No route here turns a key back into its URL.
            String key = Integer.toString(nextId++, 36);
            db.getAsJsonArray("shortUrls").add(obj("key", key, "url", s(p, "url")));
            return obj("key", key);
        });
        on("share/newShare", p -> {
            String id = String.valueOf(nextId++);
            db.getAsJsonArray("newShares").add(obj("shareId", id, "objId", i(p, "objId", 0), "type", i(p, "type", 0),
                    "title", s(p, "title"), "info", s(p, "info")));
            // The link points at the bundled H5 page under /h5/, which is the same file for every
            // shareId.
            return obj("shareId", id, "url", baseUrl() + "/h5/?shareId=" + id + "#/student/share");
        });
        on("frameUser/userFeedback", p -> {
            if (s(p, "msg").isEmpty()) throw new Fail("反馈内容不能为空");
            db.getAsJsonArray("feedback").add(obj("msg", s(p, "msg"), "at", System.currentTimeMillis()));
            okMsg = "感谢您的反馈";
            return null;
        });
        // The scene is the first 16 hex digits of MD5 of "bind" plus the student id, so it never
        // changes for that student. /wx/bind itself is not served here and answers 404.
        on("wx/getBindQrCode", p -> obj("url", baseUrl() + "/wx/bind?scene=" + md5("bind" + n(st(), "id")).substring(0, 16),
                "expireSeconds", 600));
    }

    // ---- rows the callers read ----

    private JsonObject message(JsonObject m) {
        return obj("id", n(m, "id"), "type", n(m, "type"), "status", n(m, "status"), "messageContent", str(m, "messageContent"),
                "createTime", time(m, "at", MIN), "createUserName", str(m, "createUserName"));
    }

    private JsonObject liveRow(JsonObject l) {
        long now = System.currentTimeMillis(), b = l(l, "begin");
        int toStart = (int) -Math.floorDiv(now - b, 60000L);
        return obj("liveId", n(l, "id"), "classId", n(l, "classId"), "className", str(l, "className"), "beginTimestamp", b,
                "endTimestamp", l(l, "end"), "teacherId", n(l, "teacherId"), "teacherName", teacher(n(l, "teacherId")),
                "hideStatus", n(l, "hideStatus"), "liveType", n(l, "liveType"), "isOnline", n(l, "isOnline"),
                "dayOfWeek", WEEK[lt(b).getDayOfWeek().getValue() - 1], "isHaveClass", b <= now ? 1 : 0,
                "time", toStart, "playTime", Math.abs(toStart));
    }

    private JsonObject historyRow(JsonObject l) {
        int id = 1000 + n(l, "id");
        return obj("id", id, "liveId", n(l, "id"), "className", str(l, "className"), "teacherId", n(l, "teacherId"),
                "teacherName", teacher(n(l, "teacherId")), "coverUrl", "", "dates", dates(l), "hideStatus", n(l, "hideStatus"),
                "favorite", fav(id) != null ? 1 : 0, "feedback", evaluated(n(l, "id")) ? 1 : 0, "viewDuration", n(l, "viewDuration"));
    }

    private JsonObject homeworkRow(JsonObject h) {
        boolean done = h.has("doneAt"), open = l(h, "deadlineAt") > System.currentTimeMillis();
        JsonObject c = find("classes", n(h, "classId"), "班级不存在");
        return obj("id", n(h, "id"), "classId", n(h, "classId"), "className", str(c, "className"), "title", str(h, "title"),
                "content", str(h, "content"), "type", n(h, "type"), "deadline", time(h, "deadlineAt", MIN),
                "isCompleted", done ? 1 : 0, "commitType", !done ? 1 : open ? 0 : 2, "isLook", n(h, "isLook"),
                "myAnswer", h.get("myAnswer"), "submitTime", done ? time(h, "doneAt", MIN) : null);
    }

    private JsonObject goodsRow(JsonObject g) {
        JsonObject info = obj("id", n(g, "id"), "type", n(g, "type"), "goodsName", str(g, "goodsName"), "price", n(g, "price"),
                "stock", n(g, "stock"), "description", str(g, "description"));
        JsonObject o = info.deepCopy();
        o.addProperty("coverPhoto", "");
        o.addProperty("status", n(g, "stock") == 0 ? 4 : 1);
        o.addProperty("soldNum", n(g, "soldNum"));
        if (g.has("stageName")) o.add("stageName", g.get("stageName"));
        o.addProperty("content", GSON.toJson(info));
        return o;
    }

    private JsonObject exchangeRow(JsonObject x) {
        JsonObject g = find("goods", n(x, "goodsId"), "商品不存在");
        return obj("id", n(x, "id"), "goodsId", n(g, "id"), "goodsName", str(g, "goodsName"), "goodsType", n(g, "type"),
                "price", n(g, "price"), "num", n(x, "num"), "integral", n(g, "price") * n(x, "num"), "createTime", time(x, "at", MIN));
    }

    private JsonObject courseRow(JsonObject c) {
        JsonObject o = obj("id", n(c, "id"), "recordId", c.get("recordId"), "name", str(c, "name"), "type", n(c, "type"),
                "teacherName", str(c, "teacherName"), "viewNum", n(c, "viewNum"));
        if (n(c, "type") == 1) {
            List<JsonObject> kids = list("courses").stream().filter(k -> n(k, "parent") == n(c, "id")).collect(Collectors.toList());
            int done = (int) kids.stream().filter(k -> n(k, "isComplete") == 1).count();
            o.addProperty("favoriteStatus", -1);
            o.addProperty("isComplete", done == kids.size() ? 1 : 0);
            o.addProperty("count", kids.size());
            o.addProperty("viewCount", done);
            o.addProperty("percentage", kids.isEmpty() ? 0 : done * 100 / kids.size());
            o.add("list", arr(kids.stream().map(this::courseRow)));
        } else {
            o.addProperty("favoriteStatus", fav(n(c, "id")) != null ? 1 : 0);
            o.addProperty("isComplete", n(c, "isComplete"));
            o.addProperty("count", 1);
            o.addProperty("viewCount", n(c, "isComplete"));
            o.addProperty("percentage", n(c, "isComplete") * 100);
        }
        return o;
    }

    private JsonObject week(LocalDate monday, boolean detail) {
        long from = ms(monday.atStartOfDay()), to = ms(monday.plusDays(7).atStartOfDay());
        Predicate<Long> in = t -> t >= from && t < to;
        List<JsonObject> ls = sorted(list("lives").stream().filter(l -> ended(l) && n(l, "hideStatus") == 0 && in.test(l(l, "begin"))), "begin", false);
        List<JsonObject> hs = list("homework").stream().filter(h -> h.has("doneAt") && in.test(l(h, "doneAt"))).collect(Collectors.toList());
        List<JsonObject> ps = list("points").stream().filter(x -> in.test(l(x, "at"))).collect(Collectors.toList());
        JsonObject o = obj("week", monday.format(DAY), "title", monday.format(DOT) + "-" + monday.plusDays(6).format(DOT),
                "classCount", ls.size(), "studyMinutes", ls.stream().mapToLong(l -> (l(l, "end") - l(l, "begin")) / 60000).sum(),
                "homeworkCount", hs.size(), "integral", ps.stream().mapToInt(x -> Math.max(0, n(x, "num"))).sum());
        if (detail) {
            o.add("classes", arr(ls.stream().map(l -> obj("className", str(l, "className"), "dates", dates(l), "teacherName", teacher(n(l, "teacherId"))))));
            o.add("homework", arr(hs.stream().map(h -> obj("title", str(h, "title"), "submitTime", time(h, "doneAt", MIN)))));
            o.add("points", arr(ps.stream().map(x -> obj("num", n(x, "num"), "remark", str(x, "remark"), "createTime", time(x, "at", MIN)))));
        }
        return o;
    }

    // ---- store helpers ----

    private JsonObject st() { return db.getAsJsonObject("student"); }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        db.getAsJsonArray(name).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** The object with that id; null when missing and notFound is null, else a failure with that text. */
    private JsonObject find(String name, int id, String notFound) {
        for (JsonObject o : list(name)) if (n(o, "id") == id) return o;
        if (notFound == null) return null;
        throw new Fail(notFound);
    }

    private JsonObject fav(int troveId) {
        return list("favorites").stream().filter(f -> n(f, "troveId") == troveId).findFirst().orElse(null);
    }

    /** The ended class behind a history row id (1000 + liveId). */
    private JsonObject histLive(int id) {
        JsonObject l = id > 1000 ? find("lives", id - 1000, null) : null;
        return l != null && ended(l) ? l : null;
    }

    private boolean ended(JsonObject l) { return l(l, "end") <= System.currentTimeMillis(); }

    private boolean evaluated(int liveId) { return list("evaluations").stream().anyMatch(e -> n(e, "liveId") == liveId); }

    private String teacher(int id) {
        JsonObject t = find("teachers", id, null);
        return t == null ? "" : str(t, "name");
    }

    private long lastView(JsonObject c) {
        return Math.max(l(c, "viewAt"), list("courses").stream().filter(k -> n(k, "parent") == n(c, "id")).mapToLong(k -> l(k, "viewAt")).max().orElse(0));
    }

    private JsonObject work(JsonObject p) {
        return find("homework", i(p, "workId", i(p, "id", i(p, "homeworkId", 0))), "作业不存在");
    }

    private JsonElement submit(JsonObject h, JsonObject p) {
        if (l(h, "deadlineAt") <= System.currentTimeMillis()) throw new Fail("已过提交截止时间");
        JsonElement answer = p.has("answer") ? p.get("answer") : p.has("answers") ? p.get("answers") : p.get("content");
        if (answer == null || answer.isJsonNull() || (answer.isJsonPrimitive() && answer.getAsString().isEmpty())) throw new Fail("答案不能为空");
        h.add("myAnswer", answer);
        h.addProperty("doneAt", System.currentTimeMillis());
        okMsg = "提交成功";
        return homeworkRow(h);
    }

    private LocalDate[] range(JsonObject p) {
        LocalDate today = LocalDate.now();
        switch (s(p, "timeType")) {
            case "1": return new LocalDate[]{today, today};
            case "2": return new LocalDate[]{today.minusDays(6), today};
            case "3": return new LocalDate[]{today.minusMonths(1), today};
            case "0":
                try {
                    return new LocalDate[]{LocalDate.parse(s(p, "startTime"), DAY), LocalDate.parse(s(p, "endTime"), DAY)};
                } catch (Exception e) {
                    throw new Fail("时间格式错误");
                }
            default: return new LocalDate[]{LocalDate.MIN, LocalDate.MAX};
        }
    }

    /** {list, total, pageNo, pageSize}; pageNo below 1 reads as 1. */
    private static JsonObject page(Stream<JsonObject> rows, JsonObject p) {
        List<JsonObject> all = rows.collect(Collectors.toList());
        int no = Math.max(1, i(p, "pageNo", 1)), size = Math.max(1, i(p, "pageSize", 10));
        return obj("list", arr(all.stream().skip((long) (no - 1) * size).limit(size)), "total", all.size(), "pageNo", no, "pageSize", size);
    }

    private static JsonObject page(List<JsonObject> rows, JsonObject p) { return page(rows.stream(), p); }

    private static List<JsonObject> sorted(Stream<JsonObject> s, String key, boolean newestFirst) {
        Comparator<JsonObject> c = Comparator.comparingLong(o -> l(o, key));
        return s.sorted(newestFirst ? c.reversed() : c).collect(Collectors.toList());
    }

    private String playerUrl(String recordId) { return baseUrl() + "/h5/?" + sign(obj("recordId", recordId)) + "#/player"; }

    /** Sorted query of the given fields plus appId, validBegin and validTime, signed with the seed's secret. */
    private String sign(JsonObject q) {
        JsonObject sdk = db.getAsJsonObject("sdk");
        TreeMap<String, String> m = new TreeMap<>();
        q.entrySet().forEach(e -> m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        m.put("appId", str(sdk, "appId"));
        m.put("validBegin", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("validTime", "1800");
        String query = m.entrySet().stream().map(e -> enc(e.getKey()) + "=" + enc(e.getValue())).collect(Collectors.joining("&"));
        return query + "&signature=" + md5(query + str(sdk, "secret"));
    }

    /** Turns every "day" / "xxxDay" offset of the seed into "at" / "xxxAt" epoch milliseconds. */
    private static void days(JsonElement e, LocalDateTime t0) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> days(x, t0));
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        for (String k : new ArrayList<>(o.keySet())) {
            if ((k.equals("day") || k.endsWith("Day")) && o.get(k).isJsonPrimitive()) {
                o.addProperty(k.equals("day") ? "at" : k.substring(0, k.length() - 3) + "At", ms(t0.plusDays(o.get(k).getAsInt())));
                o.remove(k);
            } else days(o.get(k), t0);
        }
    }

    // ---- small JSON and time helpers ----

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private static JsonArray arr(Stream<JsonObject> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    private static String s(JsonObject p, String... keys) {
        for (String k : keys) {
            JsonElement e = p.get(k);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return "";
    }

    private static int i(JsonObject p, String k, int def) {
        String v = s(p, k).trim();
        try {
            return v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("参数错误：" + k);
        }
    }

    private static int n(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0; }

    private static long l(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0L; }

    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    private static long ms(LocalDateTime t) { return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(); }

    private static LocalDateTime lt(long ms) { return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()); }

    private static String time(JsonObject o, String k, DateTimeFormatter f) { return lt(l(o, k)).format(f); }

    private static String dates(JsonObject l) { return time(l, "begin", MIN) + "-" + time(l, "end", HM); }

    private static String enc(String s) { return URLEncoder.encode(s, UTF_8); }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
