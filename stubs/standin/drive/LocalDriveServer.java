/* Stand-in for the Google Drive v3 REST service (www.googleapis.com), for runs and tests on this machine.
 * A small HTTP server on 127.0.0.1 that answers what the app sends: the file list query and the folder create
 * of GoogleDriveService (through the real Drive client), and the resumable upload of DriveResumableUploader
 * (session POST -> Location on this server; chunk PUTs -> 308 with Range until the last, which gets the
 * file's JSON). It keeps every request and every file it received. Point the app at it with
 * CloudConfig.driveBaseUrl = server.getBaseUrl(). */
package standin.drive;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class LocalDriveServer {
    public static final String FOLDER_MIME = "application/vnd.google-apps.folder";

    /** One request as received (body un-gzipped). */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** A header by its name in any case, or null. */
        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** A file or folder the server holds. content is null for folders and for unfinished uploads. */
    public static final class DriveFile {
        public final String id;
        public final String name;
        public final String mimeType;
        public final List<String> parents;
        public volatile byte[] content;

        DriveFile(String id, String name, String mimeType, List<String> parents) {
            this.id = id;
            this.name = name;
            this.mimeType = mimeType;
            this.parents = parents;
        }

        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("kind", "drive#file");
            json.put("id", id);
            json.put("name", name);
            json.put("mimeType", mimeType);
            json.put("parents", new JSONArray(parents));
            if (content != null) {
                json.put("size", String.valueOf(content.length));
            }
            return json;
        }
    }

    private static final class UploadSession {
        final DriveFile file;
        final long total;
        final ByteArrayOutputStream received = new ByteArrayOutputStream();

        UploadSession(DriveFile file, long total) {
            this.file = file;
            this.total = total;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, DriveFile> files = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, UploadSession> sessions = Collections.synchronizedMap(new HashMap<>());
    private volatile int chunkFailureStatus;
    private volatile int okChunksBeforeFailure;
    private int nextId = 1;

    private LocalDriveServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at a free port. */
    public static LocalDriveServer start() throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        LocalDriveServer driveServer = new LocalDriveServer(httpServer);
        httpServer.createContext("/", driveServer::handle);
        httpServer.start();
        return driveServer;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for CloudConfig.driveBaseUrl, with the trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public List<DriveFile> getFiles() {
        synchronized (files) {
            return new ArrayList<>(files.values());
        }
    }

    /** Every chunk PUT from now on answers status (an HTTP error such as 500); 0 answers normally again. */
    public void setChunkFailureStatus(int status) {
        this.chunkFailureStatus = status;
    }

    /** Like setChunkFailureStatus, but the next okChunks chunk PUTs still answer normally (an upload cut off midway). */
    public void setChunkFailureStatus(int status, int okChunks) {
        this.okChunksBeforeFailure = okChunks;
        this.chunkFailureStatus = status;
    }

    private String newId() {
        return "file" + (nextId++);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = read(exchange);
            requests.add(request);
            // Any Authorization value is accepted; the real service checks the token and answers
            // 401 to one it cannot verify.
            if (request.header("Authorization") == null && !request.path.startsWith("/upload/session/")) {
                send(exchange, 401, error(401, "Login Required"), null);
                return;
            }
            if (request.path.equals("/drive/v3/files") && request.method.equals("GET")) {
                send(exchange, 200, list(request), null);
            } else if (request.path.equals("/drive/v3/files") && request.method.equals("POST")) {
                send(exchange, 200, create(new JSONObject(request.bodyText()), null).toJson(), null);
            } else if (request.path.equals("/upload/drive/v3/files") && request.method.equals("POST")) {
                startSession(exchange, request);
            } else if (request.path.startsWith("/upload/session/") && request.method.equals("PUT")) {
                putChunk(exchange, request);
            } else {
                send(exchange, 404, error(404, "Not Found"), null);
            }
        } catch (JSONException e) {
            send(exchange, 400, null, null);
        } finally {
            exchange.close();
        }
    }

    private synchronized DriveFile create(JSONObject metadata, byte[] content) throws JSONException {
        List<String> parents = new ArrayList<>();
        JSONArray parentArray = metadata.optJSONArray("parents");
        if (parentArray != null) {
            for (int i = 0; i < parentArray.length(); i++) {
                parents.add(parentArray.getString(i));
            }
        }
        // Ids are sequential (file1, file2, ...) and share one counter with upload sessions,
        // unlike the opaque ids of the real service.
        DriveFile file = new DriveFile(newId(), metadata.optString("name", "Untitled"),
                metadata.optString("mimeType", "application/octet-stream"), parents);
        file.content = content;
        files.put(file.id, file);
        return file;
    }

    /** The q filters the app uses: mimeType = '..', name = '..', '..' in parents (trashed is ignored). */
    private JSONObject list(Request request) throws JSONException {
        // The fields, pageSize and pageToken parameters are ignored: every match comes in one page
        // with no nextPageToken, and each file carries parents and size, whereas the real service
        // pages results and by default returns only a few fields such as id, name and mimeType.
        String q = queryParam(request.query, "q");
        // Only the first term of each kind is read, and all found terms are combined with and; or,
        // not, contains and any other term are ignored, unlike the real query language.
        String mimeType = match(q, "mimeType\\s*=\\s*'([^']*)'");
        String name = match(q, "name\\s*=\\s*'([^']*)'");
        String parent = match(q, "'([^']*)'\\s+in\\s+parents");
        JSONArray list = new JSONArray();
        for (DriveFile file : getFiles()) {
            if ((mimeType == null || mimeType.equals(file.mimeType)) && (name == null || name.equals(file.name))
                    && (parent == null || file.parents.contains(parent))) {
                list.put(file.toJson());
            }
        }
        return new JSONObject().put("kind", "drive#fileList").put("files", list);
    }

    private void startSession(HttpExchange exchange, Request request) throws IOException, JSONException {
        // The uploadType parameter is not read, so any POST here starts a resumable session; the
        // real service also takes media and multipart uploads, and a multipart body is not JSON
        // and gets 400 here.
        String length = request.header("X-Upload-Content-Length");
        JSONObject metadata = new JSONObject(request.body.length == 0 ? "{}" : request.bodyText());
        if (!metadata.has("mimeType") && request.header("X-Upload-Content-Type") != null) {
            metadata.put("mimeType", request.header("X-Upload-Content-Type"));
        }
        String sessionId;
        synchronized (this) {
            List<String> parents = new ArrayList<>();
            JSONArray parentArray = metadata.optJSONArray("parents");
            if (parentArray != null) {
                for (int i = 0; i < parentArray.length(); i++) {
                    parents.add(parentArray.getString(i));
                }
            }
            DriveFile file = new DriveFile(newId(), metadata.optString("name", "Untitled"),
                    metadata.optString("mimeType", "application/octet-stream"), parents);
            sessionId = "s" + file.id;
            sessions.put(sessionId, new UploadSession(file, length == null ? -1 : Long.parseLong(length)));
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Location", getBaseUrl() + "upload/session/" + sessionId);
        send(exchange, 200, null, headers);
    }

    private void putChunk(HttpExchange exchange, Request request) throws IOException, JSONException {
        UploadSession session = sessions.get(request.path.substring("/upload/session/".length()));
        if (session == null) {
            send(exchange, 404, error(404, "Upload session not found"), null);
            return;
        }
        if (chunkFailureStatus != 0 && okChunksBeforeFailure-- <= 0) {
            send(exchange, chunkFailureStatus, error(chunkFailureStatus, "Failure set by the test"), null);
            return;
        }
        // The total after the slash is never read, so an upload started without
        // X-Upload-Content-Length keeps getting 308; the real service finishes when a chunk's
        // Content-Range names the total. Chunk sizes are not checked either, while the real
        // service wants multiples of 256 KiB for every chunk but the last.
        Matcher range = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+|\\*)")
                .matcher(String.valueOf(request.header("Content-Range")));
        synchronized (session) {
            if (range.matches()) {
                int start = Integer.parseInt(range.group(1));
                byte[] sofar = session.received.toByteArray();
                // A chunk sent again (a resume) overwrites what came from its start on.
                session.received.reset();
                session.received.write(sofar, 0, Math.min(start, sofar.length));
                session.received.write(request.body);
            }
            long received = session.received.size();
            if (session.total >= 0 && received >= session.total) {
                session.file.content = session.received.toByteArray();
                files.put(session.file.id, session.file);
                send(exchange, 200, session.file.toJson(), null);
                return;
            }
            Map<String, String> headers = new HashMap<>();
            if (received > 0) {
                headers.put("Range", "bytes=0-" + (received - 1));
            }
            send(exchange, 308, null, headers);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            headers.put(entry.getKey().toLowerCase(Locale.ROOT), String.join(",", entry.getValue()));
        }
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(headers.get("content-encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), headers, body.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, JSONObject json, Map<String, String> headers)
            throws IOException {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
        }
        byte[] bytes = json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8);
        if (json != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
        } catch (JSONException e) {
            return null;
        }
    }

    private static String queryParam(String rawQuery, String name) {
        if (rawQuery == null) {
            return "";
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String match(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }
}
