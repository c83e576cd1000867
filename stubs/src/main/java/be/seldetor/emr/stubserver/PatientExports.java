// Stand-in for the EMR server's patient export and import (rest.endpoint.patient.export, patient.summary, patient.import.*): KMEHR files of the stored patients, and the patients of uploaded files stored with their items.
package be.seldetor.emr.stubserver;

import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.FolderType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.jvnet.mimepull.MIMEMessage;
import org.jvnet.mimepull.MIMEPart;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An export ("patient.export/{userID}/{patientId}", also "patient.summary") is the KMEHR message of the stored patient
 * and its current record items (see Kmehr; a letter's documents each an item that names its letter, imported as that letter's) of the asked document type, written by the user of the path: all of them,
 * or the items the request names; anonymised when asked; a zip when the request asks one or the type is QUAROMEX. An
 * upload ("patient.import.upload", "uploadZip": a KMEHR file, or a zip of them) keeps each patient of the file as an
 * import document of the user, which is counted, listed, verified (the stored patients it matches, the items it holds),
 * imported (into the patient named, else the one of its INSS, else a new patient: the items chosen, or all, and each
 * attachment uploaded for it as an incoming letter) and deleted; an upload that holds no KMEHR patient is refused.
 */
final class PatientExports implements StubServer.Area {

    private static final String DOCUMENTS = "/store/patient.importdocument";
    private static final Pattern DELETE_ALL = Pattern.compile(".*/patient/import/delete/(\\d+)");
    /** The lists of the import item that shows a document's record items, by item type. */
    private static final Map<String, String> LISTS = Map.ofEntries(Map.entry("MedicationEntry", "medicationEntries"),
            Map.entry("OtherContraIndication", "otherContraindications"), Map.entry("MedicalIntolerance", "medicalIntolerances"),
            Map.entry("CoMorbidity", "comorbidities"), Map.entry("Vaccination", "vaccinations"), Map.entry("Note", "notes"),
            Map.entry("RiskInformation", "riskInformations"), Map.entry("ContactPerson", "contactPersons"), Map.entry("Episode", "episodes"),
            Map.entry("FamilyHistory", "familyHistories"), Map.entry("Consent", "consents"), Map.entry("Treatment", "treatments"));
    private static final String[] IDENTITY = {"firstName", "lastName", "inss", "birthDate", "gender", "street", "number", "zip", "municipality"};

    private final Store store;
    private final Routes routes;
    private final SignIn signIn;

