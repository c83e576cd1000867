package be.seldetor.emr.client.copilotkit;

/** Normalises the string arguments the AI passes to tool methods. */
public final class CopilotKitArgs {

    private CopilotKitArgs() {
    }

    /** Strips the JSON string quoting an argument may arrive in, e.g. {@code "\"DOCUMENTS\""} gives DOCUMENTS. */
    public static String unwrap(final String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            try {
                return CopilotKitJson.MAPPER.readValue(trimmed, String.class);
            } catch (Exception e) {
                return trimmed.substring(1, trimmed.length() - 1);
            }
        }
        return value;
    }

    public static String blankToNull(final String value) {
        return value == null || value.isBlank() ? null : value;
    }
}
