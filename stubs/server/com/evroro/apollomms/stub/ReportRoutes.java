package com.evroro.apollomms.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * STAND-IN routes of the company API for results and reports: the order report (OrderInDayFragment) and an order's
 * lines and gifts (OrderDetailReportFragment), computed from the orders the server has received (OrderRoutes' tables
 * "Order", "OrderDetail", "OrderGift"). The programme results and rewards come with the download (SyncRoutes'
 * ResultDisplayTracking and OM_RewardTracking). An order's lines carry the names of the server's products, as its
 * gifts carry the names of the gifts.
 */
final class ReportRoutes {

    private ReportRoutes() {
    }

    static void register(final CompanyServer server) {
        // the user's orders of the day asked (OrderDate yyyy-MM-dd...), of one customer or of all ("0"), with the
        // customer's name; received orders are synced ("isSync" true: the app refuses to delete them). The app asks
        // Type "D", the day.
        server.route("GET", "api/Report/GetOrder", call -> {
            String cust = call.param("CustCode");
            JsonArray orders = new JsonArray();
            for (JsonElement e : server.table("Order")) {
                JsonObject order = e.getAsJsonObject();
                if (call.param("UserCode").equalsIgnoreCase(OrderRoutes.text(order, "Salesman"))
                        && OrderRoutes.text(order, "OrderDate").startsWith(call.param("Date"))
                        && (cust.equals("0") || cust.equalsIgnoreCase(OrderRoutes.text(order, "CustCode")))) {
                    JsonObject row = order.deepCopy();
                    JsonObject customer = server.find("Customer", "Code", OrderRoutes.text(order, "CustCode"));
                    row.addProperty("CustName", customer == null ? "" : OrderRoutes.text(customer, "CustName"));
                    row.addProperty("isSync", "true");
                    orders.add(row);
                }
            }
            return server.success(true, orders);
        });
        // {results: {ListOrderDetail: [lines], ListGift: [gifts with their names]}} of one of the user's orders
        server.route("GET", "api/Report/GetOrderDetail", call -> {
            String code = call.param("OrderCode");
            JsonObject order = server.find("Order", "Code", code);
            boolean mine = order != null && call.param("UserCode").equalsIgnoreCase(OrderRoutes.text(order, "Salesman"));
            JsonArray lines = new JsonArray();
            JsonArray gifts = new JsonArray();
            for (JsonElement e : mine ? server.table("OrderDetail") : new JsonArray()) {
                if (code.equals(OrderRoutes.text(e.getAsJsonObject(), "OrderCode"))) {
                    JsonObject line = e.getAsJsonObject().deepCopy();
                    JsonObject product = server.find("Product", "ProductCode", OrderRoutes.text(line, "ProductCode"));
                    line.addProperty("ProductName", product == null ? "" : OrderRoutes.text(product, "ProductName"));
                    lines.add(line);
                }
            }
            for (JsonElement e : mine ? server.table("OrderGift") : new JsonArray()) {
                if (code.equals(OrderRoutes.text(e.getAsJsonObject(), "OrderCode"))) {
                    JsonObject gift = e.getAsJsonObject().deepCopy();
                    JsonObject product = server.find("ProductGift", "ProductCode", OrderRoutes.text(gift, "GiftCode"));
                    gift.addProperty("GiftName", product == null ? "" : OrderRoutes.text(product, "ProductName"));
                    gifts.add(gift);
                }
            }
            JsonObject detail = new JsonObject();
            detail.add("ListOrderDetail", lines);
            detail.add("ListGift", gifts);
            return server.success(true, detail);
        });
    }
}
