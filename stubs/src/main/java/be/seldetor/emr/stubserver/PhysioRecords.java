// Stand-in for the EMR server's physiotherapy records (rest.endpoint.patient.physio*): approaches, their prescriptions, sessions and summaries, read from the store; tarification sessions.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A physio approach is a health approach of its own kind: it is stored with the patient's physio approaches
 * ("/store/patient.physioapproache/{patientId}"), and read as a health approach too by the physio product (the GP
 * product holds no physio approach, so a GP's read of health approaches gives none). Its prescriptions name it
 * (physioApproachID), and its sessions are the sub-contacts that name it (healthApproachID), each in a contact. The
 * answers here are computed from those stored items: the prescriptions of an approach or of the patient, the active
 * approaches of a care element (episode), the current contacts of a list, an approach's current revision, its sessions
 * and memo codes, its details (sessions held and prescribed) and its summary with its contacts and agreements, the patients
 * in care (with an active prescription). Each prescription given on a prescription route carries the sessions it used.
 * The payment options posted for an approach are kept with it and read back.
 */
public class PhysioRecords implements StubServer.Area {

    private static final Pattern ITEM_VALUE = Pattern.compile("<item[^>]*>(\\d+)</item>");
    private static final Pattern ID_VALUE = Pattern.compile("<physioApproachIds>(\\d+)</physioApproachIds>");
    /** The payment options of the approaches, by patient and approach id. */
    private static final String PAYMENT_OPTIONS = "/store/patient.physioapproache.paymentoptions/";

    private final Store store;
    private final Routes routes;

    public PhysioRecords(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
    }

    /** The answer to a physio route that the generic store does not give, null for any other. */
    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final Routes.Match match = call.match();
        final byte[] body = call.body();
        if (match == null) {
            return null;
        }
        if (match.route().key().endsWith("applicationSession") && call.posted() != null) {
            return session(match.route().family(), call.posted());
        }
        if ("rest.endpoint.tarifplus.tarificationSession".equals(match.route().key()) && call.posted() != null) {
            return tarificationSession(call.posted());
        }
        final String patient = match.collection().substring(match.collection().lastIndexOf('/') + 1);
        final String id = match.id();
        switch (call.method() + " " + match.route().key()) {
            case "GET rest.endpoint.patient.healthapproaches":
                // a health approach that is not stored as one may be a physio approach, which only the physio product holds
                final Store.Doc approach = store.get(match.collection() + "/" + id) == null && physio(store, routes, call) ? approach(patient, id) : null;
                return approach == null ? null : StubServer.Reply.of(approach);
            case "POST rest.endpoint.patient.healthapproaches.findByIds":
                // the health approaches of the posted ids, physio approaches among them for the physio product (the GP product holds none)
                final List<String> ids = new ArrayList<>();
                final Matcher number = Pattern.compile("\\d+").matcher(new String(body, StandardCharsets.UTF_8));
                while (number.find()) {
                    ids.add(number.group());
                }
                final List<Store.Doc> approaches = new ArrayList<>(current("patient.healthapproache", patient, d -> ids.contains(d.field("id"))));
                if (physio(store, routes, call)) {
                    approaches.addAll(current("patient.physioapproache", patient, d -> ids.contains(d.field("id"))));
                }
                return StubServer.Reply.list(approaches);
            case "GET rest.endpoint.patient.physioapproaches.current":
                return approach(patient, id) == null ? null : StubServer.Reply.of(approach(patient, id));
            case "GET rest.endpoint.patient.physioapproaches.active":
                return StubServer.Reply.list(current("patient.physioapproache", patient,
                        d -> id.equals(d.field("episodeID")) && "ACTIVE".equals(d.field("status"))));
            case "GET rest.endpoint.patient.subcontacts.healthapproaches":
                return StubServer.Reply.list(sessions(patient, id));
            case "POST rest.endpoint.patient.contact.currentByOrigIds":
                // the current revisions of the contacts whose first revisions the posted list names (the path ends in the patient's id)
                final List<String> origIds = new ArrayList<>();
                final Matcher item = ITEM_VALUE.matcher(new String(body, StandardCharsets.UTF_8));
                while (item.find()) {
                    origIds.add(item.group(1));
                }
                return StubServer.Reply.list(current("patient.contact", id, d -> origIds.contains(d.field("origId"))));
            case "POST rest.endpoint.patient.physioapproaches.updatePaymentOptions":
                // the payment options posted beside the tarification session are kept for the approach (the path ends in its id)
                final org.w3c.dom.Element options = call.posted() != null && call.posted().isXml() ? Store.child(call.posted().xml.getDocumentElement(), "paymentOptions") : null;
                return options == null ? StubServer.Reply.error(400, "bad_request", "No payment options") : StubServer.Reply.of(store.put(PAYMENT_OPTIONS + patient + "/" + id,
                        PatientRecords.typed(options, "PaymentOptions"), null));
            case "POST rest.endpoint.patient.physioapproaches.getPaymentOptions":
                // those kept for the approach (the tarification session posted asks nothing else); none kept: options with nothing chosen
                final Store.Doc kept = store.get(PAYMENT_OPTIONS + patient + "/" + id);
                return StubServer.Reply.of(kept != null ? kept : ClientJson.doc(Store.JSON.createObjectNode().put("@type", "PaymentOptions")));
            case "GET rest.endpoint.patient.physioapproaches.getMemoCodes":
                // the memo codes come from the billing service (TarifPlus), which is not reached: none
                return StubServer.Reply.of(Store.JSON.createArrayNode());
            case "GET rest.endpoint.patient.physioprescriptions.approach":
                return StubServer.Reply.list(prescriptions(patient, id));
            case "POST rest.endpoint.patient.physioprescriptions.find":
                // the patient's current prescriptions (the path ends in the patient's id), of the asked approach and
                // statuses if any, newest first, but for those the client holds already (its paged request's skip ids)
                final String request = new String(body, StandardCharsets.UTF_8);
                final java.util.Set<String> skipped = Tasks.skipIds(request);
                final Matcher approachFilter = Pattern.compile("<physioApproachId>(\\d+)</physioApproachId>").matcher(request);
                final String askedApproach = approachFilter.find() ? approachFilter.group(1) : null;
                final List<String> statuses = new ArrayList<>();
                for (Matcher status = Pattern.compile("<statusTypes>(\\w+)</statusTypes>").matcher(request); status.find(); ) {
                    statuses.add(status.group(1));
                }
                final List<Store.Doc> found = new ArrayList<>(current("patient.physioprescription", id, d -> !skipped.contains(d.field("id"))
                        && (askedApproach == null || askedApproach.equals(d.field("physioApproachID"))) && (statuses.isEmpty() || statuses.contains(d.field("status")))));
                found.sort(Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("prescriptionDate"))).reversed());
                return StubServer.Reply.list(found);
            case "POST rest.endpoint.patient.physioapproaches.executeSessions":
                return executeSessions(patient, id, call.posted());
            case "GET rest.endpoint.patient.allWithActivePrescription":
                // the patients in care: the stored patients with a current physio prescription that is active
                final List<Store.Doc> inCare = new ArrayList<>();
                for (String stored : store.paths(p -> p.matches("/store/patient/\\d+"))) {
                    if (!current("patient.physioprescription", stored.substring(stored.lastIndexOf('/') + 1), d -> "ACTIVE".equals(d.field("status"))).isEmpty()) {
                        inCare.add(store.get(stored));
                    }
                }
                return StubServer.Reply.list(inCare);
            case "GET rest.endpoint.patient.physioapproaches.details":
                return StubServer.Reply.of(Store.parse(details(patient, id), true));
            case "POST rest.endpoint.patient.physioapproaches.summaries.v2":
                final List<Store.Doc> summaries = new ArrayList<>();
                // the path ends in the patient's id
                for (String approachId : requestedIds(body)) {
                    final Store.Doc asked = approach(id, approachId);
                    if (asked != null) {
                        summaries.add(Store.parse("<PhysioApproachSummary>" + details(id, approachId).replace("PhysioApproachDetails>", "physioApproachDetails>")
                                + contactInfo(id, approachId) + agreementsInfo(id, approachId) + "<physioApproachID>" + approachId + "</physioApproachID><episodeID>"
                                + asked.field("episodeID") + "</episodeID></PhysioApproachSummary>", true));
                    }
                }
                return StubServer.Reply.list(summaries);
            default:
                return null;
        }
    }

    /**
     * A sign-in to the tarification service (a billing service, stood in plainly): the request is kept with a new
     * session key, valid for an hour, on the service's base URL from the client's settings (tarifplus.base.url).
     */
    private StubServer.Reply session(final String family, final Store.Doc request) throws IOException {
        final long id = store.newId();
        final ObjectNode key = Store.JSON.createObjectNode().put("@type", "TarifPlusApplicationSessionKey")
                .put("sessionKey", java.util.UUID.randomUUID().toString())
                .put("baseUrl", routes.setting("tarifplus.base.url", ""))
                .put("expiryDate", java.time.Instant.now().plusSeconds(3600).toString())
                .put("practice", request.field("tenantId"));
        return StubServer.Reply.of(store.put("/store/" + family + "/" + id, new Store.Doc(key, null), id));
    }

    /**
     * A tarification session of a contact (the billing service stood in plainly): the stored contact gets a new
     * session id, kept as long as the contact has one, and the key answers it.
     */
    private StubServer.Reply tarificationSession(final Store.Doc request) throws IOException {
        final String path = "/store/patient.contact/" + request.field("patientId") + "/" + request.field("contactId");
        final Store.Doc contact = store.get(path);
        if (contact == null || !contact.isXml()) {
            return StubServer.Reply.error(404, "CONTACT_NOT_FOUND", "No contact " + request.field("contactId"));
        }
        if (blank(TarifPlus.person(store, routes, request.field("patientId"), "inss"))) {
            // a patient without an INSS is refused, as the client checks before an e-fact tarification
            final ObjectNode refused = Store.JSON.createObjectNode().put("@type", "TarifPlusTarificationSessionKey").put("edit", false);
            refused.putArray("errors").addObject().put("message", "The patient has no INSS: the session cannot be tarified.");
            return StubServer.Reply.of(refused);
        }
        final String sessionId = blank(contact.field("tarificationSessionId")) ? java.util.UUID.randomUUID().toString() : contact.field("tarificationSessionId");
        if (blank(contact.field("tarificationSessionId"))) {
            MyCareNet.set(contact, "tarificationSessionId", sessionId);
            store.put(path, contact, null);
        }
        return StubServer.Reply.of(Store.JSON.createObjectNode().put("@type", "TarifPlusTarificationSessionKey")
                .put("tarificationSessionId", sessionId).put("edit", false));
    }

    /**
     * Sessions of an approach held on the posted dates: each one a contact on that date (with a tarification session
     * when the request asks for one) at the approach's location holding a sub-contact of the approach with its care plan
     * activity as the treatment executed, owned as the approach is; one answer a date.
     */
    private StubServer.Reply executeSessions(final String patient, final String approachId, final Store.Doc request) throws IOException {
        final Store.Doc approach = approach(patient, approachId);
        if (approach == null || request == null) {
            return StubServer.Reply.error(404, "APPROACH_NOT_FOUND", "No physio approach " + approachId);
        }
        final List<String> dates = new ArrayList<>();
        if (request.isXml()) {
            for (Matcher date = Pattern.compile("<dates>([^<]+)</dates>").matcher(request.text()); date.find(); ) {
                dates.add(date.group(1));
            }
        } else {
            request.json.path("dates").forEach(date -> dates.add(date.isNumber() ? java.time.Instant.ofEpochMilli(date.asLong()).toString() : date.asText()));
        }
        final boolean tarified = "true".equals(request.field("createTarificationSession"));
        final com.fasterxml.jackson.databind.node.ArrayNode answers = Store.JSON.createArrayNode();
        for (String date : dates) {
            if (tarified && blank(TarifPlus.person(store, routes, patient, "inss"))) {
                answers.addObject().put("date", date).putArray("errors").add("tarifplus.error.noinss");
                continue;
            }
            final long contactId = store.newId();
            final String common = "<localId>0</localId><actionDate>" + date + "</actionDate><actionDateMask>DDMMYYYY</actionDateMask><confidentiality>"
                    + approach.field("confidentiality") + "</confidentiality><status>ACTIVE</status><language>"
                    + (approach.field("language") == null ? "EN" : approach.field("language")) + "</language><ownerID>" + approach.field("ownerID")
                    + "</ownerID><authorID>" + approach.field("authorID") + "</authorID>";
            store.put("/store/patient.contact/" + patient + "/" + contactId, Store.parse("<Contact>" + common + (blank(approach.field("contactLocationType")) ? ""
                    : "<locationType>" + approach.field("contactLocationType") + "</locationType>") + "<type>CONSULT</type><patientID>" + patient
                    + "</patientID>" + (tarified ? "<tarificationSessionId>" + java.util.UUID.randomUUID() + "</tarificationSessionId>" : "")
                    + "<origId>" + contactId + "</origId></Contact>", true), contactId);
            final long subContactId = store.newId();
            store.put("/store/patient.subcontact/" + patient + "/" + subContactId, Store.parse("<SubContact>" + common + "<contactID>" + contactId
                    + "</contactID><healthApproachID>" + approachId + "</healthApproachID><hidden>false</hidden><insured>false</insured><title/><origId>"
                    + subContactId + "</origId></SubContact>", true), subContactId);
            final String treatment = treatment(approach);
            if (treatment != null) {
                // the session's treatment is the approach's care plan activity, as the client keeps a session ticked executed
                final long ruleId = store.newId();
                store.put("/store/patient.okidorule/" + patient + "/" + ruleId, Store.parse("<OKIDORule>" + common + treatment + "<manuallyEntered>false"
                        + "</manuallyEntered><subContactsIDs>" + subContactId + "</subContactsIDs><subType>CARE_PLAN</subType><type>TREATMENT</type><origId>"
                        + ruleId + "</origId></OKIDORule>", true), ruleId);
            }
            answers.addObject().put("date", date).putArray("errors");
        }
        return StubServer.Reply.of(answers);
    }

    /** The code and text of the approach's care plan activity (carePlanActivityId), from the client's lookup database; null for none. */
    private String treatment(final Store.Doc approach) throws IOException {
        if (!String.valueOf(approach.field("carePlanActivityId")).matches("\\d+")) {
            return null;
        }
        try (java.sql.Connection db = Agreements.lookup(routes);
             java.sql.PreparedStatement activity = db.prepareStatement("select code, descriptionNL, descriptionFR from CarePlanActivity where id = ?")) {
            activity.setLong(1, Long.parseLong(approach.field("carePlanActivityId")));
            try (java.sql.ResultSet row = activity.executeQuery()) {
                return row.next() ? "<freeTextContent>" + row.getString("FR".equals(approach.field("language")) ? 3 : 2).replace("&", "&amp;").replace("<", "&lt;")
                        + "</freeTextContent><code>" + row.getString(1) + "</code>" : null;
            }
        } catch (java.sql.SQLException e) {
            throw new IOException(e);
        }
    }

    /** Whether the caregiver a call acts for (its path's {userId}) works with the physio product. */
    static boolean physio(final Store store, final Routes routes, final StubServer.Call call) {
        return physio(store, routes, MyCareNet.pathValue(routes, call.path(), call.match(), "userId"));
    }

    /** Whether a caregiver (a user's id) works with the physio product, the only one that holds physio items. */
    static boolean physio(final Store store, final Routes routes, final String user) {
        final Store.Doc configuration = store.get(routes.itemPath("rest.endpoint.userConfiguration", "users/{0}/configuration", user));
        return configuration != null && "PHYSIOTHERAPIST".equals(configuration.field("productType"));
    }

    private Store.Doc approach(final String patient, final String id) {
        return store.get("/store/patient.physioapproache/" + patient + "/" + id);
    }

    private List<Store.Doc> prescriptions(final String patient, final String approachId) {
        return current("patient.physioprescription", patient, d -> approachId.equals(d.field("physioApproachID")));
    }

    /** The items of a patient's collection that are not outdated and pass the filter. */
    private List<Store.Doc> current(final String collection, final String patient, final Predicate<Store.Doc> filter) {
        return store.children("/store/" + collection + "/" + patient, d -> d.isXml() && blank(d.field("outdaterID")) && filter.test(d))
                .stream().map(Map.Entry::getValue).toList();
    }

    /** The sessions held in an approach: its current sub-contacts. */
    private List<Store.Doc> sessions(final String patient, final String approachId) {
        return current("patient.subcontact", patient, d -> approachId.equals(d.field("healthApproachID")));
    }

    /** An approach's prescriptions, in the order of their prescription dates. */
    private List<Store.Doc> byDate(final String patient, final String approachId) {
        final List<Store.Doc> prescriptions = new ArrayList<>(prescriptions(patient, approachId));
        prescriptions.sort(Comparator.comparing((Store.Doc d) -> String.valueOf(d.field("prescriptionDate"))));
        return prescriptions;
    }

    /** The sessions held in an approach: those the client's journal shows (the hidden sub-contacts made with a first contact are none). */
    private int held(final String patient, final String approachId) {
        return (int) sessions(patient, approachId).stream().filter(d -> !"true".equals(d.field("hidden"))).count();
    }

    /**
     * The sessions each current prescription of an approach uses, by its id: the sessions held in the approach are taken
     * up by its prescriptions in the order of their prescription dates, each up to its own sessions, the newest all that is left.
     */
    private Map<String, Integer> usedSessions(final String patient, final String approachId) {
        final List<Store.Doc> prescriptions = byDate(patient, approachId);
        final Map<String, Integer> used = new HashMap<>();
        int left = held(patient, approachId);
        for (int i = 0; i < prescriptions.size(); i++) {
            final int taken = i == prescriptions.size() - 1 ? left : Math.min(left, number(prescriptions.get(i).field("sessions")));
            used.put(prescriptions.get(i).field("id"), taken);
            left -= taken;
        }
        return used;
    }

    /**
     * A reply to a physio prescription route with each prescription it gives as a copy carrying the sessions it uses
     * (an outdated one none); the stored prescription stays as the client sent it. The path ends in the patient's id, or
     * names the patient's collection.
     */
    StubServer.Reply withUsedSessions(final StubServer.Call call, final StubServer.Reply reply) throws IOException {
        if (reply.docs == null || !call.key().startsWith("rest.endpoint.patient.physioprescriptions")) {
            return reply;
        }
        final String collection = call.match().collection();
        final String patient = collection.matches(".*/\\d+") ? collection.substring(collection.lastIndexOf('/') + 1) : call.match().id();
        final List<Store.Doc> answered = new ArrayList<>();
        for (Store.Doc prescription : reply.docs) {
            if (!prescription.isXml() || prescription.field("physioApproachID") == null) {
                answered.add(prescription);
                continue;
            }
            final int used = usedSessions(patient, prescription.field("physioApproachID")).getOrDefault(prescription.field("id"), 0);
            final Store.Doc copy = Store.parse(prescription.text(), true);
            final org.w3c.dom.Element top = copy.xml.getDocumentElement();
            (Store.child(top, "usedSessions") != null ? Store.child(top, "usedSessions")
                    : (org.w3c.dom.Element) top.appendChild(copy.xml.createElementNS(top.getNamespaceURI(), "usedSessions"))).setTextContent(String.valueOf(used));
            answered.add(copy);
        }
        return reply.list ? StubServer.Reply.list(answered) : StubServer.Reply.of(answered.get(0));
    }

    /** Sessions held against those its prescriptions allow (those of the newest one apart). */
    private String details(final String patient, final String approachId) {
        final List<Store.Doc> prescriptions = byDate(patient, approachId);
        final int held = held(patient, approachId);
        final int allowed = prescriptions.stream().mapToInt(d -> number(d.field("sessions"))).sum();
        final int onActive = prescriptions.isEmpty() ? 0 : number(prescriptions.get(prescriptions.size() - 1).field("sessions"));
        final int withoutPrescription = prescriptions.isEmpty() ? held : 0;
        final int usedOnActive = prescriptions.isEmpty() ? 0 : usedSessions(patient, approachId).get(prescriptions.get(prescriptions.size() - 1).field("id"));
        return "<PhysioApproachDetails><maxTreatments>" + allowed + "</maxTreatments><currentTreatments>" + held
                + "</currentTreatments><numberOfPrescriptions>" + prescriptions.size() + "</numberOfPrescriptions><treatmentsWarning>"
                + (held > allowed) + "</treatmentsWarning><currentTreatmentsOnActivePrescription>" + usedOnActive
                + "</currentTreatmentsOnActivePrescription><maxTreatmentsOnActivePrescription>" + onActive
                + "</maxTreatmentsOnActivePrescription><sessionsWithoutAgreement>0</sessionsWithoutAgreement><sessionsWithoutPrescription>"
                + withoutPrescription + "</sessionsWithoutPrescription></PhysioApproachDetails>";
    }

    /** The number and the first and last dates of the contacts that hold the approach's sessions. */
    private String contactInfo(final String patient, final String approachId) {
        final List<String> dates = new ArrayList<>();
        for (Store.Doc session : sessions(patient, approachId)) {
            final Store.Doc contact = store.get("/store/patient.contact/" + patient + "/" + session.field("contactID"));
            if (contact != null && blank(contact.field("outdaterID")) && contact.field("actionDate") != null) {
                dates.add(contact.field("actionDate"));
            }
        }
        dates.sort(Comparator.naturalOrder());
        return "<contactInfo>" + (dates.isEmpty() ? "" : "<lastContactDate>" + dates.get(dates.size() - 1)
                + "</lastContactDate><firstContactDate>" + dates.get(0) + "</firstContactDate>") + "<contactCount>" + dates.size()
                + "</contactCount></contactInfo>";
    }

    /** The number of the approach's agreements and the end of the last one to end; the agreements are shown. */
    private String agreementsInfo(final String patient, final String approachId) {
        final List<String> ends = new ArrayList<>();
        final List<Store.Doc> agreements = current("patient.agreement", patient, d -> approachId.equals(d.field("physioApproachID")));
        agreements.stream().map(d -> d.field("endDate")).filter(end -> !blank(end)).sorted().forEach(ends::add);
        return "<agreementsInfo><count>" + agreements.size() + "</count><visible>true</visible>"
                + (ends.isEmpty() ? "" : "<endDate>" + ends.get(ends.size() - 1) + "</endDate>")
                + "<expirationWarning>false</expirationWarning><agreementMissingWarning>false</agreementMissingWarning></agreementsInfo>";
    }

    /** The approach ids a summaries request asks for, sent as XML or JSON. */
    private static List<String> requestedIds(final byte[] body) throws IOException {
        final String text = new String(body, StandardCharsets.UTF_8);
        final List<String> ids = new ArrayList<>();
        if (text.trim().startsWith("<")) {
            final Matcher m = ID_VALUE.matcher(text);
            while (m.find()) {
                ids.add(m.group(1));
            }
        } else if (!text.isBlank()) {
            for (JsonNode value : Store.JSON.readTree(text).path("physioApproachIds")) {
                ids.add(value.asText());
            }
        }
        return ids;
    }

    private static boolean blank(final String value) {
        return value == null || value.isBlank();
    }

    private static int number(final String value) {
        return value == null || !value.matches("\\d+") ? 0 : Integer.parseInt(value);
    }
}
