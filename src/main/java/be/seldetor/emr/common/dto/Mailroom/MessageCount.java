/*
 * Declares three per-folder message counters, which Jackson deserializes into the generated
 * InputMessageCount.
 */
package be.seldetor.emr.common.dto.Mailroom;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(
        jdkOnly = true,
        typeImmutable = "Input*",
        get = {"is*", "get*"},
        validationMethod = Value.Style.ValidationMethod.NONE
)
@JsonDeserialize(as = InputMessageCount.class)
public interface MessageCount {
    // Boxed Integer, so an absent JSON field leaves the count null rather than zero.
    Integer getUnreadInInboxFolder();
    Integer getFailedInInboxFolder();
    Integer getFailedInOutboxFolder();
}
