package com.evroro.apollomms.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the CRM (a Salesforce-style REST API), which can't be had: served by the same stub server under
 * "services/...", from the data's tables CRM_Account, CRM_Lead, CRM_Purchase__c and CRM_Purchase_Detail__c.
 * <ul>
 * <li>POST services/oauth2/token (form: grant_type=password, username, password of a user of the data) issues the
 * bearer token every other CRM call must carry (401 INVALID_SESSION_ID otherwise).</li>
 * <li>GET services/data/v46.0/query?q=SELECT f1,f2.. FROM Account|Lead|Purchase__c WHERE Field = 'value' [AND
 * Field = value]..: the stored records that match, with the fields asked (null when a record has none);
 * SELECT MAX(Field) answers one record whose expr0 is the largest value (null when none matches).</li>
 * <li>POST services/data/v46.0/sobjects/Lead and sobjects/Purchase__c create a record ({id, success, errors}); a
 * lead needs a LastName, a purchase's Customer_Name__c an account.</li>
 * <li>POST services/data/v46.0/composite/tree/Purchase_Detail__c creates the records of its "records" list, all or
 * none: each needs a stored purchase ({hasErrors, results}).</li>
 * <li>POST services/apexrest/ConvertLead {LeadId} turns an open lead into an account and a contact
 * ({ContactId, AccountId, Message}).</li>
 * </ul>
 */
final class CrmRoutes {

    private static final Pattern SELECT = Pattern.compile(
            "(?is)\\s*SELECT\\s+(.+?)\\s+FROM\\s+(\\w+)\\s+WHERE\\s+(\\w+)\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'(.*)");
    private static final Pattern AND = Pattern.compile("(?is)\\s*AND\\s+(\\w+)\\s*=\\s*('(?:[^'\\\\]|\\\\.)*'|\\w+)");
    private static final Pattern MAX = Pattern.compile("(?i)MAX\\((\\w+)\\)");

    private CrmRoutes() {
    }

