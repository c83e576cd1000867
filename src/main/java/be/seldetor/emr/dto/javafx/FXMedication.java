/*
 * Holds one medication record as a set of JavaFX properties that UI controls can bind to, while
 * the getters carry the JPA, JAXB and Jackson mappings that store and serialize the same values.
 * Every getter and setter goes through the value inside its property, so a change made by a setter
 * reaches any binding on the matching xxxProperty() method. The values fall into three groups:
 * columns stored in the Medication table, transient values still written to XML, and transient
 * lookups kept only in memory. Three named queries load records with distinct by one id, by a list
 * of ids or by a list of localIds. map, mapTransient, cloneNested and hasChanged each call the
 * superclass first, then handle this class's fields, and each casts its argument to FXMedication.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationTemplateIdType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.dto.IMedication;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * Medication DTO object.
 */
@Entity
@Table(name = "Medication")
@XmlRootElement(name = "Medication")
@XmlType(name = "Medication")
@JsonTypeName("Medication")
@NamedQueries({ @NamedQuery(name = "FXMedication.findById", query = "select distinct e from FXMedication e where e.id = :id"),
        @NamedQuery(name = "FXMedication.findByIds", query = "select distinct e from FXMedication e where e.id in (:ids)"),
        @NamedQuery(name = "FXMedication.findByLocalIds", query = "select distinct e from FXMedication e where e.localId in (:localIds)") })
public class FXMedication extends FXAbstractEntity implements IMedication {
	// Every property is created with this object as its bean and the field name as its property
	// name; object properties start as null, while the string properties start as an empty string,
	// which matters for hasChanged.
	private final SimpleObjectProperty<MedicationType> type = new SimpleObjectProperty<MedicationType>(this, "type");
	private final SimpleObjectProperty<MedicationCodeType> medicationCodeType = new SimpleObjectProperty<MedicationCodeType>(this, "medicationCodeType");
	private final SimpleStringProperty medicationCodeVersion = new SimpleStringProperty(this, "medicationCodeVersion", "");
	private final SimpleStringProperty medicationCodeValue = new SimpleStringProperty(this, "medicationCodeValue", "");
	private final SimpleStringProperty galenicForm = new SimpleStringProperty(this, "galenicForm", "");
	// Boolean is held as a nullable object, so three states exist: true, false and not set; the
	// same holds for the Boolean flags further down.
	private final SimpleObjectProperty<Boolean> narcotic = new SimpleObjectProperty<Boolean>(this, "narcotic");
	private final SimpleStringProperty name = new SimpleStringProperty(this, "name", "");
	private final SimpleStringProperty reimbursementCode = new SimpleStringProperty(this, "reimbursementCode", "");
	private final SimpleStringProperty atcCode = new SimpleStringProperty(this, "atcCode", "");
	private final SimpleStringProperty content = new SimpleStringProperty(this, "content", "");
	private final SimpleStringProperty quantity = new SimpleStringProperty(this, "quantity", "");
	private final SimpleObjectProperty<Long> templateId = new SimpleObjectProperty<Long>(this, "templateId");
	private final SimpleObjectProperty<MedicationTemplateIdType> templateIdType = new SimpleObjectProperty<MedicationTemplateIdType>(this, "templateIdType");

	// TRANSIENT
	private final SimpleObjectProperty<ProductPackage> productPackage = new SimpleObjectProperty<ProductPackage>(this, "productPackage");
	// Like productPackage above, vos, paragraphs and the chapter IV wrapper are marked @Transient
	// and @XmlTransient on their getters, so they are neither stored nor written to XML and live
	// only in memory.
	private final SimpleObjectProperty<VOS> vos = new SimpleObjectProperty<VOS>(this, "vos");
	// Plain backing list for paragraphs; the observable list in the property below wraps this same
	// list, so both must be replaced together, as setParagraphs does.
	private List<Paragraph> paragraphsValue = new ArrayList<>();
	// FXCollections.observableList wraps the list rather than copying it, so listeners on this
	// property are told only of edits made through the observable wrapper, not of edits made
	// directly to paragraphsValue.
	private final SimpleListProperty<Paragraph> paragraphs = new SimpleListProperty<Paragraph>(this, "paragraphs", FXCollections.observableList(paragraphsValue));
	private final SimpleObjectProperty<FXChapterIVAskResponseWrapper> chapterIVResponseWrapper = new SimpleObjectProperty<FXChapterIVAskResponseWrapper>(this, "chapterIVResponseWrapper");

