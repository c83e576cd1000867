// Stand-in for the EMR server's task service (rest.endpoint.tasks.*, rest.endpoint.tasklists.*): tasks and task lists kept in the store.
package be.seldetor.emr.stubserver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Tasks are kept under /store/task and task lists under /store/tasklist, each under its own id, with the signed-in
 * user as their author where the client names none. A task is open until it is completed; the finders answer the
 * open tasks of a list, of an executor, or that carry a contact to deliberate on, and the completed ones, leaving
 * out the ids the client already holds (its paged request's skip ids); the counts count the same open tasks.
 * Each user sees the task lists as favorites (/store/tasklist.favorite, by userID): one for each active user's tasks,
 * one for each list the user is a member of and one for the tasks to deliberate on, made when first asked for;
 * a favorite keeps its place and whether it is hidden.
 */
public class Tasks implements StubServer.Area {

    private static final String TASKS = "/store/task";
    private static final String LISTS = "/store/tasklist";
    private static final String FAVORITES = "/store/tasklist.favorite";
    private static final Pattern SKIP_ID = Pattern.compile("<skipIdList>(\\d+)</skipIdList>|\"skipIdList\"\\s*:\\s*\\[([\\d,\\s]*)\\]");
    private static final Pattern SKIP_BYTES = Pattern.compile("<skipIdBytes>([^<]*)</skipIdBytes>|\"skipIdBytes\"\\s*:\\s*\"([^\"]*)\"");

    private final Store store;
    private final SignIn signIn;

    public Tasks(final Store store, final SignIn signIn) {
        this.store = store;
        this.signIn = signIn;
    }

    /** The answer to a task or task-list route, null for any other. */
    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final Routes.Match match = call.match();
        final String method = call.method();
        final boolean xml = call.xml();
        if (match == null || !match.route().key().matches("rest\\.endpoint\\.(tasks|tasklists)\\..*")) {
            return null;
        }
        final String key = match.route().key().substring("rest.endpoint.".length());
        final String value = match.id();
        final String text = call.text();
        switch (key) {
            case "tasks.create":
            case "tasklists.create": {
                final long id = store.newId();
                final Store.Doc item = Store.parse(text, xml);
                // a task's author is the signed-in user
                final Store.Doc author = signIn.userOf(call.authorization());
                if (item.isXml() && item.field("authorID") == null && author != null) {
                    final org.w3c.dom.Element authorId = item.xml.createElement("authorID");
                    authorId.setTextContent(author.field("id"));
                    item.xml.getDocumentElement().appendChild(authorId);
                }
                return StubServer.Reply.of(store.put((key.startsWith("tasks") ? TASKS : LISTS) + "/" + id, item, id));
            }
            case "tasks.update":
            case "tasklists.update": {
                final String item = (key.startsWith("tasks") ? TASKS : LISTS) + "/" + value;
                if (store.get(item) == null) {
                    return StubServer.Reply.error(404, "not_found", "No such item: " + value);
                }
                return StubServer.Reply.of(store.put(item, Store.parse(text, xml), Long.valueOf(value)));
            }
            case "tasks.delete":
                return store.delete(TASKS + "/" + value) ? new StubServer.Reply(204, null, null)
                        : StubServer.Reply.error(404, "not_found", "No such task: " + value);
            case "tasklists.delete":
                // the ids of the lists to delete, as a list of numbers
                for (Matcher m = Pattern.compile(xml ? ">(\\d+)<" : "(\\d+)").matcher(text); m.find(); ) {
                    store.delete(LISTS + "/" + m.group(1));
                }
                return new StubServer.Reply(204, null, null);
            case "tasklists.favorite.visible":
            case "tasklists.favorite.hidden":
                final boolean hidden = key.endsWith("hidden");
                final Set<String> skippedFavorites = skipIds(text);
                return StubServer.Reply.list(favorites(value, d -> hidden == "true".equals(d.field("hideList")) && !skippedFavorites.contains(d.field("id"))));
            case "tasklists.favorite.all":
                if ("PUT".equals(method)) {
                    final List<Store.Doc> updated = new ArrayList<>();
                    for (Store.Doc favorite : Store.parseList(text, xml)) {
                        updated.add(store.put(FAVORITES + "/" + favorite.field("id"), favorite, Long.valueOf(favorite.field("id"))));
                    }
                    return StubServer.Reply.list(updated);
                }
                // the user's id is the value after "all/" in the path
                return StubServer.Reply.list(favorites(call.path().replaceFirst(".*/all/([^/]*).*", "$1"), d -> true));
            case "tasklists.favorite.update":
                if ("DELETE".equals(method)) {
                    return store.delete(FAVORITES + "/" + value) ? new StubServer.Reply(204, null, null)
                            : StubServer.Reply.error(404, "not_found", "No such favorite: " + value);
                }
                return StubServer.Reply.of(store.put(FAVORITES + "/" + value, Store.parse(text, xml), Long.valueOf(value)));
            case "tasklists.all":
                return StubServer.Reply.list(StubServer.docs(store.children(LISTS, d -> true)));
            case "tasks.tasklist":
                return found(text, open(d -> value.equals(d.field("taskListId"))));
            case "tasks.executor":
                return found(text, open(d -> value.equals(d.field("executorID"))));
            case "tasks.deliberation":
                return found(text, open(Tasks::deliberation));
            case "tasks.completed":
                return found(text, d -> "true".equals(d.field("completed")));
            case "tasks.count":
                return count(open(d -> true));
            case "tasks.count.deliberation":
                return count(open(Tasks::deliberation));
            case "tasks.count.executor":
                return count(open(d -> value.equals(d.field("executorID"))));
            case "tasks.count.tasklist":
            case "tasks.count.tasklist.user":
                return count(open(d -> value.equals(d.field("taskListId"))));
            default:
                return null;
        }
    }

    /** A user's favorites that pass the filter, after making those of the users and lists that have none yet. */
    private List<Store.Doc> favorites(final String user, final Predicate<Store.Doc> filter) throws IOException {
        final Predicate<Store.Doc> users = d -> user.equals(d.field("userID"));
        final List<Store.Doc> mine = StubServer.docs(store.children(FAVORITES, users));
        final Set<String> executors = new HashSet<>();
        final Set<String> lists = new HashSet<>();
        mine.forEach(d -> executors.add(String.valueOf(d.field("executorID"))));
        mine.forEach(d -> lists.add(String.valueOf(d.field("taskListId"))));
        int order = mine.size();
        final List<String> made = new ArrayList<>();
        for (Store.Doc u : StubServer.docs(store.children("/store/user", d -> !"false".equals(d.field("active"))))) {
            if (!executors.contains(u.field("id"))) {
                made.add("<executorID>" + u.field("id") + "</executorID>");
            }
        }
        for (Map.Entry<String, Store.Doc> list : store.children(LISTS, d -> true)) {
            final String text = list.getValue().text();
            if (!lists.contains(list.getValue().field("id")) && text.contains("<membersIDs>" + user + "</membersIDs>")) {
                made.add(text.replaceFirst("^<[^>/\\s]+", "<taskList").replaceFirst("</[^>]+>$", "</taskList>"));
            }
        }
        if (mine.stream().noneMatch(d -> d.field("executorID") == null && d.field("taskListId") == null)) {
            made.add("");
        }
        for (String part : made) {
            final long id = store.newId();
            store.put(FAVORITES + "/" + id, Store.parse("<TaskListFavorite><sortOrder>" + order++ + "</sortOrder><hideList>false</hideList>"
                    + "<userID>" + user + "</userID>" + part + "</TaskListFavorite>", true), id);
        }
        return StubServer.docs(store.children(FAVORITES, users.and(filter)));
    }

    private static boolean deliberation(final Store.Doc task) {
        return task.field("taskContactID") != null;
    }

    private static Predicate<Store.Doc> open(final Predicate<Store.Doc> filter) {
        return d -> !"true".equals(d.field("completed")) && filter.test(d);
    }

    private StubServer.Reply count(final Predicate<Store.Doc> filter) {
        return StubServer.Reply.of(Store.JSON.getNodeFactory().numberNode(store.children(TASKS, filter).size()));
    }

    /** The tasks that pass the filter and that the paged request does not skip. */
    private StubServer.Reply found(final String request, final Predicate<Store.Doc> filter) throws IOException {
        final Set<String> skipped = skipIds(request);
        return StubServer.Reply.list(StubServer.docs(store.children(TASKS, d -> !skipped.contains(d.field("id")) && filter.test(d))));
    }

    /** The skip ids of a paged request: a plain list, or gzipped gaps between the sorted ids (base64). */
    static Set<String> skipIds(final String request) throws IOException {
        final Set<String> ids = new HashSet<>();
        for (Matcher m = SKIP_ID.matcher(request); m.find(); ) {
            for (String id : (m.group(1) != null ? m.group(1) : m.group(2)).split("[,\\s]+")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
        }
        final Matcher bytes = SKIP_BYTES.matcher(request);
        if (bytes.find()) {
            final byte[] data = Base64.getMimeDecoder().decode(bytes.group(1) != null ? bytes.group(1) : bytes.group(2));
            try (DataInputStream in = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(data)))) {
                long id = -1L;
                while (in.available() > 0) {
                    id += in.readLong() + 1;
                    ids.add(String.valueOf(id));
                }
            } catch (java.io.EOFException end) {
                // the last gap has been read
            }
        }
        return ids;
    }
}
