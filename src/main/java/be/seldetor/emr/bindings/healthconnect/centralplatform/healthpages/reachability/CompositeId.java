/*
 * Jackson target with no fields; every JSON property read is ignored.
 */
package be.seldetor.emr.bindings.healthconnect.centralplatform.healthpages.reachability;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CompositeId {


}
