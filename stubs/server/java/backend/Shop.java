// Stand-in for the app's HTTP backend (not available here): catalogue, carts, orders, payment reports, coupons,
// favourites, delivery cities and meal deliveries, kept in memory.
package backend;

import backend.Accounts.User;
import backend.BackendServer.Api;
import backend.BackendServer.Req;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static backend.BackendServer.fail;
import static backend.BackendServer.find;
import static backend.BackendServer.now;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;
import static backend.BackendServer.DAY;

class Shop {
    /** One purchasable variant. Meal packages get one per (cycle, meal type) pair of their specs. */
    static class Sku {
        String skuId;
        String goodsId;
        String specIds = "";
        String skuName;
        String specName;
        String specVal;
        String mealsType = "";
        String cycleName = "";
        String mealsName = "";
        int cycleNum;
        int mealNum;
        long price;
        Long activityPrice;
        int stock;

        long payPrice() {
            return activityPrice != null ? activityPrice : price;
        }
    }

    static class CartItem {
        String id;
        String goodsId;
        String skuId;
        String categoryCode;
        String deliverDate;
        int buyNum;
    }

    static class Order {
        String orderId;
        String serialNum;
        String userId;
        String orderType;
        String deliveryStart;
        String createTime;
        String payTime;
        boolean paid;
        long price;
        final JSONArray lines = new JSONArray();
        final List<JSONObject> payReports = new ArrayList<>();
    }

    /** One meal delivered on one day; slots hold recipe ids, one per recipe category. */
    static class Delivery {
        String id;
        String orderId;
        String goodsId;
        String skuId;
        String date;
        String deliveryType;
        int groupNum;
        boolean edited;
        final List<String> recipes = new ArrayList<>();
    }

    private final BackendServer server;
    private final JSONObject data;
    private final Map<String, JSONObject> goods = new LinkedHashMap<>();
    private final Map<String, Sku> skus = new LinkedHashMap<>();
    private final Map<String, JSONObject> recipes = new HashMap<>();
    private final Map<String, Integer> sold = new HashMap<>();
    private final Map<String, List<CartItem>> carts = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> coupons = new HashMap<>();
    private final Map<String, List<JSONObject>> favourites = new HashMap<>();
    private final Map<String, List<Delivery>> deliveries = new HashMap<>();
    private int nextId = 1;

    Shop(BackendServer server) {
        this.server = server;
        this.data = server.data;
        JSONArray list = data.getJSONArray("goods");
        JSONArray specs = data.getJSONArray("specs");
        for (int i = 0; i < list.size(); i++) {
            JSONObject g = list.getJSONObject(i);
            String goodsId = g.getString("goodsId");
            goods.put(goodsId, g);
            sold.put(goodsId, g.getIntValue("soldNum"));
            if (g.containsKey("specIds")) {
                JSONArray ids = g.getJSONArray("specIds");
                for (int c = 0; c < ids.size(); c++) {
                    JSONObject cycle = find(specs, "id", ids.getString(c));
                    if (!"CYCLE_NUM".equals(cycle.getString("specCode"))) {
                        continue;
                    }
                    for (int m = 0; m < ids.size(); m++) {
                        JSONObject meals = find(specs, "id", ids.getString(m));
                        if (!"MEALS_TYPE".equals(meals.getString("specCode"))) {
                            continue;
                        }
                        Sku s = new Sku();
                        s.goodsId = goodsId;
                        s.skuId = goodsId + "-" + cycle.getString("id") + "-" + meals.getString("id");
                        s.specIds = cycle.getString("id") + "," + meals.getString("id");
                        s.cycleName = cycle.getString("specName");
                        s.mealsName = meals.getString("specName");
                        s.skuName = s.cycleName + " " + s.mealsName;
                        s.specName = "周期/餐类";
                        s.specVal = s.skuName;
                        s.mealsType = meals.getString("specVal");
                        s.cycleNum = cycle.getIntValue("specVal");
                        s.mealNum = s.cycleNum * mealTypes(s.mealsType).length;
                        s.price = g.getLongValue("onePrice") * s.mealNum;
                        s.stock = g.getIntValue("skuStock");
                        skus.put(s.skuId, s);
                    }
                }
            } else {
                JSONArray variants = g.getJSONArray("skus");
                for (int v = 0; v < variants.size(); v++) {
                    JSONObject o = variants.getJSONObject(v);
                    Sku s = new Sku();
                    s.goodsId = goodsId;
                    s.skuId = o.getString("skuId");
                    s.skuName = o.getString("skuName");
                    s.specName = o.getString("specName");
                    s.specVal = o.getString("specVal");
                    s.price = o.getLongValue("goodsPrice");
                    s.activityPrice = o.getLong("activityPrice");
                    s.stock = o.getIntValue("stockNum");
                    skus.put(s.skuId, s);
                }
            }
        }
        JSONArray recipeList = data.getJSONArray("recipes");
        for (int i = 0; i < recipeList.size(); i++) {
            recipes.put(recipeList.getJSONObject(i).getString("id"), recipeList.getJSONObject(i));
        }
    }

