// Stand-in for the EMR server's routing: maps the client's rest.endpoint.* paths (read from its application.properties) onto the store.
package be.seldetor.emr.stubserver;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each rest.endpoint.* key is one route. Keys that end in .index (a collection: its index, or a new item),
 * .all or .allRevisions (the collection's items), .findByIds, .version (an item at an id and version),
 * .record and .nestedIndex (an item named by the first value) share the collection of the key before that
 * suffix; a key whose path ends in a value is an item of its own collection; any other key is one document.
 * A collection is named by its key (without a plural "s") and the path values that are not the acting user
 * ({userId}), so "/patient/index/{userId}" and "/patient/{id}" reach the same patients.
 */
public class Routes {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^}]*)\\}");
    private static final Pattern ACTING_USER = Pattern.compile("userI[dD]\\d*");
    private static final String[] SUFFIXES = {".index", ".all", ".allRevisions", ".findByIds", ".version", ".record", ".nestedIndex"};

    /** What a route does with its collection. */
    enum Role { COLLECTION, LIST, FIND_BY_IDS, ITEM, RECORD, NESTED_INDEX, SINGLE }

    record Route(String key, String family, Role role, Pattern pattern, List<String> names, int literals) {
    }

    /** A request path matched to a route: the collection it reaches and the item id, if any. */
    record Match(Route route, String collection, String id) {
    }

    private final String prefix;
    private final Properties settings;
    private final List<Route> routes = new ArrayList<>();

    public Routes(final Properties settings) {
        this.settings = settings;
        final String base = URI.create(settings.getProperty("rest.endpoint", "http://localhost/emr")).getPath();
        this.prefix = (base + settings.getProperty("rest.endpoint.resources", "")).replaceAll("/+$", "");
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith("rest.endpoint.") && !key.equals("rest.endpoint.resources")) {
                routes.add(route(key, settings.getProperty(key).trim()));
            }
        }
    }

    private static Route route(final String key, final String value) {
        String family = key;
        Role role = null;
        for (String suffix : SUFFIXES) {
            if (key.endsWith(suffix)) {
                family = key.substring(0, key.length() - suffix.length());
                role = switch (suffix) {
                    case ".index" -> Role.COLLECTION;
                    case ".findByIds" -> Role.FIND_BY_IDS;
                    case ".version" -> Role.ITEM;
                    case ".record" -> Role.RECORD;
                    case ".nestedIndex" -> Role.NESTED_INDEX;
                    default -> Role.LIST;
                };
            }
        }
        if (role == null) {
            role = value.endsWith("}") ? Role.ITEM : Role.SINGLE;
        }
        final List<String> names = new ArrayList<>();
        final StringBuilder regex = new StringBuilder("/");
        final String path = value.replaceAll("^/+", "");
        final Matcher m = PLACEHOLDER.matcher(path);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]*)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last))).append("/*");
        final String literal = PLACEHOLDER.matcher(value).replaceAll("");
        return new Route(key, family.replaceAll("^rest\\.endpoint\\.", "").replaceAll("s$", ""), role, Pattern.compile(regex.toString()), names, literal.length());
    }

    /** The route of a request path below rest.endpoint + rest.endpoint.resources; the most literal one wins. */
    public Match match(final String path) {
        if (!path.startsWith(prefix + "/")) {
            return null;
        }
        final String relative = path.substring(prefix.length());
        Match best = null;
        int bestLiterals = -1;
        for (Route route : routes) {
            final Matcher m = route.pattern().matcher(relative);
            if (m.matches() && route.literals() > bestLiterals) {
                best = match(route, m);
                bestLiterals = route.literals();
            }
        }
        // an id after a collection's path is an item of it (the synchronisation reads items so)
        final int slash = path.lastIndexOf('/');
        if (best == null && Store.isId(path.substring(slash + 1))) {
            final Match parent = match(path.substring(0, slash));
            if (parent != null && parent.route().role() == Role.COLLECTION) {
                final Route r = parent.route();
                return new Match(new Route(r.key(), r.family(), Role.ITEM, r.pattern(), r.names(), r.literals()),
                        parent.collection(), path.substring(slash + 1));
            }
        }
        return best;
    }

    private static Match match(final Route route, final Matcher m) {
        final int count = route.names().size();
        // which value is the item id: the last one of an item (the one before the version for .version),
        // the first one for a record or nested index
        int idIndex = -1;
        if (route.role() == Role.ITEM && count > 0) {
            idIndex = route.key().endsWith(".version") && count > 1 ? count - 2 : count - 1;
        } else if ((route.role() == Role.RECORD || route.role() == Role.NESTED_INDEX) && count > 0) {
            idIndex = 0;
        }
        final StringBuilder collection = new StringBuilder("/store/").append(route.family());
        for (int i = 0; i < count; i++) {
            // a user's addresses are kept per user: there {userId} names whose they are
            if (i != idIndex && (!ACTING_USER.matcher(route.names().get(i)).matches() || route.family().equals("user.addres")) && !m.group(i + 1).isEmpty()
                    && !(route.key().endsWith(".version") && i == count - 1)) {
                collection.append('/').append(m.group(i + 1));
            }
        }
        return new Match(route, collection.toString(), idIndex >= 0 ? m.group(idIndex + 1) : null);
    }

    /** The store path of the item that a key with these values names (used to write the signed-in user's records). */
    /** The client's settings the routes are read from. */
    Properties settings() {
        return settings;
    }

    public String itemPath(final String key, final String fallback, final Object... values) {
        String value = settings.getProperty(key, fallback);
        int i = 0;
        Matcher m = PLACEHOLDER.matcher(value);
        while (m.find()) {
            value = m.replaceFirst(i < values.length ? Matcher.quoteReplacement(String.valueOf(values[i])) : "");
            m = PLACEHOLDER.matcher(value);
            i++;
        }
        final Match match = match(prefix + "/" + value.replaceAll("^/+", ""));
        return match == null ? prefix + "/" + value : match.collection() + (match.id() != null ? "/" + match.id() : "");
    }

    /** A value of the client's settings. */
    public String setting(final String key, final String fallback) {
        return settings.getProperty(key, fallback);
    }

    /** The backend URL the token answer carries. */
    public String backendPath() {
        return prefix;
    }
}
