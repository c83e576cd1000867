/*
 * Principal entry read from accounts introspection JSON: its identifier (required), label and
 * source.
 */
package be.seldetor.commons.core.security.idp.accounts;

import be.seldetor.commons.core.domain.identifier.Identifier;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Binding is field-based, because getter and setter auto-detection is switched off. Unknown JSON
 * properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AccountsPrincipal implements Serializable {

    private static final long serialVersionUID = -3430090852429047102L;

    private final Identifier identifier;

    private final String label;

    private final String source;

    /**
     * Only the identifier is required, and it throws NullPointerException through Validate.notNull
     * when missing. Label and source are stored unchecked, so either may be null or empty. This
     * differs from the other accounts entries, which require their label.
     */
    @JsonCreator
    public AccountsPrincipal(
        @JsonProperty("identifier") final Identifier identifier,
        @JsonProperty("label") final String label,
        @JsonProperty("source") final String source
    ) {
        this.identifier = Validate.notNull(identifier);
        this.label = label;
        this.source = source;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    /**
     * May return null when the JSON carried no label.
     */
    public String getLabel() {
        return label;
    }

    /**
     * May return null when the JSON carried no source.
     */
    public String getSource() {
        return source;
    }

    /**
     * Objects.equals treats two null labels, or two null sources, as equal. So two principals with
     * the same identifier and both lacking label and source are equal, while one with a label and
     * one without are not.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final AccountsPrincipal that = (AccountsPrincipal) o;
        return Objects.equals(identifier, that.identifier) && Objects.equals(label, that.label) && Objects.equals(source, that.source);
    }

    /**
     * Objects.hash accepts the nullable label and source, so hashing never throws for a principal
     * built from sparse JSON.
     */
    @Override
    public int hashCode() {
        return Objects.hash(identifier, label, source);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("identifier", identifier)
                .append("label", label)
                .append("source", source)
                .toString();
    }
}
