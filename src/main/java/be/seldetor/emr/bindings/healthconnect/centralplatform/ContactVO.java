/*
 * Jackson target with no properties; every JSON field is ignored.
 */
package be.seldetor.emr.bindings.healthconnect.centralplatform;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Without properties, any JSON object reads into an empty instance.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactVO {


}
