// Stand-in for the EMR server's address book (rest.endpoint.addressbook.*): the practice's care providers and organisations, kept in the store.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Entries are kept under /store/addressbook, each under its own id. A search (local, with the health pages, or for a
 * patient's contact persons) lists the entries of which each word of the query starts
 * a word of a value, of the asked qualities, only organisations (no first name) when asked, leaving out the ids the client
 * already holds, up to its maximum. A search with the health pages also finds the stored users with a NIHII number (the
 * care providers the server knows, each reached in its eHealthBox by that number): a person entry that can receive.
 * The health pages' check of contact identifications tells which of them such an entry can receive (ETK-enabled).
 */
public class AddressBook implements StubServer.Area {

    private static final String ENTRIES = "/store/addressbook";

    private final Store store;

    public AddressBook(final Store store) {
        this.store = store;
    }

    /** The answer to an address book route, null for any other. */
    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final Routes.Match match = call.match();
        final String method = call.method();
        final boolean xml = call.xml();
        if (match != null && "rest.endpoint.healthpages.get.contact".equals(match.route().key()) && "POST".equals(method)) {
            return etkEnabled(Store.parseList(call.text(), xml));
        }
        if (match == null || !match.route().key().startsWith("rest.endpoint.addressbook.")) {
            return null;
        }
        final String key = match.route().key().substring("rest.endpoint.addressbook.".length());
        final String text = call.text();
        if ("create".equals(key) && "POST".equals(method)) {
            final long id = store.newId();
            return StubServer.Reply.of(store.put(ENTRIES + "/" + id, Store.parse(text, xml), id));
        }
        if ("update".equals(key) && "PUT".equals(method)) {
            return store.get(ENTRIES + "/" + match.id()) == null ? StubServer.Reply.error(404, "not_found", "No address book entry " + match.id())
                    : StubServer.Reply.of(store.put(ENTRIES + "/" + match.id(), Store.parse(text, xml), Long.valueOf(match.id())));
        }
        if ("delete".equals(key) && "DELETE".equals(method)) {
            // the path ends in the version, after the id
            final String id = match.collection().substring(match.collection().lastIndexOf('/') + 1);
            return store.delete(ENTRIES + "/" + id) ? new StubServer.Reply(204, null, null)
                    : StubServer.Reply.error(404, "not_found", "No address book entry " + id);
        }
        if (key.startsWith("search.") && "POST".equals(method)) {
            return search(Store.parse(text, xml), Tasks.skipIds(text), key.endsWith("HealthPages"));
        }
        return null;
    }

    private StubServer.Reply search(final Store.Doc request, final Set<String> skipped, final boolean healthPages) {
        final List<String> words = new ArrayList<>();
        for (String word : String.valueOf(request.field("searchQuery")).toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!word.isEmpty() && !"null".equals(word)) {
                words.add(word);
            }
        }
        final List<String> qualities = values(request, "qualities");
        final boolean organizationOnly = "true".equals(request.field("organizationOnly"));
        final String max = request.field("maxResults");
        final List<Store.Doc> found = new ArrayList<>();
        for (Store.Doc entry : entries(healthPages)) {
            final List<String> fields = values(entry, null);
            final String type = entry.field("type");
            if (!skipped.contains(entry.field("id"))
                    && words.stream().allMatch(w -> fields.stream().anyMatch(f -> f.toLowerCase(Locale.ROOT).matches("(?s)(.*[^\\p{L}\\d])?" + Pattern.quote(w) + ".*")))
                    && (qualities.isEmpty() || type == null || type.isBlank() || qualities.contains(type))
                    && (!organizationOnly || entry.field("firstName") == null || entry.field("firstName").isBlank())
                    && (max == null || found.size() < Integer.parseInt(max))) {
                found.add(entry);
            }
        }
        return StubServer.Reply.list(found);
    }

    /** The stored entries, and with the health pages the stored users with a NIHII number too. */
    private List<Store.Doc> entries(final boolean healthPages) {
        final List<Store.Doc> entries = new ArrayList<>(store.children(ENTRIES, d -> true).stream().map(Map.Entry::getValue).toList());
        if (healthPages) {
            store.children("/store/user", d -> d.tree() != null && !d.tree().path("person").path("nihii").asText("").isBlank()).forEach(u -> {
                final JsonNode person = u.getValue().tree().path("person");
                entries.add(new Store.Doc(Store.JSON.createObjectNode().put("@type", "AddressBookEntry").put("uuid", "user-" + u.getValue().field("id"))
                        .put("firstName", person.path("firstName").asText()).put("lastName", person.path("lastName").asText())
                        .put("identifier", person.path("nihii").asText()).put("identifierType", "NIHII").put("canReceive", true), null));
            });
        }
        return entries;
    }

    /**
     * The posted contact identifications ("healthpages.get.contact"), each ETK-enabled (it can receive encrypted messages)
     * when the health pages know an entry of its identifier and identifier type that can receive.
     */
    private StubServer.Reply etkEnabled(final List<Store.Doc> identifications) {
        final List<Store.Doc> known = entries(true);
        for (Store.Doc identification : identifications) {
            final boolean enabled = known.stream().anyMatch(e -> "true".equals(e.field("canReceive")) && String.valueOf(identification.field("identifier")).equals(e.field("identifier"))
                    && String.valueOf(identification.field("identifierType")).equals(e.field("identifierType")));
            if (identification.isXml()) {
                Store.setChild(identification.xml.getDocumentElement(), "etkEnabled", String.valueOf(enabled));
            } else {
                ((com.fasterxml.jackson.databind.node.ObjectNode) identification.json).put("etkEnabled", enabled);
            }
        }
        return StubServer.Reply.list(identifications);
    }

    /** The values of a document's fields of that name (all its plain values for null). */
    private static List<String> values(final Store.Doc doc, final String name) {
        final List<String> values = new ArrayList<>();
        if (doc.isXml()) {
            for (Node n = doc.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element e && !(e.getFirstChild() instanceof Element) && !e.getTextContent().isBlank()
                        && (name == null || name.equals(e.getLocalName() != null ? e.getLocalName() : e.getNodeName()))) {
                    values.add(e.getTextContent().trim());
                }
            }
        } else {
            doc.json.fields().forEachRemaining(f -> (f.getValue().isArray() ? f.getValue() : List.of(f.getValue())).forEach(v -> {
                if (v.isValueNode() && !v.asText().isBlank() && (name == null || name.equals(f.getKey()))) {
                    values.add(v.asText());
                }
            }));
        }
        return values;
    }
}