	// This group, through birthControl, is @Transient but @XmlElement on its getters: not stored
	// in the table, yet written to and read from XML, and it is the set that mapTransient copies.
	private final SimpleObjectProperty<BigDecimal> contentQuantity = new SimpleObjectProperty<BigDecimal>(this, "contentQuantity");
	private final SimpleObjectProperty<BigDecimal> contentQuantityMultiplier = new SimpleObjectProperty<BigDecimal>(this, "contentQuantityMultiplier");
	private final SimpleObjectProperty<BigDecimal> strengthPerOneDosage = new SimpleObjectProperty<BigDecimal>(this, "strengthPerOneDosage");
	private final SimpleObjectProperty<AdministrationUnit> administrationUnit = new SimpleObjectProperty<AdministrationUnit>(this, "administrationUnit");
	private final SimpleObjectProperty<Boolean> otc = new SimpleObjectProperty<Boolean>(this, "otc");
	private final SimpleObjectProperty<Boolean> renewable = new SimpleObjectProperty<Boolean>(this, "renewable");
	private final SimpleObjectProperty<Boolean> genericPrescriptionRequired = new SimpleObjectProperty<Boolean>(this, "genericPrescriptionRequired");
	private final SimpleObjectProperty<Boolean> birthControl = new SimpleObjectProperty<Boolean>(this, "birthControl");
	// sam2 and sam2Version, unlike the fields just above, are stored as columns and limited to 255
	// characters under ViewGroup validation.
	private final SimpleStringProperty sam2 = new SimpleStringProperty(this, "sam2", "");
	private final SimpleStringProperty sam2Version = new SimpleStringProperty(this, "sam2Version", "");

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Column(nullable = false)
	@XmlElement
	public MedicationType getType() {
		// The column is declared not null, so a medication needs a type before its row can be
		// stored.
		return type.getValue();
	}

	// Setting a value that differs from the current one notifies every listener and binding on
	// typeProperty().
	public void setType(final MedicationType type) {
		this.type.setValue(type);
	}

