/*
 * Lets an implementation decide per HTTP request whether its body is logged, limiting logging to
 * allowed media types and optionally a maximum content size.
 */
package be.seldetor.commons.core.logging;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.http.HttpRequest;
import org.springframework.http.MediaType;

public interface LogHttpBody {

    boolean isEnabled(HttpRequest httpRequest);

    default List<MediaType> allowedMediaTypes() {
        // MediaType equality includes parameters, so "application/json;charset=UTF-8" matches only
        // through the JSON UTF-8 constant, and XML with a charset parameter matches none of these.
        return Collections.unmodifiableList(Arrays.asList(MediaType.APPLICATION_JSON, MediaType.APPLICATION_JSON_UTF8,
                MediaType.APPLICATION_XML));
    }

    default boolean isMediaTypeAllowed(MediaType mediaType) {
        return mediaType != null && allowedMediaTypes().contains(mediaType);
    }

    default long maxContentSize() {
        // -1 is returned unless an implementation overrides this.
        return -1;
    }

}
