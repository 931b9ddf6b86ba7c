// Small working replacement for the numbers server, which can't be had here. It serves stubs/numbers.json, and
// the images that it names from stubs/images, over HTTP on 127.0.0.1 at a free port. start() also routes every
// http(s) request of this JVM to it with the path kept, so the app's own URLs reach it unchanged.
package numbersserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.file.Files;

public class NumbersServer {
    /** While set, every request is answered with a server error. */
    public static volatile boolean failing;
    private static URL base;

    /** Starts the server and the route once per JVM; answers the server's address. */
    public static synchronized URL start() throws IOException {
        if (base != null) {
            return base;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = new File(exchange.getRequestURI().getPath()).getName();
                File file = name.endsWith(".png") ? new File("stubs/images", name) : new File("stubs/numbers.json");
                if (failing || !file.isFile()) {
                    exchange.sendResponseHeaders(failing ? 500 : 404, -1);
                } else {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                }
                exchange.close();
            }
        });
        server.start();
        // Made before the factory is set, so it keeps the default handler.
        final URL target = new URL("http", "127.0.0.1", server.getAddress().getPort(), "/");
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
            @Override
            public URLStreamHandler createURLStreamHandler(String protocol) {
                if (!protocol.equals("http") && !protocol.equals("https")) {
                    return null;
                }
                return new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL url) throws IOException {
                        return new URL(target, url.getFile()).openConnection();
                    }
                };
            }
        });
        base = target;
        return base;
    }
}