    PatientExports(final Store store, final Routes routes, final SignIn signIn) {
        this.store = store;
        this.routes = routes;
        this.signIn = signIn;
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final Matcher deleteAll = DELETE_ALL.matcher(call.path());
        if ("DELETE".equals(call.method()) && call.match() == null && deleteAll.matches()) {
            for (Map.Entry<String, Store.Doc> document : store.children(DOCUMENTS, d -> queued(d, deleteAll.group(1)))) {
                store.delete(document.getKey());
            }
            return new StubServer.Reply(204, null, null);
        }
        final String key = call.key().replaceFirst("^rest\\.endpoint\\.", "");
        final String document = call.query().get("document");
        switch (key) {
            case "patient.export", "patient.summary":
                return "POST".equals(call.method()) ? export(call) : null;
            case "patient.importExportEntry.all": {
                // a page of the patient's exports or imports: those the client does not hold yet
                final Set<String> skipped = Tasks.skipIds(call.text());
                return "POST".equals(call.method()) ? StubServer.Reply.list(StubServer.docs(store.children(call.match().collection(),
                        d -> !skipped.contains(d.field("id"))))) : null;
            }
            case "patient.importExportEntry.findLatest": {
                // the patient's newest export or import of a type ("patient.importExportEntry.findLatest/{userId}/{patientId}")
                final List<Map.Entry<String, Store.Doc>> entries = store.children(entries(call.match().id(), call.query().get("direction")),
                        d -> String.valueOf(call.query().get("type")).equals(d.field("type")));
                return entries.isEmpty() ? new StubServer.Reply(204, null, null) : StubServer.Reply.of(entries.get(entries.size() - 1).getValue());
            }
            case "patient.importExportEntry.document": {
                // the file of an export or import ("patient.importExportEntry.document/{userId}/{patientId}/{dataId}")
                final String patient = call.match().collection().substring(call.match().collection().lastIndexOf('/') + 1);
                for (String direction : new String[] {"EXPORT", "IMPORT"}) {
                    final Store.Doc entry = store.get(entries(patient, direction) + "/" + call.match().id());
                    if (entry != null) {
                        return StubServer.Reply.file(java.util.Base64.getMimeDecoder().decode(entry.field("binaryContent")), entry.field("type") + ".xml");
                    }
                }
                return StubServer.Reply.error(400, "not_found", "No exported or imported file " + call.match().id());
            }
            case "patient.sumehrV2Summary":
                // the patient's current items that a sumehr holds ("patient.sumehrV2Summary/{patientId}/{userId}")
                return StubServer.Reply.list(items(call.match().collection().substring(call.match().collection().lastIndexOf('/') + 1), Set.of())
                        .stream().filter(Kmehr::summary).toList());
            case "patient.import.upload", "patient.import.uploadZip":
                return upload(call, value(call, key.endsWith("Zip") ? "ownerID" : "userId"));
            case "patient.import.numberOfPatients":
                return StubServer.Reply.of(TextNode.valueOf(String.valueOf(store.children(DOCUMENTS, d -> queued(d, call.match().id())).size())));
            case "patient.import.find": {
                final Set<String> skipped = Tasks.skipIds(call.text());
                final ArrayNode patients = Store.JSON.createArrayNode();
                store.children(DOCUMENTS, d -> queued(d, call.match().id()) && !skipped.contains(d.field("id")))
                        .forEach(d -> patients.add(item(d.getValue())));
                final ObjectNode response = Store.JSON.createObjectNode().put("@type", "SearchImportPatientResponse");
                response.set("patients", patients);
                return StubServer.Reply.of(response.put("queuedCount", store.children(DOCUMENTS, d -> queued(d, call.match().id())).size()));
            }
            case "patient.import.find.alreadyImported": {
                final ArrayNode names = Store.JSON.createArrayNode();
                store.children(DOCUMENTS, d -> call.match().id().equals(d.field("ownerId"))).forEach(d -> names.add(d.getValue().field("fileName")));
                return StubServer.Reply.of(names);
            }
            case "patient.import.find.document": {
                final Store.Doc stored = store.get(DOCUMENTS + "/" + call.match().id());
                return stored == null ? new StubServer.Reply(204, null, null)
                        : StubServer.Reply.file(stored.field("kmehr").getBytes(StandardCharsets.UTF_8), stored.field("fileName"));
            }
            case "patient.import.verify": {
                final Store.Doc stored = document == null ? null : store.get(DOCUMENTS + "/" + document);
                if (stored == null) {
                    return StubServer.Reply.error(400, "not_found", "No import document " + document);
                }
                final ObjectNode item = item(stored);
                if (!"false".equals(call.query().get("verifyPatient"))) {
                    matches(item, stored);
                }
                records(item, stored);
                return StubServer.Reply.of(item);
            }
            case "patient.import", "patient.import.sumehr": {
                final Store.Doc stored = document == null ? null : store.get(DOCUMENTS + "/" + document);
                if (stored == null) {
                    return StubServer.Reply.error(400, "not_found", "No import document " + document);
                }
                Set<String> chosen = null;
                if (key.endsWith("sumehr") && call.body().length > 0) {
                    // the items chosen among those a sumehr's verification lists; a migration file's are all imported
                    final Store.Doc request = Store.parse(call.text(), call.xml());
                    chosen = new HashSet<>();
                    collect(request, "ids", chosen);
                    chosen = "true".equals(request.field("fullImport")) || chosen.isEmpty() && !"SUMEHR".equals(stored.field("type")) ? null : chosen;
                }
                importDocument(document, stored, call.query().get("patientId"), chosen, value(call, "userId"), call.authorization());
                return new StubServer.Reply(204, null, null);
            }
            case "patient.import.all": {
                final String owner = value(call, "userId");
                for (Map.Entry<String, Store.Doc> queued : store.children(DOCUMENTS, d -> queued(d, owner))) {
                    importDocument(queued.getValue().field("id"), queued.getValue(), null, null, owner, call.authorization());
                }
                return new StubServer.Reply(204, null, null);
            }
            case "patient.import.delete":
                store.delete(DOCUMENTS + "/" + call.match().id());
                return new StubServer.Reply(204, null, null);
            case "patient.import.update": {
                // the document's file replaced by the one sent, when it holds the patient of a KMEHR message
                final Store.Doc stored = store.get(DOCUMENTS + "/" + call.match().id());
                final byte[] file = parts(call, new HashMap<>()).get("file");
                final Kmehrmessage message = file == null ? null : Kmehr.message(file);
                if (stored == null || message == null || message.getFolders().isEmpty()) {
                    return StubServer.Reply.error(400, "not_imported", "No KMEHR patient to replace import document " + call.match().id());
                }
                final ObjectNode updated = identity(message, message.getFolders().get(0), stored.field("fileName"), stored.field("ownerId"));
                store.put(DOCUMENTS + "/" + call.match().id(), new Store.Doc(updated, null), Long.valueOf(call.match().id()));
                return new StubServer.Reply(204, null, null);
            }
            case "patient.import.uploadAttachment": {
                // an attachment that the uploaded file names is kept with its import document, and imported with it
                final byte[] file = parts(call, new HashMap<>()).get("file");
                if (document == null || store.get(DOCUMENTS + "/" + document) == null || file == null) {
                    return StubServer.Reply.error(400, "not_found", "No import document " + document);
                }
                final long id = store.newId();
                store.put(DOCUMENTS + "/" + document + "/" + id, new Store.Doc(Store.JSON.createObjectNode().put("mediaType", call.query().get("mediaType"))
                        .put("title", new String(java.util.Base64.getDecoder().decode(call.query().getOrDefault("referencedPath", "").replace(' ', '+')), StandardCharsets.UTF_8))
                        .put("binaryContent", java.util.Base64.getEncoder().encodeToString(file)), null), id);
                return new StubServer.Reply(204, null, null);
            }
            default:
                return null;
        }
    }

