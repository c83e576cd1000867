/*
 * Jackson target with no fields; reading JSON ignores every property.
 */
package be.seldetor.emr.bindings.healthconnect.centralplatform.healthpages.contactsearch.V1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SecondaryEntityFilter {


}
