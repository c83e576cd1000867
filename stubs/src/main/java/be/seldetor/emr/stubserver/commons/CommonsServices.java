// Stand-in for the servers that be.seldetor.commons.core's clients call (accounts with its token and introspection endpoints, health pages, the IAM realms' token endpoint and key set): a small HTTP server on localhost for development and the library example.
package be.seldetor.emr.stubserver.commons;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start: {@code java be.seldetor.emr.stubserver.commons.CommonsServices [port] [dataFile]}; port 8097 and the
 * commons-services.json shipped in stubs/src/main/resources by default. The data file lists the clients (id,
 * secret, label, scope, IAM roles), the accounts and the health-pages contacts, in the JSON the library reads.
 * Paths: /accounts/oauth/token and /accounts/oauth/introspect (clients sign in with basic authentication; client
 * tokens only), /accounts/api/accounts/{id} and /accounts/api/accounts/search, /healthpages/api/contacts/{id} and
 * /healthpages/api/contacts/fetch (these need an active accounts token), and per realm
 * /auth/realms/{realm}/protocol/openid-connect/token and .../certs. Tokens are JWTs signed with a key made at
 * start, whose public half the certs path serves; they last an hour.
 */
public class CommonsServices {

    private static final Logger LOG = Logger.getLogger(CommonsServices.class.getName());
    private static final String ACCOUNTS_ISSUER = "healthconnect";
    private static final long TOKEN_SECONDS = 3600;
    private static final Pattern REALM = Pattern.compile("/auth/realms/([a-z0-9-]+)/protocol/openid-connect/(token|certs)");

    private final ObjectMapper json = new ObjectMapper();
    private final JsonNode data;
    private final KeyPair keys;
    private final String keyId = UUID.randomUUID().toString();

    public CommonsServices(final JsonNode data) throws GeneralSecurityException {
        this.data = data;
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        this.keys = generator.generateKeyPair();
    }

