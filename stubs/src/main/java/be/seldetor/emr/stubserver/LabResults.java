// Stand-in for the EMR server's lab results read from MEDIDOC lab files and FHIR lab reports (user.message.createAndIntegrate, fhir.lab.integrate, fhir.lab.download, user.message.integrate, user.message.patient, preview.labresult, patient.resultcode.custom, patient.suggestions), parsed with the client's own LabResultParser, and a patient's lab results by parameter set or result code (patient.labresult.findAllPararameters, .parameterSet, .findByResultCode, patient.resultcode.quicksearch).
package be.seldetor.emr.stubserver;

import be.seldetor.emr.common.utils.medical.lab.intermediate.LabResultParser;
import be.seldetor.emr.common.utils.medidoc.MedidocFileUtils;
import be.seldetor.emr.medidoclab.AResult;
import be.seldetor.emr.medidoclab.BResult;
import be.seldetor.emr.medidoclab.CResult;
import be.seldetor.emr.medidoclab.DHMSResult;
import be.seldetor.emr.medidoclab.LabResult;
import be.seldetor.emr.medidoclab.ResultBlock;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * A message posted from a watched folder is kept as an incoming message of the user, its documents beside it; a
 * document of a MEDIDOC lab result (functional type DMA-LAB) carries the lab result read from it. The message is
 * integrated at once into the patient whose INSS the result names, or later into the patient the user picks: each
 * lab result becomes a lab result of that patient with its entries, and the message the patient's incoming lab result
 * letter that the results name; a FHIR lab report (functional type FHIR-LAB) is a lab result too, of the report's date,
 * each observation an entry of its own date with its reference range, the report one of the letter's documents. A FHIR
 * lab file that the client reads comes in as such a message, for the INSS of its Patient resource; a file that is no
 * FHIR Bundle is refused before anything is kept. A message's or letter's FHIR lab report is downloaded as a plain PDF
 * that this server makes from it (/fhir-lab-report/{MESSAGE|LETTER}/{id}.pdf). A lab file's preview is its lab result.
 */
final class LabResults implements StubServer.Area {

    private static final Map<String, String> ABERRANT = Map.of("+", "HIGH", "++", "VERYHIGH", "-", "LOW", "--", "VERYLOW",
            "+(+)", "SIGNIFICANTLY_HIGH", "-(-)", "SIGNIFICANTLY_LOW");

    private static final java.util.regex.Pattern PDF = java.util.regex.Pattern.compile("/fhir-lab-report/(MESSAGE|LETTER)/(\\d+)\\.pdf");

    private final Store store;
    private final Routes routes;

