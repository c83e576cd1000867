// Stand-in for the sign-in service: OAuth tokens and user data for the users in the file the server is started with.
package be.seldetor.emr.stubserver;

import be.seldetor.emr.common.enums.DomainEnum;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.enums.security.UserLicenseType;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users file: one user a line, "username password practice product" (product GP or PHYSIO), '#' starts a
 * comment. Access file beside it (stubserver-access.txt, both shipped in stubs/src/main/resources): "MODULE_DOMAIN RIGHTS PRODUCT..." with rights
 * letters C, R, U, D, M. At start each user gets, once, a user, a tenant and a user configuration in the
 * store, at the paths the client reads them from, and installation pass keys for its local database. The access file's
 * rights are a user's until User management saves its roles with rights; it signs in with those from then on.
 */
public class SignIn {

    private static final String PRODUCT_GP = "GP";
    private static final int TOKEN_MINUTES = 480;
    private static final String TOKENS = "/stubserver/tokens/";

    private final Store store;
    private final Routes routes;
    private final List<String[]> users;
    private final List<String[]> access;
    private final Map<String, String[]> identities = new ConcurrentHashMap<>();
    final Mfa mfa;
    final Features features;
    private final SecureRandom random = new SecureRandom();

    public SignIn(final Store store, final Routes routes, final String usersFile) throws IOException {
        this.store = store;
        this.routes = routes;
        this.users = read(usersFile, "/stubserver-users.txt");
        this.access = read(usersFile == null ? null : Path.of(usersFile).resolveSibling("stubserver-access.txt").toString(),
                "/stubserver-access.txt");
        for (String[] user : users) {
            provision(user);
        }
        this.mfa = new Mfa(store, routes, users, identities);
        this.features = new Features(store, routes, this, usersFile);
    }