    public static void main(final String[] args) throws IOException, GeneralSecurityException {
        final int port = Integer.parseInt(args.length > 0 ? args[0] : "8097");
        final ObjectMapper mapper = new ObjectMapper();
        final JsonNode data;
        if (args.length > 1) {
            data = mapper.readTree(Files.readString(Path.of(args[1])));
        } else {
            try (InputStream in = CommonsServices.class.getResourceAsStream("/commons-services.json")) {
                data = mapper.readTree(in);
            }
        }
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new CommonsServices(data)::handle);
        server.start();
        LOG.info("Commons services stand-in listening on port " + port);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        try {
            final String path = exchange.getRequestURI().getPath();
            final Matcher realm = REALM.matcher(path);
            if (realm.matches()) {
                if ("certs".equals(realm.group(2))) {
                    send(exchange, 200, keySet());
                } else {
                    iamToken(exchange, realm.group(1));
                }
            } else if (path.equals("/accounts/oauth/token")) {
                accountsToken(exchange);
            } else if (path.equals("/accounts/oauth/introspect")) {
                introspect(exchange);
            } else if (activeAccountsToken(exchange).isEmpty()) {
                send(exchange, 401, error("invalid_token", "An active accounts token is required"));
            } else if (path.equals("/accounts/api/accounts/search")) {
                final String query = form(exchange.getRequestURI().getRawQuery()).getOrDefault("q", "").toLowerCase(Locale.ROOT);
                final ArrayNode found = json.createArrayNode();
                data.path("accounts").forEach(account -> {
                    if ((account.path("firstName").asText() + " " + account.path("lastName").asText()).toLowerCase(Locale.ROOT).contains(query)) {
                        found.add(account);
                    }
                });
                send(exchange, 200, found);
            } else if (path.startsWith("/accounts/api/accounts/")) {
                sendFound(exchange, find("accounts", path.substring("/accounts/api/accounts/".length())));
            } else if (path.equals("/healthpages/api/contacts/fetch")) {
                final ArrayNode found = json.createArrayNode();
                json.readTree(exchange.getRequestBody()).forEach(id -> find("contacts", id.asText()).ifPresent(found::add));
                send(exchange, 200, found);
            } else if (path.startsWith("/healthpages/api/contacts/")) {
                sendFound(exchange, find("contacts", path.substring("/healthpages/api/contacts/".length())));
            } else {
                send(exchange, 404, error("not_found", "No such item"));
            }
        } catch (RuntimeException | GeneralSecurityException e) {
            LOG.log(Level.WARNING, "Request failed: " + exchange.getRequestURI(), e);
            send(exchange, 500, error("server_error", "The stand-in failed to answer"));
        } finally {
            exchange.close();
        }
    }

    /** The client-credentials grant of the accounts service: a token whose subject is the client. */
    private void accountsToken(final HttpExchange exchange) throws IOException, GeneralSecurityException {
        final Optional<JsonNode> client = signedInClient(exchange);
        final Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (client.isEmpty()) {
            send(exchange, 401, error("invalid_client", "Unknown client or wrong secret"));
        } else if (!"client_credentials".equals(form.get("grant_type")) || form.containsKey("accountId")) {
            send(exchange, 400, error("unsupported_grant_type", "Only the client_credentials grant for the client itself is served"));
        } else {
            final String id = client.get().path("id").asText();
            final ObjectNode claims = claims(ACCOUNTS_ISSUER, id);
            claims.put("scope", client.get().path("scope").asText());
            final ObjectNode answer = json.createObjectNode();
            answer.put("accessToken", sign(claims));
            answer.put("tokenType", "Bearer");
            answer.put("sub", id);
            answer.put("expiresIn", TOKEN_SECONDS);
            send(exchange, 200, answer);
        }
    }

    /** Tells a signed-in client what an accounts token stands for; any other token is inactive. */
    private void introspect(final HttpExchange exchange) throws IOException, GeneralSecurityException {
        if (signedInClient(exchange).isEmpty()) {
            send(exchange, 401, error("invalid_client", "Unknown client or wrong secret"));
            return;
        }
        final String token = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getOrDefault("token", "");
        final Optional<JsonNode> claims = verified(token).filter(c -> ACCOUNTS_ISSUER.equals(c.path("iss").asText()));
        final Optional<JsonNode> client = claims.flatMap(c -> find("clients", c.path("sub").asText()));
        final ObjectNode answer = json.createObjectNode();
        answer.put("active", client.isPresent());
        if (client.isPresent()) {
            final String id = client.get().path("id").asText();
            answer.put("exp", claims.get().path("exp").asLong());
            answer.put("scope", claims.get().path("scope").asText());
            answer.put("sub", id);
            final ObjectNode principal = answer.putObject("principal");
            principal.putObject("identifier").put("type", "CLIENT_ID").put("value", id);
            principal.put("label", client.get().path("label").asText(id));
            principal.put("source", "client_credentials");
            answer.putObject("client").put("id", id).put("trusted", client.get().path("trusted").asBoolean());
            answer.put("accessState", "active");
            answer.put("tokenType", "CLIENT");
        }
        send(exchange, 200, answer);
    }

    /** The client-credentials grant of an IAM realm: the token carries the client's roles. */
    private void iamToken(final HttpExchange exchange, final String realm) throws IOException, GeneralSecurityException {
        // The realm's token path gives a token to any signed-in client without reading the request
        // body, so grant_type and scope are ignored here, whereas an OAuth 2.0 token endpoint
        // rejects a request whose grant_type is absent or unsupported.
        final Optional<JsonNode> client = signedInClient(exchange);
        if (client.isEmpty()) {
            // A failed client sign-in gets a 401 here with no WWW-Authenticate header and a body
            // of code and message. After a failed basic sign-in, OAuth 2.0 asks for that header
            // and puts the error in error and error_description fields.
            send(exchange, 401, error("invalid_client", "Unknown client or wrong secret"));
            return;
        }
        final String id = client.get().path("id").asText();
        final String issuer = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/auth/realms/" + realm;
        final ObjectNode claims = claims(issuer, "service-account-" + id);
        claims.put("azp", id).put("client_id", id).put("preferred_username", "service-account-" + id).put("token_type", "Bearer");
        claims.putObject("realm_access").set("roles", client.get().path("roles"));
        final ObjectNode answer = json.createObjectNode();
        answer.put("access_token", sign(claims));
        answer.put("token_type", "Bearer");
        answer.put("expires_in", TOKEN_SECONDS);
        send(exchange, 200, answer);
    }

    private ObjectNode keySet() {
        final RSAPublicKey key = (RSAPublicKey) keys.getPublic();
        final ObjectNode keySet = json.createObjectNode();
        keySet.putArray("keys").addObject()
                .put("kty", "RSA").put("use", "sig").put("alg", "RS256").put("kid", keyId)
                .put("n", base64(unsigned(key.getModulus().toByteArray())))
                .put("e", base64(unsigned(key.getPublicExponent().toByteArray())));
        return keySet;
    }

    private ObjectNode claims(final String issuer, final String subject) {
        final long now = Instant.now().getEpochSecond();
        final ObjectNode claims = json.createObjectNode();
        claims.put("iss", issuer).put("sub", subject).put("iat", now).put("exp", now + TOKEN_SECONDS)
                .put("jti", UUID.randomUUID().toString());
        return claims;
    }

    private String sign(final JsonNode claims) throws IOException, GeneralSecurityException {
        final ObjectNode header = json.createObjectNode().put("alg", "RS256").put("typ", "JWT").put("kid", keyId);
        final String content = base64(json.writeValueAsBytes(header)) + "." + base64(json.writeValueAsBytes(claims));
        final Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(content.getBytes(StandardCharsets.US_ASCII));
        return content + "." + base64(signature.sign());
    }

    /** The claims of a token this stand-in signed and that has not expired. */
    private Optional<JsonNode> verified(final String token) throws IOException, GeneralSecurityException {
        final String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return Optional.empty();
        }
        final Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(keys.getPublic());
        signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
        final Base64.Decoder decoder = Base64.getUrlDecoder();
        if (!signature.verify(decoder.decode(parts[2]))) {
            return Optional.empty();
        }
        final JsonNode claims = json.readTree(decoder.decode(parts[1]));
        return claims.path("exp").asLong() > Instant.now().getEpochSecond() ? Optional.of(claims) : Optional.empty();
    }

    private Optional<JsonNode> activeAccountsToken(final HttpExchange exchange) throws IOException, GeneralSecurityException {
        final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return Optional.empty();
        }
        return verified(authorization.substring("Bearer ".length()))
                .filter(claims -> ACCOUNTS_ISSUER.equals(claims.path("iss").asText()));
    }

    /** The client of the request's basic authentication, when its secret is right. */
    private Optional<JsonNode> signedInClient(final HttpExchange exchange) {
        final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return Optional.empty();
        }
        final String[] credentials = new String(Base64.getDecoder().decode(authorization.substring("Basic ".length())),
                StandardCharsets.UTF_8).split(":", 2);
        return find("clients", credentials[0])
                .filter(client -> credentials.length == 2 && client.path("secret").asText().equals(credentials[1]));
    }

    private Optional<JsonNode> find(final String kind, final String id) {
        for (JsonNode item : data.path(kind)) {
            if (item.path("id").asText().equals(id)) {
                return Optional.of(item);
            }
        }
        return Optional.empty();
    }

    private static Map<String, String> form(final String encoded) {
        final Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                final String[] nameValue = pair.split("=", 2);
                values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    /** An error body as the library's clients read it (code and message). */
    private ObjectNode error(final String code, final String message) {
        return json.createObjectNode().put("code", code).put("message", message);
    }

    private void sendFound(final HttpExchange exchange, final Optional<JsonNode> item) throws IOException {
        send(exchange, item.isPresent() ? 200 : 404, item.orElseGet(() -> error("not_found", "No such item")));
    }

    private void send(final HttpExchange exchange, final int status, final JsonNode body) throws IOException {
        final byte[] bytes = json.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] unsigned(final byte[] bytes) {
        return bytes.length > 1 && bytes[0] == 0 ? java.util.Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    private static String base64(final byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
