package be.seldetor.emr.client.copilotkit;

/** A set of companion tools that is advertised and bridged only while its feature flag is on. */
public interface AiCompanionToolset {

    String featureFlag();
}
