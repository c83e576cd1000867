/*
 * Mutable JAXB root request, marshalled under the element name TarifPlusSessionRequest rather than
 * its class name, carrying a tenant id and actor ids for an application session. Accessors store
 * and return fields as given.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TarifPlusSessionRequest")
@SuppressWarnings({"PMD.DataClass", "PMD.AccessorClassGeneration"})
public class TarifPlusApplicationSessionRequest {

    private String tenantId;

    // keystorepw, rawtoken and practiceStsToken are marked Deprecated on the field only. Their
    // getters and setters carry no such mark, so the values stay fully readable and writable.
    @Deprecated
    private String keystorepw;

    @Deprecated
    private String rawtoken;

    @Deprecated
    private String practiceStsToken;

    // actorId and practiceActorId are plain strings that start null and are never checked here.
    private String actorId;

    private String practiceActorId;

    public TarifPlusApplicationSessionRequest() {}

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(final String tenantId) {
        this.tenantId = tenantId;
    }

    public String getKeystorepw() {
        return keystorepw;
    }

    public void setKeystorepw(final String keystorepw) {
        this.keystorepw = keystorepw;
    }

    public String getRawtoken() {
        return rawtoken;
    }

    public void setRawtoken(final String rawtoken) {
        this.rawtoken = rawtoken;
    }

    public String getPracticeStsToken() {
        return practiceStsToken;
    }

    public void setPracticeStsToken(final String practiceStsToken) {
        this.practiceStsToken = practiceStsToken;
    }

    public String getActorId() {
        return actorId;
    }

    public void setActorId(final String actorId) {
        this.actorId = actorId;
    }

    public String getPracticeActorId() {
        return practiceActorId;
    }

    public void setPracticeActorId(final String practiceActorId) {
        this.practiceActorId = practiceActorId;
    }
}
