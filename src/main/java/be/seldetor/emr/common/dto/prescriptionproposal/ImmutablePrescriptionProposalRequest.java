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
        from = "PrescriptionProposalRequest",
        generator = "Immutables"
)
@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
@Immutable
@CheckReturnValue
public final class ImmutablePrescriptionProposalRequest implements PrescriptionProposalRequest {
    private final String id;
    private final LocalDateTime time;
    private final String type;
    private final PrescriptionProposalRequestData data;

    private ImmutablePrescriptionProposalRequest(
            String id,
            LocalDateTime time,
            String type,
            PrescriptionProposalRequestData data) {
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
    public PrescriptionProposalRequestData getData() {
        return data;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PrescriptionProposalRequest#getId() id} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for id
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePrescriptionProposalRequest withId(String value) {
        if (Objects.equals(this.id, value)) return this;
        return new ImmutablePrescriptionProposalRequest(
                value,
                this.time,
                this.type,
                this.data);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PrescriptionProposalRequest#getTime() time} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for time
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePrescriptionProposalRequest withTime(LocalDateTime value) {
        if (this.time == value) return this;
        return new ImmutablePrescriptionProposalRequest(
                this.id,
                value,
                this.type,
                this.data);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PrescriptionProposalRequest#getType() type} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for type
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePrescriptionProposalRequest withType(String value) {
        if (Objects.equals(this.type, value)) return this;
        return new ImmutablePrescriptionProposalRequest(
                this.id,
                this.time,
                value,
                this.data);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link PrescriptionProposalRequest#getData() data} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for data
     * @return A modified copy of the {@code this} object
     */
    public final ImmutablePrescriptionProposalRequest withData(PrescriptionProposalRequestData value) {
        if (this.data == value) return this;
        return new ImmutablePrescriptionProposalRequest(
                this.id,
                this.time,
                this.type,
                value);
    }

    /**
     * This instance is equal to all instances of {@code ImmutablePrescriptionProposalRequest} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutablePrescriptionProposalRequest
                && equalTo(0, (ImmutablePrescriptionProposalRequest) another);
    }

    private boolean equalTo(int synthetic, ImmutablePrescriptionProposalRequest another) {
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
     * Prints the immutable value {@code PrescriptionProposalRequest} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "PrescriptionProposalRequest{"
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
            from = "PrescriptionProposalRequest",
            generator = "Immutables"
    )
    static final class Json implements PrescriptionProposalRequest {
        @Nullable String id;
        @Nullable LocalDateTime time;
        @Nullable String type;
        @Nullable PrescriptionProposalRequestData data;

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
        public void setData(PrescriptionProposalRequestData data) {
            this.data = data;
        }

        @Override
        public String getId() { throw new UnsupportedOperationException(); }

        @Override
        public LocalDateTime getTime() { throw new UnsupportedOperationException(); }

        @Override
        public String getType() { throw new UnsupportedOperationException(); }

        @Override
        public PrescriptionProposalRequestData getData() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutablePrescriptionProposalRequest fromJson(Json json) {
        ImmutablePrescriptionProposalRequest.Builder builder = ImmutablePrescriptionProposalRequest.builder();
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
     * Creates an immutable copy of a {@link PrescriptionProposalRequest} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable PrescriptionProposalRequest instance
     */
    public static ImmutablePrescriptionProposalRequest copyOf(PrescriptionProposalRequest instance) {
        if (instance instanceof ImmutablePrescriptionProposalRequest) {
            return (ImmutablePrescriptionProposalRequest) instance;
        }
        return ImmutablePrescriptionProposalRequest.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutablePrescriptionProposalRequest ImmutablePrescriptionProposalRequest}.
     *
     * @return A new ImmutablePrescriptionProposalRequest builder
     */
    public static ImmutablePrescriptionProposalRequest.Builder builder() {
        return new ImmutablePrescriptionProposalRequest.Builder();
    }

    /**
     * Builds instances of type {@link ImmutablePrescriptionProposalRequest ImmutablePrescriptionProposalRequest}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(
            from = "PrescriptionProposalRequest",
            generator = "Immutables"
    )
    @NotThreadSafe
    public static final class Builder {
        private @Nullable String id;
        private @Nullable LocalDateTime time;
        private @Nullable String type;
        private @Nullable PrescriptionProposalRequestData data;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code PrescriptionProposalRequest} instance.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder from(PrescriptionProposalRequest instance) {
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
            @Nullable PrescriptionProposalRequestData dataValue = instance.getData();
            if (dataValue != null) {
                data(dataValue);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link PrescriptionProposalRequest#getId() id} attribute.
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
         * Initializes the value for the {@link PrescriptionProposalRequest#getTime() time} attribute.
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
         * Initializes the value for the {@link PrescriptionProposalRequest#getType() type} attribute.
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
         * Initializes the value for the {@link PrescriptionProposalRequest#getData() data} attribute.
         *
         * @param data The value for data
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("data")
        @CanIgnoreReturnValue 
        public final Builder data(PrescriptionProposalRequestData data) {
            this.data = data;
            return this;
        }

        /**
         * Builds a new {@link ImmutablePrescriptionProposalRequest ImmutablePrescriptionProposalRequest}.
         *
         * @return An immutable instance of PrescriptionProposalRequest
         */
        public ImmutablePrescriptionProposalRequest build() {
            return new ImmutablePrescriptionProposalRequest(id, time, type, data);
        }
    }
}
