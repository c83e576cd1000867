/*
 * Tenant search result pairing basic tenant information with a tenant user; unknown JSON
 * properties are ignored.
 */
package be.seldetor.emr.bindings.healthconnect.emr.provisioning;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Getter;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class WSTenantSearchResponse {
    private WSBasicTenantInformation tenant;
    private WSTenantUser user;
}
