package be.seldetor.commons.core.healthpages.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Immutable
@Generated(from = "LocationAttributeSet", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
public final class InputLocationAttributeSet implements LocationAttributeSet {
    private final @Nullable Boolean wheelchairAccessible;
    private final @Nullable Boolean parkingAvailable;
    private final @Nullable Boolean waitingRoomAvailable;
    private final @Nullable Boolean bancontactAvailable;
    private final @Nullable Boolean mobilePaymentAvailable;

    private InputLocationAttributeSet(@Nullable Boolean wheelchairAccessible, @Nullable Boolean parkingAvailable, @Nullable Boolean waitingRoomAvailable, @Nullable Boolean bancontactAvailable, @Nullable Boolean mobilePaymentAvailable) {
        this.wheelchairAccessible = wheelchairAccessible;
        this.parkingAvailable = parkingAvailable;
        this.waitingRoomAvailable = waitingRoomAvailable;
        this.bancontactAvailable = bancontactAvailable;
        this.mobilePaymentAvailable = mobilePaymentAvailable;
    }

    @Override
    @JsonProperty("wheelchairAccessible")
    public Boolean isWheelchairAccessible() {
        return wheelchairAccessible;
    }

    @Override
    @JsonProperty("parkingAvailable")
    public Boolean isParkingAvailable() {
        return parkingAvailable;
    }

    @Override
    @JsonProperty("waitingRoomAvailable")
    public Boolean isWaitingRoomAvailable() {
        return waitingRoomAvailable;
    }

    @Override
    @JsonProperty("bancontactAvailable")
    public Boolean isBancontactAvailable() {
        return bancontactAvailable;
    }

    @Override
    @JsonProperty("mobilePaymentAvailable")
    public Boolean isMobilePaymentAvailable() {
        return mobilePaymentAvailable;
    }

    public final InputLocationAttributeSet withWheelchairAccessible(Boolean value) {
        if (Objects.equals(this.wheelchairAccessible, value)) return this;
        return new InputLocationAttributeSet(value, this.parkingAvailable, this.waitingRoomAvailable, this.bancontactAvailable, this.mobilePaymentAvailable);
    }

    public final InputLocationAttributeSet withParkingAvailable(Boolean value) {
        if (Objects.equals(this.parkingAvailable, value)) return this;
        return new InputLocationAttributeSet(this.wheelchairAccessible, value, this.waitingRoomAvailable, this.bancontactAvailable, this.mobilePaymentAvailable);
    }

    public final InputLocationAttributeSet withWaitingRoomAvailable(Boolean value) {
        if (Objects.equals(this.waitingRoomAvailable, value)) return this;
        return new InputLocationAttributeSet(this.wheelchairAccessible, this.parkingAvailable, value, this.bancontactAvailable, this.mobilePaymentAvailable);
    }

    public final InputLocationAttributeSet withBancontactAvailable(Boolean value) {
        if (Objects.equals(this.bancontactAvailable, value)) return this;
        return new InputLocationAttributeSet(this.wheelchairAccessible, this.parkingAvailable, this.waitingRoomAvailable, value, this.mobilePaymentAvailable);
    }

    public final InputLocationAttributeSet withMobilePaymentAvailable(Boolean value) {
        if (Objects.equals(this.mobilePaymentAvailable, value)) return this;
        return new InputLocationAttributeSet(this.wheelchairAccessible, this.parkingAvailable, this.waitingRoomAvailable, this.bancontactAvailable, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof InputLocationAttributeSet
                && equalsByValue((InputLocationAttributeSet) another);
    }

    private boolean equalsByValue(InputLocationAttributeSet another) {
        return Objects.equals(wheelchairAccessible, another.wheelchairAccessible)
                && Objects.equals(parkingAvailable, another.parkingAvailable)
                && Objects.equals(waitingRoomAvailable, another.waitingRoomAvailable)
                && Objects.equals(bancontactAvailable, another.bancontactAvailable)
                && Objects.equals(mobilePaymentAvailable, another.mobilePaymentAvailable);
    }

    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + Objects.hashCode(wheelchairAccessible);
        h += (h << 5) + Objects.hashCode(parkingAvailable);
        h += (h << 5) + Objects.hashCode(waitingRoomAvailable);
        h += (h << 5) + Objects.hashCode(bancontactAvailable);
        h += (h << 5) + Objects.hashCode(mobilePaymentAvailable);
        return h;
    }

    @Override
    public String toString() {
        return "LocationAttributeSet{"
                + "wheelchairAccessible=" + wheelchairAccessible
                + ", parkingAvailable=" + parkingAvailable
                + ", waitingRoomAvailable=" + waitingRoomAvailable
                + ", bancontactAvailable=" + bancontactAvailable
                + ", mobilePaymentAvailable=" + mobilePaymentAvailable
                + "}";
    }

    /**
     * Holder that collects the JSON properties during deserialization.
     */
    @Deprecated
    @JsonDeserialize
    @Generated(from = "LocationAttributeSet", generator = "Immutables")
    static final class Json implements LocationAttributeSet {
        @JsonIgnore
        @Nullable Boolean _wheelchairAccessible;
        @JsonIgnore
        @Nullable Boolean _parkingAvailable;
        @JsonIgnore
        @Nullable Boolean _waitingRoomAvailable;
        @JsonIgnore
        @Nullable Boolean _bancontactAvailable;
        @JsonIgnore
        @Nullable Boolean _mobilePaymentAvailable;

        @JsonProperty("wheelchairAccessible")
        public void setWheelchairAccessible(Boolean wheelchairAccessible) {
            this._wheelchairAccessible = wheelchairAccessible;
        }

        @JsonProperty("parkingAvailable")
        public void setParkingAvailable(Boolean parkingAvailable) {
            this._parkingAvailable = parkingAvailable;
        }

        @JsonProperty("waitingRoomAvailable")
        public void setWaitingRoomAvailable(Boolean waitingRoomAvailable) {
            this._waitingRoomAvailable = waitingRoomAvailable;
        }

        @JsonProperty("bancontactAvailable")
        public void setBancontactAvailable(Boolean bancontactAvailable) {
            this._bancontactAvailable = bancontactAvailable;
        }

        @JsonProperty("mobilePaymentAvailable")
        public void setMobilePaymentAvailable(Boolean mobilePaymentAvailable) {
            this._mobilePaymentAvailable = mobilePaymentAvailable;
        }

        @Override
        public Boolean isWheelchairAccessible() { throw new UnsupportedOperationException(); }

        @Override
        public Boolean isParkingAvailable() { throw new UnsupportedOperationException(); }

        @Override
        public Boolean isWaitingRoomAvailable() { throw new UnsupportedOperationException(); }

        @Override
        public Boolean isBancontactAvailable() { throw new UnsupportedOperationException(); }

        @Override
        public Boolean isMobilePaymentAvailable() { throw new UnsupportedOperationException(); }
    }

    /**
     * Builds an instance from the properties collected by Jackson.
     * @param json The deserialized holder
     * @return An immutable instance of LocationAttributeSet
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static InputLocationAttributeSet fromJson(Json json) {
        Builder builder = InputLocationAttributeSet.builder();
        if (json._wheelchairAccessible != null) {
            builder.wheelchairAccessible(json._wheelchairAccessible);
        }
        if (json._parkingAvailable != null) {
            builder.parkingAvailable(json._parkingAvailable);
        }
        if (json._waitingRoomAvailable != null) {
            builder.waitingRoomAvailable(json._waitingRoomAvailable);
        }
        if (json._bancontactAvailable != null) {
            builder.bancontactAvailable(json._bancontactAvailable);
        }
        if (json._mobilePaymentAvailable != null) {
            builder.mobilePaymentAvailable(json._mobilePaymentAvailable);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link LocationAttributeSet} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable LocationAttributeSet instance
     */
    public static InputLocationAttributeSet copyOf(LocationAttributeSet instance) {
        if (instance instanceof InputLocationAttributeSet) {
            return (InputLocationAttributeSet) instance;
        }
        return InputLocationAttributeSet.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link InputLocationAttributeSet InputLocationAttributeSet}.
     * <pre>
     * InputLocationAttributeSet.builder()
     *    .wheelchairAccessible(Boolean | null) // nullable {@link LocationAttributeSet#isWheelchairAccessible() wheelchairAccessible}
     *    .parkingAvailable(Boolean | null) // nullable {@link LocationAttributeSet#isParkingAvailable() parkingAvailable}
     *    .waitingRoomAvailable(Boolean | null) // nullable {@link LocationAttributeSet#isWaitingRoomAvailable() waitingRoomAvailable}
     *    .bancontactAvailable(Boolean | null) // nullable {@link LocationAttributeSet#isBancontactAvailable() bancontactAvailable}
     *    .mobilePaymentAvailable(Boolean | null) // nullable {@link LocationAttributeSet#isMobilePaymentAvailable() mobilePaymentAvailable}
     *    .build();
     * </pre>
     * @return A new InputLocationAttributeSet builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link InputLocationAttributeSet InputLocationAttributeSet}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "LocationAttributeSet", generator = "Immutables")
    public static final class Builder {
        private @Nullable Boolean wheelchairAccessible;
        private @Nullable Boolean parkingAvailable;
        private @Nullable Boolean waitingRoomAvailable;
        private @Nullable Boolean bancontactAvailable;
        private @Nullable Boolean mobilePaymentAvailable;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code be.seldetor.commons.core.healthpages.location.LocationAttributeSet} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder from(LocationAttributeSet instance) {
            Objects.requireNonNull(instance, "instance");
            Boolean wheelchairAccessibleValue = instance.isWheelchairAccessible();
            if (wheelchairAccessibleValue != null) {
                wheelchairAccessible(wheelchairAccessibleValue);
            }
            Boolean parkingAvailableValue = instance.isParkingAvailable();
            if (parkingAvailableValue != null) {
                parkingAvailable(parkingAvailableValue);
            }
            Boolean waitingRoomAvailableValue = instance.isWaitingRoomAvailable();
            if (waitingRoomAvailableValue != null) {
                waitingRoomAvailable(waitingRoomAvailableValue);
            }
            Boolean bancontactAvailableValue = instance.isBancontactAvailable();
            if (bancontactAvailableValue != null) {
                bancontactAvailable(bancontactAvailableValue);
            }
            Boolean mobilePaymentAvailableValue = instance.isMobilePaymentAvailable();
            if (mobilePaymentAvailableValue != null) {
                mobilePaymentAvailable(mobilePaymentAvailableValue);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link LocationAttributeSet#isWheelchairAccessible() wheelchairAccessible} attribute.
         * @param wheelchairAccessible The value for wheelchairAccessible, can be {@code null}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("wheelchairAccessible")
        @CanIgnoreReturnValue 
        public final Builder wheelchairAccessible(Boolean wheelchairAccessible) {
            this.wheelchairAccessible = wheelchairAccessible;
            return this;
        }

        /**
         * Initializes the value for the {@link LocationAttributeSet#isParkingAvailable() parkingAvailable} attribute.
         * @param parkingAvailable The value for parkingAvailable, can be {@code null}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("parkingAvailable")
        @CanIgnoreReturnValue 
        public final Builder parkingAvailable(Boolean parkingAvailable) {
            this.parkingAvailable = parkingAvailable;
            return this;
        }

        /**
         * Initializes the value for the {@link LocationAttributeSet#isWaitingRoomAvailable() waitingRoomAvailable} attribute.
         * @param waitingRoomAvailable The value for waitingRoomAvailable, can be {@code null}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("waitingRoomAvailable")
        @CanIgnoreReturnValue 
        public final Builder waitingRoomAvailable(Boolean waitingRoomAvailable) {
            this.waitingRoomAvailable = waitingRoomAvailable;
            return this;
        }

        /**
         * Initializes the value for the {@link LocationAttributeSet#isBancontactAvailable() bancontactAvailable} attribute.
         * @param bancontactAvailable The value for bancontactAvailable, can be {@code null}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("bancontactAvailable")
        @CanIgnoreReturnValue 
        public final Builder bancontactAvailable(Boolean bancontactAvailable) {
            this.bancontactAvailable = bancontactAvailable;
            return this;
        }

        /**
         * Initializes the value for the {@link LocationAttributeSet#isMobilePaymentAvailable() mobilePaymentAvailable} attribute.
         * @param mobilePaymentAvailable The value for mobilePaymentAvailable, can be {@code null}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("mobilePaymentAvailable")
        @CanIgnoreReturnValue 
        public final Builder mobilePaymentAvailable(Boolean mobilePaymentAvailable) {
            this.mobilePaymentAvailable = mobilePaymentAvailable;
            return this;
        }

        /**
         * Builds a new {@link InputLocationAttributeSet InputLocationAttributeSet}.
         * @return An immutable instance of LocationAttributeSet
         */
        public InputLocationAttributeSet build() {
            return new InputLocationAttributeSet(wheelchairAccessible, parkingAvailable, waitingRoomAvailable, bancontactAvailable, mobilePaymentAvailable);
        }
    }
}
