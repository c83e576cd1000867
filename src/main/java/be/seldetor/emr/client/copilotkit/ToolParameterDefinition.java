package be.seldetor.emr.client.copilotkit;

/**
 * A top level tool input the AI supplies. {@link #type} is the tool argument kind, such as a string.
 * For example {@code new ToolParameterDefinition("reason", "string", "What the diff should show.", true)}.
 */
public record ToolParameterDefinition(
        String name,
        String type,
        String description,
        boolean required) {
}
