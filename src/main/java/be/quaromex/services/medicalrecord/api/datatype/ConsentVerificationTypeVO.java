/*
 * Records whether a consent was verified, against which domain reference, and when, as a
 * Jackson-filled bean that ignores unknown properties. verifiedWith and verificationDate are read
 * through Optional getters, while verified is returned raw. equals and hashCode cover all three
 * fields, and DateTimeType equality is by wrapped value and precision.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class ConsentVerificationTypeVO {
    /**
     * A boxed Boolean that can be null as well as true or false; unboxing it directly, for example
     * in an if test, throws NullPointerException when it is unset.
     */
    private Boolean verified;
    private DomainReferenceType verifiedWith;
    private DateTimeType verificationDate;

    public Boolean getVerified() {
        return verified;
    }

    public void setVerified(final Boolean verified) {
        this.verified = verified;
    }

    public Optional<DomainReferenceType> getVerifiedWith() {
        return Optional.ofNullable(verifiedWith);
    }

    public void setVerifiedWith(final DomainReferenceType verifiedWith) {
        this.verifiedWith = verifiedWith;
    }

    public Optional<DateTimeType> getVerificationDate() {
        return Optional.ofNullable(verificationDate);
    }

    public void setVerificationDate(final DateTimeType verificationDate) {
        this.verificationDate = verificationDate;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final ConsentVerificationTypeVO that = (ConsentVerificationTypeVO) o;
        return Objects.equals(verified, that.verified)
                && Objects.equals(verifiedWith, that.verifiedWith)
                && Objects.equals(verificationDate, that.verificationDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(verified, verifiedWith, verificationDate);
    }
}
