// Stand-in for the MultEMediatt service (incapacity notices) that the EMR server reaches (rest.endpoint.mult.emediatt.*): destinations and diagnoses from the stored patient, attestations kept in the store.
package be.seldetor.emr.stubserver;

import static be.seldetor.emr.stubserver.Privacy.blank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The destinations of a patient's incapacity notice are the insurer of the patient's current health insurance (by
 * eHealthBox, with or without the diagnosis) and the patient himself, on paper without the diagnosis (the copy for the
 * employer); the diagnoses offered are the patient's open episodes, those marked as problem first. An attestation
 * (/store/multemediatt.attestation/{patientId}/{uuid}) makes a PDF notice for each chosen destination (sent, or
 * printed for the paper channel) and, when the patient asks for one, a confirmation; the PDFs are downloaded from
 * this server (/multemediatt/documents/{id}). The sick leave it is made for is stored with the attestation's id. Its
 * communications list what was sent, a retraction adds the retraction notices to them, a resend is accepted for a
 * known attestation.
 */
public class MultEMediatt implements StubServer.Page {

    private static final Pattern PATH = Pattern.compile(".*/mult/emediatt/(destinations|diagnosis|attestation|communications|retraction|resend)/([^/]+)/([^/]+)/*");
    private static final Pattern DOCUMENT = Pattern.compile("/multemediatt/documents/(\\d+)/*");
    private static final String ATTESTATIONS = "/store/multemediatt.attestation/";

    private final Store store;
    private final Routes routes;

    public MultEMediatt(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
    }

    /** Answers a MultEMediatt path (the service's or a document download) and returns true; false for any other path. */
    @Override
    public boolean serve(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final Matcher document = DOCUMENT.matcher(path);
        if (document.matches()) {
            final Store.Doc stored = store.get("/store/multemediatt.document/" + document.group(1));
            EForms.send(exchange, stored == null ? 404 : 200, "application/pdf", stored == null ? new byte[0] : Base64.getDecoder().decode(stored.field("content")));
            return true;
        }
        final Matcher call = PATH.matcher(path);
        if (!call.matches() || !path.startsWith(routes.backendPath())) {
            return false;
        }
        final String user = call.group(2);
        final String patient = call.group(3);
        final byte[] body = EForms.body(exchange);
        final JsonNode request = body.length == 0 ? Store.JSON.createObjectNode() : Store.JSON.readTree(body);
        switch (call.group(1)) {
            case "destinations":
                EForms.json(exchange, 200, destinations(patient));
                return true;
            case "diagnosis": {
                final ObjectNode diagnoses = Store.JSON.createObjectNode();
                final ArrayNode list = diagnoses.putArray("diagnosis");
                final List<Store.Doc> episodes = openEpisodes(store, patient).stream().sorted((a, b) -> Boolean.compare(isProblem(b), isProblem(a))).toList();
                for (Store.Doc episode : episodes) {
                    final ObjectNode diagnosis = list.addObject().put("title", episode.field("title")).put("mainEpisode", isProblem(episode));
                    for (String code : new String[] {"ibuiCode", "icpc2Code", "icd10Code"}) {
                        if (!blank(episode.field(code))) {
                            diagnosis.put(code, episode.field(code));
                        }
                    }
                }
                EForms.json(exchange, 200, diagnoses);
                return true;
            }
            case "attestation":
                EForms.json(exchange, 200, attest("http://" + exchange.getRequestHeaders().getFirst("Host"), user, patient, request));
                return true;
            default: {
                final String uuid = request.path(request.has("resourceId") ? "resourceId" : "attestationResourceId").asText();
                final Store.Doc attestation = store.get(ATTESTATIONS + patient + "/" + uuid);
                if (attestation == null) {
                    EForms.json(exchange, 404, StubServer.Reply.error(404, "not_found", "No such attestation: " + uuid).json);
                } else if ("communications".equals(call.group(1))) {
                    EForms.json(exchange, 200, communications(attestation.json));
                } else {
                    if ("retraction".equals(call.group(1))) {
                        ((ObjectNode) attestation.json).put("retracted", LocalDate.now().toString());
                        store.put(ATTESTATIONS + patient + "/" + uuid, attestation, null);
                    }
                    EForms.send(exchange, 200, null, null);
                }
                return true;
            }
        }
    }

