// Part of the stand-in for the shipping line's servers (see StubServer).
// Office endpoints, from section "officeInfo" (nation → city → address with "^" between lines,
// tel, fax, staff: department, name, email) and the cities of section "offices" (SettingRoutes):
// OfficeInfo.jsp (Nation, City) gives one office's details and its map page's address;
// OfficeMap.jsp (Nation, City) is that map page; M_OfficeList.jsp is the page of every office.
package stubserver;

import org.codehaus.jackson.JsonNode;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OfficeRoutes {

    static final String PAGES = "http://www.shipping-office.example/otherSites/mobile/mobileApp/";

    public static void register() {
        StubServer.register("OfficeInfo.jsp", OfficeRoutes::officeInfo);
        StubServer.register("OfficeMap.jsp", OfficeRoutes::map);
        StubServer.register("M_OfficeList.jsp", params -> list());
    }

    /** The office's record, or null when the nation has no office in that city. */
    static JsonNode office(Map<String, String> params) {
        JsonNode office = StubServer.data("officeInfo").path(StubServer.param(params, "Nation"))
                .path(StubServer.param(params, "City"));
        return office.isObject() ? office : null;
    }

    /** 000 with the office and its staff; 200 when no such office is known. */
    static Object officeInfo(Map<String, String> params) {
        JsonNode office = office(params);
        if (office == null) {
            return StubServer.code("200");
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("Address", office.path("address").asText());
        info.put("Tel", office.path("tel").asText());
        info.put("Fax", office.path("fax").asText());
        info.put("Url", PAGES + "OfficeMap.jsp?Nation=" + encode(params.get("Nation"))
                + "&City=" + encode(params.get("City")));
        List<Object> staff = new ArrayList<Object>();
        for (JsonNode s : office.path("staff")) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Department", s.path("department").asText());
            row.put("EmpName", s.path("name").asText());
            row.put("Email", s.path("email").asText());
            staff.add(row);
        }
        Map<String, Object> answer = StubServer.code("000");
        answer.put("OfficeInfo", info);
        answer.put("EmpInfo", staff);
        return answer;
    }

    /** The office's address and its place (from section "offices"); an unknown office is an error. */
    static Object map(Map<String, String> params) {
        JsonNode office = office(params);
        if (office == null) {
            throw new IllegalArgumentException("no such office");
        }
        String place = "";
        for (JsonNode c : StubServer.data("offices")) {
            for (JsonNode n : c.path("nations")) {
                for (JsonNode city : n.path("cities")) {
                    if (n.path("nation").asText().equals(params.get("Nation"))
                            && city.path("city").asText().equals(params.get("City"))) {
                        place = "<p>" + city.path("lat").asDouble() + ", " + city.path("lon").asDouble() + "</p>";
                    }
                }
            }
        }
        return page(params.get("City") + ", " + params.get("Nation"),
                "<p>" + html(office.path("address").asText()).replace("^", "<br>") + "</p>" + place);
    }

    static Object list() {
        StringBuilder rows = new StringBuilder("<ul>");
        for (Iterator<Map.Entry<String, JsonNode>> nations = StubServer.data("officeInfo").getFields(); nations.hasNext(); ) {
            Map.Entry<String, JsonNode> nation = nations.next();
            for (Iterator<Map.Entry<String, JsonNode>> cities = nation.getValue().getFields(); cities.hasNext(); ) {
                Map.Entry<String, JsonNode> city = cities.next();
                rows.append("<li>").append(html(city.getKey() + ", " + nation.getKey())).append(" ")
                        .append(html(city.getValue().path("tel").asText())).append("</li>");
            }
        }
        return page("Offices", rows.append("</ul>").toString());
    }

    static StubServer.Body page(String title, String body) {
        String text = "<html><head><title>" + html(title) + "</title></head><body><h3>" + html(title)
                + "</h3>" + body + "</body></html>";
        return StubServer.page(text);
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
