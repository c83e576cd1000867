// Stand-in for the EMR server's saved statistics queries (rest.endpoint.query*): each query is an item of its own in the store.
package be.seldetor.emr.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A query posted on "query" is kept under a new id, written by the signed-in user (its author), which "query/index/{id}" reads, replaces and deletes. "query/all"
 * lists the stored queries that its request's user wrote or that are for all users and whose title holds the
 * request's title search value; "query/title/{text}" and "query/internal/{internalQueryId}" give the query of that
 * title or internal query id. A stored query's conditions get the display text of their value (formattedValue), as the
 * server gives it: a date as day/month/year, a constant such as FEMALE as a word, any other value as it is.
 */
final class StatisticsQueries implements StubServer.Area {

    private static final String QUERIES = "/store/query";

    private final Store store;
    private final SignIn signIn;

    StatisticsQueries(final Store store, final SignIn signIn) {
        this.store = store;
        this.signIn = signIn;
    }

    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final String method = call.method();
        final String path = call.path();
        final byte[] body = call.body();
        final String contentType = call.contentType();
        final String key = call.key().replaceFirst("^rest\\.endpoint\\.", "");
        final String id = path.substring(path.lastIndexOf('/') + 1);
        switch (method + " " + key) {
            case "POST query": {
                final Store.Doc query = Store.parse(new String(body, StandardCharsets.UTF_8), contentType.contains("xml"));
                final Store.Doc user = signIn.userOf(call.authorization());
                final byte[] author = user == null ? null : user.isXml() ? user.text().getBytes(StandardCharsets.UTF_8) : ClientJson.xml(user.json.toString().getBytes(StandardCharsets.UTF_8));
                if (query.isXml() && author != null && Store.child(query.xml.getDocumentElement(), "author") == null) {
                    final String renamed = new String(author, StandardCharsets.UTF_8).replaceFirst("^<[^>/\\s]+", "<author").replaceFirst("</[^>]+>$", "</author>");
                    query.xml.getDocumentElement().appendChild(query.xml.importNode(Store.parse(renamed, true).xml.getDocumentElement(), true));
                }
                final long newId = store.newId();
                return StubServer.Reply.of(store.put(QUERIES + "/" + newId, formatValues(query), newId));
            }
            case "GET query.index":
                return store.get(QUERIES + "/" + id) == null ? new StubServer.Reply(204, null, null) : StubServer.Reply.of(store.get(QUERIES + "/" + id));
            case "PUT query.index":
                return store.get(QUERIES + "/" + id) == null ? StubServer.Reply.error(400, "not_found", "No query " + id)
                        : StubServer.Reply.of(store.put(QUERIES + "/" + id, formatValues(Store.parse(new String(body, StandardCharsets.UTF_8), contentType.contains("xml"))), Long.valueOf(id)));
            case "DELETE query.index":
                store.delete(QUERIES + "/" + id);
                return new StubServer.Reply(204, null, null);
            case "POST query.all": {
                final Store.Doc request = body.length == 0 ? null : Store.parse(new String(body, StandardCharsets.UTF_8), contentType.contains("xml"));
                final String asking = request == null ? null : request.field("userId");
                final String title = request == null || request.field("titleSearchValue") == null ? "" : request.field("titleSearchValue").toLowerCase(Locale.ROOT);
                return StubServer.Reply.list(queries(d -> (asking == null || asking.equals(d.field("authorId")) || "true".equals(d.field("forAllUsers")))
                        && String.valueOf(d.field("title")).toLowerCase(Locale.ROOT).contains(title)));
            }
            case "GET query.title":
            case "GET query.internal": {
                final String field = key.endsWith("title") ? "title" : "internalQueryId";
                final String value = java.net.URLDecoder.decode(id, StandardCharsets.UTF_8);
                final List<Store.Doc> found = queries(d -> value.equals(d.field(field)));
                return found.isEmpty() ? new StubServer.Reply(204, null, null) : StubServer.Reply.of(found.get(0));
            }
            default:
                return null;
        }
    }

    private List<Store.Doc> queries(final java.util.function.Predicate<Store.Doc> filter) {
        return store.children(QUERIES, filter).stream().map(Map.Entry::getValue).toList();
    }

    private static Store.Doc formatValues(final Store.Doc query) {
        final NodeList conditions = query.isXml() ? query.xml.getElementsByTagName("externalLineConditions") : null;
        for (int i = 0; conditions != null && i < conditions.getLength(); i++) {
            final Element condition = (Element) conditions.item(i);
            final Element value = Store.child(condition, "value");
            if (value == null) {
                continue;
            }
            Element formatted = Store.child(condition, "formattedValue");
            if (formatted == null) {
                formatted = (Element) condition.insertBefore(query.xml.createElement("formattedValue"), value);
            }
            final String text = value.getTextContent().trim();
            formatted.setTextContent(text.matches("\\d{4}-\\d{2}-\\d{2}T.*") ? LocalDate.parse(text.substring(0, 10)).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                    : text.matches("[A-Z][A-Z0-9_]*") ? text.charAt(0) + text.substring(1).toLowerCase(Locale.ROOT).replace('_', ' ') : text);
        }
        return query;
    }
}
