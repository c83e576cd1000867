/*
 * Describes a binary payload with its media type, byte and stream views and size; of builds the
 * DefaultContent implementation from a media type and bytes.
 */
package be.seldetor.commons.core.domain.content;

import java.io.InputStream;

import org.springframework.http.MediaType;

public interface Content {
    static Content of(final MediaType mediaType, final byte[] content) {
        return new DefaultContent(mediaType, content);
    }

    MediaType getMediaType();

    byte[] asBytes();

    InputStream asStream();

    long getSize();
}