	// Returns the live property so UI controls can bind to it directly; writes through a binding
	// land in the same value the getter returns.
	public SimpleObjectProperty<MedicationType> typeProperty() {
		return type;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Column
	@XmlElement
	public MedicationCodeType getMedicationCodeType() {
		return medicationCodeType.getValue();
	}

	public void setMedicationCodeType(final MedicationCodeType medicationCodeType) {
		this.medicationCodeType.setValue(medicationCodeType);
	}

	public SimpleObjectProperty<MedicationCodeType> medicationCodeTypeProperty() {
		return medicationCodeType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Column
	@XmlElement
	@Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
	public String getMedicationCodeVersion() {
		// @Size is checked only when the ViewGroup validation group is validated; it rejects
		// strings over 255 characters and, as with any @Size, lets null pass.
		return medicationCodeVersion.getValue();
	}

	public void setMedicationCodeVersion(final String medicationCodeVersion) {
		this.medicationCodeVersion.setValue(medicationCodeVersion);
	}

	public SimpleStringProperty medicationCodeVersionProperty() {
		return medicationCodeVersion;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Column
	@XmlElement
	@Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
	public String getMedicationCodeValue() {
		return medicationCodeValue.getValue();
	}

	public void setMedicationCodeValue(final String medicationCodeValue) {
		this.medicationCodeValue.setValue(medicationCodeValue);
	}

	public SimpleStringProperty medicationCodeValueProperty() {
		return medicationCodeValue;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Column
	@XmlElement
	@Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
	public String getGalenicForm() {
		return galenicForm.getValue();
	}

	public void setGalenicForm(final String galenicForm) {
		this.galenicForm.setValue(galenicForm);
	}

	public SimpleStringProperty galenicFormProperty() {
		return galenicForm;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Column
	@XmlElement
	public Boolean getNarcotic() {
		return narcotic.getValue();
	}

	public void setNarcotic(final Boolean narcotic) {
		this.narcotic.setValue(narcotic);
	}

	public SimpleObjectProperty<Boolean> narcoticProperty() {
		return narcotic;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Lob
	@Column
	@XmlElement
	public String getName() {
		// @Lob maps name as a large-object column, so unlike the 255-limited strings it carries no
		// @Size check.
		return name.getValue();
	}

	public void setName(final String name) {
		this.name.setValue(name);
	}

	public SimpleStringProperty nameProperty() {
		return name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Column
	@XmlElement
	@Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
	public String getReimbursementCode() {
		return reimbursementCode.getValue();
	}

	public void setReimbursementCode(final String reimbursementCode) {
		this.reimbursementCode.setValue(reimbursementCode);
	}

	public SimpleStringProperty reimbursementCodeProperty() {
		return reimbursementCode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Column
	@XmlElement
	@Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
	public String getAtcCode() {
		return atcCode.getValue();
	}

	public void setAtcCode(final String atcCode) {
		this.atcCode.setValue(atcCode);
	}

	public SimpleStringProperty atcCodeProperty() {
		return atcCode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Lob
	@Column
	@XmlElement
	public String getContent() {
		// Stored as a large object like name, with no length check.
		return content.getValue();
	}

	public void setContent(final String content) {
		this.content.setValue(content);
	}

	public SimpleStringProperty contentProperty() {
		return content;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Column
	@XmlElement
	@Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
	public String getQuantity() {
		// Quantity is kept as free text of up to 255 characters; the numeric contentQuantity
		// further down is a separate transient value.
		return quantity.getValue();
	}

	public void setQuantity(final String quantity) {
		this.quantity.setValue(quantity);
	}

	public SimpleStringProperty quantityProperty() {
		return quantity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Column
	@XmlElement
	public Long getTemplateId() {
		return templateId.getValue();
	}

	public void setTemplateId(final Long templateId) {
		this.templateId.setValue(templateId);
	}

	public SimpleObjectProperty<Long> templateIdProperty() {
		return templateId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Column
	@XmlElement
	public MedicationTemplateIdType getTemplateIdType() {
		return templateIdType.getValue();
	}

	public void setTemplateIdType(final MedicationTemplateIdType templateIdType) {
		this.templateIdType.setValue(templateIdType);
	}

	public SimpleObjectProperty<MedicationTemplateIdType> templateIdTypeProperty() {
		return templateIdType;
	}

	@Transient
	@XmlTransient
	public ProductPackage getProductPackage() {
		// Kept only in memory: not stored and not in XML, yet copied by cloneNested and printed by
		// toString; map and mapTransient leave it as it is.
		return productPackage.getValue();
	}

	public void setProductPackage(final ProductPackage productPackage) {
		this.productPackage.setValue(productPackage);
	}

	public SimpleObjectProperty<ProductPackage> productPackageProperty() {
		return productPackage;
	}

	@Transient
	@XmlTransient
	public VOS getVos() {
		// Same handling as productPackage: copied by cloneNested, printed by toString, untouched
		// by map and mapTransient.
		return vos.getValue();
	}

	public void setVos(final VOS vos) {
		this.vos.setValue(vos);
	}

	public SimpleObjectProperty<VOS> vosProperty() {
		return vos;
	}

	@Transient
	@XmlTransient
	public List<Paragraph> getParagraphs() {
		// Returns the plain backing list, not the observable wrapper, so adds or removes made
		// through it change the data without notifying paragraphsProperty listeners.
		return paragraphsValue;
	}

	public void setParagraphs(final List<Paragraph> paragraphs) {
		// Both fields are replaced in step so getParagraphs and paragraphsProperty keep referring
		// to the same list; the caller's list is wrapped, not copied, so the caller's later edits
		// show through both.
		this.paragraphsValue = paragraphs;
		this.paragraphs.setValue(FXCollections.observableList(paragraphs));
	}

	public SimpleListProperty<Paragraph> paragraphsProperty() {
		return paragraphs;
	}


	/**
	 * {@inheritDoc}.
	 */
	@Override
	@Transient
	@XmlElement
	public BigDecimal getContentQuantity() {
		// Marked @Transient yet @XmlElement, so the value travels in XML but is not stored in the
		// Medication table.
		return this.contentQuantity.getValue();
	}

	public void setContentQuantity(final BigDecimal contentQuantity) {
		this.contentQuantity.setValue(contentQuantity);
	}

	public SimpleObjectProperty<BigDecimal> contentQuantityProperty() {
		return contentQuantity;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	@Transient
	@XmlElement
	public BigDecimal getContentQuantityMultiplier() {
		return this.contentQuantityMultiplier.getValue();
	}

	public void setContentQuantityMultiplier(final BigDecimal contentQuantityMultiplier) {
		this.contentQuantityMultiplier.setValue(contentQuantityMultiplier);
	}

	public SimpleObjectProperty<BigDecimal> contentQuantityMultiplierProperty() {
		return contentQuantityMultiplier;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	@Transient
	@XmlElement
	public BigDecimal getStrengthPerOneDosage() {
		return this.strengthPerOneDosage.getValue();
	}

	public void setStrengthPerOneDosage(final BigDecimal strengthPerOneDosage) {
		this.strengthPerOneDosage.setValue(strengthPerOneDosage);
	}

	public SimpleObjectProperty<BigDecimal> strengthPerOneDosageProperty() {
		return strengthPerOneDosage;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	@Transient
	@XmlElement
	public AdministrationUnit getAdministrationUnit() {
		return this.administrationUnit.getValue();
	}

	public void setAdministrationUnit(final AdministrationUnit administrationUnit) {
		this.administrationUnit.setValue(administrationUnit);
	}

	public SimpleObjectProperty<AdministrationUnit> administrationUnitProperty() {
		return administrationUnit;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	@Transient
	@XmlElement
	public Boolean getOtc() {
		return this.otc.getValue();
	}

	public void setOtc(final Boolean otc) {
		this.otc.setValue(otc);
	}

	public SimpleObjectProperty<Boolean> otcProperty() {
		return otc;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	@Transient
	@XmlElement
	public Boolean getRenewable() {
		return this.renewable.getValue();
	}

	public void setRenewable(final Boolean renewable) {
		this.renewable.setValue(renewable);
	}

	public SimpleObjectProperty<Boolean> renewableProperty() {
		return renewable;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	@Transient
	@XmlElement
	public Boolean getGenericPrescriptionRequired() {
		return this.genericPrescriptionRequired.getValue();
	}

	public void setGenericPrescriptionRequired(final Boolean genericPrescriptionRequired) {
		this.genericPrescriptionRequired.setValue(genericPrescriptionRequired);
	}

	public SimpleObjectProperty<Boolean> genericPrescriptionRequiredProperty() {
		return genericPrescriptionRequired;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	@Transient
	@XmlElement
	public Boolean getBirthControl() {
		return this.birthControl.getValue();
	}

	public void setBirthControl(final Boolean birthControl) {
		this.birthControl.setValue(birthControl);
	}

	public SimpleObjectProperty<Boolean> birthControlProperty() {
		return birthControl;
	}

	// There is no inheritDoc block here, but @Override shows that this getter, like the others,
	// implements IMedication; unlike its neighbours it is a stored column.
	@Override
	@Column
	@XmlElement
	@Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
	public String getSam2() {
		return sam2.getValue();
	}

	public void setSam2(final String sam2) {
		this.sam2.setValue(sam2);
	}

	public SimpleStringProperty sam2Property() {
		return sam2;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
	public String getSam2Version() {
		return sam2Version.getValue();
	}

	public void setSam2Version(final String sam2Version) {
		this.sam2Version.setValue(sam2Version);
	}

	public SimpleStringProperty sam2VersionProperty() {
		return sam2Version;
	}

	@Transient
	@XmlTransient
	@NoPrint
	public FXChapterIVAskResponseWrapper getChapterIVResponseWrapper() {
		// In memory only; copied by cloneNested but not by map, and left out of both toString and
		// toFullString.
		return chapterIVResponseWrapper.getValue();
	}

	public void setChapterIVResponseWrapper(final FXChapterIVAskResponseWrapper chapterIVResponseWrapper) {
		this.chapterIVResponseWrapper.setValue(chapterIVResponseWrapper);
	}

	public SimpleObjectProperty<FXChapterIVAskResponseWrapper> chapterIVResponseWrapperProperty() {
		return chapterIVResponseWrapper;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void map(final Object from) {
		// Runs the superclass mapping first, then copies every stored column and the transient XML
		// values from the source; productPackage, vos, paragraphs and the chapter IV wrapper keep
		// their current values. A source that is not an FXMedication fails with ClassCastException
		// at the first cast below, after super.map has already run.
		super.map(from);
		setType(((FXMedication) from).getType());
		setMedicationCodeType(((FXMedication) from).getMedicationCodeType());
		setMedicationCodeVersion(((FXMedication) from).getMedicationCodeVersion());
		setMedicationCodeValue(((FXMedication) from).getMedicationCodeValue());
		setGalenicForm(((FXMedication) from).getGalenicForm());
		setNarcotic(((FXMedication) from).getNarcotic());
		setName(((FXMedication) from).getName());
		setReimbursementCode(((FXMedication) from).getReimbursementCode());
		setAtcCode(((FXMedication) from).getAtcCode());
		setContent(((FXMedication) from).getContent());
		setQuantity(((FXMedication) from).getQuantity());
		setTemplateId(((FXMedication) from).getTemplateId());
		setTemplateIdType(((FXMedication) from).getTemplateIdType());
		setContentQuantity(((FXMedication) from).getContentQuantity());
		setContentQuantityMultiplier(((FXMedication) from).getContentQuantityMultiplier());
		setStrengthPerOneDosage(((FXMedication) from).getStrengthPerOneDosage());
		setAdministrationUnit(((FXMedication) from).getAdministrationUnit());
		setOtc(((FXMedication) from).getOtc());
		setRenewable(((FXMedication) from).getRenewable());
		setGenericPrescriptionRequired(((FXMedication) from).getGenericPrescriptionRequired());
		setBirthControl(((FXMedication) from).getBirthControl());
		setSam2(((FXMedication) from).getSam2());
		setSam2Version(((FXMedication) from).getSam2Version());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mapTransient(final Object from) {
		// Copies only the transient XML values, contentQuantity through birthControl, after the
		// superclass copies its own; stored columns and the in-memory lookups stay unchanged.
		super.mapTransient(from);
		setContentQuantity(((FXMedication) from).getContentQuantity());
		setContentQuantityMultiplier(((FXMedication) from).getContentQuantityMultiplier());
		setStrengthPerOneDosage(((FXMedication) from).getStrengthPerOneDosage());
		setAdministrationUnit(((FXMedication) from).getAdministrationUnit());
		setOtc(((FXMedication) from).getOtc());
		setRenewable(((FXMedication) from).getRenewable());
		setGenericPrescriptionRequired(((FXMedication) from).getGenericPrescriptionRequired());
		setBirthControl(((FXMedication) from).getBirthControl());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FXMedication clone() {
		// Builds a fresh instance, whose properties hold their defaults, and has cloneNested
		// overwrite them, starting with the superclass fields.
		final FXMedication clone = new FXMedication();
		cloneNested(clone);
		return clone;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void cloneNested(final Object clone) {
		// The copy is shallow: ProductPackage, VOS, the chapter IV wrapper and each Paragraph are
		// shared by reference, while strings, Long and BigDecimal values are immutable and need no
		// copying.
		super.cloneNested(clone);
		final FXMedication typedClone = (FXMedication) clone;
		typedClone.setType(getType());
		typedClone.setMedicationCodeType(getMedicationCodeType());
		typedClone.setMedicationCodeVersion(getMedicationCodeVersion());
		typedClone.setMedicationCodeValue(getMedicationCodeValue());
		typedClone.setGalenicForm(getGalenicForm());
		typedClone.setNarcotic(getNarcotic());
		typedClone.setName(getName());
		typedClone.setReimbursementCode(getReimbursementCode());
		typedClone.setAtcCode(getAtcCode());
		typedClone.setContent(getContent());
		typedClone.setQuantity(getQuantity());
		typedClone.setTemplateId(getTemplateId());
		typedClone.setTemplateIdType(getTemplateIdType());
		typedClone.setProductPackage(getProductPackage());
		typedClone.setVos(getVos());
		// The target keeps its own list object; clearing and then adding copies the elements into
		// it, so later adds or removes on either object stay separate, and clearing first drops
		// anything the target already held.
		typedClone.getParagraphs().clear();
		typedClone.getParagraphs().addAll(getParagraphs());
		typedClone.setContentQuantity(getContentQuantity());
		typedClone.setContentQuantityMultiplier(getContentQuantityMultiplier());
		typedClone.setStrengthPerOneDosage(getStrengthPerOneDosage());
		typedClone.setAdministrationUnit(getAdministrationUnit());
		typedClone.setOtc(getOtc());
		typedClone.setRenewable(getRenewable());
		typedClone.setGenericPrescriptionRequired(getGenericPrescriptionRequired());
		typedClone.setBirthControl(getBirthControl());
		typedClone.setSam2(getSam2());
		typedClone.setSam2Version(getSam2Version());
		typedClone.setChapterIVResponseWrapper(getChapterIVResponseWrapper());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		// Double dispatch: the visitor's visitMedication handles this instance and its return
		// value is passed back unchanged.
		return visitor.visitMedication(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// A null result stops the walk here, so nested entities are visited only when
		// visitMedication returns something; a visitor that returns null for every medication
		// never reaches what lies below it.
		T result = visitor.visitMedication(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		// Medication adds no nested entities of its own, so the walk covers only what the
		// superclass descends into.
		super.acceptNestedInternal(visitor);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasChanged(final Object object) {
		// A change in the inherited fields settles the answer at once; otherwise each stored
		// column is compared null-safely. Transient values such as contentQuantity, productPackage
		// or paragraphs are never compared, so changing only them returns false.
		if (super.hasChanged(object)) {
			return true;
		}

		boolean changed = false;
		// Fails with ClassCastException if object is not an FXMedication.
		final FXMedication typedObject = (FXMedication) object;
		// Each line counts as changed when exactly one side is null or when equals returns false.
		// Because strings start empty, an empty value here against a null there is a change:
		// getQuantity() "" against null gives "".equals(null) false, so changed becomes true. The
		// |= form evaluates every line, even after a change is found.
		changed |= getType() == null ? typedObject.getType() != null : !getType().equals(typedObject.getType());
		changed |= getMedicationCodeType() == null ? typedObject.getMedicationCodeType() != null : !getMedicationCodeType().equals(typedObject.getMedicationCodeType());
		changed |= getMedicationCodeVersion() == null ? typedObject.getMedicationCodeVersion() != null
				: !getMedicationCodeVersion().equals(typedObject.getMedicationCodeVersion());
		changed |= getMedicationCodeValue() == null ? typedObject.getMedicationCodeValue() != null : !getMedicationCodeValue().equals(typedObject.getMedicationCodeValue());
		changed |= getGalenicForm() == null ? typedObject.getGalenicForm() != null : !getGalenicForm().equals(typedObject.getGalenicForm());
		changed |= getNarcotic() == null ? typedObject.getNarcotic() != null : !getNarcotic().equals(typedObject.getNarcotic());
		changed |= getName() == null ? typedObject.getName() != null : !getName().equals(typedObject.getName());
		changed |= getReimbursementCode() == null ? typedObject.getReimbursementCode() != null : !getReimbursementCode().equals(typedObject.getReimbursementCode());
		changed |= getAtcCode() == null ? typedObject.getAtcCode() != null : !getAtcCode().equals(typedObject.getAtcCode());
		changed |= getContent() == null ? typedObject.getContent() != null : !getContent().equals(typedObject.getContent());
		changed |= getQuantity() == null ? typedObject.getQuantity() != null : !getQuantity().equals(typedObject.getQuantity());
		changed |= getTemplateId() == null ? typedObject.getTemplateId() != null : !getTemplateId().equals(typedObject.getTemplateId());
		changed |= getTemplateIdType() == null ? typedObject.getTemplateIdType() != null : !getTemplateIdType().equals(typedObject.getTemplateIdType());
		changed |= getSam2() == null ? typedObject.getSam2() != null : !getSam2().equals(typedObject.getSam2());
		changed |= getSam2Version() == null ? typedObject.getSam2Version() != null : !getSam2Version().equals(typedObject.getSam2Version());

		return changed;
	}

	@Override
	public String toString() {
		// replaceAll with "]$" swaps only a closing bracket at the very end of the superclass text
		// for a comma, so the fields below continue inside the same brackets: a superclass string
		// such as X[id=5] becomes X[id=5, type=... and is closed by the bracket appended here. If
		// the superclass text does not end in ], nothing is replaced. This short form leaves out
		// name, codes, galenic form, content, quantity and the sam2 values, which toFullString
		// adds.
		return super.toString().replaceAll("]$", ",") + " type=" + getType() + ", medicationCodeType=" + getMedicationCodeType() + ", narcotic=" + getNarcotic() + ", templateId="
				+ getTemplateId() + ", templateIdType=" + getTemplateIdType() + ", productPackage=" + getProductPackage() + ", vos=" + getVos() + ", paragraphs=" + getParagraphs()
				+ ", contentQuantity=" + getContentQuantity() + ", contentQuantityMultiplier=" + getContentQuantityMultiplier() + ", strengthPerOneDosage="
				+ getStrengthPerOneDosage() + ", administrationUnit=" + getAdministrationUnit() + ", otc=" + getOtc() + ", renewable=" + getRenewable()
				+ ", genericPrescriptionRequired=" + getGenericPrescriptionRequired() + ", birthControl=" + getBirthControl() + "]";
	}

	@Override
	public String toFullString() {
		// Uses the same bracket splice on the superclass full string and lists every field, stored
		// and transient, except the chapter IV wrapper.
		return super.toFullString().replaceAll("]$", ",") + " type=" + getType() + ", medicationCodeType=" + getMedicationCodeType() + ", medicationCodeVersion="
				+ getMedicationCodeVersion() + ", medicationCodeValue=" + getMedicationCodeValue() + ", galenicForm=" + getGalenicForm() + ", narcotic=" + getNarcotic() + ", name="
				+ getName() + ", reimbursementCode=" + getReimbursementCode() + ", atcCode=" + getAtcCode() + ", content=" + getContent() + ", quantity=" + getQuantity() + ", templateId="
				+ getTemplateId() + ", templateIdType=" + getTemplateIdType() + ", productPackage=" + getProductPackage() + ", vos=" + getVos() + ", paragraphs=" + getParagraphs()
				+ ", contentQuantity=" + getContentQuantity() + ", contentQuantityMultiplier=" + getContentQuantityMultiplier() + ", strengthPerOneDosage="
				+ getStrengthPerOneDosage() + ", administrationUnit=" + getAdministrationUnit() + ", otc=" + getOtc() + ", renewable=" + getRenewable()
				+ ", genericPrescriptionRequired=" + getGenericPrescriptionRequired() + ", birthControl=" + getBirthControl() + ", sam2=" + getSam2() + ", sam2Version="
				+ getSam2Version() + "]";
	}

}
