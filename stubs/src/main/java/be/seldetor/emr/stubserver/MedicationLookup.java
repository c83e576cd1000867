// Stand-in for the EMR server's medication lookup (rest.endpoint.medicationLookup.*): answers from the lookup database the client ships.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The medicines, their groups, substances, WADA classes and data versions are read (read-only) from the lookup
 * database under the working directory (database.lookup.directory of the client's settings), as the server reads
 * its own medication database: a search ("medicationLookup.search") finds the packages (type PRODUCT_PACKAGE) or
 * groups (VIRTUAL_PRODUCT_GROUP) of which every word of the query is in the name or search terms, or the packages
 * of a VMP, group or hierarchy prefix; "productPackages" reads packages by CNK, CNK|CTI or group code;
 * "vaccinationProductPackages" the packages of the vaccine hierarchy (LA); "referenceData.indications" the vaccine
 * indications. It also completes new medication entries (see prefill) and monitors a medication against the patient's own
 * allergies and intolerances (see monitoring).
 */
public class MedicationLookup implements StubServer.Area {

    private static final String PACKAGE = "select p.*, v.vmpCode, v.descriptionNL vmpNL, v.descriptionFR vmpFR, u.id unitId, u.kmehrCode unitCode,"
            + " u.descriptionNL unitNL, u.descriptionFR unitFR, r.id routeId, r.kmehrCode routeCode, r.descriptionNL routeNL, r.descriptionFR routeFR"
            + " from Medication_ProductPackage p left join Medication_VMP v on v.id = p.VMPID left join Medication_AdministrationUnit u on u.id = p.administrationUnitID"
            + " left join Medication_AdministrationRoute r on r.id = p.administrationRouteID left join Medication_Hierarchy h on h.id = p.HIERARCHYID";

    /** The accented small letters of the names and what they are without their accent (see like). */
    private static final String ACCENTED = "àáâãäåçèéêëìíîïñòóôõöùúûüýÿ";
    private static final String PLAIN = "aaaaaaceeeeiiiinooooouuuuyy";

    private final String url;
    private final Store store;

    public MedicationLookup(final Routes routes, final Store store) {
        this.store = store;
        final String lookup = routes.setting("database.lookup.directory", "lookup/lookup");
        this.url = "jdbc:h2:" + (lookup.startsWith("/") ? "" : System.getProperty("user.dir") + "/") + lookup + ";ACCESS_MODE_DATA=r;NON_KEYWORDS=USER,VALUE";
    }

    /** The answer to a GET of a medicationLookup key, to a GET or paged POST of a patient's medication by status, or to a posted medication or lab entry request, null for any other call. */
    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws java.io.IOException {
        final String key = call.key();
        final String medication = call.match() == null ? "" : call.item().replaceFirst("/patient\\.medication\\.[^/]+/", "/patient.medication/");
        if ("rest.endpoint.patient.medication.find".equals(key)) {
            // the patient's current entries of the statuses asked (status=ACTIVE&status=PASSIVE), of any status with none asked,
            // but for those that a paged request (a POST) skips
            final List<String> statuses = parse(call.rawQuery()).getOrDefault("status", List.of());
            final java.util.Set<String> skipped = Tasks.skipIds(call.text());
            return StubServer.Reply.list(StubServer.docs(store.children(medication, d -> d.isXml() && d.field("outdaterID") == null
                    && (statuses.isEmpty() || statuses.contains(d.field("status"))) && !skipped.contains(d.field("id")))));
        }
        if (key.matches("rest\\.endpoint\\.(prescriptionTemplate|customMedicationTemplate)\\.deleteAll") && call.body().length > 0) {
            // the templates of the posted ids are deleted
            for (java.util.regex.Matcher id = java.util.regex.Pattern.compile(">(\\d+)<").matcher(call.text()); id.find(); ) {
                store.delete(call.match().collection().replace(".deleteAll", "/") + id.group(1));
            }
            return new StubServer.Reply(204, null, null);
        }
        if ("rest.endpoint.customMedicationTemplate.find".equals(key) && call.body().length > 0) {
            return StubServer.Reply.of(customTemplates(Store.parse(call.text(), call.xml())));
        }
        if ("GET".equals(call.method())) {
            return lookup(call.match(), call.rawQuery());
        }
        final Store.Doc posted = key.matches(".*\\.(parametersets|prefill|findLatest|allPaginated|monitor)$") ? call.posted() : null;
        // the patient's lab result entries for each asked parameter set: those of a result code that the set holds in the
        // lookup database the client ships (database.lookup.directory)
        if ("rest.endpoint.patient.labresultentry.parametersets".equals(key) && posted != null) {
            final ObjectNode bySet = Store.JSON.createObjectNode();
            try (Connection db = DriverManager.getConnection(url, "sa", "");
                 PreparedStatement codes = db.prepareStatement("select parametercode_fk from BUILT_IN_PARAMETER_CODE_SET_LINK where parameterset_fk = ?")) {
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
                    final Set<String> ofSet = new java.util.HashSet<>();
                    codes.setLong(1, Long.parseLong(set));
                    try (ResultSet rows = codes.executeQuery()) {
                        while (rows.next()) {
                            ofSet.add(rows.getString(1));
                        }
                    }
                    final ArrayNode found = bySet.putArray(set);
                    StubServer.docs(store.children("/store/patient.labresultentry/" + call.match().id(), d -> !d.isXml()
                            && ofSet.contains(d.json.path("resultEntry").path("code").asText()))).forEach(d -> found.add(d.json));
                }
            } catch (SQLException e) {
                throw new java.io.IOException(e);
            }
            // a map, which the client reads as JSON only
            return StubServer.Reply.of(bySet);
        }
        if (posted != null && key.endsWith(".prefill")) {
            return prefilled(prefill(posted));
        }
        if (posted != null && key.equals("rest.endpoint.patient.medication.findLatest")) {
            return StubServer.Reply.list(latest(medication, call.query().get("status"), call.text()));
        }
        if (posted != null && key.equals("rest.endpoint.patient.prescription.allPaginated")) {
            return StubServer.Reply.list(current(call.item().replaceFirst("/patient\\.prescription\\.[^/]+/", "/patient.prescription/"), call.text()));
        }
        if (call.body().length > 0 && key.equals("rest.endpoint.patient.medication.findByTreatmentGroups")) {
            return StubServer.Reply.list(inGroups(medication, call.text()));
        }
        if (posted != null && key.endsWith(".monitor")) {
            // medication monitoring: the patient's own allergies and intolerances of the monitored product (see monitoring)
            try (Connection db = DriverManager.getConnection(url, "sa", "")) {
                return StubServer.Reply.of(monitoring(db, posted.tree().path("medicationEntry").path("medication"),
                        store.children("/store/patient.medicalintolerance/" + call.match().id(), PatientRecords::current)));
            } catch (SQLException e) {
                throw new java.io.IOException(e);
            }
        }
        return null;
    }

    /**
     * The monitoring of a medication ("patient.medication.monitor"): the monitored product (a CNK package or the packages
     * of a VMP group) is read from the lookup database with its ATC code, hierarchy and substances, and each of the
     * patient's current medication intolerances (patient.medicalintolerance) whose medication it is gives an entry: an
     * allergy (certitude PROVEN, as the client types it) or an intolerance, with the product as monitored drug, the
     * product's code that matched as trigger (CNK for a package, else ATC), the item's text as description and
     * justification, its reaction as symptoms and its severity. An item names its medication by hierarchy (the product's
     * hierarchy code starts with it), substance (an ingredient of the product), CNK or ATC code (the product's starts with
     * it), the first of these it holds. Interactions, contra-indications, pregnancy, breast-feeding, driving and doping
     * are an outside knowledge database that is left out.
     */
    private static ObjectNode monitoring(final Connection db, final JsonNode medication,
                                         final List<Map.Entry<String, Store.Doc>> intolerances) throws SQLException {
        final ObjectNode monitoring = Store.JSON.createObjectNode().put("@type", "MedicationMonitoringResponse");
        final ArrayNode entries = monitoring.putArray("medicationMonitoringResponseEntries");
        final String type = medication.path("medicationCodeType").asText("");
        final String code = medication.path("medicationCodeValue").asText("");
        try (PreparedStatement st = statement(db, "select p.id, p.cnkCode, p.atcCode, p.descriptionNL, h.hyr from Medication_ProductPackage p"
                + " left join Medication_Hierarchy h on h.id = p.HIERARCHYID where (? = 'CNK' and p.cnkCode = ?) or (? = 'VMPGROUP' and p.vmpGroupId = ?)",
                List.of(type, code, type, code)); ResultSet rs = st.executeQuery()) {
            final List<JsonNode> left = new ArrayList<>();
            intolerances.forEach(stored -> left.add(stored.getValue().tree()));
            while (rs.next() && !left.isEmpty()) {
                final String cnk = rs.getString("cnkCode");
                final String atc = rs.getString("atcCode") == null ? "" : rs.getString("atcCode");
                final String hyr = rs.getString("hyr") == null ? "" : rs.getString("hyr");
                final List<String> substances = new ArrayList<>();
                try (PreparedStatement ingredients = statement(db, "select SUBSTANCEID from Medication_Ingredient where PRODUCTPACKAGEID = ?",
                        List.of(rs.getLong("id"))); ResultSet ids = ingredients.executeQuery()) {
                    while (ids.next()) {
                        substances.add(ids.getString(1));
                    }
                }
                for (Iterator<JsonNode> it = left.iterator(); it.hasNext(); ) {
                    final JsonNode item = it.next();
                    final String itemHyr = item.path("hierarchy").path("hyr").asText("");
                    final String itemSubstance = item.path("substance").path("id").asText("");
                    final String itemCnk = item.path("cnkCode").asText("");
                    final String itemAtc = item.path("atc").asText("");
                    final boolean byCnk = itemHyr.isEmpty() && itemSubstance.isEmpty() && !itemCnk.isEmpty();
                    if (!itemHyr.isEmpty() ? hyr.startsWith(itemHyr) : !itemSubstance.isEmpty() ? substances.contains(itemSubstance)
                            : byCnk ? itemCnk.equals(cnk) : !itemAtc.isEmpty() && atc.startsWith(itemAtc)) {
                        it.remove();
                        final ObjectNode entry = entries.addObject().put("@type", "PROVEN".equals(item.path("certitude").asText(""))
                                ? "MedicationMonitoringAllergy" : "MedicationMonitoringIntolerance");
                        if (!item.path("severity").asText("").isEmpty()) {
                            entry.put("severityType", item.path("severity").asText());
                        }
                        entry.putObject("monitoredDrug").put("@type", "MedicationMonitoringDrug")
                                .put("description", medication.path("name").asText(rs.getString("descriptionNL"))).put("type", type);
                        entry.putArray("triggers").addObject().put("@type", "MedicationMonitoringTrigger")
                                .put("code", byCnk || atc.isEmpty() ? cnk : atc).put("description", byCnk || atc.isEmpty() ? "CNK" : "ATC");
                        entry.put("description", item.path("freeTextContent").asText("")).put("justification", item.path("freeTextContent").asText(""))
                                .put("symptoms", item.path("reaction").asText(""));
                    }
                }
            }
        }
        return monitoring;
    }

    private StubServer.Reply lookup(final Routes.Match match, final String rawQuery) throws java.io.IOException {
        if (match != null && match.route().key().equals("rest.endpoint.prescriptionTemplate.find.medicationCode")) {
            return StubServer.Reply.of(templates(parse(rawQuery)));
        }
        if (match != null && match.route().key().matches("rest\\.endpoint\\.referenceData\\.(codesystem|valueset)")) {
            // a code system's concepts or a value set's codes: those stored under it, on one page
            final ObjectNode paged = Store.JSON.createObjectNode();
            paged.putObject("pageable");
            final ArrayNode content = paged.putObject("page").putArray("content");
            store.children(match.collection() + "/" + match.id(), d -> !d.isXml()).forEach(e -> content.add(e.getValue().json));
            ((ObjectNode) paged.get("page")).put("totalCount", content.size()).put("hasMore", false);
            return StubServer.Reply.of(paged);
        }
        if (match != null && match.route().key().equals("rest.endpoint.user.prescriptions.authors.findByPatientId")) {
            return prescribers(first(parse(rawQuery), "patientId"));
        }
        if (match != null && match.route().key().equals("rest.endpoint.referenceData.snomed.indications")) {
            // the SNOMED CT code of a set of vaccine indications: the lookup data maps none
            return StubServer.Reply.of(Store.JSON.getNodeFactory().textNode(""));
        }
        if (match != null && match.route().key().startsWith("rest.endpoint.referenceData.indications")) {
            try (Connection db = DriverManager.getConnection(url, "sa", "")) {
                return StubServer.Reply.of(indications(db, match.route().key().endsWith(".cnk") ? match.id() : null,
                        "FR".equalsIgnoreCase(first(parse(rawQuery), "language"))));
            } catch (SQLException e) {
                throw new java.io.IOException(e);
            }
        }
        if (match == null || !match.route().key().startsWith("rest.endpoint.medicationLookup.")) {
            return null;
        }
        final String key = match.route().key().substring("rest.endpoint.medicationLookup.".length());
        final Map<String, List<String>> query = parse(rawQuery);
        final boolean fr = "FR".equalsIgnoreCase(first(query, "language"));
        try (Connection db = DriverManager.getConnection(url, "sa", "")) {
            switch (key) {
                case "version":
                    return StubServer.Reply.of(version(db, first(query, "version")));
                case "wadas":
                    return StubServer.Reply.of(wadas(db, fr));
                case "search":
                    return StubServer.Reply.of(search(db, query, fr));
                case "productPackages":
                    return StubServer.Reply.of(productPackages(db, query, fr));
                case "virtualProductGroups":
                    return StubServer.Reply.of(groups(db, codes(query, "VMP_GROUP_ID"), fr));
                case "vaccinationProductPackages", "vaccinationProductPackages.vaccinnet":
                    return StubServer.Reply.of(packages(db, " where h.hyr like 'LA%' and (p.contentMultiplier <= 1 or h.hyr like 'LAAP%') order by p.outdated, p."
                            + (fr ? "descriptionFR" : "descriptionNL"), List.of(), fr, false));
                default:
                    return null;
            }
        } catch (SQLException e) {
            throw new java.io.IOException(e);
        }
    }

    /**
     * The user's prescription templates of a medication ("prescriptionTemplate.find.medicationCode"): the stored
     * templates (prescriptionTemplate.index) of that code and code type, each as a private template.
     */
    private ObjectNode templates(final Map<String, List<String>> query) throws java.io.IOException {
        final ObjectNode data = Store.JSON.createObjectNode();
        final ArrayNode templates = data.putArray("templates");
        data.putArray("warnings");
        for (Map.Entry<String, Store.Doc> stored : store.children("/store/prescriptionTemplate", d -> true)) {
            final Store.Doc doc = stored.getValue();
            if (String.valueOf(doc.field("medicationCode")).equals(first(query, "medicationCode"))
                    && String.valueOf(doc.field("medicationCodeType")).equals(first(query, "medicationTemplateCodeType"))) {
                templates.addObject().put("type", "PRIVATE").set("prescriptionTemplate", doc.tree());
            }
        }
        return data;
    }

    /**
     * The custom medication templates of a search ("customMedicationTemplate.find"): the stored templates
     * (customMedicationTemplate.index) of the asked language whose title holds the asked title, each as an item's template.
     * Templates are kept in NL and FR: another language (the user's default EN) asks for NL, as the client maps it.
     */
    private ObjectNode customTemplates(final Store.Doc request) {
        final String title = request.field("title") == null ? "" : request.field("title").toLowerCase(Locale.ROOT);
        final String language = "FR".equals(request.field("language")) ? "FR" : "NL";
        final ObjectNode response = Store.JSON.createObjectNode().put("@type", "SearchCustomMedicationTemplateResponse");
        final ArrayNode items = response.putArray("items");
        store.children("/store/customMedicationTemplate", d -> language.equals(d.field("language"))
                && String.valueOf(d.field("title")).toLowerCase(Locale.ROOT).contains(title))
                .forEach(e -> items.addObject().put("@type", "SearchCustomMedicationTemplateResponseItem").set("medicationTemplate", e.getValue().tree()));
        return response;
    }

    /** A written vaccination with the vaccine stock it leaves (FxVaccinationData): no stock is kept here. */
    static StubServer.Reply vaccinationData(final StubServer.Reply written) {
        if (written.docs == null || written.docs.size() != 1 || !written.docs.get(0).isXml()) {
            return written;
        }
        final ObjectNode data = Store.JSON.createObjectNode();
        data.set("vaccination", written.docs.get(0).tree());
        data.putNull("stock");
        return StubServer.Reply.of(data);
    }

    /**
     * New medication entries completed before they are saved ("patient.medication.prefill"), as the server does for
     * an entry with nothing given: prescribed today, acute, one package (a substance group: no package count), a free
     * text posology counted in days.
     */
    static Store.Doc prefill(final Store.Doc posted) {
        if (!posted.isXml()) {
            return posted;
        }
        final Element root = posted.xml.getDocumentElement();
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element entry && "MedicationEntry".equals(entry.getLocalName() != null ? entry.getLocalName() : entry.getTagName())) {
                if (child(entry, "actionDate") == null) {
                    add(entry, "actionDate", Instant.now().toString());
                    add(entry, "actionDateMask", "DDMMYYYY");
                }
                if (child(entry, "temporality") == null) {
                    add(entry, "temporality", "ACUTE");
                }
                final Element medication = child(entry, "medication");
                final Element type = medication == null ? null : child(medication, "type");
                if (child(entry, "nbrPackages") == null && (type == null || !"SUBSTANCE_PRODUCT".equals(type.getTextContent()))) {
                    add(entry, "nbrPackages", "1");
                }
                if (child(entry, "posology") == null) {
                    final Element posology = add(entry, "posology", null);
                    posology.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:type", "FreeTextPosology");
                    add(posology, "periodUnit", "days");
                }
            }
        }
        return posted;
    }

    /** The completed entries: a list sent as JSON (a "list" element here) is answered as a list of them. */
    static StubServer.Reply prefilled(final Store.Doc entries) throws java.io.IOException {
        if (!entries.isXml() || !"list".equals(entries.xml.getDocumentElement().getTagName())) {
            return StubServer.Reply.of(entries);
        }
        final List<Store.Doc> list = new ArrayList<>();
        for (Node node = entries.xml.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element entry) {
                list.add(Store.parse(Store.xmlText(entry), true));
            }
        }
        return StubServer.Reply.list(list);
    }

    /**
     * The latest current entry of each treatment group of a patient's medication ("patient.medication.findLatest"),
     * active ones (status ACTIVE) or stopped ones (any other status), newest first, leaving out those the client
     * already holds (the paged request's skip ids).
     */
    List<Store.Doc> latest(final String collection, final String status, final String request) throws java.io.IOException {
        final Map<String, Store.Doc> byGroup = new LinkedHashMap<>();
        final java.util.Set<String> skipped = Tasks.skipIds(request);
        for (Map.Entry<String, Store.Doc> stored : store.children(collection, d -> d.isXml() && d.field("outdaterID") == null)) {
            final Element entry = stored.getValue().xml.getDocumentElement();
            final Element treatment = child(entry, "medicationTreatment");
            final Element group = treatment == null ? null : child(treatment, "medicationTreatmentGroup");
            final Element groupId = group == null ? null : child(group, "id");
            final String key = groupId != null ? groupId.getTextContent() : stored.getKey();
            final Store.Doc before = byGroup.get(key);
            if (before == null || text(entry, "actionDate").compareTo(text(before.xml.getDocumentElement(), "actionDate")) >= 0) {
                byGroup.put(key, stored.getValue());
            }
        }
        final List<Store.Doc> latest = new ArrayList<>();
        for (Store.Doc doc : byGroup.values()) {
            final boolean active = "ACTIVE".equals(doc.field("status"));
            if (("ACTIVE".equals(status) ? active : !"STOPPED".equals(status) || !active) && !skipped.contains(doc.field("id"))) {
                latest.add(doc);
            }
        }
        latest.sort((a, b) -> text(b.xml.getDocumentElement(), "actionDate").compareTo(text(a.xml.getDocumentElement(), "actionDate")));
        return latest;
    }

    /** A patient's current prescriptions ("patient.prescription.allPaginated"), newest first, but those the client holds (skip ids). */
    List<Store.Doc> current(final String collection, final String request) throws java.io.IOException {
        final java.util.Set<String> skipped = Tasks.skipIds(request);
        final List<Store.Doc> current = new ArrayList<>();
        store.children(collection, d -> d.field("outdaterID") == null && !skipped.contains(d.field("id"))).forEach(e -> current.add(0, e.getValue()));
        return current;
    }

    /** The users who wrote a patient's prescriptions ("user.prescriptions.authors.findByPatientId"). */
    private StubServer.Reply prescribers(final String patientId) {
        final java.util.Set<String> authors = new java.util.HashSet<>();
        store.children("/store/patient.prescription/" + patientId, d -> d.field("authorID") != null).forEach(e -> authors.add(e.getValue().field("authorID")));
        final List<Store.Doc> users = new ArrayList<>();
        store.children("/store/user", d -> authors.contains(d.field("id"))).forEach(e -> users.add(e.getValue()));
        return StubServer.Reply.list(users);
    }

    /** The current entries of a patient's medication in the given treatment groups ("patient.medication.findByTreatmentGroups"). */
    List<Store.Doc> inGroups(final String collection, final String request) {
        final java.util.Set<String> groups = new java.util.HashSet<>();
        for (java.util.regex.Matcher m = java.util.regex.Pattern.compile(">\\s*(\\d+)\\s*<|(\\d+)").matcher(request); m.find(); ) {
            groups.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        final List<Store.Doc> entries = new ArrayList<>();
        for (Map.Entry<String, Store.Doc> stored : store.children(collection, d -> d.isXml() && d.field("outdaterID") == null)) {
            final Element treatment = child(stored.getValue().xml.getDocumentElement(), "medicationTreatment");
            final Element group = treatment == null ? null : child(treatment, "medicationTreatmentGroup");
            if (group != null && groups.contains(text(group, "id"))) {
                entries.add(stored.getValue());
            }
        }
        return entries;
    }

    private static String text(final Element parent, final String name) {
        final Element element = child(parent, name);
        return element == null ? "" : element.getTextContent();
    }

    /**
     * A medication entry that the client writes is named after its medication, its new stops are the writer's, a
     * definitive stop ends it; a treatment without a group gets a new one; a new one without a treatment starts
     * one, as the server records it: from the entry's date, one prescription, in a new treatment group.
     */
    static void treated(final Element entry, final String author) {
        if (!"MedicationEntry".equals(entry.getLocalName())) {
            return;
        }
        for (Node node = entry.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element stop && "medicationStops".equals(stop.getLocalName()) && child(stop, "authorID") == null && author != null) {
                // a stop is written by the signed-in user
                add(stop, "authorID", author);
            }
            if (node instanceof Element stop && "medicationStops".equals(stop.getLocalName()) && "DEFINITIVE".equals(text(stop, "type"))) {
                // a definitive stop ends the entry
                for (String[] field : new String[][] {{"endDate", text(stop, "startDate")}, {"endDateMask", text(stop, "startDateMask")}}) {
                    final Element end = child(entry, field[0]);
                    (end != null ? end : add(entry, field[0], null)).setTextContent(field[1]);
                }
            }
        }
        final Element medication = child(entry, "medication");
        final Element name = medication == null ? null : child(medication, "name");
        if (name != null) {
            // the entry's text is its medication's name
            final Element text = child(entry, "freeTextContent");
            (text != null ? text : add(entry, "freeTextContent", null)).setTextContent(name.getTextContent());
        }
        final Element present = child(entry, "medicationTreatment");
        if (present != null) {
            if (child(present, "medicationTreatmentGroup") == null) {
                // a treatment sent without its group (an accepted proposal's, an imported one's) is in a new treatment group
                add(add(present, "medicationTreatmentGroup", null), "localId", "0");
            }
            return;
        }
        final Element treatment = add(entry, "medicationTreatment", null);
        add(treatment, "localId", "0");
        add(treatment, "version", "0");
        final Element start = child(entry, "actionDate");
        add(treatment, "startDate", start != null ? start.getTextContent() : Instant.now().toString());
        add(treatment, "nbrPrescriptions", "1");
        add(add(treatment, "medicationTreatmentGroup", null), "localId", "0");
    }

    private static Element child(final Element parent, final String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element e && name.equals(e.getLocalName() != null ? e.getLocalName() : e.getTagName())) {
                return e;
            }
        }
        return null;
    }

    private static Element add(final Element parent, final String name, final String text) {
        final Element element = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), name);
        if (text != null) {
            element.setTextContent(text);
        }
        parent.appendChild(element);
        return element;
    }

    /** The descriptions of the vaccine indications by their codes, in French or else in Dutch. */
    Map<String, String> indications(final boolean fr) throws java.io.IOException {
        final Map<String, String> descriptions = new LinkedHashMap<>();
        try (Connection db = DriverManager.getConnection(url, "sa", "")) {
            indications(db, null, fr).forEach(indication -> descriptions.put(indication.path("code").asText(), indication.path("name").asText()));
        } catch (SQLException e) {
            throw new java.io.IOException(e);
        }
        return descriptions;
    }

    /** The vaccine indications ("referenceData.indications"), or those of a vaccine's CNK code ("referenceData.indications.cnk"). */
    private static ArrayNode indications(final Connection db, final String cnk, final boolean fr) throws SQLException {
        final ArrayNode list = Store.JSON.createArrayNode();
        final String description = fr ? "descriptionFR" : "descriptionNL";
        try (PreparedStatement st = statement(db, "select code, " + description + " from VaccinGroups_VaccinIndication"
                + (cnk == null ? "" : " where code in (select indication from CnkIndicationLookup where cnkCode = ?)") + " order by code",
                cnk == null ? List.of() : List.of(cnk)); ResultSet rs = st.executeQuery()) {
            while (rs.next()) {
                list.addObject().put("code", rs.getString(1)).put("name", rs.getString(2)).put("patientDescription", rs.getString(2));
            }
        }
        return list;
    }

    private static ObjectNode version(final Connection db, final String type) throws SQLException {
        final String dbType = type == null ? "SAM2ID" : type.startsWith("BCFI") ? "BCFI" : type.startsWith("SAM2") ? "SAM2ID" : type;
        final ObjectNode version = Store.JSON.createObjectNode().put("type", type);
        try (PreparedStatement st = db.prepareStatement("select version, lastUpdate from EXTERNAL_DB_VERSIONS where externalDBType = ? order by current desc")) {
            st.setString(1, dbType);
            try (ResultSet rs = st.executeQuery()) {
                if (rs.next()) {
                    version.put("version", rs.getString(1));
                    if (rs.getTimestamp(2) != null) {
                        version.put("lastUpdate", rs.getTimestamp(2).getTime());
                    }
                }
            }
        }
        return version;
    }

    private static ArrayNode wadas(final Connection db, final boolean fr) throws SQLException {
        final ArrayNode list = Store.JSON.createArrayNode();
        try (PreparedStatement st = db.prepareStatement("select id, code, nameNL, nameFR, descriptionNL, descriptionFR from Medication_WADA");
             ResultSet rs = st.executeQuery()) {
            while (rs.next()) {
                final ObjectNode wada = list.addObject().put("id", rs.getLong(1)).put("name", rs.getString(fr ? 4 : 3))
                        .put("description", rs.getString(fr ? 6 : 5));
                coding(wada, "WADA", rs.getString(2), null);
            }
        }
        return list;
    }

    private static ArrayNode search(final Connection db, final Map<String, List<String>> query, final boolean fr) throws SQLException {
        final String lang = fr ? "FR" : "NL";
        final List<Object> values = new ArrayList<>();
        final StringBuilder where = new StringBuilder(" where p.outdated = false");
        if (first(query, "vmpId") != null) {
            where.append(" and v.vmpCode = ?");
            values.add(first(query, "vmpId"));
        } else if (first(query, "vmpGroupId") != null) {
            where.append(" and p.vmpGroupId = ?");
            values.add(first(query, "vmpGroupId"));
        } else if (first(query, "hyr") != null) {
            where.append(" and h.hyr like ?");
            values.add(first(query, "hyr").replace('*', '%'));
        } else if ("VIRTUAL_PRODUCT_GROUP".equals(first(query, "type"))) {
            return groupHits(db, words(first(query, "query")), fr);
        } else if (!"PRODUCT_PACKAGE".equals(first(query, "type"))) {
            return Store.JSON.createArrayNode();
        } else {
            final List<String> words = words(first(query, "query"));
            where.append(" and ((").append(like("lower(p.description" + lang + ")", words, values)).append(") or (")
                    .append(like("lower(p.searchTerms" + lang + ")", words, values)).append("))");
        }
        if (first(query, "otc") != null) {
            where.append(" and p.otc = ?");
            values.add(Boolean.valueOf(first(query, "otc")));
        }
        if (Boolean.parseBoolean(first(query, "prescribableOnly"))) {
            where.append(" and (p.otc = true or p.prescribableEnd is null or p.prescribableEnd >= ?)");
            values.add(java.sql.Date.valueOf(LocalDate.now()));
        }
        return packages(db, where + " order by lower(p.description" + lang + ")", values, fr, true);
    }

    private static ArrayNode productPackages(final Connection db, final Map<String, List<String>> query, final boolean fr) throws SQLException {
        final List<Object> values = new ArrayList<>();
        final List<String> alternatives = new ArrayList<>();
        for (String cnk : query.getOrDefault("cnkCode", List.of())) {
            alternatives.add("p.cnkCode = ?");
            values.add(cnk);
        }
        for (String cnkCti : query.getOrDefault("cnkCti", List.of())) {
            final String[] parts = cnkCti.split("\\|", -1);
            alternatives.add("(p.cnkCode = ? or ? = '') and (p.ctiExtended = ? or ? = '')");
            final String cti = parts.length > 1 ? parts[1] : "";
            values.addAll(List.of(parts[0], parts[0], cti, cti));
        }
        for (String group : codes(query, "VMP_GROUP_ID")) {
            alternatives.add("p.vmpGroupId = ?");
            values.add(group);
        }
        if (alternatives.isEmpty()) {
            return Store.JSON.createArrayNode();
        }
        return packages(db, " where (" + String.join(") or (", alternatives) + ")", values, fr, false);
    }

    /** Packages as search hits (MedicationSearchResponse) or as ProductPackage. */
    private static ArrayNode packages(final Connection db, final String where, final List<Object> values, final boolean fr,
                                      final boolean hits) throws SQLException {
        final String lang = fr ? "FR" : "NL";
        final Map<String, String> groupNames = new LinkedHashMap<>();
        final ArrayNode list = Store.JSON.createArrayNode();
        try (PreparedStatement st = statement(db, PACKAGE + where, values); ResultSet rs = st.executeQuery()) {
            while (rs.next()) {
                final ObjectNode p = list.addObject();
                p.put("name", rs.getString("description" + lang));
                p.put("prescriptionRequired", rs.getObject("prescription", Boolean.class));
                p.put("narcotic", rs.getObject("narcotic", Boolean.class));
                p.put("otc", rs.getObject("otc", Boolean.class));
                p.put("firmName", rs.getString("firmName"));
                p.put("reimbursable", rs.getBoolean("reimbursable"));
                p.put("publicPrice", rs.getBigDecimal("publicPrice"));
                p.put("index", rs.getBigDecimal("index"));
                final String category = rs.getString("socialSecurityReimbursementCode");
                if (category != null && !category.isBlank()) {
                    final ArrayNode categories = p.putArray("reimbursementCategories");
                    for (String c : category.trim().split("\\s+")) {
                        categories.add(c);
                    }
                }
                for (String chapter : new String[] {"chapterA", "chapterH", "chapterP", "chapterR"}) {
                    p.put(chapter, rs.getString(chapter));
                }
                p.put("blackTriangle", rs.getBoolean("blackTriangle"));
                p.put("genericPrescriptionRequired", rs.getBoolean("genericPrescriptionRequired"));
                date(p, "prescribableFrom", rs.getTimestamp("prescribableFrom"));
                date(p, "prescribableEnd", rs.getTimestamp("prescribableEnd"));
                date(p, "commercialisationFrom", rs.getTimestamp("commercialisationFrom"));
                date(p, "commercialisationEnd", rs.getTimestamp("commercialisationEnd"));
                coding(p, "CNK", rs.getString("cnkCode"), null);
                coding(p, "CTI_EXTENDED", rs.getString("ctiExtended"), null);
                coding(p, "ATC", rs.getString("atcCode"), null);
                coding(p, "VMP", rs.getString("vmpCode"), rs.getString("vmp" + lang));
                final String group = rs.getString("vmpGroupId");
                coding(p, "VMP_GROUP_ID", group, group == null ? null : groupNames.computeIfAbsent(group, g -> groupName(db, g, fr)));
                final String content = rs.getBigDecimal("contentQuantity") == null ? null
                        : rs.getBigDecimal("contentQuantity").stripTrailingZeros().toPlainString() + " " + rs.getString("contentUnit" + lang);
                if (hits) {
                    p.put("type", "PRODUCT_PACKAGE");
                    p.put("prescribable", !rs.getBoolean("outdated"));
                    p.put("pharmaceuticalForm", rs.getString("galenicForm" + lang));
                    p.put("content", content);
                    continue;
                }
                p.put("id", rs.getLong("id"));
                p.put("deleted", rs.getBoolean("outdated"));
                p.put("searchTerms", rs.getString("searchTerms" + lang));
                p.put("hospitalUse", rs.getObject("hospitalUse", Boolean.class));
                if (rs.getObject("contentMultiplier") != null) {
                    p.put("contentMultiplier", rs.getInt("contentMultiplier"));
                }
                if (content != null) {
                    p.putObject("content").put("amount", rs.getBigDecimal("contentQuantity")).put("unit", rs.getString("contentUnit" + lang));
                }
                final ObjectNode posology = p.putObject("posology");
                if (rs.getObject("unitId") != null) {
                    coding(posology.putObject("administrationUnit").put("id", rs.getLong("unitId")).put("name", rs.getString("unit" + lang)),
                            "KMEHR_ADMINISTRATION_UNIT", rs.getString("unitCode"), null);
                }
                if (rs.getObject("routeId") != null) {
                    coding(posology.putObject("administrationRoute").put("id", rs.getLong("routeId")).put("name", rs.getString("route" + lang)),
                            "KMEHR_DRUG_ROUTE", rs.getString("routeCode"), null);
                }
                p.set("ingredients", ingredients(db, rs.getLong("id"), fr));
            }
        }
        return list;
    }

    private static ArrayNode ingredients(final Connection db, final long packageId, final boolean fr) throws SQLException {
        final ArrayNode list = Store.JSON.createArrayNode();
        try (PreparedStatement st = statement(db, "select i.quantity, i.quantityUnit, s.id, s.description" + (fr ? "FR" : "NL")
                + ", s.corilusATC from Medication_Ingredient i join Medication_Substance s on s.id = i.SUBSTANCEID where i.PRODUCTPACKAGEID = ?", List.of(packageId));
             ResultSet rs = st.executeQuery()) {
            while (rs.next()) {
                final ObjectNode ingredient = list.addObject().put("type", "ACTIVE_SUBSTANCE");
                ingredient.putObject("strength").put("amount", rs.getBigDecimal(1)).put("unit", rs.getString(2));
                coding(ingredient.putObject("substance").put("id", rs.getLong(3)).put("name", rs.getString(4)), "ATC", rs.getString(5), null);
            }
        }
        return list;
    }

    private static ArrayNode groups(final Connection db, final List<String> groupIds, final boolean fr) throws SQLException {
        final ArrayNode list = Store.JSON.createArrayNode();
        for (String groupId : groupIds) {
            try (PreparedStatement st = statement(db, "select * from Medication_VOS where vmpGroupId = ?", List.of(groupId)); ResultSet rs = st.executeQuery()) {
                if (rs.next()) {
                    list.add(group(rs, fr));
                }
            }
        }
        return list;
    }

    private static ArrayNode groupHits(final Connection db, final List<String> words, final boolean fr) throws SQLException {
        final List<Object> values = new ArrayList<>();
        final ArrayNode list = Store.JSON.createArrayNode();
        try (PreparedStatement st = statement(db, "select * from Medication_VOS where outdated = false and "
                + like("lower(description" + (fr ? "FR" : "NL") + ")", words, values), values); ResultSet rs = st.executeQuery()) {
            while (rs.next()) {
                final ObjectNode hit = group(rs, fr).put("type", "VIRTUAL_PRODUCT_GROUP").put("prescribable", rs.getBoolean("prescribable"));
                hit.remove(List.of("id", "deleted", "noGenericPrescriptionCode", "noSwitchCode"));
                list.add(hit);
            }
        }
        return list;
    }

    private static ObjectNode group(final ResultSet rs, final boolean fr) throws SQLException {
        final ObjectNode group = Store.JSON.createObjectNode().put("id", rs.getLong("id")).put("name", rs.getString(fr ? "descriptionFR" : "descriptionNL"))
                .put("deleted", rs.getBoolean("outdated")).put("narcotic", rs.getObject("narcotic", Boolean.class))
                .put("noGenericPrescriptionCode", rs.getString("noGenericPrescriptionCode")).put("noSwitchCode", rs.getString("noSwitchCode"));
        coding(group, "VMP_GROUP_ID", rs.getString("vmpGroupId"), rs.getString(fr ? "descriptionFR" : "descriptionNL"));
        return group;
    }

    private static String groupName(final Connection db, final String groupId, final boolean fr) {
        try (PreparedStatement st = statement(db, "select description" + (fr ? "FR" : "NL") + " from Medication_VOS where vmpGroupId = ?", List.of(groupId));
             ResultSet rs = st.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void coding(final ObjectNode item, final String system, final String code, final String display) {
        if (code != null) {
            final ObjectNode coding = item.withArray("codes").addObject().put("system", system).put("code", code);
            if (display != null) {
                coding.put("display", display);
            }
        }
    }

    private static void date(final ObjectNode item, final String field, final java.sql.Timestamp value) {
        if (value != null) {
            item.put(field, value.getTime());
        }
    }

    /** Every word in the column, accents left out of both (a word typed without them finds the accented name): "translate(col, ?, ?) like ? and ...". */
    private static String like(final String column, final List<String> words, final List<Object> values) {
        final List<String> parts = new ArrayList<>();
        for (String word : words) {
            parts.add("translate(" + column + ", ?, ?) like ?");
            values.addAll(List.of(ACCENTED, PLAIN, "%" + plain(word) + "%"));
        }
        return parts.isEmpty() ? "true" : String.join(" and ", parts);
    }

    /** The word with its letters' accents left out ("paracétamol": "paracetamol"). */
    private static String plain(final String word) {
        return java.text.Normalizer.normalize(word, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    private static List<String> words(final String text) {
        final List<String> words = new ArrayList<>();
        for (String word : String.valueOf(text == null ? "" : text).toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /** The values of the code parameters of one system ("code=VMP_GROUP_ID|20001"). */
    private static List<String> codes(final Map<String, List<String>> query, final String system) {
        final List<String> codes = new ArrayList<>();
        for (String code : query.getOrDefault("code", List.of())) {
            if (code.startsWith(system + "|")) {
                codes.add(code.substring(system.length() + 1));
            }
        }
        return codes;
    }

    private static PreparedStatement statement(final Connection db, final String sql, final List<Object> values) throws SQLException {
        final PreparedStatement st = db.prepareStatement(sql);
        for (int i = 0; i < values.size(); i++) {
            st.setObject(i + 1, values.get(i));
        }
        return st;
    }

    private static String first(final Map<String, List<String>> query, final String name) {
        final List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The query with its repeated parameters (cnkCode=1&cnkCode=2). */
    private static Map<String, List<String>> parse(final String raw) {
        final Map<String, List<String>> values = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                final int eq = pair.indexOf('=');
                final String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                values.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
