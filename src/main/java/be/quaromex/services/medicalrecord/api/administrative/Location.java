/*
 * Describes a location record as an immutable value. The interface only declares accessors; the
 * Immutables annotation processor builds InputLocation from it, with the fields, builder and
 * with-methods, in the same shape as InputCareProvider. JSON is always read into that class, and
 * unknown JSON properties are ignored rather than failing the read. Apart from the inherited base
 * attributes, every attribute wraps its value in Optional, so a location can arrive with any
 * subset of name, address, status, contacts, position and extensions filled in. Identifiers and
 * references come from the inherited traits but are redeclared here to fix their types or to
 * attach the reference-type check.
 */
package be.quaromex.services.medicalrecord.api.administrative;

import be.quaromex.services.medicalrecord.api.BaseModel;
import be.quaromex.services.medicalrecord.api.PatientIdentifiableResource;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.WithReferenceType;
import be.quaromex.services.medicalrecord.api.datatype.AddressTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.LocationModeType;
import be.quaromex.services.medicalrecord.api.datatype.LocationPositionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.LocationStatusType;
import be.quaromex.services.medicalrecord.api.datatype.ReferenceTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.RepeatTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.TelecomTypeVO;
import be.quaromex.services.medicalrecord.api.validation.ValidReferenceTypes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

/**
 * The style strips the "is" or "get" prefix, so the attributes are named note, status, alias and
 * so on. It names the built class Input plus the interface name and keeps to JDK types. With
 * validation set to NONE, building does not reject attributes left unset, in the same way that
 * InputCareProvider's build() copies whatever the builder was given.
 */
@Value.Immutable
@Value.Style(
    jdkOnly = true,
    typeImmutable = "Input*",
    depluralize = true,
    validationMethod = Value.Style.ValidationMethod.NONE,
    get = {"is*", "get*"})
@JsonDeserialize(as = InputLocation.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface Location extends BaseModel, PatientIdentifiableResource, WithIdentifierType, WithApiVersion, WithReferenceType {

    /**
     * Free text note about the location.
     * @return Note on the location
     */
    Optional<String> getNote();

    // Redeclared as a map from String keys to sets of identifiers. Unlike the other attributes
    // here, it is not wrapped in Optional, so callers read the map directly. Because each key
    // holds a Set, identifiers that the set treats as equal are kept only once per key.
    @Override
    Map<String, Set<IdentifierTypeVO>> getIdentifier();

    /**
     * Status property covers the general availability of the resource, not the current value which may be covered by the operationStatus, or by a schedule/slot if they are configured for the location.
     * @return The status of the location
     */
    Optional<LocationStatusType> getStatus();

    /**
     * Name of the location as used by humans. Does not need to be unique.
     * @return Name of the location
     */
    Optional<String> getName();

    /**
     * Physical location information
     * @return physical address of the location
     */
    Optional<AddressTypeVO> getAddress();

    /**
     * What days/times during a week is this location usually open, and any exceptions where the location is not available
     * @return The repeat for when the location is open
     */
    Optional<RepeatTypeVO> getRepeat();

    /**
     * The operational status of the location.
     * @return Code describing the operational status
     */
    Optional<CodingTypeVO> getOperationalStatus();

    /**
     * A list of alternate names that the location is known as, or was known as, in the past
     * @return List of aliases for the location
     */
    Optional<List<String>> getAlias();

    /**
     * Description of the Location, which helps in finding or referencing the place
     * @return Description of the location
     */
    Optional<String> getDescription();

    /**
     * Indicates whether a resource instance represents a specific location or a class of locations.
     * @return Mode that the location instance represents
     */
    Optional<LocationModeType> getMode();

    /**
     * The contact details of communication devices available at the location. This can include phone numbers, fax numbers, mobile numbers, email addresses and web sites.
     * @return List of telecom terms that can be used to communicate to the location
     */
    Optional<List<TelecomTypeVO>> getTelecom();

    /**
     * Physical form of the location, e.g. building, room, vehicle, road.
     * @return List of codes that describe the physical type of the location
     */
    Optional<List<CodingTypeVO>> getPhysicalTypeList();

    /**
     * Plain text description of physical form of the location.
     * @return The text that typifies the location element
     */
    Optional<String> getPhysicalTypeText();

    /**
     * The absolute geographic position of the location.
     * @return The position of the location
     */
    Optional<LocationPositionTypeVO> getPosition();

    /**
     * References from this location to other resources.
     * @return The referenced resources
     */
    @Override
    @ValidReferenceTypes
    Optional<Map<String, List<ReferenceTypeVO>>> getReference();

    /**
     * Extensions of the location.
     * @return List of extensions
     */
    Optional<List<ExtensionTypeVO>> getExtension();
}
