/*
 * Maps each agent version string to the feature flag that enables it. resolve scans the constants
 * in declaration order and returns the version of the first flag the predicate accepts, or empty
 * when none is on.
 */
package be.seldetor.emr.client.copilotkit;

import java.util.Arrays;
import java.util.Optional;
import java.util.function.Predicate;

/** The companion agent version sent to the page, chosen by the first enabled feature flag. */
public enum AiCompanionAgentVersion {
    V2("emrserver.aicompanion.agent.v2", "v2");

    private final String featureFlag;
    private final String version;

    AiCompanionAgentVersion(final String featureFlag, final String version) {
        this.featureFlag = featureFlag;
        this.version = version;
    }

    public static Optional<String> resolve(final Predicate<String> featureFlagEnabled) {
        return Arrays.stream(values())
                .filter(value -> featureFlagEnabled.test(value.featureFlag))
                .map(value -> value.version)
                .findFirst();
    }
}
