/*
 * A person reference made of an id and a display label. Jackson reads it through the generated
 * ImmutableCorilusPerson and ignores unknown JSON fields.
 */
package be.seldetor.emr.common.dto.mandate;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@RestClientModel
@JsonDeserialize(as = ImmutableCorilusPerson.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface CorilusPerson {

    String getId();

    String getLabel();

}
