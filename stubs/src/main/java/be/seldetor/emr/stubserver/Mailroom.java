// Stand-in for the EMR server's mailroom switch (rest.endpoint.mailroom.*): whether a user's mailroom is on, and the counts of the user's stored messages.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Map;

/**
 * A POST on "mailroom/enabled/{userId}" turns the user's mailroom on for all messages, one on
 * "mailroom/enabled/sentOnly/{userId}" for the sent ones only; "mailroom/deactivate/{userId}" turns it off, and
 * "mailroom/deactivate/all/{userId}" turns every user's off. A GET of either switch tells whether it is on in
 * that mode (false when never turned on). The message summary counts the user's stored messages ("user.message", but
 * those kept for another user): the unread incoming ones, and the incoming and outgoing ones in error.
 */
final class Mailroom implements StubServer.Area {

    private static final String SWITCHES = "/store/mailroom.enabled";

    private final Store store;

    Mailroom(final Store store) {
        this.store = store;
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final Routes.Match match = call.match();
        final String method = call.method();
        final String key = call.key().replaceFirst("^rest\\.endpoint\\.", "");
        final String mode = "mailroom.enabled".equals(key) ? "ALL" : "SENT_ONLY";
        switch (method + " " + key) {
            case "GET mailroom.enabled":
            case "GET mailroom.enabled.sentOnly": {
                final Store.Doc on = store.get(SWITCHES + "/" + match.id());
                return StubServer.Reply.of(Store.JSON.getNodeFactory().booleanNode(on != null && mode.equals(on.field("mode"))));
            }
            case "POST mailroom.enabled":
            case "POST mailroom.enabled.sentOnly":
                store.put(SWITCHES + "/" + match.id(), new Store.Doc(Store.JSON.createObjectNode().put("mode", mode), null), null);
                return new StubServer.Reply(204, null, null);
            case "POST mailroom.deactivate":
                store.delete(SWITCHES + "/" + match.id());
                return new StubServer.Reply(204, null, null);
            case "POST mailroom.deactivate.all":
                store.delete(SWITCHES);
                return new StubServer.Reply(204, null, null);
            case "GET mailroom.messageSummary": {
                final ObjectNode counts = Store.JSON.createObjectNode();
                counts.put("unreadInInboxFolder", count(Map.of("direction", "IN", "readStatus", "UNREAD"), call.path()));
                counts.put("failedInInboxFolder", count(Map.of("direction", "IN", "status", "ERROR"), call.path()));
                counts.put("failedInOutboxFolder", count(Map.of("direction", "OUT", "status", "ERROR"), call.path()));
                final ObjectNode summary = Store.JSON.createObjectNode();
                summary.set("messageCounts", counts);
                return StubServer.Reply.of(summary);
            }
            default:
                return null;
        }
    }

    /** The stored messages of the values, but those kept for another user (their owner) than the one of the path. */
    private long count(final Map<String, String> values, final String path) {
        return store.children("/store/user.message", d -> values.entrySet().stream().allMatch(v -> v.getValue().equals(d.field(v.getKey())))
                && (d.field("ownerID") == null || path.endsWith("/" + d.field("ownerID")))).size();
    }
}
