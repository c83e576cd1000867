// Stand-in for the EMR server, its sign-in (OAuth token) and MFA services: a small HTTP server on localhost for development and tests.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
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

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Start: {@code java be.seldetor.emr.stubserver.StubServer [port] [dataFolder] [usersFile]} (or the system
 * properties stubserver.port, stubserver.data and stubserver.users); port 8099, folder ./stubserver-data and
 * the users file shipped in stubs/src/main/resources by default; the same calls over TLS on stubserver.tlsPort
 * (8443), for the client outside development (application-prod.properties). The client's rest.endpoint.* paths come from
 * its application.properties on the classpath (see Routes), its mfa.endpoint.* paths by the MFA sign-in (see Mfa);
 * other paths are served as plain paths of the store; a POST with a form carrying grant_type is the token grant.
 * A call is answered by the first area that knows it (the MFA sign-in, then each area's class), else by the store.
 */
public class StubServer {

    private static final Logger LOG = Logger.getLogger(StubServer.class.getName());
    private static final Pattern SEARCH = Pattern.compile(".*\\.(\\w)(\\w*)\\.(find|search)$");
    /** By the collection of an indexed item: the name of a nested index and the collection of its entities, kept under the item's id. */
    private static final Map<String, Map<String, String>> NESTED_APART = Map.of("/store/person", Map.of("addresses", "/store/person.addres"),
            "/store/user.message", Map.of("messageDocuments", "/store/user.message.document"),
            "/store/patient", Map.of("healthInsurances", "/store/patient.healthInsurance", "insuranceCurrentData", "/store/patient.insurancecurrentdata"));

    private final Store store;
    private final SignIn signIn;
    private final Routes routes;
    private final PatientRecords patientRecords;
    private final PhysioRecords physioRecords;
    private final List<Area> areas;
    private final List<Page> pages;
    private HttpServer server;
    private HttpsServer tlsServer;

    /** The work of one area of the server: the answer to a call, null when the call is none of its own. */
    interface Area {
        Reply answer(Call call) throws IOException;
    }

    /** A page or file of an outside service that the server itself serves (no client call): true when it answered. */
    interface Page {
        boolean serve(HttpExchange exchange) throws IOException;
    }

    /** A client call: its method, path (a vaccination's "/v2" taken off), route, query and body (a client's DTOs as their XML). */
    record Call(String method, String path, Routes.Match match, Map<String, String> query, String rawQuery, byte[] body,
                String contentType, String authorization) {

        boolean xml() {
            return contentType.contains("xml");
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        String key() {
            return match == null ? "" : match.route().key();
        }

        /** The store path of the item the route names, or of its collection. */
        String item() {
            return match.id() != null ? match.collection() + "/" + match.id() : match.collection();
        }

        /** A GET of a route with nothing stored at its path, but for a record, which the server computes. */
        boolean unstored(final Store store) {
            return "GET".equals(method) && match != null && match.route().role() != Routes.Role.RECORD && store.get(item()) == null;
        }

        /**
         * The document posted on a route. A JSON request names no type, where XML names its root element: a search is
         * named after its key ("patient.find": SearchPatientRequest, "user.message.search": MessageSearchRequest);
         * another that is no entity (it has no localId) is a Request.
         */
        Store.Doc posted() throws IOException {
            final Store.Doc posted = match != null && "POST".equals(method) && body.length > 0 ? Store.parse(text(), xml()) : null;
            final Matcher search = SEARCH.matcher(key());
            if (posted != null && posted.json instanceof ObjectNode request && !request.has("@type") && !request.has("localId")) {
                final String name = search.matches() ? search.group(1).toUpperCase(java.util.Locale.ROOT) + search.group(2) : "";
                request.put("@type", !search.matches() ? "Request" : "find".equals(search.group(3)) ? "Search" + name + "Request" : name + "SearchRequest");
            }
            return posted;
        }
    }

    public StubServer(final Store store, final SignIn signIn, final Routes routes) {
        this.store = store;
        this.signIn = signIn;
        this.routes = routes;
        this.patientRecords = new PatientRecords(store, routes, signIn);
        this.physioRecords = new PhysioRecords(store, routes);
        this.areas = List.of(c -> signIn.mfa.serve(c.method(), c.path(), c.query(), c.body(), c.authorization()),
                new Incoming(store, routes), new PatientExports(store, routes, signIn),
                new MedicationLookup(routes, store), new Administration(store, routes, signIn), new Tasks(store, signIn), patientRecords,
                new Agendas(store, routes), new AddressBook(store), new ContactPersons(store, routes), physioRecords,
                new LabResults(store, routes), new TarifPlus(store, routes),
                new Documents(store, routes, signIn), new Messages(store, signIn), new EHealthAccess(store, routes),
                new Privacy(store, routes), new HubDocuments(store, routes), new Vaults(store, routes), signIn.features, new Absences(store, routes, signIn), new WebApps(routes.settings(), Helena.PAGES, EHealthAccess.IAM_SIGN_IN),
                new MyCareNet(store, routes, System.getProperty("stubserver.insurability")), new Agreements(store, routes),
                new Mailroom(store), new Mandates(store, routes, signIn), new StatisticsQueries(store, signIn), new ClinicalLabels(routes, store),
                new CurrentRecords(store, routes), new Recipe(store, routes),
                new Helena(store, routes), new Pss(store, routes), new CompanionPlans(routes), new Cavell(), new NationalRegister(store, Path.of(System.getProperty("eid.card.folder", "stubs/eid/card"))));
        this.pages = List.of(new EForms(store, routes, Path.of(System.getProperty("stubserver.eforms", "stubs/eforms"))), new MultEMediatt(store, routes));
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
        final int tlsPort = stubServer.startTls(Integer.getInteger("stubserver.tlsPort", 8443));
        LOG.info("Server stand-in listening on http://localhost:" + port + "/emr and https://localhost:" + tlsPort + "/emr, data in " + data.toAbsolutePath());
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

    /**
     * Serves the same calls over TLS too, with the key of stubserver-tls.p12 (alias localhost, password changeit), whose
     * certificate is the one the client pins outside development (certificates/quaromex.jks); answers the port bound.
     */
    public int startTls(final int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver-tls.p12")) {
            final KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, "changeit".toCharArray());
            final KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, "changeit".toCharArray());
            final SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException("Unreadable stubserver-tls.p12", e);
        }
        tlsServer.createContext("/", this::handle);
        tlsServer.start();
        return tlsServer.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (tlsServer != null) {
            tlsServer.stop(0);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(final HttpExchange exchange) throws IOException {
        try {
            for (Page page : pages) {
                if (page.serve(exchange)) {
                    return;
                }
            }
            final String requested = exchange.getRequestURI().getPath();
            // a vaccination's create and update (".../v2") are the item's, answered with the vaccine stock they leave
            final boolean v2 = requested.endsWith("/v2") && routes.match(requested.substring(0, requested.length() - 3)) != null;
            final String path = signIn.personAddresses(v2 ? requested.substring(0, requested.length() - 3) : requested);
            final String method = exchange.getRequestMethod();
            final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            final String sent = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readBody(exchange);
            // a JSON entity of the client's DTOs is taken as their XML, from which the stand-in keeps and answers
            final byte[] asXml = sent.contains("json") && path.startsWith(routes.backendPath()) ? ClientJson.xml(body) : null;
            final String contentType = asXml != null ? "application/xml" : sent;
            body = asXml != null ? asXml : body;
            Reply reply = null;
            if ("POST".equals(method) && contentType.startsWith("application/x-www-form-urlencoded")
                    && parseForm(new String(body, StandardCharsets.UTF_8)).containsKey("grant_type")) {
                reply = signIn.token(parseForm(new String(body, StandardCharsets.UTF_8)), baseUrl(exchange));
            } else {
                body = unwrapped(method, routes.match(path), body, contentType.contains("xml"));
                body = patientRecords.linked(method, path, body, contentType, authorization);
                final String rawQuery = exchange.getRequestURI().getRawQuery();
                final Call call = new Call(method, path, routes.match(path), parseForm(rawQuery), rawQuery, body, contentType, authorization);
                for (Iterator<Area> area = areas.iterator(); reply == null && area.hasNext(); ) {
                    reply = area.next().answer(call);
                }
                reply = physioRecords.withUsedSessions(call, reply != null ? reply : serve(call));
            }
            send(exchange, v2 ? MedicationLookup.vaccinationData(reply) : reply);
        } catch (RuntimeException | IOException e) {
            LOG.log(Level.WARNING, "Request failed: " + exchange.getRequestURI(), e);
            // a body that is not JSON is the request's fault
            send(exchange, e instanceof com.fasterxml.jackson.core.JsonProcessingException ? Reply.error(400, "bad_request", e.getMessage())
                    : Reply.error(500, "server_error", e.toString()));
        } finally {
            // closed after the answer: a try-with-resources closes it before its catch can answer
            exchange.close();
        }
    }

    /** A client call on one of its rest.endpoint.* routes that no area answers, else on the plain path. */
    Reply serve(final Call call) throws IOException {
        final String method = call.method();
        final Map<String, String> query = call.query();
        final byte[] body = call.body();
        final Routes.Match match = call.match();
        if (match == null) {
            return servePath(method, call.path().replaceAll("/+", "/").replaceAll("(.)/$", "$1"), query, body, call.contentType());
        }
        final String collection = match.collection();
        final String item = call.item();
        if ("GET".equals(method) && match.route().key().matches(".*\\.quicksearch(all)?$")) {
            return quickSearch(match.route().family().replaceAll("\\.quicksearch(all)?$", ""), query);
        }
        final Store.Doc posted = call.posted();
        if (posted != null && match.route().key().endsWith(".find") && typeOf(posted).startsWith("Search")) {
            return find(match.route().family().replaceAll("\\.find$", ""), posted);
        }
        // a posted *SearchRequest on a ".search" key ("user.message.search") lists the items of the family's
        // collection whose fields equal the request's plain values (a message's direction and status; ANY: any value),
        // those of an owner (a message kept for one user) only to that user
        if (posted != null && match.route().key().endsWith(".search") && typeOf(posted).endsWith("SearchRequest")) {
            final Map<String, String> values = new LinkedHashMap<>();
            (posted.isXml() ? plainFields(posted.xml.getDocumentElement(), new LinkedHashMap<>(), new LinkedHashMap<>()) : posted.json)
                    .fields().forEachRemaining(f -> {
                        if (f.getValue().isValueNode() && !f.getKey().startsWith("@") && !"ANY".equals(f.getValue().asText())) {
                            values.put(f.getKey(), f.getValue().asText());
                        }
                    });
            final Set<String> skipped = Tasks.skipIds(call.text());
            return Reply.list(docs(store.children("/store/" + match.route().family().replaceAll("\\.search$", ""),
                    d -> matches(d, values) && !skipped.contains(d.field("id")) && (d.field("ownerID") == null || call.path().endsWith("/" + d.field("ownerID"))))));
        }
        // a posted *Request that is no entity (an alert or paging request, ...) asks, it creates nothing: the
        // items stored at its path answer it, but for those the client holds (a paging request's skip ids)
        if (posted != null && typeOf(posted).endsWith("Request") && posted.field("localId") == null) {
            final Set<String> skipped = Tasks.skipIds(call.text());
            return Reply.list(docs(store.children(item, d -> !skipped.contains(d.field("id")))));
        }
        if (call.unstored(store)) {
            final Reply computed = computed(match.route().key().replaceAll("^rest\\.endpoint\\.", ""), item, query, call.path());
            if (computed != null) {
                return computed;
            }
        }
        final String contentType = call.contentType();
        final boolean xml = call.xml();
        switch (match.route().role()) {
            case COLLECTION:
                return "POST".equals(method) ? servePath(method, collection, query, body, contentType)
                        : Reply.of(index(collection, query));
            case LIST:
                if ("GET".equals(method)) {
                    return Reply.list(docs(store.children(collection, d -> matches(d, query))));
                }
                return Reply.list(putList(collection, body, xml));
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
                if ("rest.endpoint.securityExclusions".equals(match.route().key())) {
                    // a patient's exclusions are put as one list, the selected ones, which replaces those put before (none put yet: an empty one)
                    if ("PUT".equals(method)) {
                        store.delete(item);
                        return Reply.list(putList(item, body, xml));
                    }
                    return Reply.list(docs(store.children(item, d -> true)));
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

    /** Stores each item of a list put under path, at its own id or a new one. */
    private List<Store.Doc> putList(final String path, final byte[] body, final boolean xml) throws IOException {
        final List<Store.Doc> written = new ArrayList<>();
        for (Store.Doc doc : Store.parseList(new String(body, StandardCharsets.UTF_8), xml)) {
            final String id = doc.field("id");
            final long newId = id != null && Store.isId(id) ? Long.parseLong(id) : store.newId();
            written.add(store.put(path + "/" + newId, doc, newId));
        }
        return written;
    }

    /**
     * The answers the server computes for a key with nothing stored at its path: a count ("tasks.count",
     * "user.message.unreadCount") counts the stored items of the collections of the same prefix that match
     * the query; "x.has.y" tells whether the collections of prefix x hold any item; a key of a plural
     * collection ("substitutions.accessedby", "careProviderLicenses.user") or that names several items
     * ("patient.allWithActivePrescription", "mycarenetGMD.gmrs.findAllRegistrationResponses")
     * lists the items stored under it.
     */
    private Reply computed(final String key, final String item, final Map<String, String> query, final String requested) {
        final Matcher count = Pattern.compile("^(.+?)\\.(?:count\\b.*|[^.]*Count)$").matcher(key);
        final Matcher has = Pattern.compile("^(.+?)\\.has\\..*$").matcher(key);
        final Matcher matched = count.matches() ? count : has.matches() ? has : null;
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
            // the messages themselves, not their documents ("/store/user.message.document/..."), but those kept for another user
            final String counted = key.startsWith("user.message.") ? prefix + "/" : prefix;
            final long found = store.all(path -> path.startsWith(counted) && !path.startsWith(prefix + "s"), d -> matches(d, filter)
                    && (!key.startsWith("user.message.") || d.field("ownerID") == null || requested.endsWith("/" + d.field("ownerID")))).size();
            return Reply.of(matched == count ? Store.JSON.getNodeFactory().numberNode(found) : Store.JSON.getNodeFactory().booleanNode(found > 0));
        }
        if (key.split("\\.")[0].endsWith("s") && key.contains(".") || key.matches("(.*\\.)?((findA|a)ll[A-Z]\\w*|\\w*(GroupedBy|similar|panel)\\w*)$")) {
            return Reply.list(docs(store.children(item, d -> matches(d, query))));
        }
        return null;
    }

    /**
     * A patient record: the item, and as its record items the revisioned documents of the collections of
     * the same family that belong to it ("/store/patient.contact/12/40" for patient 12); beside them the
     * patient's addresses ("patient.address.index"), its health insurances and the latest of its current
     * insurance data (kept apart from the patient, NESTED_APART), which the synchronisation stores with it.
     */
    private Reply record(final Routes.Match match) throws IOException {
        final Store.Doc patient = store.get(match.collection() + "/" + match.id());
        if (patient == null) {
            return Reply.error(400, "not_found", "No " + match.route().family() + " " + match.id());
        }
        final Pattern ofPatient = Pattern.compile(Pattern.quote(match.collection() + ".") + "[^/]+/" + match.id() + "/\\d+");
        final List<Store.Doc> items = store.all(path -> ofPatient.matcher(path).matches(), d -> d.field("origId") != null);
        final List<Store.Doc> addresses = docs(store.children(routes.itemPath("rest.endpoint.patient.address.index", "", match.id()), d -> true));
        final Map<String, String> apart = NESTED_APART.get("/store/patient");
        final List<Store.Doc> insurances = docs(store.children(apart.get("healthInsurances") + "/" + match.id(), d -> true));
        final List<Store.Doc> currentData = docs(store.children(apart.get("insuranceCurrentData") + "/" + match.id(), d -> true));
        final Store.Doc current = currentData.isEmpty() ? null : currentData.get(currentData.size() - 1);
        final String type = "PatientRecordResponse";
        if (patient.isXml()) {
            final StringBuilder xml = new StringBuilder("<" + type + ">").append(element(patient, "patient", ""));
            items.forEach(d -> xml.append(element(d, "recordItems", " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:type=\"$1\"")));
            xml.append(current == null ? "" : element(current, "insuranceCurrentData", ""));
            insurances.forEach(d -> xml.append(element(d, "healthInsurances", "")));
            addresses.forEach(d -> xml.append(element(d, "addresses", "")));
            return Reply.of(Store.parse(xml.append("</").append(type).append('>').toString(), true));
        }
        final ObjectNode response = Store.JSON.createObjectNode().put("@type", type);
        response.set("patient", patient.json);
        response.set("recordItems", Store.jsonList(items));
        response.set("insuranceCurrentData", current == null ? null : current.tree());
        response.set("healthInsurances", Store.jsonList(insurances));
        response.set("addresses", Store.jsonList(addresses));
        return Reply.of(response);
    }

    /** A stored item's XML as an element of this name, with these attributes ($1: the item's own element name). */
    private static String element(final Store.Doc doc, final String name, final String attributes) {
        return doc.text().replaceFirst("^<([^>/\\s]+)", "<" + name + attributes).replaceFirst("</[^>]+>$", "</" + name + ">");
    }

    /**
     * An entity kept inside another item ("person/15", the person of a patient), as a document of its own type: the
     * latest written of its copies (a patient's person, not the older copy that an audit log entry keeps).
     */
    private Store.Doc nested(final String family, final String id) throws IOException {
        final String type = Character.toUpperCase(family.charAt(0)) + family.substring(1);
        Store.Doc latest = null;
        for (Store.Doc doc : store.all(path -> true, d -> true)) {
            Store.Doc copy = null;
            if (doc.isXml()) {
                final org.w3c.dom.NodeList found = doc.xml.getElementsByTagNameNS("*", family);
                for (int i = 0; i < found.getLength() && copy == null; i++) {
                    final Element idElement = Store.child((Element) found.item(i), "id");
                    if (idElement != null && idElement.getTextContent().equals(id)) {
                        copy = Store.parse(Store.xmlText(found.item(i)).replaceFirst("^<" + family, "<" + type)
                                .replaceFirst("</" + family + ">$", "</" + type + ">"), true);
                    }
                }
            } else {
                for (JsonNode node : doc.json.findValues(family)) {
                    if (copy == null && node.isObject() && id.equals(node.path("id").asText())) {
                        copy = new Store.Doc(((ObjectNode) node.deepCopy()).put("@type", type), null);
                    }
                }
            }
            if (copy != null && (latest == null || String.valueOf(copy.field("lastModificationDate"))
                    .compareTo(String.valueOf(latest.field("lastModificationDate"))) > 0)) {
                latest = copy;
            }
        }
        return latest;
    }

    static String typeOf(final Store.Doc doc) {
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
            return Reply.list(docs(store.children("/store/" + family, filter::test)));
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
            found.add(("patient".equals(family) ? withAddress(store, routes, flat(doc), Store.idOf(e.getKey())) : flat(doc)).put("localId", 0).put("@type", type + "Item"));
        }
        final ObjectNode response = Store.JSON.createObjectNode().put("@type", type);
        // the client's own limit (database.maxSearchResults.patient) when the request names none
        response.put("maxSearchResults", max == null || max.isEmpty() ? routes.setting("database.maxSearchResults." + family, String.valueOf(found.size())) : max);
        response.set("patient".equals(family) ? "patients" : "items", found);
        return Reply.of(response);
    }

    /** A patient's plain fields with the street, number, zip and municipality of its domicile address, an item of its own ("patient.address.index"), as its search rows show them. */
    static ObjectNode withAddress(final Store store, final Routes routes, final ObjectNode patient, final Object patientId) {
        final List<Map.Entry<String, Store.Doc>> addresses = store.children(routes.itemPath("rest.endpoint.patient.address.index", "", patientId),
                d -> "DOMICILE".equals(d.field("addressType")) && PatientRecords.current(d));
        for (String field : addresses.isEmpty() ? List.<String>of() : List.of("street", "number", "zip", "municipality")) {
            final String value = addresses.get(addresses.size() - 1).getValue().field(field);
            if (value != null) {
                patient.put(field, value);
            }
        }
        return patient;
    }

    /** The plain fields of an item, then those of the entities nested in it (a patient's person) that it lacks itself. */
    static ObjectNode flat(final Store.Doc doc) {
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
    static ObjectNode plainFields(final Element element, final Map<String, List<String>> values, final Map<String, String[]> ranges) {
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
                // a change made to an older version than the stored one is refused (optimistic locking); the stored one, the
                // server's side of the conflict, goes with the refusal as its details, which the client keeps with the conflict
                final String storedVersion = store.get(target) == null ? null : store.get(target).field("version");
                if (storedVersion != null && Store.isId(storedVersion) && sent.field("version") != null && Store.isId(sent.field("version"))
                        && Long.parseLong(sent.field("version")) < Long.parseLong(storedVersion)) {
                    final Reply refused = Reply.error(409, "conflict", "Changed since version " + sent.field("version") + ": " + target);
                    ((ObjectNode) refused.json).putArray("stacktrace").add(Reply.of(store.get(target)).text(false));
                    return refused;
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
    static boolean matches(final Store.Doc doc, final Map<String, String> query) {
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
     * Each entry carries the item's date, revision and change counter (its version when it keeps none; a patient's also
     * counts each write or removal of a document of its record, so that a sync down reads the record again), and names the entities nested in it as nested indexes.
     */
    private JsonNode index(final String path, final Map<String, String> query) {
        final List<Map.Entry<String, Store.Doc>> items = store.get(path) != null
                ? List.of(Map.entry(path, store.get(path))) : store.children(path, d -> matches(d, query));
        return index(store, path.startsWith("/store/") ? path.split("/")[2].replaceAll(".*\\.", "") : path.substring(path.lastIndexOf('/') + 1), items);
    }

    /**
     * The index of these items (by their paths' ids) under the name. The entities that the client reads nested in an item
     * but that are kept apart, under the item's id in a collection of their own (NESTED_APART), are nested indexes too.
     */
    static ObjectNode index(final Store store, final String indexName, final List<Map.Entry<String, Store.Doc>> items) {
        final ObjectNode index = Store.JSON.createObjectNode();
        index.put("name", indexName);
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
            if (entry.has("changeCounter") && item.getKey().matches("/store/patient/\\d+")) {
                entry.put("changeCounter", entry.get("changeCounter").asLong() + store.recordChanges(Store.idOf(item.getKey())));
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
            NESTED_APART.getOrDefault(item.getKey().substring(0, item.getKey().lastIndexOf('/')), Map.of()).forEach((name, apart) ->
                    store.children(apart + "/" + Store.idOf(item.getKey()), d -> true).forEach(e -> addNested(nested, name,
                            Store.JSON.getNodeFactory().numberNode(Store.idOf(e.getKey())), Store.JSON.getNodeFactory().textNode(e.getValue().field("lastModificationDate")))));
            if (!nested.isEmpty()) {
                // the client's IndexEntry names its nested indexes "index" (its JSON follows the XML binding)
                final ArrayNode nestedIndexes = entry.putArray("index");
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

    static List<Store.Doc> docs(final List<Map.Entry<String, Store.Doc>> entries) {
        return entries.stream().map(Map.Entry::getValue).toList();
    }

    private static String baseUrl(final HttpExchange exchange) {
        final String host = exchange.getRequestHeaders().getFirst("Host");
        return (exchange instanceof HttpsExchange ? "https://" : "http://") + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort());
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
        if (reply.file != null) {
            // a file, named as the client saves it (the header's rest after "filename=")
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + reply.fileName);
            exchange.sendResponseHeaders(reply.status, reply.file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.file);
            }
            return;
        }
        final String accept = String.valueOf(exchange.getRequestHeaders().getFirst("Accept"));
        // the client reads JSON; a caller that asks for XML (a browser) gets stored XML documents as they are
        final boolean xml = reply.status < 400 && reply.docs != null && reply.docs.stream().allMatch(Store.Doc::isXml)
                && (accept.contains("xml") || !reply.docs.isEmpty()) && !accept.contains("json");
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
        final String textType = text.startsWith("<!DOCTYPE html>") ? "text/html" : "text/plain";
        exchange.getResponseHeaders().set("Content-Type", (plain ? textType : xml ? "application/xml" : "application/json") + ";charset=UTF-8");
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
        private byte[] file;
        private String fileName;

        Reply(final int status, final List<Store.Doc> docs, final JsonNode json) {
            this(status, docs, json, false);
        }

        private Reply(final int status, final List<Store.Doc> docs, final JsonNode json, final boolean list) {
            this.status = status;
            this.docs = docs;
            this.json = json;
            this.list = list;
        }

        /** A file sent under its name. */
        static Reply file(final byte[] bytes, final String name) {
            final Reply reply = new Reply(200, null, null);
            reply.file = bytes;
            reply.fileName = name;
            return reply;
        }

        static Reply of(final Store.Doc doc) {
            return new Reply(200, List.of(doc), null);
        }

        static Reply of(final JsonNode json) {
            return new Reply(200, null, json);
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
            if (json != null || docs == null) {
                return json == null ? null : json.toString();
            }
            if (xml) {
                return list ? "<list>" + String.join("", docs.stream().map(Store.Doc::text).toList()) + "</list>" : docs.get(0).text();
            }
            final JsonNode tree = list ? Store.jsonList(docs) : docs.get(0).tree();
            return tree != null ? tree.toString() : docs.get(0).text();
        }
    }
}
