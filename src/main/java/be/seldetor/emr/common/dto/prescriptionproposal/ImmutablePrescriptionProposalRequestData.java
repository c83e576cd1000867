package be.seldetor.emr.common.dto.prescriptionproposal;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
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

@Generated(
        from = "PrescriptionProposalRequestData",
        generator = "Immutables"
)
@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
@Immutable
@CheckReturnValue
public final class ImmutablePrescriptionProposalRequestData implements PrescriptionProposalRequestData {
    private final String message;
    private final String prescription;
    private final @Nullable PrescriptionProposalRequestVisualization visualizations;

    private ImmutablePrescriptionProposalRequestData(
            String message,
            String prescription,
            @Nullable PrescriptionProposalRequestVisualization visualizations) {
        this.message = message;
        this.prescription = prescription;
        this.visualizations = visualizations;
    }

    /**
     * @return The value of the {@code message} attribute
     */
    @JsonProperty("message")
    @Override
    public String getMessage() {
        return message;
    }

    /**
     * @return The value of the {@code prescription} attribute
     */
    @JsonProperty("prescription")
    @Override
    public String getPrescription() {
        return prescription;
    }

    /**
     * @return The value of the {@code visualizations} attribute
     */
    @JsonProperty("visualizations")
    @Override
    public Optional<PrescriptionProposalRequestVisualization> getVisualizations() {
        return Optional.ofNullable(visualizations);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PrescriptionProposalRequestData#getMessage() message} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for message
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePrescriptionProposalRequestData withMessage(String value) {
        if (Objects.equals(this.message, value)) return this;
        return new ImmutablePrescriptionProposalRequestData(
                value,
                this.prescription,
                this.visualizations);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PrescriptionProposalRequestData#getPrescription() prescription} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for prescription
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePrescriptionProposalRequestData withPrescription(String value) {
        if (Objects.equals(this.prescription, value)) return this;
        return new ImmutablePrescriptionProposalRequestData(
                this.message,
                value,
                this.visualizations);
    }

    /**
     * Copy the current immutable object by setting a <i>present</i> value for the optional {@link PrescriptionProposalRequestData#getVisualizations() visualizations} attribute.
     * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
     *
     * @param value The value for visualizations
     * @return A modified copy of {@code this} object
     */
    public final ImmutablePrescriptionProposalRequestData withVisualizations(PrescriptionProposalRequestVisualization value) {
        @Nullable PrescriptionProposalRequestVisualization newValue = Objects.requireNonNull(value, "visualizations");
        if (this.visualizations == newValue) return this;
        return new ImmutablePrescriptionProposalRequestData(this.message, this.prescription, newValue);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link PrescriptionProposalRequestData#getVisualizations() visualizations} attribute.
     * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for visualizations
     * @return A modified copy of {@code this} object
     */
    public final ImmutablePrescriptionProposalRequestData withVisualizations(Optional<? extends PrescriptionProposalRequestVisualization> optional) {
        @Nullable PrescriptionProposalRequestVisualization value = optional.orElse(null);
        if (this.visualizations == value) return this;
        return new ImmutablePrescriptionProposalRequestData(this.message, this.prescription, value);
    }

    /**
     * This instance is equal to all instances of {@code ImmutablePrescriptionProposalRequestData} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutablePrescriptionProposalRequestData
                && equalTo(0, (ImmutablePrescriptionProposalRequestData) another);
    }

    private boolean equalTo(int synthetic, ImmutablePrescriptionProposalRequestData another) {
        return Objects.equals(message, another.message)
                && Objects.equals(prescription, another.prescription)
                && Objects.equals(visualizations, another.visualizations);
    }

    /**
     * Computes a hash code from attributes: {@code message}, {@code prescription}, {@code visualizations}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + Objects.hashCode(message);
        h += (h << 5) + Objects.hashCode(prescription);
        h += (h << 5) + Objects.hashCode(visualizations);
        return h;
    }

    /**
     * Prints the immutable value {@code PrescriptionProposalRequestData} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("PrescriptionProposalRequestData{");
        if (message != null) {
            builder.append("message=").append(message);
        }
        if (prescription != null) {
            if (builder.length() > 32) builder.append(", ");
            builder.append("prescription=").append(prescription);
        }
        if (visualizations != null) {
            if (builder.length() > 32) builder.append(", ");
            builder.append("visualizations=").append(visualizations);
        }
        return builder.append("}").toString();
    }

    /**
     * Mutable holder that Jackson fills from the JSON representation; turned into an immutable value by {@link #fromJson}.
     */
    @Deprecated
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(
            from = "PrescriptionProposalRequestData",
            generator = "Immutables"
    )
    static final class Json implements PrescriptionProposalRequestData {
        @Nullable String message;
        @Nullable String prescription;
        @Nullable Optional<PrescriptionProposalRequestVisualization> visualizations = Optional.empty();

        @JsonProperty("message")
        public void setMessage(String message) {
            this.message = message;
        }

        @JsonProperty("prescription")
        public void setPrescription(String prescription) {
            this.prescription = prescription;
        }

        @JsonProperty("visualizations")
        public void setVisualizations(Optional<PrescriptionProposalRequestVisualization> visualizations) {
            this.visualizations = visualizations;
        }

        @Override
        public String getMessage() { throw new UnsupportedOperationException(); }

        @Override
        public String getPrescription() { throw new UnsupportedOperationException(); }

        @Override
        public Optional<PrescriptionProposalRequestVisualization> getVisualizations() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutablePrescriptionProposalRequestData fromJson(Json json) {
        ImmutablePrescriptionProposalRequestData.Builder builder = ImmutablePrescriptionProposalRequestData.builder();
        if (json.message != null) {
            builder.message(json.message);
        }
        if (json.prescription != null) {
            builder.prescription(json.prescription);
        }
        if (json.visualizations != null) {
            builder.visualizations(json.visualizations);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link PrescriptionProposalRequestData} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable PrescriptionProposalRequestData instance
     */
    public static ImmutablePrescriptionProposalRequestData copyOf(PrescriptionProposalRequestData instance) {
        if (instance instanceof ImmutablePrescriptionProposalRequestData) {
            return (ImmutablePrescriptionProposalRequestData) instance;
        }
        return ImmutablePrescriptionProposalRequestData.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutablePrescriptionProposalRequestData ImmutablePrescriptionProposalRequestData}.
     *
     * @return A new ImmutablePrescriptionProposalRequestData builder
     */
    public static ImmutablePrescriptionProposalRequestData.Builder builder() {
        return new ImmutablePrescriptionProposalRequestData.Builder();
    }

    /**
     * Builds instances of type {@link ImmutablePrescriptionProposalRequestData ImmutablePrescriptionProposalRequestData}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(
            from = "PrescriptionProposalRequestData",
            generator = "Immutables"
    )
    @NotThreadSafe
    public static final class Builder {
        private @Nullable String message;
        private @Nullable String prescription;
        private @Nullable PrescriptionProposalRequestVisualization visualizations;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code PrescriptionProposalRequestData} instance.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder from(PrescriptionProposalRequestData instance) {
            Objects.requireNonNull(instance, "instance");
            @Nullable String messageValue = instance.getMessage();
            if (messageValue != null) {
                message(messageValue);
            }
            @Nullable String prescriptionValue = instance.getPrescription();
            if (prescriptionValue != null) {
                prescription(prescriptionValue);
            }
            Optional<PrescriptionProposalRequestVisualization> visualizationsOptional = instance.getVisualizations();
            if (visualizationsOptional.isPresent()) {
                visualizations(visualizationsOptional);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link PrescriptionProposalRequestData#getMessage() message} attribute.
         *
         * @param message The value for message
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("message")
        @CanIgnoreReturnValue 
        public final Builder message(String message) {
            this.message = message;
            return this;
        }

        /**
         * Initializes the value for the {@link PrescriptionProposalRequestData#getPrescription() prescription} attribute.
         *
         * @param prescription The value for prescription
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("prescription")
        @CanIgnoreReturnValue 
        public final Builder prescription(String prescription) {
            this.prescription = prescription;
            return this;
        }

        /**
         * Initializes the optional value {@link PrescriptionProposalRequestData#getVisualizations() visualizations} to visualizations.
         *
         * @param visualizations The value for visualizations
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder visualizations(PrescriptionProposalRequestVisualization visualizations) {
            this.visualizations = Objects.requireNonNull(visualizations, "visualizations");
            return this;
        }

        /**
         * Initializes the optional value {@link PrescriptionProposalRequestData#getVisualizations() visualizations} to visualizations.
         *
         * @param visualizations The value for visualizations
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("visualizations")
        @CanIgnoreReturnValue 
        public final Builder visualizations(Optional<? extends PrescriptionProposalRequestVisualization> visualizations) {
            this.visualizations = visualizations.orElse(null);
            return this;
        }

        /**
         * Builds a new {@link ImmutablePrescriptionProposalRequestData ImmutablePrescriptionProposalRequestData}.
         *
         * @return An immutable instance of PrescriptionProposalRequestData
         */
        public ImmutablePrescriptionProposalRequestData build() {
            return new ImmutablePrescriptionProposalRequestData(message, prescription, visualizations);
        }
    }
}
