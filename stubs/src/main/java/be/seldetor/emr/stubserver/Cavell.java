// Stand-in for the EMR server's AI assistant notes (rest.endpoint.patient.contact.cavell.generateSoapNote): the items of a contact made of a SOEP note.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

/**
 * The note the AI assistant page gives for the open contact: a JSON object of texts (reason, subjective, objective,
 * evaluation, planning), or an array of them, one for each sub-contact. Each line of a text is a SOEP rule of its
 * kind, as the client reads a sub-contact's items (FXCavellSubContactItems): reasons, observations (subjective),
 * objectives and plannings; the evaluation is the diagnosis. A note that is no such object is refused (400).
 */
final class Cavell implements StubServer.Area {

    /** A note's text, the items it gives and their SOEP rule type. */
    private static final String[][] PARTS = {{"reason", "reasons", "REASON"}, {"subjective", "observations", "SUBJECTIVE"},
            {"objective", "objectives", "OBJECTIVE"}, {"planning", "plannings", "PLANNING"}};

    @Override
    public StubServer.Reply answer(final StubServer.Call call) {
        if (!"POST".equals(call.method()) || !"rest.endpoint.patient.contact.cavell.generateSoapNote".equals(call.key())) {
            return null;
        }
        JsonNode note;
        try {
            note = Store.JSON.readTree(call.text());
        } catch (JsonProcessingException e) {
            note = null;
        }
        final ArrayNode subContacts = Store.JSON.createArrayNode();
        for (JsonNode texts : note != null && note.isArray() ? note : List.of(note != null ? note : Store.JSON.nullNode())) {
            if (!texts.isObject()) {
                return StubServer.Reply.error(400, "invalid_note", "A SOEP note is an object of texts (reason, subjective, objective, evaluation, planning)");
            }
            final ObjectNode items = subContacts.addObject();
            for (String[] part : PARTS) {
                final ArrayNode rules = items.putArray(part[1]);
                texts.path(part[0]).asText("").lines().map(String::strip).filter(line -> !line.isEmpty()).forEach(line -> rules.add(rule(part[2], line)));
            }
            items.putArray("treatments");
            if (!texts.path("evaluation").asText("").isBlank()) {
                items.set("diagnosis", rule("EVALUATION", texts.path("evaluation").asText().strip()));
            }
        }
        return StubServer.Reply.of(subContacts);
    }

    private static ObjectNode rule(final String type, final String text) {
        return Store.JSON.createObjectNode().put("@type", "SOEPRule").put("type", type).put("freeTextContent", text)
                .put("status", "ACTIVE").put("actionDate", Store.now()).put("actionDateMask", "DDMMYYYYHHMMSS").put("confidentiality", "C6")
                .put("manuallyEntered", false);
    }
}
