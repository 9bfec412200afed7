package com.evroro.apollomms.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * STAND-IN routes of the company API for account, notices and exercises: the password change, the user's
 * notices and the user's exams (tables "Notice" and "Exam" of the data, for the day asked).
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(final CompanyServer server) {
        // {UserCode, OldPassword, NewPassword}: the new password is the one the sign-in checks from now on
        server.route("POST", "api/User/ChangePassword", call -> {
            JsonObject body = call.json();
            JsonObject user = server.find("User", "UserCode", body.get("UserCode").getAsString());
            if (user == null || !user.get("Password").getAsString().equals(body.get("OldPassword").getAsString())) {
                JsonObject answer = server.success(false, null);
                answer.addProperty("MessageCode", "Mật khẩu hiện tại không đúng");
                return answer;
            }
            user.addProperty("Password", body.get("NewPassword").getAsString());
            return server.success(true, null);
        });

        // the user's notices in force on the day
        server.route("GET", "api/Notice/GetNotice", call ->
                server.success(true, rowsOnDay(server, "Notice", call.param("UserCode"), call.param("Date"))));

        // the user's exams on the day, with the counts of done / not yet done ones and the marks of the done ones
        server.route("GET", "api/Exam/GetTestExam", call -> {
            JsonArray exams = rowsOnDay(server, "Exam", call.param("UserCode"), call.param("Date"));
            int done = 0;
            double mark = 0;
            for (JsonElement e : exams) {
                JsonObject exam = e.getAsJsonObject();
                if ("true".equalsIgnoreCase(exam.get("IsDone").getAsString())) {
                    done++;
                    mark += exam.get("Mark").getAsDouble();
                }
            }
            JsonObject results = new JsonObject();
            results.addProperty("DoneExam", String.valueOf(done));
            results.addProperty("NotYetDoneExam", String.valueOf(exams.size() - done));
            results.addProperty("TotalMark", String.valueOf(mark));
            results.add("ListExam", exams);
            return server.success(true, results);
        });
    }

    /** The rows of the table for the user whose FromDate..ToDate (yyyy-MM-dd) holds the day. */
    private static JsonArray rowsOnDay(CompanyServer server, String table, String userCode, String day) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("UserCode").getAsString().equalsIgnoreCase(userCode)
                    && row.get("FromDate").getAsString().compareTo(day) <= 0
                    && row.get("ToDate").getAsString().compareTo(day) >= 0) {
                rows.add(row);
            }
        }
        return rows;
    }
}
