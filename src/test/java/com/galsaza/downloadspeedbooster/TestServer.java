package com.galsaza.downloadspeedbooster;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * An HTTP server on 127.0.0.1 for the tests: /ranged/NAME answers byte ranges, /plain/NAME sends
 * the whole file without ranges, /nolength/NAME sends it without a length, /flaky/NAME answers
 * ranges but refuses (403) the first range starting past the middle, then stalls half a second
 * before it answers the parts that wait, /moved/NAME redirects to /ranged/NAME (a space in NAME
 * stays raw in the Location), /page/NAME is an HTML
 * page that is not found, anything else is 404. A path ending in "slow" sends 8 KiB each 30 ms.
 * Every request is counted by path, with the last Range header seen.
 */
public final class TestServer implements AutoCloseable {
    private final HttpServer server;
    public final byte[] body;
    public final java.util.Map<String, Integer> hits = new java.util.concurrent.ConcurrentHashMap<>();
    public final java.util.List<String> ranges = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Set on the first refusal, so a flaky path refuses only once per server.
     */
    private final java.util.concurrent.atomic.AtomicBoolean refused = new java.util.concurrent.atomic.AtomicBoolean();

    public TestServer(int size) throws IOException {
        body = new byte[size];
        for (int i = 0; i < size; i++)
            body[i] = (byte) (i * 31 + i / 7);
        // Port 0 takes any free port; url() reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        hits.merge(path, 1, Integer::sum);
        if (exchange.getRequestHeaders().getFirst("Range") != null)
            ranges.add(exchange.getRequestHeaders().getFirst("Range"));
        boolean head = exchange.getRequestMethod().equals("HEAD");
        if (path.startsWith("/ranged/") || path.startsWith("/flaky/")) {
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            String range = exchange.getRequestHeaders().getFirst("Range");
            int start = 0, end = body.length - 1;
            if (range != null) {
                // Only a single range is understood, as bytes=START-END or bytes=START-; an open
                // or too large end stops at the last byte.
                String[] parts = range.substring("bytes=".length()).split("-");
                start = Integer.parseInt(parts[0]);
                if (parts.length > 1 && !parts[1].isEmpty())
                    end = Math.min(end, Integer.parseInt(parts[1]));
                // For example, bytes 0-1023/1048576 for the first KiB of a 1 MiB body.
                exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
            }
            // With a 1 MiB body, the first range starting past byte 524288 gets a 403.
            if (path.startsWith("/flaky/") && start > body.length / 2 && refused.compareAndSet(false, true)) {
                exchange.sendResponseHeaders(403, -1);
                exchange.close();
                // With no executor set, HttpServer handles one exchange at a time, so this sleep
                // holds back every waiting request.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return;
            }
            // 206 only when a Range was sent; end + 1 turns the inclusive end into send's
            // exclusive one.
            send(exchange, range != null ? 206 : 200, start, end + 1, head, true);
        } else if (path.startsWith("/plain/")) {
            send(exchange, 200, 0, body.length, head, true);
        } else if (path.startsWith("/nolength/")) {
            send(exchange, 200, 0, body.length, head, false);
        } else if (path.startsWith("/moved/")) {
            exchange.getResponseHeaders().add("Location", url("/ranged/" + path.substring("/moved/".length())));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        } else if (path.startsWith("/page/")) {
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            byte[] page = "<html><body><a href=\"/ranged/video.mp4\">video</a></body></html>".getBytes();
            exchange.sendResponseHeaders(404, head ? -1 : page.length);
            if (!head)
                exchange.getResponseBody().write(page);
            exchange.close();
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private void send(HttpExchange exchange, int code, int from, int to, boolean head, boolean length) throws IOException {
        // HEAD sends no body, so the length header is set by hand.
        if (head && length)
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(to - from));
        // -1 means no body; 0 means chunked with no Content-Length, which is how /nolength/ hides
        // its size.
        exchange.sendResponseHeaders(code, head ? -1 : length ? to - from : 0);
        boolean slow = exchange.getRequestURI().getPath().endsWith("slow");
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                // On slow paths 1 MiB takes 128 writes, about 3.8 s.
                for (int i = from; i < to; i += 8192) {
                    out.write(body, i, Math.min(8192, to - i));
                    if (slow)
                        Thread.sleep(30);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (IOException e) {
                // the client stopped reading
            }
        }
        exchange.close();
    }

    @Override
    public void close() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }
}
