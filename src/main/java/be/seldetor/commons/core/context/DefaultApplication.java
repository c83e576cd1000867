/*
 * Immutable Application holding a non-blank name and version.
 */
package be.seldetor.commons.core.context;

import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public final class DefaultApplication implements Application {

    private final String name;
    private final String version;

    public DefaultApplication(final String name, final String version) {
        // Validate.notBlank throws NullPointerException for null and IllegalArgumentException for
        // blank text, so an instance always holds non-blank values.
        this.name = Validate.notBlank(name);
        this.version = Validate.notBlank(version);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares, so equal objects get equal hash codes.
        return Objects.hash(name, version);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // getClass rather than instanceof: only another DefaultApplication can be equal, never
        // another Application with the same name and version.
        if (o == null || getClass() != o.getClass()) return false;
        final DefaultApplication that = (DefaultApplication) o;
        return Objects.equals(name, that.name) && Objects.equals(version, that.version);
    }

    @Override
    public String toString() {
        // Default ToStringBuilder style, giving ClassName@hash[name=…,version=…].
        return new ToStringBuilder(this)
                .append("name", name)
                .append("version", version)
                .toString();
    }
}
