package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST backend (the real server can't be had here). It serves only the
 * endpoints of app/net/auth/InstallationApi.kt, on loopback, from the data files in stubs/data,
 * and keeps customer folders in memory.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.StubServer
 * (port from -Dstub.port, default 8080; the app's base_url string points at http://localhost:8080/api/).
 *
 * OCR stand-in: no OCR package is served here, so the EDF bill and tax notice "OCR" only reads what
 * the uploaded bytes carry as text (a 14-digit delivery point, a contract number, a reference tax
 * income, a household size) and leaves every other field empty for the user to correct.
 *
 * Savings bonus rule: ceeVolume (kWh cumac) = 1000 x the sum of the numeric answers sent with the
 * works information; eeBonus (euros) = ceeVolume x 0.005; the folder is eligible when ceeVolume
 * reaches MIN_CEE_VOLUME (10 000 kWh cumac, e.g. 10 m² of works); the three bonus parts split eeBonus
 * 60 / 30 / 10 %.
 */
public class StubServer {
    public static final String PREFIX = "/api/";
    /** Smallest ceeVolume (kWh cumac) that makes a folder eligible for the savings bonus. */
    static final int MIN_CEE_VOLUME = 10000;

    private final Gson gson = new Gson();
    private final Path data;
    private final HttpServer server;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Folder> folders = new ConcurrentHashMap<>();
    private final AtomicLong nextBusinessNumber = new AtomicLong(20240001);
    private volatile String failNext;
    private volatile int failTimes;
    private volatile JsonObject appVersion;
    private final Map<String, String> dataOverrides = new ConcurrentHashMap<>();

    /** One customer folder: what the app stored in it. */
    static class Folder {
        final String owner;
        final String productReference;
        final List<JsonObject> documents = new ArrayList<>();
        JsonObject ocrEdf;
        JsonObject ocrAi;
        JsonObject setup;
        JsonObject worksInformation;
        JsonObject installations;
        String identityConfirmed;
        JsonObject aiConfirmed;
        boolean modifying;
        boolean bonusRequested;
        int remainingAttempts = 3;

        Folder(String owner, String productReference) {
            this.owner = owner;
            this.productReference = productReference;
        }
    }

    public StubServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, this::handle);
    }

    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port, Paths.get(System.getProperty("stub.data", "stubs/data")));
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Test switch: the next request whose path ends with this suffix gets a 500. */
    public void failNext(String pathSuffix) {
        failNext(pathSuffix, 1);
    }

    /** Test switch: the next that many requests whose path ends with this suffix get a 500. */
    public void failNext(String pathSuffix, int times) {
        failTimes = times;
        failNext = pathSuffix;
    }

    /** Test read: the numbers of the folders a user owns. */
    public List<String> folderNumbers(String owner) {
        List<String> numbers = new ArrayList<>();
        folders.forEach((number, f) -> { if (f.owner.equals(owner)) numbers.add(number); });
        return numbers;
    }

    /** Test read: what a folder holds, as JSON (null when there is no such folder). */
    public JsonObject folder(String businessNumber) {
        Folder f = folders.get(businessNumber);
        return f == null ? null : gson.toJsonTree(f).getAsJsonObject();
    }

    /** Answers the update check with these versions instead of app-version.json; nulls go back to the file. */
    public void setAppVersion(String minimum, String latest) {
        appVersion = minimum == null ? null : gson.toJsonTree(Map.of("minimum", minimum, "latest", latest)).getAsJsonObject();
    }

    /** Serves this content instead of the data file of that name; null goes back to the file. */
    public void setData(String name, String json) {
        if (json == null) dataOverrides.remove(name);
        else dataOverrides.put(name, json);
    }

    /** Forgets every session token, so the next authenticated call gets 401. */
    public void expireSessions() {
        tokens.clear();
    }

    /** The tax-notice values the app confirmed for a folder (null before any). */
    public JsonObject aiConfirmed(String businessNumber) {
        return folders.get(businessNumber).aiConfirmed;
    }

    /** How the customer's identity of a folder was confirmed (DOCUMENT / NO_DOCUMENT; null before). */
    public String identityConfirmed(String businessNumber) {
        return folders.get(businessNumber).identityConfirmed;
    }

    /** The product reference the folder with this business number was created for, or null. */
    public String folderProduct(String businessNumber) {
        Folder folder = folders.get(businessNumber);
        return folder == null ? null : folder.productReference;
    }

    /** The planned installations last sent for the folder with this business number, or null. */
    public String folderInstallations(String businessNumber) {
        Folder folder = folders.get(businessNumber);
        return folder == null || folder.installations == null ? null : folder.installations.toString();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(Integer.getInteger("stub.port", 8080));
        System.out.println("stub server on http://localhost:" + stub.port() + PREFIX);
    }

    private JsonElement load(String name) throws IOException {
        if (dataOverrides.containsKey(name)) return JsonParser.parseString(dataOverrides.get(name));
        return JsonParser.parseString(new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Reply reply = route(ex);
            byte[] body = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
            if (reply.body != null) ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.status, reply.status == 204 || body.length == 0 ? -1 : body.length);
            if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static class Reply {
        final int status;
        final String body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private Reply json(Object o) {
        return new Reply(200, o instanceof JsonElement ? o.toString() : gson.toJson(o));
    }

    private static Reply status(int code) {
        return new Reply(code, null);
    }

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String[] p = path.split("/");
        String failing = failNext;
        if (failing != null && path.endsWith(failing)) {
            if (--failTimes <= 0) failNext = null;
            return status(500);
        }

        if (method.equals("POST") && path.equals("authenticate")) return authenticate(body);
        if (method.equals("GET") && p.length == 3 && p[0].equals("app") && p[2].equals("update"))
            return appUpdate(query.get("version"));

        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String user = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (user == null) return status(401);

        if (method.equals("GET") && path.equals("installation/offersWithProducts")) return json(load("offers.json"));
        if (method.equals("GET") && p.length == 2 && p[0].equals("siren")) {
            JsonObject sirens = load("sirens.json").getAsJsonObject();
            return sirens.has(p[1]) ? json(sirens.get(p[1])) : status(404);
        }
        if (method.equals("GET") && p.length == 2 && p[0].equals("equipments")) {
            JsonObject all = load("equipments.json").getAsJsonObject();
            return json(all.has(p[1]) ? all.get(p[1]) : new JsonArray());
        }
        if (method.equals("GET") && path.equals("installers")) return installers(query);
        if (method.equals("POST") && path.equals("v2/installation/customerFolders")) {
            String reference = query.get("productReference");
            if (reference == null || reference.isEmpty()) return status(400);
            String number = String.valueOf(nextBusinessNumber.getAndIncrement());
            folders.put(number, new Folder(user, reference));
            return new Reply(201, null).header("X-resource-id", number);
        }

        // Every other path names a folder: [v2/][installation/]customerFolder(s)/{bn}/...
        int i = p[0].equals("v2") ? 1 : 0;
        if (p.length > i && p[i].equals("installation")) i++;
        if (p.length <= i + 1 || !p[i].startsWith("customerFolder")) return status(404);
        Folder folder = folders.get(p[i + 1]);
        if (folder == null || !folder.owner.equals(user)) return status(404);
        String rest = String.join("/", java.util.Arrays.copyOfRange(p, i + 2, p.length));
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        boolean v2 = i > 0 && p[0].equals("v2");

        switch (method + " " + rest) {
            case "GET ":
                return json(Map.of("state", folder.setup != null && !folder.modifying ? "EN_ATTENTE_DEVIS" : "EN_COURS"));
            case "POST documents":
                return v2 ? storeDocument(folder, multipart(contentType, body), false) : uploadEdf(folder, multipart(contentType, body));
            case "PATCH documents":
            case "PUT documents":
                return confirmAi(folder, body);
            case "POST documents/multipage":
                return storeDocument(folder, multipart(contentType, body), true);
            case "POST documents/multipage/process":
                return processMultipage(folder, p[i + 1], query.get("type"));
            case "POST presitevisitphoto":
                return storeDocument(folder, multipart(contentType, body), false);
            case "POST setup":
                return setup(folder, body);
            case "PATCH preSiteVisit/markAsModifying":
            case "PUT preSiteVisit/markAsModifying":
            case "POST preSiteVisit/markAsModifying":
                folder.modifying = true;
                return status(204);
            case "GET installationCharacteristics/questions":
                return json(load("characteristics.json"));
            case "POST plannedInstallations":
                folder.installations = JsonParser.parseString(utf8(body)).getAsJsonObject();
                return status(201);
            case "GET questions":
                return json(load("questions.json"));
            case "POST worksInformation":
                folder.worksInformation = JsonParser.parseString(utf8(body)).getAsJsonObject();
                return json(bonus(folder.worksInformation));
            case "PUT bonus":
            case "PATCH bonus":
            case "POST bonus":
                if (folder.worksInformation == null) return status(409);
                folder.bonusRequested = true;
                return status(204);
            default:
                if (rest.startsWith("customerIdentity/confirmation/")) return confirmIdentity(folder, body, p[p.length - 1]);
                return status(404);
        }
    }

    private Reply authenticate(byte[] body) throws IOException {
        JsonObject user = JsonParser.parseString(utf8(body)).getAsJsonObject();
        String email = user.has("email") ? user.get("email").getAsString() : "";
        String password = user.has("password") ? user.get("password").getAsString() : "";
        for (JsonElement e : load("accounts.json").getAsJsonArray()) {
            JsonObject account = e.getAsJsonObject();
            if (account.get("email").getAsString().equalsIgnoreCase(email)
                    && account.get("password").getAsString().equals(password)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, account.get("email").getAsString());
                JsonObject profile = new JsonObject();
                profile.add("email", account.get("email"));
                profile.add("authorities", account.get("authorities"));
                JsonObject response = new JsonObject();
                response.addProperty("token", token);
                response.add("userProfile", profile);
                return json(response);
            }
        }
        return status(401);
    }

    private Reply appUpdate(String version) throws IOException {
        JsonObject versions = appVersion != null ? appVersion : load("app-version.json").getAsJsonObject();
        if (version == null) return status(400);
        boolean mustUpdate = compareVersions(version, versions.get("minimum").getAsString()) < 0;
        boolean shouldUpdate = !mustUpdate && compareVersions(version, versions.get("latest").getAsString()) < 0;
        return json(Map.of("mustUpdate", mustUpdate, "shouldUpdate", shouldUpdate));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int m = k < x.length ? Integer.parseInt(x[k].replaceAll("\\D", "0")) : 0;
            int n = k < y.length ? Integer.parseInt(y[k].replaceAll("\\D", "0")) : 0;
            if (m != n) return Integer.compare(m, n);
        }
        return 0;
    }

    private Reply installers(Map<String, String> query) throws IOException {
        List<JsonObject> all = new ArrayList<>();
        load("installers.json").getAsJsonArray().forEach(e -> all.add(e.getAsJsonObject()));
        String sort = query.get("sort");
        if (sort != null) all.sort(Comparator.comparing(o -> o.has(sort) ? o.get(sort).getAsString() : ""));
        int size = query.containsKey("size") ? Integer.parseInt(query.get("size")) : all.size();
        JsonArray content = new JsonArray();
        all.stream().limit(size).forEach(content::add);
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("numberOfElements", content.size());
        page.addProperty("size", size);
        return json(page);
    }

    /** A stored document part: its type, page and byte count. */
    private Reply storeDocument(Folder folder, Map<String, Part> parts, boolean multipage) {
        Part file = parts.containsKey("document") ? parts.get("document") : parts.get("photoDocumentFile");
        if (file == null || file.filename == null) return status(400);
        JsonObject doc = new JsonObject();
        doc.addProperty("type", parts.containsKey("type") ? parts.get("type").text() : "BEFORESITE");
        doc.addProperty("name", file.filename);
        doc.addProperty("size", file.bytes.length);
        doc.addProperty("text", new String(file.bytes, StandardCharsets.ISO_8859_1));
        if (multipage) {
            doc.addProperty("pageIndex", Integer.parseInt(parts.get("pageIndex").text()));
            doc.addProperty("pagesCount", Integer.parseInt(parts.get("pagesCount").text()));
        }
        folder.documents.add(doc);
        return status(201);
    }

    private Reply uploadEdf(Folder folder, Map<String, Part> parts) {
        Reply stored = storeDocument(folder, parts, false);
        if (stored.status != 201) return stored;
        JsonObject doc = folder.documents.get(folder.documents.size() - 1);
        String text = doc.get("text").getAsString();
        JsonObject ocr = new JsonObject();
        ocr.addProperty("address", "");
        ocr.addProperty("type", "EDF");
        ocr.addProperty("edl", find(text, "\\b(\\d{14})\\b"));
        ocr.addProperty("contractNumber", find(text, "(?i)contrat\\D{0,20}(\\d{6,12})"));
        folder.ocrEdf = ocr;
        return json(ocrResponse(folder, doc.get("size").getAsLong(), ocr));
    }

    private Reply processMultipage(Folder folder, String businessNumber, String type) {
        List<JsonObject> pages = new ArrayList<>();
        for (JsonObject doc : folder.documents) if (doc.has("pageIndex") && doc.get("type").getAsString().equals(type)) pages.add(doc);
        if (pages.isEmpty()) return status(404);
        StringBuilder text = new StringBuilder();
        long size = 0;
        for (JsonObject page : pages) {
            text.append(page.get("text").getAsString()).append('\n');
            size += page.get("size").getAsLong();
        }
        JsonObject ocr = new JsonObject();
        ocr.addProperty("address", "");
        ocr.addProperty("type", type);
        String household = find(text.toString(), "(?i)(?:personnes|parts)\\D{0,20}(\\d{1,2})");
        ocr.addProperty("householdMembers", household.isEmpty() ? 0 : Integer.parseInt(household));
        ocr.addProperty("taxRevenue", find(text.toString(), "(?i)revenu fiscal de r.f.rence\\D{0,20}(\\d+)"));
        ocr.addProperty("firstPerson", "");
        ocr.addProperty("secondPerson", "");
        ocr.addProperty("nbImages", pages.size());
        folder.ocrAi = ocr;
        return json(ocrResponse(folder, size, ocr));
    }

    private JsonObject ocrResponse(Folder folder, long size, JsonObject ocr) {
        JsonObject response = new JsonObject();
        folders.forEach((number, f) -> { if (f == folder) response.addProperty("businessNumber", number); });
        response.addProperty("documentSize", size);
        response.add("data", ocr);
        return response;
    }

    private Reply confirmIdentity(Folder folder, byte[] body, String type) throws IOException {
        JsonObject sent = JsonParser.parseString(utf8(body)).getAsJsonObject();
        String edl = string(sent, "edl"), contract = string(sent, "contractNumber");
        for (JsonElement e : load("customers.json").getAsJsonArray()) {
            JsonObject customer = e.getAsJsonObject();
            if (customer.get("edl").getAsString().equals(edl) && customer.get("contractNumber").getAsString().equals(contract)) {
                folder.identityConfirmed = type;
                JsonObject info = customer.deepCopy();
                info.remove("edl");
                info.remove("contractNumber");
                return json(info);
            }
        }
        if (folder.remainingAttempts > 0) folder.remainingAttempts--;
        return status(204).header("X-remaining-attempts", String.valueOf(folder.remainingAttempts));
    }

    /** CONFLICTED when a confirmed figure contradicts what the OCR read; CONFIRMED otherwise. */
    private Reply confirmAi(Folder folder, byte[] body) {
        JsonObject sent = JsonParser.parseString(utf8(body)).getAsJsonObject();
        String state = "CONFIRMED";
        if (folder.ocrAi == null) state = "UNKNOWN";
        else {
            String read = string(folder.ocrAi, "taxRevenue");
            if (!read.isEmpty() && !read.equals(string(sent, "taxRevenue"))) state = "CONFLICTED";
        }
        folder.aiConfirmed = sent;
        return status(204).header("document.state", state);
    }

    private Reply setup(Folder folder, byte[] body) {
        JsonObject setup = JsonParser.parseString(utf8(body)).getAsJsonObject();
        JsonObject customer = setup.has("customer") ? setup.getAsJsonObject("customer") : new JsonObject();
        boolean duplicate = false;
        for (Folder other : folders.values()) {
            if (other == folder || other.setup == null || !other.setup.has("customer")) continue;
            JsonObject known = other.setup.getAsJsonObject("customer");
            String email = string(customer, "email");
            boolean sameName = string(known, "lastName").equalsIgnoreCase(string(customer, "lastName"))
                    && string(known, "firstName").equalsIgnoreCase(string(customer, "firstName"));
            if (!email.isEmpty() && email.equalsIgnoreCase(string(known, "email")) && !sameName) {
                JsonObject error = new JsonObject();
                error.addProperty("message", "Email already used by another customer");
                error.addProperty("errorKey", "alreadyExistantEmail");
                return new Reply(400, error.toString());
            }
            if (sameName && string(known, "address").equalsIgnoreCase(string(customer, "address"))) duplicate = true;
        }
        folder.setup = setup;
        folder.modifying = false;
        return json(Map.of("isThereDuplicate", duplicate));
    }

    private JsonObject bonus(JsonObject worksInformation) {
        double sum = 0;
        JsonObject qa = worksInformation.has("questionsAnswers") ? worksInformation.getAsJsonObject("questionsAnswers") : null;
        if (qa != null && qa.has("answers")) {
            for (JsonElement e : qa.getAsJsonArray("answers")) {
                try {
                    sum += Double.parseDouble(string(e.getAsJsonObject(), "answer").replace(',', '.'));
                } catch (NumberFormatException notNumeric) {
                    // choice answers carry codes, not quantities
                }
            }
        }
        int volume = (int) Math.round(sum * 1000);
        float eeBonus = volume * 0.005f;
        JsonObject result = new JsonObject();
        result.addProperty("eeBonus", eeBonus);
        result.addProperty("eligibleCampaignFound", volume >= MIN_CEE_VOLUME);
        result.addProperty("ceeVolume", volume);
        result.addProperty("annualEnergySavingsBonus", Math.round(eeBonus * 0.6f));
        result.addProperty("avoidedAdditionalCostsBonus", Math.round(eeBonus * 0.3f));
        result.addProperty("avoidedPowerOnEveningPeakPeriodBonus", Math.round(eeBonus * 0.1f));
        return result;
    }

    // ---- plumbing ----

    static class Part {
        String filename;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    static Map<String, Part> multipart(String contentType, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            Part part = new Part();
            part.bytes = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (filename.find()) part.filename = filename.group(1);
            Matcher name = Pattern.compile("[^e]name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) parts.put(name.group(1), part);
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int k = Math.max(from, 0); k <= data.length - pattern.length; k++) {
            for (int j = 0; j < pattern.length; j++) if (data[k + j] != pattern[j]) continue outer;
            return k;
        }
        return -1;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static String utf8(byte[] body) {
        return body.length == 0 ? "{}" : new String(body, StandardCharsets.UTF_8);
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : "";
    }
}
