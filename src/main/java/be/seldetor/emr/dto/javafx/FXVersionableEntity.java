/*
 * Adds an integer version to every entity class listed in the annotations, on top of what
 * FXAbstractEntity provides; the version is held in a JavaFX property and mapped to a non-null
 * persistence column. Each copying path (map, cloneNested and mapServerGenerated) lets the
 * superclass copy its fields first and then copies the version, so subclasses that chain to super
 * carry the version along. The string forms splice the version into the bracketed text the
 * superclass produces. The class is abstract and its own clone always throws, so copies go through
 * cloneNested on an instance a concrete class supplies.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.dto.IVersionableEntity;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleIntegerProperty;

/**
 * JAXB uses XmlSeeAlso to know these subclasses when binding against this base type, and Jackson
 * uses JsonSubTypes to resolve a type name to one of them. A subclass left out of these lists is
 * not made known to either library through this class.
 */
@MappedSuperclass
@XmlRootElement(name = "VersionableEntity")
@XmlType(name = "VersionableEntity")
@XmlSeeAlso(value = { be.seldetor.emr.dto.javafx.FXAccessMatrixEntry.class,
        be.seldetor.emr.dto.javafx.FXAddress.class, be.seldetor.emr.dto.javafx.FXAddressBookEntry.class,
        be.seldetor.emr.dto.javafx.FXAddressTranslation.class, be.seldetor.emr.dto.javafx.FXAgenda.class,
        be.seldetor.emr.dto.javafx.FXAgendaPerson.class, be.seldetor.emr.dto.javafx.FXCareApproachPlanning.class,
        be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate.class, be.seldetor.emr.dto.javafx.FXContactTemplate.class,
        be.seldetor.emr.dto.javafx.FXCustomIndication.class, be.seldetor.emr.dto.javafx.FXCustomLibraryDocument.class,
        be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate.class, be.seldetor.emr.dto.javafx.FXExternalLineCondition.class,
        be.seldetor.emr.dto.javafx.FXExternalQueryBlock.class, be.seldetor.emr.dto.javafx.FXExternalQueryLine.class,
        be.seldetor.emr.dto.javafx.FXGMRResult.class, be.seldetor.emr.dto.javafx.FXHealthInsurance.class,
        be.seldetor.emr.dto.javafx.FXInstitution.class, be.seldetor.emr.dto.javafx.FXLetterTemplate.class,
        be.seldetor.emr.dto.javafx.FXMedicationTreatment.class, be.seldetor.emr.dto.javafx.FXMessage.class,
        be.seldetor.emr.dto.javafx.FXMessageDocument.class, be.seldetor.emr.dto.javafx.FXMessageLabResult.class,
        be.seldetor.emr.dto.javafx.FXMessageLabResultEntry.class, be.seldetor.emr.dto.javafx.FXMessageLocation.class,
        be.seldetor.emr.dto.javafx.FXMessageMetadata.class, be.seldetor.emr.dto.javafx.FXMessagePatient.class,
        be.seldetor.emr.dto.javafx.FXMessageReceiver.class, be.seldetor.emr.dto.javafx.FXMomentOfIntakeTemplate.class,
        be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation.class, be.seldetor.emr.dto.javafx.FXParameterSet.class,
        be.seldetor.emr.dto.javafx.FXParty.class, be.seldetor.emr.dto.javafx.FXPatient.class,
        be.seldetor.emr.dto.javafx.FXPerson.class, be.seldetor.emr.dto.javafx.FXPosologyTemplate.class,
        be.seldetor.emr.dto.javafx.FXPrescriptionTemplate.class, be.seldetor.emr.dto.javafx.FXStatisticsQuery.class,
        be.seldetor.emr.dto.javafx.FXTemplate.class, be.seldetor.emr.dto.javafx.FXTenantConfiguration.class,
        be.seldetor.emr.dto.javafx.FXUser.class, be.seldetor.emr.dto.javafx.FXUserConfiguration.class,
        be.seldetor.emr.dto.javafx.FXUserFilterSetting.class, be.seldetor.emr.dto.javafx.FXUserInstallation.class,
        be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration.class })
