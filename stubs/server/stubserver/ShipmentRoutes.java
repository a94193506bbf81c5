// Part of the stand-in for the shipping line's servers (see StubServer).
// Booking and My Shipment endpoints. Section "bookings": the stand-in's date ("today") and the
// users' bookings and B/Ls ("list"), searched by type, number and the weeks back from today; each
// row's DetailURL is a page served here (BookingDetail.jsp). Section "shippers": each user's
// shippers with their B/Ls (numbers of section "bls") and each B/L's status code (000..102).
// LoadSummary counts the B/Ls per status and names the shipper by a SessionID, which LoadDetail
// reads back; AlarmCheck is "Y" where section "alarmSettings" holds an alarm on for the B/L.
package stubserver;

import static stubserver.StubServer.code;
import static stubserver.StubServer.param;

import org.codehaus.jackson.JsonNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShipmentRoutes {

    static final String DETAIL_URL = "http://www.carrier-portal.example/otherSites/mobile/mobileApp/BookingDetail.jsp";

    /** LoadSummary's keys per group, in the order of the status codes 000..102. */
    static final String[][] GROUPS = {{"Origin", "Ori_Booked", "000", "Ori_Empty", "010", "Ori_AtInLand", "020",
            "Ori_OnInLand", "030", "Ori_AtPort", "040"}, {"Onsail", "Sail_OnSail", "050", "Sail_AtTSPort", "060"},
            {"Destination", "Des_AtDischarging", "070", "Des_OnInLand", "080", "Des_AtInLand", "090",
                    "Des_PickedUp", "100", "Des_IdlingDemurrage", "101", "Des_IdlingDetention", "102"}};

    public static void register() {
        StubServer.register("BookingBLList.jsp", ShipmentRoutes::bookings);
        StubServer.register("BookingDetail.jsp", ShipmentRoutes::bookingDetail);
        StubServer.register("ShipViews.jsp", ShipmentRoutes::shipViews);
        StubServer.register("LoadSummary.jsp", ShipmentRoutes::loadSummary);
        StubServer.register("LoadDetail.jsp", ShipmentRoutes::loadDetail);
    }

    static Object bookings(Map<String, String> params) {
        String userId = param(params, "userId");
        String type = param(params, "type");
        String no = param(params, "searchNo").toUpperCase();
        String week = param(params, "week");
        if (userId.isEmpty() || param(params, "nation").isEmpty() || !type.matches("BKG|BL") || !week.matches("[1-9]")) {
            return code("200");
        }
        JsonNode section = StubServer.data("bookings");
        LocalDate from = LocalDate.parse(section.path("today").asText()).minusWeeks(Integer.parseInt(week));
        List<Object> rows = new ArrayList<Object>();
        for (JsonNode b : section.path("list")) {
            if (b.path("userId").asText().equals(userId) && b.path("type").asText().equals(type)
                    && b.path("searchNo").asText().contains(no)
                    && !LocalDate.parse(b.path("inputDate").asText()).isBefore(from)) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("DetailURL", DETAIL_URL + "?type=" + type + "&searchNo=" + b.path("searchNo").asText());
                row.put("SearchNo", b.path("searchNo").asText());
                row.put("InputDate", b.path("inputDate").asText());
                row.put("VesselDesc", b.path("vessel").asText());
                row.put("POL", b.path("pol").asText());
                row.put("POD", b.path("pod").asText());
                rows.add(row);
            }
        }
        Map<String, Object> answer = code("000");
        answer.put("BKGBLList", rows);
        return answer;
    }

    static Object bookingDetail(Map<String, String> params) {
        StringBuilder page = new StringBuilder("<html><body>");
        for (JsonNode b : StubServer.data("bookings").path("list")) {
            if (b.path("type").asText().equals(param(params, "type"))
                    && b.path("searchNo").asText().equals(param(params, "searchNo"))) {
                page.append("<h3>").append(b.path("type").asText().equals("BKG") ? "Booking No. " : "B/L No. ")
                        .append(b.path("searchNo").asText()).append("</h3><table>");
                for (String[] field : new String[][] {{"Input Date", "inputDate"}, {"Vessel / Voyage", "vessel"},
                        {"Loading Port", "pol"}, {"Discharging Port", "pod"}}) {
                    page.append("<tr><th>").append(field[0]).append("</th><td>").append(b.path(field[1]).asText())
                            .append("</td></tr>");
                }
                page.append("</table>");
            }
        }
        if (page.indexOf("<h3>") < 0) {
            page.append("<p>No data</p>");
        }
        return StubServer.page(page.append("</body></html>").toString());
    }

    static Object shipViews(Map<String, String> params) {
        String userId = param(params, "userId");
        if (userId.isEmpty()) {
            return code("200");
        }
        List<Object> rows = new ArrayList<Object>();
        for (JsonNode s : StubServer.data("shippers")) {
            if (s.path("userId").asText().equals(userId)) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Kind", s.path("kind").asText());
                row.put("ShipperName", s.path("name").asText());
                row.put("ShipperCode", s.path("code").asText());
                rows.add(row);
            }
        }
        Map<String, Object> answer = code("000");
        answer.put("Shipper", rows);
        return answer;
    }

    /** The session that names one user's shipper: the same for the same user, kind and code. */
    static String session(JsonNode shipper) {
        String key = shipper.path("userId").asText() + "|" + shipper.path("kind").asText() + "|"
                + shipper.path("code").asText();
        return String.format("S%08X", key.hashCode());
    }

    static Object loadSummary(Map<String, String> params) {
        for (JsonNode s : StubServer.data("shippers")) {
            if (s.path("userId").asText().equals(param(params, "userId"))
                    && s.path("code").asText().equals(param(params, "code"))
                    && s.path("kind").asText().equals(param(params, "kind"))) {
                Map<String, Object> answer = code("000");
                Map<String, Object> general = new LinkedHashMap<String, Object>();
                general.put("SessionID", session(s));
                answer.put("General", general);
                for (String[] group : GROUPS) {
                    Map<String, Object> counts = new LinkedHashMap<String, Object>();
                    for (int i = 1; i < group.length; i += 2) {
                        int count = 0;
                        for (JsonNode bl : s.path("bls")) {
                            count += bl.path("status").asText().equals(group[i + 1]) ? 1 : 0;
                        }
                        counts.put(group[i], String.valueOf(count));
                    }
                    answer.put(group[0], counts);
                }
                return answer;
            }
        }
        return code("200");
    }

    static Object loadDetail(Map<String, String> params) {
        String userId = param(params, "userId");
        String status = param(params, "status");
        for (JsonNode s : StubServer.data("shippers")) {
            if (s.path("userId").asText().equals(userId) && session(s).equals(param(params, "sessionID"))) {
                List<Object> rows = new ArrayList<Object>();
                for (JsonNode bl : s.path("bls")) {
                    if (bl.path("status").asText().equals(status)) {
                        String no = bl.path("blNo").asText();
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        row.put("AlarmCheck", alarmOn(userId, no, session(s), status) ? "Y" : "N");
                        row.put("BL_no", no);
                        for (JsonNode b : StubServer.data("bls")) {
                            if (b.path("blNo").asText().equals(no)) {
                                row.put("Origin", b.path("origin").asText());
                                row.put("Destination", b.path("destination").asText());
                            }
                        }
                        rows.add(row);
                    }
                }
                Map<String, Object> answer = code("000");
                answer.put("ContainerInfo", rows);
                return answer;
            }
        }
        return code("200");
    }

    /** Whether an alarm is on for the B/L itself or for its status group in this session. */
    static boolean alarmOn(String userId, String blNo, String session, String status) {
        String group = status.compareTo("050") < 0 ? "ORG" : status.compareTo("070") < 0 ? "OSL" : "DST";
        for (JsonNode a : StubServer.data("alarmSettings")) {
            String type = a.path("settingType").asText();
            if (a.path("userId").asText().equals(userId) && a.path("alarmSetting").asText().contains("Y")
                    && (type.equals("BL") && a.path("bno").asText().equals(blNo)
                    || type.equals(group) && a.path("sessionID").asText().equals(session))) {
                return true;
            }
        }
        return false;
    }
}
