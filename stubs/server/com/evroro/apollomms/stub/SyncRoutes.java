package com.evroro.apollomms.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN routes of the company API for sync: the downloads and uploads of ProgressSyncDialog, and the sign-out
 * that ends a sync before logging out.
 * <p>
 * A download answers the rows of its table that belong to the user and company asked: a row's CpnyCode must be the
 * company; a row with a salesman column (Salesman, SalesmanCode, UserCode, SR) must name the user; a row with only a
 * customer column (CustCode, CustomerCode) must be about one of the user's customers. Each row goes out with
 * IsDelete "False" unless it has its own. Dates in data.json may be written relative to the server's day:
 * "@&lt;months&gt;M&lt;day&gt;" (e.g. "@0M01" the 1st of this month, "@1MEND" the last day of next month,
 * "@-12M15" the 15th a year ago), served as yyyy-MM-ddT00:00:00.
 * <p>
 * An upload {CreatedScreen, UserCode, &lt;list&gt;: [rows]} appends its rows to the table, so that a later download
 * returns them; it is refused (Success "false" with a MessageCode) when the server doesn't know the user.
 */
final class SyncRoutes {

    private static final String[] USER_COLUMNS = {"Salesman", "SalesmanCode", "UserCode", "SR"};
    private static final String[] CUSTOMER_COLUMNS = {"CustCode", "CustomerCode"};
    private static final Pattern RELATIVE_DATE = Pattern.compile("@(-?\\d+)M(\\d\\d|END)");

    private SyncRoutes() {
    }

    static void register(final CompanyServer server) {
        download(server, "GetCustomer", "Customer");
        download(server, "GetOM_Display", "OM_Display");
        download(server, "GetCustomerSales", "CustomerSales");
        download(server, "GetOM_DisplayCust", "OM_DisplayCust");
        download(server, "GetTypeOfShoot", "TypeOfShoot");
        download(server, "GetReason", "Reason");
        download(server, "GetOM_DisplayBreak", "OM_DisplayBreak");
        download(server, "GetLocationTracking", "LocationTracking");
        download(server, "GetOM_DisplayTracking", "OM_DisplayTracking");
        download(server, "GetOM_DisplayAnswer", "OM_DisplayAnswer");
        download(server, "GetOM_DisplayQuest", "OM_DisplayQuest");
        download(server, "GetOM_DisplayItem", "OM_DisplayItem");
        download(server, "GetOM_DisplayTrackingSurvey", "OM_DisplayTrackingSurvey");
        download(server, "GetCustomerDisplayTracking", "CustomerDisplayTracking");
        download(server, "GetResultSMS", "ResultDisplayTracking");
        download(server, "GetOM_DisplayImage", "OM_DisplayImage");
        download(server, "GetOM_DisplaySalesman", "OM_DisplaySalesman");
        download(server, "GetConfiguration", "ConfigurationStore");
        download(server, "GetRewardTracking", "OM_RewardTracking");
        download(server, "GetProduct", "Product");
        // the van stock, promotions and cycles come under the keys of their Response classes
        keyed(server, "GetOrderSalesman", "OrderSalemans", "OrderSalesman");
        keyed(server, "GetDiscount", "Discounts", "Discount");
        keyed(server, "GetDiscSeq", "DiscSeqs", "DiscSeq");
        keyed(server, "GetDiscCpny", "DiscCpny", "DiscCpny");
        keyed(server, "GetDiscBreak", "DiscBreaks", "DiscBreak");
        keyed(server, "GetDiscItem", "DiscItems", "DiscItem");
        keyed(server, "GetDiscItemClass", "DiscItemClasses", "DiscItemClass");
        keyed(server, "GetDiscFreeItem", "DiscFreeItems", "DiscFreeItem");
        keyed(server, "GetDiscCust", "DiscCusts", "DiscCust");
        keyed(server, "GetDiscCustClass", "DiscCustClasses", "DiscCustClass");
        keyed(server, "GetCycle", "SI_Cycles", "SI_Cycle");
        keyed(server, "GetWeekCycle", "SI_Cycles", "SI_WeekCycle");

        // the outlet photos come under "OPTs" (OutletPicsTrackingResponse)
        keyed(server, "GetOutletPicsTracking", "OPTs", "OutletPicsTracking");
        // {CustomerType: [...], CustomerLevel: [...]}
        server.route("GET", "api/Sync/GetAddCustomerInfo", call -> {
            JsonObject info = new JsonObject();
            info.add("CustomerType", rows(server, call, "CustomerTypes"));
            info.add("CustomerLevel", rows(server, call, "CustomerLevels"));
            return server.success(true, info);
        });
        // {Province: [...], District: [...], Ward: [...]}
        server.route("GET", "api/Sync/GetProvinceInfo", call -> {
            JsonObject address = new JsonObject();
            for (String table : new String[]{"Province", "District", "Ward"}) {
                address.add(table, rows(server, call, table));
            }
            return server.success(true, address);
        });

        upload(server, "InsertLocationTracking", "lstPLTracking", "LocationTracking");
        upload(server, "InsertOutletTracking", "lstPOPTracking", "OutletPicsTracking");
        upload(server, "InsertOutletUnsuccess", "ListPOU", "OutletUnsuccess");
        upload(server, "InsertOM_DisplayPicsTracking", "ListInfo", "OM_DisplayPicsTracking");
        upload(server, "InsertOM_DisplayTrackingSurvey", "ListInfo", "OM_DisplayTrackingSurvey");
        // a scored visit also marks the customer's programme as scored (CustomerDisplayTracking.Status), as the
        // app does at check-out, so that the next download keeps it
        server.route("POST", "api/Sync/InsertOM_DisplayTracking", call -> {
            JsonObject body = call.json();
            JsonObject refused = refuse(server, body);
            if (refused != null) {
                return refused;
            }
            for (JsonElement e : body.getAsJsonArray("ListInfo")) {
                JsonObject visit = e.getAsJsonObject();
                for (JsonElement t : server.table("CustomerDisplayTracking")) {
                    JsonObject tracking = t.getAsJsonObject();
                    if (text(tracking, "CustCode").equalsIgnoreCase(text(visit, "CustomerCode"))
                            && text(tracking, "DisplayCode").equalsIgnoreCase(text(visit, "DisplayCode"))) {
                        tracking.addProperty("Status", "True");
                    }
                }
            }
            return stored(server, store(server, body, "ListInfo", "OM_DisplayTracking"));
        });
        upload(server, "InsertOM_DisplayCust", "ListInfo", "OM_DisplayCust");
        upload(server, "InsertOMNoOrder", "ListInfo", "OMNoOrder");
        // a new customer comes with its photos
        server.route("POST", "api/Sync/InsertNewCustomers", call -> {
            JsonObject body = call.json();
            JsonObject refused = refuse(server, body);
            if (refused != null) {
                return refused;
            }
            int count = store(server, body, "ListInfo", "NewCustomers") + store(server, body, "ListPicsInfo", "NewCustomer_Pics");
            return stored(server, count);
        });

        // the sign-out: recorded for the user, refused for a user the server doesn't know
        server.route("GET", "api/User/Logout", call -> {
            String userCode = call.param("UserCode");
            JsonObject answer = new JsonObject();
            boolean known = server.find("User", "UserCode", userCode) != null;
            if (known) {
                JsonObject row = new JsonObject();
                row.addProperty("UserCode", userCode);
                row.addProperty("Time", java.time.LocalDateTime.now().toString());
                server.table("Logout").add(row);
            }
            answer.addProperty("Success", known ? "true" : "false");
            answer.addProperty("MessageCode", known ? "" : "USER_NOT_FOUND");
            return answer;
        });
    }

