/*
 * Implements Caller over one required calling application and an optional identifying quality. A
 * caller built without a quality answers false to every quality check. The application checks
 * compare against the stored application by equality, by name, or by name and version. Equality
 * and hash code use both fields, so two callers match only when both application and quality are
 * equal.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;
import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class DefaultCaller implements Caller {

    private final Application application;
    /**
     * Null for a caller built without a quality; every quality check tests for null before using
     * it.
     */
    private final IdentifyingEhealthQuality quality;

    public DefaultCaller(final Application application) {
        this.application = Validate.notNull(application);
        this.quality = null;
    }

    public DefaultCaller(final Application application, final IdentifyingEhealthQuality quality) {
        this.application = Validate.notNull(application);
        this.quality = Validate.notNull(quality);
    }

    @Override
    public boolean hasQuality(final EhealthQualityName ehealthQualityName) {
        Validate.notNull(ehealthQualityName);
        // Names are compared by reference; with no quality held the result is false whatever the
        // name.
        return quality != null && quality.getName() == ehealthQualityName;
    }

    @Override
    public boolean hasOneOfQualities(final EhealthQualityName... ehealthQualityNames) {
        // An empty array gives false; a null element makes hasQuality throw through Validate.
        return Arrays.stream(ehealthQualityNames)
                .anyMatch(this::hasQuality);
    }

    @Override
    public boolean hasQuality(final IdentifyingEhealthQuality identifyingEhealthQuality) {
        Validate.notNull(identifyingEhealthQuality);
        // Uses equals, so the whole quality must match, not only its name.
        return quality != null && quality.equals(identifyingEhealthQuality);
    }

    @Override
    public boolean hasOneOfQualities(IdentifyingEhealthQuality... identifyingEhealthQualities) {
        return Arrays.stream(identifyingEhealthQualities)
                .anyMatch(this::hasQuality);
    }

    @Override
    public boolean hasMatchingQuality(final Predicate<IdentifyingEhealthQuality> filter) {
        Validate.notNull(filter);
        // The filter is never called when no quality is held.
        return quality != null && filter.test(quality);
    }

    @Override
    public boolean isCallingApplication(final Application application) {
        Validate.notNull(application);
        return this.application.equals(application);
    }

    @Override
    public boolean isCallingApplication(final String applicationName) {
        Validate.notBlank(applicationName);
        // Exact, case-sensitive name match; the version is ignored.
        return application.getName().equals(applicationName);
    }

    @Override
    public boolean isCallingApplication(final String applicationName, final String version) {
        Validate.notBlank(applicationName);
        Validate.notBlank(version);
        // Both must match exactly: name "x" with version "1.0" does not match an application "x"
        // at "1.0.0".
        return isCallingApplication(applicationName) && application.getVersion().equals(version);
    }

    @Override
    public boolean hasMatchingCallingApplication(final Predicate<Application> filter) {
        // The filter alone decides; no name or version check happens here.
        return filter.test(application);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DefaultCaller that = (DefaultCaller) o;
        return Objects.equals(application, that.application) &&
                Objects.equals(quality, that.quality);
    }

    @Override
    public int hashCode() {
        return Objects.hash(application, quality);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("application", application)
                .append("quality", quality)
                .toString();
    }
}
