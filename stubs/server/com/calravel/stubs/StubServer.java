// Stand-in for the app's outside servers (the app's own server at www.tunedial.example and any other host): serves stubs/data over HTTP on 127.0.0.1.
package com.calravel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A request for https://HOST/PATH?QUERY arrives as /HOST/PATH?QUERY (the app's Httpx setting
 * "app.server" points every host here) and is answered with the file stubs/data/HOST/PATH.
 * In data files, ${day:N} stands for the date N days from today (yyyy-MM-dd), ${min:N} for the
 * start of the minute N minutes from now (UTC, 2026-12-12T10:00:00Z) and ${pick:A|B|C} for one of
 * its choices, the next one each minute (the same one for all picks of as many choices).
 * The app's own server (www.tunedial.example) also answers the calls that take parameters, from
 * its data files stations.xml, programs.xml and schedules.xml:
 * <ul>
 * <li>/stations.xml?updated_since=DATE: stations whose updated-at is on or after DATE;</li>
 * <li>/programs.xml?accepts_media_types=A,B: programs of those media types;</li>
 * <li>/v2/stations/ID/programs.xml?start_date&amp;end_date&amp;accepts_media_types&amp;enable_logo: the
 * station's programs (station-ids lists ID) of those media types, with the segments aired within the dates,
 * without program logos unless enable_logo=true;</li>
 * <li>/v2/stations/ID/on_demand.xml: the station's programs with all their segments;</li>
 * <li>/v2/programs/ID/segments.xml?start_date&amp;end_date: the program with the segments aired within the dates;</li>
 * <li>/v2/stations/ID/schedules.xml?date=DATE: the station's schedules on DATE's weekday (days: MON,TUE...; none = every day).</li>
 * </ul>
 * A missing .mp3 file is answered with silent MP3 audio: on a stream.* host (outside /od/) as an
 * endless live stream with ICY metadata, elsewhere as a 60 s file.
 * As a JUnit run listener (the test run's) it starts before the tests on a free port and sets "app.server".
 */
public class StubServer extends RunListener {

    static final String RBM = "www.tunedial.example";
    private static final Pattern DAY = Pattern.compile("\\$\\{(?:day:(-?\\d+)|min:(-?\\d+)|pick:([^}]*))}");

    private final Path data;
    private final HttpServer server;

    public StubServer(Path data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Used by JUnit as the run listener: the data dir is the "stubs.data" property. */
    public StubServer() throws IOException {
        this(Paths.get(System.getProperty("stubs.data", "../stubs/data")), 0);
    }

    @Override
    public void testRunStarted(Description description) {
        System.setProperty("app.server", url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String[] p = path.split("/");
            String body = null;
            if (p.length > 2 && p[1].equals(RBM)) body = rbm(Arrays.copyOfRange(p, 2, p.length), q);
            if (body == null) {
                Path file = data.resolve(path.substring(1)).normalize();
                if (path.endsWith(".mp3") && file.startsWith(data.normalize()) && !Files.isRegularFile(file)) {
                    mp3(ex, p[1].startsWith("stream.") && !path.contains("/od/"), p[p.length - 1]);
                    return;
                }
                if (!file.startsWith(data.normalize()) || !Files.isRegularFile(file)) {
                    send(ex, 404, "not found: " + path, "text/plain");
                    return;
                }
                body = read(file);
            }
            send(ex, 200, body, path.endsWith(".json") ? "application/json" : path.endsWith(".xml") ? "application/xml" : "text/plain");
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e), "text/plain");
        }
    }

    /**
     * Silent MP3 (128 kbit/s frames): a live stream (endless, sent in real time after a 3 s burst,
     * with ICY metadata "StreamTitle='NAME'" every 4096 bytes when asked for) or a 60 s file.
     */
    private static void mp3(HttpExchange ex, boolean live, String name) throws IOException {
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90;
        ex.getResponseHeaders().add("Content-Type", "audio/mpeg");
        boolean icy = live && "1".equals(ex.getRequestHeaders().getFirst("Icy-MetaData"));
        if (icy) ex.getResponseHeaders().add("icy-metaint", "4096");
        ex.sendResponseHeaders(200, live ? 0 : frame.length * 2300L);
        byte[] meta = ("StreamTitle='" + name + "';").getBytes(StandardCharsets.UTF_8);
        byte[] block = new byte[4096];
        try (OutputStream out = ex.getResponseBody()) {
            if (!live) {
                for (int i = 0; i < 2300; i++) out.write(frame);
                return;
            }
            for (long pos = 0; ; ) {
                for (int i = 0; i < block.length; i++, pos++) block[i] = frame[(int) (pos % frame.length)];
                out.write(block);
                if (icy) {
                    out.write((meta.length + 15) / 16);
                    out.write(Arrays.copyOf(meta, (meta.length + 15) / 16 * 16));
                }
                Thread.sleep(pos < 48_000 ? 0 : block.length * 1000L / 16_000);
            }
        } catch (IOException | InterruptedException closed) {
            // the player closed the stream
        }
    }

    /** The answer to a parameterised call of the app's server; null for a plain file. */
    private String rbm(String[] p, Map<String, String> q) throws Exception {
        String call = String.join("/", p);
        if (call.equals("stations.xml")) {
            Document doc = doc("stations.xml");
            String since = q.get("updated_since");
            if (since != null) retain(doc.getDocumentElement(), "station", s -> text(s, "updated-at").compareTo(since) >= 0);
            return xml(doc);
        }
        if (call.equals("programs.xml")) {
            Document doc = doc("programs.xml");
            retain(doc.getDocumentElement(), "program", pr -> accepts(q, pr));
            return xml(doc);
        }
        if (p.length == 4 && p[0].equals("v2") && p[1].equals("stations")) {
            String id = p[2];
            if (p[3].equals("programs.xml") || p[3].equals("on_demand.xml")) {
                boolean dated = p[3].equals("programs.xml");
                Document doc = doc("programs.xml");
                retain(doc.getDocumentElement(), "program", pr -> Arrays.asList(text(pr, "station-ids").split(",")).contains(id)
                        && (!dated || accepts(q, pr)));
                for (Element pr : children(doc.getDocumentElement(), "program")) {
                    if (dated) airedWithin(pr, q);
                    if (dated && !"true".equals(q.get("enable_logo"))) retain(pr, "program-logo-header", e -> false);
                }
                return xml(doc);
            }
            if (p[3].equals("schedules.xml")) {
                Document doc = doc("schedules.xml");
                String day = LocalDate.parse(q.get("date")).getDayOfWeek().name().substring(0, 3);
                retain(doc.getDocumentElement(), "schedule", s -> text(s, "station-id").equals(id)
                        && (text(s, "days").isEmpty() || text(s, "days").toUpperCase(Locale.US).contains(day)));
                return xml(doc);
            }
        }
        if (p.length == 4 && p[0].equals("v2") && p[1].equals("programs") && p[3].equals("segments.xml")) {
            Document doc = doc("programs.xml");
            for (Element pr : children(doc.getDocumentElement(), "program")) {
                if (text(pr, "id").equals(p[2])) {
                    airedWithin(pr, q);
                    Document one = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                    one.appendChild(one.importNode(pr, true));
                    return xml(one);
                }
            }
            throw new IllegalArgumentException("no program " + p[2]);
        }
        return null;
    }

    private static boolean accepts(Map<String, String> q, Element program) {
        String types = q.get("accepts_media_types");
        return types == null || types.isEmpty() || Arrays.asList(types.split(",")).contains(text(program, "media-type"));
    }

    /** Keeps the program's segments whose air date lies within start_date and end_date. */
    private static void airedWithin(Element program, Map<String, String> q) {
        String start = q.getOrDefault("start_date", ""), end = q.getOrDefault("end_date", "9999");
        for (Element segments : children(program, "segments")) {
            retain(segments, "segment", s -> {
                String d = text(s, "air-date");
                d = d.length() > 10 ? d.substring(0, 10) : d;
                return d.compareTo(start) >= 0 && d.compareTo(end) <= 0;
            });
        }
    }

    private interface Test {
        boolean test(Element e);
    }

    private static void retain(Element parent, String name, Test keep) {
        for (Element e : children(parent, name)) if (!keep.test(e)) parent.removeChild(e);
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) list.add((Element) n);
        }
        return list;
    }

    private static String text(Element parent, String name) {
        List<Element> c = children(parent, name);
        return c.isEmpty() ? "" : c.get(0).getTextContent().trim();
    }

    private Document doc(String file) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(read(data.resolve(RBM).resolve(file)))));
    }

    private String read(Path file) throws IOException {
        long minute = System.currentTimeMillis() / 60000;
        Matcher m = DAY.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String v = m.group(1) != null ? LocalDate.now().plusDays(Long.parseLong(m.group(1))).toString()
                    : m.group(2) != null ? Instant.ofEpochSecond((minute + Long.parseLong(m.group(2))) * 60).toString()
                    : m.group(3).split("\\|")[(int) (minute % m.group(3).split("\\|").length)];
            m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        return m.appendTail(sb).toString();
    }

    private static String xml(Document doc) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.transform(new DOMSource(doc), new StreamResult(out));
        return out.toString("UTF-8");
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
