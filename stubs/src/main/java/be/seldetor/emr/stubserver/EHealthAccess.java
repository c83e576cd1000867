// Stand-in for the EMR server's eHealth access: the users' eHealth actor ids, and the eHealth STS (a sign-in service) that turns a stored certificate into a signed SAML assertion.
package be.seldetor.emr.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A user's actor id ("credential") is the INSS of its stored person (the users file's INSS column). The STS checks
 * the keystore that the client stored with the user's configuration (the practice's: with the tenant configuration,
 * opened with the password kept beside it): the password sent opens it, and its certificate is valid now and
 * signed by the made-up root "Test eID Root" that signed the sample eID card and personal certificate in stubs/eid.
 * It then issues a SAML 1.1 assertion on the certificate's holder, with the user's INSS and NIHII (the practice's
 * NIHII), valid for {@link #TOKEN_HOURS} (the client asks no lifetime), signed with the key of
 * stubserver-sts.p12 (alias sts, password changeit), which that root issued and whose chain ends in it. For a valid
 * token of its own it gives a SAML 2.0 assertion on the same holder (browser sign-on) or an artifact URL. A user with an
 * INSS is signed in to eHealth IAM (with its eID); one without is sent to the IAM sign-in page of this server; the
 * degraded IAM token of an audience is a new key, kept per user and audience.
 */
public class EHealthAccess implements StubServer.Area {

    private static final String SAML1 = "urn:oasis:names:tc:SAML:1.0:assertion";
    private static final String SAML2 = "urn:oasis:names:tc:SAML:2.0:assertion";
    /** The eHealth IAM sign-in page on this server (see WebApps). */
    static final String IAM_SIGN_IN = "/iam/signin";
    /** Longer than the 12 hours before its end at which the client asks a new token. */
    private static final int TOKEN_HOURS = 24;
    /** A certificate that ends within this many days is valid, with a warning. */
    private static final int WARNING_DAYS = 30;

    private final Store store;
    private final Routes routes;
    private final PrivateKey key;
    private final X509Certificate certificate;
    private final X509Certificate root;
    private final XMLSignatureFactory signatures = XMLSignatureFactory.getInstance("DOM");
    private final SecureRandom random = new SecureRandom();

    public EHealthAccess(final Store store, final Routes routes) {
        this.store = store;
        this.routes = routes;
        try (InputStream in = EHealthAccess.class.getResourceAsStream("/stubserver-sts.p12")) {
            final KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, "changeit".toCharArray());
            this.key = (PrivateKey) keyStore.getKey("sts", "changeit".toCharArray());
            this.certificate = (X509Certificate) keyStore.getCertificate("sts");
            final java.security.cert.Certificate[] chain = keyStore.getCertificateChain("sts");
            this.root = (X509Certificate) chain[chain.length - 1];
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            throw new IllegalStateException("Unreadable stubserver-sts.p12", e);
        }
    }

    /** The answer to a credential, STS or certificate validation route, null for any other. */
    @Override
    public StubServer.Reply answer(final StubServer.Call call) throws IOException {
        final Routes.Match match = call.match();
        final String route = call.key().replaceFirst("^rest\\.endpoint\\.", "");
        if (!route.matches("credential(\\.usable)?|sts\\..*|(user|tenant)Configuration\\.validateEHealth\\w*Certificate|iam\\.(active|degraded)")) {
            return null;
        }
        final Store.Doc request = call.body().length == 0 ? new Store.Doc(Store.JSON.createObjectNode(), null) : Store.parse(call.text(), call.xml());
        try {
            switch (call.method() + " " + route) {
                case "GET credential": {
                    final String inss = user(match.id()).path("person").path("inss").asText(null);
                    return StubServer.Reply.of(new Store.Doc(inss == null ? Store.JSON.nullNode() : Store.JSON.getNodeFactory().textNode(inss), null));
                }
                case "GET credential.usable": {
                    final ArrayNode credentials = Store.JSON.createArrayNode();
                    final String users = routes.itemPath("rest.endpoint.user", "users/{0}", 0).replaceFirst("/0$", "");
                    for (Map.Entry<String, Store.Doc> e : store.children(users, d -> true)) {
                        final JsonNode user = e.getValue().tree();
                        if (user != null && user.path("person").hasNonNull("inss")) {
                            final ObjectNode credential = credentials.addObject().put("actorId", user.path("person").path("inss").asText());
                            credential.putObject("owner").put("id", user.path("corilusPersonId").asText()).put("label", user.path("username").asText());
                        }
                    }
                    return StubServer.Reply.of(credentials);
                }
                case "POST sts.token": {
                    final X509Certificate holder = holder(userConfiguration(match.id()).field("ehealthKeyStoreBytes"), request.field("ehealthPassword"));
                    final JsonNode person = user(match.id()).path("person");
                    final Map<String, String> attributes = new LinkedHashMap<>();
                    attributes.put("ssin", person.path("inss").asText(""));
                    attributes.put("nihii", person.path("nihii").asText(""));
                    return token(holder, attributes);
                }
                case "POST sts.practicetoken": {
                    final Store.Doc tenant = tenantConfiguration(match.id());
                    final X509Certificate holder = holder(tenant.field("ehealthPracticeKeyStoreBytes"), tenant.field("ehealthKeyStorePassword"));
                    return token(holder, Map.of("nihii", String.valueOf(tenant.field("practiceNihii"))));
                }
                case "POST sts.saml.assertion": {
                    final Element token = verified(request.field("stsToken"));
                    holder(userConfiguration(match.id()).field("ehealthKeyStoreBytes"), request.field("keystorePassword"));
                    final Element assertion = assertion(SAML2, subject(token), attributes(token), Instant.now().plus(5, ChronoUnit.MINUTES));
                    return StubServer.Reply.of(Store.JSON.createObjectNode().put("@type", "SamlAssertionResponse")
                            .put("samlAssertion", Base64.getEncoder().encodeToString(Store.xmlText(assertion).getBytes(StandardCharsets.UTF_8))));
                }
                case "POST sts.artifact": {
                    verified(request.field("stsToken"));
                    holder(userConfiguration(match.id()).field("ehealthKeyStoreBytes"), request.field("keystorePassword"));
                    // a SAML artifact: type 4, endpoint 0, the SHA-1 of the issuer's name, a message handle
                    final byte[] handle = new byte[20];
                    random.nextBytes(handle);
                    final byte[] artifact = ByteBuffer.allocate(44).putShort((short) 4).putShort((short) 0)
                            .put(MessageDigest.getInstance("SHA-1").digest(issuer().getBytes(StandardCharsets.UTF_8))).put(handle).array();
                    final String url = String.valueOf(request.field("url"));
                    return StubServer.Reply.of(Store.JSON.createObjectNode().put("@type", "ArtifactUrlResponse").put("url", url
                            + (url.contains("?") ? "&" : "?") + "SAMLart=" + URLEncoder.encode(Base64.getEncoder().encodeToString(artifact), StandardCharsets.UTF_8)));
                }
                case "GET iam.active": {
                    // signed in to eHealth IAM with the user's eID identity (its INSS); else its sign-in page here
                    final boolean identified = user(match.id()).path("person").hasNonNull("inss");
                    return StubServer.Reply.of(Store.JSON.createObjectNode().put("activateIamTokenUrl", identified ? null
                            : java.net.URI.create(routes.setting("rest.endpoint", "http://localhost/emr")).resolve(IAM_SIGN_IN + "?user=" + match.id()).toString()));
                }
                case "GET iam.degraded": {
                    // the signed-in user's token for an audience, kept per user and audience
                    final String path = "/store/iam.token/" + match.id() + "/" + call.query().getOrDefault("audience", "");
                    if (store.get(path) == null) {
                        store.put(path, new Store.Doc(Store.JSON.createObjectNode().put("token", UUID.randomUUID().toString()), null), null);
                    }
                    return StubServer.Reply.of(Store.JSON.getNodeFactory().textNode(store.get(path).field("token")));
                }
                case "POST userConfiguration.validateEHealthCertificate":
                    return validation(userConfiguration(match.id()).field("ehealthKeyStoreBytes"), request.field("keystorePassword"));
                case "GET tenantConfiguration.validateEHealthPracticeCertificate": {
                    final Store.Doc tenant = tenantConfiguration(match.id());
                    return validation(tenant.field("ehealthPracticeKeyStoreBytes"), tenant.field("ehealthKeyStorePassword"));
                }
                default:
                    return null;
            }
        } catch (GeneralSecurityException e) {
            return StubServer.Reply.error(400, "invalid_ehealth_certificate", e.getMessage());
        }
    }

    private JsonNode user(final String userId) {
        final Store.Doc user = store.get(routes.itemPath("rest.endpoint.user", "users/{0}", userId));
        return user == null || user.tree() == null ? Store.JSON.createObjectNode() : user.tree();
    }

    private Store.Doc userConfiguration(final String userId) {
        final Store.Doc configuration = store.get(routes.itemPath("rest.endpoint.userConfiguration", "users/{0}/configuration", userId));
        return configuration != null ? configuration : new Store.Doc(Store.JSON.createObjectNode(), null);
    }

    private Store.Doc tenantConfiguration(final String userId) {
        final Store.Doc configuration = store.get(routes.itemPath("rest.endpoint.tenantConfiguration", "users/{0}/tenantConfiguration", userId));
        return configuration != null ? configuration : new Store.Doc(Store.JSON.createObjectNode(), null);
    }

    /** The certificate of the key in a stored keystore (base64), refused unless the password opens it and the root signed it. */
    private X509Certificate holder(final String keyStoreBytes, final String password) throws GeneralSecurityException {
        if (keyStoreBytes == null || keyStoreBytes.isBlank()) {
            throw new GeneralSecurityException("No eHealth certificate is configured");
        }
        final KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try {
            keyStore.load(new ByteArrayInputStream(Base64.getMimeDecoder().decode(keyStoreBytes)), password == null ? null : password.toCharArray());
        } catch (IOException e) {
            throw new GeneralSecurityException("The password does not open the eHealth keystore", e);
        }
        for (String alias : Collections.list(keyStore.aliases())) {
            if (keyStore.isKeyEntry(alias)) {
                final X509Certificate holder = (X509Certificate) keyStore.getCertificate(alias);
                try {
                    holder.verify(root.getPublicKey());
                } catch (GeneralSecurityException e) {
                    throw new GeneralSecurityException("Unknown issuer of the eHealth certificate: " + holder.getIssuerX500Principal().getName(), e);
                }
                holder.checkValidity();
                return holder;
            }
        }
        throw new GeneralSecurityException("The eHealth keystore holds no key");
    }

    /** The client's Error: empty when the certificate is usable, its days left when it ends soon. */
    private StubServer.Reply validation(final String keyStoreBytes, final String password) {
        final ObjectNode result = Store.JSON.createObjectNode().put("@type", "Error").put("error", "").put("description", "");
        try {
            final long days = Duration.between(Instant.now(), holder(keyStoreBytes, password).getNotAfter().toInstant()).toDays();
            if (days <= WARNING_DAYS) {
                result.put("warning", days);
            }
        } catch (GeneralSecurityException e) {
            result.put("error", "invalid_ehealth_certificate").put("description", e.getMessage());
        }
        return StubServer.Reply.of(result);
    }

    private StubServer.Reply token(final X509Certificate holder, final Map<String, String> attributes) throws GeneralSecurityException {
        final Element assertion = assertion(SAML1, name(holder), attributes, Instant.now().plus(TOKEN_HOURS, ChronoUnit.HOURS));
        return StubServer.Reply.of(Store.JSON.createObjectNode().put("@type", "STSTokenResponse")
                .put("token", Base64.getEncoder().encodeToString(Store.xmlText(assertion).getBytes(StandardCharsets.UTF_8))));
    }

    private String issuer() {
        return name(certificate);
    }

    private static String name(final X509Certificate certificate) {
        return certificate.getSubjectX500Principal().getName(X500Principal.RFC2253, Map.of("2.5.4.5", "SERIALNUMBER"));
    }

    /** A signed SAML 1.1 or 2.0 assertion on a subject (an X.509 subject name) with these attributes, valid until then. */
    private Element assertion(final String saml, final String subject, final Map<String, String> attributes, final Instant until)
            throws GeneralSecurityException {
        final Document document;
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        final boolean one = SAML1.equals(saml);
        final String now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        final Element assertion = (Element) document.appendChild(document.createElementNS(saml, "saml:Assertion"));
        assertion.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:saml", saml);
        assertion.setAttribute(one ? "AssertionID" : "ID", "_" + UUID.randomUUID());
        assertion.setAttribute("IssueInstant", now);
        if (one) {
            assertion.setAttribute("Issuer", issuer());
            assertion.setAttribute("MajorVersion", "1");
            assertion.setAttribute("MinorVersion", "1");
        } else {
            assertion.setAttribute("Version", "2.0");
            element(assertion, "Issuer").setTextContent(issuer());
        }
        final Element conditions = one ? element(assertion, "Conditions") : null;
        final Element statement = one ? element(assertion, "AttributeStatement") : null;
        final Element subjectElement = element(one ? statement : assertion, "Subject");
        final Element name = element(subjectElement, one ? "NameIdentifier" : "NameID");
        name.setAttribute("Format", "urn:oasis:names:tc:SAML:1.1:nameid-format:X509SubjectName");
        name.setTextContent(subject);
        final Element validity = one ? conditions : element(assertion, "Conditions");
        validity.setAttribute("NotBefore", now);
        validity.setAttribute("NotOnOrAfter", until.truncatedTo(ChronoUnit.SECONDS).toString());
        final Element values = one ? statement : element(assertion, "AttributeStatement");
        attributes.forEach((attribute, value) -> {
            final Element a = element(values, "Attribute");
            a.setAttribute(one ? "AttributeName" : "Name", attribute);
            if (one) {
                a.setAttribute("AttributeNamespace", "urn:stubserver:ehealth");
            }
            element(a, "AttributeValue").setTextContent(value);
        });
        // the signature: the last child of a SAML 1.1 assertion, after the issuer in SAML 2.0
        assertion.setIdAttribute(one ? "AssertionID" : "ID", true);
        final KeyInfoFactory keyInfos = signatures.getKeyInfoFactory();
        final DOMSignContext context = one ? new DOMSignContext(key, assertion) : new DOMSignContext(key, assertion, assertion.getFirstChild().getNextSibling());
        context.setDefaultNamespacePrefix("ds");
        try {
            signatures.newXMLSignature(signatures.newSignedInfo(
                    signatures.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
                    signatures.newSignatureMethod(SignatureMethod.RSA_SHA256, null),
                    List.of(signatures.newReference("#" + assertion.getAttribute(one ? "AssertionID" : "ID"), signatures.newDigestMethod(DigestMethod.SHA256, null),
                            List.of(signatures.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
                                    signatures.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null)), null, null))),
                    keyInfos.newKeyInfo(List.of(keyInfos.newX509Data(List.of(certificate))))).sign(context);
        } catch (MarshalException | XMLSignatureException e) {
            throw new GeneralSecurityException(e);
        }
        return assertion;
    }

    private static Element element(final Element parent, final String name) {
        return (Element) parent.appendChild(parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), "saml:" + name));
    }

    /** A token (base64 SAML 1.1 assertion) that this STS signed and that has not ended; refused otherwise. */
    Element verified(final String token) throws GeneralSecurityException {
        final Element assertion;
        try {
            assertion = Store.parse(new String(Base64.getDecoder().decode(String.valueOf(token)), StandardCharsets.UTF_8), true).xml.getDocumentElement();
            assertion.setIdAttribute("AssertionID", true);
            final NodeList signature = assertion.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
            final DOMValidateContext context = signature.getLength() == 0 ? null : new DOMValidateContext(certificate.getPublicKey(), signature.item(0));
            if (context == null || !signatures.unmarshalXMLSignature(context).validate(context)) {
                throw new GeneralSecurityException("The STS token is not signed by this STS");
            }
        } catch (IOException | IllegalArgumentException | MarshalException | XMLSignatureException | org.w3c.dom.DOMException e) {
            throw new GeneralSecurityException("Not an STS token of this STS", e);
        }
        final Element conditions = (Element) assertion.getElementsByTagNameNS(SAML1, "Conditions").item(0);
        if (conditions == null || !Instant.now().isBefore(Instant.parse(conditions.getAttribute("NotOnOrAfter")))) {
            throw new GeneralSecurityException("The STS token has ended");
        }
        return assertion;
    }

    /** The subject named by a verified token. */
    static String subject(final Element token) {
        return token.getElementsByTagNameNS(SAML1, "NameIdentifier").item(0).getTextContent();
    }

    /** The attributes of a verified token by name ("ssin", "nihii"). */
    static Map<String, String> attributes(final Element token) {
        final Map<String, String> attributes = new LinkedHashMap<>();
        final NodeList list = token.getElementsByTagNameNS(SAML1, "Attribute");
        for (int i = 0; i < list.getLength(); i++) {
            final Element attribute = (Element) list.item(i);
            attributes.put(attribute.getAttribute("AttributeName"), attribute.getTextContent());
        }
        return attributes;
    }
}
