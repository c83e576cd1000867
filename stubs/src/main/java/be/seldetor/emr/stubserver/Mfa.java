// Stand-in for the MFA sign-in service: e-mail and PIN with an SMS code or a registered device's one-time password, eID signatures, the key ring.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Users file, optional columns 5 to 8 ('-' for none): e-mail, PIN, cellphone number, INSS. A user with an
 * e-mail and a PIN signs in with MFA: the PIN is checked, then an SMS code, which this stand-in "sends" by
 * writing it to its log, or the one-time password of a device registered after an SMS sign-in. A user with an
 * INSS signs in with the eID card of that INSS. PINs arrive RSA-encrypted for the certificate whose key is in
 * stubserver-mfa.p12 (alias encryption, password changeit); the client holds that certificate in
 * /certificates/mfa.jks. The paths are the client's mfa.endpoint.* settings under mfa.rest.endpoint; calls
 * without a user token carry the client's mfa.rest.clientId and clientSecret.
 */
class Mfa {

    private static final Logger LOG = Logger.getLogger(Mfa.class.getName());
    private static final int TOKEN_MINUTES = 60;
    private static final String[] ENDPOINTS = {"pin.device.authenticate.validatePin", "pin.device.authenticate.validateTotp",
        "pin.sms.authenticate.validatePin", "pin.sms.authenticate.validateChallenge", "sms.resendChallenge", "user.device.deleteAll",
        "user.device", "users.keyringentry.createOrUpdate", "users.keyringentry.create", "users.keyringentry", "corilusId.calculate",
        "eid.authenticate.init", "eid.authenticate.validate"};

    private final Store store;
    private final List<String[]> users;
    private final Map<String, String[]> identities;
    private final Map<String, Pattern> paths = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> newPins = new ConcurrentHashMap<>();
    private final String client;
    private final SecureRandom random = new SecureRandom();
    private final X509Certificate certificate;
    private final PrivateKey key;

    /** A sign-in under way: its user, and the SMS code or the eID challenge it waits for. */
    private record Session(String[] user, String kind, String code, byte[] legalNotice, byte[] challenge) {
    }

