/*
 * Declares checks on who is calling. They cover whether the caller holds an eHealth quality, given
 * by name or as a full identifying quality, and whether it is a given calling application, given
 * by instance, by name, or by name and version.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;
import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;

import java.util.function.Predicate;

import org.apache.commons.lang3.Validate;

public interface Caller {

    boolean hasQuality(EhealthQualityName ehealthQualityName);

    boolean hasOneOfQualities(EhealthQualityName... ehealthQualityNames);

    boolean hasQuality(IdentifyingEhealthQuality identifyingEhealthQuality);

    boolean hasOneOfQualities(IdentifyingEhealthQuality... identifyingEhealthQualities);

    boolean hasMatchingQuality(Predicate<IdentifyingEhealthQuality> filter);

    boolean isCallingApplication(Application application);
    boolean isCallingApplication(String applicationName);
    boolean isCallingApplication(String applicationName, String version);

    boolean hasMatchingCallingApplication(Predicate<Application> filter);

    /**
     * Builds a caller from the context's calling application only, so every quality check on it
     * returns false.
     */
    static Caller nonMedical(final Context context) {
        Validate.notNull(context);
        return new DefaultCaller(context.getCallingApplication());
    }

    /**
     * Builds a caller from the context's calling application plus the one quality it holds;
     * neither argument may be null.
     */
    static Caller medical(final Context context, final IdentifyingEhealthQuality quality) {
        Validate.notNull(context);
        Validate.notNull(quality);
        return new DefaultCaller(context.getCallingApplication(), quality);
    }
}
