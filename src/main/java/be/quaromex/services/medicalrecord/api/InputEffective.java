package be.quaromex.services.medicalrecord.api;

import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.PeriodTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.TimingTypeVO;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link Effective}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code InputEffective.builder()}.
 */
@Generated(from = "Effective", generator = "Immutables")
@JsonIgnoreProperties(ignoreUnknown = true)
public final class InputEffective implements Effective {
    private final DateTimeType effectiveDateTime;
    private final PeriodTypeVO effectivePeriod;
    private final TimingTypeVO effectiveTiming;

    private InputEffective(
            DateTimeType effectiveDateTime,
            PeriodTypeVO effectivePeriod,
            TimingTypeVO effectiveTiming) {
        this.effectiveDateTime = effectiveDateTime;
        this.effectivePeriod = effectivePeriod;
        this.effectiveTiming = effectiveTiming;
    }

    /**
     * @return The value of the {@code effectiveDateTime} attribute
     */
    @JsonProperty("effectiveDateTime")
    @Override
    public Optional<DateTimeType> getEffectiveDateTime() {
        return Optional.ofNullable(effectiveDateTime);
    }

    /**
     * @return The value of the {@code effectivePeriod} attribute
     */
    @JsonProperty("effectivePeriod")
    @Override
    public Optional<PeriodTypeVO> getEffectivePeriod() {
        return Optional.ofNullable(effectivePeriod);
    }

