/*
 * Extends Content with a name; of builds a DefaultNamedContent from a media type, bytes and name.
 */
package be.seldetor.commons.core.domain.content;

import org.springframework.http.MediaType;

public interface NamedContent extends Content {
    String getName();

    static NamedContent of(final MediaType mediaType, final byte[] content, final String name) {
        return new DefaultNamedContent(mediaType, content, name);
    }
}
