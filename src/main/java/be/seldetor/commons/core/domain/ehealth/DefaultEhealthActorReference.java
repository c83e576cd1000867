/*
 * Value object that pairs an identifying eHealth quality with the id of the responsible
 * application. It is built through EhealthActorReference.of. The constructor rejects nulls and
 * allows professionals only an empty application id. Equality and hashing use both fields.
 */
package be.seldetor.commons.core.domain.ehealth;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

class DefaultEhealthActorReference implements EhealthActorReference {

    private final IdentifyingEhealthQuality identifyingEhealthQuality;
    private final String applicationId;

    DefaultEhealthActorReference(final IdentifyingEhealthQuality identifyingEhealthQuality, final String applicationId) {
        this.identifyingEhealthQuality = Validate.notNull(identifyingEhealthQuality);
        this.applicationId = Validate.notNull(applicationId);
        if (identifyingEhealthQuality.isProfessional()) {
            // Because applicationId is already known to be non-null, only the empty string passes
            // for a professional quality. For example, a professional with "app" throws
            // IllegalArgumentException, while non-professional qualities accept any string,
            // including the empty one.
            Validate.isTrue(StringUtils.isEmpty(applicationId), "Professionals [%s] must use an empty applicationId instead of [%s]", identifyingEhealthQuality, applicationId);
        }
    }

    @Override
    public IdentifyingEhealthQuality getQuality() {
        return identifyingEhealthQuality;
    }

    @Override
    public String getApplicationId() {
        return applicationId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(identifyingEhealthQuality, applicationId);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The getClass comparison means another EhealthActorReference implementation is never
        // equal to this one, even when its quality and application id match.
        if (o == null || getClass() != o.getClass()) return false;
        DefaultEhealthActorReference that = (DefaultEhealthActorReference) o;
        // applicationId cannot be null after construction, so Objects.equals here behaves like a
        // plain equals.
        return identifyingEhealthQuality.equals(that.identifyingEhealthQuality) && Objects.equals(applicationId, that.applicationId);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("identifyingEhealthQuality", identifyingEhealthQuality)
                .append("applicationId", applicationId)
                .toString();
    }
}
