// Stand-in for the Helena patient platform and the Helena Pro calendar that the EMR server reaches (rest.endpoint.helena.*, rest.endpoint.helenapro.*).
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * A Helena session ("helena.session") is a new key. A patient is known to Helena once its registration has finished
 * ("helena.registrationFinished", by INSS, kept at /store/helena.patient/{inss}): its Helena id ("helena.patientId") is
 * then the id it is kept under and its status ("helena.status") registered with an account; before, it has no Helena
 * id and is not found. The links Helena hands out (registration, application, video consultation, the Helena Pro page)
 * are pages of this server under /helena (see WebApps) with the request's values as query values; the registration page
 * links its end, "registration/success" or "registration/cancel", which the client watches for. Nobody is asked to opt
 * out of Helena on patient open once the choice is stored ("helena.onPatientOpen"), and there are no invitations to show.
 * Helena Pro: each stored user has a calendar of its own id; its appointments are the current planned items the user
 * owns (of one patient, of one day), each from its date for half an hour, executed once completed, and those booked for
 * the user in the data folder's helenapro-appointments.txt (a physio plans no items).
 */
final class Helena implements StubServer.Area {

    /** The path of the Helena pages on this server. */
    static final String PAGES = "/helena";
    private static final String PATIENTS = "/store/helena.patient/";

    private final Store store;
    private final Routes routes;

    Helena(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final String key = call.key().replaceFirst("^rest\\.endpoint\\.", "");
        if (!key.startsWith("helena")) {
            return null;
        }
        final Store.Doc request = call.body().length > 0 ? Store.parse(call.text(), call.xml()) : null;
        // the user a path names last ("helena.optout/{userId}", "helenapro.calendarByUser/{userId}/{userId2}")
        final String user = call.path().replaceAll("/+$", "").replaceAll(".*/", "");
        switch (key) {
            case "helena.session":
                return StubServer.Reply.of(Store.JSON.createObjectNode().put("sessionKey", UUID.randomUUID().toString()));
            case "helena.patientId": {
                final Store.Doc patient = store.get(PATIENTS + request.field("inss"));
                return StubServer.Reply.of(Store.JSON.createObjectNode().put("patientId", patient == null ? null : patient.field("id")));
            }
            case "helena.status": {
                final boolean registered = !store.all(p -> p.startsWith(PATIENTS), d -> String.valueOf(request.field("patientId")).equals(d.field("id"))).isEmpty();
                return StubServer.Reply.of(Store.JSON.createObjectNode().put("status", registered ? "REGISTERED_WITH_ACCOUNT" : "NOT_FOUND"));
            }
            case "helena.registrationLink": {
                final Map<String, String> values = values(request);
                values.put("success", url("registration/success", Map.of("inss", values.getOrDefault("inss", ""))));
                values.put("cancel", url("registration/cancel", Map.of()));
                return StubServer.Reply.of(Store.JSON.createObjectNode().put("registrationLink", url("registration", values)));
            }
            case "helena.registrationFinished": {
                final String inss = request.field("inss");
                final Store.Doc known = store.get(PATIENTS + inss);
                final Store.Doc patient = known != null ? known
                        : store.put(PATIENTS + inss, new Store.Doc(Store.JSON.createObjectNode().put("inss", inss), null), store.newId());
                return StubServer.Reply.of(Store.JSON.createObjectNode().put("patientId", patient.field("id")));
            }
            case "helena.applicationLink":
                return StubServer.Reply.of(Store.JSON.createObjectNode().put("applicationLink", url("application", values(request))));
            case "helena.videoConsultLink":
                return StubServer.Reply.of(Store.JSON.createObjectNode().put("url", url("videoconsult", values(request))));
            case "helena.optout":
                return StubServer.Reply.of(Store.JSON.createObjectNode()
                        .put("status", store.get(routes.itemPath("rest.endpoint.helena.onPatientOpen", "", user)) != null));
            case "helena.showPopup":
                return StubServer.Reply.of(Store.JSON.createObjectNode().put("status", false));
            case "helenapro.embeddableUrl":
                return StubServer.Reply.of(Store.JSON.getNodeFactory().textNode(url("pro", values(request))));
            case "helenapro.calendars": {
                final ArrayNode calendars = Store.JSON.createArrayNode();
                store.children(routes.itemPath("rest.endpoint.user", "/user/{id}", 0).replaceAll("/0$", ""), d -> true)
                        .forEach(e -> calendar(calendars.addObject(), e.getValue().field("id")));
                return StubServer.Reply.of(calendars);
            }
            case "helenapro.calendarConfigured":
                return StubServer.Reply.of(Store.JSON.getNodeFactory().booleanNode(store.get(routes.itemPath("rest.endpoint.user", "/user/{id}", user)) != null));
            case "helenapro.calendarByUser":
                return store.get(routes.itemPath("rest.endpoint.user", "/user/{id}", user)) == null ? new StubServer.Reply(204, null, null)
                        : StubServer.Reply.of(calendar(Store.JSON.createObjectNode(), user));
            case "helenapro.appointments":
                return StubServer.Reply.of(appointments(user, call.query().get("patient"), call.query().get("date")));
            default:
                return null;
        }
    }

