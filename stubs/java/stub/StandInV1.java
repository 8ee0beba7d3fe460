// Stand-in for the app's HTTP backend (stubs/ only, never part of the app): the v1 API of app/api/ApiV1Service.kt,
// under /mobileapi/v1/<locale>/. Every answer but DownloadBlob and DownloadMobileAssets is the ApiV1Response
// envelope {errorCode, error, login, access, response}: a missing or unknown session token gives login=false,
// a refused item access=false, a failed request errorCode (an HTTP-like number) with error text.
//
// Request keys read (the request classes' constructor parameter names in app/api/Api.kt and the tasks):
//   Login {userName, password}; LoginWithToken {token}; Register {firstName, lastName, userName, password,
//   phoneNumber, deviceID, language}; ForgotPassword {email}; ContentRedirect {alias}; id lists {ids} (an array
//   or one string, comma separated); TemplateStoreAddRequest {templateName} (a template id or name);
//   SaveDraftRequest {id, name, customName, formVersionId, jsonString, taskId, created, isDraft, email, message}
//   (isDraft false: the draft is final and becomes a document with a PDF); DraftFromDocumentRequest
//   {draftId, documentId}; FollowUpRequest {caseId, noteText, subject, to, tenantContactId};
//   DocumentShareRequest {caseId (the document id), to, noteText, sharePdf, sharePicturesIfAvailable};
//   BlobRequest {id, scaleType, size "WxH", preview, blobType}.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static stub.StandInBackend.flag;
import static stub.StandInBackend.newId;
import static stub.StandInBackend.now;
import static stub.StandInBackend.str;
import static stub.StandInBackend.without;

final class StandInV1 {

    private final StandInBackend backend;

    StandInV1(StandInBackend backend) {
        this.backend = backend;
    }