    /** The KMEHR file of a stored patient, or a zip that holds it. */
    private StubServer.Reply export(final StubServer.Call call) throws IOException {
        final String patientId = call.match().id();
        final Store.Doc patient = store.get(routes.itemPath("rest.endpoint.patient", "/patient/{id}", patientId));
        if (patient == null) {
            return StubServer.Reply.error(400, "not_found", "No patient " + patientId);
        }
        final Store.Doc request = call.body().length > 0 ? Store.parse(call.text(), call.xml()) : new Store.Doc(Store.JSON.createObjectNode(), null);
        final String type = request.field("patientExportType") == null ? "GPSMF" : request.field("patientExportType");
        final boolean anonymise = "true".equals(request.field("anonymise"));
        final Set<String> named = new HashSet<>();
        collect(request, ".+Ids", named);
        final List<Store.Doc> items = new ArrayList<>(items(patientId, named));
        for (Store.Doc letter : List.copyOf(items)) {
            // a letter's documents (its PDF, an attachment) go with it, each an item that names its letter
            for (Map.Entry<String, Store.Doc> document : "Letter".equals(Kmehr.root(letter))
                    ? store.children("/store/patient.letter.document/" + patientId + "/" + letter.field("id"), Store.Doc::isXml) : List.<Map.Entry<String, Store.Doc>>of()) {
                final Document copy = (Document) document.getValue().xml.cloneNode(true);
                copy.getDocumentElement().appendChild(copy.createElement("letterID")).setTextContent(letter.field("id"));
                items.add(new Store.Doc(null, copy));
            }
        }
        final List<Map.Entry<String, Store.Doc>> addresses = store.children(routes.itemPath("rest.endpoint.patient.address.index", "", patientId),
                d -> "DOMICILE".equals(d.field("addressType")));
        Store.Doc user = store.get(routes.itemPath("rest.endpoint.user", "/user/{id}", value(call, "userID")));
        user = user != null ? user : signIn.userOf(call.authorization());
        // each item names the collection it is kept in (a pregnancy's child info "patient.childInfo"), where its import keeps it
        final Map<String, String> families = new HashMap<>();
        store.paths(Pattern.compile("/store/patient\\.[^/]+/" + patientId + "/\\d+").asMatchPredicate())
                .forEach(p -> families.put(p.substring(p.lastIndexOf('/') + 1), p.split("/")[2]));
        final byte[] kmehr = Kmehr.write(patient, addresses.isEmpty() ? null : addresses.get(addresses.size() - 1).getValue(), items, families, user,
                Kmehr.transactionType(type), anonymise);
        entry(patientId, "EXPORT", type, user == null ? null : user.field("id"), kmehr);
        final ObjectNode values = StubServer.flat(patient);
        final String name = type + "_" + (anonymise ? patientId : (values.path("lastName").asText("") + "_" + values.path("firstName").asText(""))
                .replaceAll("[^\\p{L}\\p{N}_-]", ""));
        if (!"true".equals(request.field("zip")) && !"QUAROMEX".equals(type)) {
            return StubServer.Reply.file(kmehr, name + ".xml");
        }
        final ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry(name + ".xml"));
            zip.write(kmehr);
            zip.closeEntry();
        }
        return StubServer.Reply.file(zipped.toByteArray(), name + ".zip");
    }

    /** The patient's current record items: all of them, or those of the ids named. */
    private List<Store.Doc> items(final String patientId, final Set<String> named) {
        return store.all(Pattern.compile("/store/patient\\.[^/]+/" + patientId + "/\\d+").asMatchPredicate(),
                d -> d.isXml() && d.field("actionDate") != null && (d.field("outdaterID") == null || d.field("outdaterID").isBlank())
                        && (named.isEmpty() || named.contains(d.field("id"))));
    }

    /** The patients of an uploaded KMEHR file or zip, each kept as an import document of the owner. */
    private StubServer.Reply upload(final StubServer.Call call, final String owner) throws IOException {
        final Map<String, String> names = new HashMap<>();
        final Map<String, byte[]> parts = parts(call, names);
        final byte[] file = parts.get("file");
        final String fileName = parts.containsKey("clientFileName") ? new String(parts.get("clientFileName"), StandardCharsets.UTF_8)
                : names.getOrDefault("file", "upload.xml");
        final List<byte[]> files = new ArrayList<>();
        if (file != null && file.length > 1 && file[0] == 'P' && file[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    if (!entry.isDirectory() && entry.getName().toLowerCase(java.util.Locale.ROOT).endsWith(".xml")) {
                        files.add(zip.readAllBytes());
                    }
                }
            }
        } else if (file != null) {
            files.add(file);
        }
        final ArrayNode uploaded = Store.JSON.createArrayNode();
        for (byte[] content : files) {
            final Kmehrmessage message = Kmehr.message(content);
            for (FolderType folder : message == null ? List.<FolderType>of() : message.getFolders()) {
                final long id = store.newId();
                uploaded.add(item(store.put(DOCUMENTS + "/" + id, new Store.Doc(identity(message, folder, fileName, owner), null), id)));
            }
        }
        if (uploaded.isEmpty()) {
            return StubServer.Reply.error(400, "not_imported", fileName + " holds no patient of a KMEHR message");
        }
        return StubServer.Reply.of(uploaded);
    }

    /** An import document: a patient's folder of a message, who it is, the file it came in and its owner. */
    private static ObjectNode identity(final Kmehrmessage message, final FolderType folder, final String fileName, final String owner) throws IOException {
        final Kmehr.Folder read = Kmehr.folder(folder);
        final ObjectNode document = read.identity().deepCopy();
        document.put("fileName", fileName).put("ownerId", owner).put("type", Kmehr.documentType(Kmehr.transactionType(folder)))
                .put("status", "QUEUED").put("kmehr", new String(Kmehr.of(message, folder), StandardCharsets.UTF_8));
        return document;
    }

    private static boolean queued(final Store.Doc document, final String owner) {
        return "QUEUED".equals(document.field("status")) && String.valueOf(owner).equals(document.field("ownerId"));
    }

    /** The import item of a document as the client lists it. */
    private static ObjectNode item(final Store.Doc document) {
        final ObjectNode item = Store.JSON.createObjectNode().put("@type", "SearchImportPatientResponseItem")
                .put("id", Long.parseLong(document.field("id"))).put("localId", 0).put("archived", false);
        for (String field : IDENTITY) {
            if (document.field(field) != null) {
                item.put(field, document.field(field));
            }
        }
        if (item.has("birthDate")) {
            item.put("birthDateMask", "DDMMYYYY");
        }
        return item.put("type", document.field("type")).put("importStatus", "QUEUED").put("importFileName", document.field("fileName"));
    }

    /** The stored patients that a document's patient is: those of its INSS, else those of its name and birth date. */
    private void matches(final ObjectNode item, final Store.Doc document) {
        final List<ObjectNode> same = new ArrayList<>();
        final List<ObjectNode> like = new ArrayList<>();
        for (Map.Entry<String, Store.Doc> patient : store.children(patients(), d -> true)) {
            final ObjectNode values = StubServer.withAddress(store, routes, StubServer.flat(patient.getValue()), Store.idOf(patient.getKey())).put("id", Store.idOf(patient.getKey()));
            if (document.field("inss") != null && document.field("inss").equals(values.path("inss").asText(null))) {
                same.add(values);
            } else if (document.field("lastName") != null && document.field("lastName").equalsIgnoreCase(values.path("lastName").asText())
                    && String.valueOf(document.field("firstName")).equalsIgnoreCase(values.path("firstName").asText())
                    && String.valueOf(document.field("birthDate")).equals(values.path("birthDate").asText())) {
                like.add(values);
            }
        }
        final List<ObjectNode> found = same.isEmpty() ? like : same;
        item.put("match", found.isEmpty() ? "NO_MATCH" : same.isEmpty() ? "POSSIBLE_MATCH" : "MATCH");
        final ArrayNode list = item.putArray("matchPatients");
        found.forEach(values -> list.add(values.put("@type", "SearchPatientResponseItem")));
    }

    /** The record items a document holds, by their number in it, in the lists of the import item. */
    private static void records(final ObjectNode item, final Store.Doc document) throws IOException {
        final Kmehrmessage message = Kmehr.message(document.field("kmehr").getBytes(StandardCharsets.UTF_8));
        if (message == null || message.getFolders().isEmpty()) {
            return;
        }
        for (Kmehr.Item record : Kmehr.folder(message.getFolders().get(0)).items()) {
            final Element top = record.item().getDocumentElement();
            final String list = LISTS.get(top.getTagName());
            if (list != null) {
                top.appendChild(record.item().createElement("id")).setTextContent(record.number());
                final JsonNode json = ClientJson.json(Store.xmlText(record.item()));
                if (json != null) {
                    (item.has(list) ? (ArrayNode) item.get(list) : item.putArray(list)).add(json);
                }
            }
        }
    }

    /**
     * A document's patient stored with its items (those chosen by number, or all): into the patient named, else the stored
     * patient of its INSS, else a new one. Each item is a new record item, owned by the acting user and written by the
     * signed-in one, its links to the other items of the file kept, a medication in a treatment group (MedicationLookup.treated).
     */
    private void importDocument(final String documentId, final Store.Doc document, final String patientId, final Set<String> chosen,
                                final String owner, final String authorization) throws IOException {
        final Kmehrmessage message = Kmehr.message(document.field("kmehr").getBytes(StandardCharsets.UTF_8));
        final Kmehr.Folder folder = Kmehr.folder(message.getFolders().get(0));
        String patient = patientId != null && store.get(patientPath(patientId)) != null ? patientId : null;
        for (Map.Entry<String, Store.Doc> stored : store.children(patients(), d -> true)) {
            if (patient == null && document.field("inss") != null && document.field("inss").equals(StubServer.flat(stored.getValue()).path("inss").asText(null))) {
                patient = String.valueOf(Store.idOf(stored.getKey()));
            }
        }
        patient = patient != null ? patient : create(folder.identity());
        final Store.Doc user = signIn.userOf(authorization);
        final String author = user == null ? owner : user.field("id");
        final Map<String, String> ids = new HashMap<>();
        final Map<Kmehr.Item, Long> imported = new LinkedHashMap<>();
        for (Kmehr.Item item : folder.items()) {
            if (chosen == null || chosen.contains(item.number())) {
                final long id = store.newId();
                imported.put(item, id);
                if (item.storedId() != null) {
                    ids.put(item.storedId(), String.valueOf(id));
                }
            }
        }
        for (Map.Entry<Kmehr.Item, Long> item : imported.entrySet()) {
            final Document record = item.getKey().item();
            relink(record.getDocumentElement(), ids);
            for (String[] value : new String[][] {{"ownerID", owner}, {"authorID", author}, {"origId", String.valueOf(item.getValue())}}) {
                record.getDocumentElement().appendChild(record.createElement(value[0])).setTextContent(value[1]);
            }
            MedicationLookup.treated(record.getDocumentElement(), author);
            final Element letter = "LetterDocument".equals(record.getDocumentElement().getTagName())
                    ? (Element) record.getDocumentElement().getElementsByTagName("letterID").item(0) : null;
            store.put(letter != null ? "/store/patient.letter.document/" + patient + "/" + letter.getTextContent() + "/" + item.getValue()
                    : "/store/" + item.getKey().family() + "/" + patient + "/" + item.getValue(), new Store.Doc(null, record), item.getValue());
        }
        for (Map.Entry<String, Store.Doc> attachment : store.children(DOCUMENTS + "/" + documentId, d -> true)) {
            attachment(patient, attachment.getValue(), owner, author);
        }
        entry(patient, "IMPORT", document.field("type"), author, document.field("kmehr").getBytes(StandardCharsets.UTF_8));
        final ObjectNode done = (ObjectNode) document.json.deepCopy();
        store.put(DOCUMENTS + "/" + documentId, new Store.Doc(done.put("status", "IMPORTED").put("patientId", patient), null), Long.valueOf(documentId));
    }

    /** An attachment of an imported file: an imported incoming letter of the patient, which holds the file as its document. */
    private void attachment(final String patient, final Store.Doc file, final String owner, final String author) throws IOException {
        final long id = store.newId();
        final Store.Doc letter = ClientJson.doc(Store.JSON.createObjectNode().put("@type", "Letter").put("localId", 0).put("actionDate", Store.now())
                .put("actionDateMask", "DDMMYYYY").put("confidentiality", "C6").put("status", "ACTIVE").put("direction", "IN").put("type", "NORMAL_LETTER")
                .put("origin", "IMPORT").put("reviewState", "FINAL").put("size", "A4").put("important", false).put("encrypted", false).put("language", "EN")
                .put("freeTextContent", file.field("title")));
        for (String[] value : new String[][] {{"ownerID", owner}, {"authorID", author}, {"origId", String.valueOf(id)}}) {
            letter.xml.getDocumentElement().appendChild(letter.xml.createElement(value[0])).setTextContent(value[1]);
        }
        store.put("/store/patient.letter/" + patient + "/" + id, letter, id);
        final long documentId = store.newId();
        store.put("/store/patient.letter.document/" + patient + "/" + id + "/" + documentId, ClientJson.doc(Store.JSON.createObjectNode()
                .put("@type", "LetterDocument").put("localId", 0).put("type", "ATTACHMENT").put("title", file.field("title")).put("readOnly", false)
                .put("mediaType", file.field("mediaType")).put("binaryContent", file.field("binaryContent"))), documentId);
    }

    /** The patient's exports or imports ("patient.importExportEntry.all/{userId}/{patientId}/{direction}" lists them). */
    private String entries(final String patientId, final String direction) {
        return routes.itemPath("rest.endpoint.patient.importExportEntry.all", "", 0, patientId, direction);
    }

    /** An export or import of the patient, done now by the user, with its file. */
    private void entry(final String patientId, final String direction, final String type, final String author, final byte[] file) throws IOException {
        final ObjectNode entry = Store.JSON.createObjectNode().put("@type", "ImportExportEntry").put("localId", 0).put("version", 0)
                .put("direction", direction).put("type", type).put("status", "COMPLETED").put("outOfDate", false)
                .put("creationDate", Store.now()).put("binaryContent", java.util.Base64.getEncoder().encodeToString(file));
        if (author != null && Store.isId(author)) {
            entry.put("authorID", Long.parseLong(author));
        }
        final long id = store.newId();
        store.put(entries(patientId, direction) + "/" + id, ClientJson.doc(entry), id);
    }

    /** A link of an item to another item of the file points at the new one; a link to a sub-contact left behind goes. */
    private static void relink(final Element element, final Map<String, String> ids) {
        for (Node n = element.getFirstChild(); n != null; ) {
            final Node next = n.getNextSibling();
            if (n instanceof Element e && e.getTagName().matches(".*(ID|IDs|Id)") && !(e.getFirstChild() instanceof Element)) {
                final String id = ids.get(e.getTextContent().trim());
                if (id != null) {
                    e.setTextContent(id);
                } else if ("subContactsIDs".equals(e.getTagName())) {
                    element.removeChild(e);
                }
            } else if (n instanceof Element e) {
                relink(e, ids);
            }
            n = next;
        }
    }

    /** A new patient of this identity, with its domicile address and the address's phones and e-mail. */
    private String create(final ObjectNode identity) throws IOException {
        final ObjectNode patient = Store.JSON.createObjectNode().put("@type", "Patient").put("localId", 0).put("version", 0).put("archived", false);
        final ObjectNode person = patient.putObject("person").put("@type", "Person").put("localId", 0).put("version", 0).put("deceased", false);
        for (String field : new String[] {"firstName", "lastName", "inss", "birthDate", "gender"}) {
            if (identity.hasNonNull(field)) {
                person.set(field, identity.get(field));
            }
        }
        if (identity.hasNonNull("birthDate")) {
            person.put("birthDateMask", "DDMMYYYY");
        }
        final long id = store.newId();
        store.put(patientPath(String.valueOf(id)), ClientJson.doc(patient), id);
        if (identity.hasNonNull("street") || identity.hasNonNull("zip") || identity.hasNonNull("municipality") || identity.hasNonNull("fixedNumber")
                || identity.hasNonNull("cellPhoneNumber") || identity.hasNonNull("faxNumber") || identity.hasNonNull("email")) {
            final ObjectNode address = Store.JSON.createObjectNode().put("@type", "Address").put("localId", 0).put("version", 0)
                    .put("addressType", "DOMICILE").put("country", "be");
            for (String field : new String[] {"street", "number", "box", "zip", "municipality", "fixedNumber", "cellPhoneNumber", "faxNumber", "email"}) {
                if (identity.hasNonNull(field)) {
                    address.set(field, identity.get(field));
                }
            }
            final long addressId = store.newId();
            store.put(routes.itemPath("rest.endpoint.patient.address.index", "", id) + "/" + addressId, ClientJson.doc(address), addressId);
        }
        return String.valueOf(id);
    }

    private String patientPath(final String id) {
        return routes.itemPath("rest.endpoint.patient", "/patient/{id}", id);
    }

    private String patients() {
        return routes.itemPath("rest.endpoint.patient.index", "/patient/index/{userId}", "");
    }

    /** A value of the call's path, by its name in the route. */
    private String value(final StubServer.Call call, final String name) {
        final Matcher values = call.match().route().pattern().matcher(call.path().substring(routes.backendPath().length()));
        final int at = call.match().route().names().indexOf(name);
        return at >= 0 && values.matches() ? values.group(at + 1) : null;
    }

    /** The values of a request's lists whose names match (a JSON array's values, or each XML element's text). */
    private static void collect(final Store.Doc request, final String names, final Set<String> values) {
        if (!request.isXml()) {
            request.json.fields().forEachRemaining(f -> {
                if (f.getKey().matches(names)) {
                    f.getValue().forEach(v -> values.add(v.asText()));
                }
            });
            return;
        }
        for (Node n = request.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && (e.getLocalName() != null ? e.getLocalName() : e.getTagName()).matches(names)) {
                values.add(e.getTextContent().trim());
            }
        }
    }

    /** The parts of a multipart form, by name, with the names of the files sent. */
    static Map<String, byte[]> parts(final StubServer.Call call, final Map<String, String> fileNames) throws IOException {
        final Map<String, byte[]> parts = new LinkedHashMap<>();
        final Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(call.contentType());
        if (!boundary.find()) {
            return parts;
        }
        final MIMEMessage message = new MIMEMessage(new ByteArrayInputStream(call.body()), boundary.group(1));
        for (MIMEPart part : message.getAttachments()) {
            final String disposition = part.getHeader("Content-Disposition") == null ? "" : String.join(";", part.getHeader("Content-Disposition"));
            final Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(disposition);
            final Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(disposition);
            if (name.find()) {
                try (var in = part.readOnce()) {
                    parts.put(name.group(1), in.readAllBytes());
                }
                if (file.find()) {
                    fileNames.put(name.group(1), file.group(1));
                }
            }
        }
        return parts;
    }
}
