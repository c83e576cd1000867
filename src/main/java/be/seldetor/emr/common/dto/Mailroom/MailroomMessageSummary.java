/*
 * Declares a mailroom summary holding one MessageCount, which Jackson deserializes into
 * InputMailroomMessageSummary.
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
@JsonDeserialize(as = InputMailroomMessageSummary.class)
public interface MailroomMessageSummary {
    // Null when the JSON omits it, because build() performs no validation.
    MessageCount getMessageCounts();
}