    StandInBackend.Reply handle(StandInBackend.Call call, String action) {
        JsonObject body = call.method.equals("GET") || call.method.equals("DELETE") ? new JsonObject() : call.json();
        switch (call.method + " " + action) {
            case "POST Login": return login(body);
            case "POST LoginWithToken": return loginWithToken(body);
            case "POST Register": return register(body);
            case "POST ForgotPassword": return forgotPassword(body);
            case "POST ContentRedirect": return contentRedirect(body);
            case "GET IntroductionPacks": return ok(backend.list("introductionPacks"));
            case "POST Logout": return logout(call);
            default: break;
        }
        JsonObject user = backend.sessionUser(call);
        if (user == null) {
            if (action.equals("DownloadBlob") || action.equals("DownloadMobileAssets")) {
                return StandInBackend.text(401, "text/plain", "Not logged in");
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("login", false);
            return StandInBackend.json(200, envelope);
        }
        switch (call.method + " " + action) {
            case "POST FormsDrafts": return formsDrafts(user);
            case "POST TemplateStore": return ok(backend.list("templateStore"));
            case "PUT Form": return addTemplate(body);
            case "DELETE Form": return deleteForm(call.query.get("id"));
            case "POST FormVersion": return formVersions(ids(body));
            case "PUT Draft": return saveDraft(user, body);
            case "PUT Draft/FromDocument": return draftFromDocument(user, body);
            case "POST Draft": return drafts(user, ids(body));
            case "DELETE Draft": return deleteOwned(user, "drafts", call.query.get("id"));
            case "POST Organization": return organization(user, ids(body));
            case "POST FollowUp": return followUp(user, body);
            case "PUT DocumentShare": return shareDocument(user, body);
            case "POST User": return users(user, ids(body));
            case "GET Documents": return documents(user);
            case "DELETE Document": return deleteOwned(user, "documents", call.query.get("id"));
            case "POST DownloadBlob": return downloadBlob(body);
            case "POST MobileAssets": return ok(backend.db.getAsJsonObject("assets").get("version"));
            case "POST DownloadMobileAssets": return new StandInBackend.Reply(200, "application/zip", backend.assetsZip);
            default: return error(404, "404", "No such call: " + call.method + " " + action);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Envelope

    private static StandInBackend.Reply ok(JsonElement response) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("login", true);
        envelope.addProperty("access", true);
        if (response != null) envelope.add("response", response);
        return StandInBackend.json(200, envelope);
    }

    private static StandInBackend.Reply ok(boolean response) {
        return ok(new JsonPrimitive(response));
    }

    private static StandInBackend.Reply error(int status, String code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("errorCode", code);
        envelope.addProperty("error", message);
        envelope.addProperty("login", true);
        envelope.addProperty("access", true);
        return StandInBackend.json(status, envelope);
    }

    private static StandInBackend.Reply noAccess() {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("login", true);
        envelope.addProperty("access", false);
        return StandInBackend.json(200, envelope);
    }

    /** The ids of an IdListRequest: an array, or one string that may hold several ids separated by commas. */
    private static List<String> ids(JsonObject body) {
        List<String> ids = new ArrayList<>();
        JsonElement value = body.get("ids");
        if (value != null && value.isJsonArray()) {
            for (JsonElement id : value.getAsJsonArray()) ids.add(id.getAsString());
        } else if (value != null && value.isJsonPrimitive()) {
            for (String id : value.getAsString().split(",")) ids.add(id.trim());
        }
        return ids;
    }

    private static String required(JsonObject body, String key) {
        String value = str(body, key);
        if (value == null || value.isEmpty()) throw new StandInBackend.BadRequest("Missing " + key);
        return value;
    }

    // ---------------------------------------------------------------------------------------------
    // Accounts

    private StandInBackend.Reply login(JsonObject body) {
        JsonObject user = backend.findBy("users", "email", str(body, "userName"));
        if (user == null || !str(user, "password").equals(str(body, "password"))) {
            return error(200, "401", "The e-mail address or password is not correct.");
        }
        return ok(loginModel(user));
    }

    private StandInBackend.Reply loginWithToken(JsonObject body) {
        String token = str(body, "token");
        JsonElement userId = token == null ? null : backend.map("loginTokens").remove(token);
        JsonObject user = userId == null ? null : backend.find("users", userId.getAsString());
        if (user == null) return error(200, "401", "This login link is not valid or was used already.");
        return ok(loginModel(user));
    }

    private StandInBackend.Reply register(JsonObject body) {
        if (!backend.endpoint().getAsJsonObject("features").has("register")) {
            return error(200, "403", "Registration is not open.");
        }
        String email = required(body, "userName");
        String password = required(body, "password");
        if (backend.findBy("users", "email", email) != null) {
            return error(200, "409", "An account with this e-mail address exists already.");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", newId());
        user.addProperty("version", backend.nextVersion());
        user.addProperty("firstname", str(body, "firstName"));
        user.addProperty("lastname", str(body, "lastName"));
        user.addProperty("name", String.join(" ", str(body, "firstName") == null ? "" : str(body, "firstName"),
            str(body, "lastName") == null ? "" : str(body, "lastName")).trim());
        user.addProperty("email", email);
        user.addProperty("mobile", str(body, "phoneNumber"));
        // The app sends the organization typed under deviceID and the chosen starter pack's id under language.
        user.addProperty("organizationName", str(body, "deviceID"));
        user.addProperty("introductionPack", str(body, "language"));
        user.addProperty("rightsForms", true);
        user.addProperty("updated", now());
        user.addProperty("password", password);
        backend.list("users").add(user);
        return ok(loginModel(user));
    }

    /** Opens a session; without the endpoint's multipleDeviceSessions feature the user's other sessions end. */
    private JsonObject loginModel(JsonObject user) {
        String userId = str(user, "id");
        boolean revoked = false;
        if (!backend.endpoint().getAsJsonObject("features").has("multipleDeviceSessions")) {
            revoked = backend.map("sessions").entrySet().removeIf(session -> session.getValue().getAsString().equals(userId));
        }
        String token = "session-" + newId();
        backend.map("sessions").addProperty(token, userId);
        user.addProperty("last_login", now());
        JsonObject model = new JsonObject();
        model.add("user", backend.userModel(user));
        model.addProperty("token", token);
        model.add("settings", backend.db.get("settings").deepCopy());
        model.addProperty("activeSessionRevoked", revoked);
        return model;
    }

    private StandInBackend.Reply logout(StandInBackend.Call call) {
        if (call.token == null || backend.map("sessions").remove(call.token) == null) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("login", false);
            return StandInBackend.json(200, envelope);
        }
        return ok(true);
    }

    private StandInBackend.Reply forgotPassword(JsonObject body) {
        JsonObject user = backend.findBy("users", "email", str(body, "email"));
        if (user == null) return error(200, "404", "No account uses this e-mail address.");
        JsonObject reset = new JsonObject();
        reset.addProperty("email", str(user, "email"));
        reset.addProperty("at", now());
        backend.list("passwordResets").add(reset);
        return ok(true);
    }

    private StandInBackend.Reply contentRedirect(JsonObject body) {
        String url = str(backend.map("contentRedirects"), String.valueOf(str(body, "alias")));
        return url == null ? error(200, "404", "No content for " + str(body, "alias")) : ok(new JsonPrimitive(url));
    }

    private StandInBackend.Reply organization(JsonObject user, List<String> ids) {
        return ids.contains(str(backend.organization(), "id")) ? ok(backend.organization()) : noAccess();
    }

    private StandInBackend.Reply users(JsonObject user, List<String> ids) {
        JsonArray users = new JsonArray();
        for (JsonElement item : backend.list("users")) {
            if (ids.contains(str(item.getAsJsonObject(), "id"))) users.add(backend.userModel(item.getAsJsonObject()));
        }
        return ok(users);
    }

    // ---------------------------------------------------------------------------------------------
    // Forms, templates, drafts

    private StandInBackend.Reply formsDrafts(JsonObject user) {
        JsonArray versions = new JsonArray();
        for (JsonElement item : backend.list("formVersions")) {
            if (backend.find("forms", str(item.getAsJsonObject(), "formId")) != null) {
                versions.add(without(item.getAsJsonObject(), "htmlEdit", "htmlFinalize"));
            }
        }
        JsonArray drafts = new JsonArray();
        for (JsonElement item : backend.list("drafts")) {
            if (str(user, "id").equals(str(item.getAsJsonObject(), "userId"))) {
                drafts.add(without(item.getAsJsonObject(), "userId", "jsonString"));
            }
        }
        JsonObject model = new JsonObject();
        model.add("forms", backend.list("forms"));
        model.add("formVersions", versions);
        model.add("drafts", drafts);
        return ok(model);
    }

    private StandInBackend.Reply formVersions(List<String> ids) {
        JsonArray versions = new JsonArray();
        for (JsonElement item : backend.list("formVersions")) {
            JsonObject version = item.getAsJsonObject();
            boolean asked = ids.contains(str(version, "id")) || ids.contains(str(version, "formId"));
            if (asked && backend.find("forms", str(version, "formId")) != null) versions.add(version);
        }
        return ok(versions);
    }

    /** PUT Form: adds the form of a template-store template to the organization's forms; answers the form id. */
    private StandInBackend.Reply addTemplate(JsonObject body) {
        String wanted = required(body, "templateName");
        for (JsonElement category : backend.list("templateStore")) {
            for (JsonElement item : category.getAsJsonObject().getAsJsonArray("templates")) {
                JsonObject template = item.getAsJsonObject();
                if (!wanted.equals(str(template, "id")) && !wanted.equalsIgnoreCase(str(template, "name"))) continue;
                String formId = str(template, "formId");
                if (backend.find("forms", formId) == null) {
                    JsonObject form = backend.find("storeForms", formId);
                    if (form == null) return error(200, "404", "The template's form is missing.");
                    form = form.deepCopy();
                    form.addProperty("updated", now());
                    backend.list("forms").add(form);
                }
                return ok(new JsonPrimitive(formId));
            }
        }
        return error(200, "404", "No template " + wanted);
    }

    /** DELETE Form?id=: removes a form (given by its id or one of its versions' ids) from the organization. */
    private StandInBackend.Reply deleteForm(String id) {
        JsonObject version = backend.find("formVersions", id);
        JsonObject form = backend.find("forms", version != null ? str(version, "formId") : id);
        if (form == null) return error(200, "404", "No form " + id);
        backend.remove("forms", form);
        return ok(true);
    }

    private StandInBackend.Reply drafts(JsonObject user, List<String> ids) {
        JsonArray drafts = new JsonArray();
        for (JsonElement item : backend.list("drafts")) {
            JsonObject draft = item.getAsJsonObject();
            if (ids.contains(str(draft, "id")) && str(user, "id").equals(str(draft, "userId"))) drafts.add(without(draft, "userId"));
        }
        return ok(drafts);
    }

    /** PUT Draft: stores the draft; a final one (isDraft false) becomes a document with a generated PDF. */
    private StandInBackend.Reply saveDraft(JsonObject user, JsonObject body) {
        String id = required(body, "id");
        JsonObject version = backend.find("formVersions", str(body, "formVersionId"));
        JsonObject form = version == null ? null : backend.find("forms", str(version, "formId"));
        if (form == null) return error(200, "404", "The draft's form is not available.");
        JsonObject draft = backend.find("drafts", id);
        if (draft != null && !str(user, "id").equals(str(draft, "userId"))) return noAccess();
        if (draft == null) {
            draft = new JsonObject();
            draft.addProperty("id", id);
            draft.addProperty("created", str(body, "created") != null ? str(body, "created") : now());
            draft.addProperty("userId", str(user, "id"));
            backend.list("drafts").add(draft);
        }
        for (String key : new String[] {"name", "customName", "formVersionId", "jsonString", "taskId"}) {
            if (body.has(key)) draft.add(key, body.get(key).deepCopy());
        }
        draft.addProperty("updated", now());
        String email = str(body, "email");
        if (email != null) {
            draft.addProperty("shared", now());
            JsonObject share = new JsonObject();
            share.addProperty("draftId", id);
            share.addProperty("email", email);
            share.addProperty("message", str(body, "message"));
            share.addProperty("userId", str(user, "id"));
            share.addProperty("at", now());
            backend.list("draftShares").add(share);
        }
        if (body.has("isDraft") && !flag(body, "isDraft")) {
            JsonObject document = new JsonObject();
            document.addProperty("id", newId());
            document.addProperty("name", str(draft, "name") != null ? str(draft, "name") : str(form, "name"));
            document.addProperty("formId", str(form, "id"));
            document.addProperty("formName", str(form, "name"));
            document.addProperty("formVersionId", str(version, "id"));
            document.addProperty("jsonString", str(draft, "jsonString"));
            document.addProperty("pdfId", newId());
            document.addProperty("shared", str(draft, "shared"));
            document.addProperty("created", now());
            document.addProperty("updated", now());
            document.addProperty("draftId", id);
            document.addProperty("userId", str(user, "id"));
            backend.list("documents").add(document);
            backend.blobs.put(str(document, "pdfId"), backend.documentPdf(document));
            backend.remove("drafts", draft);
        }
        return ok(null);
    }

    /** PUT Draft/FromDocument: a new draft (with the client's id when given) holding a copy of a document. */
    private StandInBackend.Reply draftFromDocument(JsonObject user, JsonObject body) {
        JsonObject document = backend.find("documents", str(body, "documentId"));
        if (document == null || !str(user, "id").equals(str(document, "userId"))) return noAccess();
        String id = str(body, "draftId") != null ? str(body, "draftId") : newId();
        if (backend.find("drafts", id) != null) return error(200, "409", "Draft " + id + " exists already.");
        JsonObject draft = new JsonObject();
        draft.addProperty("id", id);
        draft.addProperty("created", now());
        draft.addProperty("updated", now());
        draft.addProperty("name", str(document, "name"));
        draft.addProperty("customName", false);
        draft.addProperty("formVersionId", str(document, "formVersionId"));
        draft.addProperty("jsonString", str(document, "jsonString"));
        draft.addProperty("userId", str(user, "id"));
        backend.list("drafts").add(draft);
        return ok(true);
    }

    /** DELETE Draft / Document?id=: true once the item is gone (also when it was gone already). */
    private StandInBackend.Reply deleteOwned(JsonObject user, String list, String id) {
        JsonObject item = backend.find(list, id);
        if (item == null) return ok(true);
        if (!str(user, "id").equals(str(item, "userId"))) return noAccess();
        backend.remove(list, item);
        if (list.equals("documents")) backend.blobs.remove(str(item, "pdfId"));
        return ok(true);
    }

    // ---------------------------------------------------------------------------------------------
    // Documents, shares, follow-ups, files

    private StandInBackend.Reply documents(JsonObject user) {
        JsonArray documents = new JsonArray();
        for (JsonElement item : backend.list("documents")) {
            JsonObject document = item.getAsJsonObject();
            if (str(user, "id").equals(str(document, "userId"))) {
                documents.add(without(document, "userId", "jsonString", "formVersionId", "created", "draftId"));
            }
        }
        return ok(documents);
    }

    private StandInBackend.Reply shareDocument(JsonObject user, JsonObject body) {
        JsonObject document = backend.find("documents", str(body, "caseId"));
        if (!flag(backend.organization(), "rightsDraftShare") || document == null
            || !str(user, "id").equals(str(document, "userId"))) {
            return noAccess();
        }
        JsonObject share = without(body, "caseId");
        required(share, "to");
        share.addProperty("documentId", str(document, "id"));
        share.addProperty("userId", str(user, "id"));
        share.addProperty("at", now());
        backend.list("documentShares").add(share);
        document.addProperty("shared", now());
        document.addProperty("updated", now());
        return ok(true);
    }

    private StandInBackend.Reply followUp(JsonObject user, JsonObject body) {
        JsonObject mail = body.deepCopy();
        required(mail, "to");
        mail.addProperty("userId", str(user, "id"));
        mail.addProperty("at", now());
        backend.list("followUps").add(mail);
        return ok(true);
    }

    private StandInBackend.Reply downloadBlob(JsonObject body) {
        StandInBackend.Blob blob = backend.blobs.get(str(body, "id"));
        if (blob == null) return StandInBackend.text(404, "text/plain", "No blob " + str(body, "id"));
        return new StandInBackend.Reply(200, blob.type, blob.bytes(str(body, "size")));
    }
}
