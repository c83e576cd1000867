/*
 * Models one treatment as a JPA entity, an XML/JSON element and a JavaFX bindable object at once,
 * holding each field in a JavaFX property that the annotated getters read. Persistence, XML
 * binding and size validation all go through those getters and setters, while UI code can bind to
 * the same values through the xxxProperty() accessors. map, cloneNested and hasChanged each call
 * the parent version first and then handle the ten fields declared here. Copying, change detection
 * and the string forms therefore build on FXSubContactItem. Visitors are dispatched to
 * visitTreatment.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.TreatmentType;
import be.seldetor.emr.common.validation.constraints.LessThanDate;
import be.seldetor.emr.common.validation.constraints.NotBlankIf;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * In the ViewGroup validation group, these class-level rules check actionDate against endDate and
 * apply a not-blank check on freeTextContent. Neither of those two field names is declared in this
 * class, so both resolve through the inherited members.
 */
@LessThanDate(groups = ViewGroup.class, first = "actionDate", second = "endDate", message = "error.incorrectdateperiod")
@NotBlankIf(groups = ViewGroup.class, field = "freeTextContent", message = "validation.error.notnull")
@Entity
@Table(name = "Treatment")
@XmlRootElement(name = "Treatment")
@XmlType(name = "Treatment")
@JsonTypeName("Treatment")
@NamedQueries({
	// The three JPQL lookups all select distinct FXTreatment rows. findByIds and findByLocalIds
	// take a collection parameter bound to the IN list, while findById takes a single id.
	@NamedQuery(name = "FXTreatment.findById", query = "select distinct e from FXTreatment e where e.id = :id"),
	@NamedQuery(name = "FXTreatment.findByIds", query = "select distinct e from FXTreatment e where e.id in (:ids)"),
	@NamedQuery(name = "FXTreatment.findByLocalIds", query = "select distinct e from FXTreatment e where e.localId in (:localIds)"),
})
public class FXTreatment extends be.seldetor.emr.dto.javafx.FXSubContactItem implements ITreatment  {

	// Every string property here starts as "" rather than null, so a new treatment returns empty
	// strings from these getters until a setter stores something else. The @Size limit of 255 is
	// enforced only when the ViewGroup group is validated.
	private final SimpleStringProperty ibuiCode = new SimpleStringProperty(this, "ibuiCode", "");
	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getIbuiCode() {
		return ibuiCode.getValue();
	}

	public void setIbuiCode(final String ibuiCode) {
		this.ibuiCode.setValue(ibuiCode);
	}

	public SimpleStringProperty ibuiCodeProperty() {
		return this.ibuiCode;
	}

	private final SimpleStringProperty icpc2Code = new SimpleStringProperty(this, "icpc2Code", "");
	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getIcpc2Code() {
		return icpc2Code.getValue();
	}

	public void setIcpc2Code(final String icpc2Code) {
		this.icpc2Code.setValue(icpc2Code);
	}

	public SimpleStringProperty icpc2CodeProperty() {
		return this.icpc2Code;
	}

	private final SimpleStringProperty icd10Code = new SimpleStringProperty(this, "icd10Code", "");
	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getIcd10Code() {
		return icd10Code.getValue();
	}

	public void setIcd10Code(final String icd10Code) {
		this.icd10Code.setValue(icd10Code);
	}

	public SimpleStringProperty icd10CodeProperty() {
		return this.icd10Code;
	}

	// endDate, endDateMask and treatmentType have no initial value, so their getters return null
	// until they are set.
	private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");
	@Override
	@Column
	@XmlElement
	public Date getEndDate() {
		return endDate.getValue();
	}

	public void setEndDate(final Date endDate) {
		this.endDate.setValue(endDate);
	}

	public SimpleObjectProperty<Date> endDateProperty() {
		return this.endDate;
	}

	private final SimpleObjectProperty<DateMaskEnum> endDateMask = new SimpleObjectProperty<>(this, "endDateMask");
	@Override
	@Column
	@XmlElement
	public DateMaskEnum getEndDateMask() {
		return endDateMask.getValue();
	}

