// Stand-in for the app's HTTP backend (not available here): accounts, SMS codes, sessions, profiles, status tags,
// pregnant beans and in-app messages, kept in memory.
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.find;
import static backend.BackendServer.now;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class Accounts {
    static final String PHONE = "1\\d{10}";
    static final String PASSWORD = "[A-Za-z0-9]{6,14}";

    static class User {
        final String id;
        String phone;
        String password;
        String nickname;
        String userImg;
        String name = "";
        String idNumber = "";
        /** Real-name verification: 0 not verified, 1 verified. */
        int status;
        /** The current status tag (备孕中 / 怀孕中 / 有宝宝). */
        String tagId;
        /** Property values per tag id. */
        final Map<String, Map<String, String>> tagValues = new HashMap<>();
        final List<JSONObject> beans = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
        final Map<String, String> topping = new HashMap<>();
        String resetVoucher;
        long resetVoucherUntil;
        /** The pregnancy registration card made on the H5 pages, or null. */
        JSONObject card;

        User(String id) {
            this.id = id;
        }

        String value(String tagId, String key) {
            Map<String, String> values = tagValues.get(tagId);
            return values == null ? null : values.get(key);
        }
    }

    static class Message {
        String id;
        String categoryId;
        String title;
        String content;
        String createDate;
        boolean read;
    }

    private static class Sms {
        String code;
        long until;
    }

    private static class Session {
        String userId;
        long until;
    }

    private final BackendServer server;
    private final JSONObject data;
    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, String> lastSent = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JSONObject> accountProblems = new ArrayList<>();
    private int nextUserId = 10001;
    private int nextId = 1;

    Accounts(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register(Map<String, Api> routes) {
        routes.put("sendMsg", this::sendMsg);
        routes.put("user/checkTelRegister", this::checkTelRegister);
        routes.put("user/checkSmsCode", this::checkSmsCode);
        routes.put("user/register", r -> register(r, false));
        routes.put("user/registerAndLogin", r -> register(r, true));
        routes.put("resetPassword", this::resetPassword);
        routes.put("login", this::login);
        routes.put("dynamicLogin", this::dynamicLogin);
        routes.put("user/accountProblem", this::accountProblem);
        routes.put("user/checkedChangeSmsCode", this::checkedChangeSmsCode);
        routes.put("user/resetUserTel", this::resetUserTel);
        routes.put("user/upPassword", this::upPassword);
        routes.put("logOut", this::logOut);
        routes.put("user/info", this::info);
        routes.put("user/tagList", r -> tagList(r.user()));
        routes.put("user/upUserTag", this::upUserTag);
        routes.put("user/centerTips", this::centerTips);
        routes.put("healthRecords/queryRegistrationCards", r -> r.user().card); // cards are made on the H5 pages
        routes.put("user/upHeadPortrait", this::upHeadPortrait);
        routes.put("user/upNickname", this::upNickname);
        routes.put("user/realNameAuth", this::realNameAuth);
        routes.put("pregnantBean/history", this::beanHistory);
        routes.put("user/queryUserAppMessageCategoryList", this::messageCategories);
        routes.put("user/queryUserAppMessageList", this::messageList);
        routes.put("user/optionUserMessage", this::readMessages);
        routes.put("user/optionMessageCategory", this::topMessageCategory);
    }

    // ---- SMS codes and sessions ----

    String lastSmsCode(String phone) {
        return lastSent.get(phone);
    }

    String lastAccountProblem() {
        return accountProblems.isEmpty() ? null : accountProblems.get(accountProblems.size() - 1).getString("problemDesc");
    }

    private void sendCode(String phone) {
        int length = data.getIntValue("smsCodeLength");
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(BackendServer.RANDOM.nextInt(10));
        }
        Sms s = new Sms();
        s.code = code.toString();
        s.until = System.currentTimeMillis() + data.getLongValue("smsValidMinutes") * 60_000L;
        sms.put(phone, s);
        lastSent.put(phone, s.code);
        System.out.println("SMS to " + phone + ": " + s.code);
    }

    /** Checks the code last sent to this phone; a used code is gone, so it works once. */
    private void checkCode(String phone, String code, boolean use) {
        if (code == null) {
            throw fail("请输入验证码");
        }
        Sms s = sms.get(phone);
        if (s == null || !s.code.equals(code)) {
            throw fail("验证码错误");
        }
        if (System.currentTimeMillis() > s.until) {
            sms.remove(phone);
            throw fail("验证码已过期，请重新获取");
        }
        if (use) {
            sms.remove(phone);
        }
    }

    User session(String token) {
        if (token == null) {
            return null;
        }
        Session s = sessions.get(token);
        if (s == null) {
            return null;
        }
        if (System.currentTimeMillis() > s.until) {
            sessions.remove(token);
            return null;
        }
        return users.get(s.userId);
    }

    User byPhone(String phone) {
        return byPhone.get(phone);
    }

    private static String phone(String value) {
        if (value == null) {
            throw fail("请输入手机号码");
        }
        if (!value.matches(PHONE)) {
            throw fail("手机号码格式不正确");
        }
        return value;
    }

    private static String password(String value) {
        if (value == null || !value.matches(PASSWORD)) {
            throw fail("请输入6-14位数字或字母");
        }
        return value;
    }

    /** Opens a session: the reply of login, dynamicLogin and registerAndLogin. */
    private BackendServer.Ok loginReply(User u) {
        String token = BackendServer.randomHex(16);
        Session s = new Session();
        s.userId = u.id;
        long days = data.getLongValue("sessionValidDays");
        s.until = System.currentTimeMillis() + days * 86_400_000L;
        sessions.put(token, s);
        String expired = java.time.LocalDateTime.now().plusDays(days).format(BackendServer.TIME);
        return ok("登录成功", obj("userToken", token, "expiredTime", expired, "userImg", u.userImg, "nickname", u.nickname,
                "name", u.name, "userTag", u.tagId, "status", u.status, "userId", u.id));
    }

    // ---- A1-A13 ----

    private Object sendMsg(Req r) {
        String type = r.get("sendType");
        String tel = r.get("tel");
        if (type == null || type.isEmpty() || "0".equals(type)) {
            // account-problem forms (AccountPhone sends an empty type): any phone
            phone(tel);
        } else if ("1".equals(type)) {
            // login or forgotten password: a registered phone
            if (byPhone.get(phone(tel)) == null) {
                throw fail("该手机号未注册，请先注册");
            }
        } else if ("2".equals(type)) {
            // change password or phone: the phone of the logged-in account
            User u = r.user();
            if (tel == null) {
                tel = u.phone;
            } else if (!phone(tel).equals(u.phone)) {
                throw fail("请输入当前账号绑定的手机号码");
            }
        } else if ("3".equals(type)) {
            // registration or binding a new phone: a free phone
            if (byPhone.get(phone(tel)) != null) {
                throw fail("此号码已注册");
            }
        } else {
            throw fail("短信类型不正确");
        }
        sendCode(tel);
        return ok("验证码已发送", null);
    }

    private Object checkTelRegister(Req r) {
        String tel = phone(r.get("userName"));
        if (byPhone.get(tel) != null) {
            throw new Fail(1, "此号码已注册");
        }
        return ok("该手机号未注册", null);
    }

    private Object checkSmsCode(Req r) {
        String tel = phone(r.get("userName"));
        checkCode(tel, r.get("smsCode"), false); // the same code comes again with the registration or reset
        return ok("验证码正确", null);
    }

    private Object register(Req r, boolean andLogin) {
        String tel = phone(r.get("userName"));
        if (byPhone.get(tel) != null) {
            throw fail("此号码已注册");
        }
        String pwd = password(r.get("password"));
        checkCode(tel, r.get("smsCode"), true);
        User u = new User(String.valueOf(nextUserId++));
        u.phone = tel;
        u.password = pwd;
        u.nickname = "孕妈" + tel.substring(7);
        u.userImg = data.getString("defaultUserImg");
        u.tagId = data.getString("defaultTagId");
        users.put(u.id, u);
        byPhone.put(tel, u);
        addBeans(u, data.getIntValue("registerBeans"), "注册奖励", "新用户注册", true);
        JSONArray welcome = data.getJSONArray("welcomeMessages");
        for (int i = 0; i < welcome.size(); i++) {
            JSONObject m = welcome.getJSONObject(i);
            addMessage(u, m.getString("categoryId"), m.getString("title"), m.getString("content"));
        }
        server.shop.newUser(u);
        User inviter = users.get(r.get("inviteCode"));
        if (inviter != null && inviter != u) {
            addBeans(inviter, data.getIntValue("inviteBeans"), "邀请奖励", "邀请好友注册", true);
        }
        return andLogin ? loginReply(u) : ok("注册成功", null);
    }

    private Object resetPassword(Req r) {
        String tel = phone(r.get("tel"));
        User u = byPhone.get(tel);
        if (u == null) {
            throw fail("该手机号未注册，请先注册");
        }
        String pwd = password(r.get("password"));
        checkCode(tel, r.get("smsCode"), true);
        u.password = pwd;
        addMessage(u, "1", "密码已重置", "您的登录密码已通过短信验证重置。");
        return ok("密码重置成功", null);
    }

    private Object login(Req r) {
        String tel = phone(r.get("accountName"));
        String pwd = r.get("password");
        if (pwd == null) {
            throw fail("请输入密码");
        }
        User u = byPhone.get(tel);
        if (u == null) {
            throw fail("该账号未注册");
        }
        if (!u.password.equals(pwd)) {
            throw fail("账号或密码错误");
        }
        return loginReply(u);
    }

    private Object dynamicLogin(Req r) {
        String tel = phone(r.get("tel"));
        User u = byPhone.get(tel);
        if (u == null) {
            throw fail("该手机号未注册，请先注册");
        }
        checkCode(tel, r.get("pwd"), true);
        return loginReply(u);
    }

    private Object accountProblem(Req r) {
        String tel = phone(r.get("tel"));
        String type = r.need("problemType", "请选择问题类型");
        checkCode(tel, r.get("smsCode"), true);
        accountProblems.add(obj("tel", tel, "problemType", type, "problemDesc", str(r.get("problemDesc")),
                "createTime", now()));
        return ok("提交成功，客服会尽快与您联系", null);
    }

    private Object checkedChangeSmsCode(Req r) {
        User u = r.user();
        checkCode(u.phone, r.get("smsCode"), true);
        u.resetVoucher = BackendServer.randomHex(12);
        u.resetVoucherUntil = System.currentTimeMillis() + data.getLongValue("smsValidMinutes") * 60_000L;
        return ok("验证成功", u.resetVoucher);
    }

    private Object resetUserTel(Req r) {
        User u = r.user();
        String tel = phone(r.get("newTel"));
        if (byPhone.get(tel) != null) {
            throw fail("此号码已注册");
        }
        String voucher = r.get("resetVoucher");
        if (u.resetVoucher == null || !u.resetVoucher.equals(voucher) || System.currentTimeMillis() > u.resetVoucherUntil) {
            throw fail("请先验证原手机号");
        }
        checkCode(tel, r.get("smsCode"), true);
        byPhone.remove(u.phone);
        u.phone = tel;
        byPhone.put(tel, u);
        u.resetVoucher = null;
        addMessage(u, "1", "手机号已更换", "您的账号已绑定新手机号 " + tel.substring(0, 3) + "****" + tel.substring(7) + "。");
        return ok("更换成功", null);
    }

    private Object upPassword(Req r) {
        User u = r.user();
        String pwd = password(r.get("password"));
        checkCode(u.phone, r.get("smsCode"), true);
        u.password = pwd;
        addMessage(u, "1", "密码已修改", "您的登录密码已修改。");
        return ok("密码修改成功", null);
    }

    private Object logOut(Req r) {
        r.user();
        sessions.remove(r.token());
        return ok("已退出登录", null);
    }

    // ---- profile ----

    private Object info(Req r) {
        User u = r.user();
        return obj("userId", u.id, "nickname", u.nickname, "userImg", u.userImg, "tel", u.phone, "name", u.name,
                "idnumber", u.idNumber, "status", u.status, "pregnantBeanNum", String.valueOf(beanBalance(u)),
                "signInUrl", data.getString("signInUrl"), "currenTag", u.tagId, "currentTag", u.tagId,
                "currentBaby", baby(u), "userTagList", tagList(u));
    }

    /** Every status tag with its properties and this user's values; status 1 marks the current tag. */
    JSONArray tagList(User u) {
        JSONArray out = new JSONArray();
        JSONArray tags = data.getJSONArray("tags");
        for (int i = 0; i < tags.size(); i++) {
            JSONObject tag = tags.getJSONObject(i);
            String tagId = tag.getString("tagId");
            JSONArray list = new JSONArray();
            JSONArray props = tag.getJSONArray("list");
            for (int j = 0; j < props.size(); j++) {
                JSONObject p = props.getJSONObject(j);
                String key = p.getString("propertyKey");
                String value = "FIT_TEXT".equals(key) ? fitText(u) : u.value(tagId, key);
                list.add(obj("propertyName", p.getString("propertyName"), "propertyKey", key,
                        "propertyType", p.getIntValue("propertyType"), "groupNum", p.getIntValue("groupNum"),
                        "showFlag", p.getIntValue("showFlag"), "defVal", str(p.getString("defVal")), "userVal", str(value)));
            }
            out.add(obj("tagId", tagId, "tagName", tag.getString("tagName"), "tagCode", tag.getString("tagCode"),
                    "tagIcon", tag.getString("tagIcon"), "tagUrl", tag.getString("tagUrl"),
                    "status", tagId.equals(u.tagId) ? 1 : 0, "list", list));
        }
        return out;
    }

    private JSONObject baby(User u) {
        String babyTag = tagIdOf("HAVE_BABY");
        Map<String, String> v = u.tagValues.get(babyTag);
        if (v == null && !babyTag.equals(u.tagId)) {
            return null;
        }
        v = v == null ? Collections.<String, String>emptyMap() : v;
        return obj("id", "B" + u.id, "userId", u.id, "nickname", str(v.get("NICK_NAME")), "babySex", str(v.get("BABY_SEX")),
                "birthDate", str(v.get("BIRTH_DAY")), "defaultFlag", "1");
    }

    String tagIdOf(String tagCode) {
        JSONObject tag = find(data.getJSONArray("tags"), "tagCode", tagCode);
        return tag.getString("tagId");
    }

    String tagCodeOf(User u) {
        JSONObject tag = find(data.getJSONArray("tags"), "tagId", u.tagId);
        return tag == null ? "" : tag.getString("tagCode");
    }

    /** Sets properties of one status tag (due date, height, baby...) and makes it the user's current tag. */
    private Object upUserTag(Req r) {
        User u = r.user();
        String tagId = r.need("tagId", "请选择当前状态");
        JSONObject tag = find(data.getJSONArray("tags"), "tagId", tagId);
        if (tag == null) {
            throw fail("状态不存在");
        }
        Map<String, String> changes = new LinkedHashMap<>();
        Map<String, String> sent = new LinkedHashMap<>(r.form);
        if (r.json != null) {
            for (String key : r.json.keySet()) {
                sent.put(key, r.json.getString(key));
            }
        }
        for (String key : sent.keySet()) {
            if ("tagId".equals(key) || "upFlag".equals(key)) {
                continue;
            }
            JSONObject p = find(tag.getJSONArray("list"), "propertyKey", key);
            int type = p == null ? -1 : p.getIntValue("propertyType");
            if (p == null || type == 4 || "STATUS".equals(key)) {
                throw fail("不支持修改" + key);
            }
            String value = r.get(key);
            if (value == null) {
                throw fail("请填写" + p.getString("propertyName"));
            }
            changes.put(key, checkValue(p, type, value));
        }
        Map<String, String> values = u.tagValues.get(tagId);
        if (values == null) {
            values = new HashMap<>();
            u.tagValues.put(tagId, values);
        }
        values.putAll(changes);
        u.tagId = tagId;
        return ok("保存成功", null);
    }

    private static String checkValue(JSONObject p, int type, String value) {
        String name = p.getString("propertyName");
        String key = p.getString("propertyKey");
        if (type == 1) {
            try {
                double d = Double.parseDouble(value);
                if (d <= 0 || d >= 1000) {
                    throw fail("请输入正确的" + name);
                }
            } catch (NumberFormatException e) {
                throw fail("请输入正确的" + name);
            }
        } else if (type == 2) {
            LocalDate date;
            try {
                // the app pads the day only (SetBabyActivity's first date reads yyyy-M-dd); kept as yyyy-MM-dd
                date = LocalDate.parse(value, DateTimeFormatter.ofPattern("yyyy-M-dd"));
                value = date.format(BackendServer.DAY);
            } catch (DateTimeParseException e) {
                throw fail(name + "格式应为yyyy-MM-dd");
            }
            LocalDate today = LocalDate.now();
            if ("DUE_DATE".equals(key) && (date.isBefore(today.minusDays(14)) || date.isAfter(today.plusDays(294)))) {
                throw fail("请选择正确的预产期");
            }
            if (!"DUE_DATE".equals(key) && date.isAfter(today)) {
                throw fail(name + "不能晚于今天");
            }
        } else if (type == 3) {
            JSONArray options = p.getJSONArray("options");
            if (options != null && !options.contains(value)) {
                throw fail("请选择" + name);
            }
        } else if (value.length() > 20) {
            throw fail(name + "不能超过20个字");
        }
        return value;
    }

    // ---- pregnancy figures from the profile ----

    LocalDate dueDate(User u) {
        String due = u.value(tagIdOf("IN_PREGNANCY"), "DUE_DATE");
        return due == null ? null : LocalDate.parse(due, BackendServer.DAY);
    }

    /** {weeks, days} of pregnancy today, or null when not pregnant or no due date is set. */
    int[] pregnancyAge(User u) {
        LocalDate due = dueDate(u);
        if (due == null || !"IN_PREGNANCY".equals(tagCodeOf(u))) {
            return null;
        }
        long days = Math.max(0, ChronoUnit.DAYS.between(due.minusDays(280), LocalDate.now()));
        return new int[]{(int) (days / 7), (int) (days % 7)};
    }

    /** Days until the next antenatal check, or null. */
    Integer daysToNextCheckup(User u) {
        LocalDate due = dueDate(u);
        if (due == null || !"IN_PREGNANCY".equals(tagCodeOf(u))) {
            return null;
        }
        LocalDate start = due.minusDays(280);
        JSONArray weeks = data.getJSONArray("checkupWeeks");
        for (int i = 0; i < weeks.size(); i++) {
            LocalDate check = start.plusWeeks(weeks.getIntValue(i));
            long days = ChronoUnit.DAYS.between(LocalDate.now(), check);
            if (days >= 0) {
                return (int) days;
            }
        }
        return null;
    }

    /** Pre-pregnancy BMI, or null when height or weight is missing. */
    Double bmi(User u) {
        String tag = tagIdOf("IN_PREGNANCY");
        String h = u.value(tag, "HEIGHT");
        String w = u.value(tag, "WEIGHT");
        if (h == null || w == null) {
            return null;
        }
        double m = Double.parseDouble(h) / 100;
        return Double.parseDouble(w) / (m * m);
    }

    /** Recommended total weight gain {min, max} in kg for the pre-pregnancy BMI (Chinese cut-offs). */
    double[] totalGain(double bmi) {
        if (bmi < 18.5) {
            return new double[]{12.5, 18};
        } else if (bmi < 24) {
            return new double[]{11.5, 16};
        } else if (bmi < 28) {
            return new double[]{7, 11.5};
        }
        return new double[]{5, 9};
    }

    String fitText(User u) {
        Double bmi = bmi(u);
        if (bmi == null) {
            return "";
        }
        String level = bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖";
        double[] gain = totalGain(bmi);
        return String.format("孕前BMI %.1f，体重%s，建议孕期增重%s-%skg", bmi, level, trim(gain[0]), trim(gain[1]));
    }

    static String trim(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private Object centerTips(Req r) {
        User u = r.user();
        Integer days = daysToNextCheckup(u);
        int unpaid = server.shop.unpaidOrders(u);
        return obj("PRENATAL_EXAMINATION", days == null ? "" : String.valueOf(days), "MY_INSURANCE", "",
                "MY_CONSULT", "", "MY_ORDER", unpaid == 0 ? "" : String.valueOf(unpaid),
                "MY_COUPON", String.valueOf(server.shop.usableCoupons(u)));
    }

    private Object upHeadPortrait(Req r) {
        User u = r.user();
        byte[] image = r.parts.get("headPortrait");
        if (image == null || image.length == 0) {
            throw fail("请选择头像图片");
        }
        boolean jpeg = image.length > 2 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8;
        boolean png = image.length > 4 && (image[0] & 0xFF) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        if (!jpeg && !png) {
            throw fail("只支持JPG或PNG图片");
        }
        String path = "upload/head/" + u.id + "-" + (nextId++) + (png ? ".png" : ".jpg");
        uploads.put(path, image);
        u.userImg = path;
        return ok("修改头像成功", path);
    }

    byte[] uploadedFile(String path) {
        return uploads.get(path);
    }

    private Object upNickname(Req r) {
        User u = r.user();
        String nickname = r.need("nickname", "请输入昵称");
        if (nickname.length() > 16) {
            throw fail("昵称不能超过16个字");
        }
        u.nickname = nickname;
        return ok("修改成功", null);
    }

    private Object realNameAuth(Req r) {
        User u = r.user();
        String realName = r.need("realName", "请填写姓名");
        String idNumber = r.need("idNumber", "请填写身份证号码").toUpperCase();
        if (!realName.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            throw fail("请填写真实姓名");
        }
        if (!validIdNumber(idNumber)) {
            throw fail("身份证号码不正确");
        }
        if (u.status == 1) {
            throw fail("您已完成实名认证");
        }
        u.name = realName;
        u.idNumber = idNumber;
        u.status = 1;
        return ok("认证成功", null);
    }

    /** An 18-character resident ID: a valid birth date and the ISO 7064 check character. */
    static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(LocalDate.now())) {
                return false;
            }
        } catch (DateTimeParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    // ---- pregnant beans ----

    void addBeans(User u, int amount, String categoryName, String way, boolean income) {
        if (amount <= 0) {
            return;
        }
        u.beans.add(obj("id", String.valueOf(nextId++), "categoryName", categoryName, "pregnantBean", String.valueOf(amount),
                "createTime", now(), "earnExpWay", way, "paymentsCategory", income ? "1" : "2"));
    }

    int beanBalance(User u) {
        int sum = 0;
        for (JSONObject b : u.beans) {
            int n = b.getIntValue("pregnantBean");
            sum += "1".equals(b.getString("paymentsCategory")) ? n : -n;
        }
        return sum;
    }

    private Object beanHistory(Req r) {
        User u = r.user();
        int start = Math.max(0, r.getInt("startNum", 0));
        int rows = r.getInt("rowNum", 10);
        String category = r.get("paymentsCategory");
        List<JSONObject> matching = new ArrayList<>();
        for (int i = u.beans.size() - 1; i >= 0; i--) {
            JSONObject b = u.beans.get(i);
            if (category == null || category.equals(b.getString("paymentsCategory"))) {
                matching.add(b);
            }
        }
        return new JSONArray(new ArrayList<Object>(page(matching, start, start + rows)));
    }

    static <T> List<T> page(List<T> list, int from, int to) {
        from = Math.max(0, Math.min(from, list.size()));
        to = Math.max(from, Math.min(to, list.size()));
        return list.subList(from, to);
    }

    // ---- messages ----

    void addMessage(User u, String categoryId, String title, String content) {
        Message m = new Message();
        m.id = String.valueOf(nextId++);
        m.categoryId = categoryId;
        m.title = title;
        m.content = content;
        m.createDate = now();
        u.messages.add(m);
    }

    /** status "0" unread, "1" read, anything else (the app sends "-1") all. */
    private static boolean matches(Message m, String status) {
        return !"0".equals(status) && !"1".equals(status) || m.read == "1".equals(status);
    }

    private JSONObject messageJson(User u, Message m) {
        return obj("id", m.id, "title", m.title, "status", m.read ? "1" : "0", "sendId", "system",
                "createDate", m.createDate, "receiveId", u.id, "categoryId", m.categoryId,
                "appMessageContent", obj("messageContent", m.content));
    }

    private Object messageCategories(Req r) {
        final User u = r.user();
        String status = r.get("status");
        int start = Math.max(0, r.getInt("startNum", 0));
        int rows = r.getInt("rowNum", 10);
        List<JSONObject> list = new ArrayList<>();
        JSONArray categories = data.getJSONArray("messageCategories");
        for (int i = 0; i < categories.size(); i++) {
            JSONObject c = categories.getJSONObject(i);
            String id = c.getString("categoryId");
            int unread = 0;
            Message latest = null;
            for (Message m : u.messages) {
                if (!id.equals(m.categoryId)) {
                    continue;
                }
                if (!m.read) {
                    unread++;
                }
                if (matches(m, status)) {
                    latest = m;
                }
            }
            if (latest == null) {
                continue;
            }
            JSONArray preview = new JSONArray();
            preview.add(messageJson(u, latest));
            list.add(obj("id", id, "categoryId", id, "categoryName", c.getString("categoryName"),
                    "topping", u.topping.containsKey(id) ? "1" : "0", "icon", c.getString("icon"),
                    "unReadNum", unread, "appMessageVoList", preview));
        }
        // pinned first (latest pin first), then by the newest message
        list.sort((a, b) -> {
            String pa = u.topping.get(a.getString("categoryId"));
            String pb = u.topping.get(b.getString("categoryId"));
            if (pa != null || pb != null) {
                return pa == null ? 1 : pb == null ? -1 : pb.compareTo(pa);
            }
            String ta = a.getJSONArray("appMessageVoList").getJSONObject(0).getString("id");
            String tb = b.getJSONArray("appMessageVoList").getJSONObject(0).getString("id");
            return Integer.parseInt(tb) - Integer.parseInt(ta);
        });
        return new JSONArray(new ArrayList<Object>(page(list, start, start + rows)));
    }

    /** Messages of one category, newest first; rowNum is the end of the window (the app sends startNum + 10). */
    private Object messageList(Req r) {
        User u = r.user();
        String categoryId = r.need("categoryId", "请选择消息分类");
        String status = r.get("status");
        int start = Math.max(0, r.getInt("startNum", 0));
        int end = r.getInt("rowNum", start + 10);
        if (end <= start) {
            end = start + end;
        }
        List<JSONObject> list = new ArrayList<>();
        for (int i = u.messages.size() - 1; i >= 0; i--) {
            Message m = u.messages.get(i);
            if (categoryId.equals(m.categoryId) && matches(m, status)) {
                list.add(messageJson(u, m));
            }
        }
        return new JSONArray(new ArrayList<Object>(page(list, start, end)));
    }

    private Object readMessages(Req r) {
        User u = r.user();
        String categoryId = r.need("categoryId", "请选择消息分类");
        String status = r.get("status");
        if (!"0".equals(status) && !"1".equals(status)) {
            throw fail("状态不正确");
        }
        for (Message m : u.messages) {
            if (categoryId.equals(m.categoryId)) {
                m.read = "1".equals(status);
            }
        }
        return ok("操作成功", null);
    }

    private Object topMessageCategory(Req r) {
        User u = r.user();
        String categoryId = r.need("categoryId", "请选择消息分类");
        if (find(data.getJSONArray("messageCategories"), "categoryId", categoryId) == null) {
            throw fail("消息分类不存在");
        }
        if ("1".equals(r.get("topping"))) {
            u.topping.put(categoryId, String.format("%010d", nextId++));
        } else {
            u.topping.remove(categoryId);
        }
        return ok("操作成功", null);
    }
}
