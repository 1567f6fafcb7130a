/*
 * Answers the app's nearby-search and current-weather requests on a loopback port, from the rows
 * of two CSV files, once start has pointed AppSettings' URLs at it; each request's query string
 * becomes a map and its path picks the answer.
 */
package com.free.travelguide.stubs;

import com.free.travelguide.AppSettings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the places web service (nearby search) and the current-weather web service,
 * servers that can't be had here: a small HTTP server on this machine that answers from the data
 * files of stubs/data, in the JSON fields the app reads.
 */
public class StubServer implements HttpHandler {
    private final List<String> places = Files.readAllLines(Paths.get("stubs/data/places.csv"));
    private final List<String> weather = Files.readAllLines(Paths.get("stubs/data/weather.csv"));

    private StubServer() throws IOException {
    }

    /** Starts the server on a free port of this machine and points AppSettings at it. */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new StubServer());
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort() + "/";
        AppSettings.PLACES_URL = base + "place/";
        AppSettings.WEATHER_URL = base;
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        try {
            // Neither the key nor the appid parameter is read, so any key gets an answer, unlike
            // the real services, which refuse a request without a valid key.
            JSONObject answer = path.equals("/place/nearbysearch/json") ? nearby(query) : path.equals("/weather") ? weather(query) : null;
            byte[] body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    /** The places of the type asked for within radius meters of location. */
    private JSONObject nearby(Map<String, String> query) throws JSONException {
        String[] location = query.get("location").split(",");
        JSONArray results = new JSONArray();
        for (String row : places.subList(1, places.size())) {
            String[] place = row.split(",");
            double lat = Double.parseDouble(place[3]);
            double lng = Double.parseDouble(place[4]);
            if (place[0].equals(query.get("type"))
                    && distance(location[0], location[1], lat, lng) <= Double.parseDouble(query.get("radius"))) {
                results.put(new JSONObject().put("name", place[1]).put("vicinity", place[2])
                        .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", lat).put("lng", lng))));
            }
        }
        // The answer has no status field and no next-page token, unlike the places web service's
        // nearby search, which reports a status and pages its results.
        return new JSONObject().put("results", results);
    }

    /** The observation nearest to lat and lon, its temperature (kelvin in the data) in Celsius when metric units are asked for. */
    private JSONObject weather(Map<String, String> query) throws JSONException {
        String[] o = null;
        double nearest = Double.MAX_VALUE;
        for (String row : weather.subList(1, weather.size())) {
            String[] observation = row.split(",");
            double distance = distance(query.get("lat"), query.get("lon"), Double.parseDouble(observation[0]), Double.parseDouble(observation[1]));
            if (distance < nearest) {
                o = observation;
                nearest = distance;
            }
        }
        double kelvin = Double.parseDouble(o[6]);
        double temperature = "metric".equals(query.get("units")) ? kelvin - 273.15 : kelvin;
        return new JSONObject().put("name", o[2]).put("dt", Long.parseLong(o[9]))
                .put("sys", new JSONObject().put("country", o[3]).put("sunrise", Long.parseLong(o[10])).put("sunset", Long.parseLong(o[11])))
                .put("weather", new JSONArray().put(new JSONObject().put("id", Integer.parseInt(o[4])).put("description", o[5])))
                .put("main", new JSONObject().put("temp", temperature).put("humidity", Integer.parseInt(o[7])).put("pressure", Integer.parseInt(o[8])));
    }

    /** Great-circle distance in meters. */
    private static double distance(String lat1, String lng1, double lat2, double lng2) {
        double a = Math.toRadians(Double.parseDouble(lat1));
        double b = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((b - a) / 2), 2)
                + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng2 - Double.parseDouble(lng1)) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
