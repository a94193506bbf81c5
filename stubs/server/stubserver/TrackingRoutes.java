// Part of the stand-in for the shipping line's servers (see StubServer).
// Tracking endpoints: ShowTrack.jsp finds a number among the B/L, booking and container numbers of
// section "bls" and builds the route from its stops (POR, POL, TS..., POD, PVY) and moves
// (events, oldest first). A date up to the last move is "actual", a later one "estimated". A B/L
// with no stops yet has no TrackInfo; one whose event feed is down answers "100". The home
// screen's main image is drawn from section "mainImage".
package stubserver;

import org.codehaus.jackson.JsonNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class TrackingRoutes {

    public static void register() {
        StubServer.register("ShowTrack.jsp", TrackingRoutes::showTrack);
        StubServer.register("mobile_app_main.png", params -> mainImage());
    }

    static Object showTrack(Map<String, String> params) {
        String no = params.get("trackNo") != null ? params.get("trackNo") : params.get("bno");
        no = no == null ? "" : no.trim();
        JsonNode bl = null;
        String kind = null;
        for (JsonNode b : StubServer.data("bls")) {
            if (b.path("blNo").asText().equalsIgnoreCase(no)) {
                kind = "B/L";
            } else if (b.path("bookingNo").asText().equalsIgnoreCase(no)) {
                kind = "BKG";
            } else {
                for (JsonNode c : b.path("containers")) {
                    if (c.asText().equalsIgnoreCase(no)) {
                        kind = "CNTR";
                    }
                }
            }
            if (kind != null) {
                bl = b;
                break;
            }
        }
        Map<String, Object> answer = StubServer.code(bl == null ? "200" : bl.path("feedDown").asBoolean() ? "100" : "000");
        if (bl == null || bl.path("feedDown").asBoolean() || bl.path("stops").size() == 0) {
            return answer;
        }
        JsonNode events = bl.path("events");
        JsonNode last = events.path(events.size() - 1);
        String now = last.path("date").asText();
        Map<String, JsonNode> stops = new LinkedHashMap<String, JsonNode>();
        List<Object> ts = new ArrayList<Object>();
        for (JsonNode stop : bl.path("stops")) {
            if (stop.path("role").asText().equals("TS")) {
                Map<String, Object> t = new LinkedHashMap<String, Object>();
                t.put("TSPort", stop.path("port").asText());
                moment(t, "TSArrival", stop.path("arrival").asText(), now);
                moment(t, "TSDeparture", stop.path("departure").asText(), now);
                t.put("TSVessel", stop.path("vessel").asText());
                ts.add(t);
            } else {
                stops.put(stop.path("role").asText(), stop);
            }
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("TrackNoKind", kind);
        info.put("Origin", bl.path("origin").asText());
        info.put("Destination", bl.path("destination").asText());
        info.put("CurrentLocation", last.path("place").asText());
        info.put("CurrentLocationDateTime", now);
        info.put("CurrentLocationDesc", last.path("desc").asText());
        JsonNode pvy = stops.get("PVY");
        moment(info, "ETA", pvy.path("arrival").asText(), now);
        info.put("ETADesc", "Arrival at " + pvy.path("port").asText());
        for (String role : new String[] {"POR", "POL", "POD", "PVY"}) {
            JsonNode stop = stops.get(role);
            info.put(role + "Port", stop.path("port").asText());
            moment(info, role + "Arrival", stop.path("arrival").asText(), now);
            if (role.equals("POL") || role.equals("POD")) {
                moment(info, role + "Departure", stop.path("departure").asText(), now);
            }
            if (role.equals("POL")) {
                info.put("POLVessel", stop.path("vessel").asText());
            }
        }
        answer.put("TrackInfo", info);
        answer.put("TSInfo", ts);
        return answer;
    }

    /** Puts a date's status (under key + "Status") and the date itself. */
    static void moment(Map<String, Object> into, String key, String date, String now) {
        into.put(key + "Status", date.isEmpty() ? "" : date.compareTo(now) <= 0 ? "actual" : "estimated");
        into.put(key, date);
    }

    static StubServer.Body mainImage() throws Exception {
        System.setProperty("java.awt.headless", "true");
        JsonNode spec = StubServer.data("mainImage");
        BufferedImage image = new BufferedImage(spec.path("width").asInt(), spec.path("height").asInt(),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(spec.path("background").asText()));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.decode(spec.path("color").asText()));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, image.getHeight() / 14));
        g.drawString(spec.path("text").asText(), image.getWidth() / 20, image.getHeight() / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Body("image/png", out.toByteArray());
    }
}
