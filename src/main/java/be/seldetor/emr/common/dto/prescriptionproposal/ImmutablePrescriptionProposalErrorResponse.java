package be.seldetor.emr.common.dto.prescriptionproposal;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.LocalDateTime;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(
        from = "PrescriptionProposalErrorResponse",
        generator = "Immutables"
)
@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
@Immutable
@CheckReturnValue
public final class ImmutablePrescriptionProposalErrorResponse implements PrescriptionProposalErrorResponse {
    private final String id;
    private final LocalDateTime time;
    private final String type;
    private final PrescriptionProposalErrorData data;

    private ImmutablePrescriptionProposalErrorResponse(
            String id,
            LocalDateTime time,
            String type,
            PrescriptionProposalErrorData data) {
        this.id = id;
        this.time = time;
        this.type = type;
        this.data = data;
    }

    /**
     * @return The value of the {@code id} attribute
     */
    @JsonProperty("id")
    @Override
    public String getId() {
        return id;
    }

    /**
     * @return The value of the {@code time} attribute
     */
    @JsonProperty("time")
    @Override
    public LocalDateTime getTime() {
        return time;
    }

    /**
     * @return The value of the {@code type} attribute
     */
    @JsonProperty("type")
    @Override
    public String getType() {
        return type;
    }

    /**
     * @return The value of the {@code data} attribute
     */
    @JsonProperty("data")
    @Override
    public PrescriptionProposalErrorData getData() {
        return data;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PrescriptionProposalErrorResponse#getId() id} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for id
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePrescriptionProposalErrorResponse withId(String value) {
        if (Objects.equals(this.id, value)) return this;
        return new ImmutablePrescriptionProposalErrorResponse(
                value,
                this.time,
                this.type,
                this.data);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PrescriptionProposalErrorResponse#getTime() time} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for time
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePrescriptionProposalErrorResponse withTime(LocalDateTime value) {
        if (this.time == value) return this;
        return new ImmutablePrescriptionProposalErrorResponse(
                this.id,
                value,
                this.type,
                this.data);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PrescriptionProposalErrorResponse#getType() type} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for type
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePrescriptionProposalErrorResponse withType(String value) {
        if (Objects.equals(this.type, value)) return this;
        return new ImmutablePrescriptionProposalErrorResponse(
                this.id,
                this.time,
                value,
                this.data);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PrescriptionProposalErrorResponse#getData() data} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for data
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePrescriptionProposalErrorResponse withData(PrescriptionProposalErrorData value) {
        if (this.data == value) return this;
        return new ImmutablePrescriptionProposalErrorResponse(
                this.id,
                this.time,
                this.type,
                value);
    }

    /**
     * This instance is equal to all instances of {@code ImmutablePrescriptionProposalErrorResponse} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutablePrescriptionProposalErrorResponse
                && equalTo(0, (ImmutablePrescriptionProposalErrorResponse) another);
    }

    private boolean equalTo(int synthetic, ImmutablePrescriptionProposalErrorResponse another) {
        return Objects.equals(id, another.id)
                && Objects.equals(time, another.time)
                && Objects.equals(type, another.type)
                && Objects.equals(data, another.data);
    }

    /**
     * Computes a hash code from attributes: {@code id}, {@code time}, {@code type}, {@code data}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + Objects.hashCode(id);
        h += (h << 5) + Objects.hashCode(time);
        h += (h << 5) + Objects.hashCode(type);
        h += (h << 5) + Objects.hashCode(data);
        return h;
    }

    /**
     * Prints the immutable value {@code PrescriptionProposalErrorResponse} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "PrescriptionProposalErrorResponse{"
                + "id=" + id
                + ", time=" + time
                + ", type=" + type
                + ", data=" + data
                + "}";
    }

    /**
     * Mutable holder that Jackson fills from the JSON representation; turned into an immutable value by {@link #fromJson}.
     */
    @Deprecated
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(
            from = "PrescriptionProposalErrorResponse",
            generator = "Immutables"
    )
    static final class Json implements PrescriptionProposalErrorResponse {
        @Nullable String id;
        @Nullable LocalDateTime time;
        @Nullable String type;
        @Nullable PrescriptionProposalErrorData data;

        @JsonProperty("id")
        public void setId(String id) {
            this.id = id;
        }

        @JsonProperty("time")
        public void setTime(LocalDateTime time) {
            this.time = time;
        }

        @JsonProperty("type")
        public void setType(String type) {
            this.type = type;
        }

        @JsonProperty("data")
        public void setData(PrescriptionProposalErrorData data) {
            this.data = data;
        }

        @Override
        public String getId() { throw new UnsupportedOperationException(); }

        @Override
        public LocalDateTime getTime() { throw new UnsupportedOperationException(); }

        @Override
        public String getType() { throw new UnsupportedOperationException(); }

        @Override
        public PrescriptionProposalErrorData getData() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutablePrescriptionProposalErrorResponse fromJson(Json json) {
        ImmutablePrescriptionProposalErrorResponse.Builder builder = ImmutablePrescriptionProposalErrorResponse.builder();
        if (json.id != null) {
            builder.id(json.id);
        }
        if (json.time != null) {
            builder.time(json.time);
        }
        if (json.type != null) {
            builder.type(json.type);
        }
        if (json.data != null) {
            builder.data(json.data);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link PrescriptionProposalErrorResponse} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable PrescriptionProposalErrorResponse instance
     */
    public static ImmutablePrescriptionProposalErrorResponse copyOf(PrescriptionProposalErrorResponse instance) {
        if (instance instanceof ImmutablePrescriptionProposalErrorResponse) {
            return (ImmutablePrescriptionProposalErrorResponse) instance;
        }
        return ImmutablePrescriptionProposalErrorResponse.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutablePrescriptionProposalErrorResponse ImmutablePrescriptionProposalErrorResponse}.
     *
     * @return A new ImmutablePrescriptionProposalErrorResponse builder
     */
    public static ImmutablePrescriptionProposalErrorResponse.Builder builder() {
        return new ImmutablePrescriptionProposalErrorResponse.Builder();
    }

    /**
     * Builds instances of type {@link ImmutablePrescriptionProposalErrorResponse ImmutablePrescriptionProposalErrorResponse}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(
            from = "PrescriptionProposalErrorResponse",
            generator = "Immutables"
    )
    @NotThreadSafe
    public static final class Builder {
        private @Nullable String id;
        private @Nullable LocalDateTime time;
        private @Nullable String type;
        private @Nullable PrescriptionProposalErrorData data;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code PrescriptionProposalErrorResponse} instance.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder from(PrescriptionProposalErrorResponse instance) {
            Objects.requireNonNull(instance, "instance");
            @Nullable String idValue = instance.getId();
            if (idValue != null) {
                id(idValue);
            }
            @Nullable LocalDateTime timeValue = instance.getTime();
            if (timeValue != null) {
                time(timeValue);
            }
            @Nullable String typeValue = instance.getType();
            if (typeValue != null) {
                type(typeValue);
            }
            @Nullable PrescriptionProposalErrorData dataValue = instance.getData();
            if (dataValue != null) {
                data(dataValue);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link PrescriptionProposalErrorResponse#getId() id} attribute.
         *
         * @param id The value for id
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("id")
        @CanIgnoreReturnValue 
        public final Builder id(String id) {
            this.id = id;
            return this;
        }

        /**
         * Initializes the value for the {@link PrescriptionProposalErrorResponse#getTime() time} attribute.
         *
         * @param time The value for time
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("time")
        @CanIgnoreReturnValue 
        public final Builder time(LocalDateTime time) {
            this.time = time;
            return this;
        }

        /**
         * Initializes the value for the {@link PrescriptionProposalErrorResponse#getType() type} attribute.
         *
         * @param type The value for type
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("type")
        @CanIgnoreReturnValue 
        public final Builder type(String type) {
            this.type = type;
            return this;
        }

        /**
         * Initializes the value for the {@link PrescriptionProposalErrorResponse#getData() data} attribute.
         *
         * @param data The value for data
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("data")
        @CanIgnoreReturnValue 
        public final Builder data(PrescriptionProposalErrorData data) {
            this.data = data;
            return this;
        }

        /**
         * Builds a new {@link ImmutablePrescriptionProposalErrorResponse ImmutablePrescriptionProposalErrorResponse}.
         *
         * @return An immutable instance of PrescriptionProposalErrorResponse
         */
        public ImmutablePrescriptionProposalErrorResponse build() {
            return new ImmutablePrescriptionProposalErrorResponse(id, time, type, data);
        }
    }
}
