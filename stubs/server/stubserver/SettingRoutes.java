// Part of the stand-in for the shipping line's servers (see StubServer).
// Setting endpoints: LoginCheck.jsp and UserInfo.jsp check and describe the users of section
// "users"; ContactContinent.jsp, ContactNation.jsp and ContactOffice.jsp list the continents,
// nations and cities of section "offices" (continentCode, continentDesc, nations: nation, cities:
// city, lat, lon). The reverse geocoder (maps.google.com/maps/geo?q=lat,lon) names the city of
// "offices" nearest to the given point as "City, Nation", or a city-state by its name alone.
package stubserver;

import static stubserver.StubServer.code;
import static stubserver.StubServer.param;

import org.codehaus.jackson.JsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SettingRoutes {

    public static void register() {
        StubServer.register("LoginCheck.jsp", SettingRoutes::login);
        StubServer.register("UserInfo.jsp", SettingRoutes::userInfo);
        StubServer.register("ContactContinent.jsp", params -> continents());
        StubServer.register("ContactNation.jsp", SettingRoutes::nations);
        StubServer.register("ContactOffice.jsp", SettingRoutes::cities);
        StubServer.register("geo", SettingRoutes::geocode);
    }

    static JsonNode user(String userId) {
        for (JsonNode u : StubServer.data("users")) {
            if (u.path("userId").asText().equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /** 000 welcome, 101 wrong password, 102 unknown ID, 200 a parameter missing. */
    static Object login(Map<String, String> params) {
        String userId = param(params, "userId");
        String userPwd = param(params, "userPwd");
        if (userId.isEmpty() || userPwd.isEmpty() || param(params, "deviceCode").isEmpty()) {
            return code("200");
        }
        JsonNode user = user(userId);
        if (user == null) {
            return code("102");
        }
        if (!user.path("password").asText().equals(userPwd)) {
            return code("101");
        }
        Map<String, Object> answer = code("000");
        answer.put("UserInfo", Collections.singletonMap("Nation", user.path("nation").asText()));
        return answer;
    }

    static Object userInfo(Map<String, String> params) {
        String userId = param(params, "userId");
        JsonNode user = user(userId);
        if (user == null) {
            return code(userId.isEmpty() ? "200" : "102");
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("FirstName", user.path("firstName").asText());
        info.put("LastName", user.path("lastName").asText());
        info.put("Company", user.path("company").asText());
        info.put("Nation", user.path("nation").asText());
        info.put("Email", user.path("email").asText());
        info.put("Address", user.path("address").asText());
        info.put("RegDate", user.path("regDate").asText());
        List<Object> codes = new ArrayList<Object>();
        for (JsonNode c : user.path("customerCodes")) {
            codes.add(Collections.singletonMap("CustomerCode", c.asText()));
        }
        List<Object> contracts = new ArrayList<Object>();
        for (JsonNode c : user.path("contracts")) {
            Map<String, Object> contract = new LinkedHashMap<String, Object>();
            contract.put("SCCode", c.path("code").asText());
            contract.put("SCDesc", c.path("desc").asText());
            contracts.add(contract);
        }
        Map<String, Object> answer = code("000");
        answer.put("UserInfo", info);
        answer.put("CustomerCode", codes);
        answer.put("SCList", contracts);
        return answer;
    }

    static Object continents() {
        List<Object> list = new ArrayList<Object>();
        for (JsonNode c : StubServer.data("offices")) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("ContinentCode", c.path("continentCode").asText());
            item.put("ContinentDesc", c.path("continentDesc").asText());
            list.add(item);
        }
        Map<String, Object> answer = code("000");
        answer.put("Continent", list);
        return answer;
    }

    /** The nations of the continent; an unknown continent has none. */
    static JsonNode nationsOf(Map<String, String> params) {
        for (JsonNode c : StubServer.data("offices")) {
            if (c.path("continentCode").asText().equals(param(params, "continent"))) {
                return c.path("nations");
            }
        }
        return StubServer.JSON.createArrayNode();
    }

    static Object nations(Map<String, String> params) {
        List<Object> list = new ArrayList<Object>();
        for (JsonNode n : nationsOf(params)) {
            list.add(Collections.singletonMap("Nation", n.path("nation").asText()));
        }
        Map<String, Object> answer = code("000");
        answer.put("Nation", list);
        return answer;
    }

    static Object cities(Map<String, String> params) {
        List<Object> list = new ArrayList<Object>();
        for (JsonNode n : nationsOf(params)) {
            if (n.path("nation").asText().equals(param(params, "Nation"))) {
                for (JsonNode c : n.path("cities")) {
                    list.add(Collections.singletonMap("City", c.path("city").asText()));
                }
            }
        }
        Map<String, Object> answer = code("000");
        answer.put("City", list);
        return answer;
    }

    /** Status 200 with one Placemark, the nearest city; 601 when q is not "lat,lon". */
    static Object geocode(Map<String, String> params) {
        String[] point = param(params, "q").split(",");
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        double lat, lon;
        try {
            lat = Math.toRadians(Double.parseDouble(point[0]));
            lon = Math.toRadians(Double.parseDouble(point[1]));
        } catch (RuntimeException e) {
            answer.put("Status", Collections.singletonMap("code", 601));
            return answer;
        }
        String nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonNode c : StubServer.data("offices")) {
            for (JsonNode n : c.path("nations")) {
                for (JsonNode city : n.path("cities")) {
                    double cLat = Math.toRadians(city.path("lat").asDouble());
                    double cLon = Math.toRadians(city.path("lon").asDouble());
                    double angle = Math.acos(Math.min(1, Math.sin(lat) * Math.sin(cLat)
                            + Math.cos(lat) * Math.cos(cLat) * Math.cos(lon - cLon)));
                    if (angle < best) {
                        best = angle;
                        nearest = city.path("city").asText().equals(n.path("nation").asText())
                                ? n.path("nation").asText() : city.path("city").asText() + ", " + n.path("nation").asText();
                    }
                }
            }
        }
        answer.put("Status", Collections.singletonMap("code", 200));
        // The Google reverse geocoder answers with a full street-style address and adds
        // coordinates and address details to each placemark, often giving several placemarks; this
        // stub gives exactly one placemark, holding only the name of the office city closest to
        // the point. It names a city even when the point lies far from any land.
        answer.put("Placemark", Collections.singletonList(Collections.singletonMap("address", nearest)));
        return answer;
    }
}
