// Part of the stand-in for the shipping line's servers (see StubServer).
// DEM/DET and container spec endpoints, from section "demdet". A tariff (per port, bound, kind and
// container type) has its free days, more free days from a quantity up, and day bands after the
// free time with a daily rate per container size. FreeTimeInquiry.jsp and TariffInquiry.jsp show
// them; a port with no tariff at all gets the "-1" message row, a port whose tariff system is
// "offline" answers "900", a missing parameter "100". A B/L's charges are computed per container
// from its DEM and DET periods (an open period runs to "asOf"), with the B/L's container count as
// the quantity. ContainerSpec.jsp computes feet, inches, lbs and the payload from the type's mm
// and kg.
package stubserver;

import static stubserver.StubServer.code;

import org.codehaus.jackson.JsonNode;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DemDetRoutes {

    static final String[] SIZES = {"20", "40", "4H", "45"};

    public static void register() {
        StubServer.register("SelectBound.jsp", params -> codes("Bound", "bounds"));
        StubServer.register("SelectDemDetKind.jsp", params -> codes("DemDetKind", "kinds"));
        StubServer.register("SelectCntrType.jsp", params -> codes("CntrType", "cntrTypes"));
        StubServer.register("FreeTimeInquiry.jsp", DemDetRoutes::freeTime);
        StubServer.register("TariffInquiry.jsp", DemDetRoutes::tariff);
        StubServer.register("DEMDETInquiry.jsp", DemDetRoutes::inquiry);
        StubServer.register("DEMDETDetailInquiry.jsp", DemDetRoutes::detail);
        StubServer.register("ContainerSpec.jsp", DemDetRoutes::spec);
    }

    static JsonNode data() {
        return StubServer.data("demdet");
    }

    static Object codes(String key, String section) {
        Map<String, Object> answer = code("000");
        answer.put(key, data().path(section));
        return answer;
    }

    /** The tariffs of a port for a bound, kind and type; null when a parameter is missing. */
    static List<JsonNode> tariffs(Map<String, String> p, boolean withQuantity) {
        for (String name : new String[] {"nation", "port", "bound", "demDetKind", "cntrType"}) {
            if (p.get(name) == null || p.get(name).isEmpty()) {
                return null;
            }
        }
        if (withQuantity && !p.getOrDefault("quantity", "").matches("[0-9]{1,4}")) {
            return null;
        }
        List<JsonNode> found = new ArrayList<JsonNode>();
        for (JsonNode t : data().path("tariffs")) {
            if (t.path("port").asText().equals(p.get("port")) && t.path("port").asText().startsWith(p.get("nation"))
                    && t.path("bound").asText().equals(p.get("bound"))
                    && t.path("kind").asText().equals(p.get("demDetKind"))
                    && t.path("cntrType").asText().equals(p.get("cntrType"))) {
                found.add(t);
            }
        }
        return found;
    }

    static boolean has(String field, String value) {
        for (JsonNode t : data().path("tariffs")) {
            if (t.path(field).asText().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static boolean offline(String port) {
        for (JsonNode p : data().path("offlinePorts")) {
            if (p.asText().equals(port)) {
                return true;
            }
        }
        return false;
    }

    /** Free days for a quantity of containers: the base, or the highest volume step reached. */
    static int freeDays(JsonNode tariff, int quantity) {
        int days = tariff.path("freeDays").asInt();
        for (JsonNode step : tariff.path("volumeFreeDays")) {
            if (quantity >= step.path("minQty").asInt()) {
                days = Math.max(days, step.path("days").asInt());
            }
        }
        return days;
    }

    static Object freeTime(Map<String, String> p) {
        List<JsonNode> tariffs = tariffs(p, true);
        if (tariffs == null) {
            return code("100");
        }
        if (offline(p.get("port"))) {
            return code("900");
        }
        List<Object> rows = new ArrayList<Object>();
        for (JsonNode t : tariffs) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("FreeTime", String.valueOf(freeDays(t, Integer.parseInt(p.get("quantity")))));
            row.put("FreeBase", t.path("freeBase").asText());
            row.put("Calendar", t.path("dayTerm").asText());
            row.put("Mode", t.path("mode").asText());
            row.put("Trade", t.path("trade").asText());
            row.put("Line", t.path("line").asText());
            List<String> sizes = new ArrayList<String>();
            for (Iterator<String> it = t.path("bands").path(0).path("rates").getFieldNames(); it.hasNext(); ) {
                String size = it.next();
                sizes.add(size.equals("4H") ? "40HC" : size);
            }
            row.put("Size", String.join("/", sizes));
            rows.add(row);
        }
        Map<String, Object> answer = code("000");
        answer.put("FreeTimeList", rows);
        return answer;
    }

    static Object tariff(Map<String, String> p) {
        List<JsonNode> tariffs = tariffs(p, false);
        if (tariffs == null) {
            return code("100");
        }
        if (offline(p.get("port"))) {
            return code("900");
        }
        List<Object> list = new ArrayList<Object>();
        List<Object> details = new ArrayList<Object>();
        if (!has("port", p.get("port"))) {
            Map<String, Object> none = new LinkedHashMap<String, Object>();
            none.put("Seq", "-1");
            list.add(none);
            Map<String, Object> message = new LinkedHashMap<String, Object>();
            message.put("Seq", "-1");
            message.put("Days", "No DEM/DET tariff is registered for this port.\nPlease contact our local office.");
            details.add(message);
        }
        int seq = 0;
        for (JsonNode t : tariffs) {
            String s = String.valueOf(++seq);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Seq", s);
            row.put("Trade", t.path("trade").asText());
            row.put("DayTerm", t.path("dayTerm").asText());
            row.put("Currency", t.path("currency").asText());
            row.put("Mode", t.path("mode").asText());
            row.put("Terminal", t.path("terminal").asText());
            list.add(row);
            int free = t.path("freeDays").asInt();
            details.add(band(s, "1-" + free, null));
            int from = free + 1;
            for (JsonNode b : t.path("bands")) {
                int to = b.has("days") ? from + b.path("days").asInt() - 1 : 0;
                details.add(band(s, to == 0 ? from + "-" : from + "-" + to, b.path("rates")));
                from = to + 1;
            }
        }
        Map<String, Object> answer = code("000");
        answer.put("TariffList", list);
        answer.put("DetailList", details);
        return answer;
    }

    static Map<String, Object> band(String seq, String days, JsonNode rates) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Seq", seq);
        row.put("Days", days);
        for (String size : SIZES) {
            row.put("CNTR" + size, rates == null ? "0" : rates.has(size) ? rates.path(size).asText() : "-");
        }
        return row;
    }

    static JsonNode bl(Map<String, String> p) {
        for (JsonNode bl : data().path("bls")) {
            if (bl.path("userId").asText().equals(p.get("userId")) && bl.path("BLNo").asText().equals(p.get("bno"))
                    && bl.path("Bound").asText().equals(p.get("bound"))) {
                return bl;
            }
        }
        return null;
    }

    static JsonNode tariffFor(JsonNode bl, String kind, JsonNode cntr) {
        for (JsonNode t : data().path("tariffs")) {
            if (t.path("port").asText().equals(bl.path("port").asText())
                    && t.path("bound").asText().equals(bl.path("Bound").asText())
                    && t.path("kind").asText().equals(kind)
                    && t.path("cntrType").asText().equals(cntr.path("CntrType").asText())) {
                return t;
            }
        }
        return null;
    }

    /** One container's charge rows of a kind: the free days, then one row per band reached. */
    static List<Map<String, Object>> charges(JsonNode bl, String kind, JsonNode cntr) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        JsonNode period = cntr.path(kind.toLowerCase());
        JsonNode t = tariffFor(bl, kind, cntr);
        if (period.size() == 0 || t == null) {
            return rows;
        }
        LocalDate start = LocalDate.parse(period.path(0).asText());
        LocalDate end = LocalDate.parse(period.path(1).isNull() ? data().path("asOf").asText() : period.path(1).asText());
        int days = (int) ChronoUnit.DAYS.between(start, end) + 1;
        int free = freeDays(t, bl.path("containers").size());
        String size = cntr.path("CntrSize").asText();
        int from = 1;
        for (int i = -1; i < t.path("bands").size() && from <= days; i++) {
            JsonNode b = i < 0 ? null : t.path("bands").path(i);
            int length = i < 0 ? free : b.has("days") ? b.path("days").asInt() : days;
            int to = Math.min(days, from + length - 1);
            int rate = b == null ? 0 : b.path("rates").path(size).asInt();
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Kind", kind);
            row.put("FromDate", start.plusDays(from - 1).toString());
            row.put("ToDate", start.plusDays(to - 1).toString());
            row.put("Day", String.valueOf(to - from + 1));
            row.put("Rate", String.valueOf(rate));
            row.put("Amount", String.valueOf(rate * (to - from + 1)));
            row.put("Currency", t.path("currency").asText());
            rows.add(row);
            from = to + 1;
        }
        return rows;
    }

    static Object inquiry(Map<String, String> p) {
        if (p.get("userId") == null || p.get("userId").isEmpty()) {
            return code("100");
        }
        Map<String, Object> answer = code("000");
        JsonNode bl = bl(p);
        if (bl == null) {
            return answer;
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        for (String key : new String[] {"BLNo", "Bound", "Origin", "Destination"}) {
            info.put(key, bl.path(key).asText());
        }
        String start = null;
        Map<String, String> totals = new LinkedHashMap<String, String>();
        Map<String, String> expiry = new LinkedHashMap<String, String>();
        for (String kind : new String[] {"DEM", "DET"}) {
            long sum = 0;
            String currency = null;
            for (JsonNode cntr : bl.path("containers")) {
                for (Map<String, Object> row : charges(bl, kind, cntr)) {
                    sum += Long.parseLong((String) row.get("Amount"));
                    currency = (String) row.get("Currency");
                }
                JsonNode t = tariffFor(bl, kind, cntr);
                String from = cntr.path(kind.toLowerCase()).path(0).asText();
                if (t != null && !from.isEmpty()) {
                    String last = LocalDate.parse(from).plusDays(freeDays(t, bl.path("containers").size()) - 1).toString();
                    if (expiry.get(kind) == null || expiry.get(kind).compareTo(last) > 0) {
                        expiry.put(kind, last);
                    }
                    if (start == null || start.compareTo(from) > 0) {
                        start = from;
                    }
                }
            }
            totals.put(kind, currency == null ? "" : String.format("%s %,d.00", currency, sum));
        }
        info.put("StartDate", start == null ? "" : start);
        info.put("DEMTotal", totals.get("DEM"));
        info.put("DEMExpiry", expiry.getOrDefault("DEM", ""));
        info.put("DETTotal", totals.get("DET"));
        info.put("DETExpiry", expiry.getOrDefault("DET", ""));
        List<Object> cntrs = new ArrayList<Object>();
        for (JsonNode cntr : bl.path("containers")) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("CntrNo", cntr.path("CntrNo").asText());
            row.put("CntrType", cntr.path("CntrType").asText());
            row.put("CntrSize", cntr.path("CntrSize").asText().equals("4H") ? "40HC" : cntr.path("CntrSize").asText());
            cntrs.add(row);
        }
        answer.put("BLInfo", info);
        answer.put("CNTRList", cntrs);
        return answer;
    }

    static Object detail(Map<String, String> p) {
        JsonNode bl = bl(p);
        if (bl == null) {
            return code("100");
        }
        List<Object> rows = new ArrayList<Object>();
        for (JsonNode cntr : bl.path("containers")) {
            if (cntr.path("CntrNo").asText().equals(p.get("cntrno"))) {
                rows.addAll(charges(bl, "DEM", cntr));
                rows.addAll(charges(bl, "DET", cntr));
            }
        }
        Map<String, Object> answer = code("000");
        answer.put("DetailInfo", rows);
        return answer;
    }

    static Object spec(Map<String, String> p) {
        Map<String, Object> answer = code("000");
        for (JsonNode c : data().path("containers")) {
            if (!c.path("CNTRNo").asText().equals(p.get("CNTRNo"))) {
                continue;
            }
            JsonNode type = data().path("containerTypes").path(c.path("type").asText());
            Map<String, Object> spec = new LinkedHashMap<String, Object>();
            spec.put("CNTRNo", c.path("CNTRNo").asText());
            for (String key : new String[] {"CNTRSizeCode", "CNTRSizeDesc", "CNTRTypeCode", "CNTRTypeDesc"}) {
                spec.put(key, type.path(key).asText());
            }
            for (String key : new String[] {"ManuCode", "ManuDesc", "ManuDate"}) {
                spec.put(key, c.path(key).asText());
            }
            for (String key : new String[] {"DoorWidth", "DoorHeight", "InteriorWidth", "InteriorHeight", "InteriorLength"}) {
                int mm = type.path(key).asInt();
                long inches = Math.round(mm / 25.4);
                spec.put(key + "M", String.valueOf(mm));
                spec.put(key + "F", String.valueOf(inches / 12));
                spec.put(key + "I", String.valueOf(inches % 12));
            }
            int tare = type.path("Tare").asInt();
            int gross = type.path("MaxGross").asInt();
            int[] kg = {tare, gross - tare, gross};
            String[] names = {"Tare", "Payload", "MaxGross"};
            for (int i = 0; i < 3; i++) {
                spec.put(names[i] + "K", String.valueOf(kg[i]));
                spec.put(names[i] + "P", String.valueOf(Math.round(kg[i] * 2.20462)));
            }
            answer.put("CNTRSpec", spec);
        }
        return answer;
    }
}
