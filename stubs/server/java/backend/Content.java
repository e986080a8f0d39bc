// Stand-in for the app's HTTP backend (not available here): the home feed, update check, pregnancy guidance,
// fetal-movement records, hot-topic votes, feedback and the nutrition centre.
package backend;

import backend.Accounts.User;
import backend.BackendServer.Api;
import backend.BackendServer.Req;
import backend.Shop.Delivery;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.find;
import static backend.BackendServer.now;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;
import static backend.BackendServer.DAY;

class Content {
    private final BackendServer server;
    private final JSONObject data;
    /** topicId -> (userId -> optionCode) */
    private final Map<String, Map<String, String>> votes = new HashMap<>();
    private final List<JSONObject> fetalMovements = new ArrayList<>();
    private final List<JSONObject> feedback = new ArrayList<>();

    Content(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    String lastFeedback() {
        return feedback.isEmpty() ? null : feedback.get(feedback.size() - 1).getString("feedbackVal");
    }

    void register(Map<String, Api> routes) {
        routes.put("inPregnancy/primordialNewHome", this::home);
        routes.put("inPregnancy/primordialHome", this::home);
        routes.put("checkedClientVersion", this::version);
        routes.put("inPregnancy/queryGravidaGuidance", this::guidance);
        routes.put("selfMonitor/saveFetalMovement", this::fetalMovement);
        routes.put("hotTopic/list", this::topics);
        routes.put("hotTopic/vote", this::vote);
        routes.put("user/userFeedback", this::feedback);
        routes.put("nutritionCenter/selection", this::nutritionCentre);
    }

    private static JSONObject module(String indexId, JSONObject head, Object moduleData) {
        JSONObject m = obj("indexId", indexId, "title", head == null ? "" : head.getString("title"),
                "titleColor", head == null ? "" : head.getString("titleColor"),
                "moreUrl", head == null ? "" : str(head.getString("moreUrl")));
        m.put("data", moduleData);
        return m;
    }

    /** The first tab's module list (1001 search ... 1012 advert), with the user's pregnancy summary. */
    private Object home(Req r) {
        User u = r.user();
        JSONObject home = data.getJSONObject("home");
        JSONArray modules = new JSONArray();

        JSONObject search = home.getJSONObject("search");
        JSONArray keys = new JSONArray();
        for (Object key : search.getJSONArray("keys")) {
            keys.add(obj("searchKey", key));
        }
        JSONObject searchModule = module("1001", null, keys);
        searchModule.put("moreUrl", search.getString("moreUrl"));
        modules.add(searchModule);

        modules.add(module("1002", null, summary(u)));
        modules.add(module("1003", null, home.getJSONArray("menus")));
        modules.add(module("1004", null, home.getJSONArray("banners")));

        int[] age = server.accounts.pregnancyAge(u);
        List<JSONObject> packages = new ArrayList<>();
        for (Object o : data.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            if (!"1".equals(g.getString("goodsType"))) {
                continue;
            }
            JSONObject item = obj("packageId", g.getString("contentId"), "packageImg", g.getString("goodsImg"),
                    "packageName", g.getString("goodsName"), "specialCrowd", str(g.getString("specialCrowd")),
                    "packageLabel", str(g.getString("goodsLabel")), "weekStart", g.getString("weekStart"),
                    "nutrientComposi", g.getString("nutrientComposi"), "detailsUrl", g.getString("detailsUrl"),
                    "status", "1", "buyFlag", server.shop.hasBought(u, g.getString("goodsId")) ? "1" : "0");
            boolean fits = age != null && age[0] >= g.getIntValue("weekStart") && age[0] <= g.getIntValue("weekEnd");
            packages.add(fits ? 0 : packages.size(), item);
        }
        JSONObject recommend = module("1006", home.getJSONObject("recommend"), new JSONArray(new ArrayList<Object>(packages)));
        recommend.put("tips", "");
        modules.add(recommend);

        modules.add(module("1009", home.getJSONObject("doctorModule"), data.getJSONArray("doctors")));

        JSONArray courses = new JSONArray();
        for (Object o : data.getJSONArray("courses")) {
            JSONObject c = (JSONObject) o;
            JSONArray doctors = new JSONArray();
            for (Object id : c.getJSONArray("doctorIds")) {
                JSONObject d = find(data.getJSONArray("doctors"), "doctorId", (String) id);
                doctors.add(obj("doctorName", d.getString("doctorName"), "hospitalName", d.getString("hospitalName"),
                        "dutiesName", d.getString("dutiesName")));
            }
            courses.add(obj("id", c.getString("id"), "masterImg", c.getString("masterImg"), "courseTitle", c.getString("courseTitle"),
                    "courseDoctorList", doctors, "activityPrice", c.getString("activityPrice"), "goodsPrice", c.getString("goodsPrice"),
                    "peopleNum", c.getString("peopleNum"), "detailsUrl", c.getString("detailsUrl")));
        }
        modules.add(module("1010", home.getJSONObject("courseModule"), courses));

        JSONObject health = home.getJSONObject("healthModule");
        String weight = u.value(server.accounts.tagIdOf("IN_PREGNANCY"), "NOW_WEIGHT");
        modules.add(module("1011", health, obj("defVal", health.getString("defVal"), "bpLow", "", "bpLowFlag", "",
                "bpHigh", "", "bpHighFlag", "", "bs", "", "bsFlag", "", "heartRate", "", "heartRateFlag", "",
                "fetalHeartRate", "", "fhrFlag", "", "weight", str(weight), "healthImg", health.getString("healthImg"),
                "detailsUrl", health.getString("detailsUrl"))));

        JSONObject advert = home.getJSONObject("advert");
        modules.add(module("1012", advert, advert.getJSONObject("data")));
        return modules;
    }

    /** Module 1002: weeks and days of pregnancy, the advised weight range for this week, the next antenatal check. */
    private JSONObject summary(User u) {
        Accounts accounts = server.accounts;
        int[] age = accounts.pregnancyAge(u);
        String minWeight = "";
        String maxWeight = "";
        Double bmi = accounts.bmi(u);
        if (age != null && bmi != null) {
            double pre = Double.parseDouble(u.value(accounts.tagIdOf("IN_PREGNANCY"), "WEIGHT"));
            double[] total = accounts.totalGain(bmi);
            double w = Math.min(age[0], 40);
            double min;
            double max;
            if (w <= 12) {
                min = pre + 0.5 * w / 12;
                max = pre + 2 * w / 12;
            } else {
                min = pre + 0.5 + (total[0] - 0.5) * (w - 12) / 28;
                max = pre + 2 + (total[1] - 2) * (w - 12) / 28;
            }
            minWeight = String.format("%.1f", min);
            maxWeight = String.format("%.1f", max);
        }
        Integer days = accounts.daysToNextCheckup(u);
        String remind = days == null ? "" : days == 0 ? "今天需要产检" : "距离下次产检还有" + days + "天";
        return obj("userImg", u.userImg, "nickName", u.nickname, "currentWeeks", age == null ? "" : String.valueOf(age[0]),
                "currentDay", age == null ? "" : String.valueOf(age[1]), "minWeight", minWeight, "maxWeight", maxWeight,
                "antenatalCareRemind", remind);
    }

    /** data is null when the app (its "version" header) is current, else where to download the newer one. */
    private Object version(Req r) {
        JSONObject latest = data.getJSONObject("appVersion");
        String current = r.headers.getFirst("version");
        if (current != null && compareVersions(current, latest.getString("version")) >= 0) {
            return ok("当前已是最新版本", null);
        }
        String host = r.headers.getFirst("Host");
        return ok("发现新版本", obj("version", latest.getString("version"), "desc", latest.getString("desc"),
                "downloadUrl", "http://" + host + BackendServer.PREFIX + latest.getString("downloadUrl")));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private Object guidance(Req r) {
        User u = r.user();
        int[] age = server.accounts.pregnancyAge(u);
        if (age == null) {
            throw fail("请先设置预产期");
        }
        JSONObject g = data.getJSONObject("guidance");
        JSONObject stage = null;
        for (Object o : g.getJSONArray("stages")) {
            stage = (JSONObject) o;
            if (age[0] <= stage.getIntValue("toWeek")) {
                break;
            }
        }
        return obj("gestationalWeeks", String.valueOf(age[0]), "url", g.getString("url"),
                "healthGuidance", stage.getString("healthGuidance"), "elementName", stage.getString("elementName"),
                "userTagList", server.accounts.tagList(u));
    }

    private Object fetalMovement(Req r) {
        User u = r.user();
        int effective = r.getInt("fetalMovement", -1);
        int clicks = r.getInt("clickNum", -1);
        int seconds = r.getInt("whenLong", -1);
        if (effective < 0 || clicks < effective || seconds <= 0) {
            throw fail("胎动记录不完整");
        }
        fetalMovements.add(obj("userId", u.id, "fetalMovement", effective, "clickNum", clicks, "whenLong", seconds,
                "createTime", now()));
        return ok("胎动记录已保存", null);
    }

    private static boolean open(JSONObject topic) {
        String now = now();
        return now.compareTo(topic.getString("startTime")) >= 0 && now.compareTo(topic.getString("endTime")) <= 0;
    }

    /** Hot topics with vote counts; startNum is a page index. */
    private Object topics(Req r) {
        User u = r.user();
        int rows = Math.max(1, r.getInt("rowNum", 10));
        int start = Math.max(0, r.getInt("startNum", 0)) * rows;
        JSONArray all = data.getJSONArray("hotTopics");
        JSONArray out = new JSONArray();
        for (int i = start; i < all.size() && out.size() < rows; i++) {
            JSONObject t = all.getJSONObject(i);
            Map<String, String> topicVotes = votes.getOrDefault(t.getString("id"), new HashMap<String, String>());
            JSONArray options = new JSONArray();
            for (Object o : t.getJSONArray("options")) {
                JSONObject option = (JSONObject) o;
                String code = option.getString("optionCode");
                int count = option.getIntValue("peopleNum");
                for (String chosen : topicVotes.values()) {
                    if (code.equals(chosen)) {
                        count++;
                    }
                }
                options.add(obj("optionCode", code, "optionName", option.getString("optionName"), "peopleNum", count,
                        "selectFlag", code.equals(topicVotes.get(u.id)) ? "1" : "0"));
            }
            out.add(obj("id", t.getString("id"), "topicName", t.getString("topicName"), "topicImg", t.getString("topicImg"),
                    "startTime", t.getString("startTime"), "endTime", t.getString("endTime"), "status", open(t) ? 1 : 0,
                    "list", options));
        }
        return out;
    }

    private Object vote(Req r) {
        User u = r.user();
        JSONObject topic = find(data.getJSONArray("hotTopics"), "id", r.need("topicId", "请选择话题"));
        if (topic == null) {
            throw fail("话题不存在");
        }
        String code = r.need("optionCode", "请选择投票选项");
        if (find(topic.getJSONArray("options"), "optionCode", code) == null) {
            throw fail("投票选项不存在");
        }
        if (!open(topic)) {
            throw fail("投票已结束");
        }
        Map<String, String> topicVotes = votes.get(topic.getString("id"));
        if (topicVotes == null) {
            topicVotes = new HashMap<>();
            votes.put(topic.getString("id"), topicVotes);
        }
        if (topicVotes.containsKey(u.id)) {
            throw fail("您已经投过票了");
        }
        topicVotes.put(u.id, code);
        return ok("投票成功", null);
    }

    /** A vote when it names a topic (that is how the app sends votes), otherwise feedback text and pictures. */
    private Object feedback(Req r) {
        if (r.get("topicId") != null) {
            return vote(r);
        }
        User u = r.user();
        String type = r.get("feedbackType");
        String text = r.get("feedbackVal");
        if (type == null && text == null && r.parts.isEmpty()) {
            throw fail("请填写反馈内容");
        }
        int pictures = 0;
        for (Map.Entry<String, byte[]> part : r.parts.entrySet()) {
            if (!r.form.containsKey(part.getKey()) && part.getValue().length > 0) {
                pictures++;
            }
        }
        feedback.add(obj("userId", u.id, "feedbackType", str(type), "feedbackVal", str(text),
                "contactWay", str(r.get("contactWay")), "pictures", pictures, "createTime", now()));
        return ok("感谢您的反馈", null);
    }

    /** The nutrition centre page; its chart (1004) shows the user's meal deliveries of this week. */
    private Object nutritionCentre(Req r) {
        User u = r.user();
        JSONObject nc = data.getJSONObject("nutritionCenter");
        JSONObject head = obj("title", "", "titleColor", nc.getString("titleColor"), "moreUrl", "");
        JSONArray list = new JSONArray();
        list.add(withIcon(module("1001", head, nc.getJSONArray("banners")), nc));

        JSONArray elements = new JSONArray();
        for (Object o : nc.getJSONArray("elements")) {
            JSONObject e = (JSONObject) o;
            JSONArray dishes = new JSONArray();
            for (Object id : e.getJSONArray("recipeIds")) {
                JSONObject x = server.shop.recipeJson((String) id, "");
                dishes.add(obj("recipeImg", x.getString("recipeImg"), "recipeName", x.getString("recipeName"),
                        "detailsUrl", x.getString("detailsUrl")));
            }
            elements.add(obj("elementName", e.getString("elementName"), "elementImg", e.getString("elementImg"),
                    "mainEffect", e.getString("mainEffect"), "detailsUrl", e.getString("detailsUrl"), "recipeList", dishes));
        }
        list.add(withIcon(module("1002", obj("title", "营养素", "titleColor", nc.getString("titleColor")), elements), nc));
        list.add(withIcon(module("1003", obj("title", "营养小贴士", "titleColor", nc.getString("titleColor")), nc.getString("tip")), nc));
        list.add(withIcon(module("1004", obj("title", "我的营养", "titleColor", nc.getString("titleColor"), "moreUrl", "/myMeal"),
                chart(u)), nc));

        JSONArray dishes = new JSONArray();
        for (Object o : data.getJSONArray("recipes")) {
            JSONObject x = server.shop.recipeJson(((JSONObject) o).getString("id"), "");
            if (dishes.size() < 4) {
                dishes.add(obj("recipeImg", x.getString("recipeImg"), "recipeName", x.getString("recipeName"),
                        "mainEffect", x.getString("mainEffect"), "detailsUrl", x.getString("detailsUrl")));
            }
        }
        list.add(withIcon(module("1005", obj("title", "推荐菜谱", "titleColor", nc.getString("titleColor")), dishes), nc));
        list.add(withIcon(module("1006", obj("title", "营养文章", "titleColor", nc.getString("titleColor")), nc.getJSONArray("articles")), nc));
        list.add(withIcon(module("1007", head, nc.getJSONObject("advert")), nc));
        return obj("title", nc.getString("title"), "list", list);
    }

    private static JSONObject withIcon(JSONObject module, JSONObject nc) {
        module.put("icon", nc.getString("icon"));
        return module;
    }

    private JSONObject chart(User u) {
        List<Delivery> mine = server.shop.deliveriesOf(u);
        String today = LocalDate.now().format(DAY);
        Delivery next = null;
        for (Delivery d : mine) {
            if (d.date.compareTo(today) >= 0 && (next == null || d.date.compareTo(next.date) < 0)) {
                next = d;
            }
        }
        JSONObject packageDetail = null;
        if (next != null) {
            JSONArray dishes = new JSONArray();
            for (int i = 0; i < next.recipes.size(); i++) {
                JSONObject x = server.shop.recipeJson(next.recipes.get(i), next.id + "-" + i);
                x.put("makeDay", next.date);
                x.put("nutrientComposi", x.getString("mainEffect"));
                dishes.add(x);
            }
            packageDetail = obj("recipeVos", dishes);
        }
        JSONArray week = new JSONArray();
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        for (int i = 0; i < 7; i++) {
            String day = monday.plusDays(i).format(DAY);
            double energy = 0;
            double protein = 0;
            for (Delivery d : mine) {
                if (d.date.equals(day)) {
                    double[] t = server.shop.totals(d);
                    protein += t[0];
                    energy += t[3];
                }
            }
            week.add(obj("statisticsDay", day, "energyNum", energy, "proteinNum", protein));
        }
        return obj("packageDetail", packageDetail, "weekEnergyList", week);
    }
}
