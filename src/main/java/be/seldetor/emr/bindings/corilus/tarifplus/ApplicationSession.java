/*
 * Holds the per-request session context (tenant, user, client application identity, language,
 * tenant token and licence level) for JAXB as XML attributes and for Jackson as JSON, where
 * unknown JSON properties are skipped. Enum-valued fields go through their Adapter classes, so
 * they are written as integer literals. Free-form key/value data travels in
 * applicationSessionAttributes, and the ATTRIBUTE_ and ACTOR_ constants are key names for that
 * map.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.HashMap;
import java.util.Map;

@XmlRootElement(name = "ApplicationSession")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationSession {
    /**
     * Key names for applicationSessionAttributes; nothing in this class checks that only these
     * keys are used.
     */
    public static final String ATTRIBUTE_USERNAME="UserName";
    public static final String ATTRIBUTE_KEYSTORE="EhealthKeyStore";
    public static final String ATTRIBUTE_KEYSTORE_PASSWORD="EhealthKeyStorePassword";
    public static final String ATTRIBUTE_STS_TOKEN="EhealthRawToken";
    public static final String ATTRIBUTE_OAUTH_TOKEN="OAuthToken";

    public static final String ATTRIBUTE_NIHII="NIHII";
    public static final String ATTRIBUTE_RESPONSIBLE_ID="responsibleExternalId";
    public static final String ATTRIBUTE_RESPONSIBLE_NIHII="responsibleRizivNumber";
    public static final String ATTRIBUTE_PRACTICE_STS_TOKEN="PracticeEhealthRawToken";
    public static final String ATTRIBUTE_PRACTICE_KEYSTORE="PracticeEhealthKeyStore";
    public static final String ATTRIBUTE_PRACTICE_KEYSTORE_PASSWORD="PracticeEhealthKeyStorePassword";
    public static final String ATTRIBUTE_PRACTICE_NIHII="PracticeNIHII";
    public static final String ATTRIBUTE_INSS ="INSS";
    public static final String ATTRIBUTE_ROLES ="Roles";
    /**
     * ACTOR_ID and PRACTICE_ACTOR_ID lack the ATTRIBUTE_ prefix but are also plain key strings for
     * the same map.
     */
    public static final String ACTOR_ID ="ActorId";
    public static final String PRACTICE_ACTOR_ID="PracticeActorId";


    /**
     * Under field access each field is bound by its own name, so this becomes the XML attribute
     * tenantId; required only marks it in a generated schema, and nothing here checks that it is
     * set.
     */
    @XmlAttribute(required = true)
    private String tenantId;

    @XmlAttribute(required = true)
    private String userId;

    @XmlAttribute(required = true)
    private String clientApplicationName;

    @XmlAttribute(required = true)
    private String clientApplicationVersion;

    /**
     * Written as the integer literal of the Language constant through Language.Adapter.
     */
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(Language.Adapter.class)
    private Language clientApplicationLanguage;

    @XmlAttribute(required = true)
    private String tenantToken;

    /**
     * Optional, so it stays null when the attribute is absent; converted by LicenseLevel.Adapter.
     */
    @XmlAttribute
    @XmlJavaTypeAdapter(LicenseLevel.Adapter.class)
    private LicenseLevel licenseLevel;

    @XmlElement
    private Map<String, String> applicationSessionAttributes;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(final String tenantId) {
        this.tenantId = tenantId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public String getClientApplicationName() {
        return clientApplicationName;
    }

    public void setClientApplicationName(final String clientName) {
        this.clientApplicationName = clientName;
    }

    public String getClientApplicationVersion() {
        return clientApplicationVersion;
    }

    public void setClientApplicationVersion(final String clientVersion) {
        this.clientApplicationVersion = clientVersion;
    }

    public Language getClientApplicationLanguage() {
        return clientApplicationLanguage;
    }

    public void setClientApplicationLanguage(final Language language) {
        this.clientApplicationLanguage = language;
    }

    public String getTenantToken() {
        return tenantToken;
    }

    public void setTenantToken(final String tenantToken) {
        this.tenantToken = tenantToken;
    }

    public LicenseLevel getLicenseLevel() {
        return licenseLevel;
    }

    public void setLicenseLevel(final LicenseLevel licenseLevel) {
        this.licenseLevel = licenseLevel;
    }

    /**
     * Creates an empty HashMap on first use so callers can put entries without a null check; the
     * map returned is the field itself, so changes to it change this session.
     */
    public Map<String, String> getApplicationSessionAttributes() {
        if (applicationSessionAttributes == null) {
            applicationSessionAttributes = new HashMap<>();
        }
        return applicationSessionAttributes;
    }

    /**
     * Passing null is allowed; the next getApplicationSessionAttributes call then replaces it with
     * a new empty map.
     */
    public void setApplicationSessionAttributes(final Map<String, String> attributes) {
        this.applicationSessionAttributes = attributes;
    }

 }
