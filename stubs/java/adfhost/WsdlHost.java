// Stand-in for a remote web service's WSDL host: a small HTTP server on 127.0.0.1 (the JDK's
// com.sun.net.httpserver) serving webservices/calc.wsdl at /calc, the same WSDL without its policy
// references at /plain, and 404 for any other path. Start it for a console run with
// "java -cp ... adfhost.WsdlHost [port]"; tests start it on a free port.
package adfhost;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class WsdlHost {
    private final HttpServer server;
    private final byte[] calc;
    private final byte[] plain;

    public WsdlHost(int port) throws IOException {
        try (InputStream in = WsdlHost.class.getClassLoader().getResourceAsStream("webservices/calc.wsdl")) {
            calc = in.readAllBytes();
        }
        plain = new String(calc, StandardCharsets.UTF_8).replaceAll("\\s*<wsp:PolicyReference [^>]*/>", "")
            .getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** The WSDL's URL at this host: http://127.0.0.1:port + path. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = path.equals("/calc") ? calc : path.equals("/plain") ? plain : null;
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        WsdlHost host = new WsdlHost(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("WSDL host: " + host.url("/calc") + " and " + host.url("/plain"));
    }
}
