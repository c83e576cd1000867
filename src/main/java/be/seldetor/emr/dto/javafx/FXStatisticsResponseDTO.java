/*
 * Holds one statistics row as JavaFX observable properties that also serve as a JAXB and Jackson
 * serializable DTO. Each of the twenty-four fields has a getter and a setter that read and write
 * its backing property. A matching accessor returns the property itself, so UI bindings and
 * serialization see the same values. map and cloneNested copy every field between instances, and
 * accept and acceptNested pass this object to a Visitor. toString and toFullString give a short
 * and a full text form, and the static toFullString helpers wrap the full form for null values and
 * collections.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IStatisticsResponseDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@jakarta.xml.bind.annotation.XmlRootElement(name = "StatisticsResponseDTO")
@jakarta.xml.bind.annotation.XmlType(name = "StatisticsResponseDTO")
@com.fasterxml.jackson.annotation.JsonTypeName(value = "StatisticsResponseDTO")
@com.fasterxml.jackson.annotation.JsonTypeInfo(
        use = com.fasterxml.jackson.annotation.JsonTypeInfo.Id.NAME,
        include = com.fasterxml.jackson.annotation.JsonTypeInfo.As.PROPERTY,
        property = "@type")
public class FXStatisticsResponseDTO implements IStatisticsResponseDTO {
    /**
     * A util stream helper method for a {@link FXStatisticsResponseDTO} that returns at
     * most 31 items to avoid outputting too much data.
     *
     * @param entities the collection of data to stringify
     * @return an overview of the entities inside the passed collection
     */
    public static String toFullString(final java.util.Collection<? extends FXStatisticsResponseDTO> entities) {
        // A null collection gives the text null instead of throwing, and an empty collection gives
        // [].
        if(entities != null) {
            // Each element goes through the static per-entity overload, so a null element prints
            // as null. limit keeps only the first CUT_OFF strings, in the collection's iteration
            // order.
            final java.util.List<String> fullStrings = entities.stream().map(e -> toFullString(e))
                    .limit(CUT_OFF)
                    .collect(java.util.stream.Collectors.toList());
            // The size check uses the whole collection, so the marker appears only when something
            // was dropped. For example, 40 entities give 31 entries plus "...", while exactly 31
            // give no marker.
            if(entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            // Entries are joined with a comma and a space inside one pair of brackets; each entry
            // keeps its own class-name prefix and brackets from toFullString.
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * Cap on the number of elements the collection helper prints. It is a long, so it feeds
     * Stream.limit directly and compares with size() without a cast.
     */
    private static final long CUT_OFF = 31L;

    /**
     * A util helper method for a {@link FXStatisticsResponseDTO} that returns the full string
     * representation of the entity instead of the truncated version in the default
     * method.
     *
     * @param entity the entity to stringify
     * @return the full attributes of the entity
     */
    public static String toFullString(final FXStatisticsResponseDTO entity) {
        // Null-tolerant wrapper around the instance toFullString, which includes the text fields
        // that toString leaves out.
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Every property is created with this object as bean and the field name as property name, so a
     * shared listener can tell which DTO and which field changed. Until it is set, id reads as 0.
     */
    private final javafx.beans.property.SimpleLongProperty id = new javafx.beans.property.SimpleLongProperty(this, "id");

    /**
     * String properties start as the empty string, so on a fresh instance their getters return ""
     * rather than null. A setter can still store null.
     */
    private final javafx.beans.property.SimpleStringProperty lastName = new javafx.beans.property.SimpleStringProperty(this, "lastName", "");

    private final javafx.beans.property.SimpleStringProperty firstName = new javafx.beans.property.SimpleStringProperty(this, "firstName", "");

    private final javafx.beans.property.SimpleStringProperty inss = new javafx.beans.property.SimpleStringProperty(this, "inss", "");

    private final javafx.beans.property.SimpleStringProperty street = new javafx.beans.property.SimpleStringProperty(this, "street", "");

    private final javafx.beans.property.SimpleStringProperty municipality = new javafx.beans.property.SimpleStringProperty(this, "municipality", "");

    private final javafx.beans.property.SimpleStringProperty number = new javafx.beans.property.SimpleStringProperty(this, "number", "");

    /**
     * Object properties, meaning the dates and the enum statuses, start as null.
     */
    private final javafx.beans.property.SimpleObjectProperty<java.util.Date> startDate = new javafx.beans.property.SimpleObjectProperty<>(this, "startDate");

    private final javafx.beans.property.SimpleObjectProperty<java.util.Date> endDate = new javafx.beans.property.SimpleObjectProperty<>(this, "endDate");

    private final javafx.beans.property.SimpleStringProperty payment = new javafx.beans.property.SimpleStringProperty(this, "payment", "");

    private final javafx.beans.property.SimpleObjectProperty<java.util.Date> paymentDate = new javafx.beans.property.SimpleObjectProperty<>(this, "paymentDate");

    private final javafx.beans.property.SimpleStringProperty paymentReference = new javafx.beans.property.SimpleStringProperty(this, "paymentReference", "");

    /**
     * Boolean properties start as false.
     */
    private final javafx.beans.property.SimpleBooleanProperty quaromex = new javafx.beans.property.SimpleBooleanProperty(this, "quaromex");

    /**
     * selected is serialized and copied like every other field, including by map, clone and both
     * text forms.
     */
    private final javafx.beans.property.SimpleBooleanProperty selected = new javafx.beans.property.SimpleBooleanProperty(this, "selected");

    private final javafx.beans.property.SimpleStringProperty source = new javafx.beans.property.SimpleStringProperty(this, "source", "");

    private final javafx.beans.property.SimpleObjectProperty<java.util.Date> birthDate = new javafx.beans.property.SimpleObjectProperty<>(this, "birthDate");

    private final javafx.beans.property.SimpleStringProperty email = new javafx.beans.property.SimpleStringProperty(this, "email", "");

    private final javafx.beans.property.SimpleObjectProperty<be.seldetor.emr.common.dto.helena.enums.HelenaStatus> helenaStatus = new javafx.beans.property.SimpleObjectProperty<>(this, "helenaStatus");

    private final javafx.beans.property.SimpleStringProperty helenaId = new javafx.beans.property.SimpleStringProperty(this, "helenaId", "");

    private final javafx.beans.property.SimpleObjectProperty<be.seldetor.emr.common.enums.medical.RegistrationStatus> registrationStatus = new javafx.beans.property.SimpleObjectProperty<>(this, "registrationStatus");

    private final javafx.beans.property.SimpleObjectProperty<be.seldetor.emr.common.enums.medical.DeactivationReason> deactivationReason = new javafx.beans.property.SimpleObjectProperty<>(this, "deactivationReason");

    private final javafx.beans.property.SimpleObjectProperty<be.seldetor.emr.common.enums.medical.VaccinationStatus> vaccinationStatus = new javafx.beans.property.SimpleObjectProperty<>(this, "vaccinationStatus");

    private final javafx.beans.property.SimpleStringProperty vaccinationSource = new javafx.beans.property.SimpleStringProperty(this, "vaccinationSource", "");

    private final javafx.beans.property.SimpleBooleanProperty noShow = new javafx.beans.property.SimpleBooleanProperty(this, "noShow");

    /**
     * All state is set up in the field initializers, so this no-arg constructor gives a complete
     * empty instance for JAXB, Jackson and clone.
     */
    public FXStatisticsResponseDTO() {
        super();
    }

    /*
     * id
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public long getId() {
        // A primitive long property never holds null, so this getter cannot fail.
        return id.get();
    }

    public void setId(final long id) {
        // A setter throws a RuntimeException while its property is bound through the accessor. map
        // and cloneNested call every setter, so they fail on a target that has any bound field.
        this.id.set(id);
    }

    /**
     * Returns the live property, not a copy. Bindings made on it follow later setId calls, and a
     * bidirectional binding writes straight into this DTO.
     */
    public javafx.beans.property.SimpleLongProperty idProperty() {
        return id;
    }

    /*
     * lastName
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public String getLastName() {
        // getValue returns whatever was last set, including null after setLastName(null).
        return lastName.getValue();
    }

    public void setLastName(final String lastName) {
        this.lastName.setValue(lastName);
    }

    public javafx.beans.property.SimpleStringProperty lastNameProperty() {
        return lastName;
    }

    /*
     * firstName
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public String getFirstName() {
        return firstName.getValue();
    }

    public void setFirstName(final String firstName) {
        this.firstName.setValue(firstName);
    }

    public javafx.beans.property.SimpleStringProperty firstNameProperty() {
        return firstName;
    }

    /*
     * inss
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public String getInss() {
        return inss.getValue();
    }

    public void setInss(final String inss) {
        this.inss.setValue(inss);
    }

    public javafx.beans.property.SimpleStringProperty inssProperty() {
        return inss;
    }

    /*
     * street
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public String getStreet() {
        return street.getValue();
    }

    public void setStreet(final String street) {
        this.street.setValue(street);
    }

    public javafx.beans.property.SimpleStringProperty streetProperty() {
        return street;
    }

    /*
     * municipality
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public String getMunicipality() {
        return municipality.getValue();
    }

    public void setMunicipality(final String municipality) {
        this.municipality.setValue(municipality);
    }

    public javafx.beans.property.SimpleStringProperty municipalityProperty() {
        return municipality;
    }

    /*
     * number
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public String getNumber() {
        return number.getValue();
    }

    public void setNumber(final String number) {
        this.number.setValue(number);
    }

    public javafx.beans.property.SimpleStringProperty numberProperty() {
        return number;
    }

    /*
     * startDate
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public java.util.Date getStartDate() {
        // Returns the stored Date instance itself. Mutating that Date changes this DTO's value
        // without firing a property change.
        return startDate.getValue();
    }

    public void setStartDate(final java.util.Date startDate) {
        this.startDate.setValue(startDate);
    }

    public javafx.beans.property.SimpleObjectProperty<java.util.Date> startDateProperty() {
        return startDate;
    }

    /*
     * endDate
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public java.util.Date getEndDate() {
        return endDate.getValue();
    }

    public void setEndDate(final java.util.Date endDate) {
        this.endDate.setValue(endDate);
    }

    public javafx.beans.property.SimpleObjectProperty<java.util.Date> endDateProperty() {
        return endDate;
    }

    /*
     * payment
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public String getPayment() {
        return payment.getValue();
    }

    public void setPayment(final String payment) {
        this.payment.setValue(payment);
    }

    public javafx.beans.property.SimpleStringProperty paymentProperty() {
        return payment;
    }

    /*
     * paymentDate
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public java.util.Date getPaymentDate() {
        return paymentDate.getValue();
    }

    public void setPaymentDate(final java.util.Date paymentDate) {
        this.paymentDate.setValue(paymentDate);
    }

    public javafx.beans.property.SimpleObjectProperty<java.util.Date> paymentDateProperty() {
        return paymentDate;
    }

    /*
     * paymentReference
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public String getPaymentReference() {
        return paymentReference.getValue();
    }

    public void setPaymentReference(final String paymentReference) {
        this.paymentReference.setValue(paymentReference);
    }

    public javafx.beans.property.SimpleStringProperty paymentReferenceProperty() {
        return paymentReference;
    }

    /*
     * quaromex
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public boolean getQuaromex() {
        return quaromex.get();
    }

    public void setQuaromex(final boolean quaromex) {
        // A change notification fires only when the new value differs from the current one;
        // setting the same value again fires nothing.
        this.quaromex.set(quaromex);
    }

    public javafx.beans.property.SimpleBooleanProperty quaromexProperty() {
        return quaromex;
    }

    /*
     * selected
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public boolean getSelected() {
        return selected.get();
    }

    public void setSelected(final boolean selected) {
        this.selected.set(selected);
    }

    public javafx.beans.property.SimpleBooleanProperty selectedProperty() {
        return selected;
    }

    /*
     * source
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public String getSource() {
        return source.getValue();
    }

    public void setSource(final String source) {
        this.source.setValue(source);
    }

    public javafx.beans.property.SimpleStringProperty sourceProperty() {
        return source;
    }

    /*
     * birthDate
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public java.util.Date getBirthDate() {
        return birthDate.getValue();
    }

    public void setBirthDate(final java.util.Date birthDate) {
        this.birthDate.setValue(birthDate);
    }

    public javafx.beans.property.SimpleObjectProperty<java.util.Date> birthDateProperty() {
        return birthDate;
    }

    /*
     * email
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public String getEmail() {
        return email.getValue();
    }

    public void setEmail(final String email) {
        this.email.setValue(email);
    }

    public javafx.beans.property.SimpleStringProperty emailProperty() {
        return email;
    }

    /*
     * helenaStatus
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public be.seldetor.emr.common.dto.helena.enums.HelenaStatus getHelenaStatus() {
        return helenaStatus.getValue();
    }

    public void setHelenaStatus(final be.seldetor.emr.common.dto.helena.enums.HelenaStatus helenaStatus) {
        this.helenaStatus.setValue(helenaStatus);
    }

    public javafx.beans.property.SimpleObjectProperty<be.seldetor.emr.common.dto.helena.enums.HelenaStatus> helenaStatusProperty() {
        return helenaStatus;
    }

    /*
     * helenaId
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public String getHelenaId() {
        return helenaId.getValue();
    }

    public void setHelenaId(final String helenaId) {
        this.helenaId.setValue(helenaId);
    }

    public javafx.beans.property.SimpleStringProperty helenaIdProperty() {
        return helenaId;
    }

    /*
     * registrationStatus
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public be.seldetor.emr.common.enums.medical.RegistrationStatus getRegistrationStatus() {
        return registrationStatus.getValue();
    }

    public void setRegistrationStatus(final be.seldetor.emr.common.enums.medical.RegistrationStatus registrationStatus) {
        this.registrationStatus.setValue(registrationStatus);
    }

    public javafx.beans.property.SimpleObjectProperty<be.seldetor.emr.common.enums.medical.RegistrationStatus> registrationStatusProperty() {
        return registrationStatus;
    }

    /*
     * deactivationReason
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public be.seldetor.emr.common.enums.medical.DeactivationReason getDeactivationReason() {
        return deactivationReason.getValue();
    }

    public void setDeactivationReason(final be.seldetor.emr.common.enums.medical.DeactivationReason deactivationReason) {
        this.deactivationReason.setValue(deactivationReason);
    }

    public javafx.beans.property.SimpleObjectProperty<be.seldetor.emr.common.enums.medical.DeactivationReason> deactivationReasonProperty() {
        return deactivationReason;
    }

    /*
     * vaccinationStatus
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public be.seldetor.emr.common.enums.medical.VaccinationStatus getVaccinationStatus() {
        return vaccinationStatus.getValue();
    }

    public void setVaccinationStatus(final be.seldetor.emr.common.enums.medical.VaccinationStatus vaccinationStatus) {
        this.vaccinationStatus.setValue(vaccinationStatus);
    }

    public javafx.beans.property.SimpleObjectProperty<be.seldetor.emr.common.enums.medical.VaccinationStatus> vaccinationStatusProperty() {
        return vaccinationStatus;
    }

    /*
     * vaccinationSource
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public String getVaccinationSource() {
        return vaccinationSource.getValue();
    }

    public void setVaccinationSource(final String vaccinationSource) {
        this.vaccinationSource.setValue(vaccinationSource);
    }

    public javafx.beans.property.SimpleStringProperty vaccinationSourceProperty() {
        return vaccinationSource;
    }

    /*
     * noShow
     */

    @Override
    @jakarta.xml.bind.annotation.XmlElement()
    public boolean getNoShow() {
        return noShow.get();
    }

    public void setNoShow(final boolean noShow) {
        this.noShow.set(noShow);
    }

    public javafx.beans.property.SimpleBooleanProperty noShowProperty() {
        return noShow;
    }

    /**
     * Copies all twenty-four fields from another instance into this one through the setters, so
     * listeners on this object see each change in turn. The argument must be an
     * FXStatisticsResponseDTO or a subclass of it. Any other type fails with ClassCastException at
     * the first cast, and null fails at the first getter call.
     */
    public void map(final Object from) {
        // Mapping an object onto itself is rejected before any field is read or written.
        if(from == this) { throw new IllegalArgumentException("Cannot map from same object"); }
        this.setId(((FXStatisticsResponseDTO)from).getId());
        this.setLastName(((FXStatisticsResponseDTO)from).getLastName());
        this.setFirstName(((FXStatisticsResponseDTO)from).getFirstName());
        this.setInss(((FXStatisticsResponseDTO)from).getInss());
        this.setStreet(((FXStatisticsResponseDTO)from).getStreet());
        this.setMunicipality(((FXStatisticsResponseDTO)from).getMunicipality());
        this.setNumber(((FXStatisticsResponseDTO)from).getNumber());
        // Dates are copied by reference, so afterwards both objects share the same Date instances.
        this.setStartDate(((FXStatisticsResponseDTO)from).getStartDate());
        this.setEndDate(((FXStatisticsResponseDTO)from).getEndDate());
        this.setPayment(((FXStatisticsResponseDTO)from).getPayment());
        this.setPaymentDate(((FXStatisticsResponseDTO)from).getPaymentDate());
        this.setPaymentReference(((FXStatisticsResponseDTO)from).getPaymentReference());
        this.setQuaromex(((FXStatisticsResponseDTO)from).getQuaromex());
        this.setSelected(((FXStatisticsResponseDTO)from).getSelected());
        this.setSource(((FXStatisticsResponseDTO)from).getSource());
        this.setBirthDate(((FXStatisticsResponseDTO)from).getBirthDate());
        this.setEmail(((FXStatisticsResponseDTO)from).getEmail());
        this.setHelenaStatus(((FXStatisticsResponseDTO)from).getHelenaStatus());
        this.setHelenaId(((FXStatisticsResponseDTO)from).getHelenaId());
        this.setRegistrationStatus(((FXStatisticsResponseDTO)from).getRegistrationStatus());
        this.setDeactivationReason(((FXStatisticsResponseDTO)from).getDeactivationReason());
        this.setVaccinationStatus(((FXStatisticsResponseDTO)from).getVaccinationStatus());
        this.setVaccinationSource(((FXStatisticsResponseDTO)from).getVaccinationSource());
        // The field order matches cloneNested. A new field has to be added here, in cloneNested
        // and in toFullString to be carried everywhere.
        this.setNoShow(((FXStatisticsResponseDTO)from).getNoShow());
    }

    /**
     * Builds the copy through the no-arg constructor instead of Object.clone. The new instance
     * therefore gets its own property objects, and listeners and bindings on this object are not
     * carried over.
     */
    @Override
    public FXStatisticsResponseDTO clone() {
        final FXStatisticsResponseDTO clone = new FXStatisticsResponseDTO();
        // The copy is done by cloneNested, which takes an Object and casts it, so it can fill any
        // FXStatisticsResponseDTO instance, subclasses included.
        this.cloneNested(clone);
        return clone;
    }

    /**
     * Copies every field from this object into target through its setters, and throws
     * ClassCastException if target is any other type. Dates and enum values are shared by
     * reference rather than duplicated.
     */
    protected void cloneNested(final Object target) {
        final FXStatisticsResponseDTO clone = (FXStatisticsResponseDTO) target;
        clone.setId(this.getId());
        clone.setLastName(this.getLastName());
        clone.setFirstName(this.getFirstName());
        clone.setInss(this.getInss());
        clone.setStreet(this.getStreet());
        clone.setMunicipality(this.getMunicipality());
        clone.setNumber(this.getNumber());
        clone.setStartDate(this.getStartDate());
        clone.setEndDate(this.getEndDate());
        clone.setPayment(this.getPayment());
        clone.setPaymentDate(this.getPaymentDate());
        clone.setPaymentReference(this.getPaymentReference());
        clone.setQuaromex(this.getQuaromex());
        clone.setSelected(this.getSelected());
        clone.setSource(this.getSource());
        clone.setBirthDate(this.getBirthDate());
        clone.setEmail(this.getEmail());
        clone.setHelenaStatus(this.getHelenaStatus());
        clone.setHelenaId(this.getHelenaId());
        clone.setRegistrationStatus(this.getRegistrationStatus());
        clone.setDeactivationReason(this.getDeactivationReason());
        clone.setVaccinationStatus(this.getVaccinationStatus());
        clone.setVaccinationSource(this.getVaccinationSource());
        clone.setNoShow(this.getNoShow());
    }

    /**
     * Hands this object to the visitor's visitStatisticsResponseDTO and returns its result
     * unchanged, without going into any nested elements.
     */
    @Override
    public <T> T accept(final be.seldetor.emr.dto.util.Visitor<T> visitor) {
        return visitor.visitStatisticsResponseDTO(this);
    }

    @Override
    public <T> T acceptNested(final be.seldetor.emr.dto.util.Visitor<T> visitor) {
        // This object is always visited first. Only a non-null result continues the walk into
        // nested elements, so a visitor returns null to stop descending.
        final T result = visitor.visitStatisticsResponseDTO(this);
        if(result != null) {
            this.acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * Has no body, so after a non-null visit acceptNested does nothing further for this type.
     */
    protected <T> void acceptNestedInternal(final be.seldetor.emr.dto.util.Visitor<T> visitor) {
    }

    /**
     * No-op, because none of this type's fields hold other DTOs.
     */
    public void buildLinkIDs() {
    }

    /**
     * Starts with a null id. The protected overload has no body, so the given map is left
     * untouched.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        this.buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String id, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Starts from a fresh ArrayList and a null id. The protected overload returns its list as is,
     * so the result is always a new empty list.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return this.buildLinkReplacementTuples(null, new ArrayList<>());
    }

    /**
     * Returns the given list unchanged and adds no tuples for this type.
     */
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String id, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(Object object) {
        // Only an object of exactly the same runtime class is accepted. A subclass or any other
        // type throws IllegalArgumentException, and a null argument throws NullPointerException at
        // getClass.
        if(!this.getClass().equals(object.getClass())) { throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object); }
        final boolean[] changed = {false};
        return changed[0];
    }

    @Override
    public String toString() {
        // Short form limited to id, the dates, the flags and the enum statuses. Names, inss,
        // address, email, payment, paymentReference, source, helenaId and vaccinationSource appear
        // only in toFullString. Dates print through Date.toString, and unset values print as null.
        return getClass().getSimpleName() + " [" + "id=" + getId() +  ", " + "startDate=" + getStartDate() +  ", " + "endDate=" + getEndDate() +  ", " + "paymentDate=" + getPaymentDate() +  ", " + "quaromex=" + getQuaromex() +  ", " + "selected=" + getSelected() +  ", " + "birthDate=" + getBirthDate() +  ", " + "helenaStatus=" + getHelenaStatus() +  ", " + "registrationStatus=" + getRegistrationStatus() +  ", " + "deactivationReason=" + getDeactivationReason() +  ", " + "vaccinationStatus=" + getVaccinationStatus() +  ", " + "noShow=" + getNoShow() + "]";
    }

    public String toFullString() {
        // Lists all twenty-four fields in declaration order. The static helpers call this method
        // to produce their null-safe and collection output.
        return getClass().getSimpleName() + " [" + "id=" + getId() +  ", " + "lastName=" + getLastName() +  ", " + "firstName=" + getFirstName() +  ", " + "inss=" + getInss() +  ", " + "street=" + getStreet() +  ", " + "municipality=" + getMunicipality() +  ", " + "number=" + getNumber() +  ", " + "startDate=" + getStartDate() +  ", " + "endDate=" + getEndDate() +  ", " + "payment=" + getPayment() +  ", " + "paymentDate=" + getPaymentDate() +  ", " + "paymentReference=" + getPaymentReference() +  ", " + "quaromex=" + getQuaromex() +  ", " + "selected=" + getSelected() +  ", " + "source=" + getSource() +  ", " + "birthDate=" + getBirthDate() +  ", " + "email=" + getEmail() +  ", " + "helenaStatus=" + getHelenaStatus() +  ", " + "helenaId=" + getHelenaId() +  ", " + "registrationStatus=" + getRegistrationStatus() +  ", " + "deactivationReason=" + getDeactivationReason() +  ", " + "vaccinationStatus=" + getVaccinationStatus() +  ", " + "vaccinationSource=" + getVaccinationSource() +  ", " + "noShow=" + getNoShow() + "]";
    }
}
