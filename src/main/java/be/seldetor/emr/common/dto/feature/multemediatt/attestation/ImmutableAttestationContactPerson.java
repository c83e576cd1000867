package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@Generated(from = "AttestationContactPerson", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableAttestationContactPerson implements AttestationContactPerson{
    private final Long localId;
    private final String firstName;
    private final String lastName;
    private final String ssin;
    private final String sex;
    private final String relation;
    private final @Nullable String phoneNumber;

    private ImmutableAttestationContactPerson(Long localId, String firstName, String lastName, String ssin, String sex, String relation, @Nullable String phoneNumber) {
        this.localId = localId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.ssin = ssin;
        this.sex = sex;
        this.relation = relation;
        this.phoneNumber = phoneNumber;
    }

    @JsonProperty("localId")
    @Override
    public Long getLocalId() {
        return localId;
    }

    @JsonProperty("firstName")
    @Override
    public String getFirstName() {
        return firstName;
    }

    @JsonProperty("lastName")
    @Override
    public String getLastName() {
        return lastName;
    }

    @JsonProperty("ssin")
    @Override
    public String getSsin() {
        return ssin;
    }

    @JsonProperty("sex")
    @Override
    public String getSex() {
        return sex;
    }

    @JsonProperty("relation")
    @Override
    public String getRelation() {
        return relation;
    }

    @JsonProperty("phoneNumber")
    @Override
    public Optional<String> getPhoneNumber() {
        return Optional.ofNullable(phoneNumber);
    }
    public final ImmutableAttestationContactPerson withLocalId(Long value) {
        if (Objects.equals(this.localId, value)) return this;
        return new ImmutableAttestationContactPerson(value, this.firstName, this.lastName, this.ssin, this.sex, this.relation, this.phoneNumber);
    }
    public final ImmutableAttestationContactPerson withFirstName(String value) {
        if (Objects.equals(this.firstName, value)) return this;
        return new ImmutableAttestationContactPerson(this.localId, value, this.lastName, this.ssin, this.sex, this.relation, this.phoneNumber);
    }
    public final ImmutableAttestationContactPerson withLastName(String value) {
        if (Objects.equals(this.lastName, value)) return this;
        return new ImmutableAttestationContactPerson(this.localId, this.firstName, value, this.ssin, this.sex, this.relation, this.phoneNumber);
    }
    public final ImmutableAttestationContactPerson withSsin(String value) {
        if (Objects.equals(this.ssin, value)) return this;
        return new ImmutableAttestationContactPerson(this.localId, this.firstName, this.lastName, value, this.sex, this.relation, this.phoneNumber);
    }
    public final ImmutableAttestationContactPerson withSex(String value) {
        if (Objects.equals(this.sex, value)) return this;
        return new ImmutableAttestationContactPerson(this.localId, this.firstName, this.lastName, this.ssin, value, this.relation, this.phoneNumber);
    }
    public final ImmutableAttestationContactPerson withRelation(String value) {
        if (Objects.equals(this.relation, value)) return this;
        return new ImmutableAttestationContactPerson(this.localId, this.firstName, this.lastName, this.ssin, this.sex, value, this.phoneNumber);
    }
    public final ImmutableAttestationContactPerson withPhoneNumber(String value) {
        String newValue = Objects.requireNonNull(value, "phoneNumber");
        if (Objects.equals(this.phoneNumber, newValue)) return this;
        return new ImmutableAttestationContactPerson(this.localId, this.firstName, this.lastName, this.ssin, this.sex, this.relation, newValue);
    }
    public final ImmutableAttestationContactPerson withPhoneNumber(Optional<String> optional) {
        @Nullable String value = optional.orElse(null);
        if (Objects.equals(this.phoneNumber, value)) return this;
        return new ImmutableAttestationContactPerson(this.localId, this.firstName, this.lastName, this.ssin, this.sex, this.relation, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableAttestationContactPerson
                && equalTo(0, (ImmutableAttestationContactPerson) another);
    }

    private boolean equalTo(int synthetic, ImmutableAttestationContactPerson another) {
        return Objects.equals(localId, another.localId)
                && Objects.equals(firstName, another.firstName)
                && Objects.equals(lastName, another.lastName)
                && Objects.equals(ssin, another.ssin)
                && Objects.equals(sex, another.sex)
                && Objects.equals(relation, another.relation)
                && Objects.equals(phoneNumber, another.phoneNumber);
    }

    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + Objects.hashCode(localId);
        h += (h << 5) + Objects.hashCode(firstName);
        h += (h << 5) + Objects.hashCode(lastName);
        h += (h << 5) + Objects.hashCode(ssin);
        h += (h << 5) + Objects.hashCode(sex);
        h += (h << 5) + Objects.hashCode(relation);
        h += (h << 5) + Objects.hashCode(phoneNumber);
        return h;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AttestationContactPerson{");
        if (localId != null) {
            builder.append("localId=").append(localId);
        }
        if (firstName != null) {
            if (builder.length() > 25) builder.append(", ");
            builder.append("firstName=").append(firstName);
        }
        if (lastName != null) {
            if (builder.length() > 25) builder.append(", ");
            builder.append("lastName=").append(lastName);
        }
        if (ssin != null) {
            if (builder.length() > 25) builder.append(", ");
            builder.append("ssin=").append(ssin);
        }
        if (sex != null) {
            if (builder.length() > 25) builder.append(", ");
            builder.append("sex=").append(sex);
        }
        if (relation != null) {
            if (builder.length() > 25) builder.append(", ");
            builder.append("relation=").append(relation);
        }
        if (phoneNumber != null) {
            if (builder.length() > 25) builder.append(", ");
            builder.append("phoneNumber=").append(phoneNumber);
        }
        return builder.append("}").toString();
    }

    @Deprecated
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(from = "AttestationContactPerson", generator = "Immutables")
    static final class Json implements AttestationContactPerson {

        @Nullable
        Long localId = null;
        @Nullable
        String firstName = null;
        @Nullable
        String lastName = null;
        @Nullable
        String ssin = null;
        @Nullable
        String sex = null;
        @Nullable
        String relation = null;
        @Nullable
        Optional<String> phoneNumber = Optional.empty();
        @JsonProperty("localId")
        public void setLocalId(Long localId) {
            this.localId = localId;
        }
        @JsonProperty("firstName")
        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }
        @JsonProperty("lastName")
        public void setLastName(String lastName) {
            this.lastName = lastName;
        }
        @JsonProperty("ssin")
        public void setSsin(String ssin) {
            this.ssin = ssin;
        }
        @JsonProperty("sex")
        public void setSex(String sex) {
            this.sex = sex;
        }
        @JsonProperty("relation")
        public void setRelation(String relation) {
            this.relation = relation;
        }
        @JsonProperty("phoneNumber")
        public void setPhoneNumber(Optional<String> phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
        @Override
        public Long getLocalId() { throw new UnsupportedOperationException(); }
        @Override
        public String getFirstName() { throw new UnsupportedOperationException(); }
        @Override
        public String getLastName() { throw new UnsupportedOperationException(); }
        @Override
        public String getSsin() { throw new UnsupportedOperationException(); }
        @Override
        public String getSex() { throw new UnsupportedOperationException(); }
        @Override
        public String getRelation() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<String> getPhoneNumber() { throw new UnsupportedOperationException(); }
    }

    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableAttestationContactPerson fromJson(Json json) {
        Builder builder = ImmutableAttestationContactPerson.builder();
        if (json.localId != null) {
            builder.localId(json.localId);
        }
        if (json.firstName != null) {
            builder.firstName(json.firstName);
        }
        if (json.lastName != null) {
            builder.lastName(json.lastName);
        }
        if (json.ssin != null) {
            builder.ssin(json.ssin);
        }
        if (json.sex != null) {
            builder.sex(json.sex);
        }
        if (json.relation != null) {
            builder.relation(json.relation);
        }
        if (json.phoneNumber != null) {
            builder.phoneNumber(json.phoneNumber);
        }
        return builder.build();
    }
    public static ImmutableAttestationContactPerson copyOf(AttestationContactPerson instance) {
        if (instance instanceof ImmutableAttestationContactPerson) {
            return (ImmutableAttestationContactPerson) instance;
        }
        return ImmutableAttestationContactPerson.builder()
                .from(instance)
                .build();
    }
    public static ImmutableAttestationContactPerson.Builder builder() {
        return new ImmutableAttestationContactPerson.Builder();
    }

    @Generated(from = "AttestationContactPerson", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private @Nullable Long localId;
        private @Nullable String firstName;
        private @Nullable String lastName;
        private @Nullable String ssin;
        private @Nullable String sex;
        private @Nullable String relation;
        private @Nullable String phoneNumber;
        private Builder() {
        }
        @CanIgnoreReturnValue
        public final Builder from(AttestationContactPerson instance) {
            Objects.requireNonNull(instance, "instance");
            @Nullable Long localIdValue = instance.getLocalId();
            if (localIdValue != null) {
                localId(localIdValue);
            }
            @Nullable String firstNameValue = instance.getFirstName();
            if (firstNameValue != null) {
                firstName(firstNameValue);
            }
            @Nullable String lastNameValue = instance.getLastName();
            if (lastNameValue != null) {
                lastName(lastNameValue);
            }
            @Nullable String ssinValue = instance.getSsin();
            if (ssinValue != null) {
                ssin(ssinValue);
            }
            @Nullable String sexValue = instance.getSex();
            if (sexValue != null) {
                sex(sexValue);
            }
            @Nullable String relationValue = instance.getRelation();
            if (relationValue != null) {
                relation(relationValue);
            }
            Optional<String> phoneNumberOptional = instance.getPhoneNumber();
            if (phoneNumberOptional.isPresent()) {
                phoneNumber(phoneNumberOptional);
            }
            return this;
        }
        @JsonProperty("localId")
        @CanIgnoreReturnValue
        public final Builder localId(Long localId) {
            this.localId = localId;
            return this;
        }
        @JsonProperty("firstName")
        @CanIgnoreReturnValue
        public final Builder firstName(String firstName) {
            this.firstName = firstName;
            return this;
        }
        @JsonProperty("lastName")
        @CanIgnoreReturnValue
        public final Builder lastName(String lastName) {
            this.lastName = lastName;
            return this;
        }
        @JsonProperty("ssin")
        @CanIgnoreReturnValue
        public final Builder ssin(String ssin) {
            this.ssin = ssin;
            return this;
        }
        @JsonProperty("sex")
        @CanIgnoreReturnValue
        public final Builder sex(String sex) {
            this.sex = sex;
            return this;
        }
        @JsonProperty("relation")
        @CanIgnoreReturnValue
        public final Builder relation(String relation) {
            this.relation = relation;
            return this;
        }
        @CanIgnoreReturnValue
        public final Builder phoneNumber(String phoneNumber) {
            this.phoneNumber = Objects.requireNonNull(phoneNumber, "phoneNumber");
            return this;
        }
        @JsonProperty("phoneNumber")
        @CanIgnoreReturnValue
        public final Builder phoneNumber(Optional<String> phoneNumber) {
            this.phoneNumber = phoneNumber.orElse(null);
            return this;
        }
        public ImmutableAttestationContactPerson build() {
            return new ImmutableAttestationContactPerson(localId, firstName, lastName, ssin, sex, relation, phoneNumber);
        }
    }
}
