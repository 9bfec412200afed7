package com.evroro.apollomms.stub;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * STAND-IN routes of the company API for the user: version check and sign-in (OAuth password grant).
 */
final class UserRoutes {

    private UserRoutes() {
    }

    static void register(final CompanyServer server) {
        // {Version, Platform, UserCode} -> results 0 when the app is older than the version the server requires
        server.route("POST", "api/User/CheckVersion", call -> {
            String version = call.json().get("Version").getAsString();
            String required = server.settings().get("MinVersion").getAsString();
            return server.success(true, compareVersions(version, required) >= 0 ? 1 : 0);
        });

        // username=<user>_<deviceKey>_<T|F>&password=..&grant_type=password
        server.route("POST", "token", call -> {
            Map<String, String> form = CompanyServer.query(call.text());
            String username = form.containsKey("username") ? form.get("username") : "";
            int flag = username.lastIndexOf('_');
            int device = flag < 0 ? -1 : username.lastIndexOf('_', flag - 1);
            String userCode = device < 0 ? username : username.substring(0, device);
            String deviceKey = device < 0 ? "" : username.substring(device + 1, flag);
            JsonObject user = server.find("User", "UserCode", userCode);
            // A grant_type other than "password" gets invalid_grant in this stub, where OAuth 2.0
            // answers unsupported_grant_type.
            if (!"password".equals(form.get("grant_type")) || user == null
                    || !user.get("Password").getAsString().equals(form.get("password"))) {
                return new CompanyServer.Reply(400, CompanyServer.error("invalid_grant",
                        "Tên đăng nhập hoặc mật khẩu không đúng"));
            }
            JsonObject answer = user.deepCopy();
            answer.remove("Password");
            answer.addProperty("access_token", CompanyServer.newToken());
            answer.addProperty("token_type", "bearer");
            answer.addProperty("Keyword", deviceKey.isEmpty() ? CompanyServer.newToken() : deviceKey);
            return answer;
        });
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
