// Part of the stand-in for the shipping line's servers (see StubServer).
// Alarm endpoints: per-user alarm settings (section "alarmSettings": one record per setting, of
// settingType ALL, BL with its bno, or ORG/OSL/DST with the LoadSummary sessionID; alarmSetting is
// five Y/N letters) and the pushes already sent (section "alarmHistory").
package stubserver;

import static stubserver.StubServer.code;
import static stubserver.StubServer.param;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlarmRoutes {

    /** Rows of AlarmHistory.jsp per page. */
    static final int PAGE = 5;

    public static void register() {
        StubServer.register("LoadAlarmSetting.jsp", AlarmRoutes::load);
        StubServer.register("SaveAlarmSetting.jsp", AlarmRoutes::save);
        StubServer.register("AlarmList.jsp", AlarmRoutes::list);
        StubServer.register("AlarmHistory.jsp", AlarmRoutes::history);
        StubServer.register("DeleteAlarmHistory.jsp", AlarmRoutes::deleteHistory);
    }

    static ArrayNode settings() {
        return (ArrayNode) StubServer.data("alarmSettings");
    }

    /** The user's setting of that type (and bno or sessionID), or null. */
    static ObjectNode setting(String userId, String type, String key) {
        for (JsonNode s : settings()) {
            if (s.path("userId").asText().equals(userId) && s.path("settingType").asText().equals(type)
                    && (key == null || key.equals(s.path("ALL".equals(type) ? "settingType"
                    : "BL".equals(type) ? "bno" : "sessionID").asText()))) {
                return (ObjectNode) s;
            }
        }
        return null;
    }

    /** The user's ORG, OSL or DST setting saved last, or null. */
    static ObjectNode lastGroupSetting(String userId) {
        ObjectNode last = null;
        for (JsonNode s : settings()) {
            if (s.path("userId").asText().equals(userId) && s.path("settingType").asText().matches("ORG|OSL|DST")
                    && (last == null || s.path("savedAt").asLong() >= last.path("savedAt").asLong())) {
                last = (ObjectNode) s;
            }
        }
        return last;
    }

    /** Whether the user's setting for all shipments has any alarm on. */
    static boolean allOn(String userId) {
        ObjectNode all = setting(userId, "ALL", null);
        return all != null && all.path("alarmSetting").asText().contains("Y");
    }

    static Object load(Map<String, String> params) {
        String userId = param(params, "userId");
        String type = param(params, "alarmType");
        String bno = param(params, "bno");
        if (userId.isEmpty() || !(type.equals("ALL") || type.equals("GRP") || type.equals("BL") && !bno.isEmpty())) {
            return code("200");
        }
        if (!type.equals("ALL") && allOn(userId)) {
            return code("111");
        }
        Map<String, Object> answer = code("000");
        // A group request names no group (the app drops groupType), so it gets the group setting
        // the user saved last.
        ObjectNode s = type.equals("GRP") ? lastGroupSetting(userId) : setting(userId, type, type.equals("BL") ? bno : null);
        String letters = s == null ? "NNNNN" : s.path("alarmSetting").asText();
        Map<String, Object> alarms = new LinkedHashMap<String, Object>();
        for (int i = 0; i < 5; i++) {
            alarms.put("Alarm" + (i + 1), String.valueOf(letters.charAt(i)));
        }
        answer.put("AlarmSetting", alarms);
        return answer;
    }

    static Object save(Map<String, String> params) {
        String userId = param(params, "userId");
        String letters = param(params, "alarmSetting");
        String type = param(params, "settingType");
        String session = param(params, "sessionID");
        String bnos = param(params, "bno");
        if (userId.isEmpty() || !letters.matches("[YN]{5}")) {
            return code("200");
        }
        List<String[]> keys = new ArrayList<String[]>();
        if (type.equals("ALL")) {
            keys.add(new String[] {"ALL", null});
        } else if ((type.equals("ORG") || type.equals("OSL") || type.equals("DST")) && !session.isEmpty()) {
            keys.add(new String[] {type, session});
        } else if (type.isEmpty() && !bnos.isEmpty()) {
            for (String bno : bnos.split(";")) {
                if (!bno.trim().isEmpty()) {
                    keys.add(new String[] {"BL", bno.trim()});
                }
            }
        } else {
            return code("200");
        }
        if (!type.equals("ALL") && allOn(userId)) {
            return code("111");
        }
        for (String[] key : keys) {
            ObjectNode s = setting(userId, key[0], key[1]);
            if (s == null) {
                s = settings().addObject();
                s.put("userId", userId);
                s.put("settingType", key[0]);
                if (key[1] != null) {
                    s.put(key[0].equals("BL") ? "bno" : "sessionID", key[1]);
                }
                s.put("inputDate", LocalDate.now().toString());
            }
            s.put("alarmSetting", letters);
            s.put("savedAt", System.nanoTime());
        }
        return code("000");
    }

    static Object list(Map<String, String> params) {
        String userId = param(params, "userId");
        if (userId.isEmpty()) {
            return code("200");
        }
        if (allOn(userId)) {
            return code("111");
        }
        List<Object> rows = new ArrayList<Object>();
        for (JsonNode s : settings()) {
            if (s.path("userId").asText().equals(userId) && s.path("settingType").asText().equals("BL")
                    && s.path("alarmSetting").asText().contains("Y")) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("blNo", s.path("bno").asText());
                row.put("inputDate", s.path("inputDate").asText());
                rows.add(row);
            }
        }
        Map<String, Object> answer = code("000");
        answer.put("AlarmList", rows);
        return answer;
    }

    static final String[] HISTORY_KEYS = {"blNo", "moveDate", "sendMsg", "alarmKind", "sendDate", "sendTime"};

    /** The order of the history, newest first: send date and time, then B/L, kind and move date. */
    static String key(String sendDate, String sendTime, String bno, String kind, String moveDate) {
        return sendDate + "|" + sendTime + "|" + bno.trim() + "|" + kind + "|" + moveDate.trim();
    }

    /** The user's pushes, a page at a time; with bno (paging), those after the row the keys name. */
    static Object history(Map<String, String> params) {
        String userId = param(params, "userId");
        if (userId.isEmpty()) {
            return code("200");
        }
        String after = params.containsKey("bno") ? key(param(params, "sendDate"), param(params, "sendTime"),
                param(params, "bno"), param(params, "alarmKind"), param(params, "moveDate")) : null;
        List<JsonNode> found = new ArrayList<JsonNode>();
        for (JsonNode h : StubServer.data("alarmHistory")) {
            if (h.path("userId").asText().equals(userId) && (after == null || key(h).compareTo(after) < 0)) {
                found.add(h);
            }
        }
        found.sort((a, b) -> key(b).compareTo(key(a)));
        List<Object> rows = new ArrayList<Object>();
        for (JsonNode h : found.subList(0, Math.min(PAGE, found.size()))) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (String name : HISTORY_KEYS) {
                row.put(name, h.path(name).asText());
            }
            rows.add(row);
        }
        Map<String, Object> answer = code("000");
        answer.put("AlarmHistory", rows);
        return answer;
    }

    static String key(JsonNode h) {
        return key(h.path("sendDate").asText(), h.path("sendTime").asText(), h.path("blNo").asText(),
                h.path("alarmKind").asText(), h.path("moveDate").asText());
    }

    static Object deleteHistory(Map<String, String> params) {
        String userId = param(params, "userId");
        String bno = param(params, "bno");
        if (userId.isEmpty() || bno.isEmpty()) {
            return code("200");
        }
        boolean found = false;
        for (Iterator<JsonNode> it = StubServer.data("alarmHistory").iterator(); it.hasNext(); ) {
            JsonNode h = it.next();
            if (h.path("userId").asText().equals(userId) && h.path("blNo").asText().trim().equals(bno)
                    && h.path("alarmKind").asText().equals(param(params, "alarmKind"))
                    && h.path("moveDate").asText().equals(params.get("movement"))) {
                it.remove();
                found = true;
            }
        }
        return code(found ? "000" : "200");
    }
}