    LabResults(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final String[] path = call.path().split("/");
        final java.util.regex.Matcher pdf = PDF.matcher(call.path());
        if (call.match() == null && pdf.matches()) {
            final byte[] file = reportPdf(pdf.group(1), pdf.group(2));
            return file == null ? StubServer.Reply.error(404, "not_found", "No FHIR lab report") : StubServer.Reply.file(file, "lab-report-" + pdf.group(2) + ".pdf");
        }
        switch (call.key()) {
            case "rest.endpoint.preview.labresult" -> {
                final ObjectNode result = labResult(new String(call.body(), StandardCharsets.ISO_8859_1), "LabResult");
                final ObjectNode preview = Store.JSON.createObjectNode().put("@type", "LabResultPreview");
                preview.set("labResultEntries", result.remove("messageLabResultEntries"));
                preview.set("labResult", result);
                return StubServer.Reply.of(preview);
            }
            case "rest.endpoint.user.message.createAndIntegrate" -> {
                return "POST".equals(call.method()) ? create(Store.parse(call.text(), call.xml()).tree(), path[path.length - 1]) : null;
            }
            case "rest.endpoint.fhir.lab.integrate" -> {
                return "POST".equals(call.method()) ? fhirLab(Store.parse(call.text(), call.xml()).tree(), path[path.length - 1]) : null;
            }
            case "rest.endpoint.fhir.lab.download" -> {
                // the PDF of a message's or letter's FHIR lab report, served by this server at the address the client reaches it by
                final String type = path[path.length - 2];
                final String id = call.match().id();
                return fhirReport(type, id) == null ? StubServer.Reply.error(404, "not_found", "No FHIR lab report of " + type + " " + id)
                        : StubServer.Reply.of(Store.JSON.createObjectNode().put("filename", "lab-report-" + id).put("url", java.net.URI.create(
                                routes.setting("rest.endpoint", "http://localhost/emr")).resolve("/fhir-lab-report/" + type + "/" + id + ".pdf").toString()));
            }
            case "rest.endpoint.user.message.integrate" -> {
                final String patient = Store.parse(call.text(), call.xml()).field("id");
                final String message = call.match().id();
                return integrate(message, patient, path[path.length - 2]) ? StubServer.Reply.of(store.get("/store/user.message/" + message))
                        : StubServer.Reply.error(400, "not_found", "No message " + message + " or patient " + patient);
            }
            case "rest.endpoint.user.message.patient" -> {
                final Store.Doc message = store.get("/store/user.message/" + call.match().id());
                final String ids = message == null ? null : message.field("integratedPatientIds");
                final List<Store.Doc> patients = new ArrayList<>();
                for (String id : ids == null || ids.isBlank() ? new String[0] : ids.split(",")) {
                    patients.add(store.get("/store/patient/" + id));
                }
                return StubServer.Reply.list(patients);
            }
            case "rest.endpoint.parameterhistory.observation" -> {
                // the patient's lab result entries of the posted observation (a FHIR lab report's code), but those the client holds
                final Store.Doc request = "POST".equals(call.method()) ? call.posted() : null;
                if (request == null) {
                    return null;
                }
                final java.util.Set<String> skipped = Tasks.skipIds(call.text());
                return StubServer.Reply.list(StubServer.docs(store.children("/store/patient.labresultentry/" + path[path.length - 1], d -> d.isXml()
                        && !skipped.contains(d.field("id")) && java.util.Objects.toString(value(d, "resultEntry", "codeExternalCode"), "").equals(request.field("observation")))));
            }
            case "rest.endpoint.patient.resultcode.custom" -> {
                // the practice's own result codes (customresultcode.*) with the posted external code values
                final String codes = call.text();
                return StubServer.Reply.list(store.all(p -> p.startsWith("/store/customresultcode/"), d -> d.field("externalCodeValue") != null
                        && (codes.contains("\"" + d.field("externalCodeValue") + "\"") || codes.contains(">" + d.field("externalCodeValue") + "<"))));
            }
            case "rest.endpoint.patient.labresult.findAllPararameters", "rest.endpoint.patient.labresult.parameterSet",
                    "rest.endpoint.patient.labresult.findByResultCode" -> {
                return "POST".equals(call.method()) ? found(call) : null;
            }
            case "rest.endpoint.patient.resultcode.quicksearch" -> {
                // the lab parameters of the lookup database's result codes whose Dutch or French description holds the posted key
                final List<Store.Doc> found = new ArrayList<>();
                try (java.sql.Connection db = lookup(); java.sql.PreparedStatement codes = db.prepareStatement("select id, descriptionNL, descriptionFR from Result_Code"
                        + " where lab_parameter and (lower(descriptionNL) like ? or lower(descriptionFR) like ?) order by descriptionNL")) {
                    final String key = "%" + call.text().replaceAll("^\"|\"$", "").trim().toLowerCase(java.util.Locale.ROOT) + "%";
                    codes.setString(1, key);
                    codes.setString(2, key);
                    try (java.sql.ResultSet rows = codes.executeQuery()) {
                        while (rows.next()) {
                            final ObjectNode response = Store.JSON.createObjectNode().put("@type", "SearchResultCodeResponse");
                            response.putObject("searchResultCode").put("@type", "SearchResultCode").put("descriptionNL", rows.getString(2))
                                    .put("descriptionFR", rows.getString(3)).put("resultCode", rows.getLong(1));
                            found.add(new Store.Doc(response, null));
                        }
                    }
                } catch (java.sql.SQLException e) {
                    throw new IOException(e);
                }
                return StubServer.Reply.list(found);
            }
            case "rest.endpoint.patient.suggestions" -> {
                // the patients a message may be for: the one it went to before, and those of its patient's last name or birth date
                final List<Store.Doc> suggestions = new ArrayList<>();
                for (String patient : store.paths(p -> p.matches("/store/patient/\\d+"))) {
                    final JsonNode person = StubServer.flat(store.get(patient));
                    if (patient.endsWith("/" + call.query().get("patientId")) || person.path("lastName").asText().equalsIgnoreCase(call.query().getOrDefault("lastName", ""))
                            || person.path("birthDate").asText().equals(call.query().get("birthDate"))) {
                        final ObjectNode suggestion = Store.JSON.createObjectNode().put("@type", "PatientSuggestionData");
                        suggestion.set("patient", store.get(patient).tree());
                        suggestions.add(ClientJson.doc(suggestion));
                    }
                }
                return StubServer.Reply.list(suggestions);
            }
            default -> {
                return null;
            }
        }
    }

