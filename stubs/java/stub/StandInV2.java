// Stand-in for the app's HTTP backend (stubs/ only, never part of the app): the v2 API of app/api/ApiV2Service.kt
// under /mobileapi/v2/ (bare JSON; 401 without a valid session token, 404 for unknown ids, 400 for a missing query
// value) and the v3 API of app/api/ApiV3Service.kt under /mobileapi/v3/ (no token).
//
// Incremental lists (task, notification, case, group, user): each item carries a version, raised on every change to
// the time of the change in ms (StandInBackend.nextVersion);
// a list call takes the client's count and highest version under the query names the app sends and answers the
// {id, version} metas of every item (tasks and notifications only those whose "dateTime" lies in from..until),
// from which the client fetches what it lacks and drops what is gone.
// Also served, though not in the interface yet: DELETE casefile/{id} (FilesSyncTask's deleteCaseFile) and
// DELETE notification/{id}.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Map;
import java.util.TreeMap;

import static stub.StandInBackend.flag;
import static stub.StandInBackend.json;
import static stub.StandInBackend.member;
import static stub.StandInBackend.now;
import static stub.StandInBackend.str;

final class StandInV2 {

    private final StandInBackend backend;

    StandInV2(StandInBackend backend) {
        this.backend = backend;
    }

    private static StandInBackend.Reply notFound(String what) {
        JsonObject body = new JsonObject();
        body.addProperty("message", "Not found: " + what);
        return json(404, body);
    }

    StandInBackend.Reply handleV2(StandInBackend.Call call, String[] path) {
        JsonObject user = backend.sessionUser(call);
        if (user == null) {
            JsonObject body = new JsonObject();
            body.addProperty("message", "Unauthorized");
            return json(401, body);
        }
        String method = call.method;
        String id = path.length > 1 ? path[1] : null;
        if (path.length > 3) return notFound(method + " " + call.path);
        switch (path[0] + (path.length > 2 ? "/*/" + path[2] : path.length > 1 ? "/*" : "")) {
            case "case":
                if (!method.equals("GET")) break;
                call.requiredNumber("caseCount");
                call.requiredNumber("lowestCaseVersion");
                call.requiredNumber("caseVersion");
                return metas("cases", "cases", null);
            case "case/*":
                if (method.equals("GET")) return item("cases", id);
                if (method.equals("POST")) return saveCase(user, id, call.json());
                if (method.equals("DELETE")) return delete("cases", id, true);
                break;
            case "case/*/downloaddocumentfragment":
                if (!method.equals("GET")) break;
                return documentFragment(id);
            case "casenote/*":
                if (!method.equals("POST")) break;
                return saveCaseNote(user, id, call.json());
            case "casefile/*":
                if (method.equals("GET")) return caseOfFile(id, false);
                if (method.equals("POST")) return saveFile(call, id, call.required("caseId"), false);
                if (method.equals("DELETE")) return caseOfFile(id, true);
                break;
            case "casenotefile/*":
                if (!method.equals("POST")) break;
                return saveFile(call, id, call.required("caseNoteId"), true);
            case "draft":
                if (!method.equals("PUT")) break;
                return requestDraft(call.json());
            case "form/*/actiondocumentlist":
                if (!method.equals("GET")) break;
                return documentList(user, id, call.query.getOrDefault("searchText", ""));
            case "document/*/actionimport": {
                if (!method.equals("GET")) break;
                JsonObject document = backend.find("documents", id);
                if (document == null || !str(user, "id").equals(str(document, "userId"))) return notFound("document " + id);
                return json(200, new JsonPrimitive(String.valueOf(str(document, "jsonString"))));
            }
            case "datasource/*/actionstart":
            case "datasource/*/actionauthenticate":
            case "datasource/*/actionmessage":
            case "datasource/*/actionlist":
            case "datasource/*/actionimport":
                if (!method.equals("GET")) break;
                return dataSource(call, id, path[2]);
            case "task":
                if (!method.equals("GET")) break;
                call.requiredNumber("taskCount");
                call.requiredNumber("taskVersion");
                return metas("tasks", "tasks", call);
            case "task/*":
                if (method.equals("GET")) return item("tasks", id);
                if (method.equals("POST")) return saveTask(id, call.json());
                if (method.equals("DELETE")) return delete("tasks", id, false);
                break;
            case "notification":
                if (!method.equals("GET")) break;
                call.requiredNumber("NotificationCount");
                call.requiredNumber("NotificationVersion");
                return metas("notifications", "notifications", call);
            case "notification/*":
                if (method.equals("GET")) return item("notifications", id);
                if (method.equals("DELETE")) return delete("notifications", id, false);
                break;
            case "group":
                if (!method.equals("GET")) break;
                call.requiredNumber("groupCount");
                call.requiredNumber("groupVersion");
                return metas("groups", "groups", null);
            case "group/*":
                if (!method.equals("GET")) break;
                return group(id);
            case "user":
                if (!method.equals("GET")) break;
                call.requiredNumber("userCount");
                call.requiredNumber("userVersion");
                return metas("users", "users", null);
            case "user/*": {
                if (!method.equals("GET")) break;
                JsonObject member = backend.find("users", id);
                return member == null ? notFound("user " + id) : json(200, member(member));
            }
            case "blob/*/download":
                if (!method.equals("GET")) break;
                return downloadBlob(id, call.query.get("size"));
            default:
                break;
        }
        return notFound(method + " " + call.path);
    }