	public void setEndDateMask(final DateMaskEnum endDateMask) {
		this.endDateMask.setValue(endDateMask);
	}

	public SimpleObjectProperty<DateMaskEnum> endDateMaskProperty() {
		return this.endDateMask;
	}

	// Marked @Lob, so unlike the code fields this one is stored as a large object and carries no
	// 255-character @Size limit.
	private final SimpleStringProperty additional = new SimpleStringProperty(this, "additional", "");
	@Override
	@Lob
	@Column
	@XmlElement
	public String getAdditional() {
		return additional.getValue();
	}

	public void setAdditional(final String additional) {
		this.additional.setValue(additional);
	}

	public SimpleStringProperty additionalProperty() {
		return this.additional;
	}

	private final SimpleStringProperty medidocCode = new SimpleStringProperty(this, "medidocCode", "");
	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getMedidocCode() {
		return medidocCode.getValue();
	}

	public void setMedidocCode(final String medidocCode) {
		this.medidocCode.setValue(medidocCode);
	}

	public SimpleStringProperty medidocCodeProperty() {
		return this.medidocCode;
	}

	private final SimpleStringProperty physioTreatmentCode = new SimpleStringProperty(this, "physioTreatmentCode", "");
	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getPhysioTreatmentCode() {
		return physioTreatmentCode.getValue();
	}

	public void setPhysioTreatmentCode(final String physioTreatmentCode) {
		this.physioTreatmentCode.setValue(physioTreatmentCode);
	}

	public SimpleStringProperty physioTreatmentCodeProperty() {
		return this.physioTreatmentCode;
	}

	private final SimpleObjectProperty<TreatmentType> treatmentType = new SimpleObjectProperty<>(this, "treatmentType");
	@Override
	@Column
	@XmlElement
	public TreatmentType getTreatmentType() {
		return treatmentType.getValue();
	}

	public void setTreatmentType(final TreatmentType treatmentType) {
		this.treatmentType.setValue(treatmentType);
	}

	public SimpleObjectProperty<TreatmentType> treatmentTypeProperty() {
		return this.treatmentType;
	}

	private final SimpleStringProperty snomedCode = new SimpleStringProperty(this, "snomedCode", "");
	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getSnomedCode() {
		return snomedCode.getValue();
	}

	public void setSnomedCode(final String snomedCode) {
		this.snomedCode.setValue(snomedCode);
	}

	public SimpleStringProperty snomedCodeProperty() {
		return this.snomedCode;
	}

	@Override
	public void map(final Object from) {
		// The parent fields are copied first, then the ten fields of this class. The cast requires
		// from to be an FXTreatment, and any other type fails with ClassCastException. The Date
		// instance is shared with the source rather than copied.
		super.map(from);
		setIbuiCode(((FXTreatment)from).getIbuiCode());
		setIcpc2Code(((FXTreatment)from).getIcpc2Code());
		setIcd10Code(((FXTreatment)from).getIcd10Code());
		setEndDate(((FXTreatment)from).getEndDate());
		setEndDateMask(((FXTreatment)from).getEndDateMask());
		setAdditional(((FXTreatment)from).getAdditional());
		setMedidocCode(((FXTreatment)from).getMedidocCode());
		setPhysioTreatmentCode(((FXTreatment)from).getPhysioTreatmentCode());
		setTreatmentType(((FXTreatment)from).getTreatmentType());
		setSnomedCode(((FXTreatment)from).getSnomedCode());
	}

