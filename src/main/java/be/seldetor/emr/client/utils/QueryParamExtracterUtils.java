/*
 * Reads the query parameters of a url.
 */
package be.seldetor.emr.client.utils;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class QueryParamExtracterUtils {

    private QueryParamExtracterUtils() {
    }

    /** The decoded query parameters of the url, by name; for a repeated name the first value is kept. */
    public static Map<String, String> extractQueryParams(final String url) {
        final Map<String, String> params = new LinkedHashMap<>();
        final String query = URI.create(url).getRawQuery();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            final int index = pair.indexOf('=');
            final String name = URLDecoder.decode(index < 0 ? pair : pair.substring(0, index), StandardCharsets.UTF_8);
            final String value = index < 0 ? "" : URLDecoder.decode(pair.substring(index + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(name, value);
        }
        return params;
    }
}