    /** The destinations of the patient: the insurer of its current health insurance and the patient. */
    ObjectNode destinations(final String patient) {
        final ObjectNode response = Store.JSON.createObjectNode().put("eBoxPatientActive", false);
        final ArrayNode destinations = response.putArray("destinations");
        store.children("/store/patient.healthInsurance/" + patient, d -> !blank(d.field("companyId"))
                && (blank(d.field("endDate")) || d.field("endDate").compareTo(Store.now()) > 0)).stream().reduce((a, b) -> b).ifPresent(insurance -> {
                    final String company = insurance.getValue().field("companyId");
                    final String name = blank(insurance.getValue().field("companyName")) ? "Insurer " + company : insurance.getValue().field("companyName");
                    final ObjectNode insurer = destinations.addObject().put("selected", true).put("name", name).put("dataset", "A");
                    insurer.putObject("receiver").put("@type", "HealthCareProvider").put("display", name).put("actorId", company)
                            .put("identifier", company).put("identifierType", "CBE").put("identifierQuality", "ORGANIZATION");
                    insurer.putArray("channels").add("EHBOX");
                    insurer.putArray("diagnoseInclusionTypes").add("WITH_DIAGNOSIS").add("WITHOUT_DIAGNOSIS");
                });
        final JsonNode person = person(patient);
        final String display = (person.path("firstName").asText("") + " " + person.path("lastName").asText("")).trim();
        final ObjectNode self = destinations.addObject().put("selected", true).put("name", display).put("dataset", "B");
        self.putObject("receiver").put("@type", "Citizen").put("display", display).put("ssin", person.path("inss").asText(""));
        self.putArray("channels").add("PAPER");
        self.putArray("diagnoseInclusionTypes").add("WITHOUT_DIAGNOSIS");
        return response;
    }

    /** Keeps an attestation and its sick leave, and answers them with a notice for each destination and the patient's confirmation. */
    ObjectNode attest(final String host, final String user, final String patient, final JsonNode request) throws IOException {
        final String uuid = UUID.randomUUID().toString();
        final ObjectNode sickLeave = ((ObjectNode) request.path("sickLeave").deepCopy()).put("multEmediattUuid", uuid);
        final Store.Doc storedSickLeave = sickLeave(user, patient, sickLeave);

        final List<String> lines = notice(user, patient, sickLeave);
        final ObjectNode response = Store.JSON.createObjectNode().put("resourceId", uuid).put("date", LocalDate.now().toString());
        response.set("sickLeave", storedSickLeave.tree());
        final ArrayNode documents = response.putArray("attestationDocuments");
        boolean sent = false;
        for (JsonNode destination : request.path("destinations")) {
            final boolean paper = "PAPER".equals(destination.path("channel").asText());
            sent |= !paper;
            final List<String> notice = new ArrayList<>(lines);
            notice.add("Destination: " + destination.path("name").asText() + " (" + destination.path("channel").asText() + ")");
            if ("WITH_DIAGNOSIS".equals(destination.path("diagnoseInclusionType").asText())) {
                request.path("diagnoses").forEach(d -> notice.add("Diagnosis: " + d.path("title").asText()));
            }
            final ObjectNode entry = documents.addObject().put("status", paper ? "PRINTED" : "SENT");
            entry.set("document", document(host, "incapacity-notice-" + documents.size() + ".pdf", "Incapacity notice", notice));
            entry.set("destination", destination);
        }
        response.put("status", sent ? "SENT" : "PRINTED");
        final JsonNode confirmation = request.path("patientConfirmation");
        if (confirmation.path("sendToPaper").asBoolean() || confirmation.path("sendToEbox").asBoolean() || confirmation.path("sendToHelena").asBoolean()) {
            final ObjectNode confirmed = response.putObject("confirmation");
            final List<String> notice = new ArrayList<>(lines);
            documents.forEach(d -> notice.add("Sent to: " + d.path("destination").path("name").asText()));
            confirmed.set("document", document(host, "incapacity-notice-confirmation.pdf", "Confirmation of the incapacity notice", notice));
            final ArrayNode channels = confirmed.putArray("destinations");
            for (String[] channel : new String[][] {{"sendToPaper", "PAPER", "PRINTED"}, {"sendToEbox", "EBOX", "SENT"}, {"sendToHelena", "HELENA", "SENT"}}) {
                if (confirmation.path(channel[0]).asBoolean()) {
                    channels.addObject().put("channel", channel[1]).put("status", channel[2]);
                }
            }
        }
        store.put(ATTESTATIONS + patient + "/" + uuid, new Store.Doc(response.deepCopy().without(List.of("sickLeave")), null), null);
        return response;
    }

    /** Keeps a sick leave of the patient (a new one is given an id) with the user as its owner and author where it names none. */
    Store.Doc sickLeave(final String user, final String patient, final ObjectNode sickLeave) throws IOException {
        final long sickLeaveId = sickLeave.path("id").canConvertToLong() && sickLeave.path("id").asLong() > 0 ? sickLeave.path("id").asLong() : store.newId();
        sickLeave.put("id", sickLeaveId);
        for (String link : new String[] {"ownerID", "authorID"}) {
            if (!sickLeave.hasNonNull(link)) {
                sickLeave.put(link, Long.parseLong(user));
            }
        }
        final byte[] xml = ClientJson.xml(sickLeave.toString().getBytes(StandardCharsets.UTF_8));
        final String sickLeavePath = routes.itemPath("rest.endpoint.patient.sickleave.index", "/patient/sickleave/index/{userId}/{patientId}", user, patient)
                + "/" + sickLeaveId;
        return store.put(sickLeavePath, xml != null ? Store.parse(new String(xml, StandardCharsets.UTF_8), true)
                : new Store.Doc(sickLeave, null), sickLeaveId);
    }

