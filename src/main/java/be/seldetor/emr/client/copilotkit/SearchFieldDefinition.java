package be.seldetor.emr.client.copilotkit;

/** The advertised form of a {@link SearchField}. */
public record SearchFieldDefinition(
        String name,
        String label,
        String placeholder,
        String bridgeMethod,
        String prefillParam) {
}
