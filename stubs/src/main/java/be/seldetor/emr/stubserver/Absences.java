// Stand-in for the Health API that the absence web component calls (health.api.url): a patient's absence certificates, made for the signed-in user from the page's form, and their PDF.
package be.seldetor.emr.stubserver;

import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import jakarta.validation.Validation;

import java.io.IOException;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;

/**
 * {health}/absence/{patientResourceId}, with the user's bearer token: GET answers the patient of that resource id, its
 * stored absence certificates and its MultEMediatt destinations; POST makes a certificate (sick leave) of the posted
 * period, reason and signature, checked as the client checks a sick leave (its ViewGroup constraints: an end before
 * the start is refused), with a resource id, and sends it with MultEMediatt to the chosen destinations when asked.
 * The client prints a certificate that has a resource id from its attachment (rest.endpoint.patient.sickleave.attachment),
 * a PDF of the stored sick leave.
 */
final class Absences implements StubServer.Area {

    private final Store store;
    private final Routes routes;
    private final SignIn signIn;
    private final MultEMediatt multEMediatt;
    private final String host;
    private final String path;

    Absences(final Store store, final Routes routes, final SignIn signIn) {
        this.store = store;
        this.routes = routes;
        this.signIn = signIn;
        this.multEMediatt = new MultEMediatt(store, routes);
        final String api = routes.settings().getProperty("health.api.url", "http://localhost:8099/health");
        this.host = api.replaceFirst("^(https?://[^/]+).*", "$1");
        this.path = api.substring(host.length()).replaceAll("/+$", "") + "/absence/";
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        if ("rest.endpoint.patient.sickleave.attachment".equals(call.key())) {
            return attachment(call.path().split("/"));
        }
        if (!call.path().startsWith(path)) {
            return null;
        }
        final Store.Doc user = signIn.userOf(call.authorization());
        final String resourceId = call.path().substring(path.length()).replaceAll("/+$", "");
        final Map.Entry<String, Store.Doc> patient = store.children(routes.itemPath("rest.endpoint.patient.index", "/patient/index/{userId}", ""),
                d -> resourceId.equals(d.field("resourceId"))).stream().findFirst().orElse(null);
        if (user == null) {
            return StubServer.Reply.error(401, "unauthorized", "No valid access token");
        } else if (patient == null) {
            return StubServer.Reply.error(404, "not_found", "No patient " + resourceId);
        }
        final String userId = user.field("id");
        final String patientId = String.valueOf(Store.idOf(patient.getKey()));
        if ("POST".equals(call.method())) {
            return make(user, patientId, patient.getValue(), Store.JSON.readTree(call.body()));
        }
        final ObjectNode overview = Store.JSON.createObjectNode();
        final JsonNode person = patient.getValue().tree().path("person");
        overview.put("patient", person.path("firstName").asText("") + " " + person.path("lastName").asText("")).put("inss", person.path("inss").asText(""));
        overview.set("sickLeaves", Store.jsonList(certificates(userId, patientId)));
        overview.set("destinations", multEMediatt.destinations(patientId).path("destinations"));
        return StubServer.Reply.of(overview);
    }