    void register(Map<String, Api> routes) {
        routes.put("goods/listNew", r -> catalogue());
        routes.put("goods/nutritionPackageDetail", this::packageSpecs);
        routes.put("nutritionPackage/detail", this::packageDetail);
        routes.put("userCart/cartGoodsList", this::cartList);
        routes.put("userCart/goodsDetails", this::oldCartList);
        routes.put("userCart/addGoodsNew", this::addToCart);
        routes.put("userCart/addGoods", this::addOne);
        routes.put("userCart/upGoodsNum", this::changeQuantity);
        routes.put("userCart/delGoods", this::removeFromCart);
        routes.put("userCart/upShopCartSpec", this::changeSpec);
        routes.put("order/createOrderInfo", this::createOrder);
        routes.put("order/wxPayWayCallback", r -> payReport(r, "WECHAT"));
        routes.put("order/aliPayWayCallback", r -> payReport(r, "ALIPAY"));
        routes.put("order/checkWXOrderPay", this::payStatus);
        routes.put("order/checkAliPay", this::payStatus);
        routes.put("coupon/userCouponList", this::couponList);
        routes.put("user/userCollectionList", this::favouriteList);
        routes.put("user/cancelUserCollection", this::cancelFavourite);
        routes.put("dictionary/distributionCityList", r -> data.getJSONArray("cities"));
        routes.put("order/userDistribution", this::deliveryDates);
        routes.put("order/queryNutrientPackageMealDetail", this::mealsOfDay);
        routes.put("order/queryNutrientWeekPower", this::weekPower);
        routes.put("order/queryReplacePackageRecipe", this::replacementRecipe);
        routes.put("order/resetNutritionPackageDetail", this::saveRecipes);
    }

    // ---- catalogue ----

    private static String[] mealTypes(String mealsType) {
        // 1 lunch + dinner, 2 lunch, 3 dinner (the delivery types 1 lunch and 2 dinner)
        return "1".equals(mealsType) ? new String[]{"1", "2"} : "3".equals(mealsType) ? new String[]{"2"} : new String[]{"1"};
    }

    private static boolean isPackage(JSONObject g) {
        return "1".equals(g.getString("goodsType"));
    }

    private List<Sku> skusOf(String goodsId) {
        List<Sku> list = new ArrayList<>();
        for (Sku s : skus.values()) {
            if (s.goodsId.equals(goodsId)) {
                list.add(s);
            }
        }
        return list;
    }

    /** The variant a goods is listed with: the cheapest one. */
    private Sku listedSku(String goodsId) {
        Sku best = null;
        for (Sku s : skusOf(goodsId)) {
            if (best == null || s.payPrice() < best.payPrice()) {
                best = s;
            }
        }
        return best;
    }

    private JSONObject goodsByContent(String contentId) {
        for (JSONObject g : goods.values()) {
            if (g.getString("contentId").equals(contentId)) {
                return g;
            }
        }
        return null;
    }

    private Object catalogue() {
        JSONObject cat = data.getJSONObject("catalogue");
        JSONArray list = new JSONArray();
        JSONArray categories = cat.getJSONArray("categories");
        for (int i = 0; i < categories.size(); i++) {
            JSONObject c = categories.getJSONObject(i);
            JSONArray items = new JSONArray();
            for (JSONObject g : goods.values()) {
                if (!c.getString("code").equals(g.getString("categoryCode"))) {
                    continue;
                }
                Sku s = listedSku(g.getString("goodsId"));
                int stock = 0;
                for (Sku v : skusOf(g.getString("goodsId"))) {
                    stock += v.stock;
                }
                items.add(obj("id", g.getString("goodsId"), "skuId", s.skuId, "goodsName", g.getString("goodsName"),
                        "goodsImg", g.getString("goodsImg"), "goodsPrice", String.valueOf(s.price),
                        "activityPrice", s.activityPrice == null ? null : String.valueOf(s.activityPrice),
                        "soldNum", String.valueOf(sold.get(g.getString("goodsId"))), "contentId", g.getString("contentId"),
                        "goodsType", g.getString("goodsType"), "categoryCode", g.getString("categoryCode"),
                        "gestationalWeeks", str(g.getString("gestationalWeeks")), "goodsDesc", str(g.getString("goodsDesc")),
                        "goodsLabel", str(g.getString("goodsLabel")), "fitCrowd", str(g.getString("fitCrowd")),
                        "saleFlag", stock > 0 ? "0" : "1",
                        "detailsUrl", g.getString("detailsUrl"), "stockNum", String.valueOf(stock)));
            }
            list.add(obj("title", c.getString("title"), "moreUrl", c.getString("moreUrl"), "imgUrl", c.getString("imgUrl"),
                    "code", c.getString("code"), "type", c.getString("type"), "showFlag", c.getString("showFlag"),
                    "rowsNum", c.getString("rowsNum"), "data", items));
        }
        return obj("title", cat.getString("title"), "moreUrl", cat.getString("moreUrl"), "imgUrl", cat.getString("imgUrl"),
                "list", list);
    }

