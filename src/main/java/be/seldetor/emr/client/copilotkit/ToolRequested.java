/*
 * Builds a pending tool result. The factory always sets status "requested" and confirmed false,
 * and a null note is left out of the serialized result.
 */
package be.seldetor.emr.client.copilotkit;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A proposed tool result: requested but not yet confirmed. For example
 * {@code ToolRequested.of("Letter contents should be improved")}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public record ToolRequested(String status, boolean confirmed, String note) {

    private static final String REQUESTED = "requested";

    public static ToolRequested of(final String note) {
        return new ToolRequested(REQUESTED, false, note);
    }
}
