/*
 * Extracts the first path segment beginning with "EMRServer-" from a backend URL. Blank,
 * unparseable or segment-less input gives empty, and the result is the group appended to the
 * companion base URL.
 */
package be.seldetor.emr.client.jxbrowser.pools;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;

class AiCompanionUrlUtils {

    /**
     * Extracts the {@code EMRServer-*} path segment from a QuaroMex backend URL.
     *
     * @param backendUrl full backend URL, e.g.
     *                   {@code https://backend.example/path/EMRServer-group/api/}
     * @return the segment (e.g. {@code "EMRServer-group"}), or empty if absent or unparseable
     */
    static Optional<String> getEmrServerSegment(String backendUrl) {
        if (StringUtils.isBlank(backendUrl)) {
            return Optional.empty();
        }
        try {
            // Example: the path "/path/EMRServer-group/api/" splits into "", "path",
            // "EMRServer-group" and "api"; the first case-sensitive match wins. The host and query
            // are never searched.
            for (String segment : new URI(backendUrl).getPath().split("/")) {
                if (segment.startsWith("EMRServer-")) {
                    return Optional.of(segment);
                }
            }
            return Optional.empty();
        } catch (URISyntaxException e) {
            // Malformed syntax is treated the same as a missing segment.
            return Optional.empty();
        }
    }
}
