/*
 * Content held in memory: a media type and the bytes, both required. The bytes are copied in and
 * out, so neither the caller's array nor asBytes' result can change the content.
 */
package be.seldetor.commons.core.domain.content;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.springframework.http.MediaType;

public class DefaultContent implements Content {

    private final MediaType mediaType;
    private final byte[] content;

    public DefaultContent(final MediaType mediaType, final byte[] content) {
        this.mediaType = Validate.notNull(mediaType);
        this.content = Validate.notNull(content).clone();
    }

    @Override
    public MediaType getMediaType() {
        return mediaType;
    }

    @Override
    public byte[] asBytes() {
        return content.clone();
    }

    @Override
    public InputStream asStream() {
        return new ByteArrayInputStream(content);
    }

    @Override
    public long getSize() {
        return content.length;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("mediaType", mediaType)
                .append("size", content.length)
                .toString();
    }
}