    static void register(final CompanyServer server) {
        server.route("POST", "services/oauth2/token", call -> {
            Map<String, String> form = CompanyServer.query(call.text());
            JsonObject user = server.find("User", "UserCode", String.valueOf(form.get("username")));
            // Only grant_type, username and password are checked here, and the token never
            // expires; Salesforce's password flow also requires a client_id and client_secret, and
            // its sessions time out.
            if (!"password".equals(form.get("grant_type")) || user == null
                    || !user.get("Password").getAsString().equals(form.get("password"))) {
                return new CompanyServer.Reply(400, CompanyServer.error("invalid_grant", "authentication failure"));
            }
            JsonObject token = new JsonObject();
            token.addProperty("access_token", CompanyServer.newToken());
            token.addProperty("instance_url", server.url());
            token.addProperty("id", server.url() + "id/" + form.get("username"));
            token.addProperty("token_type", "Bearer");
            token.addProperty("issued_at", String.valueOf(System.currentTimeMillis()));
            server.table("CRM_Token").add(token);
            return token;
        });

        server.route("GET", "services/data/v46.0/query", call -> {
            if (!signedIn(server, call)) {
                return invalidSession();
            }
            // Only SELECT fields FROM object WHERE Field = 'value', optionally followed by AND
            // Field = value equalities, is understood, and anything else gets MALFORMED_QUERY;
            // real SOQL also accepts other operators, OR, ORDER BY, LIMIT and queries without
            // WHERE.
            Matcher m = SELECT.matcher(call.param("q"));
            if (!m.matches()) {
                return error(400, "MALFORMED_QUERY", "unexpected query: " + call.param("q"));
            }
            String object = m.group(2);
            if (!isObject(object)) {
                return error(400, "INVALID_TYPE", "sObject type '" + object + "' is not supported.");
            }
            JsonArray found = new JsonArray();
            for (JsonElement e : server.table("CRM_" + object)) {
                JsonObject record = e.getAsJsonObject();
                // The first WHERE comparison here is exact and case-sensitive, while the AND
                // comparisons in matches ignore case; in Salesforce, equality on text fields
                // ignores case except for case-sensitive unique fields.
                if (!value(record, m.group(3)).equals(unquote(m.group(4))) || !matches(record, m.group(5))) {
                    continue;
                }
                found.add(record);
            }
            JsonArray records = new JsonArray();
            Matcher max = MAX.matcher(m.group(1).trim());
            if (max.matches()) {
                String largest = null;
                for (JsonElement e : found) {
                    String v = value(e.getAsJsonObject(), max.group(1));
                    // MAX compares the values as strings, so "9" ranks above "10", and it ignores
                    // empty values; Salesforce compares by the field's type, numerically for
                    // number fields.
                    if (!v.isEmpty() && (largest == null || v.compareTo(largest) > 0)) {
                        largest = v;
                    }
                }
                JsonObject aggregate = new JsonObject();
                aggregate.add("attributes", attributes("AggregateResult", null));
                aggregate.add("expr0", largest == null ? JsonNull.INSTANCE : new JsonPrimitive(largest));
                records.add(aggregate);
            } else {
                for (JsonElement e : found) {
                    JsonObject record = e.getAsJsonObject();
                    JsonObject out = new JsonObject();
                    out.add("attributes", attributes(object, value(record, "Id")));
                    for (String field : m.group(1).split(",")) {
                        String key = key(record, field.trim());
                        out.add(key, record.has(key) ? record.get(key) : JsonNull.INSTANCE);
                    }
                    records.add(out);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("totalSize", records.size());
            answer.addProperty("done", true);
            answer.add("records", records);
            return answer;
        });

        server.route("POST", "services/data/v46.0/sobjects/Lead", call -> {
            if (!signedIn(server, call)) {
                return invalidSession();
            }
            JsonObject lead = call.json();
            // Only LastName is required here; on the standard Salesforce Lead object, Company is
            // required too.
            if (value(lead, "LastName").trim().isEmpty()) {
                return error(400, "REQUIRED_FIELD_MISSING", "Required fields are missing: [LastName]");
            }
            lead.addProperty("Name", (value(lead, "FirstName") + " " + value(lead, "MiddleName") + " "
                    + value(lead, "LastName")).trim().replaceAll("\\s+", " "));
            lead.addProperty("IsConverted", false);
            lead.addProperty("IsDeleted", false);
            return created(server, "Lead", "00Q", lead);
        });
        server.route("POST", "services/data/v46.0/sobjects/Purchase__c", call -> {
            if (!signedIn(server, call)) {
                return invalidSession();
            }
            JsonObject purchase = call.json();
            if (server.find("CRM_Account", "Id", value(purchase, "Customer_Name__c")) == null) {
                return error(400, "INVALID_CROSS_REFERENCE_KEY", "Customer Name: id value of incorrect type: "
                        + value(purchase, "Customer_Name__c"));
            }
            return created(server, "Purchase__c", "a0P", purchase);
        });
        server.route("POST", "services/data/v46.0/composite/tree/Purchase_Detail__c", call -> {
            if (!signedIn(server, call)) {
                return invalidSession();
            }
            JsonArray records = call.json().getAsJsonArray("records");
            JsonArray results = new JsonArray();
            boolean hasErrors = false;
            for (JsonElement e : records) {
                JsonObject record = e.getAsJsonObject();
                JsonObject result = new JsonObject();
                result.addProperty("referenceId", value(record.getAsJsonObject("attributes"), "referenceId"));
                if (server.find("CRM_Purchase__c", "Id", value(record, "Purchase__c")) == null) {
                    hasErrors = true;
                    JsonObject error = new JsonObject();
                    error.addProperty("statusCode", "INVALID_CROSS_REFERENCE_KEY");
                    error.addProperty("message", "Purchase: id value of incorrect type: " + value(record, "Purchase__c"));
                    JsonArray errors = new JsonArray();
                    errors.add(error);
                    result.add("errors", errors);
                } else {
                    result.addProperty("id", "a0Q" + CompanyServer.newToken().substring(0, 15));
                }
                results.add(result);
            }
            if (!hasErrors) {
                for (int i = 0; i < records.size(); i++) {
                    JsonObject record = records.get(i).getAsJsonObject().deepCopy();
                    record.remove("attributes");
                    record.addProperty("Id", value(results.get(i).getAsJsonObject(), "id"));
                    record.addProperty("CreatedDate", now());
                    server.table("CRM_Purchase_Detail__c").add(record);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("hasErrors", hasErrors);
            answer.add("results", results);
            return new CompanyServer.Reply(hasErrors ? 400 : 201, answer);
        });

        server.route("POST", "services/apexrest/ConvertLead", call -> {
            if (!signedIn(server, call)) {
                return invalidSession();
            }
            JsonObject lead = server.find("CRM_Lead", "Id", value(call.json(), "LeadId"));
            JsonObject answer = new JsonObject();
            if (lead == null || lead.get("IsConverted").getAsBoolean()) {
                answer.addProperty("ContactId", "");
                answer.addProperty("AccountId", "");
                answer.addProperty("Message", lead == null ? "Lead not found" : "Lead already converted");
                return answer;
            }
            JsonObject account = new JsonObject();
            account.addProperty("Id", "001" + CompanyServer.newToken().substring(0, 15));
            for (String field : new String[]{"Name", "Phone", "Province__c", "Shipping_Province__c", "Shipping_District__c",
                    "Shipping_Ward__c", "Shipping_Address__c"}) {
                account.add(field, lead.has(field) ? lead.get(field) : JsonNull.INSTANCE);
            }
            account.addProperty("RecordTypeId", "");
            account.addProperty("CreatedDate", now());
            server.table("CRM_Account").add(account);
            String contactId = "003" + CompanyServer.newToken().substring(0, 15);
            lead.addProperty("IsConverted", true);
            lead.addProperty("ConvertedAccountId", value(account, "Id"));
            lead.addProperty("ConvertedContactId", contactId);
            answer.addProperty("ContactId", contactId);
            answer.addProperty("AccountId", value(account, "Id"));
            answer.addProperty("Message", "Success");
            return answer;
        });
    }

    private static boolean isObject(String object) {
        return object.equals("Account") || object.equals("Lead") || object.equals("Purchase__c");
    }

    /** The call carries a token issued by services/oauth2/token. */
    private static boolean signedIn(CompanyServer server, CompanyServer.Call call) {
        String auth = call.authorization;
        return auth.startsWith("Bearer ") && server.find("CRM_Token", "access_token", auth.substring(7)) != null;
    }

    private static CompanyServer.Reply invalidSession() {
        return error(401, "INVALID_SESSION_ID", "Session expired or invalid");
    }

    private static CompanyServer.Reply error(int status, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("errorCode", code);
        JsonArray errors = new JsonArray();
        errors.add(error);
        return new CompanyServer.Reply(status, errors);
    }

    private static CompanyServer.Reply created(CompanyServer server, String object, String prefix, JsonObject record) {
        String id = prefix + CompanyServer.newToken().substring(0, 15);
        record.addProperty("Id", id);
        record.addProperty("CreatedDate", now());
        server.table("CRM_" + object).add(record);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("success", true);
        answer.add("errors", new JsonArray());
        return new CompanyServer.Reply(201, answer);
    }

    private static JsonObject attributes(String type, String id) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("type", type);
        if (id != null) {
            attributes.addProperty("url", "/services/data/v46.0/sobjects/" + type + "/" + id);
        }
        return attributes;
    }

    /** Every "AND Field = value" of the rest of the query holds for the record. */
    private static boolean matches(JsonObject record, String rest) {
        Matcher m = AND.matcher(rest);
        int end = 0;
        while (m.lookingAt()) {
            if (!value(record, m.group(1)).equalsIgnoreCase(unquote(m.group(2)))) {
                return false;
            }
            end = m.end();
            m.region(end, rest.length());
        }
        return true;
    }

    private static String unquote(String literal) {
        String v = literal.startsWith("'") ? literal.substring(1, literal.length() - 1) : literal;
        return v.replace("\\'", "'").replace("\\\\", "\\");
    }

    /** The record's key for a field name (SOQL names are case-insensitive). */
    private static String key(JsonObject record, String field) {
        for (String key : record.keySet()) {
            if (key.equalsIgnoreCase(field)) {
                return key;
            }
        }
        return field;
    }

    private static String value(JsonObject record, String field) {
        return OrderRoutes.text(record, key(record, field));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'+0000'"));
    }
}
