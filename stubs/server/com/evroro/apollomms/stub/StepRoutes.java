package com.evroro.apollomms.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * STAND-IN routes of the company API for a customer's visit steps, promotions and van stock: the POSM a customer
 * shows (GET_POSM_TYPE) and the POSM photos taken there (INSERT_TABLE_POSMTRACKING).
 * <p>
 * The POSM of a customer are the rows of "OM_POSM_Regist" (CustCode, ProductCode, Descr, FromDate, ToDate) whose
 * period holds the date asked; an uploaded POSM photo row is appended to "POSMTracking". The no-order reasons are
 * SyncRoutes' GetReason; the promotions and the van stock come with SyncRoutes' downloads.
 */
final class StepRoutes {

    private StepRoutes() {
    }

    static void register(final CompanyServer server) {
        // {results: [{ProductCode, Descr}]} for the customer and day asked
        server.route("GET", "api/POSM/GetPOSMType", call -> {
            String day = call.param("Date");
            JsonArray types = new JsonArray();
            for (JsonElement e : SyncRoutes.rows(server, call, "OM_POSM_Regist")) {
                JsonObject row = e.getAsJsonObject();
                if (call.param("CustCode").equalsIgnoreCase(OrderRoutes.text(row, "CustCode"))
                        && OrderRoutes.text(row, "FromDate").compareTo(day) <= 0
                        && OrderRoutes.text(row, "ToDate").compareTo(day) >= 0) {
                    JsonObject type = new JsonObject();
                    type.add("ProductCode", row.get("ProductCode"));
                    type.add("Descr", row.get("Descr"));
                    types.add(type);
                }
            }
            return server.success(true, types);
        });
        // {CreatedScreen, UserCode, lstPOSMTracking: [rows]}
        server.route("POST", "api/Sync/InsertPOSMTracking", call -> {
            JsonObject body = call.json();
            JsonObject answer;
            if (server.find("User", "UserCode", OrderRoutes.text(body, "UserCode")) == null) {
                answer = server.success(false, 0);
                answer.addProperty("MessageCode", "USER_NOT_FOUND");
                return answer;
            }
            JsonArray rows = body.getAsJsonArray("lstPOSMTracking");
            for (JsonElement row : rows) {
                server.table("POSMTracking").add(row.deepCopy());
            }
            answer = server.success(true, rows.size());
            answer.addProperty("MessageCode", "");
            return answer;
        });
    }
}