@JsonTypeName(value = "VersionableEntity")
@JsonSubTypes(value = { @JsonSubTypes.Type(FXAccessMatrixEntry.class), @JsonSubTypes.Type(FXAddress.class),
        @JsonSubTypes.Type(FXAddressBookEntry.class), @JsonSubTypes.Type(FXAddressTranslation.class),
        @JsonSubTypes.Type(FXAgenda.class), @JsonSubTypes.Type(FXAgendaPerson.class), @JsonSubTypes.Type(FXCareApproachPlanning.class),
        @JsonSubTypes.Type(FXCodedPosologyEntryTemplate.class), @JsonSubTypes.Type(FXContactTemplate.class),
        @JsonSubTypes.Type(FXCustomIndication.class), @JsonSubTypes.Type(FXCustomLibraryDocument.class),
        @JsonSubTypes.Type(FXCustomMedicationTemplate.class), @JsonSubTypes.Type(FXExternalLineCondition.class),
        @JsonSubTypes.Type(FXExternalQueryBlock.class), @JsonSubTypes.Type(FXExternalQueryLine.class),
        @JsonSubTypes.Type(FXGMRResult.class), @JsonSubTypes.Type(FXHealthInsurance.class), @JsonSubTypes.Type(FXInstitution.class),
        @JsonSubTypes.Type(FXLetterTemplate.class), @JsonSubTypes.Type(FXMedicationTreatment.class), @JsonSubTypes.Type(FXMessage.class),
        @JsonSubTypes.Type(FXMessageDocument.class), @JsonSubTypes.Type(FXMessageLabResult.class),
        @JsonSubTypes.Type(FXMessageLabResultEntry.class), @JsonSubTypes.Type(FXMessageLocation.class),
        @JsonSubTypes.Type(FXMessageMetadata.class), @JsonSubTypes.Type(FXMessagePatient.class),
        @JsonSubTypes.Type(FXMessageReceiver.class), @JsonSubTypes.Type(FXMomentOfIntakeTemplate.class),
        @JsonSubTypes.Type(FXOnlineAgendaInformation.class), @JsonSubTypes.Type(FXParameterSet.class), @JsonSubTypes.Type(FXParty.class),
        @JsonSubTypes.Type(FXPatient.class), @JsonSubTypes.Type(FXPerson.class), @JsonSubTypes.Type(FXPosologyTemplate.class),
        @JsonSubTypes.Type(FXPrescriptionTemplate.class), @JsonSubTypes.Type(FXStatisticsQuery.class),
        @JsonSubTypes.Type(FXTemplate.class), @JsonSubTypes.Type(FXTenantConfiguration.class), @JsonSubTypes.Type(FXUser.class),
        @JsonSubTypes.Type(FXUserConfiguration.class), @JsonSubTypes.Type(FXUserFilterSetting.class),
        @JsonSubTypes.Type(FXUserInstallation.class), @JsonSubTypes.Type(FXWebBasedLabRequestConfiguration.class) })
public abstract class FXVersionableEntity extends FXAbstractEntity implements IVersionableEntity
{
    // Holds 0, the SimpleIntegerProperty default, until it is set or copied from another entity.
    private final SimpleIntegerProperty version = new SimpleIntegerProperty(this, "version");

    @Override
    @NoPrint
    @Column(nullable = (false))
    @XmlElement
    public int getVersion()
    {
        return version.get();
    }

    public void setVersion(final int version)
    {
        this.version.set(version);
    }

    public SimpleIntegerProperty versionProperty()
    {
        return version;
    }

    // The superclass copies its fields first, then the version is taken from the source. The
    // source must be an FXVersionableEntity, or the cast throws ClassCastException.
    @Override
    public void map(final Object from)
    {
        super.map(from);
        this.setVersion(((FXVersionableEntity) from).getVersion());

    }

    // Always throws UnsupportedOperationException, because no instance of this abstract type can
    // be created here. A concrete class must create its own instance and fill it through
    // cloneNested.
    @Override
    public FXVersionableEntity clone()
    {
        throw new UnsupportedOperationException();
    }

    // Runs the superclass copy before the version. The target must be an FXVersionableEntity, or
    // the cast throws ClassCastException.
    @Override
    protected void cloneNested(final Object clone)
    {
        super.cloneNested(clone);
        final FXVersionableEntity typedClone = ((FXVersionableEntity) clone);
        typedClone.setVersion(this.getVersion());
    }

    // Unlike map, this casts only to the IVersionableEntity interface, so any implementation of it
    // is accepted as the source, not just this JavaFX class.
    @Override
    public void mapServerGenerated(final Object from)
    {
        super.mapServerGenerated(from);
        this.setVersion(((IVersionableEntity) from).getVersion());
    }

    @Override
    public <T> T accept(Visitor<T> visitor)
    {
        return visitor.visitVersionableEntity(this);
    }

    // A null visitor result skips nested visiting. Otherwise acceptNestedInternal runs, and at
    // this level it adds no children of its own and defers to the superclass.
    @Override
    public <T> T acceptNested(Visitor<T> visitor)
    {
        T result = visitor.visitVersionableEntity(this);
        if (result != null)
        {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor)
    {
        super.acceptNestedInternal(visitor);
    }

    // The regex "]$" replaces only a closing bracket at the very end with a comma. With version 3,
    // a superclass result of "X [a=1]" becomes "X [a=1, version=3]". If the text does not end in
    // "]", nothing is replaced and the version is simply appended.
    @Override
    public String toString()
    {
        return super.toString().replaceAll("]$", ",") + " version=" + this.getVersion() + "]";
    }

    // Same splice as toString, applied to the superclass's full rendering instead of its short
    // one.
    @Override
    public String toFullString()
    {
        return super.toFullString().replaceAll("]$", ",") + " version=" + this.getVersion() + "]";
    }
}
