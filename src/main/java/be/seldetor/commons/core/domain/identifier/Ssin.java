/*
 * Holds an SSIN value together with its birth data, gender and sub type, which the caller supplies
 * rather than this class parsing them from the value. One constructor takes a full birth date and
 * derives the year from it, while the other takes only a year and leaves the date absent. The
 * string form is anonymized, and asFormattedString groups the digits for display.
 */
package be.seldetor.commons.core.domain.identifier;

import be.seldetor.commons.core.domain.Gender;

import java.time.LocalDate;
import java.time.Year;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * SSIN for natural persons.
 */
public final class Ssin extends AbstractIdentifier<Ssin> {

    public enum SubType {
        RN,
        BIS,
        TER
    }

    /**
     * Null when built from a year only.
     */
    private final LocalDate dateOfBirth;
    private final Year birthYear;
    /**
     * Not validated, so it may be null; then isFemale and isMale both return false.
     */
    private final Gender gender;
    private final SubType subType;

    Ssin(final String value, final LocalDate dateOfBirth, final Gender gender, final SubType subType) {
        super(Type.SSIN, value);
        this.dateOfBirth = Validate.notNull(dateOfBirth);
        this.subType = Validate.notNull(subType);
        this.gender = gender;
        // Derived here so getBirthYear is always set, whichever constructor ran.
        this.birthYear = Year.from(dateOfBirth);
    }

    Ssin(final String value, final Year birthYear, final Gender gender, final SubType subType) {
        super(Type.SSIN, value);
        this.gender = gender;
        this.subType = Validate.notNull(subType);
        this.birthYear = Validate.notNull(birthYear);
        this.dateOfBirth = null;
    }

    /**
     * @return The optional date of birth.
     * It is only present when a full date of birth was given.
     */
    public Optional<LocalDate> getDateOfBirth() {
        return Optional.ofNullable(this.dateOfBirth);
    }

    /**
     * @return The year of birth.
     */
    public Year getBirthYear() {
        return this.birthYear;
    }

    /**
     * @return Whether this value represents a female SSIN.
     */
    public boolean isFemale() {
        return Gender.FEMALE == this.gender;
    }

    /**
     * @return Whether this value represents a male SSIN.
     */
    public boolean isMale() {
        return Gender.MALE == this.gender;
    }

    /**
     * @return The sub type part of this SSIN (RN, BIS, TER).
     */
    public SubType getSubType() {
        return this.subType;
    }

    public String getAnonymizedSsin() {
        return anonymizeSsinString(getValue());
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        Ssin ssin = (Ssin) o;
        // Besides the value, all birth data, gender and sub type must match, so the same value
        // built once with a date and once with a year only is not equal.
        return Objects.equals(dateOfBirth, ssin.dateOfBirth) &&
                Objects.equals(birthYear, ssin.birthYear) &&
                gender == ssin.gender &&
                subType == ssin.subType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), dateOfBirth, birthYear, gender, subType);
    }

    @Override
    public String toString() {
        // Uses the anonymized value, so toString never exposes the full number.
        return getType() + "=" + anonymizeSsinString(getValue());
    }

    @Override
    public String asFormattedString() {
        final String unformatted = getValue();
        // the first six digits are split into pairs separated by dots
        final String reverseBirthdate = unformatted.substring(0, 6);
        // Each pair not at the end gets a dot, so 123456 becomes 12.34.56; with 12345678901 the
        // result is 12.34.56-789.01.
        final String formattedBirthdate = reverseBirthdate.replaceAll("..(?!$)", "$0.");
        final String suffix = unformatted.substring(6);
        final String formattedSuffix = suffix.substring(0, 3) + "." + suffix.substring(3);
        return formattedBirthdate + "-" + formattedSuffix;
    }

    private String anonymizeSsinString(final String identifierValue) {
        // For an 11-character value this is 4 and startOfVisible is 7, so 12345678901 becomes
        // seven stars followed by 8901.
        final int indexLessThanHalf = identifierValue.length() / 2 - 1;
        final int startOfVisible = identifierValue.length() - indexLessThanHalf;
        return StringUtils.repeat('*', startOfVisible) + identifierValue.substring(startOfVisible);
    }

}
