// Stand-in for the sign-in service's feature switches: the feature flags and user features it gives each user, read from the features file.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Features file (stubserver-features.txt beside the users file, as shipped in stubs/src/main/resources; none there:
 * no features): "username flags NAME..." gives the user these feature flags (the server's switches, such as
 * emrserver.pss.button.shown), "username features NAME..." these user features (such as AI_ASSISTANT); '#' starts a
 * comment. The sign-in sends both with the token; the tenant data that the client reads after it holds the
 * signed-in user's flags, and a user's user-features path the user's features.
 */
final class Features implements StubServer.Area {

    private final Store store;
    private final Routes routes;
    private final SignIn signIn;
    private final Map<String, Set<String>> flags = new HashMap<>();
    private final Map<String, Set<String>> features = new HashMap<>();

    Features(final Store store, final Routes routes, final SignIn signIn, final String usersFile) throws IOException {
        this.store = store;
        this.routes = routes;
        this.signIn = signIn;
        final Path file = usersFile == null ? null : Path.of(usersFile).resolveSibling("stubserver-features.txt");
        try (InputStream in = file == null ? Features.class.getResourceAsStream("/stubserver-features.txt")
                : Files.exists(file) ? Files.newInputStream(file) : null) {
            if (in != null) {
                new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines()
                        .map(line -> line.replaceAll("#.*", "").trim().split("\\s+")).filter(line -> line.length > 2)
                        .forEach(line -> ("features".equals(line[1]) ? features : flags).computeIfAbsent(line[0], user -> new LinkedHashSet<>())
                                .addAll(Arrays.asList(line).subList(2, line.length)));
            }
        }
    }

    /** The user's feature flags and user features, on a token response. */
    void give(final ObjectNode token, final String username) {
        names(token.putArray("featureFlags"), flags, username);
        names(token.putArray("userFeatures"), features, username);
    }

    /** The tenant data with the signed-in user's flags, and a user's user features. */
    @Override
    public StubServer.Reply answer(final StubServer.Call call) {
        final String key = "GET".equals(call.method()) ? call.key() : "";
        switch (key) {
            case "rest.endpoint.tenant.data": {
                final Store.Doc tenant = store.get(routes.itemPath(call.key(), "tenant/data"));
                final Store.Doc user = signIn.userOf(call.authorization());
                if (tenant == null || user == null) {
                    return null;
                }
                final ObjectNode data = (ObjectNode) tenant.tree().deepCopy();
                names(data.putArray("featureFlags"), flags, user.field("username"));
                return StubServer.Reply.of(data);
            }
            case "rest.endpoint.userFeatures.all": {
                // the path ends in the user's id
                final String id = call.path().replaceAll("/+$", "").replaceAll(".*/", "");
                final Store.Doc user = store.get(routes.itemPath("rest.endpoint.user", "users/{0}", id));
                return user == null ? StubServer.Reply.error(404, "not_found", "No such user: " + id)
                        : StubServer.Reply.of(names(Store.JSON.createArrayNode(), features, user.field("username")));
            }
            default:
                return null;
        }
    }

    private static ArrayNode names(final ArrayNode array, final Map<String, Set<String>> names, final String username) {
        names.getOrDefault(username, Set.of()).forEach(array::add);
        return array;
    }
}
