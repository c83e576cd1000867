/*
 * Declares an immutable letter document that Jackson builds through the generated builder; the
 * style strips the is and get prefixes, and both content fields may be absent.
 */
package be.seldetor.emr.common.dto.request;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@JsonDeserialize(builder = ImmutableLetterDataEntity.Builder.class)
@Value.Immutable
@Value.Style(get = { "is*", "get*" }, jdkOnly = true)
public interface LetterDataEntity {

    Optional<byte[]> getBase64Content();

    Optional<String> getTextContent();

    String getTitle();

    String getMediaType();

    boolean isAttached();
}