    // ---------------------------------------------------------------------------------------------
    // Incremental lists

    /** {key: [{id, version}]} of a list; with a call, only the items whose dateTime lies in from..until. */
    private StandInBackend.Reply metas(String list, String key, StandInBackend.Call range) {
        OffsetDateTime from = range == null ? null : date(range.required("from"), "from");
        OffsetDateTime until = range == null ? null : date(range.required("until"), "until");
        JsonArray metas = new JsonArray();
        for (JsonElement element : backend.list(list)) {
            JsonObject item = element.getAsJsonObject();
            if (range != null) {
                String at = str(item, "dateTime");
                OffsetDateTime date = at == null ? null : OffsetDateTime.parse(at);
                if (date == null || date.isBefore(from) || date.isAfter(until)) continue;
            }
            JsonObject meta = new JsonObject();
            meta.add("id", item.get("id"));
            meta.add("version", item.get("version"));
            metas.add(meta);
        }
        JsonObject body = new JsonObject();
        body.add(key, metas);
        return json(200, body);
    }

    private static OffsetDateTime date(String text, String name) {
        try {
            return OffsetDateTime.parse(text);
        } catch (DateTimeParseException e) {
            throw new StandInBackend.BadRequest("Query parameter " + name + " is not an ISO date-time");
        }
    }

    private StandInBackend.Reply item(String list, String id) {
        JsonObject item = backend.find(list, id);
        return item == null ? notFound(list + " " + id) : json(200, item);
    }

    private StandInBackend.Reply delete(String list, String id, boolean answerItem) {
        JsonObject item = backend.find(list, id);
        if (item == null) return notFound(list + " " + id);
        backend.remove(list, item);
        return answerItem ? json(200, item) : new StandInBackend.Reply(200, "application/json", new byte[0]);
    }

    private StandInBackend.Reply saveTask(String id, JsonObject body) {
        JsonObject task = backend.find("tasks", id);
        if (task == null) {
            task = new JsonObject();
            backend.list("tasks").add(task);
        }
        for (Map.Entry<String, JsonElement> field : body.entrySet()) task.add(field.getKey(), field.getValue().deepCopy());
        task.addProperty("id", id);
        task.addProperty("version", backend.nextVersion());
        return json(200, task);
    }

    private StandInBackend.Reply group(String id) {
        JsonObject group = backend.find("groups", id);
        if (group == null) return notFound("group " + id);
        JsonObject model = StandInBackend.without(group, "userIds");
        JsonArray users = new JsonArray();
        for (JsonElement userId : group.getAsJsonArray("userIds")) {
            JsonObject user = backend.find("users", userId.getAsString());
            if (user != null) users.add(member(user));
        }
        model.add("users", users);
        return json(200, model);
    }

