// Part of the stand-in for the shipping line's servers (see StubServer).
// Schedule endpoints. Section "ports" holds the nations and their ports, "services" the line's
// services, "routes" each route's port rotation and "vessels" the vessel names. Every route sails
// weekly: its k-th sailing leaves in the week that starts k weeks after its first Sunday ("start"),
// on vessel k % n of its n vessels, as that vessel's voyage firstVoy + k / n (3 digits, then the
// route's bound letter), except in the route's blank weeks (week numbers counted as the app counts
// them: week 1 holds 1 January and weeks start on Sunday). A call arrives "day" days and "hour"
// hours after the sailing's Sunday and stays "stay" hours. Every answer is computed for the asked
// week and year; a missing or malformed parameter answers "200".
package stubserver;

import org.codehaus.jackson.JsonNode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScheduleRoutes {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("MM-dd HH:mm");

    public static void register() {
        StubServer.register("SelectNation.jsp", params -> nations());
        StubServer.register("SelectCountry.jsp", params -> nations());
        StubServer.register("SelectLocation.jsp", ScheduleRoutes::locations);
        StubServer.register("SailingSchedule.jsp", ScheduleRoutes::sailings);
        StubServer.register("PortSchedule.jsp", ScheduleRoutes::portSchedule);
        StubServer.register("ServiceList.jsp", params -> services());
        StubServer.register("RouteList.jsp", ScheduleRoutes::routeList);
        StubServer.register("RouteSchedule.jsp", ScheduleRoutes::routeSchedule);
        StubServer.register("VesselSchedule.jsp", ScheduleRoutes::vessels);
        StubServer.register("VesselScheduleDetail.jsp", ScheduleRoutes::vesselDetail);
        StubServer.register("ServiceProfile.jsp", params -> profile());
    }

    static Map<String, Object> answer(String code, String key, Object value) {
        Map<String, Object> answer = StubServer.code(code);
        if (key != null) {
            answer.put(key, value);
        }
        return answer;
    }

    static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    static Object nations() {
        List<Object> list = new ArrayList<Object>();
        for (JsonNode n : StubServer.data("ports")) {
            list.add(row("NationCode", n.path("NationCode").asText(), "NationDesc", n.path("NationDesc").asText()));
        }
        return answer("000", "Nation", list);
    }

    /** The ports of the nation whose code is given. */
    static Object locations(Map<String, String> params) {
        String code = params.get("code");
        if (code == null || code.isEmpty()) {
            return answer("200", null, null);
        }
        List<Object> list = new ArrayList<Object>();
        for (JsonNode n : StubServer.data("ports")) {
            if (n.path("NationCode").asText().equalsIgnoreCase(code)) {
                for (JsonNode p : n.path("ports")) {
                    list.add(row("PortCode", p.path("PortCode").asText(), "PortDesc", p.path("PortDesc").asText()));
                }
            }
        }
        return answer("000", "Nation", list);
    }

    static Object services() {
        List<Object> list = new ArrayList<Object>();
        for (JsonNode s : StubServer.data("services")) {
            list.add(row("ServiceCode", s.path("ServiceCode").asText(), "ServiceDesc", s.path("ServiceDesc").asText()));
        }
        return answer("000", "Service", list);
    }

    static Object routeList(Map<String, String> params) {
        String service = params.get("service");
        if (service == null) {
            return answer("200", null, null);
        }
        List<Object> list = new ArrayList<Object>();
        for (JsonNode r : StubServer.data("routes")) {
            if (r.path("service").asText().equals(service)) {
                list.add(row("Route", r.path("Route").asText(), "RouteDesc", r.path("RouteDesc").asText()));
            }
        }
        return answer("000", "Route", list);
    }

    /** Sunday of week w of year y: week 1 is the week (Sunday to Saturday) that holds 1 January. */
    static LocalDate sunday(int y, int w) {
        LocalDate jan1 = LocalDate.of(y, 1, 1);
        return jan1.minusDays(jan1.getDayOfWeek().getValue() % 7).plusWeeks(w - 1);
    }

    static int weekOf(LocalDate sunday) {
        if (!sunday.isBefore(sunday(sunday.getYear() + 1, 1))) {
            return 1;
        }
        return (int) ChronoUnit.WEEKS.between(sunday(sunday.getYear(), 1), sunday) + 1;
    }

    /** The asked week's Sunday, or null when week or year is missing or malformed. */
    static LocalDate askedWeek(Map<String, String> params) {
        try {
            return sunday(Integer.parseInt(params.get("year").trim()), Integer.parseInt(params.get("week").trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The Sunday of a route's k-th sailing, or null before its start or in a blank week. */
    static LocalDate sailing(JsonNode route, long k) {
        if (k < 0) {
            return null;
        }
        LocalDate sunday = LocalDate.parse(route.path("start").asText()).plusWeeks(k);
        for (JsonNode blank : route.path("blankWeeks")) {
            if (blank.asInt() == weekOf(sunday)) {
                return null;
            }
        }
        return sunday;
    }

    static long sailingIn(JsonNode route, LocalDate sunday) {
        return ChronoUnit.WEEKS.between(LocalDate.parse(route.path("start").asText()), sunday);
    }

    static LocalDateTime arrival(LocalDate sunday, JsonNode call) {
        return sunday.atStartOfDay().plusHours(call.path("day").asInt() * 24L + call.path("hour").asInt());
    }

    static LocalDateTime departure(LocalDate sunday, JsonNode call) {
        return arrival(sunday, call).plusHours(call.path("stay").asInt());
    }

    static boolean within(LocalDateTime time, LocalDate sunday) {
        return !time.isBefore(sunday.atStartOfDay()) && time.isBefore(sunday.plusWeeks(1).atStartOfDay());
    }

    static String vesselName(String code) {
        for (JsonNode v : StubServer.data("vessels")) {
            if (v.path("code").asText().equals(code)) {
                return v.path("name").asText();
            }
        }
        return code;
    }

    /** Vessel code, voyage (3 digits) and bound of a route's k-th sailing, e.g. SWHP 012 E. */
    static String[] voyage(JsonNode route, long k) {
        JsonNode vessels = route.path("vessels");
        String vessel = vessels.get((int) (k % vessels.size())).asText();
        String voy = String.format("%03d", route.path("firstVoy").asInt() + k / vessels.size());
        return new String[] {vessel, voy, route.path("bound").asText()};
    }

    static JsonNode port(String code) {
        for (JsonNode n : StubServer.data("ports")) {
            for (JsonNode p : n.path("ports")) {
                if (p.path("PortCode").asText().equals(code)) {
                    return p;
                }
            }
        }
        return null;
    }

    static JsonNode nationOf(String portCode) {
        for (JsonNode n : StubServer.data("ports")) {
            for (JsonNode p : n.path("ports")) {
                if (p.path("PortCode").asText().equals(portCode)) {
                    return n;
                }
            }
        }
        return null;
    }

    static int indexOf(JsonNode route, String portCode) {
        JsonNode calls = route.path("calls");
        for (int i = 0; i < calls.size(); i++) {
            if (calls.get(i).path("port").asText().equals(portCode)) {
                return i;
            }
        }
        return -1;
    }

    /** Sailings from origin to destination, leaving the origin in the asked week. */
    static Object sailings(Map<String, String> params) {
        String origin = params.get("originCode");
        String dest = params.get("destinationCode");
        LocalDate week = askedWeek(params);
        if (origin == null || dest == null || week == null || port(origin) == null || port(dest) == null) {
            return answer("200", null, null);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonNode route : StubServer.data("routes")) {
            int from = indexOf(route, origin);
            int to = indexOf(route, dest);
            if (from < 0 || to <= from) {
                continue;
            }
            JsonNode pol = route.path("calls").get(from);
            JsonNode pod = route.path("calls").get(to);
            long last = sailingIn(route, week);
            for (long k = last - 10; k <= last; k++) {
                LocalDate sunday = sailing(route, k);
                if (sunday == null || !within(departure(sunday, pol), week)) {
                    continue;
                }
                String[] v = voyage(route, k);
                LocalDateTime etd = departure(sunday, pol);
                LocalDateTime eta = arrival(sunday, pod);
                list.add(row("POL", port(origin).path("PortDesc").asText() + " " + etd.format(DAY),
                        "POD", port(dest).path("PortDesc").asText() + " " + eta.format(DAY),
                        "Vessel", vesselName(v[0]) + " " + v[1] + v[2], "TS", "", "TSVessel", "",
                        "TransitTime", String.valueOf(ChronoUnit.DAYS.between(etd.toLocalDate(), eta.toLocalDate())),
                        "at", etd));
            }
        }
        sort(list);
        JsonNode on = nationOf(origin);
        JsonNode dn = nationOf(dest);
        Map<String, Object> answer = answer("000", "General", row(
                "OriginNationCode", on.path("NationCode").asText(), "OriginNationDesc", on.path("NationDesc").asText(),
                "OriginPortCode", origin, "OriginPortDesc", port(origin).path("PortDesc").asText(),
                "DestNationCode", dn.path("NationCode").asText(), "DestNationDesc", dn.path("NationDesc").asText(),
                "DestPortCode", dest, "DestPortDesc", port(dest).path("PortDesc").asText()));
        answer.put("Schedule", list);
        return answer;
    }

    /** Orders rows by their hidden key "at" (a time), then drops it. */
    static void sort(List<Map<String, Object>> list) {
        list.sort(Comparator.comparing(r -> (LocalDateTime) r.get("at")));
        list.forEach(r -> r.remove("at"));
    }

    /** The vessels arriving at a port in the asked week, by arrival. */
    static Object portSchedule(Map<String, String> params) {
        String code = params.get("port");
        LocalDate week = askedWeek(params);
        if (code == null || week == null || port(code) == null) {
            return answer("200", null, null);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonNode route : StubServer.data("routes")) {
            int at = indexOf(route, code);
            if (at < 0) {
                continue;
            }
            JsonNode call = route.path("calls").get(at);
            long last = sailingIn(route, week);
            for (long k = last - 10; k <= last; k++) {
                LocalDate sunday = sailing(route, k);
                if (sunday == null || !within(arrival(sunday, call), week)) {
                    continue;
                }
                String[] v = voyage(route, k);
                list.add(row("VesselCode", v[0] + v[1] + v[2], "VesselDesc", vesselName(v[0]) + " " + v[1] + v[2],
                        "Route", route.path("Route").asText(), "Arrival", arrival(sunday, call).format(TIME),
                        "Departure", departure(sunday, call).format(TIME), "at", arrival(sunday, call)));
            }
        }
        sort(list);
        JsonNode nation = nationOf(code);
        Map<String, Object> answer = answer("000", "General", row(
                "NationCode", nation.path("NationCode").asText(), "PortCode", code,
                "NationDesc", nation.path("NationDesc").asText(), "PortDesc", port(code).path("PortDesc").asText()));
        answer.put("Schedule", list);
        return answer;
    }

    /** The calls of the route's sailing that leaves in the asked week. */
    static Object routeSchedule(Map<String, String> params) {
        String name = params.get("route");
        LocalDate week = askedWeek(params);
        if (name == null || week == null) {
            return answer("200", null, null);
        }
        List<Object> list = new ArrayList<Object>();
        for (JsonNode route : StubServer.data("routes")) {
            long k = sailingIn(route, week);
            LocalDate sunday = sailing(route, k);
            if (!route.path("Route").asText().equals(name) || sunday == null) {
                continue;
            }
            String[] v = voyage(route, k);
            for (JsonNode call : route.path("calls")) {
                String code = call.path("port").asText();
                list.add(row("VesselCode", v[0] + v[1] + v[2], "VesselDesc", vesselName(v[0]) + " " + v[1] + v[2],
                        "PortCode", code, "PortDesc", port(code).path("PortDesc").asText(),
                        "Arrival", arrival(sunday, call).format(TIME), "Departure", departure(sunday, call).format(TIME)));
            }
        }
        return answer("000", "Schedule", list);
    }

    /**
     * Each vessel with its current voyage: the last one that has reached its first port (or its
     * first voyage). A vessel code, when given, keeps that vessel only.
     */
    static Object vessels(Map<String, String> params) {
        String only = params.get("code");
        LocalDateTime now = LocalDateTime.now();
        List<Object> list = new ArrayList<Object>();
        for (JsonNode route : StubServer.data("routes")) {
            int n = route.path("vessels").size();
            JsonNode first = route.path("calls").get(0);
            long k = sailingIn(route, now.toLocalDate().minusDays(now.getDayOfWeek().getValue() % 7));
            if (k >= 0 && arrival(LocalDate.parse(route.path("start").asText()).plusWeeks(k), first).isAfter(now)) {
                k--;
            }
            for (int i = 0; i < n; i++) {
                long mine = k - ((k - i) % n + n) % n;
                String[] v = voyage(route, mine < 0 ? i : mine);
                if (only == null || only.startsWith(v[0])) {
                    list.add(row("VSLCOD", v[0], "VSLVOY", v[1], "VSLDES", vesselName(v[0])));
                }
            }
        }
        return answer("000", "Vessel", list);
    }

    /** The calls of one voyage (code: vessel code, then anything; currentVoy: its number). */
    static Object vesselDetail(Map<String, String> params) {
        String code = params.get("code");
        int voy;
        try {
            voy = Integer.parseInt(params.get("currentVoy").trim());
        } catch (RuntimeException e) {
            return answer("200", null, null);
        }
        if (code == null || code.length() < 4) {
            return answer("200", null, null);
        }
        LocalDateTime now = LocalDateTime.now();
        List<Object> list = new ArrayList<Object>();
        for (JsonNode route : StubServer.data("routes")) {
            JsonNode vessels = route.path("vessels");
            for (int i = 0; i < vessels.size(); i++) {
                LocalDate sunday = vessels.get(i).asText().equals(code.substring(0, 4)) && voy >= route.path("firstVoy").asInt()
                        ? sailing(route, (long) (voy - route.path("firstVoy").asInt()) * vessels.size() + i) : null;
                if (sunday == null) {
                    continue;
                }
                for (JsonNode call : route.path("calls")) {
                    LocalDateTime arrival = arrival(sunday, call);
                    LocalDateTime berth = arrival.plusHours(3);
                    LocalDateTime departure = departure(sunday, call);
                    list.add(row("PortCode", call.path("port").asText(),
                            "PortDesc", port(call.path("port").asText()).path("PortDesc").asText(),
                            "ArrivalStatus", status(arrival, now), "Arrival", arrival.format(TIME),
                            "BerthStatus", status(berth, now), "Berth", berth.format(TIME),
                            "DepartureStatus", status(departure, now), "Departure", departure.format(TIME)));
                }
            }
        }
        return answer("000", "Schedule", list);
    }

    /** Past times are actual, the coming week's are the coastal schedule, later ones long-term. */
    static String status(LocalDateTime time, LocalDateTime now) {
        return !time.isAfter(now) ? "actual" : time.isBefore(now.plusWeeks(1)) ? "coastal" : "long";
    }

    /** The service profile page: each service with its routes, their rotation and vessels. */
    static Object profile() {
        StringBuilder html = new StringBuilder("<html><head><title>Service Profile</title></head><body><h1>Service Profile</h1>");
        for (JsonNode service : StubServer.data("services")) {
            html.append("<h2>").append(service.path("ServiceDesc").asText()).append("</h2>");
            for (JsonNode route : StubServer.data("routes")) {
                if (!route.path("service").asText().equals(service.path("ServiceCode").asText())) {
                    continue;
                }
                List<String> ports = new ArrayList<String>();
                for (JsonNode call : route.path("calls")) {
                    ports.add(port(call.path("port").asText()).path("PortDesc").asText());
                }
                List<String> vessels = new ArrayList<String>();
                for (JsonNode vessel : route.path("vessels")) {
                    vessels.add(vesselName(vessel.asText()));
                }
                html.append("<h3>").append(route.path("Route").asText()).append(" - ").append(route.path("RouteDesc").asText())
                        .append("</h3><p>Weekly: ").append(String.join(" - ", ports)).append("</p><p>Vessels: ")
                        .append(String.join(", ", vessels)).append("</p>");
            }
        }
        return StubServer.page(html.append("</body></html>").toString());
    }
}
