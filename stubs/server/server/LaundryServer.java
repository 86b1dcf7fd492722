/*
 * Server stand-in for the app's laundry server: a test/run double, not part of the app.
 * It answers the app's SOAP call (SysWashService with one v_Str command "API|Name|arg|...", or
 * the older screens' image upload "Ezb{|}fileimg{|}<folder>{|}<base64>"), the two REST calls
 * (app update, avatar upload), and serves uploaded files, banner images and the app package
 * under /UpFile/ (also under /Meeting/, the older screens' image host). State lives in memory,
 * loaded from a small seed file; no real machines.
 *
 * Run:   java -cp <classes> server.LaundryServer [port] [seed file]
 *        (default port 8088, seed stubs/server/seed.txt relative to the working directory)
 * Tests: LaundryServer s = LaundryServer.start(0); ... s.baseUrl() ... s.stop();
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class LaundryServer {

    /** One SOAP command: gets the split command, returns the reply JSON. */
    interface Command {
        String run(Call call);
    }

    /** A command as received ("API|Name|arg1|arg2|..."), with what a reply needs. */
    static final class Call {
        final String[] parts;
        final Store store;
        final String host;

        Call(String[] parts, Store store, String host) {
            this.parts = parts;
            this.store = store;
            this.host = host;
        }

        /** arg(1) is the first field after the command name; missing fields read as "". */
        String arg(int i) {
            int k = i + 1;
            return k < parts.length ? parts[k].trim() : "";
        }

        /** Base of served files, e.g. http://127.0.0.1:8088/UpFile/ */
        String webUrl() {
            return "http://" + host + "/UpFile/";
        }
    }

    public static final int DEFAULT_PORT = 8088;
    public static final Path DEFAULT_SEED = Paths.get("stubs", "server", "seed.txt");

    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final Pattern V_STR = Pattern.compile(
            "<(?:[\\w.-]+:)?v_Str(?:\\s[^>]*)?(?:/>|>(.*?)</(?:[\\w.-]+:)?v_Str\\s*>)", Pattern.DOTALL);
    private static final Pattern OPERATION = Pattern.compile(
            "<(?:[\\w.-]+:)?Body(?:\\s[^>]*)?>\\s*<(?:[\\w.-]+:)?([\\w.-]+)");
    private static final String FOLDER = "[A-Za-z0-9_-]{1,40}";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Command> commands = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final AtomicInteger uploadSeq = new AtomicInteger();

    private LaundryServer(int port, Path seed) throws IOException {
        store = new Store(seed);
        AccountCommands.register(commands);
        HomeCommands.register(commands);
        WashCommands.register(commands);
        TaskCommands.register(commands);
        RoomCommands.register(commands);
        WalletCommands.register(commands);
        RepairCommands.register(commands);

        if (!store.app.isEmpty()) {
            // the package the older About screen downloads (appUpdate: AppDownloadUrl + AppName)
            Path pkg = store.uploadDir.resolve("App").resolve(store.appPackage());
            Files.createDirectories(pkg.getParent());
            Files.write(pkg, ("stand-in package of " + store.app.get("AppName") + " "
                    + store.app.get("VersionName") + "\n").getBytes(StandardCharsets.UTF_8));
        }

        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        } catch (IOException e) {
            deleteTree(store.uploadDir); // e.g. port in use
            throw e;
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "laundry-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the port (0 = any free port) with the default seed file. */
    public static LaundryServer start(int port) throws IOException {
        return start(port, DEFAULT_SEED);
    }

    public static LaundryServer start(int port, Path seed) throws IOException {
        return new LaundryServer(port, seed);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        deleteTree(store.uploadDir);
    }

    private static void deleteTree(Path dir) {
        try (Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // a temp dir left behind is harmless
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8088/ (the Retrofit base URL) */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The state, for the test hooks (advanceClock, confirmOrderPayment, smsCode). */
    public Store store() {
        return store;
    }

    /** Runs one command without HTTP, e.g. execute("API|EndMoney|1001"). */
    public String execute(String command) {
        return run(command, "127.0.0.1:" + port());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path seed = args.length > 1 ? Paths.get(args[1]) : DEFAULT_SEED;
        LaundryServer server = start(port, seed);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Laundry server stand-in on " + server.baseUrl() + " (seed " + seed + ")");
    }

    // ---- dispatch ----

    private String run(String command, String host) {
        if (command.startsWith("Ezb{|}")) {
            return uploadImage(command);
        }
        String[] parts = command.split("\\|", -1);
        String name = parts.length > 1 ? parts[1].trim() : command;
        Command c = parts.length > 1 && "API".equalsIgnoreCase(parts[0].trim()) ? commands.get(name) : null;
        String reply;
        if (c == null) {
            reply = Json.fail("未知命令");
        } else {
            synchronized (store) {
                try {
                    reply = c.run(new Call(parts, store, host));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Json.fail("服务器处理出错");
                }
            }
        }
        log(name + " -> " + (reply.length() > 160 ? reply.substring(0, 160) + "..." : reply));
        return reply;
    }

    /** One line per call on stdout; -Dlaundry.server.quiet=true turns it off (e.g. in tests). */
    private static void log(String line) {
        if (!Boolean.getBoolean("laundry.server.quiet")) {
            System.out.println("[laundry-server] " + line);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            boolean get = "GET".equals(method) || "HEAD".equals(method);
            if ("POST".equals(method) && path.toLowerCase().endsWith(".asmx")) {
                soap(ex);
            } else if (path.equalsIgnoreCase("/api/appVer/appUpdate")) {
                appUpdate(ex);
            } else if (path.equalsIgnoreCase("/api/appUser/uploadFiles")) {
                upload(ex);
            } else if (path.toLowerCase().startsWith("/api/")) {
                send(ex, 404, "application/json; charset=utf-8", envelope(404, false, "接口不存在", 0, null, ""));
            } else if (get && path.regionMatches(true, 0, "/UpFile/", 0, 8)) {
                file(ex, path.substring(8));
            } else if (get && path.regionMatches(true, 0, "/Meeting/", 0, 9)) {
                file(ex, path.substring(9));
            } else if (get && "/".equals(path)) {
                send(ex, 200, "text/plain; charset=utf-8",
                        "Laundry server stand-in (test/run double). SOAP: POST /webservice/webservice.asmx\n");
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "server error\n");
        } finally {
            ex.close();
        }
    }

    // ---- SOAP ----

    private void soap(HttpExchange ex) throws IOException {
        String xml = new String(readBody(ex), charsetOf(ex.getRequestHeaders().getFirst("Content-Type")));
        Matcher v = V_STR.matcher(xml);
        if (!v.find()) {
            String fault = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body><soap:Fault>"
                    + "<faultcode>soap:Client</faultcode><faultstring>请求中没有 v_Str 参数</faultstring>"
                    + "</soap:Fault></soap:Body></soap:Envelope>";
            send(ex, 500, "text/xml; charset=utf-8", fault);
            return;
        }
        String command = unescapeXml(v.group(1) == null ? "" : v.group(1));
        Matcher op = OPERATION.matcher(xml);
        String name = op.find() ? op.group(1) : "SysWashService";
        String json = run(command, host(ex));
        String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + name + "Response xmlns=\"http://tempuri.org/\">"
                + "<" + name + "Result>" + escapeXml(json) + "</" + name + "Result>"
                + "</" + name + "Response></soap:Body></soap:Envelope>";
        send(ex, 200, "text/xml; charset=utf-8", reply);
    }

    static String escapeXml(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Element text to plain text: entities, character references and CDATA sections. */
    static String unescapeXml(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            if (s.startsWith("<![CDATA[", i)) {
                int end = s.indexOf("]]>", i + 9);
                end = end < 0 ? s.length() : end;
                sb.append(s, i + 9, end);
                i = end + 3;
                continue;
            }
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            String ch = semi > i ? entity(s.substring(i + 1, semi)) : null;
            if (ch != null) {
                sb.append(ch);
                i = semi + 1;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static String entity(String e) {
        switch (e) {
            case "lt": return "<";
            case "gt": return ">";
            case "amp": return "&";
            case "quot": return "\"";
            case "apos": return "'";
            default:
                try {
                    if (e.startsWith("#x") || e.startsWith("#X")) {
                        return new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
                    }
                    if (e.startsWith("#")) {
                        return new String(Character.toChars(Integer.parseInt(e.substring(1))));
                    }
                } catch (IllegalArgumentException ignored) {
                    // not a character reference: keep the text as it is
                }
                return null;
        }
    }

    // ---- REST ----

    private static String envelope(int code, boolean status, String message, int total, Object data, String webUrl) {
        return Json.obj("Code", code, "Status", status, "Message", message, "Total", total,
                "Data", data, "WebUrl", webUrl).toString();
    }

    /** POST api/appVer/appUpdate with the JSON string "awx": the current app version. */
    private void appUpdate(HttpExchange ex) throws IOException {
        String json;
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "application/json; charset=utf-8", envelope(405, false, "请使用 POST", 0, null, ""));
            return;
        }
        String type = Json.readString(new String(readBody(ex), StandardCharsets.UTF_8));
        synchronized (store) {
            if (type != null && type.equals(store.app.get("AppType"))) {
                Json.Obj data = Json.obj();
                store.app.forEach(data::put);
                json = envelope(200, true, "", 1, data, "");
            } else {
                json = envelope(200, false, "未知的应用类型", 0, null, "");
            }
        }
        log("appUpdate -> " + json);
        send(ex, 200, "application/json; charset=utf-8", json);
    }

    /** POST api/appUser/uploadFiles, multipart: text part "path", file part "file". */
    private void upload(HttpExchange ex) throws IOException {
        String type = "application/json; charset=utf-8";
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, type, envelope(405, false, "请使用 POST", 0, null, ""));
            return;
        }
        String boundary = boundaryOf(ex.getRequestHeaders().getFirst("Content-Type"));
        List<Part> parts = boundary == null ? List.of() : multipart(readBody(ex), boundary);
        Part file = null;
        String folder = "HeadIcon";
        for (Part p : parts) {
            if ("file".equals(p.name) && file == null) {
                file = p;
            } else if ("path".equals(p.name)) {
                folder = new String(p.data, StandardCharsets.UTF_8).trim();
            }
        }
        // Failures still answer HTTP 200, so the app shows our Message.
        String json;
        if (file == null || file.data.length == 0) {
            json = envelope(400, false, "未收到上传的文件", 0, null, "");
        } else if (!folder.matches(FOLDER)) {
            json = envelope(400, false, "上传路径无效", 0, null, "");
        } else {
            String original = file.filename == null ? "" : file.filename;
            String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')).toLowerCase() : "";
            if (!ext.matches("\\.(png|jpg|jpeg|gif|webp)")) {
                ext = ".jpg";
            }
            String serverName = storeUpload(folder, ext, file.data);
            Json.Arr data = Json.arr(Json.obj("ServerFileName", serverName, "FileName", original,
                    "FileSize", String.valueOf(file.data.length)));
            json = envelope(200, true, "上传成功", 1, data, "http://" + host(ex) + "/UpFile/");
        }
        log("uploadFiles -> " + json);
        send(ex, 200, type, json);
    }

    /** Keeps an uploaded file as <folder>/<stamp>_<n><ext>; returns that name (ServerFileName). */
    private String storeUpload(String folder, String ext, byte[] data) throws IOException {
        String stored = STAMP.format(LocalDateTime.now()) + "_" + uploadSeq.incrementAndGet() + ext;
        Path dir = store.uploadDir.resolve(folder);
        Files.createDirectories(dir);
        Path target = dir.resolve(stored);
        Files.write(target, data);
        String serverName = folder + "/" + stored;
        synchronized (store) {
            store.uploads.put(serverName, target);
        }
        return serverName;
    }

    /**
     * SOAP Ezb{|}fileimg{|}<folder>{|}<base64 image> (the older avatar screen): decodes the image
     * and keeps it like uploadFiles. Reply Data[0]: Succeed "0" and ReList the stored name (the
     * user's ImageUrl after updateHeadImg), else Succeed "1" and Error.
     */
    private String uploadImage(String command) {
        String[] f = command.split(Pattern.quote("{|}"), -1);
        String stored = "";
        String error = "";
        if (f.length != 4 || !"fileimg".equals(f[1])) {
            error = "未知命令";
        } else if (!f[2].matches(FOLDER)) {
            error = "上传路径无效";
        } else {
            byte[] data;
            try {
                data = Base64.getMimeDecoder().decode(f[3]);
            } catch (IllegalArgumentException e) {
                data = new byte[0];
            }
            String type = mediaType(data);
            if (!type.startsWith("image/")) {
                error = "上传的文件不是图片";
            } else {
                try {
                    stored = storeUpload(f[2], "." + type.substring(6).replace("jpeg", "jpg"), data);
                } catch (IOException e) {
                    error = "保存图片失败";
                }
            }
        }
        String reply = Json.data(Json.arr(Json.obj("Succeed", error.isEmpty() ? "0" : "1",
                "ReList", stored, "Error", error)));
        log("fileimg -> " + reply);
        return reply;
    }

    static final class Part {
        String name, filename;
        byte[] data;
    }

    private static String boundaryOf(String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
            return null;
        }
        Matcher m = Pattern.compile("(?i)boundary=(\"[^\"]+\"|[^;\\s]+)").matcher(contentType);
        if (!m.find()) {
            return null;
        }
        String b = m.group(1);
        return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
    }

    static List<Part> multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, blank, start);
            if (headerEnd >= 0 && headerEnd < next) {
                int end = next;
                if (end - 2 >= headerEnd + 4 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                    end -= 2;
                }
                Part p = new Part();
                p.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(end, headerEnd + 4));
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                for (String h : headers.split("\r\n")) {
                    if (h.toLowerCase().startsWith("content-disposition:")) {
                        p.name = headerParam(h, "name");
                        p.filename = headerParam(h, "filename");
                    }
                }
                parts.add(p);
            }
            pos = next;
        }
        return parts;
    }

    private static String headerParam(String header, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;:])\\s*" + key + "\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))")
                .matcher(header);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- static files: GET /UpFile/<path> or /Meeting/<path>, uploads (and the app package)
    //      first, then the shipped banner images ----

    private void file(HttpExchange ex, String rawRest) throws IOException {
        String rest = URLDecoder.decode(rawRest.replace("+", "%2B"), StandardCharsets.UTF_8);
        String[] segs = rest.split("/");
        for (String s : segs) {
            if (s.isEmpty() || ".".equals(s) || "..".equals(s) || s.contains("\\")) {
                send(ex, 404, "text/plain; charset=utf-8", "not found\n");
                return;
            }
        }
        Path f = find(store.uploadDir, segs);
        if (f == null) {
            f = find(store.staticDir, segs);
        }
        if (f == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found\n");
            return;
        }
        byte[] data = Files.readAllBytes(f);
        send(ex, 200, mediaType(data), data);
    }

    /** Folder and file names match case-insensitively, as on the original IIS server. */
    private static Path find(Path root, String[] segs) throws IOException {
        Path p = root;
        for (String seg : segs) {
            if (!Files.isDirectory(p)) {
                return null;
            }
            Path exact = p.resolve(seg);
            if (Files.exists(exact)) {
                p = exact;
                continue;
            }
            Path match = null;
            try (DirectoryStream<Path> dir = Files.newDirectoryStream(p)) {
                for (Path child : dir) {
                    if (child.getFileName().toString().equalsIgnoreCase(seg)) {
                        match = child;
                        break;
                    }
                }
            }
            if (match == null) {
                return null;
            }
            p = match;
        }
        return Files.isRegularFile(p) ? p : null;
    }

    /** By the bytes, not the name (the app uploads JPEG bytes named .png). */
    private static String mediaType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "image/png";
        }
        if (d.length > 2 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) {
            return "image/jpeg";
        }
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    // ---- HTTP helpers ----

    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null || h.isBlank() ? "127.0.0.1:" + port() : h.trim();
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            Matcher m = Pattern.compile("(?i)charset=\"?([\\w.:-]+)").matcher(contentType);
            if (m.find()) {
                try {
                    return Charset.forName(m.group(1));
                } catch (IllegalArgumentException ignored) {
                    // unknown charset: fall back to UTF-8
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        // -1: no body; a length of 0 would mean "chunked" to HttpServer
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
