/*
 * Holds one patient search result as JavaFX properties so UI controls can bind to each field,
 * while the plain getters carry JAXB and Jackson annotations for XML and JSON serialization.
 * Values move field by field: map copies another instance into this one, and cloneNested copies
 * this one into a new instance for clone. Visitors enter through accept or acceptNested. The
 * link-building, nested-visit and change-detection methods do nothing at this level, and the
 * protected overloads give subclasses a place to add behaviour. toString leaves out names, INSS,
 * address and record id, while toFullString prints every field.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.dto.ISearchPatientResponseItem;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "SearchPatientResponseItem")
@XmlType(name = "SearchPatientResponseItem")
@XmlSeeAlso({ FXSearchImportPatientResponseItem.class })
@JsonSubTypes({ 
	@JsonSubTypes.Type(FXSearchImportPatientResponseItem.class) 
})
@JsonTypeName("SearchPatientResponseItem")
@JsonTypeInfo(
	use = JsonTypeInfo.Id.NAME, 
	include = JsonTypeInfo.As.PROPERTY,
	property = "@type"
)
public class FXSearchPatientResponseItem implements ISearchPatientResponseItem {
	// This is the largest number of items the collection toFullString renders before it truncates.
	// For 40 items it prints 31 entries followed by "...".
	private static final long CUT_OFF = 31;

	// This overload is null-safe: a null entity yields the literal "null" instead of throwing.
	public static String toFullString(final FXSearchPatientResponseItem entity) {
		return entity != null ? entity.toFullString() : "null";
	}
	
	// Each element goes through the null-safe overload above, so null elements show as "null". For
	// example, three items give "[A, B, C]", and 32 items give 31 entries and then "...".
	public static String toFullString(final Collection<? extends FXSearchPatientResponseItem> entities) {
		if (entities != null) {
			List<String> fullStrings = entities.stream()
				.map(e -> FXSearchPatientResponseItem.toFullString(e))
				.limit(CUT_OFF)
				.collect(Collectors.toList());
			
			// The size of the whole collection is compared here, after limit has already trimmed
			// the stream. Exactly 31 items therefore get no ellipsis.
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			
			return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
		} else {
			return "null";
		}
	}
	
	// id is an object property, so it can be null when unset, unlike localId, which reads as 0.
	// The string properties below start as "", so unset text fields return an empty string rather
	// than null.
	private final SimpleObjectProperty<Long> id = new SimpleObjectProperty<>(this, "id");
	private final SimpleLongProperty localId = new SimpleLongProperty(this, "localId");
	private final SimpleStringProperty firstName = new SimpleStringProperty(this, "firstName", "");
	private final SimpleStringProperty lastName = new SimpleStringProperty(this, "lastName", "");
	private final SimpleObjectProperty<LocalDate> birthDate = new SimpleObjectProperty<>(this, "birthDate");
	private final SimpleObjectProperty<DateMaskEnum> birthDateMask = new SimpleObjectProperty<>(this, "birthDateMask");
	private final SimpleObjectProperty<Gender> gender = new SimpleObjectProperty<>(this, "gender");
	private final SimpleStringProperty inss = new SimpleStringProperty(this, "inss", "");
	private final SimpleStringProperty street = new SimpleStringProperty(this, "street", "");
	private final SimpleStringProperty number = new SimpleStringProperty(this, "number", "");
	private final SimpleStringProperty zip = new SimpleStringProperty(this, "zip", "");
	private final SimpleStringProperty municipality = new SimpleStringProperty(this, "municipality", "");
	// selected is screen state. Its getter is XmlTransient, so XML leaves it out, but map and
	// cloneNested still copy it.
	private final SimpleBooleanProperty selected = new SimpleBooleanProperty(this, "selected");
	private final SimpleBooleanProperty archived = new SimpleBooleanProperty(this, "archived");
	private final SimpleStringProperty patientRecordId = new SimpleStringProperty(this, "patientRecordId", "");
	private final SimpleObjectProperty<UUID> resourceId = new SimpleObjectProperty<>(this, "resourceId");
	
	@Override
	@XmlElement
	public Long getId() {
		return id.getValue();
	}
	
	public void setId(final Long id) {
		this.id.setValue(id);
	}
	
	public SimpleObjectProperty<Long> idProperty() {
		return id;
	}
	
	@Override
	@XmlElement
	public long getLocalId() {
		return localId.get();
	}
	
	public void setLocalId(final long localId) {
		this.localId.set(localId);
	}
	
	public SimpleLongProperty localIdProperty() {
		return localId;
	}
	
	@Override
	@XmlElement
	public String getFirstName() {
		return firstName.getValue();
	}
	
	public void setFirstName(final String firstName) {
		this.firstName.setValue(firstName);
	}
	
	public SimpleStringProperty firstNameProperty() {
		return firstName;
	}
	
	@Override
	@XmlElement
	public String getLastName() {
		return lastName.getValue();
	}
	
	public void setLastName(final String lastName) {
		this.lastName.setValue(lastName);
	}
	
	public SimpleStringProperty lastNameProperty() {
		return lastName;
	}
	
	@Override
	@XmlElement
	public LocalDate getBirthDate() {
		return birthDate.getValue();
	}
	
	public void setBirthDate(final LocalDate birthDate) {
		this.birthDate.setValue(birthDate);
	}
	
	public SimpleObjectProperty<LocalDate> birthDateProperty() {
		return birthDate;
	}
	
	// Validation fails when the mask is null, but only when the ViewGroup group is validated. The
	// message is a lookup key, not display text.
	@Override
	@NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
	@XmlElement
	public DateMaskEnum getBirthDateMask() {
		return birthDateMask.getValue();
	}
	
	public void setBirthDateMask(final DateMaskEnum birthDateMask) {
		this.birthDateMask.setValue(birthDateMask);
	}
	
	public SimpleObjectProperty<DateMaskEnum> birthDateMaskProperty() {
		return birthDateMask;
	}
	
	@Override
	@XmlElement
	public Gender getGender() {
		return gender.getValue();
	}
	
	public void setGender(final Gender gender) {
		this.gender.setValue(gender);
	}
	
	public SimpleObjectProperty<Gender> genderProperty() {
		return gender;
	}
	
	@Override
	@XmlElement
	public String getInss() {
		return inss.getValue();
	}
	
	public void setInss(final String inss) {
		this.inss.setValue(inss);
	}
	
	public SimpleStringProperty inssProperty() {
		return inss;
	}
	
	@Override
	@XmlElement
	public String getStreet() {
		return street.getValue();
	}
	
	public void setStreet(final String street) {
		this.street.setValue(street);
	}
	
	public SimpleStringProperty streetProperty() {
		return street;
	}
	
	@Override
	@XmlElement
	public String getNumber() {
		return number.getValue();
	}
	
	public void setNumber(final String number) {
		this.number.setValue(number);
	}
	
	public SimpleStringProperty numberProperty() {
		return number;
	}
	
	@Override
	@XmlElement
	public String getZip() {
		return zip.getValue();
	}
	
	public void setZip(final String zip) {
		this.zip.setValue(zip);
	}
	
	public SimpleStringProperty zipProperty() {
		return zip;
	}
	
	@Override
	@XmlElement
	public String getMunicipality() {
		return municipality.getValue();
	}
	
	public void setMunicipality(final String municipality) {
		this.municipality.setValue(municipality);
	}
	
	public SimpleStringProperty municipalityProperty() {
		return municipality;
	}
	
	@XmlTransient
	public boolean getSelected() {
		return selected.get();
	}
	
	public void setSelected(final boolean selected) {
		this.selected.set(selected);
	}
	
	public SimpleBooleanProperty selectedProperty() {
		return selected;
	}
	
	@Override
	@XmlElement
	public boolean getArchived() {
		return archived.get();
	}
	
	public void setArchived(final boolean archived) {
		this.archived.set(archived);
	}
	
	public SimpleBooleanProperty archivedProperty() {
		return archived;
	}
	
	@Override
	@XmlElement
	public String getPatientRecordId() {
		return patientRecordId.getValue();
	}
	
	public void setPatientRecordId(final String patientRecordId) {
		this.patientRecordId.setValue(patientRecordId);
	}
	
	public SimpleStringProperty patientRecordIdProperty() {
		return patientRecordId;
	}
	
	@Override
	@XmlElement
	public UUID getResourceId() {
		return resourceId.getValue();
	}
	
	public void setResourceId(final UUID resourceId) {
		this.resourceId.setValue(resourceId);
	}
	
	public SimpleObjectProperty<UUID> resourceIdProperty() {
		return resourceId;
	}
	
	// Copies every property of another instance into this one. If from is not an
	// FXSearchPatientResponseItem, the casts throw ClassCastException. Passing this instance
	// itself is rejected up front. Fields added by subclasses are not copied here.
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		
		this.setId(((FXSearchPatientResponseItem) from).getId());
		this.setLocalId(((FXSearchPatientResponseItem) from).getLocalId());
		this.setFirstName(((FXSearchPatientResponseItem) from).getFirstName());
		this.setLastName(((FXSearchPatientResponseItem) from).getLastName());
		this.setBirthDate(((FXSearchPatientResponseItem) from).getBirthDate());
		this.setBirthDateMask(((FXSearchPatientResponseItem) from).getBirthDateMask());
		this.setGender(((FXSearchPatientResponseItem) from).getGender());
		this.setInss(((FXSearchPatientResponseItem) from).getInss());
		this.setStreet(((FXSearchPatientResponseItem) from).getStreet());
		this.setNumber(((FXSearchPatientResponseItem) from).getNumber());
		this.setZip(((FXSearchPatientResponseItem) from).getZip());
		this.setMunicipality(((FXSearchPatientResponseItem) from).getMunicipality());
		this.setSelected(((FXSearchPatientResponseItem) from).getSelected());
		this.setArchived(((FXSearchPatientResponseItem) from).getArchived());
		this.setPatientRecordId(((FXSearchPatientResponseItem) from).getPatientRecordId());
		this.setResourceId(((FXSearchPatientResponseItem) from).getResourceId());
	}

	// Builds an empty instance and fills it through cloneNested, so a subclass can add its own
	// fields by overriding cloneNested and calling super.
	@Override
	public FXSearchPatientResponseItem clone() {
		final FXSearchPatientResponseItem clone = new FXSearchPatientResponseItem();
		
		cloneNested(clone);
		
		return clone;
	}
	
	// The parameter is typed Object so subclass overrides can cast to their own type. This cast
	// throws if the target is not an FXSearchPatientResponseItem.
	protected void cloneNested(final Object clone) {
		final FXSearchPatientResponseItem typedClone = ((FXSearchPatientResponseItem) clone);
		
		typedClone.setId(this.getId());
		typedClone.setLocalId(this.getLocalId());
		typedClone.setFirstName(this.getFirstName());
		typedClone.setLastName(this.getLastName());
		typedClone.setBirthDate(this.getBirthDate());
		typedClone.setBirthDateMask(this.getBirthDateMask());
		typedClone.setGender(this.getGender());
		typedClone.setInss(this.getInss());
		typedClone.setStreet(this.getStreet());
		typedClone.setNumber(this.getNumber());
		typedClone.setZip(this.getZip());
		typedClone.setMunicipality(this.getMunicipality());
		typedClone.setSelected(this.getSelected());
		typedClone.setArchived(this.getArchived());
		typedClone.setPatientRecordId(this.getPatientRecordId());
		typedClone.setResourceId(this.getResourceId());
	}
	
	// Dispatches straight to the visitor method for this type and never descends into nested
	// content.
	@Override
	public <T> T accept(Visitor<T> visitor) {
		return visitor.visitSearchPatientResponseItem(this);
	}

	// Descends into nested content only when the visitor returns non-null. Because
	// acceptNestedInternal is empty here, the result matches accept.
	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		final T result = visitor.visitSearchPatientResponseItem(this);
		
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		
		return result;
	}

	// This item has no nested objects, so there is nothing to visit. Subclasses with children
	// override this.
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		// Nothing...
	}

	public void buildLinkIDs() {
		// Nothing...
	}
	
	// The public entry starts at the root, which is why the path is null.
	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// Nothing...
	}

	// Starts from the root with a fresh empty list. Since the protected overload returns the list
	// unchanged, this always yields an empty list at this level.
	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}
	
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}
	
	// Requires the exact same runtime class, so comparing a subclass instance with a base instance
	// throws IllegalArgumentException, and a null argument throws NullPointerException. Otherwise
	// it always returns false, because no attributes are compared here.
	public boolean hasChanged(final Object object) {
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		boolean changed = false;
		
		return changed;
	}
	
	// Prints only identifiers, dates, flags and the enums, never names, INSS, address or record
	// id.
	@Override
	public String toString() {
		return getClass().getSimpleName() + " [" +
			"id=" + getId() + ", " +
			"localId=" + getLocalId() + ", " +
			"birthDate=" + getBirthDate() + ", " +
			"birthDateMask=" + getBirthDateMask() + ", " +
			"gender=" + getGender() + ", " +
			"selected=" + getSelected() + ", " +
			"archived=" + getArchived() + ", " +
			"resourceId=" + getResourceId() +
			"]";
	}
	
	// Prints every field, including personal data. The collection overload caps output at CUT_OFF
	// items.
	public String toFullString() {
		return getClass().getSimpleName() + " [" +
			"id=" + getId() + ", " +
			"localId=" + getLocalId() + ", " +
			"firstName=" + getFirstName() + ", " +
			"lastName=" + getLastName() + ", " +
			"birthDate=" + getBirthDate() + ", " +
			"birthDateMask=" + getBirthDateMask() + ", " +
			"gender=" + getGender() + ", " +
			"inss=" + getInss() + ", " +
			"street=" + getStreet() + ", " +
			"number=" + getNumber() + ", " +
			"zip=" + getZip() + ", " +
			"municipality=" + getMunicipality() + ", " +
			"selected=" + getSelected() + ", " +
			"archived=" + getArchived() + ", " +
			"patientRecordId=" + getPatientRecordId() + ", " +
			"resourceId=" + getResourceId() +
			"]";
	}
	
}