    /**
     * A page of the patient's current lab results, newest first, but for those the paged request skips, each with its
     * entries (IndexedLabResultSearchResponse): all final results with all their entries, or the results with entries of
     * the parameter set's result codes (the lookup database's links of the set), or of the result code asked (else of its
     * custom code's external value), with those entries.
     */
    private StubServer.Reply found(final StubServer.Call call) throws IOException {
        final String patient = call.match().id();
        final JsonNode request = Store.parse(call.text(), call.xml()).tree();
        final java.util.Set<String> codes = new java.util.HashSet<>();
        final JsonNode asked = request.path("searchResultCode");
        if (call.key().endsWith(".parameterSet")) {
            try (java.sql.Connection db = lookup(); java.sql.PreparedStatement links = db.prepareStatement(
                    "select parametercode_fk from BUILT_IN_PARAMETER_CODE_SET_LINK where parameterset_fk = ? and parametercode_fk is not null")) {
                links.setLong(1, request.path("parameterSetId").asLong());
                try (java.sql.ResultSet rows = links.executeQuery()) {
                    while (rows.next()) {
                        codes.add(rows.getString(1));
                    }
                }
            } catch (java.sql.SQLException e) {
                throw new IOException(e);
            }
        } else if (asked.hasNonNull("resultCode")) {
            codes.add(asked.path("resultCode").asText());
        }
        final java.util.function.Predicate<Store.Doc> wanted = entry -> call.key().endsWith(".findAllPararameters") || codes.contains(value(entry, "resultEntry", "code"))
                || codes.isEmpty() && asked.hasNonNull("externalCode") && asked.path("externalCode").asText().equals(value(entry, "resultEntry", "customCode", "externalCodeValue"));
        final java.util.Set<String> skipped = Tasks.skipIds(call.text());
        final List<Store.Doc> results = new ArrayList<>(StubServer.docs(store.children("/store/patient.labresult/" + patient, d -> d.isXml() && PatientRecords.current(d)
                && !skipped.contains(d.field("id")) && (!call.key().endsWith(".findAllPararameters") || "FINAL".equals(d.field("reviewState"))))));
        results.sort(java.util.Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("actionDate")) + d.field("requestDate")).reversed());
        final List<Store.Doc> found = new ArrayList<>();
        for (Store.Doc result : results) {
            final List<Store.Doc> entries = StubServer.docs(store.children("/store/patient.labresultentry/" + patient, d -> d.isXml() && PatientRecords.current(d)
                    && result.field("id").equals(d.field("labResultID")) && wanted.test(d)));
            if (!entries.isEmpty() || call.key().endsWith(".findAllPararameters")) {
                final StringBuilder xml = new StringBuilder("<IndexedLabResultSearchResponse xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">")
                        .append(PatientRecords.renamed(result, "labResult", false));
                entries.forEach(entry -> xml.append(PatientRecords.renamed(entry, "labResultEntries", false)));
                found.add(Store.parse(xml.append("</IndexedLabResultSearchResponse>").toString(), true));
            }
        }
        return StubServer.Reply.list(found);
    }

    /** The text of an XML document's element at the path of names below its root, null when there is none. */
    static String value(final Store.Doc doc, final String... names) {
        org.w3c.dom.Element element = doc.xml.getDocumentElement();
        for (int i = 0; i < names.length && element != null; i++) {
            element = Store.child(element, names[i]);
        }
        return element == null ? null : element.getTextContent();
    }

    /** The client's lookup database (database.lookup.directory), read-only. */
    private java.sql.Connection lookup() throws java.sql.SQLException {
        final String lookup = routes.setting("database.lookup.directory", "lookup/lookup");
        return java.sql.DriverManager.getConnection("jdbc:h2:" + (lookup.startsWith("/") ? "" : System.getProperty("user.dir") + "/")
                + lookup + ";ACCESS_MODE_DATA=r", "sa", "");
    }

    /** The posted message (a CreateMessageResponse: the message and its documents), its lab files read first, kept and integrated. */
    private StubServer.Reply create(final JsonNode posted, final String user) throws IOException {
        final ObjectNode message = (ObjectNode) posted.path("message");
        String inss = null;
        for (JsonNode document : posted.path("messageDocuments")) {
            final ObjectNode doc = (ObjectNode) document;
            if ("DMA-LAB".equalsIgnoreCase(doc.path("functionalType").asText()) && doc.hasNonNull("binaryContent")) {
                final ObjectNode result = labResult(new String(Base64.getDecoder().decode(doc.path("binaryContent").asText()),
                        StandardCharsets.ISO_8859_1), "MessageLabResult");
                inss = result.path("patientInss").asText(null);
                doc.set("messageLabResult", result);
            } else if ("FHIR-LAB".equalsIgnoreCase(doc.path("functionalType").asText()) && doc.hasNonNull("binaryContent")) {
                // a FHIR lab report names its patient's INSS as the identifier of its Patient resource
                inss = first(report(doc.path("binaryContent").asText()), "Patient").path("identifier").path(0).path("value").asText(null);
            }
        }
        final long id = store.newId();
        message.put("status", "FINAL").put("integrated", false);
        store.put("/store/user.message/" + id, ClientJson.doc(message), id);
        for (JsonNode document : posted.path("messageDocuments")) {
            final ObjectNode doc = (ObjectNode) document;
            doc.remove("message");
            final long docId = store.newId();
            store.put("/store/user.message.document/" + id + "/" + docId, ClientJson.doc(doc), docId);
        }
        // a patient the result names by INSS gets it at once
        for (String patient : store.paths(p -> p.matches("/store/patient/\\d+"))) {
            if (inss != null && inss.equals(StubServer.flat(store.get(patient)).path("inss").asText())) {
                integrate(String.valueOf(id), patient.substring(patient.lastIndexOf('/') + 1), user);
            }
        }
        final ObjectNode response = Store.JSON.createObjectNode().put("@type", "CreateMessageResponse");
        response.set("message", store.get("/store/user.message/" + id).tree());
        response.set("messageDocuments", Store.jsonList(StubServer.docs(store.children("/store/user.message.document/" + id, d -> true))));
        return StubServer.Reply.of(response);
    }

    /**
     * A FHIR lab file that the client read (FhirLabIntegrationRequest): a message of the user whose documents are its
     * attachments (the report a FHIR-LAB document), kept and integrated as a posted lab message is.
     */
    private StubServer.Reply fhirLab(final JsonNode request, final String user) throws IOException {
        final ObjectNode posted = Store.JSON.createObjectNode();
        final ArrayNode documents = posted.putArray("messageDocuments");
        String subject = "";
        List<JsonNode> report = List.of();
        for (JsonNode attachment : request.path("attachments")) {
            subject = attachment.path("name").asText();
            documents.addObject().put("@type", "MessageDocument").put("localId", 0).put("type", "ATTACHMENT").put("title", subject)
                    .put("mediaType", attachment.path("mediaType").asText()).put("functionalType", attachment.path("functionalType").asText())
                    .put("binaryContent", attachment.path("content").asText());
            if ("FHIR-LAB".equalsIgnoreCase(attachment.path("functionalType").asText()) && report.isEmpty()) {
                report = report(attachment.path("content").asText());
            }
        }
        final ObjectNode message = posted.putObject("message").put("@type", "Message").put("localId", 0).put("direction", "IN").put("type", "NORMAL_LETTER")
                .put("subject", subject).put("insertDate", Store.now()).put("actionDate", Store.now()).put("actionDateMask", "DDMMYYYYHHMM");
        // the message is of the report's date and names the report's patient, as a MEDIDOC lab message does
        dated(message, reportDate(report));
        final JsonNode patient = first(report, "Patient");
        if (patient.has("identifier")) {
            message.putObject("patient").put("@type", "MessagePatient").put("localId", 0).put("inss", patient.path("identifier").path(0).path("value").asText(null))
                    .put("lastName", patient.path("name").path(0).path("family").asText(null))
                    .put("firstName", patient.path("name").path(0).path("given").path(0).asText(null)).put("birthDate", patient.path("birthDate").asText(null));
        }
        create(posted, user);
        return new StubServer.Reply(204, null, null);
    }

    /** Each lab result of the message becomes a lab result of the patient, with its entries; the message is integrated. */
    private boolean integrate(final String messageId, final String patient, final String user) throws IOException {
        final Store.Doc message = store.get("/store/user.message/" + messageId);
        if (message == null || patient == null || store.get("/store/patient/" + patient) == null) {
            return false;
        }
        final String recorded = StubServer.flat(store.get("/store/patient/" + patient)).path("recordLanguage").asText("");
        final String language = recorded.isBlank() ? "NL" : recorded;
        long letterId = 0;
        for (Store.Doc doc : StubServer.docs(store.children("/store/user.message.document/" + messageId, d -> true))) {
            final JsonNode found = doc.tree() == null ? null : doc.tree().get("messageLabResult");
            // a FHIR lab document is a lab result of the report's date (else the message's), its report kept with the letter
            final boolean fhir = doc.tree() != null && "FHIR-LAB".equalsIgnoreCase(doc.tree().path("functionalType").asText());
            if (found instanceof ObjectNode || fhir) {
                final ObjectNode result = found instanceof ObjectNode messageResult ? messageResult.deepCopy() : Store.JSON.createObjectNode().put("reviewState", "FINAL");
                final List<JsonNode> resources = fhir ? report(doc.tree().path("binaryContent").asText()) : List.of();
                if (fhir && !dated(result, reportDate(resources))) {
                    result.put("actionDate", message.field("actionDate")).put("actionDateMask", message.field("actionDateMask"));
                }
                final JsonNode entries = fhir ? observations(resources, result) : result.remove("messageLabResultEntries");
                result.put("@type", "LabResult").put("status", "ACTIVE").put("confidentiality", "C6").remove(List.of("id", "messageDocument"));
                if (letterId == 0) {
                    // the message comes in as the patient's incoming lab result letter, which the results name
                    final ObjectNode letter = Store.JSON.createObjectNode().put("@type", "Letter").put("type", "LAB_RESULT").put("direction", "IN")
                            .put("size", "A4").put("reviewState", "FINAL").put("status", "ACTIVE").put("confidentiality", "C6")
                            .put("freeTextContent", message.field("subject")).put("actionDate", result.path("actionDate").asText())
                            .put("actionDateMask", result.path("actionDateMask").asText());
                    if (message.tree().path("messageLocation") instanceof ObjectNode lab) {
                        // its sender is the message's, the lab
                        letter.set("fromLocation", lab.deepCopy().put("@type", "LetterLocation").remove(List.of("id", "lastModificationDate", "version")));
                    }
                    letterId = item(letter, user, language);
                    store.put("/store/patient.letter/" + patient + "/" + letterId, ClientJson.doc(letter), letterId);
                }
                if (fhir) {
                    final ObjectNode report = Store.JSON.createObjectNode().put("@type", "LetterDocument").put("localId", 0).put("readOnly", false);
                    List.of("type", "title", "mediaType", "charset", "functionalType", "binaryContent").stream().filter(doc.tree()::hasNonNull)
                            .forEach(field -> report.set(field, doc.tree().get(field)));
                    final long reportId = store.newId();
                    store.put("/store/patient.letter.document/" + patient + "/" + letterId + "/" + reportId, ClientJson.doc(report), reportId);
                }
                result.put("incomingLetterID", letterId);
                final long id = item(result, user, language);
                store.put("/store/patient.labresult/" + patient + "/" + id, ClientJson.doc(result), id);
                for (JsonNode messageEntry : entries) {
                    final ObjectNode entry = Store.JSON.createObjectNode().put("@type", "LabResultEntry").put("status", "ACTIVE")
                            .put("confidentiality", "C6").put("labResultID", id);
                    entry.setAll(List.of("actionDate", "actionDateMask", "resultEntry").stream()
                            .filter(messageEntry::has).collect(java.util.stream.Collectors.toMap(f -> f, messageEntry::get)));
                    final long entryId = item(entry, user, language);
                    store.put("/store/patient.labresultentry/" + patient + "/" + entryId, ClientJson.doc(entry), entryId);
                }
            }
        }
        final ObjectNode integrated = (ObjectNode) message.tree();
        final String before = message.field("integratedPatientIds");
        integrated.put("integrated", true);
        final Store.Doc kept = ClientJson.doc(integrated);
        final org.w3c.dom.Element ids = kept.xml.createElement("integratedPatientIds");
        ids.setTextContent(before == null || before.isBlank() ? patient : before + "," + patient);
        kept.xml.getDocumentElement().appendChild(ids);
        store.put("/store/user.message/" + messageId, kept, Long.parseLong(messageId));
        return true;
    }

    /** The resources of a FHIR lab report (a Bundle, base64 JSON); a file that is no Bundle is refused before anything is kept. */
    private static List<JsonNode> report(final String report) throws IOException {
        final JsonNode bundle = Store.JSON.readTree(Base64.getDecoder().decode(report));
        if (!"Bundle".equals(bundle.path("resourceType").asText())) {
            throw new com.fasterxml.jackson.core.JsonParseException(null, "Not a FHIR Bundle");
        }
        return bundle.findValues("resource");
    }

    /** The report's first resource of the type, a missing node when it has none. */
    private static JsonNode first(final List<JsonNode> report, final String type) {
        return report.stream().filter(r -> type.equals(r.path("resourceType").asText())).findFirst().orElse(Store.JSON.missingNode());
    }

    /** The date of a FHIR lab report: its DiagnosticReport's effective date, else its issued date, null when it has neither. */
    private static String reportDate(final List<JsonNode> report) {
        final JsonNode diagnostic = first(report, "DiagnosticReport");
        final String effective = effective(diagnostic);
        return effective != null ? effective : diagnostic.path("issued").asText(null);
    }

    private static String effective(final JsonNode resource) {
        return resource.path("effectiveDateTime").asText(resource.path("effectivePeriod").path("start").asText(resource.path("effectiveInstant").asText(null)));
    }

    /** Puts a FHIR date or dateTime on the node as the client's action date with its mask; false when there is none it can read. */
    private static boolean dated(final ObjectNode node, final String fhir) {
        if (fhir == null) {
            return false;
        }
        final java.time.ZonedDateTime at;
        try {
            at = fhir.length() > 10 ? java.time.OffsetDateTime.parse(fhir).toZonedDateTime()
                    : java.time.LocalDate.parse((fhir + "-01-01").substring(0, 10)).atStartOfDay(java.time.ZoneId.systemDefault());
        } catch (java.time.DateTimeException | IndexOutOfBoundsException e) {
            return false;
        }
        node.put("actionDate", at.withZoneSameInstant(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")))
                .put("actionDateMask", fhir.length() > 10 ? "DDMMYYYYHHMM" : fhir.length() == 10 ? "DDMMYYYY" : fhir.length() == 7 ? "MMYYYY" : "YYYY");
        return true;
    }

    /**
     * The lab result entries of a FHIR lab report's observations: each its code, display name, value, unit and reference
     * range, of the observation's own effective date, else the result's.
     */
    private static ArrayNode observations(final List<JsonNode> report, final ObjectNode result) {
        final ArrayNode entries = Store.JSON.createArrayNode();
        int order = 0;
        for (JsonNode resource : report) {
            if ("Observation".equals(resource.path("resourceType").asText())) {
                final JsonNode coding = resource.path("code").path("coding").path(0);
                final String code = coding.path("code").asText(resource.path("id").asText());
                final String name = coding.path("display").asText(resource.path("code").path("text").asText(code));
                final String value = resource.path("valueQuantity").path("value").asText(resource.path("valueString").asText());
                final ObjectNode entry = entries.addObject();
                if (!dated(entry, effective(resource))) {
                    entry.put("actionDate", result.path("actionDate").asText()).put("actionDateMask", result.path("actionDateMask").asText());
                }
                final ObjectNode resultValue = entry.putObject("resultEntry").put("@type", "ResultValue").put("localId", 0).put("sortOrder", order++)
                        .put("value", value).put("formattedValue", value).put("unitDescription", resource.path("valueQuantity").path("unit").asText(null))
                        .put("aberrant", "NORMAL").put("codeDescription", name).put("codeExternalCode", code);
                if (resource.path("valueQuantity").isMissingNode()) {
                    resultValue.put("valueType", "TEXT");
                }
                final String reference = reference(resource.path("referenceRange").path(0));
                if (!reference.isEmpty()) {
                    resultValue.put("formattedReferenceValues", reference);
                }
                resultValue.putObject("customCode").put("@type", "CustomResultCode").put("localId", 0).put("inactive", false)
                        .put("externalCodeValue", code).put("descriptionNL", name).put("descriptionFR", name);
            }
        }
        return entries;
    }

    /** The FHIR lab report (base64) of a message's or a letter's document (LabResourceType MESSAGE or LETTER), null when it has none. */
    private String fhirReport(final String type, final String id) {
        final String documents = "LETTER".equals(type) ? "/store/patient\\.letter\\.document/\\d+/" : "/store/user\\.message\\.document/";
        for (String path : store.paths(p -> p.matches(documents + java.util.regex.Pattern.quote(id) + "/\\d+"))) {
            final Store.Doc doc = store.get(path);
            if ("FHIR-LAB".equalsIgnoreCase(doc.field("functionalType")) && doc.field("binaryContent") != null) {
                return doc.field("binaryContent");
            }
        }
        return null;
    }

    /** A plain PDF of a message's or letter's FHIR lab report: its patient, its date and each observation with value, unit and reference range. */
    private byte[] reportPdf(final String type, final String id) throws IOException {
        final String content = fhirReport(type, id);
        if (content == null) {
            return null;
        }
        final List<JsonNode> report = report(content);
        final JsonNode diagnostic = first(report, "DiagnosticReport");
        final JsonNode patient = first(report, "Patient");
        final JsonNode name = patient.path("name").path(0);
        final List<String> given = new ArrayList<>();
        name.path("given").forEach(g -> given.add(g.asText()));
        final String date = java.util.Objects.toString(reportDate(report), "");
        final List<String> lines = new ArrayList<>(List.of("Patient: " + (String.join(" ", given) + " " + name.path("family").asText("")).trim()
                + ", INSS " + patient.path("identifier").path(0).path("value").asText("") + ", born " + patient.path("birthDate").asText(""),
                "Report date: " + (date.length() > 16 ? date.substring(0, 16).replace('T', ' ') : date), ""));
        for (JsonNode entry : observations(report, Store.JSON.createObjectNode())) {
            final JsonNode value = entry.path("resultEntry");
            final String reference = value.path("formattedReferenceValues").asText("");
            lines.add(value.path("codeDescription").asText() + ": " + value.path("formattedValue").asText() + " " + value.path("unitDescription").asText("")
                    + (reference.isEmpty() ? "" : "   (reference " + reference + ")"));
        }
        final String conclusion = diagnostic.path("conclusion").asText("");
        if (!conclusion.isEmpty()) {
            lines.addAll(List.of("", "Conclusion: " + conclusion));
        }
        final JsonNode code = diagnostic.path("code");
        return EForms.pdf(code.path("text").asText(code.path("coding").path(0).path("display").asText("Lab report")), lines);
    }

    /** An observation's reference range as text: its own text, else its low and high values ("3.5 - 5.0 mmol/l", ">= 3.5", "<= 5.0"). */
    private static String reference(final JsonNode range) {
        final String low = range.path("low").path("value").asText("");
        final String high = range.path("high").path("value").asText("");
        final String unit = range.path("high").path("unit").asText(range.path("low").path("unit").asText(""));
        final String bounds = !low.isEmpty() && !high.isEmpty() ? low + " - " + high : !low.isEmpty() ? ">= " + low : !high.isEmpty() ? "<= " + high : "";
        return range.path("text").asText(bounds.isEmpty() || unit.isEmpty() ? bounds : bounds + " " + unit);
    }

    /** A new record item of the user in the patient's record language: its id, first revision, author and owner. */
    private long item(final ObjectNode item, final String user, final String language) {
        final long id = store.newId();
        item.put("language", language).put("manuallyEntered", false).put("localId", 0).put("id", id).put("origId", id).put("authorID", Long.parseLong(user))
                .put("ownerID", Long.parseLong(user));
        return id;
    }

    /** The lab result (of the given type) that a MEDIDOC lab file holds: its header and an entry for each result block. */
    static ObjectNode labResult(final String medidoc, final String type) {
        final LabResult lab = new LabResultParser().parse(medidoc);
        final ObjectNode result = Store.JSON.createObjectNode().put("@type", type).put("localId", 0).put("reviewState", "FINAL");
        final String actionDate = date(lab.getFileHeader().getActionDate());
        result.put("actionDate", actionDate).put("actionDateMask", "DDMMYYYYHHMM");
        result.put("institutionNr", lab.getFileHeader().getInstituteNumber()).put("institutionFirstLine", lab.getFileHeader().getInstituteName())
                .put("institutionOther", lab.getFileHeader().getLaboData());
        result.put("requestorNihii", MedidocFileUtils.sanitizeNihii(lab.getFileHeader().getRequestingCaregiverNIHII()))
                .put("requestorLastName", MedidocFileUtils.getLastNameFromName(lab.getFileHeader().getRequestingCaregiverName()))
                .put("requestorFirstName", MedidocFileUtils.getFirstNameFromName(lab.getFileHeader().getRequestingCaregiverName()));
        if (lab.getRequestHeader() != null) {
            result.put("patientInss", lab.getRequestHeader().getPatientINSS())
                    .put("patientLastName", MedidocFileUtils.getLastNameFromName(lab.getRequestHeader().getPatientName()))
                    .put("patientFirstName", MedidocFileUtils.getFirstNameFromName(lab.getRequestHeader().getPatientName()))
                    .put("requestNr", lab.getRequestHeader().getRequestNumber()).put("requestDate", date(lab.getRequestHeader().getRequestDate()));
        }
        result.put("comments", lab.getComments());
        final ArrayNode entries = result.putArray("messageLabResultEntries");
        int order = 0;
        for (ResultBlock block : lab.getResultBlocks()) {
            final ObjectNode entry = entries.addObject().put("@type", "MessageLabResultEntry").put("localId", 0).put("actionDate", actionDate)
                    .put("actionDateMask", "DDMMYYYYHHMM");
            final ObjectNode value = entry.putObject("resultEntry").put("@type", block instanceof CResult ? "ResultTitle" : "ResultValue")
                    .put("localId", 0).put("sortOrder", order++);
            final ObjectNode code = value.putObject("customCode").put("@type", "CustomResultCode").put("localId", 0).put("inactive", false);
            if (block instanceof CResult title) {
                value.put("title", title.getResultTitle()).put("comment", title.getComment()).put("codeDescription", title.getResultTitle())
                        .put("formattedComment", title.getComment());
                code.put("externalCodeValue", title.getResultTitle()).put("descriptionNL", title.getResultTitle()).put("descriptionFR", title.getResultTitle());
                continue;
            }
            final String external;
            if (block instanceof BResult text) {
                external = text.getExternalCodeValue();
                value.put("value", text.getResultValue()).put("formattedValue", text.getResultValue()).put("valueType", "TEXT").put("aberrant", "NORMAL");
            } else if (block instanceof AResult measured) {
                external = measured.getExternalCodeValue();
                measured(value, measured.getResultValue(), measured.getResultUnit(), measured.getAberrant(), measured.getComment());
            } else {
                final DHMSResult measured = (DHMSResult) block;
                external = measured.getExternalCodeValue();
                measured(value, measured.getResultValue(), measured.getResultUnit(), measured.getAberrant(), measured.getComment());
            }
            code.put("externalCodeValue", external).put("descriptionNL", external).put("descriptionFR", external);
            value.put("codeDescription", external).put("codeExternalCode", external);
        }
        return result;
    }

    private static void measured(final ObjectNode value, final String result, final String unit, final String aberrant, final String note) {
        // the server sends the values formatted as the client shows them: the value, its note and the lab's aberrant sign
        final String sign = aberrant == null ? "" : aberrant.trim();
        value.put("value", result).put("formattedValue", result).put("unitDescription", unit).put("note", note).put("formattedNote", note)
                .put("aberrant", ABERRANT.getOrDefault(sign, "NORMAL")).put("formattedAberrant", ABERRANT.containsKey(sign) ? sign : "");
    }

    /** A MEDIDOC date (yyyyMMdd, with HHmm after it in a file header) as the client's dates are written. */
    private static String date(final String medidoc) {
        final String digits = medidoc == null ? "" : medidoc.replaceAll("\\D", "");
        try {
            final SimpleDateFormat in = new SimpleDateFormat(digits.length() >= 12 ? "yyyyMMddHHmm" : "yyyyMMdd");
            final SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
            out.setTimeZone(TimeZone.getTimeZone("UTC"));
            return out.format(in.parse(digits.length() >= 12 ? digits.substring(0, 12) : digits));
        } catch (ParseException e) {
            return Store.now();
        }
    }
}
