package com.evroro.apollomms.stub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN routes of the company API for files: the multipart upload (photos, exported databases) and the
 * download of a stored file by folder and name.
 */
final class FileRoutes {

    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    private FileRoutes() {
    }

    static void register(final CompanyServer server) {
        // multipart/form-data: the form fields and the files; each file is kept under Files/<folder>/<name>,
        // the folder being "DB" for an export (IsExport=true) and "Images" otherwise
        server.route("POST", "api/File/Upload", call -> {
            Map<String, String> fields = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parse(call, fields, files);
            String folder = "true".equalsIgnoreCase(fields.get("IsExport")) ? "DB" : "Images";
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                server.files.put(folder + "/" + file.getKey(), file.getValue());
                JsonObject row = new JsonObject();
                row.addProperty("Folder", folder);
                row.addProperty("FileName", file.getKey());
                row.addProperty("UserCode", fields.get("UserCode"));
                row.addProperty("Size", file.getValue().length);
                server.table("Upload").add(row);
            }
            return server.success(!files.isEmpty(), files.size());
        });
    }

    /** GET Files/<folder>/<name>: the stored file. */
    static Object file(CompanyServer server, String path) {
        byte[] bytes = server.files.get(path.substring("Files/".length()));
        return bytes == null ? new CompanyServer.Reply(404, CompanyServer.error("not_found", path)) : bytes;
    }

    private static void parse(CompanyServer.Call call, Map<String, String> fields, Map<String, byte[]> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(call.contentType);
        if (!b.find()) {
            return;
        }
        // ISO-8859-1 keeps one char per byte, so the parts can be cut as text and turned back into bytes
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            Matcher m = DISPOSITION.matcher(part.substring(0, headerEnd));
            if (!m.find()) {
                continue;
            }
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (m.group(2) != null) {
                files.put(new String(m.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                        content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                fields.put(m.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
