/*
 * Jackson target with no fields; each JSON property read into it is ignored.
 */
package be.seldetor.emr.bindings.healthconnect.emr.provisioning;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSBasicTenantInformation {


}
