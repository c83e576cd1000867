/*
 * Holds the absolute geographic position of a location as WGS84 longitude, latitude and altitude.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Each coordinate is an independent nullable BigDecimal, and unknown JSON properties are skipped
 * on deserialization instead of failing it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class LocationPositionTypeVO {

    private BigDecimal longitude;
    private BigDecimal latitude;
    private BigDecimal altitude;

    /**
     * Returns an empty Optional when no longitude was set; latitude and altitude follow the same
     * pattern.
     */
    public Optional<BigDecimal> getLongitude() {
        return Optional.ofNullable(longitude);
    }

    public void setLongitude(final BigDecimal longitude) {
        this.longitude = longitude;
    }

    public Optional<BigDecimal> getLatitude() {
        return Optional.ofNullable(latitude);
    }

    public void setLatitude(final BigDecimal latitude) {
        this.latitude = latitude;
    }

    public Optional<BigDecimal> getAltitude() {
        return Optional.ofNullable(altitude);
    }

    public void setAltitude(final BigDecimal altitude) {
        this.altitude = altitude;
    }

    /**
     * The classes must match exactly, so an instance never equals an object of a subclass.
     * Coordinates compare with BigDecimal.equals, which counts scale: a latitude of 50.8 and one
     * of 50.80 make the positions unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final LocationPositionTypeVO that = (LocationPositionTypeVO) o;

        return Objects.equals(longitude, that.longitude) &&
                Objects.equals(latitude, that.latitude) &&
                Objects.equals(altitude, that.altitude);
    }

    /**
     * Uses the same three fields as equals. A position with all three null hashes to 31 cubed,
     * 29791.
     */
    @Override
    public int hashCode() {
        return Objects.hash(longitude, latitude, altitude);
    }

    /**
     * Prints without the class name and shows nulls as <null>, for example
     * [longitude=4.35,latitude=50.85,altitude=<null>].
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
                .append("longitude", longitude)
                .append("latitude", latitude)
                .append("altitude", altitude)
                .toString();
    }

}
