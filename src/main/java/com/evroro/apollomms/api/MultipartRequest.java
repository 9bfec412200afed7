/*
 * Builds a multipart/form-data POST by hand. The constructors copy the parameters (in map order)
 * and the files, so later changes by the caller don't alter the request. Each request picks one
 * random boundary. On the first getBody call, buildBody writes the fields, then the files, then
 * the closing delimiter into memory, and the bytes are cached for later calls. The whole body,
 * files included, is held in memory as one array. The response text is decoded with the header
 * charset and passed to the listener.
 */
package com.evroro.apollomms.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * POST of a multipart/form-data body: each parameter as a form field, each file as a part named "file"
 * with its file name and a content type guessed from that name. The answer is delivered as a string.
 * The files are read when the body is first asked for (on the network thread), not in the constructor.
 */
public class MultipartRequest extends Request<String> {

    static final String FILE_PART_NAME = "file";

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String CRLF = "\r\n";

    private final Response.Listener<String> listener;
    private final Map<String, String> params;
    private final List<File> files;
    /**
     * The boundary must be identical in the Content-Type header and in the body, so it is fixed
     * once per request. Dropping the UUID's dashes keeps it a plain token that is unlikely to
     * occur in the content.
     */
    private final String boundary = "----ApolloMMS" + UUID.randomUUID().toString().replace("-", "");
    /**
     * Null until the first getBody call, after which it holds the cached bytes.
     */
    private byte[] body;

    public MultipartRequest(String url, Map<String, String> params, List<File> files,
                            Response.ErrorListener errorListener, Response.Listener<String> listener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        // LinkedHashMap keeps the caller's order, so fields are written in that order.
        this.params = params == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(params);
        this.files = files == null ? Collections.<File>emptyList() : new ArrayList<>(files);
    }

    public MultipartRequest(String url, Map<String, String> params, File[] files,
                            Response.ErrorListener errorListener, Response.Listener<String> listener) {
        this(url, params, files == null ? null : Arrays.asList(files), errorListener, listener);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public synchronized byte[] getBody() throws AuthFailureError {
        if (body == null) {
            try {
                body = buildBody();
            } catch (IOException e) {
                // Delivered to the error listener by Volley's network dispatcher.
                throw new IllegalStateException("Multipart body not built: " + e.getMessage(), e);
            }
        }
        return body;
    }

    private byte[] buildBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null keys are skipped. A null value is sent as an empty field.
            if (param.getKey() == null) {
                continue;
            }
            // Each part is a boundary line, its headers, a blank line, the content and a CRLF. For
            // example, key id with value 7 gives --boundary, Content-Disposition: form-data;
            // name="id", an empty line, then 7.
            write(out, "--" + boundary + CRLF);
            write(out, "Content-Disposition: form-data; name=\"" + quote(param.getKey()) + "\"" + CRLF);
            write(out, CRLF);
            write(out, param.getValue() == null ? "" : param.getValue());
            write(out, CRLF);
        }
        for (File file : files) {
            // Null entries in the list are skipped rather than failing the build.
            if (file == null) {
                continue;
            }
            write(out, "--" + boundary + CRLF);
            // Every file shares the part name "file", so several files arrive as repeated fields
            // of that name.
            write(out, "Content-Disposition: form-data; name=\"" + FILE_PART_NAME + "\"; filename=\""
                    + quote(file.getName()) + "\"" + CRLF);
            write(out, "Content-Type: " + contentType(file.getName()) + CRLF);
            write(out, CRLF);
            copy(file, out);
            write(out, CRLF);
        }
        // The two trailing dashes after the boundary mark the end of the last part.
        write(out, "--" + boundary + "--" + CRLF);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    private static void copy(File file, ByteArrayOutputStream out) throws IOException {
        // The file is opened only here, so a file deleted after construction fails the body build,
        // not the constructor.
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Closes the file even when a read throws, and the IOException still reaches getBody.
            in.close();
        }
    }

    private static String quote(String value) {
        // Stripping CR and LF keeps a value from ending the header line early. Turning a double
        // quote into %22 keeps the quoted value closed. For example, a"b.txt becomes a%22b.txt.
        return value.replace("\r", "").replace("\n", "").replace("\"", "%22");
    }

    static String contentType(String fileName) {
        String type = null;
        try {
            // The platform guesses from the name first, and the table below covers names it
            // doesn't know.
            type = URLConnection.guessContentTypeFromName(fileName);
        } catch (RuntimeException ignored) {
            // Unknown name: fall back below.
        }
        if (type != null) {
            return type;
        }
        // For example, IMG.JPEG lowercases to img.jpeg, with its last dot at index 3, so the
        // extension jpeg gives image/jpeg. A name with no dot, or ending in a dot, gets an empty
        // extension and falls to application/octet-stream.
        String lower = fileName.toLowerCase(Locale.US);
        int dot = lower.lastIndexOf('.');
        String extension = dot < 0 ? "" : lower.substring(dot + 1);
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "mp4":
                return "video/mp4";
            case "pdf":
                return "application/pdf";
            case "txt":
                return "text/plain";
            case "json":
                return "application/json";
            case "xls":
                return "application/vnd.ms-excel";
            case "xlsx":
                return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "zip":
                return "application/zip";
            default:
                return "application/octet-stream";
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // An answer with no data becomes an empty string instead of an error.
            parsed = response.data == null ? ""
                    : new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name in the headers falls back to UTF-8. data is not null here,
            // since the null case was handled above.
            parsed = new String(response.data, UTF_8);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // A null listener is allowed, and the answer is then dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