    /** What each document of the attestation says: who, for whom, the period and the reason. */
    List<String> notice(final String user, final String patient, final JsonNode sickLeave) {
        final JsonNode person = person(patient);
        final Store.Doc author = store.get(routes.itemPath("rest.endpoint.user", "users/{0}", user));
        final JsonNode doctor = author == null ? Store.JSON.createObjectNode() : author.tree().path("person");
        // the reason in words, as the client's bundle names it
        final ResourceBundle messages = ResourceBundle.getBundle("messages", Locale.ENGLISH);
        final String reason = sickLeave.path("reason").asText("");
        return List.of("Patient: " + person.path("firstName").asText("") + " " + person.path("lastName").asText("") + ", INSS " + person.path("inss").asText(""),
                "Incapacity from " + day(sickLeave.path("dateFrom").asText()) + " to " + day(sickLeave.path("dateTo").asText()),
                "Reason: " + (messages.containsKey("SickLeaveReasonType." + reason) ? messages.getString("SickLeaveReasonType." + reason) : reason),
                "Physician: " + doctor.path("firstName").asText("") + " " + doctor.path("lastName").asText("") + ", NIHII " + doctor.path("nihii").asText(""),
                "Date: " + LocalDate.now());
    }

    /** A PDF kept for download, named and addressed as the client reads it. */
    private ObjectNode document(final String host, final String fileName, final String title, final List<String> lines) throws IOException {
        final long id = store.newId();
        store.put("/store/multemediatt.document/" + id, new Store.Doc(Store.JSON.createObjectNode().put("content",
                Base64.getEncoder().encodeToString(EForms.pdf(title, lines))), null), null);
        return Store.JSON.createObjectNode().put("preSignedUrl", host + "/multemediatt/documents/" + id).put("fileName", fileName);
    }

    /** The communications of a kept attestation: its notices, its confirmation and, once retracted, the retraction notices. */
    private static ObjectNode communications(final JsonNode attestation) {
        final ObjectNode overview = Store.JSON.createObjectNode();
        final ArrayNode notices = overview.putArray("incapacityNoticeCommunications");
        final ArrayNode retractions = overview.putArray("incapacityNoticeRetractionCommunications");
        attestation.path("attestationDocuments").forEach(d -> {
            notices.addObject().put("documentType", "INCAPACITY_NOTICE").put("status", d.path("status").asText()).set("destination", d.path("destination"));
            if (attestation.has("retracted")) {
                retractions.addObject().put("documentType", "INCAPACITY_NOTICE_RETRACTION").put("status", d.path("status").asText()).set("destination", d.path("destination"));
            }
        });
        final ArrayNode confirmations = overview.putArray("incapacityNoticeConfirmationCommunications");
        attestation.path("confirmation").path("destinations").forEach(c -> confirmations.addObject().put("documentType", "INCAPACITY_NOTICE_CONFIRMATION")
                .put("status", c.path("status").asText()).putObject("destination").put("channel", c.path("channel").asText()).put("name", "")
                .put("diagnoseInclusionType", "WITHOUT_DIAGNOSIS").put("dataset", "B").putObject("receiver").put("@type", "Citizen").put("ssin", ""));
        overview.putArray("incapacityNoticeRetractionConfirmationCommunications");
        overview.put("digitalConfirmation", attestation.path("confirmation").path("destinations").findValuesAsText("channel").stream().anyMatch(c -> !"PAPER".equals(c)));
        return overview;
    }

    private JsonNode person(final String patient) {
        final Store.Doc stored = store.get(routes.itemPath("rest.endpoint.patient.index", "/patient/index/{userId}", "") + "/" + patient);
        return stored == null ? Store.JSON.createObjectNode() : stored.tree().path("person");
    }

    /** The patient's open episodes: the current revision of each, active and not ended, with a title. */
    static List<Store.Doc> openEpisodes(final Store store, final String patient) {
        return store.children("/store/patient.episode/" + patient, d -> blank(d.field("outdaterID")) && blank(d.field("endDate"))
                && !blank(d.field("title")) && (blank(d.field("status")) || "ACTIVE".equals(d.field("status")))).stream().map(Map.Entry::getValue).toList();
    }

    private static boolean isProblem(final Store.Doc episode) {
        return "true".equals(episode.field("problem"));
    }

    private static String day(final String date) {
        return date.length() >= 10 ? date.substring(0, 10) : date;
    }
}