    private static List<String[]> read(final String file, final String resource) throws IOException {
        try (InputStream in = file != null ? Files.newInputStream(Path.of(file)) : SignIn.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("Missing " + resource);
            }
            return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines()
                    .map(line -> line.replaceAll("#.*", "").trim()).filter(line -> !line.isEmpty())
                    .map(line -> line.split("\\s+")).toList();
        }
    }

    private String path(final String key, final String fallback, final Object... values) {
        return routes.itemPath(key, fallback, values);
    }

    /** Writes a user's records (and the tenant's data, which allows password sign-in) the first time the server sees it. */
    private void provision(final String[] user) throws IOException {
        final String tenantData = path("rest.endpoint.tenant.data", "tenant/data");
        if (store.get(tenantData) == null) {
            store.put(tenantData, new Store.Doc(Store.JSON.createObjectNode().put("@type", "TenantData").put("userNamePasswordAllowed", true), null), null);
        }
        final String account = account(user);
        if (store.get(account) != null) {
            return;
        }
        final String product = PRODUCT_GP.equalsIgnoreCase(user[3]) ? "PRACTITIONER" : "PHYSIOTHERAPIST";
        final long id = store.newId();
        final ObjectNode fxUser = entity("User");
        fxUser.put("username", user[0]);
        fxUser.put("triagram", user[0].substring(0, Math.min(3, user[0].length())).toUpperCase(Locale.ROOT));
        fxUser.put("type", "USER");
        fxUser.put("active", true);
        fxUser.put("registered", true);
        // the role of the product's permanent licence, sent with the token: a GP is a caregiver, a physiotherapist a paramedic of
        // that speciality (the roles eHealth services and prescription proposals ask for); the users file's optional tenth column names
        // another licence of the product (such as MEDICAL_ASSISTANT or ADMINISTRATIVE, the roles a mandate is given to)
        final UserLicenseType license = Mfa.column(user, 9) != null ? UserLicenseType.valueOf(user[9])
                : PRODUCT_GP.equalsIgnoreCase(user[3]) ? UserLicenseType.PERMANENT_CAREGIVER : UserLicenseType.PERMANENT_PHYSIOTHERAPIST;
        final boolean caregiver = license.getRoleType() == RoleType.CAREGIVER;
        final ArrayNode roles = fxUser.putArray("roles");
        roles.addObject().put("@type", "UserRole").put("roleType", license.getRoleType().name());
        if (Mfa.column(user, 9) == null) {
            // the holder of the product's permanent licence runs the practice: its administrator, who keeps User management when
            // the user's roles are saved with their rights
            roles.addObject().put("@type", "UserRole").put("roleType", RoleType.ADMINISTRATOR.name());
        }
        if (license.getSpecialityId() != 0) {
            fxUser.put("specialityId", license.getSpecialityId());
        } else if (caregiver) {
            // a caregiver practises general practice (12, the speciality the user form gives a caregiver)
            fxUser.put("specialityId", 12);
        }
        entity(fxUser.putObject("person"), "Person").put("lastName", user[0]).put("inss", Mfa.column(user, 7)).put("nihii", Mfa.column(user, 8))
                // a caregiver has a first name (the health approach's promotor reads "first last")
                .put("firstName", user[0].substring(0, 1).toUpperCase(Locale.ROOT) + user[0].substring(1))
                // the name the user lists show (the agenda configuration's users), which a user account always has
                .put("displayName", user[0].substring(0, 1).toUpperCase(Locale.ROOT) + user[0].substring(1) + " " + user[0]);
        fxUser.put("corilusPersonId", Mfa.personId(user));
        store.put(path("rest.endpoint.user", "users/{0}", id), new Store.Doc(fxUser, null), id);
        // a user who practises a speciality (a GP, a physiotherapist) does so at a work address
        if (fxUser.has("specialityId")) {
            final long address = store.newId();
            store.put(path("rest.endpoint.person.address.index", "person/address/index/{0}", fxUser.path("person").path("id").asLong()) + "/" + address,
                    new Store.Doc(entity("Address").put("localId", 0).put("addressType", "WORK").put("street", "Wetstraat").put("number", "16")
                            .put("zip", "1000").put("municipality", "Brussel").put("country", "be"), null), address);
        }

        final ObjectNode userConfiguration = entity("UserConfiguration");
        userConfiguration.put("productType", product);
        userConfiguration.put("ehealthHashVersion", "PBKDF2WITHHMACSHA1");
        userConfiguration.put("ehealthKeyStorePasswordKey", UUID.randomUUID().toString());
        userConfiguration.put("licenseType", "NORMAL");
        // the client's default session timeout (minutes), which its configuration forms require
        userConfiguration.put("sessionTimeout", 30);
        store.put(path("rest.endpoint.userConfiguration", "users/{0}/configuration", id), new Store.Doc(userConfiguration, null), null);
        store.put(path("rest.endpoint.tenantConfiguration", "users/{0}/tenantConfiguration", id),
                new Store.Doc(entity("TenantConfiguration"), null), null);

        final ObjectNode record = Store.JSON.createObjectNode();
        record.put("userId", id);
        final ObjectNode installation = entity(record.putObject("installation"), "UserInstallation");
        installation.put("id", store.newId());
        installation.put("databasePassKey", passKey());
        installation.put("filestorePassKey", passKey());
        final ArrayNode entries = record.putArray("accessMatrixEntries");
        for (String[] line : access) {
            if (List.of(line).subList(2, line.length).stream().anyMatch(p -> p.equalsIgnoreCase(user[3]))) {
                final ObjectNode entry = entity(entries.addObject(), "AccessMatrixEntry");
                entry.put("id", store.newId());
                entry.put("moduleDomainEnum", line[0]);
                for (String right : new String[] {"Create", "Read", "Update", "Delete", "Merge"}) {
                    entry.put(right.toLowerCase(Locale.ROOT) + "Right", line[1].contains(right.substring(0, 1)));
                }
            }
        }
        store.put(account, new Store.Doc(record, null), null);
    }

    /** A user's addresses are its person's: the path of a call on them ("user.address.*") on its person's addresses; any other path as it is. */
    String personAddresses(final String path) {
        final Routes.Match match = routes.match(path);
        final Store.Doc user = match == null || !"user.addres".equals(match.route().family()) ? null
                : store.get(path("rest.endpoint.user", "users/{0}", match.collection().substring(match.collection().lastIndexOf('/') + 1)));
        if (user == null || user.field("personId") == null) {
            return path;
        }
        final String key = match.route().key().endsWith(".all") ? "rest.endpoint.person.address.all" : "rest.endpoint.person.address.index";
        return routes.backendPath() + routes.setting(key, "").replace("{personId}", user.field("personId")) + (match.id() != null ? "/" + match.id() : "");
    }

    /** The stored user of a bearer token (null: none). */
    Store.Doc userOf(final String authorization) {
        final String[] user = authorization == null ? null : tokenUser(authorization.replaceFirst("^Bearer ", ""));
        return user == null ? null : store.get(path("rest.endpoint.user", "users/{0}", store.get(account(user)).json.get("userId").asLong()));
    }

    /** The practice a user signed in to with this token; null for an unknown one. */
    String practiceOf(final String authorization) {
        final String[] user = authorization == null ? null : tokenUser(authorization.replaceFirst("^Bearer ", ""));
        return user == null ? null : user[2];
    }

    /** A new password of the file's user of this id, asked at sign-in instead of the file's from then on. */
    void password(final long userId, final String password) throws IOException {
        for (String[] user : users) {
            final Store.Doc record = store.get(account(user));
            if (record != null && record.json.path("userId").asLong() == userId) {
                ((ObjectNode) record.json).put("password", password);
                store.put(account(user), record, null);
            }
        }
    }

    /** The file's user a token was given to: tokens are kept in the store, so that a restarted server knows them (null: none). */
    private String[] tokenUser(final String token) {
        final Store.Doc record = token == null ? null : store.get(TOKENS + token);
        return record == null ? null : users.stream().filter(u -> account(u).equals(record.field("account"))).findFirst().orElse(null);
    }

    private static String account(final String[] user) {
        return "/stubserver/users/" + user[2] + "/" + user[0];
    }

    private static ObjectNode entity(final String type) {
        return entity(Store.JSON.createObjectNode(), type);
    }

    private static ObjectNode entity(final ObjectNode node, final String type) {
        node.put("@type", type);
        node.put("version", 0);
        return node;
    }

    /** Pass keys are ASCII text (the client reads them as US-ASCII), sent as bytes (base64 in JSON). */
    private String passKey() {
        final byte[] key = new byte[24];
        random.nextBytes(key);
        return Base64.getEncoder().encodeToString(
                Base64.getUrlEncoder().withoutPadding().encodeToString(key).getBytes(StandardCharsets.US_ASCII));
    }

    /** The token grant: a password for a user of the file, or an earlier token for a substitution. */
    StubServer.Reply token(final Map<String, String> form, final String baseUrl) throws IOException {
        final String practice = form.getOrDefault("practice", "");
        String[] user = null;
        switch (form.get("grant_type")) {
            case "password":
                user = users.stream().filter(u -> u[0].equals(form.get("username")) && u[2].equals(practice)
                        && store.get(account(u)).json.path("password").asText(u[1]).equals(form.get("password"))).findFirst().orElse(null);
                break;
            case "cc_token":
                user = tokenUser(form.get("token"));
                break;
            case "mfa_token":
                user = identities.get(form.get("token"));
                user = user != null && user[2].equals(practice) ? user : null;
                break;
            default:
                break;
        }
        if (user == null) {
            return StubServer.Reply.error(401, "invalid_grant", "Invalid user name, password or practice");
        }
        final JsonNode record = store.get(account(user)).json;
        final long id = record.get("userId").asLong();
        final String accessToken = UUID.randomUUID().toString();
        store.put(TOKENS + accessToken, new Store.Doc(Store.JSON.createObjectNode().put("account", account(user)), null), null);

        final ObjectNode response = Store.JSON.createObjectNode();
        response.put("@type", "OAuthTokenResponse");
        response.put("accessToken", accessToken);
        response.put("expiresIn", TOKEN_MINUTES);
        response.put("practice", user[2]);
        response.put("productType", PRODUCT_GP.equalsIgnoreCase(user[3]) ? "PRACTITIONER" : "PHYSIOTHERAPIST");
        response.put("backendUrl", baseUrl + routes.backendPath());
        final JsonNode fxUser = store.get(path("rest.endpoint.user", "users/{0}", id)).tree();
        if (!fxUser.path("roles").isArray() && fxUser instanceof ObjectNode edited) {
            // an edited user is put without its roles, which go apart to "user.roles.all/{userId}"
            final ArrayNode stored = edited.putArray("roles");
            store.children("/store/user.roles/" + id, d -> true).forEach(role -> stored.add(role.getValue().tree()));
        }
        response.set("user", fxUser);
        if ("cc_token".equals(form.get("grant_type"))) {
            response.set("onBehalfOf", fxUser);
        }
        response.set("userConfiguration", store.get(path("rest.endpoint.userConfiguration", "users/{0}/configuration", id)).tree());
        response.set("userInstallation", record.get("installation"));
        final ArrayNode roles = fxUser.path("roles").isArray() ? fxUser.get("roles").deepCopy() : Store.JSON.createArrayNode();
        final JsonNode rights = rights(roles, record.get("accessMatrixEntries"));
        response.set("accessMatrixEntries", rights);
        // a role carries the user's rights too: the local database keeps them with the role, where an offline sign-in reads them;
        // a role that User management saved with rights keeps its own
        roles.forEach(role -> {
            if (!role.path("accessMatrixs").elements().hasNext()) {
                ((ObjectNode) role).set("accessMatrixs", rights);
            }
        });
        response.set("userRoles", roles);
        features.give(response, user[0]);
        return StubServer.Reply.of(response);
    }

    /**
     * A user's rights: the access file's entries of its product, each pair with the rights that any of the user's roles saved with
     * rights (by User management) gives it, none when no such role holds it; a module's own entry, which no role holds, and the
     * entries of a user none of whose roles was saved with rights, as the file gives them. The entries keep the file's ids.
     */
    private static JsonNode rights(final ArrayNode roles, final JsonNode file) {
        final Map<String, List<JsonNode>> saved = new HashMap<>();
        roles.forEach(role -> role.path("accessMatrixs").forEach(entry -> saved.computeIfAbsent(entry.path("moduleDomainEnum").asText(),
                pair -> new ArrayList<>()).add(entry)));
        if (saved.isEmpty()) {
            return file;
        }
        final ArrayNode rights = Store.JSON.createArrayNode();
        for (JsonNode entry : file) {
            final ObjectNode right = entry.deepCopy();
            final ModuleDomainEnum pair = ModuleDomainEnum.getByName(entry.path("moduleDomainEnum").asText());
            if (pair != null && pair.getDomain() != DomainEnum.NONE) {
                for (String name : new String[] {"createRight", "readRight", "updateRight", "deleteRight", "mergeRight"}) {
                    right.put(name, saved.getOrDefault(pair.name(), List.of()).stream().anyMatch(role -> role.path(name).asBoolean()));
                }
            }
            rights.add(right);
        }
        return rights;
    }
}
