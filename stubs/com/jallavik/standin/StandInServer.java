/*
 * Stand-in for the servers the app talks to, not part of the app: its API (api.books.example and the
 * cloud hosts), the novel site its rules describe (book.standin.example), the two web search engines, the font
 * host and the Aliyun OSS bucket "datacloud". It answers by host and path from the data in stubs/standin-data.
 *
 * One port on the loopback address is an HTTP proxy: the URLs in the code stay as written, and the JVM proxy
 * settings (http.proxyHost/Port, https.proxyHost/Port) send them here. Plain requests are passed to the JDK's
 * HTTP server; an https request arrives as CONNECT, whose tunnel is ended here with TLS (a certificate for the
 * served hosts, made with keytool at start and put in the trust store the JVM is pointed at).
 */
package com.jallavik.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StandInServer {

    /** System property with the OSS client's endpoint (read by MyApplication). */
    public static final String OSS_ENDPOINT = "pocketbook.oss.endpoint";
    /** The OSS endpoint host answered here; the SDK sends each request to "<bucket>." + this host. */
    static final String OSS_HOST = "oss-cn-hangzhou.aliyuncs.com";
    static final List<String> API_HOSTS = Arrays.asList("api.books.example", "app.novelhub.example",
            "app.booksync.example", "api3.reader-app.example");
    static final String FONT_HOST = "fonts.example", BAIDU = "www.baidu.com", SO = "www.so.com";
    static final String PASS = "standin";
    static final String[] ROUTED = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
            "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType", OSS_ENDPOINT};

    private static StandInServer running;
    private static final Map<String, String> before = new HashMap<>();

    final File data;
    final String rule, siteHost;
    final int ruleVersion;
    final Map<String, Book> books = new LinkedHashMap<>();
    final Map<String, String[]> users = new ConcurrentHashMap<>();      // name -> {id, password}
    final Map<String, String> thirdUsers = new ConcurrentHashMap<>();   // platform:openid -> id
    final Map<String, String> shelves = new ConcurrentHashMap<>();      // user id -> shelf JSON
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();      // bucket/key -> object
    final Map<String, Long> objectTimes = new ConcurrentHashMap<>();
    final List<String> feedback = new CopyOnWriteArrayList<>(), reportedUrls = new CopyOnWriteArrayList<>();
    final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    });
    final InetAddress loopback = InetAddress.getLoopbackAddress();
    final HttpServer http;
    final ServerSocket front;
    final SSLContext tls;
    final Path trustStore;

    static class Book {
        String id, name, author, updated, intro;
        final List<String[]> chapters = new ArrayList<>();   // {title, paragraphs joined by \n}
    }

    /** Starts the stand-in (once) with the data in stubs/standin-data and routes this JVM's HTTP(S) to it. */
    public static synchronized int startAndRoute() throws Exception {
        if (running == null) {
            running = new StandInServer(new File(System.getProperty("standin.data", "stubs/standin-data")));
            for (String key : ROUTED) {
                before.put(key, System.getProperty(key));
            }
        }
        String host = running.loopback.getHostAddress(), port = "" + running.front.getLocalPort();
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", running.trustStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty(OSS_ENDPOINT, "http://" + OSS_HOST);
        return running.front.getLocalPort();
    }

    /** Stops the stand-in and puts the routing properties back as they were. */
    public static synchronized void stop() throws IOException {
        if (running != null) {
            running.front.close();
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
            for (String key : ROUTED) {
                if (before.get(key) == null) {
                    System.clearProperty(key);
                } else {
                    System.setProperty(key, before.get(key));
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        startAndRoute();
        StringBuilder flags = new StringBuilder("stand-in listening; JVM settings:");
        for (String key : ROUTED) {
            flags.append(" -D").append(key).append('=').append(System.getProperty(key));
        }
        System.out.println(flags);
        Thread.currentThread().join();
    }

    StandInServer(File data) throws Exception {
        this.data = data;
        rule = read("rule.json");
        ruleVersion = Integer.parseInt(find(rule, "\"version\"\\s*:\\s*(\\d+)"));
        siteHost = find(rule, "\"url\"\\s*:\\s*\"([^\"]+)\"");
        File[] files = new File(data, "books").listFiles();
        Arrays.sort(files);
        for (File file : files) {
            Book book = readBook(file);
            books.put(book.id, book);
        }
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        Path dir = Files.createTempDirectory("standin");
        tls = makeTls(dir);
        trustStore = dir.resolve("trust.p12");
        for (Path path : new Path[]{dir, dir.resolve("keys.p12"), trustStore}) {
            path.toFile().deleteOnExit();
        }
        front = new ServerSocket(Integer.getInteger("standin.port", 0), 50, loopback);
        pool.execute(this::accept);
    }

    // ---- proxy port: plain requests go to the HTTP server, CONNECT tunnels are ended with TLS first

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket upstream = new Socket(loopback, http.getAddress().getPort()); Socket c = client) {
            InputStream in = client.getInputStream();
            String first = readLine(in);
            Socket down = client;
            if (first.startsWith("CONNECT ")) {
                while (!readLine(in).isEmpty()) {
                    // the rest of the CONNECT header
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
                ssl.setUseClientMode(false);
                down = ssl;
            } else {
                upstream.getOutputStream().write((first + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            Socket from = down;
            pool.execute(() -> pump(from, upstream));
            pump(upstream, down);
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // closed
        }
        try {
            from.close();
            to.close();
        } catch (IOException e) {
            // closed
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) {
                throw new IOException("closed");
            }
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }

    /** A key and certificate for every host served here, made with the JDK's keytool; the certificate alone goes to the trust store. */
    private SSLContext makeTls(Path dir) throws Exception {
        List<String> hosts = new ArrayList<>(API_HOSTS);
        hosts.addAll(Arrays.asList(siteHost, FONT_HOST, BAIDU, SO, "datacloud." + OSS_HOST,
                "api9.cloud-host.example", "app-host.example"));
        Path keys = dir.resolve("keys.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", keys.toString(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS,
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stand-in",
                "-ext", "SAN=dns:" + String.join(",dns:", hosts)).redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool: " + output);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(Files.newInputStream(keys), PASS.toCharArray());
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("standin", keyStore.getCertificate("standin"));
        try (OutputStream out = new FileOutputStream(dir.resolve("trust.p12").toFile())) {
            trust.store(out, PASS.toCharArray());
        }
        // The JVM's first provider now: Conscrypt when started inside a Robolectric test, else the JDK's own.
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASS.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        // The JDK's TLS sets its curves up once, from the first provider at that time: do it now, before Robolectric
        // puts Conscrypt (which can't take every curve) first.
        context.createSSLEngine();
        return context;
    }

    // ---- dispatch by host and path

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestURI().getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceAll(":\\d+$", "");
            }
            host = host.toLowerCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            if (host.endsWith("." + OSS_HOST)) {
                oss(ex, host.substring(0, host.length() - OSS_HOST.length() - 1) + path);
                return;
            }
            Map<String, String> params = params(ex);
            if (host.equals(siteHost)) {
                site(ex, path, params);
            } else if (host.equals(BAIDU) || host.equals(SO)) {
                engine(ex, host.equals(BAIDU), path, params);
            } else if (host.equals(FONT_HOST) && read("fonts.txt").lines().anyMatch(path::equals)) {
                send(ex, 200, "font/ttf", Files.readAllBytes(machineFont()));
            } else if (API_HOSTS.contains(host)) {
                api(ex, path, params);
            } else {
                send(ex, 404, "text/plain", "no such host here: " + host);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        String user = p.getOrDefault("username", ""), password = p.getOrDefault("password", "");
        switch (path) {
            case "/system/rule":
                // A client whose stored rules are as new as these gets "[]": no update.
                json(ex, 200, Integer.parseInt(p.getOrDefault("version", "0")) >= ruleVersion ? "[]" : rule);
                return;
            case "/app/cover/update2.json":
            case "/keywords.php":
            case "/cloud/quanwangandroid/update.json":
            case "/qqun/":
            case "/reader/cover/index.html":
                String file = path.equals("/app/cover/update2.json") ? "update2.json" : path.equals("/keywords.php")
                        ? "keywords.json" : path.equals("/qqun/") ? "qqun.json" : path.startsWith("/reader") ? "sites.json" : "update.json";
                json(ex, 200, read(file));
                return;
            case "/user/register.json":
                if (user.isEmpty() || password.isEmpty()) {
                    json(ex, 400, "{\"status\":\"fail\",\"msg\":\"用户名和密码不能为空\"}");
                } else if (users.putIfAbsent(user, new String[]{"" + (10001 + users.size()), password}) != null) {
                    json(ex, 409, "{\"status\":\"fail\",\"msg\":\"用户名已被注册\"}");
                } else {
                    json(ex, 200, "{\"status\":\"success\",\"id\":\"" + users.get(user)[0] + "\",\"name\":" + quote(user) + "}");
                }
                return;
            case "/user/login.json":
                String[] known = users.get(user);
                if (known == null || !known[1].equals(password)) {
                    json(ex, 401, "{\"status\":\"fail\",\"msg\":\"账号或密码错误\"}");
                } else {
                    json(ex, 200, "{\"id\":\"" + known[0] + "\",\"name\":" + quote(user) + ",\"avatar\":\"\"}");
                }
                return;
            case "/third/login.json":
                String openid = p.getOrDefault("openid", "");
                if (openid.isEmpty()) {
                    json(ex, 400, "{\"status\":\"fail\",\"msg\":\"openid不能为空\"}");
                    return;
                }
                String id = thirdUsers.computeIfAbsent(p.get("platform") + ":" + openid, k -> "3" + (10001 + thirdUsers.size()));
                json(ex, 200, "{\"userid\":\"" + id + "\",\"name\":" + quote(p.getOrDefault("name", ""))
                        + ",\"avatar\":" + quote(p.getOrDefault("avatar", "")) + "}");
                return;
            case "/system/feedback.json":
            case "/system/addurl":
                String text = p.getOrDefault(path.equals("/system/addurl") ? "url" : "content", "");
                if (!text.isEmpty()) {
                    (path.equals("/system/addurl") ? reportedUrls : feedback).add(path.equals("/system/addurl")
                            ? text : p.get("type") + "|" + p.get("qq") + "|" + text);
                }
                json(ex, 200, "{\"status\":\"" + (text.isEmpty() ? "fail" : "success") + "\"}");
                return;
            case "/cloud/save":
                shelves.put(p.getOrDefault("user_id", ""), p.getOrDefault("data", "[]").isEmpty() ? "[]" : p.get("data"));
                json(ex, 200, "{\"status\":\"success\"}");
                return;
            case "/cloud/list":
                json(ex, 200, "{\"status\":\"success\",\"data\":" + shelves.getOrDefault(p.getOrDefault("user_id", ""), "[]") + "}");
                return;
            default:
                send(ex, 404, "text/plain", "no such path: " + path);
        }
    }

    // ---- the novel site, in the HTML shape that rule.json describes

    private void site(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        Matcher m = Pattern.compile("/book/(\\d+)/(?:(list|\\d+)\\.html)?").matcher(path);
        Book book = m.matches() ? books.get(m.group(1)) : null;
        StringBuilder html = new StringBuilder();
        if (path.equals("/")) {
            html.append("<h1>备用书屋</h1>\n<ul class=\"books\">\n");
            for (Book b : books.values()) {
                html.append("<li><a href=\"/book/").append(b.id).append("/\">").append(esc(b.name)).append("</a></li>\n");
            }
            html.append("</ul>\n");
        } else if (path.equals("/search")) {
            List<Book> found = search(p.getOrDefault("q", ""));
            html.append("<h1>搜索：").append(esc(p.getOrDefault("q", ""))).append("</h1>\n<ul class=\"result\">\n");
            for (Book b : found) {
                html.append("<li class=\"book\"><a href=\"/book/").append(b.id).append("/\"><span class=\"name\">")
                        .append(esc(b.name)).append("</span></a>\n<span class=\"author\">").append(esc(b.author))
                        .append("</span>\n<p class=\"intro\">").append(esc(b.intro)).append("</p></li>\n");
            }
            html.append("</ul>\n").append(found.isEmpty() ? "<p>没有找到相关的书。</p>\n" : "");
        } else if (book != null && m.group(2) == null) {
            html.append(nav(book)).append("<div class=\"info\">\n<h1>").append(esc(book.name)).append("</h1>\n<p class=\"author\">作者：")
                    .append(esc(book.author)).append("</p>\n<p class=\"update\">更新时间：").append(book.updated)
                    .append("</p>\n<p class=\"intro\">简介：").append(esc(book.intro)).append("</p>\n</div>\n<p><a href=\"/book/")
                    .append(book.id).append("/list.html\">查看全部章节</a></p>\n");
        } else if (book != null && m.group(2).equals("list")) {
            html.append(nav(book)).append("<h1>").append(esc(book.name)).append("</h1>\n<ul class=\"chapters\">\n");
            for (int i = 0; i < book.chapters.size(); i++) {
                html.append("<li><a href=\"/book/").append(book.id).append('/').append(i + 1).append(".html\">")
                        .append(esc(book.chapters.get(i)[0])).append("</a></li>\n");
            }
            html.append("</ul>\n");
        } else if (book != null && Integer.parseInt(m.group(2)) >= 1 && Integer.parseInt(m.group(2)) <= book.chapters.size()) {
            int n = Integer.parseInt(m.group(2));
            String[] chapter = book.chapters.get(n - 1);
            html.append(nav(book)).append("<h1>").append(esc(chapter[0])).append("</h1>\n<div id=\"content\">");
            for (String paragraph : chapter[1].split("\n")) {
                html.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(esc(paragraph)).append("<br/><br/>\n");
            }
            html.append("（本章完）</div>\n<div class=\"pager\"><a href=\"/book/").append(book.id).append("/list.html\">返回书页</a>")
                    .append(n < book.chapters.size() ? " <a href=\"/book/" + book.id + "/" + (n + 1) + ".html\">下一章</a>" : "")
                    .append("</div>\n");
        } else {
            send(ex, 404, "text/html; charset=utf-8", page("没有这个页面", "<p>没有这个页面。</p>"));
            return;
        }
        send(ex, 200, "text/html; charset=utf-8", page(book == null ? "备用书屋" : book.name + " - 备用书屋", html.toString()));
    }

    private static String nav(Book book) {
        return "<div class=\"nav\"><a href=\"/\">备用书屋</a> &gt; <a href=\"/book/" + book.id + "/\">" + esc(book.name) + "</a></div>\n";
    }

    /** Books whose name or author contains one of the words of the query. */
    private List<Book> search(String query) {
        List<Book> found = new ArrayList<>();
        for (Book book : books.values()) {
            for (String word : query.trim().split("\\s+")) {
                if (!word.isEmpty() && (book.name.contains(word) || book.author.contains(word))) {
                    found.add(book);
                    break;
                }
            }
        }
        return found;
    }

    // ---- the two web search engines: result pages over the site's books, and their redirect links

    private void engine(HttpExchange ex, boolean baidu, String path, Map<String, String> p) throws IOException {
        if (path.equals("/link") && p.containsKey("url")) {
            ex.getResponseHeaders().set("Location", p.get("url"));
            ex.sendResponseHeaders(302, -1);
            return;
        }
        if (!path.equals("/s")) {
            send(ex, 404, "text/plain", "no such path: " + path);
            return;
        }
        List<Book> found = search(p.getOrDefault(baidu ? "wd" : "q", ""));
        int pn = Integer.parseInt(p.getOrDefault("pn", baidu ? "0" : "1"));
        int from = baidu ? pn : (pn - 1) * 10;
        StringBuilder html = new StringBuilder(baidu ? "<div id=\"content_left\">\n" : "<ul class=\"result\">\n");
        for (int i = Math.max(from, 0); i < Math.min(from + 10, found.size()); i++) {
            Book b = found.get(i);
            String target = "http://" + siteHost + "/book/" + b.id + "/list.html";
            String link = "http://" + (baidu ? BAIDU : SO) + "/link?url=" + URLEncoder.encode(target, "UTF-8");
            String shown = siteHost + "/book/" + b.id + "/";
            String latest = b.chapters.get(b.chapters.size() - 1)[0];
            if (baidu) {
                html.append("<div class=\"result c-container \" id=\"").append(i + 1).append("\">\n<h3 class=\"t\"><a href=\"")
                        .append(link).append("\">《").append(esc(b.name)).append("》最新章节列表_备用书屋</a></h3>\n")
                        .append("<div class=\"c-abstract\">").append(esc(b.intro)).append("最新章节：").append(esc(latest))
                        .append("</div>\n<div class=\"c-gap-bottom-small c-gap-top-small\">作者：").append(esc(b.author))
                        .append("</div>\n<div class=\"f13\"><a class=\"c-showurl\" href=\"").append(link).append("\">")
                        .append(shown).append("</a></div>\n</div>\n");
            } else {
                html.append("<li class=\"res-list\">\n<h3 class=\"res-title\"><a href=\"").append(link).append("\" data-url=\"")
                        .append(link).append("\">").append(esc(b.name)).append("_备用书屋</a></h3>\n<div class=\"info\">作者:")
                        .append(esc(b.author)).append(" 最新章节：").append(esc(latest)).append(" 开始阅读</div>\n<p class=\"res-desc\">")
                        .append(esc(b.intro)).append("</p>\n<p class=\"res-linkinfo\"><cite>").append(shown).append("</cite></p>\n</li>\n");
            }
        }
        html.append(baidu ? "</div>\n" : "</ul>\n");
        send(ex, 200, "text/html; charset=utf-8", page(baidu ? "百度搜索" : "360搜索", html.toString()));
    }

    /** A font the machine has, served under the names the app asks for. */
    private static Path machineFont() throws IOException {
        for (String dir : new String[]{"/usr/share/fonts", System.getProperty("java.home") + "/lib/fonts"}) {
            if (new File(dir).isDirectory()) {
                try (Stream<Path> files = Files.walk(Paths.get(dir))) {
                    Path font = files.filter(f -> f.toString().endsWith(".ttf")).sorted().findFirst().orElse(null);
                    if (font != null) {
                        return font;
                    }
                }
            }
        }
        throw new IOException("no .ttf font on this machine");
    }

    // ---- the object store (bucket "datacloud"): put, get and head by key, as the OSS SDK sends them

    private void oss(HttpExchange ex, String bucketAndKey) throws IOException {
        // Only PUT stores an object here, and any other method, DELETE and POST included, is
        // answered as a GET (or, for HEAD, without a body) of that key. OSS instead removes the
        // object on DELETE and answers 204, and it checks each request's signature, answering 403
        // SignatureDoesNotMatch when it is wrong, while no Authorization header is looked at here.
        String method = ex.getRequestMethod();
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        // A PUT here keeps only the body bytes. It drops the Content-Type and any x-oss-meta-
        // headers it carries, so a later GET always answers application/octet-stream with no user
        // metadata, unlike OSS, which stores these and sends them back.
        if (method.equals("PUT")) {
            byte[] body = ex.getRequestBody().readAllBytes();
            objects.put(bucketAndKey, body);
            objectTimes.put(bucketAndKey, System.currentTimeMillis());
            ex.getResponseHeaders().set("ETag", etag(body));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        byte[] body = objects.get(bucketAndKey);
        if (body == null) {
            if (method.equals("HEAD")) {
                ex.sendResponseHeaders(404, -1);
            } else {
                send(ex, 404, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                        + "<Message>The specified key does not exist.</Message><RequestId>" + ex.getResponseHeaders().getFirst("x-oss-request-id")
                        + "</RequestId><HostId>" + ex.getRequestHeaders().getFirst("Host") + "</HostId></Error>");
            }
            return;
        }
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        rfc822.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex.getResponseHeaders().set("ETag", etag(body));
        ex.getResponseHeaders().set("Last-Modified", rfc822.format(new Date(objectTimes.get(bucketAndKey))));
        if (method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", "" + body.length);
            ex.sendResponseHeaders(200, -1);
        } else {
            // The whole object is always sent with 200, because Range, If-None-Match and
            // If-Modified-Since are ignored here. OSS answers a Range request with 206 and only
            // the asked bytes, and it answers a matching conditional GET with 304 and no body.
            send(ex, 200, "application/octet-stream", body);
        }
    }

    private static String etag(byte[] body) throws IOException {
        try {
            StringBuilder hex = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                hex.append(String.format("%02X", b));
            }
            return hex.append('"').toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    // ---- helpers

    private Book readBook(File file) throws IOException {
        Book book = new Book();
        book.id = file.getName().replace(".txt", "");
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("# ")) {
                book.chapters.add(new String[]{line.substring(2), ""});
            } else if (!book.chapters.isEmpty() && !line.trim().isEmpty()) {
                String[] chapter = book.chapters.get(book.chapters.size() - 1);
                chapter[1] = chapter[1].isEmpty() ? line.trim() : chapter[1] + "\n" + line.trim();
            } else if (line.startsWith("name: ")) {
                book.name = line.substring(6);
            } else if (line.startsWith("author: ")) {
                book.author = line.substring(8);
            } else if (line.startsWith("updated: ")) {
                book.updated = line.substring(9);
            } else if (line.startsWith("intro: ")) {
                book.intro = line.substring(7);
            }
        }
        return book;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    /** Query parameters and, for a form POST, the body's. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = ex.getRequestMethod().equals("POST")
                ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : null;
        for (String part : (query == null ? "" : query).split("&")) {
            addParam(params, part);
        }
        for (String part : (body == null ? "" : body).split("&")) {
            addParam(params, part);
        }
        return params;
    }

    private static void addParam(Map<String, String> params, String part) throws IOException {
        if (!part.isEmpty()) {
            int eq = part.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n<body>\n"
                + body + "</body></html>\n";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
        }
        return out.append('"').toString();
    }

    private static void json(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json);
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0 && !ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseBody().write(body);
        }
    }
}
