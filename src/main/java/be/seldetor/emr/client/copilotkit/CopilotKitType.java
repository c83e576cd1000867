package be.seldetor.emr.client.copilotkit;

/** The kind of a CopilotKit tool: a plain frontend tool, or a search tool that shows search fields. */
public enum CopilotKitType {
    FRONTEND_TOOL,
    SEARCH_TOOL
}
