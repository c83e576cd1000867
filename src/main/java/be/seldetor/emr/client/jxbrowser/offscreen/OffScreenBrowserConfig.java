/*
 * Holds one off-screen browser's navigation allow-list and an optional consumer for downloaded
 * files. The compact constructor normalises the prefixes once, so allows only has to run a
 * case-insensitive prefix check for each URL. allowing builds a config with no download handler
 * from any collection of prefixes.
 */
package be.seldetor.emr.client.jxbrowser.offscreen;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Per-browser off-screen config: the destination prefixes a browser may navigate to and the
 * optional download handler.
 *
 * @param allowedUrlPrefixes destination prefixes (blank entries ignored; each trimmed and
 *                           slash-terminated on construction)
 * @param downloadHandler    optional consumer for completed browser-initiated downloads, or
 *                           {@code null}
 */
public record OffScreenBrowserConfig(List<String> allowedUrlPrefixes, Consumer<File> downloadHandler) {

    /**
     * Creates a config from a collection of destination prefixes.
     *
     * @param urlPrefixes destination prefixes (blank entries are ignored)
     * @return the constructed config
     */
    public static OffScreenBrowserConfig allowing(final Collection<String> urlPrefixes) {
        // The copy detaches the config from the caller's collection. The compact constructor then
        // replaces it with a normalised list from toList(), which cannot be modified, so later
        // changes to the caller's collection never reach the config.
        return new OffScreenBrowserConfig(new ArrayList<>(urlPrefixes), null);
    }

    /**
     * Returns whether the given destination URL starts with one of the allowed prefixes,
     * case-insensitively. Blank URLs are not allowed.
     *
     * @param url the destination URL
     * @return {@code true} if the URL may be navigated to
     */
    public boolean allows(final String url) {
        return StringUtils.isNotBlank(url) && allowedUrlPrefixes.stream().anyMatch(prefix -> Strings.CI.startsWith(url, prefix));
    }

    public OffScreenBrowserConfig {
        allowedUrlPrefixes = allowedUrlPrefixes.stream()
                .filter(StringUtils::isNotBlank)
                .map(String::trim)
                .map(prefix -> prefix.endsWith("/") ? prefix : prefix + "/")
                .toList();
    }
}
