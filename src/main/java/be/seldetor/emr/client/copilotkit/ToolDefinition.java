package be.seldetor.emr.client.copilotkit;

import java.util.List;

/**
 * A single AI tool: a {@link #name} the AI calls and a {@link #description} it reads.
 * {@link #bridgeMethod} is the {@code bridge} function the harness invokes to run it. {@link #render}
 * optionally names the client-side UI rendered while the tool runs; {@link #card} and {@link #placeholder}
 * give the AI's guidance and its marker text. {@link #required} marks a tool the backend agent must be able
 * to call. {@link #parameters} lists top level inputs the AI supplies; {@link #fields} lists a search tool's
 * structured constraint fields.
 */
public record ToolDefinition(
        CopilotKitType type,
        String name,
        String description,
        String bridgeMethod,
        String render,
        String card,
        String placeholder,
        boolean required,
        List<ToolParameterDefinition> parameters,
        List<SearchFieldDefinition> fields) {
}
