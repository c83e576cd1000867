// Stand-in for the EMR server, its sign-in (OAuth token) and MFA services: a small HTTP server on localhost for development and tests.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Start: {@code java be.seldetor.emr.stubserver.StubServer [port] [dataFolder] [usersFile]} (or the system
 * properties stubserver.port, stubserver.data and stubserver.users); port 8099, folder ./stubserver-data and
 * the users file shipped in stubs/src/main/resources by default. The client's rest.endpoint.* paths come from
 * its application.properties on the classpath (see Routes), its mfa.endpoint.* paths by the MFA sign-in (see Mfa);
 * other paths are served as plain paths of the store; a POST with a form carrying grant_type is the token grant.
 */
public class StubServer {

    private static final Logger LOG = Logger.getLogger(StubServer.class.getName());

    private final Store store;
    private final SignIn signIn;
    private final Routes routes;
    private final MedicationLookup medicationLookup;
    private final Tasks tasks;
    private final Agendas agendas;
    private final Administration administration;
    private final PatientRecords patientRecords;
    private final AddressBook addressBook;
    private final ContactPersons contactPersons;
    private final PhysioRecords physioRecords;
    private HttpServer server;

    public StubServer(final Store store, final SignIn signIn, final Routes routes) {
        this.store = store;
        this.signIn = signIn;
        this.routes = routes;
        this.medicationLookup = new MedicationLookup(routes, store);
        this.tasks = new Tasks(store, signIn);
        this.agendas = new Agendas(store, routes);
        this.administration = new Administration(store, routes, signIn);
        this.patientRecords = new PatientRecords(store, routes, signIn);
        this.addressBook = new AddressBook(store);
        this.contactPersons = new ContactPersons(store, routes);
        this.physioRecords = new PhysioRecords(store);
    }

