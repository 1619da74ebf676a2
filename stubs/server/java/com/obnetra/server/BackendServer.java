// Stand-in for the app's backend web service: an HTTP server on 127.0.0.1 that answers
// POST /<method> from a small data set (stubs/server/data) and serves placeholder media (see README).
package com.obnetra.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer {
    /** The reply to a request that can't be read; the app treats both spellings as failure. */
    static final String ERROR = "Error occured (Error occurred)";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;

    private BackendServer(int port, String dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String data = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        backend = new Backend(data, "http://127.0.0.1:" + port());
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port); data from "ibaadat.server.data". */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, System.getProperty("ibaadat.server.data", "stubs/server/data/data.json"));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The remote config values (data "remoteConfig") that the app fetches; a test may change them here. */
    public Map<String, Object> config() {
        return backend.config;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("ibaadat.server.port", "8765"));
        System.out.println("Backend stand-in at " + start(port).url());
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            if (path.startsWith("/media/")) {
                type = mediaType(path);
                out = type == null ? null : media(path);
            } else {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                ex.getRequestBody().transferTo(body);
                String reply;
                try {
                    Object req = Json.parse(body.toString(StandardCharsets.UTF_8.name()));
                    reply = req instanceof Map ? backend.call(path.substring(1), (Map<String, Object>) req) : ERROR;
                } catch (IllegalArgumentException e) {
                    reply = ERROR;
                }
                if (ERROR.equals(reply)) {
                    code = 400;
                }
                out = reply == null ? null : reply.getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 500;
            out = ERROR.getBytes(StandardCharsets.UTF_8);
        }
        if (out == null) {
            code = 404;
            out = ERROR.getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String mediaType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".wav")) return "audio/wav";
        if (path.endsWith(".pdf")) return "application/pdf";
        if (path.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        return null;
    }

    /** Placeholders made on the fly: the colour of a PNG follows its name, an HTML page is titled by it. */
    private static byte[] media(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.endsWith(".png")) {
            return png(0x404040 | (path.hashCode() & 0xBFBFBF));
        }
        if (path.endsWith(".wav")) {
            return wav();
        }
        if (path.endsWith(".html")) {
            String title = name.replace(".html", "").replace('-', ' ');
            return ("<!DOCTYPE html><title>" + title + "</title><h1>" + title + "</h1>").getBytes(StandardCharsets.UTF_8);
        }
        if (path.endsWith(".m3u8") && !name.matches(".*-\\d+\\.m3u8")) {
            // A master playlist: its variants (radio: audio only; else 360p and 720p video).
            String base = name.replace(".m3u8", "-"), out = "#EXTM3U\n";
            for (int h : name.contains("radio") ? new int[] {64, 128} : new int[] {360, 720}) {
                out += "#EXT-X-STREAM-INF:BANDWIDTH=" + (name.contains("radio") ? h * 1000 + ",CODECS=\"mp4a.40.2\""
                        : h * 4000 + ",RESOLUTION=" + h * 16 / 9 + "x" + h) + "\n" + base + h + ".m3u8\n";
            }
            return out.getBytes(StandardCharsets.US_ASCII);
        }
        if (path.endsWith(".m3u8")) {
            String seg = name.replace(".m3u8", ".wav");
            return ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:1.0,\n"
                    + seg + "\n").getBytes(StandardCharsets.US_ASCII);
        }
        return pdf(name.replace(".pdf", "").replace('-', ' '));
    }

    /** A 64x64 solid-colour RGB PNG. */
    static byte[] png(int rgb) throws IOException {
        int w = 64;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0, p = 0; y < w; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[raw.length];
        int zl = d.deflate(z);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        byte[] idat = new byte[zl];
        System.arraycopy(z, 0, idat, 0, zl);
        chunk(o, "IDAT", idat);
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.write(ByteBuffer.allocate(4).putInt(data.length).array());
        o.write(t);
        o.write(data);
        o.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** One second of silence: 8 kHz, 8-bit mono PCM. */
    static byte[] wav() {
        int n = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(n).putInt(n).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        while (b.hasRemaining()) {
            b.put((byte) 0x80);
        }
        return b.array();
    }

    /** A three-page PDF: the title, then "Page 2" and "Page 3". */
    static byte[] pdf(String title) {
        String[] obj = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [4 0 R 6 0 R 8 0 R] /Count 3 >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "", "", "", "", "", ""};
        for (int p = 0; p < 3; p++) {
            String text = "BT /F1 24 Tf 72 720 Td (" + (p == 0 ? title.replaceAll("[()\\\\]", "") : "Page " + (p + 1)) + ") Tj ET";
            obj[3 + 2 * p] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents " + (5 + 2 * p)
                    + " 0 R /Resources << /Font << /F1 3 0 R >> >> >>";
            obj[4 + 2 * p] = "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream";
        }
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 10\n0000000000 65535 f \n");
        for (int k = 0; k < obj.length; k++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(k + 1).append(" 0 obj\n").append(obj[k]).append("\nendobj\n");
        }
        int start = b.length();
        b.append(xref).append("trailer\n<< /Size 10 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
