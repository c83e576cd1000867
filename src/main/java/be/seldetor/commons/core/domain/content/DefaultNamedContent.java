/*
 * In-memory content that also carries a name, such as a file name.
 */
package be.seldetor.commons.core.domain.content;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.springframework.http.MediaType;

public class DefaultNamedContent extends DefaultContent implements NamedContent {

    private final String name;

    /**
     * The super call copies the byte array and rejects a null media type before the name is
     * checked, so a null name fails only after that copy. The name is only checked for null, so an
     * empty string is accepted.
     */
    public DefaultNamedContent(final MediaType mediaType, final byte[] content, final String name) {
        super(mediaType, content);
        this.name = Validate.notNull(name);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Builds its own string rather than extending the parent's, so that the name comes first.
        // The size is the byte count from getSize, and the bytes themselves are never printed.
        return new ToStringBuilder(this)
                .append("name", name)
                .append("mediaType", getMediaType())
                .append("size", getSize())
                .toString();
    }
}
