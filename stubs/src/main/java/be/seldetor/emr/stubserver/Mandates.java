// Stand-in for the EMR server's mandates (rest.endpoint.mandate*): the mandates a user gives to other users of the practice, kept in the store.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.UUID;

/**
 * "mandate/{userId}" lists the mandates the user gave (an empty list when none), a POST there gives a new one and a PUT
 * changes the one of the sent id; "mandate/id/{userId}/{mandateEntryId}" deletes one. The server fills in what the
 * client does not send: a new mandate's id and registration date, its giver (the user: person id and name) and
 * credential (the giver's NIHII number), and the receiver's role types (those of the stored user of the receiver's
 * person id). "mandate/has/proposal/mandate/{userId}" tells whether a mandate of the user that is valid today allows
 * prescription proposals. "onBehalfOfConfiguration/{userId}" gives the signed-in user the services of the user's valid mandates to it.
 */
final class Mandates implements StubServer.Area {

    private static final String MANDATES = "/store/mandate/";

    private final Store store;
    private final Routes routes;
    private final SignIn signIn;

    Mandates(final Store store, final Routes routes, final SignIn signIn) {
        this.store = store;
        this.routes = routes;
        this.signIn = signIn;
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final Routes.Match match = call.match();
        final String method = call.method();
        switch (method + " " + call.key()) {
            case "GET rest.endpoint.mandate":
                return StubServer.Reply.of(Store.JSON.createArrayNode().addAll(mandates(match.id()).values()));
            case "POST rest.endpoint.mandate":
            case "PUT rest.endpoint.mandate": {
                final ObjectNode mandate = (ObjectNode) Store.JSON.readTree(call.body());
                final ObjectNode stored = "PUT".equals(method) ? mandates(match.id()).get(mandate.path("id").asText()) : null;
                if ("PUT".equals(method) && stored == null) {
                    return StubServer.Reply.error(400, "not_found", "No mandate " + mandate.path("id").asText());
                }
                final ObjectNode user = user(match.id());
                final ObjectNode person = (ObjectNode) user.path("person");
                mandate.put("id", stored != null ? stored.path("id").asText() : UUID.randomUUID().toString());
                mandate.put("registrationDate", stored != null ? stored.path("registrationDate").asText() : LocalDateTime.now().withNano(0).toString());
                mandate.put("credential", person.path("nihii").asText(""));
                mandate.putObject("giver").put("id", user.path("corilusPersonId").asText(match.id()))
                        .put("label", (person.path("firstName").asText("") + " " + person.path("lastName").asText(user.path("username").asText(""))).trim());
                final ObjectNode receiver = (ObjectNode) mandate.path("receiver");
                receiver.put("isWildcard", receiver.path("isWildcard").asBoolean(false));
                final ArrayNode roles = receiver.putArray("roleTypes");
                final String receiverPerson = receiver.path("person").path("id").asText("");
                for (Map.Entry<String, Store.Doc> other : store.children(users(), d -> true)) {
                    final JsonNode tree = other.getValue().tree();
                    if (tree != null && !receiverPerson.isEmpty() && receiverPerson.equals(tree.path("corilusPersonId").asText())) {
                        tree.path("roles").forEach(role -> roles.add(role.path("roleType").asText()));
                    }
                }
                store.put(MANDATES + match.id() + "/" + mandate.get("id").asText(), new Store.Doc(mandate, null), null);
                return StubServer.Reply.of(mandate);
            }
            case "DELETE rest.endpoint.mandate.id":
                for (String stored : store.paths(p -> p.startsWith(MANDATES) && p.endsWith("/" + match.id()))) {
                    store.delete(stored);
                }
                return new StubServer.Reply(204, null, null);
            case "GET rest.endpoint.mandate.has.proposal.mandate":
                return StubServer.Reply.of(Store.JSON.getNodeFactory().booleanNode(mandates(match.id()).values().stream().anyMatch(m ->
                        valid(m) && m.path("mandateAccessTypes").toString().contains("\"PRESCRIPTION_PROPOSALS\""))));
            case "GET rest.endpoint.onBehalfOfConfiguration": {
                // the services that the user of the path lets the signed-in user do on its behalf: those of its mandates valid today
                final Store.Doc caller = signIn.userOf(call.authorization());
                final String person = caller == null ? "" : caller.tree().path("corilusPersonId").asText();
                final ObjectNode configuration = Store.JSON.createObjectNode();
                final ArrayNode types = configuration.putArray("mandateAccessTypes");
                mandates(match.id()).values().stream().filter(m -> valid(m) && person.equals(m.path("receiver").path("person").path("id").asText()))
                        .forEach(m -> m.path("mandateAccessTypes").forEach(types::add));
                return StubServer.Reply.of(configuration);
            }
            default:
                return null;
        }
    }

    private static boolean valid(final JsonNode mandate) {
        final LocalDate today = LocalDate.now();
        return !LocalDate.parse(mandate.path("validFrom").asText(today.toString())).isAfter(today)
                && (!mandate.path("validUntil").isTextual() || !LocalDate.parse(mandate.path("validUntil").asText()).isBefore(today));
    }

    /** The user's mandates by id, in the order given. */
    private Map<String, ObjectNode> mandates(final String userId) {
        final Map<String, ObjectNode> found = new java.util.LinkedHashMap<>();
        store.all(p -> p.startsWith(MANDATES + userId + "/"), d -> !d.isXml()).forEach(d -> found.put(d.json.path("id").asText(), (ObjectNode) d.json));
        return found;
    }

    private String users() {
        final String user = routes.itemPath("rest.endpoint.user", "/user/{id}", 0);
        return user.substring(0, user.lastIndexOf('/'));
    }

    /** The stored user of an id as the client's JSON (an empty one when none is stored). */
    private ObjectNode user(final String userId) {
        final Store.Doc user = store.get(users() + "/" + userId);
        final JsonNode tree = user == null ? null : user.tree();
        return tree instanceof ObjectNode object ? object : Store.JSON.createObjectNode();
    }
}
