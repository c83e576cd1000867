/*
 * Holds the claims of an introspection response as read by Jackson and maps them onto the
 * IntrospectedToken contract. Constructor properties fill the final fields, while "active" and
 * "scope" are written straight into their fields because only fields are visible to Jackson.
 * Principal getters return sub, user getters return preferred_username, tenant getters read the
 * nested tenant, and the caregiver, organization, citizen and access-state getters always return
 * null. Equality, hashing and the string form cover every field, including the mutable active,
 * scope and tenant.
 */
package be.seldetor.commons.core.security.idp.corilusiam;

import be.seldetor.commons.core.security.idp.IntrospectedToken;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.annotation.Nullable;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Unknown JSON properties are dropped, and getters and setters are hidden from Jackson, so
 * getPrincipalId and similar methods never become JSON properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE)
public class IntrospectedCorilusIamToken implements IntrospectedToken {

  private static final long serialVersionUID = -4624234353301468329L;

  /**
   * Defaults to true, so a response without an "active" property yields an active token.
   */
  private boolean active = true;
  private final long exp;
  private final String tokenType;
  private String scope;
  private final String sub;
  private final String azp;
  private final String preferredUsername;
  private final String clientId;
  private final String corilusPersonId;
  private final String quality;
  /**
   * Not final, because setTenant can replace it after deserialization.
   */
  private CorilusIamTenant tenant;
  private final CorilusIamRealmAccess realmAccess;

  /**
   * JSON names are mapped explicitly, e.g. "token_type" to tokenType. Since exp is a primitive, a
   * missing "exp" arrives as 0 under Jackson's default settings.
   */
  @JsonCreator
  public IntrospectedCorilusIamToken(
      @JsonProperty("exp") final long exp,
      @JsonProperty("token_type") final String tokenType,
      @JsonProperty("sub") final String sub,
      @JsonProperty("azp") final String azp,
      @JsonProperty("preferred_username") final String preferredUsername,
      @JsonProperty("corilusPersonId") final String corilusPersonId,
      @JsonProperty("quality") final String quality,
      @JsonProperty("client_id") final String clientId,
      @JsonProperty("tenant") final CorilusIamTenant tenant,
      @JsonProperty("realm_access") final CorilusIamRealmAccess realmAccess) {
    this.exp = exp;
    this.tokenType = tokenType;
    this.sub = sub;
    this.azp = azp;
    this.preferredUsername = preferredUsername;
    this.corilusPersonId = corilusPersonId;
    this.quality = quality;
    this.clientId = clientId;
    this.tenant = tenant;
    this.realmAccess = realmAccess;
  }

  /**
   * The principal id and the principal label are both the raw sub claim.
   */
  @Override
  public String getPrincipalId() {
    return sub;
  }

  @Override
  public String getPrincipalLabel() {
    return sub;
  }

  @Override
  public String getPrincipalSource() {
    // A fixed source string, the same for every token.
    return "authorization";
  }

  @Override
  public String getTenantId() {
    // Null-safe: a token without a tenant yields a null tenant id instead of throwing.
    return tenant != null ? tenant.getId() : null;
  }

  @Override
  public String getTenantLabel() {
    return tenant != null ? tenant.getName() : null;
  }

  @Override
  public String getUserId() {
    return preferredUsername;
  }

  @Override
  public String getUserLabel() {
    return preferredUsername;
  }

  /**
   * This token type carries no caregiver, organization or citizen data, so these getters always
   * return null.
   */
  @Override
  public String getCaregiverId() {
    return null;
  }

  @Override
  public String getCaregiverLabel() {
    return null;
  }

  @Override
  public String getOrganizationId() {
    return null;
  }

  @Override
  public String getOrganizationLabel() {
    return null;
  }

  @Override
  public String getCitizenSsin() {
    return null;
  }

  @Override
  public String getCitizenLabel() {
    return null;
  }

  @Override
  public String getAccessStateLabel() {
    return null;
  }

  @Override
  public boolean isActive() {
    return active;
  }

  @Override
  public long getExp() {
    return exp;
  }

  public String getTokenType() {
    return tokenType;
  }

  @Override
  public String getScope() {
    return scope;
  }

  @Override
  public String getSub() {
    return sub;
  }

  public String getAzp() {
    return azp;
  }

  public CorilusIamTenant getTenant() {
    return tenant;
  }

  public String getPreferredUsername() {
    return preferredUsername;
  }

  @Nullable
  public String getCorilusPersonId() {
    return corilusPersonId;
  }

  @Nullable
  public String getQuality() {
    return quality;
  }

  public String getClientId() {
    return clientId;
  }

  public CorilusIamRealmAccess getRealmAccess() {
    return realmAccess;
  }

  /**
   * Swapping the tenant changes equals and hashCode, so do not mutate a token while it is used as
   * a hash key.
   */
  public void setTenant(final CorilusIamTenant tenant) {
    this.tenant = tenant;
  }

  public void setActive(final boolean active) {
    this.active = active;
  }

  public void setScope(final String scope) {
    this.scope = scope;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final IntrospectedCorilusIamToken that = (IntrospectedCorilusIamToken) o;
    // Compares all twelve fields, so two tokens differing only in scope or active are not equal.
    return active == that.active
        && exp == that.exp
        && Objects.equals(tokenType, that.tokenType)
        && Objects.equals(scope, that.scope)
        && Objects.equals(sub, that.sub)
        && Objects.equals(azp, that.azp)
        && Objects.equals(preferredUsername, that.preferredUsername)
        && Objects.equals(corilusPersonId, that.corilusPersonId)
        && Objects.equals(quality, that.quality)
        && Objects.equals(clientId, that.clientId)
        && Objects.equals(tenant, that.tenant)
        && Objects.equals(realmAccess, that.realmAccess);
  }

  @Override
  public int hashCode() {
    return Objects.hash(
        active,
        exp,
        tokenType,
        scope,
        sub,
        azp,
        preferredUsername,
        corilusPersonId,
        quality,
        clientId,
        tenant,
        realmAccess);
  }

  @Override
  public String toString() {
    // The realm access value is printed under the label "realmAccessRoles", not the field name.
    return new ToStringBuilder(this)
        .append("active", active)
        .append("exp", exp)
        .append("tokenType", tokenType)
        .append("scope", scope)
        .append("sub", sub)
        .append("azp", azp)
        .append("preferredUsername", preferredUsername)
        .append("corilusPersonId", corilusPersonId)
        .append("quality", quality)
        .append("clientId", clientId)
        .append("tenant", tenant)
        .append("realmAccessRoles", realmAccess)
        .toString();
  }
}
