/*
 * Stand-in for the hospital's pathology web service, which can't be had here. It serves the four
 * endpoints the app calls (Constants) over HTTP on a loopback port under "/Pathology And PT
 * Feedback/", reads the form field FTPData as the JSON JsonObjectMapper makes and the Base64
 * username and password headers LocalSetting.encodeString makes, and computes every answer from
 * its users and report rows, kept in memory and loaded from stubs/pathology-data.json (or handed
 * in by a test). Point the app at it with -Dpathology.base.url=<baseUrl()>.
 */
package com.velbetor.pathologyreport.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PathologyServiceStub {
    public static final String PATH = "/Pathology And PT Feedback/";
    public static final String DATA_FILE = "stubs/pathology-data.json";
    private static final DateTimeFormatter REQUEST_DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    private final Gson gson = new Gson();
    private final HttpServer server;
    private List<Map<String, String>> users;
    private List<Map<String, String>> reports;

    /** Starts on a loopback port (0: a free one) with the data of the given JSON file. */
    public PathologyServiceStub(int port, String dataFile) throws IOException {
        load(dataFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** Replaces the users and report rows with those of the JSON file: {"users": [...], "reports": [...]}. */
    public synchronized void load(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile))) {
            Map<String, List<Map<String, String>>> data = gson.fromJson(reader,
                    new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
            users = data.get("users");
            reports = data.get("reports");
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> user = findUser(decode(exchange, "username"), decode(exchange, "password"));
        Map<String, String> request = readRequest(exchange);
        Object answer;
        if (user == null) {
            answer = 401;
        } else if (endpoint.equals("login/PathLogin")) {
            Map<String, String> login = new HashMap<>(user);
            login.remove("Password");
            answer = List.of(login);
        } else if (endpoint.equals("PathPathologyReport/NonApprovedPathologyList")) {
            answer = nonApproved(row -> row.get("MRNo").equals(request.get("MRNo")));
        } else if (endpoint.equals("PathPathologyReport/NonApprovedPathologyListWithDate")) {
            LocalDate start = LocalDate.parse(request.get("StartDate"), REQUEST_DATE);
            LocalDate end = LocalDate.parse(request.get("EndDate"), REQUEST_DATE);
            answer = nonApproved(row -> {
                LocalDate date = LocalDate.parse(row.get("SearchDate"));
                return !date.isBefore(start) && !date.isAfter(end);
            });
        } else if (endpoint.equals("PathPathologyReport/Approve")) {
            answer = approve(request);
        } else {
            answer = 404;
        }
        send(exchange, answer);
    }

    private Map<String, String> findUser(String username, String password) {
        for (Map<String, String> user : users) {
            if (user.get("Username").equals(username) && user.get("Password").equals(password)) {
                return user;
            }
        }
        return null;
    }

    private Object nonApproved(java.util.function.Predicate<Map<String, String>> match) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : reports) {
            if (row.get("IsPathologyAuthority").equals("False") && match.test(row)) {
                rows.add(row);
            }
        }
        return rows.isEmpty() ? (Object) 204 : rows;
    }

    private Object approve(Map<String, String> request) {
        int count = 0;
        for (Map<String, String> row : reports) {
            if (row.get("ID").equals(request.get("ID"))) {
                row.put("IsPathologyAuthority", "True");
                row.put("ApprovedBy", request.get("EmpID"));
                count++;
            }
        }
        return count == 0 ? (Object) 404 : List.of();
    }

    private static String decode(HttpExchange exchange, String header) {
        String value = exchange.getRequestHeaders().getFirst(header);
        return value == null ? null : new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }

    /** The FTPData form field as a map of its JSON keys. */
    private Map<String, String> readRequest(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && URLDecoder.decode(pair[0], StandardCharsets.UTF_8).equals("FTPData")) {
                Map<String, String> request = gson.fromJson(URLDecoder.decode(pair[1], StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType());
                if (request != null) {
                    return request;
                }
            }
        }
        return new HashMap<>();
    }

    private void send(HttpExchange exchange, Object answer) throws IOException {
        if (answer instanceof Integer) {
            exchange.sendResponseHeaders((Integer) answer, -1);
        } else {
            byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
