// Stand-in for the EMR server's eHealth consent and therapeutic relations (rest.endpoint.patient.patientconsent.*, patient.therapeuticLink.*, hubtherrel.*): kept per patient in the store.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * A patient's eHealth consent, eHealth therapeutic link and hub therapeutic relationship are one document each
 * (/store/privacy.consent/12 for patient 12, privacy.therapeuticLink, privacy.hubRelationship). Creating one needs the
 * patient's eID or ISI+ card number, or the reason why there is none; the answer then names an error, as eHealth does.
 * A consent is GIVEN by the acting user from its creation and REVOKED by its revocation; a therapeutic link or hub
 * relationship holds for {@value #MONTHS} months from its creation, of the type of the acting user's product
 * (GPCONSULTATION for a GP, CONSULTATION for a physiotherapist), and a revocation ends it.
 */
public class Privacy implements StubServer.Area {

    static final int MONTHS = 15;
    private static final String PREFIX = "rest.endpoint.";

    private final Store store;
    private final Routes routes;

    public Privacy(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
    }

    /** The answer to a consent or therapeutic relation route, null for any other. */
    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final Routes.Match match = call.match();
        final String key = match == null || !"POST".equals(call.method()) ? "" : call.key().substring(PREFIX.length());
        if (!key.startsWith("patient.patientconsent.") && !key.startsWith("patient.therapeuticLink.") && !key.startsWith("hubtherrel")) {
            return null;
        }
        final String patient = match.id();
        final String user = call.path().replaceFirst(".*/([^/]+)/[^/]+/*$", "$1");
        final Store.Doc request = call.body().length == 0 ? null : Store.parse(call.text(), call.xml());
        final String consent = "/store/privacy.consent/" + patient;
        final String link = "/store/privacy.therapeuticLink/" + patient;
        final String relationship = "/store/privacy.hubRelationship/" + patient;
        final String refused = key.endsWith(".create") || key.endsWith(".put") ? missingCard(request) : null;
        switch (key) {
            case "patient.patientconsent.get":
                return StubServer.Reply.of(store.get(consent) != null ? store.get(consent).json
                        : response("EHealthResponse").put("ehealthConsentStatus", "ABSENT"));
            case "patient.patientconsent.create":
                if (refused != null) {
                    return StubServer.Reply.of(error(response("EHealthResponse"), refused));
                }
                return StubServer.Reply.of(store.put(consent, new Store.Doc(response("EHealthResponse").put("consentStartDate", Store.now())
                        .put("ehealthConsentType", "EHEALTH").put("consentAuthor", userName(user)).put("ehealthConsentStatus", "GIVEN"), null), null).json);
            case "patient.patientconsent.revoke": {
                final Store.Doc given = store.get(consent);
                if (given == null || !"GIVEN".equals(given.field("ehealthConsentStatus"))) {
                    return StubServer.Reply.of(error(response("EHealthResponse"), "No consent of this patient is given"));
                }
                ((ObjectNode) given.json).put("ehealthConsentStatus", "REVOKED").put("consentRevokeDate", Store.now());
                return StubServer.Reply.of(store.put(consent, given, null).json);
            }
            case "patient.therapeuticLink.available":
                return StubServer.Reply.of(response("EHealthResponse").put("availableTherapeuticLink", current(store.get(link), "endDate")));
            case "patient.therapeuticLink.get": {
                final ObjectNode links = response("EHealthGetTherpeuticLinksResponse");
                if (current(store.get(link), "endDate")) {
                    links.putArray("therapeuticLinks").add(store.get(link).json);
                }
                return StubServer.Reply.of(links);
            }
            case "patient.therapeuticLink.put": {
                final ObjectNode answer = response("EHealthTherapeuticLinkActionResponse");
                if (refused != null) {
                    return StubServer.Reply.of(error(answer, refused));
                }
                final ObjectNode created = Store.JSON.createObjectNode().put("@type", "EHealthTherapeuticRelationship").put("startDate", Store.now())
                        .put("endDate", until()).put("author", userName(user)).put("therapeuticLinkType", relationType(user));
                answer.set("therapeuticRelationship", store.put(link, new Store.Doc(created, null), null).json);
                return StubServer.Reply.of(answer);
            }
            case "patient.therapeuticLink.revoke": {
                final ObjectNode answer = response("EHealthTherapeuticLinkActionResponse");
                if (!current(store.get(link), "endDate")) {
                    return StubServer.Reply.of(error(answer, "No therapeutic link with this patient"));
                }
                final Store.Doc ended = store.get(link);
                ((ObjectNode) ended.json).put("endDate", Store.now());
                answer.set("therapeuticRelationship", store.put(link, ended, null).json);
                return StubServer.Reply.of(answer);
            }
            case "hubtherrel":
                return current(store.get(relationship), "expirationDate") ? StubServer.Reply.of(store.get(relationship).json)
                        : new StubServer.Reply(204, null, null);
            case "hubtherrel.create":
                if (refused != null) {
                    return StubServer.Reply.error(412, "precondition_failed", refused);
                }
                return StubServer.Reply.of(store.put(relationship, new Store.Doc(Store.JSON.createObjectNode().put("@type", "HubTherapeuticRelationship")
                        .put("type", relationType(user)).put("expirationDate", until()), null), null).json);
            case "hubtherrel.revoke":
                return store.delete(relationship) ? new StubServer.Reply(200, null, null)
                        : StubServer.Reply.error(404, "not_found", "No therapeutic relationship with this patient");
            default:
                return null;
        }
    }

    private static ObjectNode response(final String type) {
        return Store.JSON.createObjectNode().put("@type", type).put("complete", true);
    }

    private static ObjectNode error(final ObjectNode response, final String message) {
        response.put("complete", false).putArray("errors").addObject().put("@type", "EHealthError").put("faultCode", "refused").put("faultMessage", message);
        return response;
    }

    /** Why a consent or relation can not be made from this request: no card number and no reason why; null when it can. */
    private static String missingCard(final Store.Doc request) {
        final boolean card = request != null && !(blank(request.field("eidCardNumber")) && blank(request.field("isiPlusCardNumber")) && blank(request.field("reason")));
        return card ? null : "The patient's eID or ISI+ card number is required";
    }

    /** Whether a stored relation has not ended yet. */
    private static boolean current(final Store.Doc relation, final String end) {
        return relation != null && (blank(relation.field(end)) || relation.field(end).compareTo(Store.now()) > 0);
    }

    private static String until() {
        return OffsetDateTime.now(ZoneOffset.UTC).plusMonths(MONTHS).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
    }

    private String userName(final String user) {
        return userName(store, routes, user);
    }

    /** The name of a stored user ("first last"). */
    static String userName(final Store store, final Routes routes, final String user) {
        final Store.Doc doc = store.get(routes.itemPath("rest.endpoint.user", "users/{0}", user));
        return doc == null ? "" : (doc.tree().path("person").path("firstName").asText("") + " " + doc.tree().path("person").path("lastName").asText("")).trim();
    }

    static boolean blank(final String value) {
        return value == null || value.isBlank();
    }

    /** The relation that the acting user's product makes: a GP's consultation or a physiotherapist's. */
    private String relationType(final String user) {
        final Store.Doc configuration = store.get(routes.itemPath("rest.endpoint.userConfiguration", "users/{0}/configuration", user));
        return configuration != null && "PHYSIOTHERAPIST".equals(configuration.field("productType")) ? "CONSULTATION" : "GPCONSULTATION";
    }

}
