package com.evroro.apollomms.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * STAND-IN routes of the company API for consumer orders: consumers (check by phone, insert, cases), product
 * groups (brands), the products a salesman sells to consumers, the products the CRM doesn't know, the gifts,
 * the working-hour check and the order uploads (order, lines, gifts).
 * <p>
 * Working hours are the server's settings "WorkStart" and "WorkEnd" (HH:mm; a start after the end spans
 * midnight). Uploaded orders are kept in "Order", "OrderDetail" and "OrderGift" (an order sent again replaces
 * its row); lines and gifts of an order the server hasn't received are refused. A line of a van order (Type "V")
 * that the server did not hold before takes its Qty out of the order's Salesman's van stock ("OrderSalesman") of
 * that product, so the next download gives the stock less what was delivered.
 */
final class OrderRoutes {

    private OrderRoutes() {
    }

    static void register(final CompanyServer server) {
        // {results: [consumer]} for the phone asked
        server.route("GET", "api/Consumer/CheckExist", call -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : server.table("Consumer")) {
                if (call.param("Phone").equals(text(e.getAsJsonObject(), "Phone"))) {
                    found.add(e);
                }
            }
            return server.success(true, found);
        });
        // a consumer entered by the salesman, kept with the names of its province, district and ward
        server.route("POST", "api/Consumer/Insert", call -> {
            JsonObject body = call.json();
            if (server.find("User", "UserCode", text(body, "SalesmanCode")) == null) {
                return refused(server, "USER_NOT_FOUND");
            }
            JsonObject consumer = body.deepCopy();
            consumer.remove("CreatedScreen");
            consumer.addProperty("CustName", text(body, "Name"));
            consumer.addProperty("Province", descr(server, "Province", text(body, "ProvinceCode")));
            consumer.addProperty("District", descr(server, "District", text(body, "DistrictCode")));
            consumer.addProperty("Ward", descr(server, "Ward", text(body, "WardCode")));
            replace(server, "Consumer", consumer, "Code");
            return stored(server, 1);
        });
        // the salesman's note that a consumer of the CRM bought nothing (Type "A" account, "L" lead)
        server.route("POST", "api/Consumer/InsertCase", call -> {
            JsonObject body = call.json();
            if (server.find("User", "UserCode", text(body, "UserCode")) == null) {
                return refused(server, "USER_NOT_FOUND");
            }
            server.table("ConsumerCase").add(body);
            return stored(server, 1);
        });

        server.route("GET", "api/Product/GetProductGroup", call ->
                server.success(true, SyncRoutes.rows(server, call, "ProductGroup")));
        // the company's products of the brand asked ("%": every brand)
        server.route("GET", "api/Product/GetProductOrder", call -> {
            String brand = call.param("Brand");
            JsonArray products = new JsonArray();
            for (JsonElement e : SyncRoutes.rows(server, call, "Product")) {
                if (brand.equals("%") || brand.equalsIgnoreCase(text(e.getAsJsonObject(), "ProductGroup"))) {
                    products.add(e);
                }
            }
            return server.success(true, products);
        });
        // the products of the salesman's company that the CRM doesn't know (no SF_ID)
        server.route("GET", "api/Product/GetProductsNotSyncSF", call -> {
            String cpny = cpnyOf(server, "User", "UserCode", call.param("UserCode"));
            JsonArray products = new JsonArray();
            for (JsonElement e : server.table("Product")) {
                JsonObject p = e.getAsJsonObject();
                if (cpny.equalsIgnoreCase(text(p, "CpnyCode")) && text(p, "SF_ID").isEmpty()) {
                    JsonObject code = new JsonObject();
                    code.addProperty("ProductCode", text(p, "ProductCode"));
                    products.add(code);
                }
            }
            return server.success(true, products);
        });
        // the gifts of the customer's company
        server.route("GET", "api/Product/GetProductGift", call -> {
            String cpny = cpnyOf(server, "Customer", "Code", call.param("CustCode"));
            JsonArray gifts = new JsonArray();
            for (JsonElement e : server.table("ProductGift")) {
                if (cpny.equalsIgnoreCase(text(e.getAsJsonObject(), "CpnyCode"))) {
                    gifts.add(e);
                }
            }
            return server.success(true, gifts);
        });

        // results 1 inside the working hours, 0 outside
        server.route("GET", "api/User/CheckWorkHour", call -> {
            String hour = call.param("Hour");
            String start = text(server.settings(), "WorkStart");
            String end = text(server.settings(), "WorkEnd");
            boolean inside = start.compareTo(end) <= 0
                    ? hour.compareTo(start) >= 0 && hour.compareTo(end) <= 0
                    : hour.compareTo(start) >= 0 || hour.compareTo(end) <= 0;
            return server.success(true, inside ? 1 : 0);
        });

        server.route("POST", "api/Order/InsertOrder", call -> {
            JsonObject body = call.json();
            if (server.find("User", "UserCode", text(body, "UserCode")) == null) {
                return refused(server, "USER_NOT_FOUND");
            }
            JsonArray orders = body.getAsJsonArray("ListOrder");
            for (JsonElement e : orders) {
                replace(server, "Order", e.getAsJsonObject(), "Code");
            }
            return stored(server, orders.size());
        });
        server.route("POST", "api/Order/InsertOrderDetail", call -> {
            JsonObject body = call.json();
            if (server.find("User", "UserCode", text(body, "UserCode")) == null) {
                return refused(server, "USER_NOT_FOUND");
            }
            JsonArray lines = body.getAsJsonArray("ListOrderDetail");
            for (JsonElement e : lines) {
                if (server.find("Order", "Code", text(e.getAsJsonObject(), "OrderCode")) == null) {
                    return refused(server, "ORDER_NOT_FOUND");
                }
            }
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                if (replace(server, "OrderDetail", line, "OrderCode", "Code")) {
                    unload(server, server.find("Order", "Code", text(line, "OrderCode")), line);
                }
            }
            return stored(server, lines.size());
        });
        // {OrderCode, CustCode, CpnyCode, ListGift: [{LineRef, GiftCode, GiftPoint, Qty, TotalPoint}]}
        server.route("POST", "api/Order/InsertOrderGift", call -> {
            JsonObject body = call.json();
            if (server.find("User", "UserCode", text(body, "UserCode")) == null) {
                return refused(server, "USER_NOT_FOUND");
            }
            String orderCode = text(body, "OrderCode");
            if (server.find("Order", "Code", orderCode) == null) {
                return refused(server, "ORDER_NOT_FOUND");
            }
            JsonArray gifts = body.getAsJsonArray("ListGift");
            for (JsonElement e : gifts) {
                JsonObject gift = e.getAsJsonObject().deepCopy();
                gift.addProperty("OrderCode", orderCode);
                gift.addProperty("CustCode", text(body, "CustCode"));
                gift.addProperty("CpnyCode", text(body, "CpnyCode"));
                replace(server, "OrderGift", gift, "OrderCode", "LineRef");
            }
            return stored(server, gifts.size());
        });
    }

    /** Takes a new line of a van order (Type "V") out of its salesman's van stock of that product. */
    private static void unload(CompanyServer server, JsonObject order, JsonObject line) {
        if (!"V".equals(text(order, "Type"))) {
            return;
        }
        for (JsonElement e : server.table("OrderSalesman")) {
            JsonObject stock = e.getAsJsonObject();
            if (text(stock, "SalesmanCode").equalsIgnoreCase(text(order, "Salesman"))
                    && text(stock, "ProductCode").equals(text(line, "ProductCode"))) {
                stock.addProperty("Qty", String.valueOf(
                        (int) (Double.parseDouble(text(stock, "Qty")) - Double.parseDouble(text(line, "Qty")))));
            }
        }
    }

    /** Puts the row in the table in place of the row with the same key columns; true when it is a new row. */
    private static boolean replace(CompanyServer server, String table, JsonObject row, String... key) {
        JsonArray rows = server.table(table);
        for (int i = 0; i < rows.size(); i++) {
            boolean same = true;
            for (String column : key) {
                same &= text(rows.get(i).getAsJsonObject(), column).equals(text(row, column));
            }
            if (same) {
                rows.set(i, row);
                return false;
            }
        }
        rows.add(row);
        return true;
    }

    private static String cpnyOf(CompanyServer server, String table, String column, String value) {
        JsonObject row = server.find(table, column, value);
        return row == null ? "" : text(row, "CpnyCode");
    }

    private static String descr(CompanyServer server, String table, String code) {
        JsonObject row = server.find(table, "Code", code);
        return row == null ? code : text(row, "Descr");
    }

    private static JsonObject refused(CompanyServer server, String messageCode) {
        JsonObject answer = server.success(false, 0);
        answer.addProperty("MessageCode", messageCode);
        return answer;
    }

    private static JsonObject stored(CompanyServer server, int count) {
        JsonObject answer = server.success(true, count);
        answer.addProperty("MessageCode", "");
        return answer;
    }

    static String text(JsonObject row, String column) {
        JsonElement value = row.get(column);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
