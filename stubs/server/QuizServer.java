// Stand-in for the quiz server that the app names at quizhost.example, prep-server.example and quizserver.example.
// Run from the project's root: java stubs/server/QuizServer.java PORT
// The app reaches it as its HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=PORT); the host is not looked at.
// Data: data/released.txt lists the released sets' statuses; data/<module>/truefalseN.json holds a set's questions.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class QuizServer {
    static final Path DATA = Path.of("stubs", "server", "data");
    static final String SETS = "/GovtJobPrepApp/olevelpreparation/";

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/GovtJobPrepApp/activatemcq/UserLogin.php", exchange -> {
            String status = formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "status");
            boolean released = Files.readAllLines(DATA.resolve("released.txt")).contains(status);
            reply(exchange, 200, released ? "Data Matched" : "This set is not released yet");
        });
        server.createContext(SETS, exchange -> {
            String set = exchange.getRequestURI().getPath().substring(SETS.length());
            Path file = DATA.resolve(set.replaceFirst("\\.php$", ".json"));
            if (set.matches("m\\dr4/truefalse\\d+\\.php") && Files.isRegularFile(file)) {
                reply(exchange, 200, Files.readString(file));
            } else {
                reply(exchange, 404, "No such set");
            }
        });
        server.start();
        System.out.println("Quiz server on port " + args[0]);
    }

    static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2 && URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