    /** Makes the certificate of the form, refused with the client's messages where it breaks the client's rules. */
    private StubServer.Reply make(final Store.Doc user, final String patient, final Store.Doc stored, final JsonNode form) throws IOException {
        final ObjectNode sickLeave = Store.JSON.createObjectNode().put("@type", "SickLeave").put("localId", 0).put("status", "ACTIVE")
                .put("resourceId", UUID.randomUUID().toString()).put("actionDate", Store.now()).put("actionDateMask", "DDMMYYYY")
                .put("dateFrom", form.path("dateFrom").asText()).put("dateFromMask", "DDMMYYYY")
                .put("dateTo", form.path("dateTo").asText()).put("dateToMask", "DDMMYYYY")
                .put("reason", form.path("reason").asText("ILLNESS")).put("homeLeave", form.path("homeLeave").asBoolean())
                .put("periodType", "FIRST").put("inabilityPercentage", 100).put("reviewState", "FINAL")
                .put("useDigitalSignature", form.path("useDigitalSignature").asBoolean()).put("freeTextContent", "Absence certificate")
                .put("language", Stream.of(stored.tree().path("recordLanguage").asText(""), stored.tree().path("person").path("language").asText(""))
                        .filter(language -> !language.isBlank()).findFirst().orElse("EN"))
                // the user's confidentiality as the client gives it (UserServiceBase): C5 for a dietician, psychologist or social worker
                .put("confidentiality", List.of("38", "63", "75").contains(user.field("specialityId")) ? "C5" : "C6");
        final List<String> errors;
        try {
            final ResourceBundle messages = ResourceBundle.getBundle("messages", Locale.ENGLISH);
            errors = Validation.byDefaultProvider().configure().messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator()
                    .validate(ClientJson.value(sickLeave, FXSickLeave.class), ViewGroup.class).stream()
                    .map(v -> (v.getPropertyPath().toString().isEmpty() ? "" : v.getPropertyPath() + ": ")
                            + (messages.containsKey(v.getMessage()) ? messages.getString(v.getMessage()) : v.getMessage())).distinct().toList();
        } catch (Exception e) {
            return StubServer.Reply.error(400, "invalid", "Not a sick leave: " + e.getMessage());
        }
        if (!errors.isEmpty()) {
            return StubServer.Reply.error(400, "invalid", String.join("; ", errors));
        }
        if (!form.path("destinations").isEmpty()) {
            final ObjectNode request = Store.JSON.createObjectNode();
            request.set("sickLeave", sickLeave);
            final ArrayNode destinations = request.putArray("destinations");
            for (JsonNode destination : multEMediatt.destinations(patient).path("destinations")) {
                if (form.path("destinations").findValuesAsText("name").contains(destination.path("name").asText())) {
                    destinations.add(((ObjectNode) destination).put("channel", destination.path("channels").path(0).asText())
                            .put("diagnoseInclusionType", "WITHOUT_DIAGNOSIS"));
                }
            }
            return StubServer.Reply.of(multEMediatt.attest(host, user.field("id"), patient, request));
        }
        final ObjectNode made = Store.JSON.createObjectNode();
        made.set("sickLeave", multEMediatt.sickLeave(user.field("id"), patient, sickLeave).tree());
        return StubServer.Reply.of(made);
    }

    /** The patient's current certificates made here (with a resource id). */
    private List<Store.Doc> certificates(final String user, final String patient) {
        return store.children(routes.itemPath("rest.endpoint.patient.sickleave.index", "/patient/sickleave/index/{userId}/{patientId}", user, patient),
                d -> d.isXml() && PatientRecords.current(d) && d.field("resourceId") != null).stream().map(Map.Entry::getValue).collect(Collectors.toList());
    }

    /** The PDF of a stored certificate made here (attachment/{userId}/{patientId}/{sickLeaveId}) as a letter document; none for another. */
    private StubServer.Reply attachment(final String[] segments) throws IOException {
        final String user = segments[segments.length - 3];
        final String patient = segments[segments.length - 2];
        final Store.Doc sickLeave = store.get(routes.itemPath("rest.endpoint.patient.sickleave.index", "/patient/sickleave/index/{userId}/{patientId}", user, patient)
                + "/" + segments[segments.length - 1]);
        if (sickLeave == null || sickLeave.field("resourceId") == null) {
            return new StubServer.Reply(204, null, null);
        }
        final List<String> lines = new java.util.ArrayList<>(multEMediatt.notice(sickLeave.field("authorID"), patient, sickLeave.tree()));
        lines.add(1, "The patient is unable to work" + ("true".equals(sickLeave.field("homeLeave")) ? " and may leave the house" : " and may not leave the house"));
        lines.add("Signature: " + ("true".equals(sickLeave.field("useDigitalSignature")) ? "digital" : "on paper"));
        final String pdf = Base64.getEncoder().encodeToString(EForms.pdf("Absence certificate", lines));
        return StubServer.Reply.of(Store.parse("<LetterDocument><type>ATTACHMENT</type><title>absence-certificate-" + sickLeave.field("id")
                + ".pdf</title><mediaType>application/pdf</mediaType><binaryContent>" + pdf + "</binaryContent></LetterDocument>", true));
    }
}