    /**
     * @return The value of the {@code effectiveTiming} attribute
     */
    @JsonProperty("effectiveTiming")
    @Override
    public Optional<TimingTypeVO> getEffectiveTiming() {
        return Optional.ofNullable(effectiveTiming);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Effective#getEffectiveDateTime() effectiveDateTime} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for effectiveDateTime
     * @return A modified copy of the {@code this} object
     */
    public final InputEffective withEffectiveDateTime(DateTimeType value) {
        DateTimeType newValue = Objects.requireNonNull(value, "effectiveDateTime");
        if (this.effectiveDateTime == newValue) return this;
        return new InputEffective(newValue, this.effectivePeriod, this.effectiveTiming);
    }

    /**
     * Copy the current immutable object with an optional value for the {@link Effective#getEffectiveDateTime() effectiveDateTime} attribute.
     * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for effectiveDateTime
     * @return A modified copy of {@code this} object
     */
    public final InputEffective withEffectiveDateTime(Optional<? extends DateTimeType> optional) {
        DateTimeType value = optional.orElse(null);
        if (this.effectiveDateTime == value) return this;
        return new InputEffective(value, this.effectivePeriod, this.effectiveTiming);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Effective#getEffectivePeriod() effectivePeriod} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for effectivePeriod
     * @return A modified copy of the {@code this} object
     */
    public final InputEffective withEffectivePeriod(PeriodTypeVO value) {
        PeriodTypeVO newValue = Objects.requireNonNull(value, "effectivePeriod");
        if (this.effectivePeriod == newValue) return this;
        return new InputEffective(this.effectiveDateTime, newValue, this.effectiveTiming);
    }

    /**
     * Copy the current immutable object with an optional value for the {@link Effective#getEffectivePeriod() effectivePeriod} attribute.
     * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for effectivePeriod
     * @return A modified copy of {@code this} object
     */
    public final InputEffective withEffectivePeriod(Optional<? extends PeriodTypeVO> optional) {
        PeriodTypeVO value = optional.orElse(null);
        if (this.effectivePeriod == value) return this;
        return new InputEffective(this.effectiveDateTime, value, this.effectiveTiming);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Effective#getEffectiveTiming() effectiveTiming} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for effectiveTiming
     * @return A modified copy of the {@code this} object
     */
    public final InputEffective withEffectiveTiming(TimingTypeVO value) {
        TimingTypeVO newValue = Objects.requireNonNull(value, "effectiveTiming");
        if (this.effectiveTiming == newValue) return this;
        return new InputEffective(this.effectiveDateTime, this.effectivePeriod, newValue);
    }

    /**
     * Copy the current immutable object with an optional value for the {@link Effective#getEffectiveTiming() effectiveTiming} attribute.
     * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for effectiveTiming
     * @return A modified copy of {@code this} object
     */
    public final InputEffective withEffectiveTiming(Optional<? extends TimingTypeVO> optional) {
        TimingTypeVO value = optional.orElse(null);
        if (this.effectiveTiming == value) return this;
        return new InputEffective(this.effectiveDateTime, this.effectivePeriod, value);
    }

    /**
     * This instance is equal to all instances of {@code InputEffective} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof InputEffective
                && equalTo(0, (InputEffective) another);
    }

    private boolean equalTo(int synthetic, InputEffective another) {
        return Objects.equals(effectiveDateTime, another.effectiveDateTime)
                && Objects.equals(effectivePeriod, another.effectivePeriod)
                && Objects.equals(effectiveTiming, another.effectiveTiming);
    }

    /**
     * Computes a hash code from attributes: {@code effectiveDateTime}, {@code effectivePeriod}, {@code effectiveTiming}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + Objects.hashCode(effectiveDateTime);
        h += (h << 5) + Objects.hashCode(effectivePeriod);
        h += (h << 5) + Objects.hashCode(effectiveTiming);
        return h;
    }

    /**
     * Prints the immutable value {@code Effective} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Effective{");
        if (effectiveDateTime != null) {
            builder.append("effectiveDateTime=").append(effectiveDateTime);
        }
        if (effectivePeriod != null) {
            if (builder.length() > 10) builder.append(", ");
            builder.append("effectivePeriod=").append(effectivePeriod);
        }
        if (effectiveTiming != null) {
            if (builder.length() > 10) builder.append(", ");
            builder.append("effectiveTiming=").append(effectiveTiming);
        }
        return builder.append("}").toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
     */
    @Deprecated
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(from = "Effective", generator = "Immutables")
    static final class Json implements Effective {
        Optional<DateTimeType> effectiveDateTime = Optional.empty();
        Optional<PeriodTypeVO> effectivePeriod = Optional.empty();
        Optional<TimingTypeVO> effectiveTiming = Optional.empty();

        @JsonProperty("effectiveDateTime")
        public void setEffectiveDateTime(Optional<DateTimeType> effectiveDateTime) {
            this.effectiveDateTime = effectiveDateTime;
        }

        @JsonProperty("effectivePeriod")
        public void setEffectivePeriod(Optional<PeriodTypeVO> effectivePeriod) {
            this.effectivePeriod = effectivePeriod;
        }

        @JsonProperty("effectiveTiming")
        public void setEffectiveTiming(Optional<TimingTypeVO> effectiveTiming) {
            this.effectiveTiming = effectiveTiming;
        }

        @Override
        public Optional<DateTimeType> getEffectiveDateTime() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<PeriodTypeVO> getEffectivePeriod() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<TimingTypeVO> getEffectiveTiming() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static InputEffective fromJson(Json json) {
        Builder builder = InputEffective.builder();
        if (json.effectiveDateTime != null) {
            builder.effectiveDateTime(json.effectiveDateTime);
        }
        if (json.effectivePeriod != null) {
            builder.effectivePeriod(json.effectivePeriod);
        }
        if (json.effectiveTiming != null) {
            builder.effectiveTiming(json.effectiveTiming);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link Effective} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable InputEffective instance
     */
    public static InputEffective copyOf(Effective instance) {
        if (instance instanceof InputEffective) {
            return (InputEffective) instance;
        }
        return InputEffective.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link InputEffective InputEffective}.
     * @return A new InputEffective builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link InputEffective InputEffective}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "Effective", generator = "Immutables")
    public static final class Builder {
        private DateTimeType effectiveDateTime;
        private PeriodTypeVO effectivePeriod;
        private TimingTypeVO effectiveTiming;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code Effective} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(Effective instance) {
            Objects.requireNonNull(instance, "instance");
            Optional<DateTimeType> effectiveDateTimeOptional = instance.getEffectiveDateTime();
            if (effectiveDateTimeOptional.isPresent()) effectiveDateTime(effectiveDateTimeOptional);
            Optional<PeriodTypeVO> effectivePeriodOptional = instance.getEffectivePeriod();
            if (effectivePeriodOptional.isPresent()) effectivePeriod(effectivePeriodOptional);
            Optional<TimingTypeVO> effectiveTimingOptional = instance.getEffectiveTiming();
            if (effectiveTimingOptional.isPresent()) effectiveTiming(effectiveTimingOptional);
            return this;
        }

        /**
         * Initializes the value for the {@link Effective#getEffectiveDateTime() effectiveDateTime} attribute.
         * @param effectiveDateTime The value for effectiveDateTime
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder effectiveDateTime(DateTimeType effectiveDateTime) {
            this.effectiveDateTime = Objects.requireNonNull(effectiveDateTime, "effectiveDateTime");
            return this;
        }

        /**
         * Initializes the optional value {@link Effective#getEffectiveDateTime() effectiveDateTime} to effectiveDateTime.
         * @param effectiveDateTime The value for effectiveDateTime
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("effectiveDateTime")
        public final Builder effectiveDateTime(Optional<? extends DateTimeType> effectiveDateTime) {
            this.effectiveDateTime = effectiveDateTime.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link Effective#getEffectivePeriod() effectivePeriod} attribute.
         * @param effectivePeriod The value for effectivePeriod
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder effectivePeriod(PeriodTypeVO effectivePeriod) {
            this.effectivePeriod = Objects.requireNonNull(effectivePeriod, "effectivePeriod");
            return this;
        }

        /**
         * Initializes the optional value {@link Effective#getEffectivePeriod() effectivePeriod} to effectivePeriod.
         * @param effectivePeriod The value for effectivePeriod
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("effectivePeriod")
        public final Builder effectivePeriod(Optional<? extends PeriodTypeVO> effectivePeriod) {
            this.effectivePeriod = effectivePeriod.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link Effective#getEffectiveTiming() effectiveTiming} attribute.
         * @param effectiveTiming The value for effectiveTiming
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder effectiveTiming(TimingTypeVO effectiveTiming) {
            this.effectiveTiming = Objects.requireNonNull(effectiveTiming, "effectiveTiming");
            return this;
        }

        /**
         * Initializes the optional value {@link Effective#getEffectiveTiming() effectiveTiming} to effectiveTiming.
         * @param effectiveTiming The value for effectiveTiming
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("effectiveTiming")
        public final Builder effectiveTiming(Optional<? extends TimingTypeVO> effectiveTiming) {
            this.effectiveTiming = effectiveTiming.orElse(null);
            return this;
        }

        /**
         * Builds a new {@link InputEffective InputEffective}.
         *
         * @return An immutable instance of Effective
         */
        public InputEffective build() {
            return new InputEffective(effectiveDateTime, effectivePeriod, effectiveTiming);
        }
    }
}