    // ---------------------------------------------------------------------------------------------
    // Cases, notes, files

    private StandInBackend.Reply saveCase(JsonObject user, String id, JsonObject body) {
        JsonObject stored = backend.find("cases", id);
        if (stored == null) {
            stored = new JsonObject();
            long number = 0;
            for (JsonElement other : backend.list("cases")) number = Math.max(number, other.getAsJsonObject().get("number").getAsLong());
            stored.addProperty("number", number + 1);
            stored.addProperty("created", now());
            stored.addProperty("userId", str(user, "id"));
            stored.addProperty("reporterId", str(user, "id"));
            stored.add("notes", new JsonArray());
            stored.add("files", new JsonArray());
            backend.list("cases").add(stored);
        }
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            String key = field.getKey();
            boolean kept = key.equals("notes") || key.equals("files") || key.equals("number") || key.equals("version");
            if (!kept && !field.getValue().isJsonNull()) stored.add(key, field.getValue().deepCopy());
        }
        stored.addProperty("id", id);
        stored.addProperty("version", backend.nextVersion());
        return json(200, stored);
    }

    private StandInBackend.Reply saveCaseNote(JsonObject user, String id, JsonObject body) {
        JsonObject stored = backend.find("cases", str(body, "caseId"));
        if (stored == null) return notFound("case " + str(body, "caseId"));
        JsonObject note = null;
        for (JsonElement element : stored.getAsJsonArray("notes")) {
            if (id.equals(str(element.getAsJsonObject(), "id"))) note = element.getAsJsonObject();
        }
        if (note == null) {
            note = new JsonObject();
            note.addProperty("id", id);
            note.addProperty("created", now());
            note.addProperty("userId", str(user, "id"));
            note.add("files", new JsonArray());
            stored.getAsJsonArray("notes").add(note);
        }
        note.addProperty("text", str(body, "text"));
        stored.addProperty("version", backend.nextVersion());
        return json(200, stored);
    }

    /** A note removed on the server (StandInBackend.removeCaseNote); its case gets a new version. */
    boolean removeCaseNote(String caseId, String noteId) {
        JsonObject stored = backend.find("cases", caseId);
        if (stored == null || !removeFile(stored.getAsJsonArray("notes"), noteId)) return false;
        stored.addProperty("version", backend.nextVersion());
        return true;
    }

    /** POST casefile/{fileId}?caseId= and casenotefile/{fileId}?caseNoteId=: the multipart part "file" is stored as a blob. */
    private StandInBackend.Reply saveFile(StandInBackend.Call call, String fileId, String ownerId, boolean ofNote) {
        JsonObject stored = null;
        JsonArray files = null;
        for (JsonElement element : backend.list("cases")) {
            JsonObject candidate = element.getAsJsonObject();
            if (!ofNote && ownerId.equals(str(candidate, "id"))) files = candidate.getAsJsonArray("files");
            if (ofNote) {
                for (JsonElement note : candidate.getAsJsonArray("notes")) {
                    if (ownerId.equals(str(note.getAsJsonObject(), "id"))) files = note.getAsJsonObject().getAsJsonArray("files");
                }
            }
            if (files != null) {
                stored = candidate;
                break;
            }
        }
        if (stored == null) return notFound((ofNote ? "case note " : "case ") + ownerId);
        StandInFiles.Part part = StandInFiles.multipart(call.contentType, call.body).get("file");
        if (part == null) throw new StandInBackend.BadRequest("Missing multipart part \"file\"");
        String name = part.fileName == null ? fileId : part.fileName;
        if (!name.matches(".*\\.[a-zA-Z]{2,4}")) name = name + "." + extension(part.data);
        String blobId = StandInBackend.newId();
        String type = part.contentType != null && !part.contentType.contains("*") ? part.contentType
            : name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf"
            : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        backend.blobs.put(blobId, new StandInBackend.Blob(name, type, part.data, null));
        removeFile(files, fileId);
        JsonObject file = new JsonObject();
        file.addProperty("id", fileId);
        file.addProperty("category", "image");
        file.addProperty("blobId", blobId);
        file.addProperty("isDeleted", false);
        files.add(file);
        stored.addProperty("version", backend.nextVersion());
        return json(200, stored);
    }

    private static String extension(byte[] data) {
        if (data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P') return "png";
        if (data.length > 2 && data[0] == (byte) 0xFF && data[1] == (byte) 0xD8) return "jpg";
        if (data.length > 3 && data[0] == '%' && data[1] == 'P') return "pdf";
        return "bin";
    }

    private static boolean removeFile(JsonArray files, String fileId) {
        for (int i = 0; i < files.size(); i++) {
            if (fileId.equals(str(files.get(i).getAsJsonObject(), "id"))) {
                files.remove(i);
                return true;
            }
        }
        return false;
    }

    /** GET casefile/{id}: the case holding the file; DELETE casefile/{id}: removes the file and answers its case. */
    private StandInBackend.Reply caseOfFile(String fileId, boolean delete) {
        for (JsonElement element : backend.list("cases")) {
            JsonObject stored = element.getAsJsonObject();
            JsonArray lists = new JsonArray();
            lists.add(stored.getAsJsonArray("files"));
            for (JsonElement note : stored.getAsJsonArray("notes")) lists.add(note.getAsJsonObject().getAsJsonArray("files"));
            for (JsonElement files : lists) {
                for (JsonElement file : files.getAsJsonArray()) {
                    if (!fileId.equals(str(file.getAsJsonObject(), "id"))) continue;
                    if (delete) {
                        removeFile(files.getAsJsonArray(), fileId);
                        stored.addProperty("version", backend.nextVersion());
                    }
                    return json(200, stored);
                }
            }
        }
        return notFound("case file " + fileId);
    }

    private StandInBackend.Reply documentFragment(String id) {
        JsonObject stored = backend.find("cases", id);
        if (stored == null || !flag(stored, "hasDocumentFragment")) return notFound("document fragment of case " + id);
        JsonObject document = backend.find("documents", str(stored, "originDocumentId"));
        String title = document != null ? str(document, "name") : str(stored, "name");
        String form = document != null ? str(document, "formName") : "";
        return StandInBackend.text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
            + "</title></head><body><h1>" + escape(title) + "</h1><p>" + escape(form) + "</p><p>Case " + str(stored, "number")
            + ": " + escape(str(stored, "name")) + "</p></body></html>");
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private StandInBackend.Reply downloadBlob(String id, String size) {
        StandInBackend.Blob blob = backend.blobs.get(id);
        if (blob == null) return notFound("blob " + id);
        StandInBackend.Reply reply = new StandInBackend.Reply(200, blob.type, blob.bytes(size));
        reply.headers.put("Content-Disposition", "attachment; filename=\"" + blob.name + "\"");
        return reply;
    }

    // ---------------------------------------------------------------------------------------------
    // Draft requests, document data, data sources

    /** PUT draft {formRequestToken}: the id of the draft the token asks for. */
    private StandInBackend.Reply requestDraft(JsonObject body) {
        String draftId = str(backend.map("draftRequests"), String.valueOf(str(body, "formRequestToken")));
        if (draftId == null) return notFound("draft request " + str(body, "formRequestToken"));
        JsonObject model = new JsonObject();
        model.addProperty("id", draftId);
        return json(200, model);
    }

    /** form/{id}/actiondocumentlist: the user's documents of the form whose name holds searchText. */
    private StandInBackend.Reply documentList(JsonObject user, String formId, String searchText) {
        JsonArray list = new JsonArray();
        for (JsonElement element : backend.list("documents")) {
            JsonObject document = element.getAsJsonObject();
            String name = String.valueOf(str(document, "name"));
            if (formId.equals(str(document, "formId")) && str(user, "id").equals(str(document, "userId"))
                && name.toLowerCase().contains(searchText.toLowerCase())) {
                JsonObject item = new JsonObject();
                item.addProperty("created", str(document, "created") != null ? str(document, "created") : str(document, "updated"));
                item.addProperty("id", str(document, "id"));
                item.addProperty("name", str(document, "name"));
                list.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return json(200, body);
    }

    private static StandInBackend.Reply wrapped(String status, String message, JsonElement result) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        if (message != null) body.addProperty("statusMessage", message);
        if (result != null) body.add("result", result);
        return json(200, body);
    }

    /**
     * datasource/{id}/action*: answered from the data source in the seed. An unknown data source or item gives
     * status error, a form the data source is not open to gives status unauthorized; its sign-in page
     * (actionauthenticate) is given to any form, as that is where an unauthorized user goes.
     */
    private StandInBackend.Reply dataSource(StandInBackend.Call call, String id, String action) {
        JsonObject source = backend.find("dataSources", id);
        if (source == null) return wrapped("error", "Unknown data source " + id, null);
        String formId = call.required("formId");
        if (action.equals("actionauthenticate")) return wrapped("success", null, source.get("authenticate"));
        if (!source.getAsJsonArray("forms").contains(new JsonPrimitive(formId))) {
            return wrapped("unauthorized", "This data source is not open to form " + formId, null);
        }
        switch (action) {
            case "actionstart": {
                String scanText = call.required("scanText");
                if (scanText.isEmpty()) return wrapped("success", null, source.get("start"));
                JsonObject found = source.getAsJsonObject("scans").getAsJsonObject(scanText);
                if (found == null && source.getAsJsonObject("imports").has(scanText)) {
                    found = new JsonObject();
                    found.addProperty("action", "import");
                    found.addProperty("id", scanText);
                }
                return found == null ? wrapped("error", "Nothing found for " + scanText, null) : wrapped("success", null, found);
            }
            case "actionmessage": {
                JsonElement message = source.getAsJsonObject("messages").get(call.required("messageId"));
                return message == null ? wrapped("error", "Unknown message", null) : wrapped("success", null, message);
            }
            case "actionlist": {
                JsonObject list = source.getAsJsonObject("lists").getAsJsonObject(call.required("listId"));
                if (list == null) return wrapped("error", "Unknown list", null);
                String search = call.required("searchText").toLowerCase();
                JsonObject result = list.deepCopy();
                JsonArray items = new JsonArray();
                for (JsonElement element : list.getAsJsonArray("list")) {
                    JsonObject item = element.getAsJsonObject();
                    String text = (str(item, "title") + " " + str(item, "description")).toLowerCase();
                    if (text.contains(search)) items.add(item);
                }
                result.add("list", items);
                return wrapped("success", null, result);
            }
            default: {
                JsonElement data = source.getAsJsonObject("imports").get(call.required("dataId"));
                return data == null ? wrapped("error", "Unknown data", null) : wrapped("success", null, data);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // v3

    StandInBackend.Reply handleV3(StandInBackend.Call call, String[] path) {
        if (!call.method.equals("GET") || !path[0].equals("endpoint") || path.length > 2) return notFound(call.method + " " + call.path);
        if (path.length == 2) {
            JsonObject endpoint = backend.find("endpoints", path[1]);
            return endpoint == null ? notFound("endpoint " + path[1]) : json(200, endpoint);
        }
        Map<String, Long> versions = new TreeMap<>();
        for (JsonElement element : backend.list("endpoints")) {
            versions.put(str(element.getAsJsonObject(), "id"), element.getAsJsonObject().get("version").getAsLong());
        }
        String hash = hash(versions.toString());
        JsonObject endpoints = new JsonObject();
        if (!hash.equals(call.query.get("endpointsHash"))) versions.forEach(endpoints::addProperty);
        JsonObject body = new JsonObject();
        body.addProperty("endpointsHash", hash);
        body.add("endpoints", endpoints);
        return json(200, body);
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
