/*
 * Holds a URL that may be absent. JSON is read into the Immutables implementation of this
 * interface.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableEmbeddableUrlEntity.class)
public interface EmbeddableUrlEntity {
    Optional<String> getUrl();
}