    private static ObjectNode calendar(final ObjectNode calendar, final String user) {
        return calendar.put("userID", Long.parseLong(user)).put("calendarId", Integer.parseInt(user));
    }

    /** The current planned items that a user owns, of one patient (all when null) on one day (any when null), as appointments. */
    private ArrayNode appointments(final String user, final String patient, final String date) throws IOException {
        final ArrayNode appointments = Store.JSON.createArrayNode();
        final String planned = routes.itemPath("rest.endpoint.patient.plannedItem.index", "", 0, patient == null ? "" : patient).replaceAll("/+$", "");
        for (String path : store.paths(p -> p.startsWith(planned + "/") && p.matches(".*/\\d+/\\d+$"))) {
            final Store.Doc item = store.get(path);
            if (!item.isXml() || item.field("outdaterID") != null && !item.field("outdaterID").isBlank() || item.field("actionDate") == null
                    || !user.equals(item.field("ownerID"))) {
                continue;
            }
            final OffsetDateTime start = OffsetDateTime.parse(item.field("actionDate")).atZoneSameInstant(ZoneId.systemDefault()).toOffsetDateTime();
            if (date != null && !start.toLocalDate().toString().equals(date)) {
                continue;
            }
            final boolean executed = "COMPLETED".equals(item.field("statusLifecycle"));
            // the planned item's patient is the agenda person
            appointment(appointments, Long.parseLong(item.field("id")), path.replaceAll("/\\d+$", "").replaceAll(".*/", ""), start, executed);
        }
        // and those booked for the user in the data folder's helenapro-appointments.txt: "USERNAME INSS yyyy-MM-ddTHH:mm" a line
        final Store.Doc owner = store.get(routes.itemPath("rest.endpoint.user", "/user/{id}", user));
        final Path booked = store.folder().resolve("helenapro-appointments.txt");
        final List<String> lines = Files.isRegularFile(booked) ? Files.readAllLines(booked) : List.of();
        final String patients = routes.itemPath("rest.endpoint.patient", "/patient/{id}", 0).replaceAll("0$", "");
        for (int line = 0; line < lines.size(); line++) {
            final String[] values = lines.get(line).trim().split("\\s+");
            final String inss = values.length == 3 && owner != null && values[0].equals(owner.field("username")) ? values[1] : null;
            for (String path : store.paths(p -> inss != null && p.matches(Pattern.quote(patients) + "\\d+"))) {
                final String patientId = path.substring(patients.length());
                final OffsetDateTime start = LocalDateTime.parse(values[2]).atZone(ZoneId.systemDefault()).toOffsetDateTime();
                if (inss.equals(nested(store.get(path), "inss")) && (patient == null || patient.equals(patientId))
                        && (date == null || start.toLocalDate().toString().equals(date))) {
                    appointment(appointments, line + 1, patientId, start, false);
                }
            }
        }
        return appointments;
    }

    /** An appointment of a patient, from its start for half an hour. */
    private void appointment(final ArrayNode appointments, final long id, final String patientId, final OffsetDateTime start, final boolean executed) {
        final ObjectNode appointment = appointments.addObject().put("id", id)
                .put("start", start.toString()).put("stop", start.plusMinutes(30).toString()).put("executed", executed).put("executable", !executed);
        final Store.Doc person = store.get(routes.itemPath("rest.endpoint.patient", "/patient/{id}", patientId));
        final ObjectNode agendaPerson = appointment.putObject("agendaPerson").put("id", Long.parseLong(patientId)).put("version", 0).put("active", true)
                .put("patientID", Long.parseLong(patientId)).put("sex", nested(person, "gender"));
        agendaPerson.put("familyname", nested(person, "lastName")).put("firstname", nested(person, "firstName"));
    }

    /** A value of a stored patient's person ("" when there is none). */
    private static String nested(final Store.Doc patient, final String name) {
        final org.w3c.dom.Element person = patient == null || !patient.isXml() ? null : Store.child(patient.xml.getDocumentElement(), "person");
        final org.w3c.dom.Element value = person == null ? null : Store.child(person, name);
        return value == null ? "" : value.getTextContent();
    }

    /** The plain values of a request, its session key aside. */
    private static Map<String, String> values(final Store.Doc request) {
        final Map<String, String> values = new LinkedHashMap<>();
        if (request != null && request.json != null) {
            request.json.fields().forEachRemaining(f -> {
                if (f.getValue().isValueNode() && !f.getValue().isNull()) {
                    values.put(f.getKey(), f.getValue().asText());
                }
            });
        }
        return values;
    }

    /** A Helena page on this server, where the client reaches it (rest.endpoint), with these query values. */
    private String url(final String page, final Map<String, String> query) {
        final StringBuilder url = new StringBuilder(URI.create(routes.setting("rest.endpoint", "http://localhost/emr")).resolve(PAGES + "/" + page).toString());
        query.forEach((name, value) -> url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8)));
        return url.toString();
    }
}
