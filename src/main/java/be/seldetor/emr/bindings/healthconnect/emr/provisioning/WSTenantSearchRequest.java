/*
 * Request body for a tenant search, with a single searchKey string.
 */
package be.seldetor.emr.bindings.healthconnect.emr.provisioning;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WSTenantSearchRequest {
    private String searchKey;
}
