/*
 * Holds one coding: the code system (a short system name or a URI), the code, its display text,
 * the system version and whether the user picked it. Each field is nullable and read back through
 * Optional. equals and hashCode compare all five fields.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * A JSON property that is absent or explicitly null leaves its field null, and the getter then
 * turns it into Optional.empty. Unknown properties are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class CodingTypeVO {

    private String system;
    private String code;
    private String display;
    private String version;
    /**
     * Boxed so that an unset userSelected stays apart from false.
     */
    private Boolean userSelected;

    /**
     * Empty whenever no system was set. Callers must check each getter, since any mix of fields
     * may be present.
     */
    public Optional<String> getSystem() {
        return Optional.ofNullable(system);
    }

    public void setSystem(final String system) {
        this.system = system;
    }

    public Optional<String> getCode() {
        return Optional.ofNullable(code);
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public Optional<String> getDisplay() {
        return Optional.ofNullable(display);
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    public Optional<String> getVersion() {
        return Optional.ofNullable(version);
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    /**
     * Optional.empty means userSelected was never set or was set to null, not that it is false.
     */
    public Optional<Boolean> getUserSelected() {
        return Optional.ofNullable(userSelected);
    }

    public void setUserSelected(final Boolean userSelected) {
        this.userSelected = userSelected;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final CodingTypeVO that = (CodingTypeVO) o;

        // All five fields must match. Two codings with the same system and code differ once
        // display, version or userSelected differs, e.g. one with a display set and one without.
        return Objects.equals(system, that.system) &&
                Objects.equals(code, that.code) &&
                Objects.equals(display, that.display) &&
                Objects.equals(version, that.version) &&
                Objects.equals(userSelected, that.userSelected);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal codings land in the same hash
        // bucket.
        return Objects.hash(system, code, display, version, userSelected);
    }

    @Override
    public String toString() {
        // Unset fields print as <null>, e.g.
        // [system=...,code=...,display=<null>,version=<null>,userSelected=<null>].
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
                .append("system", system)
                .append("code", code)
                .append("display", display)
                .append("version", version)
                .append("userSelected", userSelected)
                .toString();
    }

}
