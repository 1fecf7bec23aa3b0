// Stand-in for the FN, YD and YD S2S ad servers (outside services, not reachable here): answers the
// endpoints the code calls, computed from each request and the slots in slots.properties, and serves
// its own images, video, pages and tracking URLs. JDK only; run as its own process:
//   java stubs/adserver/AdServer.java <keystore> [<data file>]
// Plain HTTP on 127.0.0.1:80, 8081, 8082; TLS on 443, 10443 (keystore password "changeit").
// GET /__log lists the requests received (one a line).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdServer implements HttpHandler {

    static final String ASSETS = "http://static.adsdk.example";
    static final String LANDING = ASSETS + "/landing.html";
    static final List<String> FN_KINDS = Arrays.asList("splash", "reward", "interstitial", "banner", "infoflow");
    // format -> YD ad type (CommConstant.AdType)
    static final Map<String, Integer> AD_TYPES = new LinkedHashMap<>();

    static {
        AD_TYPES.put("banner", 1);
        AD_TYPES.put("interstitial", 2);
        AD_TYPES.put("native", 3);
        AD_TYPES.put("reward", 5);
        AD_TYPES.put("spread", 7);
        AD_TYPES.put("icon", 8);
        AD_TYPES.put("template", 10);
        AD_TYPES.put("draw", 12);
        AD_TYPES.put("screen", 99);
    }

    final Properties data = new Properties();
    final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    final AtomicInteger counter = new AtomicInteger();
    final byte[] png = png(64, 64);
    final byte[] video = video();
    final byte[] apk = apk();

    AdServer() throws Exception {
    }

    public static void main(String[] args) throws Exception {
        AdServer server = new AdServer();
        String dataFile = args.length > 1 ? args[1] : "stubs/adserver/slots.properties";
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            server.data.load(in);
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance(new File(args[0]), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        for (int port : new int[]{80, 8081, 8082, 443, 10443}) {
            InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
            HttpServer http;
            if (port == 443 || port == 10443) {
                HttpsServer https = HttpsServer.create(address, 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                http = https;
            } else {
                http = HttpServer.create(address, 50);
            }
            http.createContext("/", server);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
        }
        System.out.println("AdServer ready: 80 8081 8082 443 10443");
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            // FN (HttpPostTask) and YD (HttpUtils) URL-encode their form values
            Map<String, String> form = form(new String(body, StandardCharsets.UTF_8), true);
            if (path.equals("/__log")) {
                synchronized (log) {
                    send(ex, 200, "text/plain; charset=utf-8", text(String.join("\n", log) + (log.isEmpty() ? "" : "\n")));
                }
                return;
            }
            record(ex, path + (query == null ? "" : "?" + query), form);
            route(ex, path, form);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain", text(String.valueOf(t)));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    void route(HttpExchange ex, String path, Map<String, String> form) throws Exception {
        if (path.startsWith("/v3/")) {
            String kind = path.substring(4);
            if (!signOk(form)) {
                sendJson(ex, map("code", 4003, "message", "sign error"));
            } else if (FN_KINDS.contains(kind)) {
                sendJson(ex, strategy(form.get("ads_id")));
            } else {
                sendJson(ex, map("code", 1000, "message", "ok", "sign", "", "data", map()));
            }
        } else if (path.equals("/task/thirdConfigure")) {
            Map<?, ?> req = (Map<?, ?>) parse(decrypt(form.get("param")));
            int crash = Integer.parseInt(data.getProperty("config." + req.get("channel"), "0").trim());
            sendJson(ex, map("code", 200, "data", map("crash_switch", crash, "upload_switch", 0)));
        } else if (path.equals("/yd3/mediaconfig/v/3")) {
            sendJson(ex, map("data", encrypt(json(mediaConfig((Map<?, ?>) parse(decrypt(form.get("data"))))))));
        } else if (path.equals("/yd3/mview/v/3")) {
            sendJson(ex, map("data", encrypt(json(mview((Map<?, ?>) parse(decrypt(form.get("data"))))))));
        } else if (path.startsWith("/yd3/user/black")) {
            sendJson(ex, map("code", 0));
        } else if (path.startsWith("/yd3/log/") || path.startsWith("/log/")) {
            sendJson(ex, map("code", 0));
        } else if (path.endsWith(".png")) {
            send(ex, 200, "image/png", png);
        } else if (path.endsWith(".mp4")) {
            send(ex, 200, "video/mp4", video);
        } else if (path.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk);
        } else if (path.equals("/landing.html")) {
            send(ex, 200, "text/html", text("<html><body><h1>Stand-in landing page</h1></body></html>"));
        } else if (path.equals("/shjs.html")) {
            send(ex, 200, "text/html", text("<html><body><a href=\"#\" onclick=\"YDJSApi.onClicked('" + LANDING
                    + "')\">SHJS ad</a> <a href=\"#\" onclick=\"YDJSApi.onClosed()\">x</a>"
                    + "<script>YDJSApi.setJumpUrl(\"" + LANDING + "\");</script></body></html>"));
        } else if (path.equals("/tip.html")) {
            send(ex, 200, "text/html", text("<html><body><script>function cb(r) { YDJSApi.cancel(); }</script>"
                    + "<button onclick=\"YDJSApi.addBlackList('{&quot;callback&quot;:&quot;cb&quot;}')\">No more ads</button>"
                    + "<button onclick=\"YDJSApi.cancel()\">Cancel</button></body></html>"));
        } else if (path.startsWith("/track/")) {
            send(ex, 200, "text/plain", new byte[0]);
        } else {
            send(ex, 404, "text/plain", text("not found"));
        }
    }

    // ---- FN ----

    /** The sign as FN's SignUtils makes it: sorted keys, empty values skipped (a skipped last key leaves its "&"). */
    static boolean signOk(Map<String, String> form) throws Exception {
        String dynamicKey = form.get("dynamicKey");
        String sign = form.get("sign");
        if (dynamicKey == null || dynamicKey.length() < 16 || sign == null) {
            return false;
        }
        List<String> keys = new ArrayList<>();
        for (String key : form.keySet()) {
            if (!key.equalsIgnoreCase("sign") && !key.equalsIgnoreCase("signType")) {
                keys.add(key);
            }
        }
        Collections.sort(keys);
        StringBuilder link = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String value = form.get(keys.get(i));
            if (value.isEmpty() || value.equals("null")) { // FN writes a null value as the text "null"
                continue;
            }
            link.append(keys.get(i)).append('=').append(value);
            if (i != keys.size() - 1) {
                link.append('&');
            }
        }
        link.append("&key=").append(dynamicKey, 0, 16);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(link.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString().equals(sign);
    }

    Map<String, Object> strategy(String adsId) {
        String spec = adsId == null ? null : data.getProperty("fn." + adsId);
        if (spec == null) {
            return map("code", 4004, "message", "unknown ads_id " + adsId);
        }
        String[] words = spec.trim().split("\\s+");
        if (words[0].equals("error")) {
            return map("code", Integer.parseInt(words[1]), "message", spec.trim().split("\\s+", 3)[2]);
        }
        List<Object> channels = new ArrayList<>();
        for (int i = 2; i < words.length; i++) {
            String[] c = words[i].split("/", -1);
            channels.add(map("channelIdentifier", c[0], "thirdAppId", c[1], "thirdAdsId", c[2], "secretKey", c[3]));
        }
        return map("code", 1000, "message", "ok", "sign", "s", "data", map(
                "orderId", "o-" + adsId + "-" + counter.incrementAndGet(),
                "strategyIdentifier", Integer.parseInt(words[0]),
                "strategyStr", "s",
                "parallelNumber", Integer.parseInt(words[1]),
                "strategyArr", channels));
    }

    // ---- YD ----

    /** The slot of a mid: {format, mode, width, height, "apk" or ""}; null if unknown. */
    String[] slot(Object mid) {
        String spec = data.getProperty("yd." + mid);
        if (spec == null) {
            return null;
        }
        String[] words = spec.trim().split("\\s+");
        String[] slot = {words[0], words[1], "0", "0", ""};
        for (int i = 2; i < words.length; i++) {
            if (words[i].equals("apk")) {
                slot[4] = "apk";
            } else {
                String[] size = words[i].split("x");
                slot[2] = size[0];
                slot[3] = size[1];
            }
        }
        return slot;
    }

    Map<String, Object> mediaConfig(Map<?, ?> req) {
        String mid = String.valueOf(req.get("mid"));
        String[] slot = slot(mid);
        if (slot == null || slot[1].equals("error")) {
            return map("ret", 1, "msg", slot == null ? "unknown mid " + mid : "slot closed");
        }
        int count = Math.max(1, num(req.get("adCount")));
        List<Object> advertisers = new ArrayList<>();
        List<Object> ads = new ArrayList<>();
        if (slot[1].equals("image")) {
            ads = creatives(mid, slot, count, num(req.get("width")), num(req.get("height")));
        } else if (slot[1].equals("s2s")) {
            advertisers.add(map("advertiserId", 1, "name", "s2s", "priority", 1, "type", 1, "weight", 1.0, "isNative", 0,
                    "adplaces", Arrays.asList(map("appId", "", "adPlaceId", "", "apiKey", "", "advertiserId", "1",
                            "ext1", "", "type", AD_TYPES.get(slot[0])))));
        } else if (slot[1].equals("shjs")) {
            advertisers.add(map("advertiserId", 2, "name", "珊瑚JS", "priority", 1, "type", 1, "weight", 1.0, "isNative", 0,
                    "adplaces", Arrays.asList(map("appId", "shjs-app", "adPlaceId", "shjs-" + mid, "apiKey", "",
                            "advertiserId", "2", "ext1", ASSETS + "/shjs.html", "type", 10))));
        }
        return map("ret", 0, "uuid", "u-" + counter.incrementAndGet(), "adCount", count, "tipUrl", ASSETS + "/tip.html",
                "advertiser", advertisers, "adInfos", ads);
    }

    Map<String, Object> mview(Map<?, ?> req) {
        String[] slot = slot(req.get("mid"));
        if (slot == null || slot[1].equals("error")) {
            return map("ret", "-1");
        }
        if (slot[1].equals("empty")) {
            return map("ret", "0", "adInfos", new ArrayList<Object>());
        }
        Map<?, ?> image = req.get("image") instanceof Map ? (Map<?, ?>) req.get("image") : map();
        int count = Math.max(1, num(req.get("adCount")));
        return map("ret", "0", "adInfos", creatives(String.valueOf(req.get("mid")), slot, count,
                num(image.get("width")), num(image.get("height"))));
    }

    /** count creatives of the kind the slot's format shows: image, native or video. */
    List<Object> creatives(String mid, String[] slot, int count, int width, int height) {
        String format = slot[0];
        List<Object> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            String track = ASSETS + "/track/%s?mid=" + mid + "&n=" + i;
            boolean apk = slot[4].equals("apk");
            Map<String, Object> ad = map("adid", mid + "-" + i, "ad_type", "2", "ac_type", apk ? "1" : "2",
                    "click_url", apk ? ASSETS + "/app/stand-in.apk" : LANDING,
                    "impress_notice_urls", Arrays.asList(String.format(track, "impress")),
                    "click_notice_urls", Arrays.asList(String.format(track, "click")));
            if (apk) {
                ad.put("app_package", "example.standin.app");
                ad.put("download_start_notice_urls", Arrays.asList(String.format(track, "download-start")));
                ad.put("download_notice_urls", Arrays.asList(String.format(track, "download")));
                ad.put("install_notice_urls", Arrays.asList(String.format(track, "install")));
            }
            if (Arrays.asList("spread", "screen", "banner", "interstitial", "icon").contains(format)) {
                int[] size = imageSize(slot, width, height);
                ad.put("creative_type", "1");
                ad.put("img_url", format.equals("icon") ? "" : ASSETS + "/img/a.png");
                ad.put("imgWidth", size[0]);
                ad.put("imgHeight", size[1]);
            } else {
                ad.put("creative_type", "2");
                ad.put("title", "Stand-in ad " + i);
                ad.put("description", "Ad " + i + " of slot " + mid);
                ad.put("img_url", ASSETS + "/img/a.png");
                ad.put("logo_icon", ASSETS + "/img/logo.png");
            }
            if (format.equals("draw") || format.equals("reward")) {
                ad.put("video_url", ASSETS + "/video/v.mp4");
                ad.put("button", "Open");
                ad.put("skip", 1);
                ad.put("skip_time", 5);
                for (String event : new String[]{"start", "end", "skip", "close"}) {
                    ad.put("playing_" + event + "_notice_urls", Arrays.asList(String.format(track, "play-" + event)));
                }
            }
            list.add(ad);
        }
        return list;
    }

    static int[] imageSize(String[] slot, int width, int height) {
        if (!slot[2].equals("0")) {
            return new int[]{Integer.parseInt(slot[2]), Integer.parseInt(slot[3])};
        }
        if (width > 0 && height > 0) {
            return new int[]{width, height};
        }
        switch (slot[0]) {
            case "banner": return new int[]{640, 100};
            case "interstitial": return new int[]{600, 500};
            case "icon": return new int[]{100, 100};
            default: return new int[]{1080, 1920};
        }
    }

    /** YD's envelope (SimpleEncryptUtil): every byte XOR 0x3E, URL-safe Base64 without padding. */
    static String encrypt(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x3E;
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static String decrypt(String data) {
        byte[] bytes = Base64.getUrlDecoder().decode(data.trim());
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0x3E;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    // ---- request log ----

    void record(HttpExchange ex, String target, Map<String, String> form) {
        StringBuilder line = new StringBuilder(ex.getRequestMethod()).append(' ')
                .append(ex.getRequestHeaders().getFirst("Host")).append(' ').append(target);
        String sep = " ";
        for (Map.Entry<String, String> field : form.entrySet()) {
            String value = field.getValue();
            if (field.getKey().equals("data") || field.getKey().equals("param")) {
                try {
                    value = decrypt(value);
                } catch (IllegalArgumentException notEnvelope) {
                    // logged as sent
                }
            }
            line.append(sep).append(field.getKey()).append('=').append(value);
            sep = "&";
        }
        log.add(line.toString().replace("\r", "").replace("\n", "\\n"));
    }

    // ---- HTTP, forms, JSON ----

    static Map<String, String> form(String body, boolean urlEncoded) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (urlEncoded) {
                key = URLDecoder.decode(key, "UTF-8");
                value = URLDecoder.decode(value, "UTF-8");
            }
            form.put(key, value);
        }
        return form;
    }

    static void sendJson(HttpExchange ex, Object value) throws Exception {
        send(ex, 200, "application/json; charset=utf-8", text(json(value)));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static int num(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** JSON text; non-ASCII as \\u escapes (the SDKs decode answers with the platform charset). */
    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            sb.append('[');
            for (Object item : (List<?>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(json(item));
            }
            return sb.append(']').toString();
        }
        if (value == null || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        sb.append('"');
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7E) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** A small JSON reader: objects as Maps, arrays as Lists, numbers as Doubles. */
    static Object parse(String text) {
        return new Object() {
            int i;

            Object value() {
                skip();
                char c = text.charAt(i);
                if (c == '{') {
                    Map<String, Object> map = new LinkedHashMap<>();
                    i++;
                    skip();
                    if (text.charAt(i) == '}') {
                        i++;
                        return map;
                    }
                    do {
                        skip();
                        String key = string();
                        skip();
                        i++; // ':'
                        map.put(key, value());
                        skip();
                    } while (text.charAt(i++) == ',');
                    return map;
                }
                if (c == '[') {
                    List<Object> list = new ArrayList<>();
                    i++;
                    skip();
                    if (text.charAt(i) == ']') {
                        i++;
                        return list;
                    }
                    do {
                        list.add(value());
                        skip();
                    } while (text.charAt(i++) == ',');
                    return list;
                }
                if (c == '"') {
                    return string();
                }
                int start = i;
                while (i < text.length() && ",}] \t\r\n".indexOf(text.charAt(i)) < 0) {
                    i++;
                }
                String word = text.substring(start, i);
                return word.equals("null") ? null : word.equals("true") || word.equals("false") ? Boolean.valueOf(word) : Double.valueOf(word);
            }

            String string() {
                StringBuilder sb = new StringBuilder();
                i++; // '"'
                for (char c = text.charAt(i++); c != '"'; c = text.charAt(i++)) {
                    if (c == '\\') {
                        c = text.charAt(i++);
                        switch (c) {
                            case 'b': c = '\b'; break;
                            case 'f': c = '\f'; break;
                            case 'n': c = '\n'; break;
                            case 'r': c = '\r'; break;
                            case 't': c = '\t'; break;
                            case 'u': c = (char) Integer.parseInt(text.substring(i, i + 4), 16); i += 4; break;
                            default: break; // '"', '\\', '/'
                        }
                    }
                    sb.append(c);
                }
                return sb.toString();
            }

            void skip() {
                while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
                    i++;
                }
            }
        }.value();
    }

    // ---- assets ----

    /** A plain-coloured RGB PNG. */
    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < width; x++) {
                    z.write(new byte[]{(byte) 0x33, (byte) 0x99, (byte) 0xCC});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] header = {0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws Exception {
        out.write(int32(content.length));
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(content);
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(content);
        out.write(int32((int) crc.getValue()));
    }

    static byte[] int32(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    /** An MP4 "ftyp" box and padding: nothing decodes it on the JVM. */
    static byte[] video() {
        byte[] bytes = new byte[4096];
        byte[] ftyp = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'};
        System.arraycopy(ftyp, 0, bytes, 0, ftyp.length);
        return bytes;
    }

    /** Some bytes that start like a zip: enough for a download. */
    static byte[] apk() {
        byte[] bytes = new byte[16384];
        bytes[0] = 'P';
        bytes[1] = 'K';
        bytes[2] = 3;
        bytes[3] = 4;
        return bytes;
    }
}
