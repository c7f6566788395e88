// Part of the backend replacement (see Backend): one request, its parts, query and the user its headers name.
package polo.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Request {

    final Backend backend;
    final String authorization;
    final String nonce;
    public final Map<String, List<String>> query = new LinkedHashMap<>();
    public final Map<String, String> parts = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public JsonObject json;
    public Map<String, String> pathVars;
    public Backend.User user;

    Request(Backend backend, HttpExchange ex) throws Exception {
        this.backend = backend;
        authorization = ex.getRequestHeaders().getFirst("Authorization");
        nonce = ex.getRequestHeaders().getFirst("Nonce");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                String[] p = kv.split("=", 2);
                query.computeIfAbsent(URLDecoder.decode(p[0], "UTF-8"), k -> new ArrayList<>())
                        .add(p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            }
        }
        byte[] body = Backend.readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (type != null && type.contains("json") && body.length > 0) {
            json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String section : text.split("--" + boundary)) {
            int split = section.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = section.substring(0, split);
            String value = section.substring(split + 4, Math.max(split + 4, section.length() - 2));
            String name = attr(head, "name");
            if (name == null) {
                continue;
            }
            if (attr(head, "filename") != null) {
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                String s = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                // String parts go through the Gson converter and so arrive JSON-quoted.
                if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
                    s = s.substring(1, s.length() - 1);
                }
                parts.put(name, s);
            }
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    /** A multipart part, a query parameter or a JSON body member, in that order. */
    public String param(String name) {
        if (parts.containsKey(name)) {
            return parts.get(name);
        }
        if (query.containsKey(name)) {
            return query.get(name).get(0);
        }
        if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
            return json.get(name).getAsString();
        }
        return null;
    }

    public String require(String name) {
        String v = param(name);
        if (v == null || v.isEmpty()) {
            throw new Backend.Fail(400, name + " is required", Backend.obj(name, "required"));
        }
        return v;
    }

    public String path(String name) {
        return pathVars.get(name);
    }

    /** The user that the Authorization and Nonce headers name; a 401 reply when they name none. */
    public Backend.User user() {
        if (user == null) {
            user = optionalUser();
        }
        if (user == null) {
            throw new Backend.Fail(401, "Not a valid API request", null);
        }
        return user;
    }

    Backend.User optionalUser() {
        if (authorization == null || nonce == null) {
            return null;
        }
        try {
            String time = decrypt("0123456789abcdef", nonce);
            String token = decrypt(time.substring(0, 4) + time.substring(10, 14), authorization);
            return backend.usersByToken.get(token);
        } catch (Exception e) {
            return null;
        }
    }

    // The app's encrypt.Encryption2: AES/CBC/PKCS5, key zero-padded to 16 bytes, Base64 of IV + cipher text.
    static String decrypt(String key, String text) throws Exception {
        byte[] in = Base64.getMimeDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }
}