    Mfa(final Store store, final Routes routes, final List<String[]> users, final Map<String, String[]> identities) throws IOException {
        this.store = store;
        this.users = users;
        this.identities = identities;
        final String base = URI.create(routes.setting("mfa.rest.endpoint", "http://localhost")).getPath().replaceAll("/+$", "");
        for (String name : ENDPOINTS) {
            final String path = routes.setting("mfa.endpoint." + name, null);
            if (path != null) {
                paths.put(name, Pattern.compile(Pattern.quote(base + path).replaceAll("\\{[^}]*\\}", "\\\\E([^/]*)\\\\Q")));
            }
        }
        this.client = "Basic " + Base64.getEncoder().encodeToString((routes.setting("mfa.rest.clientId", "") + ":"
                + routes.setting("mfa.rest.clientSecret", "")).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = Mfa.class.getResourceAsStream("/stubserver-mfa.p12")) {
            final KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, "changeit".toCharArray());
            this.certificate = (X509Certificate) keyStore.getCertificate("encryption");
            this.key = (PrivateKey) keyStore.getKey("encryption", "changeit".toCharArray());
        } catch (GeneralSecurityException e) {
            throw new IOException("Unreadable stubserver-mfa.p12", e);
        }
    }

    /** A column of a user's line, null when absent or '-'. */
    static String column(final String[] user, final int index) {
        return user.length > index && !"-".equals(user[index]) ? user[index] : null;
    }

    /** The person id the service knows a user by: calculated from the INSS, else from the practice and name. */
    static String personId(final String[] user) {
        if (column(user, 7) != null) {
            return personIdOfInss(column(user, 7));
        }
        return UUID.nameUUIDFromBytes(("USER:" + user[2] + "/" + user[0]).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private static String personIdOfInss(final String inss) {
        return UUID.nameUUIDFromBytes(("INSS:" + inss).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The answer to a call on one of the MFA paths, or null for any other path. */
    StubServer.Reply serve(final String method, final String path, final Map<String, String> query, final byte[] body,
                           final String authorization) throws IOException {
        for (String name : ENDPOINTS) {
            final Matcher matcher = paths.containsKey(name) ? paths.get(name).matcher(path) : null;
            if (matcher != null && matcher.matches()) {
                final String[] caller = authorization != null && authorization.startsWith("Bearer ")
                        ? identities.get(authorization.substring(7)) : null;
                final String person = matcher.groupCount() > 0 ? matcher.group(1) : null;
                if (caller == null ? !client.equals(authorization) : person == null || !person.equals(personId(caller))) {
                    return error(401, "UNAUTHORIZED", "Unknown client or user token");
                }
                final JsonNode request = body.length > 0 ? Store.JSON.readTree(body) : Store.JSON.createObjectNode();
                try {
                    return serve(name, method, matcher, query, request);
                } catch (GeneralSecurityException e) {
                    return error(400, "INVALID_REQUEST", e.getMessage());
                }
            }
        }
        return null;
    }

    private StubServer.Reply serve(final String name, final String method, final Matcher matcher, final Map<String, String> query,
                                   final JsonNode request) throws IOException, GeneralSecurityException {
        switch (name) {
            case "pin.device.authenticate.validatePin":
            case "pin.sms.authenticate.validatePin": {
                final String[] user = userWithPin(request.path("username").asText(), request);
                if (user == null) {
                    return error(400, "INVALID_CREDENTIALS", "Invalid e-mail or PIN");
                }
                final boolean sms = name.startsWith("pin.sms");
                if (sms && column(user, 6) == null) {
                    return error(400, "SMS_AUTH_NOT_POSSIBLE", "No cellphone number");
                }
                final String sessionId = UUID.randomUUID().toString();
                sessions.put(sessionId, new Session(user, sms ? "SMS" : "DEVICE", sms ? sendCode(user) : null, null, null));
                final ObjectNode response = Store.JSON.createObjectNode().put("sessionId", sessionId).put("requireNewPin", false);
                return StubServer.Reply.of(sms ? response.put("maskedCellphoneNumber", column(user, 6).replaceAll(".(?=.{3})", "*"))
                        : response.put("corilusPersonId", personId(user)));
            }
            case "sms.resendChallenge": {
                final Session session = sessions.get(String.valueOf(query.get("sessionId")));
                if (session == null || !"SMS".equals(session.kind())) {
                    return error(400, "INVALID_SESSION", "Unknown session");
                }
                sessions.put(query.get("sessionId"), new Session(session.user(), "SMS", sendCode(session.user()), null, null));
                return new StubServer.Reply(204, null, null);
            }
            case "pin.sms.authenticate.validateChallenge": {
                final Session session = sessions.get(request.path("sessionId").asText());
                if (session == null || !"SMS".equals(session.kind()) || !session.code().equals(request.path("challenge").asText())) {
                    return error(401, "INVALID_CHALLENGE", "Invalid SMS code");
                }
                sessions.remove(request.path("sessionId").asText());
                if (request.hasNonNull("newPinCodeEncrypted")) {
                    newPins.put(personId(session.user()), decrypt(request.get("newPinCodeEncrypted"), request.get("pinCodeEncryptionCertificate")));
                }
                return token(session.user());
            }
            case "pin.device.authenticate.validateTotp": {
                final Session session = sessions.remove(request.path("sessionId").asText());
                final Store.Doc device = session == null ? null
                        : store.get(devicePath(personId(session.user()), request.path("appId").asText()));
                if (device == null || !"DEVICE".equals(session.kind())
                        || !totpMatches(device.json.get("sharedSecret").binaryValue(), request.path("oneTimePassword").asText())) {
                    return error(401, "INVALID_OTP", "Invalid one-time password");
                }
                return token(session.user());
            }
            case "user.device": {
                final ObjectNode device = Store.JSON.createObjectNode().put("appId", request.path("appId").asText());
                final byte[] secret = new byte[64];
                random.nextBytes(secret);
                device.put("sharedSecret", secret);
                store.put(devicePath(matcher.group(1), device.get("appId").asText()), new Store.Doc(device, null), null);
                return StubServer.Reply.of(device);
            }
            case "user.device.deleteAll":
                store.delete("/mfa/devices/" + matcher.group(1));
                return new StubServer.Reply(204, null, null);
            case "users.keyringentry":
                if ("GET".equals(method)) {
                    final Store.Doc entry = store.get(keyRingPath(matcher.group(1), matcher.group(2)));
                    return entry == null ? new StubServer.Reply(204, null, null) : StubServer.Reply.of(entry.json);
                }
                // an update of the entry the path names
                return store.get(keyRingPath(matcher.group(1), matcher.group(2))) == null
                        ? error(404, "NOT_FOUND", "No such key-ring entry") : putKeyRingEntry(matcher.group(1), request);
            case "users.keyringentry.create":
            case "users.keyringentry.createOrUpdate":
                return putKeyRingEntry(matcher.group(1), request);
            case "corilusId.calculate":
                return StubServer.Reply.of(Store.JSON.createObjectNode().put("idType", request.path("idType").asText())
                        .put("corilusId", request.path("id").asText()).put("newCorilusId", personIdOfInss(request.path("id").asText())));
            case "eid.authenticate.init": {
                final String[] user = users.stream().filter(u -> column(u, 7) != null
                        && personIdOfInss(column(u, 7)).equals(request.path("corilusPersonId").asText())).findFirst().orElse(null);
                if (user == null) {
                    return error(400, "UNKNOWN_PERSON", "No user for this person");
                }
                final byte[] challenge = new byte[32];
                random.nextBytes(challenge);
                final byte[] notice = ("I sign in as " + column(user, 7) + " on " + Store.now()).getBytes(StandardCharsets.UTF_8);
                final String sessionId = UUID.randomUUID().toString();
                sessions.put(sessionId, new Session(user, "EID", null, notice, challenge));
                return StubServer.Reply.of(Store.JSON.createObjectNode().put("sessionId", sessionId)
                        .put("legalNotice", notice).put("serverChallenge", challenge));
            }
            case "eid.authenticate.validate":
                return validateEid(request);
            default:
                return null;
        }
    }

    /**
     * The signature covers the salt, the legal notice and the challenge, each framed as a 4-byte tag (0, 1, 2),
     * a 4-byte length and the bytes; it is made with the first certificate's key (SHA-1 with RSA, SHA-384 with
     * ECDSA), and that certificate is valid now, signed by the next one, and names the user's INSS.
     */
    private StubServer.Reply validateEid(final JsonNode request) throws IOException, GeneralSecurityException {
        final Session session = sessions.remove(request.path("sessionId").asText());
        if (session == null || !"EID".equals(session.kind())) {
            return error(400, "INVALID_SESSION", "Unknown session");
        }
        final List<X509Certificate> chain = new ArrayList<>();
        for (JsonNode certificate : request.path("userCertificates")) {
            chain.add(certificate(certificate));
        }
        if (chain.isEmpty()) {
            return error(400, "EID_AUTH_INVALID_CERTIFICATE_CHAIN", "No certificate");
        }
        try {
            chain.get(0).checkValidity();
            if (chain.size() > 1) {
                chain.get(0).verify(chain.get(1).getPublicKey());
            }
        } catch (GeneralSecurityException e) {
            return error(400, "EID_AUTH_INVALID_CERTIFICATE_CHAIN", e.getMessage());
        }
        if (!serialNumber(chain.get(0)).equals(column(session.user(), 7))) {
            return error(400, "EID_AUTH_INVALID_CERTIFICATE_CHAIN", "The certificate does not name this person");
        }
        final ByteBuffer message = ByteBuffer.allocate(24 + request.path("salt").binaryValue().length + session.legalNotice().length
                + session.challenge().length);
        final byte[][] parts = {request.path("salt").binaryValue(), session.legalNotice(), session.challenge()};
        for (int i = 0; i < parts.length; i++) {
            message.putInt(i).putInt(parts[i].length).put(parts[i]);
        }
        final Signature signature = Signature.getInstance("EC".equals(chain.get(0).getPublicKey().getAlgorithm()) ? "SHA384withECDSA" : "SHA1withRSA");
        signature.initVerify(chain.get(0).getPublicKey());
        signature.update(message.array());
        if (!signature.verify(request.path("signature").binaryValue())) {
            return error(401, "INVALID_SIGNATURE", "Invalid signature");
        }
        return token(session.user());
    }

    /** The SERIALNUMBER attribute of the certificate's subject (the INSS on an eID authentication certificate). */
    private static String serialNumber(final X509Certificate certificate) {
        final Matcher matcher = Pattern.compile("(?:^|,)\\s*SERIALNUMBER=([^,]+)").matcher(
                certificate.getSubjectX500Principal().getName(javax.security.auth.x500.X500Principal.RFC1779, Map.of("2.5.4.5", "SERIALNUMBER")));
        return matcher.find() ? matcher.group(1).trim() : "";
    }

    private String[] userWithPin(final String email, final JsonNode request) throws IOException, GeneralSecurityException {
        final String pin = decrypt(request.get("pinCodeEncrypted"), request.get("pinCodeEncryptionCertificate"));
        return users.stream().filter(u -> column(u, 4) != null && column(u, 4).equalsIgnoreCase(email)
                && pin.equals(newPins.getOrDefault(personId(u), column(u, 5)))).findFirst().orElse(null);
    }

    /** A PIN encrypted with this service's certificate. */
    private String decrypt(final JsonNode encrypted, final JsonNode certificate) throws IOException, GeneralSecurityException {
        if (encrypted == null || certificate == null || !certificate(certificate).equals(this.certificate)) {
            throw new GeneralSecurityException("The PIN is not encrypted for this service");
        }
        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(encrypted.binaryValue()), StandardCharsets.US_ASCII);
    }

    private static X509Certificate certificate(final JsonNode node) throws IOException, GeneralSecurityException {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(node.binaryValue()));
    }

    /** Writes a fresh six-digit code to the log, as the SMS the real service sends. */
    private String sendCode(final String[] user) {
        final String code = String.format("%06d", random.nextInt(1_000_000));
        LOG.info("SMS to " + column(user, 6) + ": sign-in code " + code);
        return code;
    }

    /** A ten-digit HMAC-SHA512 one-time password of 30-second steps; the step before and after also count. */
    private static boolean totpMatches(final byte[] secret, final String password) throws GeneralSecurityException {
        final long step = System.currentTimeMillis() / 30_000;
        for (long s = step - 1; s <= step + 1; s++) {
            final Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(secret, "HmacSHA512"));
            final byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(s).array());
            final int offset = hash[hash.length - 1] & 0xf;
            final int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16) | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            if (MessageDigest.isEqual(String.format("%010d", binary % 10_000_000_000L).getBytes(StandardCharsets.US_ASCII),
                    password.getBytes(StandardCharsets.US_ASCII))) {
                return true;
            }
        }
        return false;
    }

    private StubServer.Reply putKeyRingEntry(final String person, final JsonNode request) throws IOException {
        final ObjectNode entry = Store.JSON.createObjectNode().put("keyId", request.path("keyId").asText())
                .put("keyValue", request.path("keyValue").asText());
        store.put(keyRingPath(person, entry.get("keyId").asText()), new Store.Doc(entry, null), null);
        return StubServer.Reply.of(entry);
    }

    private static String devicePath(final String person, final String appId) {
        return "/mfa/devices/" + person + "/" + appId;
    }

    private static String keyRingPath(final String person, final String keyId) {
        return "/mfa/keyring/" + person + "/" + keyId;
    }

    /** The identity token that the sign-in service's mfa_token grant takes. */
    private StubServer.Reply token(final String[] user) {
        final String token = UUID.randomUUID().toString();
        identities.put(token, user);
        final ObjectNode response = Store.JSON.createObjectNode().put("identityToken", token).put("subject", personId(user))
                .put("validity", TOKEN_MINUTES).put("email", column(user, 4)).put("cellPhoneNumber", column(user, 6));
        final ArrayNode options = response.putArray("authenticationOptions");
        if (column(user, 7) != null) {
            options.add("EID");
        }
        if (column(user, 6) != null) {
            options.add("SMS");
        }
        if (store.hasChildren("/mfa/devices/" + personId(user))) {
            options.add("DEVICE");
        }
        return StubServer.Reply.of(response);
    }

    /** The error body the client reads (its ErrorResponse): a code, the known codes among it, a message. */
    private static StubServer.Reply error(final int status, final String code, final String message) {
        final ObjectNode error = Store.JSON.createObjectNode().put("code", code).put("message", message);
        final ArrayNode codes = error.putArray("codes");
        if (List.of("EID_AUTH_INVALID_CERTIFICATE_CHAIN", "SMS_AUTH_NOT_POSSIBLE").contains(code)) {
            codes.add(code);
        }
        return new StubServer.Reply(status, null, error);
    }
}