    private static void download(final CompanyServer server, String name, final String table) {
        server.route("GET", "api/Sync/" + name, call -> server.success(true, rows(server, call, table)));
    }

    private static void keyed(final CompanyServer server, String name, final String key, final String table) {
        server.route("GET", "api/Sync/" + name, call -> {
            JsonObject answer = server.success(true, null);
            answer.add(key, rows(server, call, table));
            return answer;
        });
    }

    private static void upload(final CompanyServer server, String name, final String key, final String table) {
        server.route("POST", "api/Sync/" + name, call -> {
            JsonObject body = call.json();
            JsonObject refused = refuse(server, body);
            return refused != null ? refused : stored(server, store(server, body, key, table));
        });
    }

    private static JsonObject refuse(CompanyServer server, JsonObject body) {
        String userCode = body.has("UserCode") ? body.get("UserCode").getAsString() : "";
        if (server.find("User", "UserCode", userCode) != null) {
            return null;
        }
        JsonObject answer = server.success(false, 0);
        answer.addProperty("MessageCode", "USER_NOT_FOUND");
        return answer;
    }

    private static int store(CompanyServer server, JsonObject body, String key, String table) {
        JsonArray list = body.has(key) ? body.getAsJsonArray(key) : new JsonArray();
        for (JsonElement row : list) {
            server.table(table).add(row.deepCopy());
        }
        return list.size();
    }

    private static JsonObject stored(CompanyServer server, int count) {
        JsonObject answer = server.success(true, count);
        answer.addProperty("MessageCode", "");
        return answer;
    }

    /** The rows of the table for the user and company of the call, relative dates resolved (other routes may use it). */
    static JsonArray rows(CompanyServer server, CompanyServer.Call call, String table) {
        String user = call.param("UserCode");
        String cpny = call.param("CpnyCode");
        Set<String> customers = new HashSet<>();
        for (JsonElement e : server.table("Customer")) {
            JsonObject c = e.getAsJsonObject();
            if (user.equalsIgnoreCase(text(c, "Salesman"))) {
                customers.add(text(c, "Code"));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : server.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (!cpny.isEmpty() && row.has("CpnyCode") && !cpny.equalsIgnoreCase(text(row, "CpnyCode"))) {
                continue;
            }
            String owner = first(row, USER_COLUMNS);
            String customer = first(row, CUSTOMER_COLUMNS);
            if (owner != null ? !user.isEmpty() && !user.equalsIgnoreCase(owner)
                    : customer != null && !user.isEmpty() && !customers.contains(customer)) {
                continue;
            }
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> field : row.entrySet()) {
                copy.add(field.getKey(), resolve(field.getValue()));
            }
            if (!copy.has("IsDelete")) {
                copy.addProperty("IsDelete", "False");
            }
            out.add(copy);
        }
        return out;
    }

    private static String first(JsonObject row, String[] columns) {
        for (String column : columns) {
            if (row.has(column)) {
                return text(row, column);
            }
        }
        return null;
    }

    private static String text(JsonObject row, String column) {
        JsonElement value = row.get(column);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static JsonElement resolve(JsonElement value) {
        if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) {
            return value;
        }
        Matcher m = RELATIVE_DATE.matcher(value.getAsString());
        if (!m.matches()) {
            return value;
        }
        LocalDate month = LocalDate.now().withDayOfMonth(1).plusMonths(Integer.parseInt(m.group(1)));
        LocalDate day = m.group(2).equals("END") ? month.withDayOfMonth(month.lengthOfMonth())
                : month.withDayOfMonth(Integer.parseInt(m.group(2)));
        return new JsonPrimitive(day + "T00:00:00");
    }
}