	@Override
	public FXTreatment clone() {
		// The copy is built through cloneNested instead of Object.clone, so each level of the
		// hierarchy fills in its own fields on the fresh instance.
		FXTreatment clone = new FXTreatment();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);
		// The parent fills the clone's inherited state first. Every field here holds a String, an
		// enum or a Date, so values are assigned directly; the clone and the original share the
		// same Date object.
		FXTreatment typedClone = (FXTreatment) clone;
		typedClone.setIbuiCode(getIbuiCode());
		typedClone.setIcpc2Code(getIcpc2Code());
		typedClone.setIcd10Code(getIcd10Code());
		typedClone.setEndDate(getEndDate());
		typedClone.setEndDateMask(getEndDateMask());
		typedClone.setAdditional(getAdditional());
		typedClone.setMedidocCode(getMedidocCode());
		typedClone.setPhysioTreatmentCode(getPhysioTreatmentCode());
		typedClone.setTreatmentType(getTreatmentType());
		typedClone.setSnomedCode(getSnomedCode());
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		// accept only visits this node, while acceptNested may also descend into child items.
		return visitor.visitTreatment(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// A null result from visitTreatment means the visitor wants no descent, so children are
		// visited only when the result is non-null. The returned value is always this node's visit
		// result, never a child's.
		T result = visitor.visitTreatment(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		// Adds no children of its own, so nested traversal covers only what the parent class
		// walks.
		super.acceptNestedInternal(visitor);	}

	@Override
	public boolean hasChanged(final Object object) {
		// A difference in an inherited field returns true at once. Otherwise each local field is
		// compared, and the cast requires an FXTreatment argument.
		if (super.hasChanged(object)) {
			return true;
		}
		boolean changed = false;
		FXTreatment typedObject = (FXTreatment) object;
		// Each line is a null-safe comparison. When this value is null, the field counts as
		// changed only if the other value is non-null; otherwise equals decides. For example, ""
		// against null is a change, and two nulls are not.
		changed |= (getIbuiCode() == null ? typedObject.getIbuiCode() != null : !getIbuiCode().equals(typedObject.getIbuiCode()));
		changed |= (getIcpc2Code() == null ? typedObject.getIcpc2Code() != null : !getIcpc2Code().equals(typedObject.getIcpc2Code()));
		changed |= (getIcd10Code() == null ? typedObject.getIcd10Code() != null : !getIcd10Code().equals(typedObject.getIcd10Code()));
		changed |= (getEndDate() == null ? typedObject.getEndDate() != null : !getEndDate().equals(typedObject.getEndDate()));
		changed |= (getEndDateMask() == null ? typedObject.getEndDateMask() != null : !getEndDateMask().equals(typedObject.getEndDateMask()));
		changed |= (getAdditional() == null ? typedObject.getAdditional() != null : !getAdditional().equals(typedObject.getAdditional()));
		changed |= (getMedidocCode() == null ? typedObject.getMedidocCode() != null : !getMedidocCode().equals(typedObject.getMedidocCode()));
		changed |= (getPhysioTreatmentCode() == null ? typedObject.getPhysioTreatmentCode() != null : !getPhysioTreatmentCode().equals(typedObject.getPhysioTreatmentCode()));
		changed |= (getTreatmentType() == null ? typedObject.getTreatmentType() != null : !getTreatmentType().equals(typedObject.getTreatmentType()));
		changed |= (getSnomedCode() == null ? typedObject.getSnomedCode() != null : !getSnomedCode().equals(typedObject.getSnomedCode()));
		return changed;
	}

	@Override
	public String toString() {
		// The trailing "]" of the parent string is swapped for "," so the extra fields land inside
		// the same brackets. For example, "X [id=1]" becomes "X [id=1, endDate=...,
		// endDateMask=..., treatmentType=...]". The short form shows only these three local
		// fields.
		return super.toString().replaceAll("]$", ",") + " endDate=" + getEndDate() + ", endDateMask=" + getEndDateMask() + ", treatmentType=" + getTreatmentType() + "]";
	}

	@Override
	public String toFullString() {
		// Follows the same bracket-splicing as toString but appends all ten local fields and
		// starts from the parent's full string.
		return super.toFullString().replaceAll("]$", ",") + " ibuiCode=" + getIbuiCode() + ", icpc2Code=" + getIcpc2Code() + ", icd10Code=" + getIcd10Code() + ", endDate=" + getEndDate() + ", endDateMask=" + getEndDateMask() + ", additional=" + getAdditional() + ", medidocCode=" + getMedidocCode() + ", physioTreatmentCode=" + getPhysioTreatmentCode() + ", treatmentType=" + getTreatmentType() + ", snomedCode=" + getSnomedCode() + "]";
	}
}
