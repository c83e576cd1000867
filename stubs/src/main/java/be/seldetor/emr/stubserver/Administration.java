// Stand-in for the EMR server's practice administration: audit trail, users' overview data and passwords, substitutions, licence prices, barometer subscriber.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.StreamSupport;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The calls whose answer the server computes from what it holds, answered before the generic store (null: not
 * one of them). Each logged access to a patient is kept, and is an entry of the audit trail ("auditlog.auditentry"),
 * by the signed-in user; the trail is searched by action, user, patient and period, and its users listed; the last
 * accessed patients are those of the logged accesses. A patient is open to a user unless a stored exclusion of it names the user (or all coworkers but its author). A
 * user posted with its work address is stored as the user (a user of type USER unless it names one), the address as its person's; the users' data pairs each stored user with the
 * role types last put for it ("user.roles.all/{userId}", the user's roles), and the coworkers are all the stored users; a user is active in several practices when the users file signs its name in at more than one. A user's preference put is its value of the key ("userPreference.find/{key}"). A posted password is the user's from then on (the sign-in reads it) and sets or
 * clears its one-time flag; a mail to a user is kept in its mailbox ("/store/user.mailbox/{userId}"), one for the user itself refused when its latest work address has no e-mail. As a licence server, it refuses every licence order and change, so no user has a
 * licence. With nothing stored, the licence prices are an empty map, the barometer subscriber
 * is none (204), or, asked with its defaults, an empty subscriber, and the mailroom's grants an empty list; the users of a type are the stored users that match the query, and a user is found by its name or its person's INSS, NIHII (or its start) or id. A statistics run
 * selects stored patients (see statistics); the queries' metadata are the type and domain tags the stored queries carry.
 */
final class Administration implements StubServer.Area {

    private static final String AUDIT = "/store/auditlog.auditentry";
    private static final String ROLES = "/store/user.roles/";
    private static final Set<String> KEYS = Set.of("auditlog.logaccess", "auditlog.users", "auditlog.auditentry.find",
            "user.index", "user.data", "user.find.coworkers", "user.find.physiotherapists", "user.find.activeMultipleTenants", "user.roles.all", "user.email", "user", "user.updatePasswordAndOneTimePassword", "licenses", "licenses.id", "licenses.findForUser", "licenses.prices",
            "barometers.subscriptions.subscriptionInfo", "mailroom.acl", "statistics", "statistics.population", "user.find.type", "user.find.role",
            "user.find.inss", "user.find.nihii", "user.find.partialNihii", "user.find.person", "user.find.username",
            "query.metadata", "securityExclusions.hasAccess", "patient.lastAccessed", "userPreference", "userPreference.find");

    private final Store store;
    private final Routes routes;
    private final SignIn signIn;

    Administration(final Store store, final Routes routes, final SignIn signIn) {
        this.store = store;
        this.routes = routes;
        this.signIn = signIn;
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final String method = call.method();
        final Routes.Match match = call.match();
        final Map<String, String> query = call.query();
        final String key = call.key().replaceAll("^rest\\.endpoint\\.", "");
        if (key.startsWith("substitutions")) {
            return substitution(call, key);
        }
        if (!KEYS.contains(key)) {
            return null;
        }
        final Store.Doc posted = !"GET".equals(method) && call.body().length > 0 ? Store.parse(call.text(), call.xml()) : null;
        final String type = posted == null ? "" : posted.isXml() ? posted.xml.getDocumentElement().getLocalName() : posted.json.path("@type").asText("");
        final boolean nothingStored = call.unstored(store);
        switch (key) {
            case "auditlog.logaccess":
                if (posted != null) {
                    audit(posted, call.authorization());
                }
                // each logged access to a patient record is kept, in the order of the accesses
                return call.posted() == null ? null : StubServer.Reply.of(store.put(match.collection() + "/" + store.newId(), call.posted(), null));
            case "auditlog.users":
                return auditUsers();
            case "auditlog.auditentry.find":
                return posted == null ? null : auditSearch(fields(posted));
            case "user.index":
                return "UserCreateRequest".equals(type) || "FXUserCreateRequest".equals(type) ? createUser(posted) : null;
            case "user.data":
                return userData();
            case "user.roles.all":
                return roles(method, call.path().substring(call.path().lastIndexOf('/') + 1), call.body(), call.contentType());
            case "user.email":
                // the mail service: each mail to a user is kept in the user's mailbox; one for the user itself (no other
                // recipient named) goes to the e-mail of its latest work address, and cannot be delivered without one
                if (posted != null && (Privacy.blank(posted.field("recipient")) || "USER".equals(posted.field("recipient")))
                        && Privacy.blank(email(match.id()))) {
                    return StubServer.Reply.error(400, "invalid", "No e-mail address of user " + match.id());
                }
                if (posted != null) {
                    final long id = store.newId();
                    store.put("/store/user.mailbox/" + match.id() + "/" + id, posted, id);
                }
                return new StubServer.Reply(204, null, null);
            case "user.find.activeMultipleTenants": {
                // a user whose name the users file signs in at more than one practice
                final Store.Doc user = store.get(userPath(match.id()));
                final String name = user == null ? null : user.field("username");
                return StubServer.Reply.of(Store.JSON.getNodeFactory().booleanNode(name != null
                        && store.paths(p -> p.matches("/stubserver/users/[^/]+/" + java.util.regex.Pattern.quote(name))).size() > 1));
            }
            case "userPreference":
                // a preference put is the signed-in user's value of its key from then on
                if (posted != null && posted.field("key") != null) {
                    store.put(preference(call, posted.field("key")), posted, null);
                }
                return new StubServer.Reply(204, null, null);
            case "userPreference.find": {
                final Store.Doc preference = store.get(preference(call, call.path().substring(call.path().lastIndexOf('/') + 1)));
                return preference == null || preference.field("value") == null ? new StubServer.Reply(204, null, null)
                        : StubServer.Reply.of(Store.JSON.getNodeFactory().textNode(preference.field("value")));
            }
            case "user.find.coworkers":
                return StubServer.Reply.list(store.children(userPath(0).replaceAll("/0$", ""), d -> true).stream().map(Map.Entry::getValue).toList());
            case "user.find.physiotherapists":
                // the practice's physiotherapists: the stored users whose configuration is a physiotherapist's
                return StubServer.Reply.list(store.children(userPath(0).replaceAll("/0$", ""), d -> {
                    final Store.Doc configuration = store.get(routes.itemPath("rest.endpoint.userConfiguration", "users/{0}/configuration", d.field("id")));
                    return configuration != null && "PHYSIOTHERAPIST".equals(configuration.field("productType"));
                }).stream().map(Map.Entry::getValue).toList());
            case "user.find.type":
                // the practice's users of a type: the stored users that match the query
                return nothingStored ? StubServer.Reply.list(StubServer.docs(store.children(userPath(0).replaceAll("/0$", ""), d -> StubServer.matches(d, query)))) : null;
            case "user.find.role": {
                // the stored users that hold one of the roles asked (a "type" value each)
                final List<String> roles = java.util.Arrays.stream(String.valueOf(call.rawQuery()).split("&"))
                        .filter(q -> q.startsWith("type=")).map(q -> q.substring(5)).toList();
                return StubServer.Reply.list(store.all(p -> p.matches("/store/user/\\d+"), d -> d.tree() != null
                        && rolesOf(d.field("id")).stream().anyMatch(r -> roles.contains(r.field("roleType")))));
            }
            case "user.find.inss":
            case "user.find.nihii":
            case "user.find.partialNihii":
            case "user.find.person":
            case "user.find.username": {
                // the stored user of the name, or whose person has the INSS, NIHII or id asked (none: no content); for a
                // partial NIHII, the stored users whose NIHII starts with it
                final String asked = key.endsWith("Nihii") ? "nihii" : key.substring("user.find.".length());
                final List<Store.Doc> users = store.all(p -> p.matches("/store/user/\\d+"), d -> {
                    final JsonNode tree = java.util.Objects.requireNonNullElse(d.tree(), Store.JSON.createObjectNode());
                    final JsonNode user = "username".equals(asked) ? tree : tree.path("person");
                    final String value = user.path("person".equals(asked) ? "id" : asked).asText();
                    return !value.isEmpty() && (key.endsWith("Nihii") ? value.startsWith(query.getOrDefault(asked, "-")) : value.equals(query.get(asked)));
                });
                return key.endsWith("Nihii") ? StubServer.Reply.list(users) : users.isEmpty() ? new StubServer.Reply(204, null, null) : StubServer.Reply.of(users.get(0));
            }
            case "securityExclusions.hasAccess": {
                // access to a patient ("securityExclusions.hasAccess/{userId}/{patientId}") unless one of its stored exclusions
                // (the selected ones the client put) excludes the user, or all coworkers but its author
                final String user = MyCareNet.pathValue(routes, call.path(), match, "userId");
                final String excluded = routes.itemPath("rest.endpoint.securityExclusions", "securityExclusions/{userId}/{patientId}", user, match.id());
                return nothingStored ? StubServer.Reply.of(Store.JSON.getNodeFactory().booleanNode(store.children(excluded, d -> "true".equals(d.field("selected"))
                        && ("ALL".equals(d.field("exclusionType")) ? !user.equals(d.field("authorID")) : user.equals(d.field("userID")))).isEmpty())) : null;
            }
            case "patient.lastAccessed":
                return nothingStored ? lastAccessed() : null;
            case "query.metadata":
                return nothingStored ? metadata() : null;
            case "user":
            case "user.updatePasswordAndOneTimePassword":
                return "PasswordRequest".equals(type) ? password(match.id(), fields(posted).get("password"),
                        key.equals("user") && Boolean.parseBoolean(query.get("oneTimePassword"))) : null;
            case "licenses":
            case "licenses.id":
                return "GET".equals(method) ? null : StubServer.Reply.error(403, "license_refused", "The licence server refuses licence orders and changes");
            case "licenses.findForUser":
                return new StubServer.Reply(204, null, null);
            case "licenses.prices":
                return nothingStored ? StubServer.Reply.of(Store.JSON.createObjectNode()) : null;
            case "barometers.subscriptions.subscriptionInfo":
                return !nothingStored ? null : Boolean.parseBoolean(query.get("defaults"))
                        ? StubServer.Reply.of(Store.JSON.createObjectNode()) : new StubServer.Reply(204, null, null);
            case "mailroom.acl":
                return nothingStored ? StubServer.Reply.of(Store.JSON.createArrayNode()) : null;
            case "statistics.population": {
                // the practice's patients, and those of them neither archived nor deceased
                final List<Map<String, String>> patients = patients().stream().map(Administration::fields).toList();
                return StubServer.Reply.of(Store.JSON.createObjectNode().put("population", patients.size()).put("activePopulation",
                        patients.stream().filter(p -> !"true".equals(p.get("archived")) && !"true".equals(p.get("deceased"))).count()));
            }
            case "statistics":
                return posted == null || !posted.isXml() ? null : statistics(posted.xml.getDocumentElement());
            default:
                return null;
        }
    }

    /**
     * A statistics run of a query (or of a request that holds one): the stored patients that each block of the query includes and no exclusion block
     * takes out, each as a row of the response. A block holds a patient when each of its lines does: a line on the patient's name, first name,
     * gender or INSS holds when each of its conditions does; a line of another domain holds no patient here.
     */
    private StubServer.Reply statistics(final Element request) {
        final ArrayNode found = Store.JSON.createArrayNode();
        final Element query = Store.child(request, "statisticsQuery") != null ? Store.child(request, "statisticsQuery") : request;
        for (Store.Doc doc : patients()) {
            final Map<String, String> patient = fields(doc);
            boolean in = true;
            for (Element block : children(query, "externalQueryBlocks")) {
                final boolean holds = children(block, "externalQueryLines").stream().allMatch(line -> holds(line, patient));
                in &= "true".equals(text(block, "exclusion")) != holds;
            }
            if (in) {
                // the patient's names and INSS, and the street, number and municipality of its domicile address, as its search rows show them
                final ObjectNode values = StubServer.withAddress(store, routes, StubServer.flat(doc), patient.get("id"));
                final ObjectNode row = found.addObject().put("@type", "StatisticsResponseDTO");
                for (String field : new String[] {"id", "lastName", "firstName", "inss", "street", "number", "municipality"}) {
                    row.put(field, values.has(field) ? values.get(field).asText() : patient.get(field));
                }
            }
        }
        final ObjectNode wrapper = Store.JSON.createObjectNode().put("@type", "StatisticsResponseWrapper").put("complete", true);
        wrapper.set("responses", found);
        return StubServer.Reply.of(wrapper);
    }

    private List<Store.Doc> patients() {
        return store.children(routes.itemPath("rest.endpoint.patient", "/patient/{id}", 0).replaceAll("/0$", ""), d -> true)
                .stream().map(Map.Entry::getValue).toList();
    }

    private static boolean holds(final Element line, final Map<String, String> patient) {
        final String field = switch (String.valueOf(text(line, "element"))) {
            case "NAME" -> "lastName";
            case "FIRST_NAME" -> "firstName";
            case "GENDER" -> "gender";
            case "INSS" -> "inss";
            default -> null;
        };
        if (field == null || !"PATIENT_ADMINISTRATION".equals(text(line, "domain"))) {
            return false;
        }
        final String value = patient.getOrDefault(field, "").toLowerCase(java.util.Locale.ROOT);
        return children(line, "externalLineConditions").stream().allMatch(condition -> {
            final String asked = String.valueOf(text(condition, "value")).toLowerCase(java.util.Locale.ROOT);
            return switch (String.valueOf(text(condition, "condition"))) {
                case "CONTAINS" -> value.contains(asked);
                case "NOT_CONTAINS" -> !value.contains(asked);
                case "IS_EMPTY" -> value.isEmpty();
                case "NOT_EMPTY" -> !value.isEmpty();
                case "EQUALS" -> value.equals(asked);
                case "NOT_EQUALS" -> !value.equals(asked);
                default -> false;
            };
        });
    }

    private static List<Element> children(final Element parent, final String name) {
        final List<Element> found = new ArrayList<>();
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && name.equals(e.getLocalName() != null ? e.getLocalName() : e.getNodeName())) {
                found.add(e);
            }
        }
        return found;
    }

    private static String text(final Element parent, final String name) {
        final Element child = Store.child(parent, name);
        return child == null ? null : child.getTextContent().trim();
    }

    /** The patients of the logged accesses, the last accessed first, each once, as they are stored now. */
    private StubServer.Reply lastAccessed() {
        final ArrayNode patients = Store.JSON.createArrayNode();
        final Set<String> seen = new HashSet<>();
        final List<Map.Entry<String, Store.Doc>> accesses = store.children(routes.itemPath("rest.endpoint.auditlog.logaccess", "/auditlog/logaccess"), d -> true);
        for (int i = accesses.size() - 1; i >= 0; i--) {
            final String id = accesses.get(i).getValue().field("id");
            final Store.Doc patient = store.get(routes.itemPath("rest.endpoint.patient", "/patient/{id}", id));
            if (patient != null && seen.add(id)) {
                patients.add(StubServer.withAddress(store, routes, StubServer.flat(patient), id).put("@type", "SearchPatientResponseItem"));
            }
        }
        final ObjectNode response = Store.JSON.createObjectNode().put("@type", "SearchPatientResponse");
        response.put("maxSearchResults", routes.setting("database.maxSearchResults.patient", String.valueOf(patients.size())));
        response.set("patients", patients);
        return StubServer.Reply.of(response);
    }

    /** The tags that the stored statistics queries carry ("query.metadata": their type and domain tags). */
    private StubServer.Reply metadata() {
        final ObjectNode metadata = Store.JSON.createObjectNode();
        for (String tags : new String[] {"typeTags", "domainTags"}) {
            final Set<String> found = new java.util.TreeSet<>();
            store.all(path -> path.startsWith("/store/query/"), d -> !d.isXml())
                    .forEach(d -> d.json.path(tags).forEach(tag -> found.add(tag.asText())));
            final ArrayNode list = metadata.putArray(tags);
            found.forEach(tag -> list.addObject().put("tag", tag).put("description", tag));
        }
        return StubServer.Reply.of(metadata);
    }

    private void audit(final Store.Doc patient, final String authorization) throws IOException {
        final Map<String, String> values = fields(patient);
        final ObjectNode entry = Store.JSON.createObjectNode().put("@type", "AuditEntry");
        entry.put("date", Store.now());
        entry.put("action", "ACCESS");
        final ObjectNode auditPatient = entry.putObject("patient").put("@type", "AuditPatient");
        auditPatient.put("patientId", values.get("id"));
        auditPatient.put("firstname", values.get("firstName"));
        auditPatient.put("lastname", values.get("lastName"));
        auditPatient.put("inss", values.get("inss"));
        final Store.Doc user = signIn.userOf(authorization);
        if (user != null) {
            entry.set("user", auditUser(user.isXml() ? plain(user.xml.getDocumentElement(), "User") : user.json));
        }
        final long id = store.newId();
        store.put(AUDIT + "/" + id, new Store.Doc(entry, null), id);
    }

    private static ObjectNode auditUser(final JsonNode user) {
        final ObjectNode auditUser = Store.JSON.createObjectNode().put("@type", "AuditUser");
        auditUser.put("userId", user.path("id").asLong());
        auditUser.put("username", user.path("username").asText(""));
        auditUser.put("triagram", user.path("triagram").asText(""));
        auditUser.put("firstname", user.path("person").path("firstName").asText(""));
        auditUser.put("lastname", user.path("person").path("lastName").asText(""));
        return auditUser;
    }

    private StubServer.Reply auditUsers() {
        final Map<String, JsonNode> users = new LinkedHashMap<>();
        store.children(AUDIT, d -> d.json != null && d.json.has("user"))
                .forEach(e -> users.putIfAbsent(e.getValue().json.path("user").path("userId").asText(), unstamped(e.getValue().json).get("user")));
        return StubServer.Reply.of(Store.JSON.createArrayNode().addAll(users.values()));
    }

    /** The entries of the action, user and patient asked (each when given) within the period, the last one first. */
    private StubServer.Reply auditSearch(final Map<String, String> request) {
        final Instant from = instant(request.get("startDate"));
        final Instant to = instant(request.get("endDate"));
        final ArrayNode found = Store.JSON.createArrayNode();
        for (Map.Entry<String, Store.Doc> e : store.children(AUDIT, d -> d.json != null)) {
            final JsonNode entry = e.getValue().json;
            final Instant date = instant(entry.path("date").asText());
            if (same(request.get("action"), entry.path("action")) && same(request.get("userId"), entry.path("user").path("userId"))
                    && same(request.get("patientId"), entry.path("patient").path("patientId"))
                    && (from == null || !date.isBefore(from)) && (to == null || !date.isAfter(to))) {
                found.insert(0, unstamped(entry));
            }
        }
        final ObjectNode response = Store.JSON.createObjectNode().put("@type", "SearchAuditResponse");
        response.put("count", found.size());
        response.set("auditEntries", found);
        return StubServer.Reply.of(response);
    }

    /** An entry without the id and date the store gives the audit user and patient in it, which the client does not read. */
    private static JsonNode unstamped(final JsonNode entry) {
        final ObjectNode copy = entry.deepCopy();
        copy.remove("lastModificationDate");
        copy.forEach(value -> {
            if (value instanceof ObjectNode nested) {
                nested.remove(List.of("id", "lastModificationDate"));
            }
        });
        return copy;
    }

    private static boolean same(final String asked, final JsonNode value) {
        return asked == null || asked.isBlank() || asked.equals(value.asText());
    }

    private static Instant instant(final String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        final TemporalAccessor parsed = DateTimeFormatter.ISO_DATE_TIME.parse(text.trim());
        return parsed.isSupported(ChronoField.OFFSET_SECONDS) ? Instant.from(parsed) : LocalDateTime.from(parsed).toInstant(ZoneOffset.UTC);
    }

    /** The user of a UserCreateRequest, stored under a new id in the users' collection, and its work address with its person's addresses. */
    private StubServer.Reply createUser(final Store.Doc request) throws IOException {
        final long id = store.newId();
        final Store.Doc user;
        if (request.isXml()) {
            final Element element = Store.child(request.xml.getDocumentElement(), "user");
            user = Store.parse(Store.xmlText(element).replaceFirst("^<user\\b", "<User").replaceFirst("</user>$", "</User>"), true);
            final Element root = user.xml.getDocumentElement();
            if (user.field("type") == null || user.field("type").isBlank()) {
                root.appendChild(user.xml.createElement("type")).setTextContent("USER");
            }
        } else {
            user = new Store.Doc(((ObjectNode) request.json.get("user").deepCopy()).put("type", request.json.path("user").path("type").asText("USER")), null);
        }
        store.put(userPath(id), user, id);
        // its work address (e-mail and phones) is one of its person's addresses, as a saved user's address is
        final Element work = request.isXml() ? Store.child(request.xml.getDocumentElement(), "workAddress") : null;
        final Store.Doc address = work != null ? PatientRecords.typed(work, "Address")
                : !request.isXml() && request.json.path("workAddress").isObject() ? new Store.Doc(request.json.get("workAddress").deepCopy(), null) : null;
        if (address != null && user.field("personId") != null) {
            final long addressId = store.newId();
            store.put(routes.itemPath("rest.endpoint.person.address.index", "/person/address/index/{personId}", user.field("personId")) + "/" + addressId, address, addressId);
        }
        return StubServer.Reply.of(user);
    }

    /** Where the signed-in user's preference of this key is kept. */
    private String preference(final StubServer.Call call, final String key) {
        final Store.Doc user = signIn.userOf(call.authorization());
        return "/store/userPreference/" + (user == null ? "" : user.field("id")) + "/" + key;
    }

    /**
     * Substitutions between practices: a search (its body the plain search text) finds the stored users whose name or
     * NIHII holds the text, each with its practice; a practice's users are the stored users of that practice; a new
     * substitution is kept under a new id, giving its substitute access to the signed-in user's practice, and is changed or
     * deleted by its id; the substitutions that give access to the user's practice ("accessedby") and those that give
     * the practice access ("accessto") are read from those kept.
     */
    private StubServer.Reply substitution(final StubServer.Call call, final String key) throws IOException {
        final String kept = "/store/substitution";
        final Store.Doc caller = signIn.userOf(call.authorization());
        final String practice = caller == null ? "" : practice(caller.field("id"));
        final ArrayNode found = Store.JSON.createArrayNode();
        switch (key) {
            case "substitutions.search":
            case "substitutions.findusers":
                for (Map.Entry<String, Store.Doc> user : store.children(userPath(0).replaceAll("/0$", ""), d -> d.tree() != null)) {
                    final JsonNode person = user.getValue().tree().path("person");
                    final String text = (person.path("firstName").asText() + " " + person.path("lastName").asText() + " " + person.path("nihii").asText()).toLowerCase();
                    final ObjectNode tenantUser = Store.JSON.createObjectNode().put("@type", "TenantUser").put("firstName", person.path("firstName").asText())
                            .put("lastName", person.path("lastName").asText()).put("nihii", person.path("nihii").asText(null))
                            .put("roleType", rolesOf(user.getValue().field("id")).stream().map(r -> r.field("roleType")).findFirst().orElse(null));
                    final ObjectNode tenant = tenant(practice(user.getValue().field("id")));
                    if (key.endsWith("findusers") && tenant.get("id").asText().equals(call.match().id())) {
                        found.add(tenantUser);
                    } else if (key.endsWith("search") && text.contains(call.text().replace("\"", "").trim().toLowerCase())) {
                        found.addObject().put("@type", "TenantSearchResponse").setAll(Map.of("tenant", tenant, "user", tenantUser));
                    }
                }
                return StubServer.Reply.of(found);
            case "substitutions": {
                final ObjectNode access = ((ObjectNode) Store.parse(call.text(), call.xml()).tree()).put("id", String.valueOf(store.newId()));
                access.set("accessTo", tenant(practice));
                return StubServer.Reply.of(store.put(kept + "/" + access.get("id").asText(), new Store.Doc(access, null), null));
            }
            case "substitutions.id":
                if ("DELETE".equals(call.method())) {
                    store.delete(kept + "/" + call.match().id());
                    return new StubServer.Reply(204, null, null);
                }
                return StubServer.Reply.of(store.put(kept + "/" + call.match().id(), new Store.Doc(Store.parse(call.text(), call.xml()).tree(), null), null));
            default:
                // "accessedby": those that give others access to the practice; "accessto": those that give it access
                final String side = key.endsWith("accessedby") ? "accessTo" : "accessedBy";
                store.children(kept, d -> practice.equals(d.json.path(side).path("practice").asText())).forEach(e -> found.add(e.getValue().json));
                return StubServer.Reply.of(found);
        }
    }

    /** The practice of a stored user (the users file's). */
    private String practice(final String userId) {
        return store.paths(p -> p.startsWith("/stubserver/users/") && userId != null
                && userId.equals(store.get(p).json.path("userId").asText())).stream().map(p -> p.split("/")[3]).findFirst().orElse("");
    }

    /** A practice as the substitutions name it. */
    private ObjectNode tenant(final String practice) {
        return Store.JSON.createObjectNode().put("@type", "BasicTenantInformation").put("id", Math.abs((long) practice.hashCode()))
                .put("uuid", practice).put("practice", practice);
    }

    /** The e-mail of a stored user's latest work address (null: none), as the client shows it. */
    private String email(final String userId) {
        final Store.Doc user = store.get(userPath(userId));
        final List<Map.Entry<String, Store.Doc>> work = user == null ? List.of() : store.children(routes.itemPath("rest.endpoint.person.address.index",
                "/person/address/index/{personId}", user.field("personId")), d -> "WORK".equals(d.field("addressType")));
        return work.isEmpty() ? null : work.get(work.size() - 1).getValue().field("email");
    }

    private String userPath(final Object id) {
        return routes.itemPath("rest.endpoint.user", "/user/{id}", id);
    }

    /** The roles of a user: those last put for it replace the ones before (or those it was stored with). */
    private StubServer.Reply roles(final String method, final String userId, final byte[] body, final String contentType) throws IOException {
        if ("PUT".equals(method) || "POST".equals(method)) {
            store.delete(ROLES + userId);
            for (Store.Doc role : Store.parseList(new String(body, java.nio.charset.StandardCharsets.UTF_8), contentType.contains("xml"))) {
                final long id = store.newId();
                store.put(ROLES + userId + "/" + id, role, id);
            }
        }
        return StubServer.Reply.list(rolesOf(userId));
    }

    List<Store.Doc> rolesOf(final String userId) {
        final List<Store.Doc> roles = store.children(ROLES + userId, d -> true).stream().map(Map.Entry::getValue).toList();
        // none put yet: the roles the user was stored with
        final Store.Doc user = roles.isEmpty() ? store.get(userPath(userId)) : null;
        return user == null || user.isXml() ? roles : StreamSupport.stream(user.json.path("roles").spliterator(), false).map(role -> new Store.Doc(role, null)).toList();
    }

    /** Each stored user (its own fields and those of its person) with the types of its roles. */
    private StubServer.Reply userData() {
        final String users = userPath(0).replaceAll("/0$", "");
        final ArrayNode list = Store.JSON.createArrayNode();
        for (Map.Entry<String, Store.Doc> e : store.children(users, d -> true)) {
            // the client's JSON of the user, whose lists (its specialityIDs) stay lists
            final ObjectNode user = e.getValue().tree() instanceof ObjectNode tree ? tree.deepCopy() : plain(e.getValue().xml.getDocumentElement(), "User");
            final ObjectNode data = list.addObject();
            data.set("user", user);
            final ArrayNode roleTypes = data.putArray("roles");
            rolesOf(user.path("id").asText()).forEach(r -> roleTypes.add(r.field("roleType")));
        }
        return StubServer.Reply.of(list);
    }

    /** A user as JSON from its XML: its plain fields, and those of each entity in it (its person). */
    private static ObjectNode plain(final Element element, final String type) {
        final ObjectNode node = Store.JSON.createObjectNode().put("@type", type);
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e) {
                if (!(e.getFirstChild() instanceof Element)) {
                    node.put(e.getLocalName() != null ? e.getLocalName() : e.getNodeName(), e.getTextContent());
                } else if (Store.child(e, "id") != null && "person".equals(e.getNodeName())) {
                    node.set("person", plain(e, "Person"));
                }
            }
        }
        return node;
    }

    /** A user's new password, and its one-time flag. */
    private StubServer.Reply password(final String userId, final String password, final boolean oneTime) throws IOException {
        final Store.Doc user = userId == null ? null : store.get(userPath(userId));
        if (user == null || password == null) {
            return StubServer.Reply.error(400, "not_found", "No user " + userId);
        }
        if (user.isXml()) {
            final Element flag = Store.child(user.xml.getDocumentElement(), "oneTimePassword");
            if (flag != null) {
                flag.setTextContent(String.valueOf(oneTime));
            }
        } else {
            ((ObjectNode) user.json).put("oneTimePassword", oneTime);
        }
        store.put(userPath(userId), user, Long.valueOf(userId));
        signIn.password(Long.parseLong(userId), password);
        return StubServer.Reply.of(user);
    }

    /** The plain values of a posted document (an XML one's child elements, a JSON one's fields). */
    private static Map<String, String> fields(final Store.Doc doc) {
        final Map<String, String> values = new LinkedHashMap<>();
        if (doc.isXml()) {
            final List<Element> elements = new ArrayList<>();
            for (Node n = doc.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element e) {
                    elements.add(e);
                }
            }
            elements.forEach(e -> values.putIfAbsent(e.getLocalName() != null ? e.getLocalName() : e.getNodeName(),
                    e.getFirstChild() instanceof Element ? null : e.getTextContent()));
            elements.stream().filter(e -> e.getFirstChild() instanceof Element).forEach(e -> {
                for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element c && !(c.getFirstChild() instanceof Element)) {
                        values.putIfAbsent(c.getLocalName() != null ? c.getLocalName() : c.getNodeName(), c.getTextContent());
                    }
                }
            });
        } else {
            doc.json.fields().forEachRemaining(f -> values.put(f.getKey(), f.getValue().isValueNode() ? f.getValue().asText() : null));
            doc.json.fields().forEachRemaining(f -> f.getValue().fields().forEachRemaining(
                    c -> values.putIfAbsent(c.getKey(), c.getValue().isValueNode() ? c.getValue().asText() : null)));
        }
        values.values().removeIf(v -> v == null);
        return values;
    }
}