    /** The dates a meal package can start on: from tomorrow (the day after, past the evening cut-off), for a week. */
    List<String> startDates() {
        LocalDate first = LocalDate.now().plusDays(1);
        if (LocalDateTime.now().getHour() >= data.getIntValue("mealEditHour")) {
            first = first.plusDays(1);
        }
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < data.getIntValue("deliverDays"); i++) {
            dates.add(first.plusDays(i).format(DAY));
        }
        return dates;
    }

    private Object packageSpecs(Req r) {
        JSONObject g = goodsByContent(r.need("contentId", "请选择商品"));
        if (g == null) {
            throw fail("商品不存在");
        }
        if (!isPackage(g)) {
            return ok("该商品没有可选规格", null);
        }
        JSONArray specs = new JSONArray();
        JSONArray ids = g.getJSONArray("specIds");
        for (int i = 0; i < ids.size(); i++) {
            specs.add(find(data.getJSONArray("specs"), "id", ids.getString(i)));
        }
        JSONArray vos = new JSONArray();
        for (Sku s : skusOf(g.getString("goodsId"))) {
            vos.add(obj("goodsId", s.goodsId, "skuId", s.skuId, "specIds", s.specIds, "mealsType", s.mealsType,
                    "cycleNum", String.valueOf(s.cycleNum), "mealNum", String.valueOf(s.mealNum),
                    "goodsPrice", String.valueOf(s.price), "onePrice", String.valueOf(g.getLongValue("onePrice")),
                    "stockNum", String.valueOf(s.stock)));
        }
        return obj("goodsSpecs", specs, "deliverDate", startDates(), "saleNutritionGoodsVos", vos);
    }

    private Object packageDetail(Req r) {
        JSONObject g = goodsByContent(r.need("packageId", "请选择商品"));
        if (g == null) {
            throw fail("商品不存在");
        }
        Sku s = listedSku(g.getString("goodsId"));
        long onePrice = isPackage(g) ? g.getLongValue("onePrice") : s.payPrice();
        return obj("packageId", g.getString("contentId"), "goodsId", g.getString("goodsId"),
                "packageImg", g.getString("goodsImg"), "packageName", g.getString("goodsName"),
                "specialCrowd", str(g.getString("specialCrowd")), "packageHtml", str(g.getString("packageHtml")),
                "recipesHtml", str(g.getString("recipesHtml")),
                "saleNutritionGoodsVo", obj("goodsId", s.goodsId, "skuId", s.skuId, "onePrice", String.valueOf(onePrice),
                        "goodsPrice", String.valueOf(s.price)),
                "orderComments", g.getJSONArray("comments"), "goodsAdditionalInfoMap", g.getJSONObject("additionalInfo"));
    }

    // ---- cart ----

    private List<CartItem> cart(User u) {
        List<CartItem> c = carts.get(u.id);
        if (c == null) {
            c = new ArrayList<>();
            carts.put(u.id, c);
        }
        return c;
    }

    private CartItem cartItem(User u, String goodsId, String skuId) {
        for (CartItem i : cart(u)) {
            if (i.skuId.equals(skuId) && (goodsId == null || i.goodsId.equals(goodsId))) {
                return i;
            }
        }
        return null;
    }

    private Sku sku(String goodsId, String skuId) {
        Sku s = skus.get(skuId);
        if (s == null || goodsId != null && !s.goodsId.equals(goodsId)) {
            throw fail("商品不存在");
        }
        return s;
    }

    private static int quantity(Req r) {
        int n = r.getInt("buyNum", 0);
        if (n < 1) {
            throw fail("请选择购买数量");
        }
        return n;
    }

    private static void checkStock(Sku s, int wanted) {
        if (s.stock <= 0) {
            throw fail("商品已售罄");
        }
        if (wanted > s.stock) {
            throw fail("库存不足，最多可购买" + s.stock + "件");
        }
    }

    /** For a meal package: a start date the customer can still choose. */
    private String startDate(Sku s, String date) {
        if (!isPackage(goods.get(s.goodsId))) {
            return null;
        }
        if (date == null) {
            throw fail("请选择开始配送时间");
        }
        if (!startDates().contains(date)) {
            throw fail("该配送时间不可选，请重新选择");
        }
        return date;
    }

    private Object addToCart(Req r) {
        User u = r.user();
        String goodsId = r.need("goodsId", "请选择商品");
        Sku s = sku(goodsId, r.need("skuId", "请选择商品规格"));
        int n = quantity(r);
        String date = startDate(s, r.get("deliverDate"));
        CartItem item = cartItem(u, goodsId, s.skuId);
        checkStock(s, n + (item == null ? 0 : item.buyNum));
        if (item == null) {
            item = new CartItem();
            item.id = "C" + (nextId++);
            item.goodsId = goodsId;
            item.skuId = s.skuId;
            String code = r.get("categoryCode");
            item.categoryCode = code != null ? code : goods.get(goodsId).getString("categoryCode");
            cart(u).add(item);
        }
        item.buyNum += n;
        if (date != null) {
            item.deliverDate = date;
        }
        return ok("加入购物车成功", null);
    }

    private Object cartList(Req r) {
        User u = r.user();
        List<String> firstDates = startDates();
        JSONArray categories = new JSONArray();
        JSONArray catalogue = data.getJSONObject("catalogue").getJSONArray("categories");
        for (int c = 0; c < catalogue.size(); c++) {
            String code = catalogue.getJSONObject(c).getString("code");
            JSONArray items = new JSONArray();
            for (CartItem i : cart(u)) {
                if (!code.equals(goods.get(i.goodsId).getString("categoryCode"))) {
                    continue;
                }
                JSONObject g = goods.get(i.goodsId);
                Sku s = skus.get(i.skuId);
                boolean late = isPackage(g) && (i.deliverDate == null || i.deliverDate.compareTo(firstDates.get(0)) < 0);
                items.add(obj("id", i.id, "goodsName", g.getString("goodsName"), "goodsImg", g.getString("goodsImg"),
                        "goodsId", i.goodsId, "skuId", i.skuId, "goodsLabel", str(g.getString("goodsLabel")),
                        "buyNum", String.valueOf(i.buyNum), "stockNum", String.valueOf(s.stock), "specIds", s.specIds,
                        "detailsUrl", g.getString("detailsUrl"), "skuName", s.skuName, "specName", s.specName,
                        "specVal", s.specVal, "goodsType", g.getString("goodsType"), "contentId", g.getString("contentId"),
                        "mealType", s.mealsName, "cycleNum", s.cycleName, "deliverDate", i.deliverDate,
                        "goodsPrice", String.valueOf(s.price), "saleNum", String.valueOf(sold.get(i.goodsId)),
                        "soldNum", String.valueOf(sold.get(i.goodsId)),
                        "categoryName", catalogue.getJSONObject(c).getString("title"), "categoryCode", code,
                        "activityId", s.activityPrice == null ? null : "ACT-" + s.skuId,
                        "activityName", s.activityPrice == null ? null : "限时特价",
                        "activityPrice", s.activityPrice == null ? null : String.valueOf(s.activityPrice),
                        "startTime", null, "endTime", null, "isOutTime", late ? "1" : "0"));
            }
            if (!items.isEmpty()) {
                categories.add(obj("categoryCode", code, "categoryName", catalogue.getJSONObject(c).getString("title"),
                        "cartGoods", items));
            }
        }
        return obj("cartGoodCategorys", categories);
    }

    /** The old cart screen's list: the same items as {@link #cartList}, in one list. */
    private Object oldCartList(Req r) {
        JSONArray items = new JSONArray();
        for (Object c : ((JSONObject) cartList(r)).getJSONArray("cartGoodCategorys")) {
            items.addAll(((JSONObject) c).getJSONArray("cartGoods"));
        }
        return obj("cartGoods", items);
    }

    /** The old screens' add ({goodsId, skuId}, no count or date): one more, a package from the first start date. */
    private Object addOne(Req r) {
        if (r.json != null) {
            r.json.putIfAbsent("buyNum", 1);
            r.json.putIfAbsent("deliverDate", startDates().get(0));
        }
        return addToCart(r);
    }

    private Object changeQuantity(Req r) {
        User u = r.user();
        String goodsId = r.need("goodsId", "请选择商品");
        CartItem item = cartItem(u, goodsId, r.need("skuId", "请选择商品规格"));
        if (item == null) {
            throw fail("购物车中没有该商品");
        }
        int n = quantity(r);
        checkStock(skus.get(item.skuId), n);
        item.buyNum = n;
        return ok("修改成功", null);
    }

    private Object removeFromCart(Req r) {
        User u = r.user();
        JSONArray list = r.array;
        if (list == null && r.json != null) {
            list = new JSONArray();
            list.add(r.json);
        }
        if (list == null || list.isEmpty()) {
            throw fail("请选择要删除的商品");
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject o = list.getJSONObject(i);
            CartItem item = o.getString("skuId") == null ? null : cartItem(u, o.getString("goodsId"), o.getString("skuId"));
            if (item != null) {
                cart(u).remove(item);
            }
        }
        return ok("删除成功", null);
    }

    /** Replaces the variant (and start date) of a meal package in the cart. */
    private Object changeSpec(Req r) {
        User u = r.user();
        CartItem item = cartItem(u, null, r.need("skuId", "请选择商品规格"));
        if (item == null) {
            throw fail("购物车中没有该商品");
        }
        Sku s = sku(r.get("goodsId"), r.need("newSkuId", "请选择商品规格"));
        if (!goods.get(s.goodsId).getString("contentId").equals(goods.get(item.goodsId).getString("contentId"))) {
            throw fail("只能选择同一套餐的规格");
        }
        int n = quantity(r);
        String date = startDate(s, r.get("deliverDate"));
        CartItem other = cartItem(u, s.goodsId, s.skuId);
        if (other != null && other != item) {
            checkStock(s, other.buyNum + n);
            cart(u).remove(item);
            item = other;
            n += other.buyNum;
        } else {
            checkStock(s, n);
        }
        item.goodsId = s.goodsId;
        item.skuId = s.skuId;
        item.buyNum = n;
        item.deliverDate = date;
        return ok("修改成功", null);
    }

    // ---- orders and payment ----

    private Object createOrder(Req r) {
        User u = r.user();
        String type = r.need("orderType", "订单类型不能为空");
        JSONArray list = r.json == null ? null : r.json.getJSONArray("buyGoodsList");
        if (list == null || list.isEmpty()) {
            throw fail("请选择要购买的商品");
        }
        if (!"1".equals(type) && !"4".equals(type)) {
            throw fail("订单类型不正确");
        }
        if ("1".equals(type) && list.size() != 1) {
            throw fail("营养餐套餐需要单独结算");
        }
        Order o = new Order();
        for (int i = 0; i < list.size(); i++) {
            JSONObject line = list.getJSONObject(i);
            Sku s = sku(line.getString("goodsId"), line.getString("skuId"));
            JSONObject g = goods.get(s.goodsId);
            if (!type.equals(g.getString("goodsType"))) {
                throw fail("“" + g.getString("goodsName") + "”不能与其他商品一起结算");
            }
            int n = line.getIntValue("buyNum");
            if (n < 1) {
                throw fail("请选择购买数量");
            }
            if (n > s.stock) {
                throw fail("“" + g.getString("goodsName") + "”库存不足");
            }
            long total = s.payPrice() * n;
            o.price += total;
            o.lines.add(obj("goodsId", s.goodsId, "skuId", s.skuId, "goodsName", g.getString("goodsName"),
                    "goodsImg", g.getString("goodsImg"), "skuName", s.skuName, "buyNum", String.valueOf(n),
                    "goodsPrice", String.valueOf(s.payPrice()), "totalPrice", String.valueOf(total)));
        }
        if ("1".equals(type)) {
            o.deliveryStart = startDate(skus.get(o.lines.getJSONObject(0).getString("skuId")), r.get("deliveryStart"));
        }
        o.orderId = "O" + LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
                + String.format("%05d", nextId++);
        o.serialNum = BackendServer.randomHex(10);
        o.userId = u.id;
        o.orderType = type;
        o.createTime = now();
        orders.put(o.orderId, o);
        if ("1".equals(r.get("cartBuy"))) {
            for (int i = 0; i < o.lines.size(); i++) {
                CartItem item = cartItem(u, o.lines.getJSONObject(i).getString("goodsId"),
                        o.lines.getJSONObject(i).getString("skuId"));
                if (item != null) {
                    cart(u).remove(item);
                }
            }
        }
        server.accounts.addMessage(u, "2", "订单待支付", "订单" + o.orderId + "已提交，应付¥" + yuan(o.price) + "，请尽快完成支付。");
        return ok("订单已生成", orderJson(o));
    }

    private JSONObject orderJson(Order o) {
        JSONObject first = o.lines.getJSONObject(0);
        String name = first.getString("goodsName") + (o.lines.size() > 1 ? "等" + o.lines.size() + "件商品" : "");
        return obj("orderId", o.orderId, "serialNum", o.serialNum, "orderType", o.orderType, "goodsName", name,
                "orderPrice", String.valueOf(o.price), "status", o.paid ? "1" : "0", "statusText", o.paid ? "已支付" : "待支付",
                "deliveryStart", o.deliveryStart, "createTime", o.createTime, "payTime", o.payTime, "buyGoodsList", o.lines);
    }

    static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    int unpaidOrders(User u) {
        int n = 0;
        for (Order o : orders.values()) {
            if (o.userId.equals(u.id) && !o.paid) {
                n++;
            }
        }
        return n;
    }

    boolean hasBought(User u, String goodsId) {
        for (Order o : orders.values()) {
            if (o.userId.equals(u.id) && o.paid && goodsId.equals(o.lines.getJSONObject(0).getString("goodsId"))) {
                return true;
            }
        }
        return false;
    }

    /** Records what the app reports after the payment SDK returns; the order stays unpaid until the provider confirms. */
    private Object payReport(Req r, String channel) {
        User u = r.user();
        Order o = ownOrder(u, r.need("orderId", "订单号不能为空"));
        JSONObject report = obj("channel", channel, "time", now());
        for (String key : new String[]{"serialNum", "prepayId", "tradeNo", "sellerId", "returnCode", "returnMsg",
                "resultCode", "errCode", "status", "sign"}) {
            report.put(key, r.get(key));
        }
        o.payReports.add(report);
        return ok("已收到支付结果", obj("orderId", o.orderId, "status", o.paid ? "1" : "0"));
    }

    private Object payStatus(Req r) {
        Order o = ownOrder(r.user(), r.need("orderId", "订单号不能为空"));
        return ok(o.paid ? "支付成功" : "订单未支付", obj("orderId", o.orderId, "status", o.paid ? "1" : "0"));
    }

    private Order ownOrder(User u, String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !o.userId.equals(u.id)) {
            throw fail("订单不存在");
        }
        return o;
    }

    void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        if (o.paid) {
            return;
        }
        o.paid = true;
        o.payTime = now();
        User u = server.accounts.users.get(o.userId);
        for (int i = 0; i < o.lines.size(); i++) {
            JSONObject line = o.lines.getJSONObject(i);
            Sku s = skus.get(line.getString("skuId"));
            int n = line.getIntValue("buyNum");
            s.stock = Math.max(0, s.stock - n);
            sold.put(s.goodsId, sold.get(s.goodsId) + n);
            if ("1".equals(o.orderType)) {
                scheduleMeals(u, o, s);
            }
        }
        server.accounts.addBeans(u, (int) (o.price / 100 * data.getIntValue("beansPerYuan")), "购物奖励",
                "订单" + o.orderId, true);
        server.accounts.addMessage(u, "2", "支付成功", "订单" + o.orderId + "已支付¥" + yuan(o.price) + "。"
                + ("1".equals(o.orderType) ? "营养餐将从" + o.deliveryStart + "开始配送。" : "我们会尽快为您发货。"));
    }

    // ---- coupons and favourites ----

    /** A new account gets the new-user coupons. */
    void newUser(User u) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = data.getJSONArray("newUserCoupons");
        for (int i = 0; i < ids.size(); i++) {
            JSONObject t = find(data.getJSONArray("couponTemplates"), "id", ids.getString(i));
            String id = String.valueOf(nextId++);
            JSONObject c = obj("id", t.getString("id"), "userCouponId", id);
            for (String key : new String[]{"couponCode", "couponName", "couponDesc", "couponType", "useType", "denomination",
                    "unitType", "thresholdType", "thresholdMoney", "instructions", "sameTimeFlag", "sameTimeType",
                    "checkPhone"}) {
                c.put(key, str(t.getString(key)));
            }
            c.put("phone", u.phone);
            c.put("startValidDay", BackendServer.today());
            c.put("endValidDay", LocalDate.now().plusDays(t.getIntValue("validDays")).format(DAY));
            c.put("couponNum", "1");
            c.put("used", false);
            list.add(c);
        }
        coupons.put(u.id, list);
    }

    private static String couponStatus(JSONObject c) {
        if (c.getBooleanValue("used")) {
            return "2";
        }
        return c.getString("endValidDay").compareTo(BackendServer.today()) < 0 ? "3" : "1";
    }

    int usableCoupons(User u) {
        int n = 0;
        for (JSONObject c : coupons.getOrDefault(u.id, new ArrayList<JSONObject>())) {
            if ("1".equals(couponStatus(c))) {
                n++;
            }
        }
        return n;
    }

    private Object couponList(Req r) {
        User u = r.user();
        JSONArray out = new JSONArray();
        for (String wanted : new String[]{"1", "2", "3"}) {
            for (JSONObject c : coupons.getOrDefault(u.id, new ArrayList<JSONObject>())) {
                String status = couponStatus(c);
                if (!wanted.equals(status)) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.putAll(c);
                o.remove("used");
                String text = "1".equals(status) ? "可使用" : "2".equals(status) ? "已使用" : "已过期";
                o.put("status", status);
                o.put("couponStatus", status);
                o.put("statusText", text);
                o.put("couponStatusText", text);
                out.add(o);
            }
        }
        return out;
    }

    void addFavourite(String phone, String courseId) {
        User u = server.accounts.byPhone(phone);
        if (u == null || find(data.getJSONArray("courses"), "id", courseId) == null) {
            throw new IllegalArgumentException("no user " + phone + " or course " + courseId);
        }
        List<JSONObject> list = favourites.get(u.id);
        if (list == null) {
            list = new ArrayList<>();
            favourites.put(u.id, list);
        }
        for (JSONObject f : list) {
            if (courseId.equals(f.getString("contentId"))) {
                return;
            }
        }
        list.add(obj("id", String.valueOf(nextId++), "contentId", courseId, "contentType", "1", "status", "1", "userId", u.id));
    }

    /** Collected courses; startNum is a page index. */
    private Object favouriteList(Req r) {
        User u = r.user();
        int rows = Math.max(1, r.getInt("rowNum", 10));
        int start = Math.max(0, r.getInt("startNum", 0)) * rows;
        List<JSONObject> list = favourites.getOrDefault(u.id, new ArrayList<JSONObject>());
        JSONArray out = new JSONArray();
        for (int i = list.size() - 1 - start; i >= 0 && out.size() < rows; i--) {
            JSONObject f = list.get(i);
            JSONObject course = find(data.getJSONArray("courses"), "id", f.getString("contentId"));
            JSONArray doctors = new JSONArray();
            JSONArray ids = course.getJSONArray("doctorIds");
            for (int d = 0; d < ids.size(); d++) {
                JSONObject doc = find(data.getJSONArray("doctors"), "doctorId", ids.getString(d));
                doctors.add(obj("doctorId", doc.getString("doctorId"), "doctorImg", doc.getString("doctorImg"),
                        "doctorName", doc.getString("doctorName"), "dutiesName", doc.getString("dutiesName"),
                        "hospitalName", doc.getString("hospitalName"), "department", doc.getString("department"),
                        "speakFlag", "1", "majorSkill", doc.getString("majorSkill"), "doctorDesc", str(doc.getString("doctorDesc"))));
            }
            JSONObject info = obj("id", course.getString("id"), "bannerImg", course.getString("bannerImg"),
                    "courseTitle", course.getString("courseTitle"), "courseDesc", course.getString("courseDesc"),
                    "courseType", course.getString("courseType"), "starLevel", course.getString("starLevel"),
                    "purchasedNum", course.getString("purchasedNum"), "peopleNum", course.getString("peopleNum"),
                    "courseVideo", "", "courseEvaluateTotal", "0", "lengthTime", course.getString("lengthTime"),
                    "keyWords", course.getString("keyWords"), "userCollectionStatus", "1", "userCourseEvaluateTotal", "0",
                    "orderInfoVo", null, "masterImg", course.getString("masterImg"),
                    "saleNutritionGoodsVo", obj("goodsId", course.getString("id"), "skuId", course.getString("id"),
                            "goodsType", "3", "goodsName", course.getString("courseTitle"), "goodsImg", course.getString("masterImg"),
                            "goodsPrice", course.getString("goodsPrice"), "activityPrice", course.getString("activityPrice")),
                    "courseDoctorList", doctors, "courseEvaluateList", new JSONArray());
            JSONObject item = new JSONObject(true);
            item.putAll(f);
            item.put("nutritionCourseInfoVo", info);
            out.add(item);
        }
        return out;
    }

    private Object cancelFavourite(Req r) {
        User u = r.user();
        String contentId = r.need("contentId", "请选择要取消收藏的内容");
        String type = r.get("contentType");
        Iterator<JSONObject> it = favourites.getOrDefault(u.id, new ArrayList<JSONObject>()).iterator();
        while (it.hasNext()) {
            JSONObject f = it.next();
            if (contentId.equals(f.getString("contentId")) && (type == null || type.equals(f.getString("contentType")))) {
                it.remove();
                return ok("已取消收藏", null);
            }
        }
        throw fail("您没有收藏该内容");
    }

    // ---- meal deliveries ----

    /** One delivery per day and meal of the package, each with the package's default dish per recipe category. */
    private void scheduleMeals(User u, Order o, Sku s) {
        List<Delivery> list = deliveriesOf(u);
        JSONArray pool = goods.get(s.goodsId).getJSONArray("recipes");
        LocalDate start = LocalDate.parse(o.deliveryStart, DAY);
        String[] types = mealTypes(s.mealsType);
        for (int day = 0; day < s.cycleNum; day++) {
            for (int t = 0; t < types.length; t++) {
                Delivery d = new Delivery();
                d.id = "M" + (nextId++);
                d.orderId = o.orderId;
                d.goodsId = s.goodsId;
                d.skuId = s.skuId;
                d.date = start.plusDays(day).format(DAY);
                d.deliveryType = types[t];
                d.groupNum = day + 1;
                for (String category : data.getJSONObject("recipeCategories").keySet()) {
                    List<String> choices = recipesOf(pool, category);
                    if (!choices.isEmpty()) {
                        d.recipes.add(choices.get((day + t) % choices.size()));
                    }
                }
                list.add(d);
            }
        }
    }

    private List<String> recipesOf(JSONArray pool, String category) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < pool.size(); i++) {
            if (category.equals(recipes.get(pool.getString(i)).getString("categoryId"))) {
                list.add(pool.getString(i));
            }
        }
        return list;
    }

    List<Delivery> deliveriesOf(User u) {
        List<Delivery> list = deliveries.get(u.id);
        if (list == null) {
            list = new ArrayList<>();
            deliveries.put(u.id, list);
        }
        return list;
    }

    private Delivery delivery(User u, String id) {
        for (Delivery d : deliveriesOf(u)) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        throw fail("配餐记录不存在");
    }

    /** Dishes can be chosen until the evening cut-off of the day before delivery. */
    private boolean editable(Delivery d) {
        LocalDateTime cutOff = LocalDate.parse(d.date, DAY).minusDays(1).atTime(data.getIntValue("mealEditHour"), 0);
        return LocalDateTime.now().isBefore(cutOff);
    }

    private Object deliveryDates(Req r) {
        TreeSet<String> dates = new TreeSet<>();
        for (Delivery d : deliveriesOf(r.user())) {
            dates.add(d.date);
        }
        return new JSONArray(new ArrayList<Object>(dates));
    }

    JSONObject recipeJson(String recipeId, String slotId) {
        JSONObject x = recipes.get(recipeId);
        String category = x.getString("categoryId");
        JSONArray materials = new JSONArray();
        JSONArray m = x.getJSONArray("materials");
        for (int i = 0; i < m.size(); i++) {
            materials.add(obj("id", recipeId + "-" + i, "name", m.getJSONArray(i).getString(0),
                    "weight", m.getJSONArray(i).getString(1), "energyNum", "", "proteinNum", "", "fatNum", "", "carbohydrate", ""));
        }
        JSONArray elements = new JSONArray();
        JSONArray e = x.getJSONArray("elements");
        for (int i = 0; i < e.size(); i++) {
            elements.add(obj("nutrientName", e.getJSONArray(i).getString(0), "typeName", "", "unitName", e.getJSONArray(i).getString(2),
                    "elementsId", elementsId(e.getJSONArray(i).getString(0), recipeId + "-E" + i),
                    "elementsNum", e.getJSONArray(i).getString(1), "type", ""));
        }
        return obj("id", recipeId, "packageRecipeId", slotId, "categoryId", category,
                "categoryName", data.getJSONObject("recipeCategories").getString(category), "recipeImg", "images/recipe/" + recipeId + ".png",
                "recipeName", x.getString("recipeName"), "proteinNum", x.getDoubleValue("proteinNum"), "fatNum", x.getDoubleValue("fatNum"),
                "carbohydrate", x.getDoubleValue("carbohydrate"), "energyNum", x.getDoubleValue("energyNum"),
                "unitNum", x.getString("unitNum"), "recipeType", category, "mainEffect", x.getString("mainEffect"),
                "detailsUrl", "/nutrition/recipeDetail?id=" + recipeId, "editFlag", "1",
                "nutrientFoodMaterialVos", materials, "nutrientElementsMaterialVo", elements);
    }

    /** The nutrient's elementsId among the week targets (queryNutrientWeekPower), by which the app sums a meal's elements. */
    private String elementsId(String nutrientName, String otherwise) {
        for (Object target : data.getJSONObject("weekPower").values()) {
            JSONArray list = ((JSONObject) target).getJSONArray("elements");
            for (int i = 0; i < list.size(); i++) {
                if (nutrientName.equals(list.getJSONObject(i).getString("nutrientName"))) {
                    return list.getJSONObject(i).getString("elementsId");
                }
            }
        }
        return otherwise;
    }

    /** Sums of protein, fat, carbohydrate and energy over a delivery's dishes. */
    double[] totals(Delivery d) {
        double[] t = new double[4];
        for (String id : d.recipes) {
            JSONObject x = recipes.get(id);
            t[0] += x.getDoubleValue("proteinNum");
            t[1] += x.getDoubleValue("fatNum");
            t[2] += x.getDoubleValue("carbohydrate");
            t[3] += x.getDoubleValue("energyNum");
        }
        return t;
    }

    private JSONObject deliveryJson(Delivery d) {
        JSONObject g = goods.get(d.goodsId);
        Sku s = skus.get(d.skuId);
        String editFlag = d.edited || !editable(d) ? "1" : "0";
        JSONArray dishes = new JSONArray();
        for (int i = 0; i < d.recipes.size(); i++) {
            dishes.add(recipeJson(d.recipes.get(i), d.id + "-" + i));
        }
        double[] t = totals(d);
        String protein = String.format("%.1f", t[0]);
        String fat = String.format("%.1f", t[1]);
        String carbohydrate = String.format("%.1f", t[2]);
        String energy = String.format("%.0f", t[3]);
        JSONArray meals = new JSONArray();
        meals.add(obj("id", d.id, "packageId", d.id, "carbohydrate", carbohydrate, "fatNum", fat, "proteinNum", protein,
                "energyNum", energy, "mealType", d.deliveryType, "editFlag", editFlag, "groupNum", String.valueOf(d.groupNum),
                "makeDay", d.date, "recipeVos", dishes));
        return obj("id", d.id, "orderId", d.orderId, "skuId", d.skuId, "goodsId", d.goodsId, "editFlag", editFlag,
                "deliveryTime", d.date + " " + data.getJSONObject("mealTimes").getString(d.deliveryType),
                "groupNum", String.valueOf(d.groupNum), "deliveryType", d.deliveryType, "nutrientWeeksPowerVo", "",
                "nutrientPackageDetailsVo", obj("id", d.id, "orderId", d.orderId, "skuId", d.skuId, "goodsId", d.goodsId,
                        "cycleNum", String.valueOf(s.cycleNum), "proteinNum", protein, "fatNum", fat, "carbohydrate", carbohydrate,
                        "energyNum", energy, "packageImg", g.getString("goodsImg"), "packageName", g.getString("goodsName"),
                        "parentId", g.getString("contentId"), "nutrientElementsPackageVos", "", "orderDetailVo", "",
                        "nutritionMeals", meals));
    }

    private Object mealsOfDay(Req r) {
        User u = r.user();
        String date = r.need("deliveryTime", "请选择日期");
        try {
            LocalDate.parse(date, DAY);
        } catch (DateTimeParseException e) {
            throw fail("日期格式应为yyyy-MM-dd");
        }
        String id = r.get("id");
        JSONArray out = new JSONArray();
        for (Delivery d : deliveriesOf(u)) {
            if (d.date.equals(date) && (id == null || id.equals(d.id))) {
                out.add(deliveryJson(d));
            }
        }
        return out;
    }

    private Object weekPower(Req r) {
        User u = r.user();
        JSONObject p = data.getJSONObject("weekPower").getJSONObject(r.need("deliveryType", "请选择餐别"));
        if (p == null) {
            throw fail("餐别不正确");
        }
        int[] age = server.accounts.pregnancyAge(u);
        JSONArray elements = new JSONArray();
        for (int i = 0; i < p.getJSONArray("elements").size(); i++) {
            JSONObject e = new JSONObject(true);
            e.putAll(p.getJSONArray("elements").getJSONObject(i));
            e.put("weeks", age == null ? "" : String.valueOf(age[0]));
            elements.add(e);
        }
        return obj("carbohydrate", p.getDoubleValue("carbohydrate"), "energyNum", p.getDoubleValue("energyNum"),
                "proteinNum", p.getDoubleValue("proteinNum"), "fatNum", p.getDoubleValue("fatNum"),
                "nutrientWeeksElementsVoList", elements);
    }

    private Object replacementRecipe(Req r) {
        User u = r.user();
        Delivery d = delivery(u, r.need("packageId", "请选择配餐"));
        String category = r.need("recipeCategoryId", "请选择菜品类别");
        if (!editable(d)) {
            throw fail("已过自选时间（配送前一天" + data.getIntValue("mealEditHour") + ":00）");
        }
        List<String> choices = recipesOf(goods.get(d.goodsId).getJSONArray("recipes"), category);
        choices.removeAll(d.recipes);
        if (choices.isEmpty()) {
            return ok("暂无更多菜品", null);
        }
        int slot = 0;
        for (int i = 0; i < d.recipes.size(); i++) {
            if (category.equals(recipes.get(d.recipes.get(i)).getString("categoryId"))) {
                slot = i;
            }
        }
        return recipeJson(choices.get(BackendServer.RANDOM.nextInt(choices.size())), d.id + "-" + slot);
    }

    /** Saves chosen dishes: each {id, newId} names a slot (its packageRecipeId or its current dish) and the new dish. */
    private Object saveRecipes(Req r) {
        User u = r.user();
        Delivery d = delivery(u, r.need("id", "请选择配餐"));
        if (!editable(d)) {
            throw fail("已过自选时间（配送前一天" + data.getIntValue("mealEditHour") + ":00）");
        }
        JSONArray meals = r.json.getJSONArray("nutritionMeals");
        if (meals == null || meals.isEmpty() || meals.getJSONObject(0).getJSONArray("recipeVos") == null) {
            throw fail("请选择菜品");
        }
        JSONArray chosen = meals.getJSONObject(0).getJSONArray("recipeVos");
        List<String> result = new ArrayList<>(d.recipes);
        List<String> pool = goods.get(d.goodsId).getJSONArray("recipes").toJavaList(String.class);
        for (int i = 0; i < chosen.size(); i++) {
            String id = chosen.getJSONObject(i).getString("id");
            String newId = chosen.getJSONObject(i).getString("newId");
            int slot = -1;
            for (int k = 0; k < d.recipes.size(); k++) {
                if ((d.id + "-" + k).equals(id) || d.recipes.get(k).equals(id)) {
                    slot = k;
                }
            }
            if (slot < 0) {
                throw fail("菜品不存在");
            }
            String category = recipes.get(d.recipes.get(slot)).getString("categoryId");
            if (newId == null || !pool.contains(newId) || !category.equals(recipes.get(newId).getString("categoryId"))) {
                throw fail("该菜品不能替换");
            }
            result.set(slot, newId);
        }
        d.recipes.clear();
        d.recipes.addAll(result);
        d.edited = true;
        return ok("保存成功", null);
    }
}
