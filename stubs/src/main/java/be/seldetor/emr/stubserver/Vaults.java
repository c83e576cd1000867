// Stand-in for the Vitalink vault and Recip-e that the EMR server reaches (rest.endpoint.vitalink.*, recipe.*): what is synchronised is kept in the store and read back from it.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Map;

/**
 * A synchronisation of the medication scheme (or a forced push) publishes the patient's medication entries to the
 * vault (/store/vitalink.medicationScheme/{patientId}) and answers their validation: an entry whose medication has no
 * name, or whose CNK code is not seven digits, breaks a rule; the answer names who published the scheme before. A
 * synchronisation of the vaccinations publishes the patient's vaccinations (/store/vitalink.vaccinations/{patientId}).
 * Recip-e synchronisations keep when they ran for the user (feedbacks) and for the patient (prescriptions), with the
 * patient's prescriptions they saw.
 */
public class Vaults implements StubServer.Area {

    private final Store store;
    private final Routes routes;

    public Vaults(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
    }

    /** The answer to a Vitalink or Recip-e route, null for any other. */
    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final Routes.Match match = call.match();
        final String key = "POST".equals(call.method()) ? call.key() : "";
        final String user = call.path().replaceFirst(".*/(vitalink|recipe)/[^/]+/([^/]+).*", "$2");
        switch (key) {
            case "rest.endpoint.vitalink.syncMedication":
            case "rest.endpoint.vitalink.forcePush": {
                final String scheme = "/store/vitalink.medicationScheme/" + match.id();
                final Store.Doc earlier = store.get(scheme);
                final ObjectNode published = Store.JSON.createObjectNode().put("lastPublisher", userName(user)).put("published", Store.now());
                final ObjectNode result = Store.JSON.createObjectNode().put("lastPublisher", earlier == null ? userName(user) : earlier.field("lastPublisher"));
                result.putObject("kmehrValidationResult").putArray("rules");
                final ArrayNode results = result.putArray("medicationResults");
                final ArrayNode medications = published.putArray("medications");
                for (Map.Entry<String, Store.Doc> entry : store.children("/store/patient.medication/" + match.id(), d -> Privacy.blank(d.field("outdaterID")))) {
                    final JsonNode medication = entry.getValue().tree().path("medication");
                    final String name = medication.path("name").asText("");
                    final String cnk = medication.path("medicationCodeValue").asText("");
                    final ObjectNode checked = results.addObject().put("medicationName", name);
                    final ArrayNode rules = checked.putArray("rules");
                    if (name.isBlank()) {
                        rules.add("EMPTY_DELIVERED_NAME");
                    }
                    if ("CNK".equals(medication.path("medicationCodeType").asText()) && !cnk.matches("\\d{7}")) {
                        rules.add("CNK_OUT_OF_RANGE");
                    }
                    medications.addObject().put("name", name).put("cnk", cnk).put("entryId", Store.idOf(entry.getKey()));
                }
                store.put(scheme, new Store.Doc(published, null), null);
                return StubServer.Reply.of(result);
            }
            case "rest.endpoint.vitalink.syncVaccination":
                return keep("/store/vitalink.vaccinations/" + match.id(), user, "/store/patient.vaccination/" + match.id());
            case "rest.endpoint.recipe.syncFeedbacks":
                return keep("/store/recipe.feedbacks/" + user, user, null);
            case "rest.endpoint.recipe.synchronisePrescriptions":
                return keep("/store/recipe.prescriptions/" + match.id(), user, "/store/patient.prescription/" + match.id());
            default:
                return null;
        }
    }

    /** Keeps a synchronisation: when and by whom it ran, and the ids of the items it saw. */
    private StubServer.Reply keep(final String at, final String user, final String items) throws IOException {
        final ObjectNode synchronised = Store.JSON.createObjectNode().put("by", userName(user)).put("at", Store.now());
        final ArrayNode ids = synchronised.putArray("items");
        if (items != null) {
            store.children(items, d -> true).forEach(e -> ids.add(Store.idOf(e.getKey())));
        }
        store.put(at, new Store.Doc(synchronised, null), null);
        return new StubServer.Reply(204, null, null);
    }

    private String userName(final String user) {
        return Privacy.userName(store, routes, user);
    }
}
