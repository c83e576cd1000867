/*
 * Builds tool error results. The factories always set status to "error", and NON_NULL inclusion
 * leaves a null message out of the serialized result.
 */
package be.seldetor.emr.client.copilotkit;

import com.fasterxml.jackson.annotation.JsonInclude;

/** A tool's error result, with a stable {@link #reason} code the AI can act on. */
@JsonInclude(JsonInclude.Include.NON_NULL)
public record ToolError(String status, String reason, String message) {

    public static ToolError of(final String reason) {
        return new ToolError("error", reason, null);
    }

    public static ToolError of(final String reason, final String message) {
        return new ToolError("error", reason, message);
    }
}