    public static void main(final String[] args) throws IOException {
        final int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "8099"));
        final Path data = Path.of(args.length > 1 ? args[1] : System.getProperty("stubserver.data", "stubserver-data"));
        final String users = args.length > 2 ? args[2] : System.getProperty("stubserver.users");
        final Properties settings = new Properties();
        try (InputStream in = StubServer.class.getResourceAsStream("/application.properties")) {
            if (in != null) {
                settings.load(in);
            }
        }
        final StubServer stubServer = create(data, users, settings);
        stubServer.start(port);
        LOG.info("Server stand-in listening on http://localhost:" + port + "/emr, data in " + data.toAbsolutePath());
    }

    /** Builds the server on a data folder and a users file (null: the example file beside this class). */
    public static StubServer create(final Path data, final String usersFile, final Properties settings) throws IOException {
        final Store store = new Store(data);
        final Routes routes = new Routes(settings);
        return new StubServer(store, new SignIn(store, routes, usersFile), routes);
    }

    public void start(final int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(final HttpExchange exchange) throws IOException {
        try (exchange) {
            final String requested = exchange.getRequestURI().getPath();
            // a vaccination's create and update (".../v2") are the item's, answered with the vaccine stock they leave
            final boolean v2 = requested.endsWith("/v2") && routes.match(requested.substring(0, requested.length() - 3)) != null;
            final String path = v2 ? requested.substring(0, requested.length() - 3) : requested;
            final Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            final String sent = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readBody(exchange);
            // a JSON entity of the client's DTOs is taken as their XML, from which the stand-in keeps and answers
            final byte[] asXml = sent.contains("json") && path.startsWith(routes.backendPath()) ? ClientJson.xml(body) : null;
            final String contentType = asXml != null ? "application/xml" : sent;
            body = asXml != null ? asXml : body;
            final Reply reply;
            if ("POST".equals(exchange.getRequestMethod()) && contentType.startsWith("application/x-www-form-urlencoded")
                    && parseForm(new String(body, StandardCharsets.UTF_8)).containsKey("grant_type")) {
                reply = signIn.token(parseForm(new String(body, StandardCharsets.UTF_8)), baseUrl(exchange));
            } else {
                body = unwrapped(exchange.getRequestMethod(), routes.match(path), body, contentType.contains("xml"));
                body = patientRecords.linked(exchange.getRequestMethod(), path, body, contentType, exchange.getRequestHeaders().getFirst("Authorization"));
                final Reply mfa = signIn.mfa.serve(exchange.getRequestMethod(), path, query, body, exchange.getRequestHeaders().getFirst("Authorization"));
                final Reply lookup = mfa == null && "GET".equals(exchange.getRequestMethod())
                        ? medicationLookup.answer(routes.match(path), exchange.getRequestURI().getRawQuery()) : null;
                final Reply administered = mfa == null && lookup == null ? administration.answer(exchange.getRequestMethod(), path, routes.match(path),
                        query, body, contentType, exchange.getRequestHeaders().getFirst("Authorization")) : null;
                final Reply task = mfa == null && lookup == null && administered == null
                        ? tasks.answer(routes.match(path), path, exchange.getRequestMethod(), body, contentType.contains("xml"),
                        exchange.getRequestHeaders().getFirst("Authorization")) : null;
                final Reply recorded = mfa == null && lookup == null && administered == null && task == null
                        ? patientRecords.answer(exchange.getRequestMethod(), path, query, body) : null;
                final Reply agenda = mfa == null && lookup == null && administered == null && task == null && recorded == null
                        ? agendas.answer(routes.match(path), path, query, body, contentType.contains("xml")) : null;
                reply = mfa != null ? mfa : lookup != null ? lookup : administered != null ? administered : task != null ? task : recorded != null ? recorded
                        : agenda != null ? agenda : serve(exchange.getRequestMethod(), path, query, body, contentType);
            }
            send(exchange, v2 ? MedicationLookup.vaccinationData(reply) : reply);
        } catch (RuntimeException | IOException e) {
            LOG.log(Level.WARNING, "Request failed: " + exchange.getRequestURI(), e);
            send(exchange, Reply.error(500, "server_error", e.toString()));
        }
    }

    /** A client call on one of its rest.endpoint.* routes, else on the plain path. */
    Reply serve(final String method, final String path, final Map<String, String> query, final byte[] body,
                final String contentType) throws IOException {
        final Routes.Match match = routes.match(path);
        Reply booked = addressBook.answer(method, match, body, contentType.contains("xml"));
        booked = booked != null ? booked : contactPersons.answer(method, match, query, body, contentType.contains("xml"));
        booked = booked != null ? booked : physioRecords.answer(method, match, body);
        booked = booked != null ? booked : new Documents(store, routes).answer(method, path, query, body, contentType);
        if (booked != null) {
            return booked;
        }
        if (match == null) {
            return servePath(method, path.replaceAll("/+", "/").replaceAll("(.)/$", "$1"), query, body, contentType);
        }
        final boolean xml = contentType.contains("xml");
        final String collection = match.collection();
        final String item = match.id() != null ? collection + "/" + match.id() : collection;
        if ("GET".equals(method) && match.route().key().matches(".*\\.quicksearch(all)?$")) {
            return quickSearch(match.route().family().replaceAll("\\.quicksearch(all)?$", ""), query);
        }
        final Store.Doc posted = "POST".equals(method) && body.length > 0 ? Store.parse(new String(body, StandardCharsets.UTF_8), xml) : null;
        // a JSON request names no type, where XML names its root element: a search is named after its key
        // ("patient.find": SearchPatientRequest, "user.message.search": MessageSearchRequest); another that is no entity
        // (it has no localId) is a Request
        final Matcher search = Pattern.compile(".*\\.(\\w)(\\w*)\\.(find|search)$").matcher(match.route().key());
        if (posted != null && posted.json instanceof ObjectNode request && !request.has("@type") && !request.has("localId")) {
            final String name = search.matches() ? search.group(1).toUpperCase(java.util.Locale.ROOT) + search.group(2) : "";
            request.put("@type", !search.matches() ? "Request" : "find".equals(search.group(3)) ? "Search" + name + "Request" : name + "SearchRequest");
        }
        // a patient's current parameter entries, oldest first: the newest for each result code of its entry, all or the
        // newest of one result code (the last value of the path; its history leaves out the ids the client holds)
        final Matcher entries = Pattern.compile("rest\\.endpoint\\.(?:patient\\.parametergroupentries|parameterhistory)\\.(mostRecentGroupedByResultCode|resultCode|resultcode(?:\\.daterange)?|mostRecentResultCode)")
                .matcher(match.route().key());
        if (entries.matches()) {
            final boolean grouped = "mostRecentGroupedByResultCode".equals(entries.group(1));
            final String patient = grouped ? match.id() : collection.substring(collection.lastIndexOf('/') + 1);
            final Map<String, Store.Doc> newest = new LinkedHashMap<>();
            final List<Store.Doc> ofCode = new ArrayList<>();
            final Set<String> skipped = posted == null ? Set.of() : Tasks.skipIds(new String(body, StandardCharsets.UTF_8));
            docs(store.children("/store/patient.parametergroupentrie/" + patient, d -> d.isXml() && (d.field("outdaterID") == null || d.field("outdaterID").isBlank())))
                    .stream().sorted(java.util.Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("actionDate")))).forEach(d -> {
                        final Element entry = Store.child(d.xml.getDocumentElement(), "entry");
                        final String code = entry == null || Store.child(entry, "code") == null ? "" : Store.child(entry, "code").getTextContent();
                        newest.put(code, d);
                        if (code.equals(match.id()) && !skipped.contains(d.field("id"))) {
                            ofCode.add(d);
                        }
                    });
            return grouped ? listReply(new ArrayList<>(newest.values())) : !"mostRecentResultCode".equals(entries.group(1)) ? listReply(ofCode)
                    : ofCode.isEmpty() ? Reply.error(404, "not_found", path) : Reply.of(ofCode.get(ofCode.size() - 1));
        }
        // the patient's lab result entries for each asked parameter set: those of a result code that the set holds in the
        // lookup database the client ships (database.lookup.directory)
        if ("rest.endpoint.patient.labresultentry.parametersets".equals(match.route().key()) && posted != null) {
            final ObjectNode bySet = Store.JSON.createObjectNode();
            final String lookup = routes.setting("database.lookup.directory", "lookup/lookup");
            try (java.sql.Connection db = java.sql.DriverManager.getConnection("jdbc:h2:" + (lookup.startsWith("/") ? "" : System.getProperty("user.dir") + "/")
                    + lookup + ";ACCESS_MODE_DATA=r;NON_KEYWORDS=USER,VALUE", "sa", "");
                 java.sql.PreparedStatement codes = db.prepareStatement("select parametercode_fk from BUILT_IN_PARAMETER_CODE_SET_LINK where parameterset_fk = ?")) {
                final List<String> sets = new ArrayList<>();
                if (posted.isXml()) {
                    for (Node n = posted.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                        if ("parameterSetIds".equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName())) {
                            sets.add(n.getTextContent().trim());
                        }
                    }
                } else {
                    posted.json.path("parameterSetIds").forEach(id -> sets.add(id.asText()));
                }
                for (String set : sets) {
                    final Set<String> ofSet = new HashSet<>();
                    codes.setLong(1, Long.parseLong(set));
                    try (java.sql.ResultSet rows = codes.executeQuery()) {
                        while (rows.next()) {
                            ofSet.add(rows.getString(1));
                        }
                    }
                    final ArrayNode found = bySet.putArray(set);
                    docs(store.children("/store/patient.labresultentry/" + match.id(), d -> !d.isXml()
                            && ofSet.contains(d.json.path("resultEntry").path("code").asText()))).forEach(d -> found.add(d.json));
                }
            } catch (java.sql.SQLException e) {
                throw new IOException(e);
            }
            // a map, which the client reads as JSON only
            return Reply.jsonOnly(bySet);
        }
        // the document overview ("patient.document.overview"): the patient's letters and sick leaves, newest first, of the asked type
        // (ANY: any), with the search text in a field; the status INCOMING or OUTGOING is the letter's direction,
        // another one but ANY its review state; the ids the client holds (its paged request's skip ids) are left out
        if ("rest.endpoint.patient.document.overview".equals(match.route().key())) {
            final String status = query.getOrDefault("status", "ANY");
            final String text = query.getOrDefault("searchText", "").toLowerCase(java.util.Locale.ROOT);
            final Set<String> skipped = Tasks.skipIds(new String(body, StandardCharsets.UTF_8));
            final List<Store.Doc> letters = new ArrayList<>();
            for (String family : List.of("letter", "sickleave")) {
                letters.addAll(docs(store.children("/store/patient." + family + "/" + match.id(), d ->
                    ("ANY".equals(query.getOrDefault("type", "ANY")) || query.get("type").equals(d.field("type")))
                    && ("ANY".equals(status) || "INCOMING".equals(status) && "IN".equals(d.field("direction"))
                        || "OUTGOING".equals(status) && "OUT".equals(d.field("direction")) || status.equals(d.field("reviewState")))
                    && flat(d).toString().toLowerCase(java.util.Locale.ROOT).contains(text) && !skipped.contains(d.field("id")))));
            }
            letters.sort(java.util.Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("actionDate"))).reversed());
            return listReply(letters);
        }
        if (posted != null && match.route().key().endsWith(".find") && typeOf(posted).startsWith("Search")) {
            return find(match.route().family().replaceAll("\\.find$", ""), posted);
        }
        final Matcher toasts = Pattern.compile("^rest\\.endpoint\\.(.+)\\.(create|find|process)Toasts$").matcher(match.route().key());
        if (toasts.matches()) {
            return toasts("/store/" + toasts.group(1) + ".toast", toasts.group(2), posted);
        }
        if (posted != null && match.route().key().endsWith(".prefill")) {
            return MedicationLookup.prefilled(MedicationLookup.prefill(posted));
        }
        if (posted != null && match.route().key().equals("rest.endpoint.patient.medication.findLatest")) {
            return Reply.list(medicationLookup.latest(item.replaceFirst("/patient\\.medication\\.[^/]+/", "/patient.medication/"),
                    query.get("status"), new String(body, StandardCharsets.UTF_8)));
        }
        if (posted != null && match.route().key().equals("rest.endpoint.patient.prescription.allPaginated")) {
            return Reply.list(medicationLookup.current(item.replaceFirst("/patient\\.prescription\\.[^/]+/", "/patient.prescription/"),
                    new String(body, StandardCharsets.UTF_8)));
        }
        if (body.length > 0 && match.route().key().equals("rest.endpoint.patient.medication.findByTreatmentGroups")) {
            return Reply.list(medicationLookup.inGroups(item.replaceFirst("/patient\\.medication\\.[^/]+/", "/patient.medication/"),
                    new String(body, StandardCharsets.UTF_8)));
        }
        if (posted != null && match.route().key().endsWith(".monitor")) {
            // medication monitoring (an outside interaction and contra-indication service, stood in plainly): nothing to report
            final ObjectNode monitoring = Store.JSON.createObjectNode().put("@type", "MedicationMonitoringResponse");
            monitoring.putArray("medicationMonitoringResponseEntries");
            return Reply.jsonOnly(monitoring);
        }
        if (posted != null && match.route().key().endsWith("applicationSession")) {
            return session(match.route().family(), posted);
        }
        if ("GET".equals(method) && "rest.endpoint.user.message.receiverFilters".equals(match.route().key())) {
            return receiverFilters(path.substring(path.lastIndexOf('/') + 1));
        }
        if (posted != null && "rest.endpoint.user.message.updateReadStatus".equals(match.route().key())) {
            return updateReadStatus("/store/user.message/" + match.id(), posted);
        }
        final Matcher sendLetter = Pattern.compile("^rest\\.endpoint\\.communication\\.send(AndPrint)?Letter$").matcher(match.route().key());
        if ("POST".equals(method) && sendLetter.matches()) {
            return sendLetter(collection.substring(collection.lastIndexOf('/') + 1), match.id(), sendLetter.group(1) != null);
        }
        // a posted *SearchRequest on a ".search" key ("user.message.search") lists the items of the family's
        // collection whose fields equal the request's plain values (a message's direction and status; ANY: any value)
        if (posted != null && match.route().key().endsWith(".search") && typeOf(posted).endsWith("SearchRequest")) {
            final Map<String, String> values = new LinkedHashMap<>();
            (posted.isXml() ? plainFields(posted.xml.getDocumentElement(), new LinkedHashMap<>(), new LinkedHashMap<>()) : posted.json)
                    .fields().forEachRemaining(f -> {
                        if (f.getValue().isValueNode() && !f.getKey().startsWith("@") && !"ANY".equals(f.getValue().asText())) {
                            values.put(f.getKey(), f.getValue().asText());
                        }
                    });
            final Set<String> skipped = skippedIds(posted);
            return listReply(docs(store.children("/store/" + match.route().family().replaceAll("\\.search$", ""),
                    d -> matches(d, values) && !skipped.contains(d.field("id")))));
        }
        if (posted != null && "rest.endpoint.patient.merge".equals(match.route().key())) {
            return merge(posted, match.id());
        }
        // each logged access to a patient record is kept, in the order of the accesses
        if (posted != null && match.route().key().endsWith(".logaccess")) {
            return Reply.of(store.put(collection + "/" + store.newId(), posted, null));
        }
        // a posted *Request that is no entity (an alert or paging request, ...) asks, it creates nothing: the
        // items stored at its path answer it
        if (posted != null && typeOf(posted).endsWith("Request") && posted.field("localId") == null) {
            return listReply(docs(store.children(item, d -> true)));
        }
        if ("GET".equals(method) && store.get(item) == null && match.route().role() != Routes.Role.RECORD) {
            final Reply computed = computed(match.route().key().replaceAll("^rest\\.endpoint\\.", ""), collection, item, query);
            if (computed != null) {
                return computed;
            }
        }
        switch (match.route().role()) {
            case COLLECTION:
                return "POST".equals(method) ? servePath(method, collection, query, body, contentType)
                        : Reply.of(index(collection, query));
            case LIST:
                if ("GET".equals(method)) {
                    return Reply.list(docs(store.children(collection, d -> matches(d, query))));
                }
                final List<Store.Doc> written = new ArrayList<>();
                for (Store.Doc doc : Store.parseList(new String(body, StandardCharsets.UTF_8), xml)) {
                    final String id = doc.field("id");
                    final long newId = id != null && Store.isId(id) ? Long.parseLong(id) : store.newId();
                    written.add(store.put(collection + "/" + newId, doc, newId));
                }
                return Reply.list(written);
            case FIND_BY_IDS:
                return Reply.list(findByIds(collection, body));
            case RECORD:
                return "GET".equals(method) ? record(match) : Reply.error(405, "method_not_allowed", method);
            case NESTED_INDEX:
                return Reply.of(index(item, query));
            case ITEM:
                // nothing stored yet: 204 (the client reads a 404 as an unreachable server); the
                // eHealth actor id is read as an optional JSON value, so its absence is a JSON null, and so is an
                // external service's sync record that was never made ("external.sync.find...")
                final Store.Doc nested = "GET".equals(method) && store.get(item) == null && !match.route().family().contains(".")
                        ? nested(match.route().family(), match.id()) : null;
                if (nested != null) {
                    return Reply.of(nested);
                }
                if ("GET".equals(method) && store.get(item) == null && "rest.endpoint.securityExclusions".equals(match.route().key())) {
                    // a patient's exclusions are put as one list: none put yet is an empty one
                    return listReply(List.of());
                }
                if ("GET".equals(method) && store.get(item) == null) {
                    return "rest.endpoint.credential".equals(match.route().key()) || match.route().key().startsWith("rest.endpoint.external.sync.")
                            ? Reply.of(Store.JSON.nullNode()) : new Reply(204, null, null);
                }
                return servePath("POST".equals(method) ? "PUT" : method, item, query, body, contentType);
            default:
                if ("GET".equals(method) && store.get(item) == null) {
                    return new Reply(204, null, null);
                }
                return servePath("POST".equals(method) ? "PUT" : method, item, query, body, contentType);
        }
    }

    /**
     * The answers the server computes for a key with nothing stored at its path: a count ("tasks.count",
     * "user.message.unreadCount") counts the stored items of the collections of the same prefix that match
     * the query; "x.has.y" tells whether the collections of prefix x hold any item; a key of a plural
     * collection ("substitutions.accessedby", "careProviderLicenses.user") or that names several items
     * ("patient.allWithActivePrescription", "mycarenetGMD.gmrs.findAllRegistrationResponses", "patient.note.dashboard")
     * lists the items stored under it; the
     * practice's users of a type ("user.find.type") or who work with the user ("user.find.coworkers") are the
     * stored users that match the query.
     */
    private Reply computed(final String key, final String collection, final String item, final Map<String, String> query) throws IOException {
        final Matcher count = Pattern.compile("^(.+?)\\.(?:count\\b.*|[^.]*Count)$").matcher(key);
        final Matcher has = Pattern.compile("^(.+?)\\.has\\..*$").matcher(key);
        final Matcher matched = count.matches() ? count : has.matches() ? has : null;
        final Matcher indexed = Pattern.compile("^patient\\.(\\w+)\\..*index$").matcher(key);
        if (indexed.matches() && Store.isId(String.valueOf(item.substring(item.lastIndexOf('/') + 1)))) {
            return indexed(indexed.group(1), collection, Integer.parseInt(item.substring(item.lastIndexOf('/') + 1)));
        }
        if (key.endsWith(".proposals.overview")) {
            // the stored prescription proposals made in the practice (internal=true) or outside it, one entry per
            // patient, sender and kind of proposal
            final Map<String, ObjectNode> entries = new LinkedHashMap<>();
            final String internal = query.getOrDefault("internal", "false");
            for (Store.Doc proposal : store.all(path -> path.startsWith("/store/" + key.replaceAll("s\\.overview$", "") + "/"), d -> !d.isXml())) {
                if (internal.equals(String.valueOf("true".equals(proposal.field("internal"))))) {
                    final ObjectNode entry = Store.JSON.createObjectNode();
                    for (String field : new String[] {"patientId", "patientFirstName", "patientLastName", "patientInss", "senderLabel",
                            "senderType", "receiverLabel", "receiverTrigram", "proposalType"}) {
                        entry.set(field, proposal.json.get(field));
                    }
                    entry.put("internal", Boolean.parseBoolean(internal));
                    entries.putIfAbsent(entry.toString(), entry);
                }
            }
            return Reply.jsonOnly(Store.JSON.createArrayNode().addAll(entries.values()));
        }
        if (key.endsWith(".proposals.count")) {
            // the prescription proposals stored for the user, counted apart as made in the practice (internal) or outside it
            final List<Store.Doc> proposals = store.all(path -> path.startsWith("/store/" + key.replaceAll("s\\.count$", "") + "/"), d -> true);
            final long internal = proposals.stream().filter(d -> "true".equals(d.field("internal"))).count();
            return Reply.jsonOnly(Store.JSON.createObjectNode().put("internalCount", internal).put("externalCount", proposals.size() - internal));
        }
        if (key.endsWith(".hasAccess")) {
            // access to an item unless an exclusion of it is stored ("securityExclusions.hasAccess/{userId}/{patientId}")
            final String excluded = item.replace("/store/" + key, "/store/" + key.replaceAll("s?\\.hasAccess$", ""));
            return Reply.of(Store.JSON.getNodeFactory().booleanNode(store.get(excluded) == null && !store.hasChildren(excluded)));
        }
        if ("patient.lastAccessed".equals(key)) {
            // the patients of the logged accesses, the last accessed first, each once, as they are stored now
            final ArrayNode patients = Store.JSON.createArrayNode();
            final Set<String> seen = new HashSet<>();
            final List<Map.Entry<String, Store.Doc>> accesses = store.children(routes.itemPath("rest.endpoint.auditlog.logaccess", "/auditlog/logaccess"), d -> true);
            for (int i = accesses.size() - 1; i >= 0; i--) {
                final String id = accesses.get(i).getValue().field("id");
                final Store.Doc patient = store.get(routes.itemPath("rest.endpoint.patient", "/patient/{id}", id));
                if (patient != null && seen.add(id)) {
                    patients.add(flat(patient).put("@type", "SearchPatientResponseItem"));
                }
            }
            final ObjectNode response = Store.JSON.createObjectNode().put("@type", "SearchPatientResponse");
            response.put("maxSearchResults", routes.setting("database.maxSearchResults.patient", String.valueOf(patients.size())));
            response.set("patients", patients);
            return Reply.of(response);
        }
        if (key.matches("user\\.find\\.(type|coworkers)")) {
            final String user = routes.itemPath("rest.endpoint.user", "/user/{id}", 0);
            return listReply(docs(store.children(user.substring(0, user.lastIndexOf('/')), d -> matches(d, query))));
        }
                if ("onBehalfOfConfiguration".equals(key)) {
            // a configuration the client reads whole: with nothing stored, one that sets nothing
            return Reply.jsonOnly(Store.JSON.createObjectNode());
        }
        if (key.endsWith(".metadata")) {
            // the tags that the stored items of the family carry ("query.metadata": the statistics queries' type and domain tags)
            final ObjectNode metadata = Store.JSON.createObjectNode();
            for (String tags : new String[] {"typeTags", "domainTags"}) {
                final Set<String> found = new java.util.TreeSet<>();
                store.all(path -> path.startsWith("/store/" + key.replaceAll("\\.metadata$", "") + "/"), d -> !d.isXml())
                        .forEach(d -> d.json.path(tags).forEach(tag -> found.add(tag.asText())));
                final ArrayNode list = metadata.putArray(tags);
                found.forEach(tag -> list.addObject().put("tag", tag).put("description", tag));
            }
            return Reply.jsonOnly(metadata);
        }
        if (matched != null) {
            final String prefix = "/store/" + matched.group(1);
            // the message counts count the unread incoming ones, the incoming and the sent ones in error
            final Map<String, String> filter = new LinkedHashMap<>(query);
            switch (key) {
                case "user.message.unreadCount" -> filter.put("readStatus", "UNREAD");
                case "user.message.errorCount" -> filter.putAll(Map.of("status", "ERROR", "direction", "IN"));
                case "user.message.sentFailedCount" -> filter.putAll(Map.of("status", "ERROR", "direction", "OUT"));
                default -> { }
            }
            final long found = store.all(path -> path.startsWith(prefix) && !path.startsWith(prefix + "s"), d -> matches(d, filter)).size();
            return Reply.of(matched == count ? Store.JSON.getNodeFactory().numberNode(found) : Store.JSON.getNodeFactory().booleanNode(found > 0));
        }
        if (key.split("\\.")[0].endsWith("s") && key.contains(".") || key.matches("(.*\\.)?((findA|a)ll[A-Z]\\w*|\\w*(dashboard|GroupedBy|similar|panel)\\w*)$")) {
            return listReply(docs(store.children(item, d -> matches(d, query))));
        }
        return null;
    }

    /**
     * The n-th most recent item of a patient's collection ("patient.contact.overview.contactindex/{userId}/{patientId}/{index}"
     * reads "/store/patient.contact/{patientId}"), in an "IndexedContactSearchResponse" that names it "contact".
     */
    private Reply indexed(final String entity, final String collection, final int index) throws IOException {
        final String type = "Indexed" + Character.toUpperCase(entity.charAt(0)) + entity.substring(1) + "SearchResponse";
        final List<Map.Entry<String, Store.Doc>> items = store.children("/store/patient." + entity + collection.substring(collection.lastIndexOf('/')), d -> true);
        if (index >= items.size()) {
            return Reply.of(Store.JSON.createObjectNode().put("@type", type));
        }
        final Store.Doc doc = items.get(items.size() - 1 - index).getValue();
        if (!doc.isXml()) {
            final ObjectNode response = Store.JSON.createObjectNode().put("@type", type);
            response.set(entity, doc.json);
            return Reply.of(response);
        }
        return Reply.of(Store.parse("<" + type + ">" + doc.text().replaceFirst("^<[^>/\\s]+", "<" + entity)
                .replaceFirst("</[^>]+>$", "</" + entity + ">") + "</" + type + ">", true));
    }

    /**
     * The user's toasts ("user.push.notifications.createToasts", "findToasts", "processToasts"): each created
     * toast is stored under its own id, found in a ToastResponse until it is processed, which removes it.
     */
    private Reply toasts(final String collection, final String action, final Store.Doc request) throws IOException {
        if ("find".equals(action)) {
            final ObjectNode response = Store.JSON.createObjectNode();
            response.set("toasts", Store.jsonList(docs(store.children(collection, d -> !d.isXml()))));
            return Reply.jsonOnly(response);
        }
        for (JsonNode value : request == null || request.isXml() ? Store.JSON.createArrayNode() : request.json.path("create".equals(action) ? "toasts" : "ids")) {
            if ("create".equals(action)) {
                final long id = store.newId();
                store.put(collection + "/" + id, new Store.Doc(value.deepCopy(), null), id);
            } else if (Store.isId(value.asText())) {
                store.delete(collection + "/" + value.asText());
            }
        }
        return new Reply(204, null, null);
    }

    /**
     * A sign-in to the tarification service (a billing service, stood in plainly): the request is kept with a new
     * session key, valid for an hour, on the service's base URL from the client's settings (tarifplus.base.url).
     */
    private Reply session(final String family, final Store.Doc request) throws IOException {
        final long id = store.newId();
        final ObjectNode key = Store.JSON.createObjectNode().put("@type", "TarifPlusApplicationSessionKey")
                .put("sessionKey", java.util.UUID.randomUUID().toString())
                .put("baseUrl", routes.setting("tarifplus.base.url", ""))
                .put("expiryDate", java.time.Instant.now().plusSeconds(3600).toString())
                .put("practice", request.field("tenantId"));
        return Reply.of(store.put("/store/" + family + "/" + id, new Store.Doc(key, null), id));
    }

    /**
     * A merge ("patient.merge/{userId}/{sourcePatientId}"): the request's destination patient replaces the stored one, the
     * items of the source patient's collections move to the destination, but for its addresses (the client writes the
     * merged ones next), and the source patient is removed with them.
     */
    private Reply merge(final Store.Doc request, final String sourceId) throws IOException {
        final Store.Doc destination;
        if (request.isXml()) {
            final Element patient = Store.child(request.xml.getDocumentElement(), "destinationPatient");
            destination = Store.parse(Store.xmlText(patient).replaceFirst("^<destinationPatient", "<Patient")
                    .replaceFirst("</destinationPatient>$", "</Patient>"), true);
        } else {
            destination = new Store.Doc(((ObjectNode) request.json.get("destinationPatient").deepCopy()).put("@type", "Patient"), null);
        }
        final String destinationId = destination.field("id");
        final String source = routes.itemPath("rest.endpoint.patient", "/patient/{id}", sourceId);
        if (destinationId == null || store.get(source) == null || destinationId.equals(sourceId)) {
            return Reply.error(400, "merge_refused", "No other stored patient " + sourceId + " to merge into " + destinationId);
        }
        final String addresses = routes.itemPath("rest.endpoint.patient.address.index", "/patient/address/index/{patientId}", sourceId);
        final Pattern ofSource = Pattern.compile("(/store/patient\\.[^/]+/)" + sourceId + "(/.*)");
        // the deepest paths first, as deleting a moved item deletes what is stored below it
        final List<String> moved = store.paths(path -> ofSource.matcher(path).matches() && !path.startsWith(addresses + "/"));
        for (int i = moved.size() - 1; i >= 0; i--) {
            final String path = moved.get(i);
            final String last = path.substring(path.lastIndexOf('/') + 1);
            store.put(ofSource.matcher(path).replaceFirst("$1" + destinationId + "$2"), store.get(path), Store.isId(last) ? Long.valueOf(last) : null);
            store.delete(path);
        }
        store.delete(addresses);
        store.delete(source);
        return Reply.of(store.put(routes.itemPath("rest.endpoint.patient", "/patient/{id}", destinationId), destination, Long.valueOf(destinationId)));
    }

    /** An entity kept inside another item ("person/15", the person of a patient), as a document of its own type. */
    private Store.Doc nested(final String family, final String id) throws IOException {
        final String type = Character.toUpperCase(family.charAt(0)) + family.substring(1);
        for (Store.Doc doc : store.all(path -> true, d -> true)) {
            if (doc.isXml()) {
                final org.w3c.dom.NodeList found = doc.xml.getElementsByTagNameNS("*", family);
                for (int i = 0; i < found.getLength(); i++) {
                    final Element idElement = Store.child((Element) found.item(i), "id");
                    if (idElement != null && idElement.getTextContent().equals(id)) {
                        return Store.parse(Store.xmlText(found.item(i)).replaceFirst("^<" + family, "<" + type)
                                .replaceFirst("</" + family + ">$", "</" + type + ">"), true);
                    }
                }
            } else {
                for (JsonNode node : doc.json.findValues(family)) {
                    if (node.isObject() && id.equals(node.path("id").asText())) {
                        return new Store.Doc(((ObjectNode) node.deepCopy()).put("@type", type), null);
                    }
                }
            }
        }
        return null;
    }

    /**
     * The ids a paged request has already received (its paginatedRequest's skipIdList, or skipIdBytes: gzipped
     * deltas, each one less than the step from the id before, starting at -1), which the next page leaves out.
     */
    private static Set<String> skippedIds(final Store.Doc request) throws IOException {
        final Set<String> ids = new HashSet<>();
        String bytes = null;
        if (request.isXml()) {
            final Element paging = Store.child(request.xml.getDocumentElement(), "paginatedRequest");
            for (Node n = paging == null ? null : paging.getFirstChild(); n != null; n = n.getNextSibling()) {
                if ("skipIdList".equals(n.getNodeName())) {
                    ids.add(n.getTextContent().trim());
                } else if ("skipIdBytes".equals(n.getNodeName())) {
                    bytes = n.getTextContent().trim();
                }
            }
        } else {
            request.json.path("paginatedRequest").path("skipIdList").forEach(id -> ids.add(id.asText()));
            bytes = request.json.path("paginatedRequest").path("skipIdBytes").asText(null);
        }
        if (bytes != null && !bytes.isEmpty()) {
            try (java.io.DataInputStream in = new java.io.DataInputStream(new GZIPInputStream(new java.io.ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(bytes))))) {
                long id = -1;
                while (true) {
                    id += in.readLong() + 1;
                    ids.add(String.valueOf(id));
                }
            } catch (java.io.EOFException end) {
                // all deltas read
            }
        }
        return ids;
    }

    /** A message read or unread ("user.message.updateReadStatus/{userId}/{messageId}"): the message with the posted status. */
    private Reply updateReadStatus(final String path, final Store.Doc status) throws IOException {
        final Store.Doc message = store.get(path);
        if (message == null) {
            return Reply.error(400, "not_found", "No message at " + path);
        }
        final String value = status.isXml() ? status.xml.getDocumentElement().getTextContent().trim() : status.json.asText();
        if (message.isXml()) {
            Element readStatus = Store.child(message.xml.getDocumentElement(), "readStatus");
            if (readStatus == null) {
                readStatus = (Element) message.xml.getDocumentElement().appendChild(message.xml.createElement("readStatus"));
            }
            readStatus.setTextContent(value);
        } else {
            ((ObjectNode) message.json).put("readStatus", value);
        }
        return Reply.of(store.put(path, message, Store.idOf(path)));
    }

    /**
     * The receivers the inbox can be filtered on ("user.message.receiverFilters/{userId}"): the entry that stands
     * for all of them, then the acting user, all selected.
     */
    private Reply receiverFilters(final String userId) {
        final ArrayNode filters = Store.JSON.createArrayNode();
        filters.addObject().put("name", "All").put("selected", true).put("selectAll", true);
        final Store.Doc user = store.get("/store/user/" + userId);
        if (user != null) {
            final ObjectNode fields = flat(user);
            final String name = (fields.path("firstName").asText("") + " " + fields.path("lastName").asText("")).trim();
            filters.addObject().put("id", Long.parseLong(userId)).put("name", name.isEmpty() ? user.field("username") : name)
                    .put("selected", true).put("selectAll", false);
        }
        return Reply.jsonOnly(filters);
    }

    /**
     * Sending a patient's letter ("communication.sendLetter/{userId}/{patientId}/{letterId}", also with printing):
     * the server sends it to the letter's receivers and keeps it as a sent message of the user, which the sent box
     * lists; it refuses no consent and renders no PDF. A letter that is not stored is a 400.
     */
    private Reply sendLetter(final String patientId, final String letterId, final boolean print) throws IOException {
        final Store.Doc letter = store.get("/store/patient.letter/" + patientId + "/" + letterId);
        if (letter == null) {
            return Reply.error(400, "not_found", "No letter " + letterId);
        }
        final ObjectNode message = Store.JSON.createObjectNode().put("@type", "Message").put("localId", 0).put("version", 0)
                .put("direction", "OUT").put("type", "NORMAL_LETTER").put("status", "FINAL").put("readStatus", "READ")
                .put("subject", letter.field("freeTextContent")).put("insertDate", Store.now()).put("actionDate", Store.now())
                .put("actionDateMask", "DDMMYYYYHHMM").put("letterID", Long.parseLong(letterId)).put("letterPatientID", Long.parseLong(patientId));
        final Store.Doc patient = store.get("/store/patient/" + patientId);
        if (patient != null) {
            final ObjectNode person = flat(patient);
            final ObjectNode messagePatient = message.putObject("patient").put("localId", 0);
            for (String field : new String[] {"firstName", "lastName", "inss", "birthDate", "gender"}) {
                if (person.hasNonNull(field)) {
                    messagePatient.set(field, person.get(field));
                }
            }
        }
        // the letter's sender (fromLocation) is the message's location, its receivers' locations the message's receivers
        final ArrayNode receivers = message.putArray("messageReceivers");
        final List<JsonNode> locations = new ArrayList<>();
        JsonNode from = null;
        if (letter.isXml()) {
            for (Node n = letter.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element e && "letterReceivers".equals(e.getNodeName()) && Store.child(e, "location") != null) {
                    locations.add(plainFields(Store.child(e, "location"), new LinkedHashMap<>(), new LinkedHashMap<>()));
                } else if (n instanceof Element e && "fromLocation".equals(e.getNodeName())) {
                    from = plainFields(e, new LinkedHashMap<>(), new LinkedHashMap<>());
                }
            }
        } else {
            letter.json.path("letterReceivers").forEach(r -> locations.add(r.path("location").deepCopy()));
            from = letter.json.path("fromLocation").isObject() ? letter.json.path("fromLocation").deepCopy() : null;
        }
        // a letter location's quality that names no message location kind (DOCTOR, ...) is a private practice
        final Set<String> kinds = Set.of("PRIVATE_PRACTICE", "IN_HOSPITAL", "IN_COMPANY", "HOSPITAL", "COMPANY", "PATIENT", "LABO",
                "INSTITUTION", "PHYSIOTHERAPIST", "NURSE", "APPLICATION", "RETIREMENT", "GROUP");
        if (from != null) {
            locations.add(0, from);
        }
        for (JsonNode location : locations) {
            if (location instanceof ObjectNode l) {
                l.remove(List.of("id", "lastModificationDate"));
                l.put("type", kinds.contains(l.path("type").asText()) ? l.path("type").asText() : "PRIVATE_PRACTICE");
                if (location == from) {
                    message.set("messageLocation", l);
                } else {
                    receivers.addObject().put("localId", 0).set("location", l);
                }
            }
        }
        final long id = store.newId();
        store.put("/store/user.message/" + id, letter.isXml() ? Store.parse(Store.xmlOf(message), true) : new Store.Doc(message, null), id);
        final ObjectNode response = Store.JSON.createObjectNode();
        response.putArray("deniedConsentIds");
        response.putArray(print ? "files" : "unsentFiles");
        return Reply.jsonOnly(response);
    }

    /** A list as XML only when it holds XML documents: an empty one is a JSON array, which any list type reads. */
    private static Reply listReply(final List<Store.Doc> docs) {
        return docs.stream().anyMatch(Store.Doc::isXml) ? Reply.list(docs) : Reply.of(Store.jsonList(docs));
    }

    private static String typeOf(final Store.Doc doc) {
        return doc.isXml() ? doc.xml.getDocumentElement().getLocalName() : doc.json.path("@type").asText("");
    }

    /**
     * The entity that a create (a POST on a collection) or an update (a PUT on an item) wraps in its request, beside
     * the tarification session ("PhysioApproachRequest" holding its "physioApproach"); else the body as sent.
     */
    private static byte[] unwrapped(final String method, final Routes.Match match, final byte[] body, final boolean xml) throws IOException {
        if (match == null || body.length == 0 || !("POST".equals(method) && match.route().role() == Routes.Role.COLLECTION
                || "PUT".equals(method) && match.route().role() == Routes.Role.ITEM)) {
            return body;
        }
        final Store.Doc request = Store.parse(new String(body, StandardCharsets.UTF_8), xml);
        final String entity = typeOf(request).replaceFirst("Request$", "");
        if (entity.isEmpty() || entity.equals(typeOf(request))) {
            return body;
        }
        final String name = Character.toLowerCase(entity.charAt(0)) + entity.substring(1);
        if (request.isXml()) {
            final Element inner = Store.child(request.xml.getDocumentElement(), name);
            return inner == null ? body : Store.xmlText(inner).replaceFirst("^<" + name, "<" + entity)
                    .replaceFirst("</" + name + ">$", "</" + entity + ">").getBytes(StandardCharsets.UTF_8);
        }
        final JsonNode inner = request.json.get(name);
        return inner == null || !inner.isObject() ? body : ((ObjectNode) inner.deepCopy()).put("@type", entity).toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A search ("patient.find"): the items of the family's collection whose fields start with the
     * request's text values (any of a repeated value) and lie within its from/to ranges, paging and
     * flag values aside, as a response named after the request ("SearchPatientRequest" gives
     * "SearchPatientResponse") that lists them, with their plain fields, under "patients" for
     * patients and "items" otherwise.
     */
    private Reply find(final String family, final Store.Doc request) {
        final Map<String, List<String>> values = new LinkedHashMap<>();
        final Map<String, String[]> ranges = new LinkedHashMap<>();
        final Set<String> ignored = Set.of("maxSearchResults", "firstResult", "fetchAll", "strictMatch", "conjunctionMode");
        final ObjectNode fields = request.isXml() ? plainFields(request.xml.getDocumentElement(), values, ranges) : (ObjectNode) request.json;
        if (!request.isXml()) {
            fields.fields().forEachRemaining(f -> {
                if (f.getValue().isObject()) {
                    ranges.put(f.getKey(), new String[] {f.getValue().path("from").asText(null), f.getValue().path("to").asText(null)});
                } else {
                    (f.getValue().isArray() ? f.getValue() : List.of(f.getValue())).forEach(v -> values.computeIfAbsent(f.getKey(), k -> new ArrayList<>()).add(v.asText()));
                }
            });
        }
        final String type = typeOf(request).replaceAll("Request$", "") + "Response";
        final java.util.function.Predicate<Store.Doc> filter = doc -> {
            final ObjectNode flat = flat(doc);
            if (doc.isXml()) {
                emptyFields(doc.xml.getDocumentElement(), flat, false);
            }
            final boolean textMatch = values.entrySet().stream().filter(v -> !ignored.contains(v.getKey()) && !v.getKey().startsWith("@"))
                    .allMatch(v -> !flat.has(v.getKey()) || v.getValue().stream().anyMatch(
                            t -> flat.get(v.getKey()).asText().toLowerCase(java.util.Locale.ROOT).startsWith(t.toLowerCase(java.util.Locale.ROOT))));
            final boolean rangeMatch = ranges.entrySet().stream().allMatch(r -> !flat.has(r.getKey())
                    || (r.getValue()[0] == null || flat.get(r.getKey()).asText().compareTo(r.getValue()[0]) >= 0)
                    && (r.getValue()[1] == null || flat.get(r.getKey()).asText().compareTo(r.getValue()[1]) <= 0));
            return textMatch && rangeMatch;
        };
        // a search that the client reads as a plain list (a consent search) has no response type
        try {
            Class.forName("be.seldetor.emr.dto.javafx.FX" + type);
        } catch (ClassNotFoundException e) {
            return listReply(docs(store.children("/store/" + family, filter::test)));
        }
        return searchReply(family, type, values.getOrDefault("maxSearchResults", List.of("")).get(0), filter);
    }

    /** A quick search ("patient.quicksearch?searchText=..."): the items of which each word starts one of the plain fields. */
    private Reply quickSearch(final String family, final Map<String, String> query) {
        final List<String> words = List.of(query.getOrDefault("searchText", "").toLowerCase(java.util.Locale.ROOT).trim().split("\\s+"));
        return searchReply(family, "Search" + Character.toUpperCase(family.charAt(0)) + family.substring(1) + "Response", query.get("maxSearchResults"), doc -> {
            final List<String> fields = new ArrayList<>();
            flat(doc).forEach(v -> fields.add(v.asText().toLowerCase(java.util.Locale.ROOT)));
            return words.stream().allMatch(w -> fields.stream().anyMatch(f -> f.startsWith(w)));
        });
    }

    /** The items of a family's collection that pass the filter, with their plain fields, in a search response. */
    private Reply searchReply(final String family, final String type, final String max, final java.util.function.Predicate<Store.Doc> filter) {
        final ArrayNode found = Store.JSON.createArrayNode();
        for (Map.Entry<String, Store.Doc> e : store.children("/store/" + family, filter::test)) {
            final Store.Doc doc = e.getValue();
            // as in any read, the local id of the installation that wrote the item is not answered
            found.add(flat(doc).put("localId", 0).put("@type", type + "Item"));
        }
        final ObjectNode response = Store.JSON.createObjectNode().put("@type", type);
        // the client's own limit (database.maxSearchResults.patient) when the request names none
        response.put("maxSearchResults", max == null || max.isEmpty() ? routes.setting("database.maxSearchResults." + family, String.valueOf(found.size())) : max);
        response.set("patient".equals(family) ? "patients" : "items", found);
        return Reply.of(response);
    }

    /** The plain fields of an item, then those of the entities nested in it (a patient's person) that it lacks itself. */
    private static ObjectNode flat(final Store.Doc doc) {
        final ObjectNode flat = Store.JSON.createObjectNode();
        final List<ObjectNode> nested = new ArrayList<>();
        if (doc.isXml()) {
            flat.setAll(plainFields(doc.xml.getDocumentElement(), new LinkedHashMap<>(), new LinkedHashMap<>()));
            for (Node n = doc.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element e && e.getFirstChild() instanceof Element) {
                    nested.add(plainFields(e, new LinkedHashMap<>(), new LinkedHashMap<>()));
                }
            }
        } else {
            doc.json.fields().forEachRemaining(f -> {
                if (f.getValue().isValueNode()) {
                    flat.set(f.getKey(), f.getValue());
                } else if (f.getValue().isObject()) {
                    final ObjectNode values = Store.JSON.createObjectNode();
                    f.getValue().fields().forEachRemaining(v -> {
                        if (v.getValue().isValueNode()) {
                            values.set(v.getKey(), v.getValue());
                        }
                    });
                    nested.add(values);
                }
            });
        }
        nested.forEach(values -> values.fields().forEachRemaining(v -> {
            if (!flat.has(v.getKey())) {
                flat.set(v.getKey(), v.getValue());
            }
        }));
        return flat;
    }

    /** The item's empty fields, its own and its nested entities': a searched value does not start them, as it does not start a value. */
    private static void emptyFields(final Element element, final ObjectNode flat, final boolean nested) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && e.getFirstChild() instanceof Element) {
                if (!nested) {
                    emptyFields(e, flat, true);
                }
            } else if (n instanceof Element e && e.getTextContent().isBlank()) {
                flat.putIfAbsent(e.getLocalName() != null ? e.getLocalName() : e.getNodeName(), Store.JSON.getNodeFactory().textNode(""));
            }
        }
    }

    /** The text children of an element as JSON fields; their values, and the from/to of its range children. */
    private static ObjectNode plainFields(final Element element, final Map<String, List<String>> values, final Map<String, String[]> ranges) {
        final ObjectNode fields = Store.JSON.createObjectNode();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e) {
                final String name = e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
                final Element from = Store.child(e, "from");
                final Element to = Store.child(e, "to");
                if (from != null || to != null) {
                    ranges.put(name, new String[] {from == null ? null : from.getTextContent(), to == null ? null : to.getTextContent()});
                } else if (!(e.getFirstChild() instanceof Element) && !e.getTextContent().isBlank()) {
                    fields.put(name, e.getTextContent());
                    values.computeIfAbsent(name, k -> new ArrayList<>()).add(e.getTextContent());
                }
            }
        }
        return fields;
    }

    /**
     * A patient record: the item, and as its record items the revisioned documents of the collections of
     * the same family that belong to it ("/store/patient.contact/12/40" for patient 12).
     */
    private Reply record(final Routes.Match match) throws IOException {
        final Store.Doc patient = store.get(match.collection() + "/" + match.id());
        if (patient == null) {
            return Reply.error(400, "not_found", "No " + match.route().family() + " " + match.id());
        }
        final Pattern ofPatient = Pattern.compile(Pattern.quote(match.collection() + ".") + "[^/]+/" + match.id() + "/\\d+");
        final List<Store.Doc> items = store.all(path -> ofPatient.matcher(path).matches(), d -> d.field("revision") != null);
        final String type = "PatientRecordResponse";
        if (patient.isXml()) {
            final StringBuilder xml = new StringBuilder("<" + type + ">").append(patient.text().replaceFirst("^<[^>/\\s]+", "<patient"));
            xml.replace(xml.lastIndexOf("</"), xml.length(), "</patient>");
            items.forEach(d -> xml.append(d.text().replaceFirst("^<([^>/\\s]+)",
                    "<recordItems xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:type=\"$1\"").replaceFirst("</[^>]+>$", "</recordItems>")));
            return Reply.of(Store.parse(xml.append("</").append(type).append('>').toString(), true));
        }
        final ObjectNode response = Store.JSON.createObjectNode().put("@type", type);
        response.set("patient", patient.json);
        response.set("recordItems", Store.jsonList(items));
        return Reply.of(response);
    }

    /** The generic store: what a client call does with a path. */
    Reply servePath(final String method, final String path, final Map<String, String> query, final byte[] body,
                final String contentType) throws IOException {
        final boolean mfa = path.startsWith("/mfa");
        final boolean xml = contentType.contains("xml");
        switch (method) {
            case "GET": {
                if (path.endsWith("/index")) {
                    return Reply.of(index(path.substring(0, path.length() - "/index".length()), query));
                }
                final Store.Doc doc = store.get(path);
                if (doc != null) {
                    return Reply.of(doc);
                }
                if (store.hasChildren(path) || !Store.isId(path.substring(path.lastIndexOf('/') + 1)) && !mfa) {
                    return Reply.list(docs(store.children(path, d -> matches(d, query))));
                }
                return mfa ? new Reply(204, null, null) : Reply.error(404, "not_found", "Nothing stored at " + path);
            }
            case "POST": {
                String collection = path.endsWith("/index") ? path.substring(0, path.length() - "/index".length()) : path;
                if (collection.endsWith("/findByIds")) {
                    return Reply.list(findByIds(collection.substring(0, collection.lastIndexOf('/')), body));
                }
                // nothing to keep: an empty body, or the client's telemetry (OpenTelemetry protobuf to the gateway)
                if (body.length == 0 || contentType.contains("protobuf")) {
                    return new Reply(204, null, null);
                }
                final long id = store.newId();
                return Reply.of(store.put(collection + "/" + id, Store.parse(new String(body, StandardCharsets.UTF_8), xml), id));
            }
            case "PUT": {
                String target = path;
                final String last = path.substring(path.lastIndexOf('/') + 1);
                // a path that ends in a version after the id ("addresses/5/3") replaces the item at the id
                if (store.get(target) == null && Store.isId(last) && store.get(path.substring(0, path.lastIndexOf('/'))) != null) {
                    target = path.substring(0, path.lastIndexOf('/'));
                }
                final String targetLast = target.substring(target.lastIndexOf('/') + 1);
                // an item stored under another id than its path's value (a user's configuration) keeps its id
                final String storedId = store.get(target) == null ? null : store.get(target).field("id");
                final Long id = storedId != null && Store.isId(storedId) ? Long.valueOf(storedId)
                        : Store.isId(targetLast) ? Long.valueOf(targetLast) : null;
                final Store.Doc sent = Store.parse(new String(body, StandardCharsets.UTF_8), xml);
                // a change made to an older version than the stored one is refused (optimistic locking)
                final String storedVersion = store.get(target) == null ? null : store.get(target).field("version");
                if (storedVersion != null && Store.isId(storedVersion) && sent.field("version") != null && Store.isId(sent.field("version"))
                        && Long.parseLong(sent.field("version")) < Long.parseLong(storedVersion)) {
                    return Reply.error(409, "conflict", "Changed since version " + sent.field("version") + ": " + target);
                }
                return Reply.of(store.put(target, sent, id));
            }
            case "DELETE": {
                final String parent = path.substring(0, path.lastIndexOf('/'));
                final boolean found = store.delete(path)
                        || Store.isId(path.substring(path.lastIndexOf('/') + 1)) && store.get(parent) != null && store.delete(parent);
                // nothing to delete on a client route (a configuration never saved) is done, as the client reads a 404 as an unreachable server
                return found || path.startsWith("/store/") ? new Reply(204, null, null) : Reply.error(404, "not_found", "Nothing stored at " + path);
            }
            default:
                return Reply.error(405, "method_not_allowed", method);
        }
    }

    /** An item matches when each query value equals the item's field of that name; names it lacks are not filters. */
    private static boolean matches(final Store.Doc doc, final Map<String, String> query) {
        for (Map.Entry<String, String> q : query.entrySet()) {
            final String value = doc.field(q.getKey());
            if (value != null && !value.equalsIgnoreCase(q.getValue())) {
                return false;
            }
        }
        return true;
    }

    private List<Store.Doc> findByIds(final String collection, final byte[] body) {
        final Set<String> ids = new HashSet<>();
        final Matcher m = Pattern.compile("\\d+").matcher(new String(body, StandardCharsets.UTF_8));
        while (m.find()) {
            ids.add(m.group());
        }
        final List<Store.Doc> found = new ArrayList<>();
        for (Map.Entry<String, Store.Doc> e : store.children(collection, d -> true)) {
            if (ids.contains(e.getKey().substring(e.getKey().lastIndexOf('/') + 1))) {
                found.add(e.getValue());
            }
        }
        return found;
    }

    /**
     * The index of a collection (one entry a stored item) or, when the path is an item, of that item alone.
     * Each entry carries the item's date, revision and change counter (its version when it keeps none), and names the entities nested in it as nested indexes.
     */
    private JsonNode index(final String path, final Map<String, String> query) {
        final List<Map.Entry<String, Store.Doc>> items = store.get(path) != null
                ? List.of(Map.entry(path, store.get(path))) : store.children(path, d -> matches(d, query));
        final ObjectNode index = Store.JSON.createObjectNode();
        index.put("name", path.startsWith("/store/") ? path.split("/")[2].replaceAll(".*\\.", "") : path.substring(path.lastIndexOf('/') + 1));
        final ArrayNode entries = index.putArray("entry");
        for (Map.Entry<String, Store.Doc> item : items) {
            final ObjectNode entry = entries.addObject();
            final Store.Doc doc = item.getValue();
            entry.put("id", Store.idOf(item.getKey()));
            for (String field : new String[] {"lastModificationDate", "revision", "changeCounter"}) {
                if (doc.field(field) != null) {
                    entry.put(field, doc.field(field));
                }
            }
            if (!entry.has("changeCounter") && doc.field("version") != null) {
                entry.put("changeCounter", doc.field("version"));
            }
            final Map<String, ArrayNode> nested = new LinkedHashMap<>();
            if (doc.json != null) {
                final Iterator<Map.Entry<String, JsonNode>> fields = doc.json.fields();
                while (fields.hasNext()) {
                    final Map.Entry<String, JsonNode> f = fields.next();
                    final Iterable<JsonNode> values = f.getValue().isArray() ? f.getValue() : List.of(f.getValue());
                    values.forEach(v -> addNested(nested, f.getKey(), v.get("id"), v.get("lastModificationDate")));
                }
            } else {
                for (Node n = doc.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element e && Store.child(e, "id") != null) {
                        final Element lmd = Store.child(e, "lastModificationDate");
                        addNested(nested, e.getLocalName() != null ? e.getLocalName() : e.getNodeName(),
                                Store.JSON.getNodeFactory().textNode(Store.child(e, "id").getTextContent()),
                                lmd == null ? null : Store.JSON.getNodeFactory().textNode(lmd.getTextContent()));
                    }
                }
            }
            if (!nested.isEmpty()) {
                final ArrayNode nestedIndexes = entry.putArray("nestedIndexes");
                nested.forEach((name, list) -> nestedIndexes.addObject().put("name", name).set("entry", list));
            }
        }
        return index;
    }

    private static void addNested(final Map<String, ArrayNode> nested, final String name, final JsonNode id, final JsonNode lmd) {
        if (id != null && !id.isNull() && !id.asText().isBlank()) {
            final ObjectNode entry = nested.computeIfAbsent(name, k -> Store.JSON.createArrayNode()).addObject();
            entry.put("id", id.asLong());
            if (lmd != null && !lmd.isNull()) {
                entry.put("lastModificationDate", lmd.asText());
            }
        }
    }

    private static List<Store.Doc> docs(final List<Map.Entry<String, Store.Doc>> entries) {
        return entries.stream().map(Map.Entry::getValue).toList();
    }

    private static String baseUrl(final HttpExchange exchange) {
        final String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort());
    }

    private static byte[] readBody(final HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return in.readAllBytes();
    }

    static Map<String, String> parseForm(final String raw) {
        final Map<String, String> values = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                final int eq = pair.indexOf('=');
                final String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                values.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void send(final HttpExchange exchange, final Reply reply) throws IOException {
        final String accept = String.valueOf(exchange.getRequestHeaders().getFirst("Accept"));
        final boolean xml = reply.status < 400 && (reply.json == null || reply.json.isObject() && !reply.list)
                && (accept.contains("xml") && !accept.contains("json")
                || !accept.contains("json") && reply.docs != null && !reply.docs.isEmpty() && reply.docs.get(0).isXml());
        // a plain text answer (a JSON text at the top): its text as such
        final boolean plain = reply.json != null && reply.json.isTextual();
        String text = plain ? reply.json.asText() : reply.text(xml);
        if (text == null) {
            exchange.sendResponseHeaders(reply.status, -1);
            return;
        }
        // local ids are the writing installation's own: a read answers none, as another installation holds other ones
        if ("GET".equals(exchange.getRequestMethod())) {
            text = text.replaceAll("<localId>\\d+</localId>", "<localId>0</localId>").replaceAll("\"localId\"\\s*:\\s*\\d+", "\"localId\":0");
        }
        final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (plain ? "text/plain" : xml ? "application/xml" : "application/json") + ";charset=UTF-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** What is sent back: one document, a list of documents, or a JSON tree made here. */
    static final class Reply {
        final int status;
        final List<Store.Doc> docs;
        final JsonNode json;
        final boolean list;

        Reply(final int status, final List<Store.Doc> docs, final JsonNode json) {
            this(status, docs, json, false);
        }

        private Reply(final int status, final List<Store.Doc> docs, final JsonNode json, final boolean list) {
            this.status = status;
            this.docs = docs;
            this.json = json;
            this.list = list;
        }

        static Reply of(final Store.Doc doc) {
            return new Reply(200, List.of(doc), null);
        }

        static Reply of(final JsonNode json) {
            return new Reply(200, null, json);
        }

        /** A JSON tree of a type that the client reads as JSON only (a record or plain class with no XML binding). */
        static Reply jsonOnly(final JsonNode json) {
            return new Reply(200, null, json, true);
        }

        static Reply list(final List<Store.Doc> docs) {
            return new Reply(200, docs, null, true);
        }

        /** The error body the client reads (its ErrorMessageVO). */
        static Reply error(final int status, final String code, final String message) {
            final ObjectNode error = Store.JSON.createObjectNode();
            error.put("code", code);
            error.put("message", message);
            error.put("uniqueId", java.util.UUID.randomUUID().toString());
            return new Reply(status, null, error);
        }

        String text(final boolean xml) {
            if (json != null) {
                return xml ? Store.xmlOf(json) : json.toString();
            }
            if (docs == null) {
                return null;
            }
            if (!list) {
                final Store.Doc doc = docs.get(0);
                final JsonNode asJson = xml || !doc.isXml() ? null : ClientJson.json(doc.text());
                return xml == doc.isXml() ? doc.text() : xml ? Store.xmlOf(doc.json) : asJson != null ? asJson.toString() : doc.text();
            }
            if (!xml) {
                return Store.jsonList(docs).toString();
            }
            final StringBuilder out = new StringBuilder("<list>");
            docs.forEach(d -> out.append(d.isXml() ? d.text() : Store.xmlOf(d.json)));
            return out.append("</list>").toString();
        }
    }
}
