/*
 * Holds one prescription template as observable JavaFX properties, so that a form can bind to each
 * value while the getters carry the JPA column, XML/JSON and view-validation annotations. The
 * copying, comparison, visiting and link-path methods each handle the base FXTemplate state first
 * by calling super, and then handle this class's own values. The posology template is the only
 * nested child: it is deep-cloned, visited after its parent, given the path segment "posology" and
 * sent server-generated values recursively. The administration route is kept in two forms: a
 * transient object that goes into XML, and a persisted id that is excluded from XML.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.dto.IPosologyTemplate;
import be.seldetor.emr.dto.IPrescriptionTemplate;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "PrescriptionTemplate")
@XmlRootElement(name = "PrescriptionTemplate")
@XmlType(name = "PrescriptionTemplate")
@JsonTypeName(value = "PrescriptionTemplate")
@NamedQueries({
    // Three lookups: by one id, by a collection of ids, or by a collection of localIds. The ":ids"
    // and ":localIds" parameters must be bound to collections, because they are used with "in".
    @NamedQuery(name = "FXPrescriptionTemplate.findById", query = "select distinct e from FXPrescriptionTemplate e where e.id = :id"),
    @NamedQuery(name = "FXPrescriptionTemplate.findByIds", query = "select distinct e from FXPrescriptionTemplate e where e.id in (:ids)"),
    @NamedQuery(name = "FXPrescriptionTemplate.findByLocalIds", query = "select distinct e from FXPrescriptionTemplate e where e.localId in (:localIds)")
})
public class FXPrescriptionTemplate extends FXTemplate implements IPrescriptionTemplate {
	// Object properties start as null and the boolean starts as false, while every string property
	// below is given "" as its initial value, so a new template returns "" rather than null for
	// text fields.
	private final SimpleObjectProperty<TemporalityType> temporality = new SimpleObjectProperty<>(this, "temporality");
	private final SimpleObjectProperty<FXPosologyTemplate> posology = new SimpleObjectProperty<>(this, "posology");
	// Because the default is "", a newly created template already passes the @NotNull check on
	// getMedicationCode; only an explicit setMedicationCode(null) makes that check fail.
	private final SimpleStringProperty medicationCode = new SimpleStringProperty(this, "medicationCode", "");
	private final SimpleObjectProperty<MedicationTemplateCodeType> medicationCodeType = new SimpleObjectProperty<>(this, "medicationCodeType");
	private final SimpleStringProperty medicationName = new SimpleStringProperty(this, "medicationName", "");
	private final SimpleStringProperty beginCondition = new SimpleStringProperty(this, "beginCondition", "");
	private final SimpleStringProperty endCondition = new SimpleStringProperty(this, "endCondition", "");
	private final SimpleStringProperty instructionsPatient = new SimpleStringProperty(this, "instructionsPatient", "");
	private final SimpleBooleanProperty substitutable = new SimpleBooleanProperty(this, "substitutable");
	// Nothing in this class keeps this object in step with administrationRouteId below, so callers
	// must set both or rely on mapTransient.
	private final SimpleObjectProperty<AdministrationRoute> administrationRoute = new SimpleObjectProperty<>(this, "administrationRoute");
	private final SimpleObjectProperty<Long> administrationRouteId = new SimpleObjectProperty<>(this, "administrationRouteId");
	private final SimpleStringProperty medicationUse = new SimpleStringProperty(this, "medicationUse", "");
	private final SimpleStringProperty instructionsReimbursement = new SimpleStringProperty(this, "instructionsReimbursement", "");
	// This is an Integer and may be null; @Min/@Max on the getter limit it to 1..10, but only when
	// the ViewGroup validation group runs.
	private final SimpleObjectProperty<Integer> nbrPackages = new SimpleObjectProperty<>(this, "nbrPackages");
	private final SimpleStringProperty quantity = new SimpleStringProperty(this, "quantity", "");

	@Override
	@Column
	@XmlElement
	public TemporalityType getTemporality() { return temporality.getValue(); }

	public void setTemporality(final TemporalityType temporality) { this.temporality.setValue(temporality); }
	public SimpleObjectProperty<TemporalityType> temporalityProperty() { return temporality; }


	// Both constraints apply only to the ViewGroup group, while nullable=false is also enforced by
	// the database column.
	@Override
	@NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
	@Column(nullable = false)
	@XmlElement
	@Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
	public String getMedicationCode() { return medicationCode.getValue(); }

	public void setMedicationCode(final String medicationCode) { this.medicationCode.setValue(medicationCode); }
	public SimpleStringProperty medicationCodeProperty() { return medicationCode; }


	@Override
	@NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
	@Column(nullable = false)
	@XmlElement
	public MedicationTemplateCodeType getMedicationCodeType() { return medicationCodeType.getValue(); }

	public void setMedicationCodeType(final MedicationTemplateCodeType medicationCodeType) { this.medicationCodeType.setValue(medicationCodeType); }
	public SimpleObjectProperty<MedicationTemplateCodeType> medicationCodeTypeProperty() { return medicationCodeType; }


	@Override
	@Column
	@XmlElement
	@Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
	public String getMedicationName() { return medicationName.getValue(); }

	public void setMedicationName(final String medicationName) { this.medicationName.setValue(medicationName); }
	public SimpleStringProperty medicationNameProperty() { return medicationName; }


	@Override
	@Lob
	@Column
	@XmlElement
	public String getBeginCondition() { return beginCondition.getValue(); }

	public void setBeginCondition(final String beginCondition) { this.beginCondition.setValue(beginCondition); }
	public SimpleStringProperty beginConditionProperty() { return beginCondition; }


	@Override
	@Lob
	@Column
	@XmlElement
	public String getEndCondition() { return endCondition.getValue(); }

	public void setEndCondition(final String endCondition) { this.endCondition.setValue(endCondition); }
	public SimpleStringProperty endConditionProperty() { return endCondition; }


	@Override
	@Lob
	@Column
	@XmlElement
	public String getInstructionsPatient() { return instructionsPatient.getValue(); }

	public void setInstructionsPatient(final String instructionsPatient) { this.instructionsPatient.setValue(instructionsPatient); }
	public SimpleStringProperty instructionsPatientProperty() { return instructionsPatient; }


	// This is a primitive boolean, so it is never null and is compared with != in hasChanged
	// rather than equals.
	@Override
	@Column(nullable = false)
	@XmlElement
	public boolean getSubstitutable() { return substitutable.get(); }

	public void setSubstitutable(final boolean substitutable) { this.substitutable.set(substitutable); }
	public SimpleBooleanProperty substitutableProperty() { return substitutable; }


	// Marked @Transient, so it is not stored in the table, but it is written to XML;
	// getAdministrationRouteId does the reverse, being stored but marked @XmlTransient.
	@Override
	@Transient
	@XmlElement
	public AdministrationRoute getAdministrationRoute() { return administrationRoute.getValue(); }

	public void setAdministrationRoute(final AdministrationRoute administrationRoute) { this.administrationRoute.setValue(administrationRoute); }
	public SimpleObjectProperty<AdministrationRoute> administrationRouteProperty() { return administrationRoute; }


	@XmlTransient
	@Column
	public Long getAdministrationRouteId() { return administrationRouteId.getValue(); }

	public void setAdministrationRouteId(final Long administrationRouteId) { this.administrationRouteId.setValue(administrationRouteId); }
	public SimpleObjectProperty<Long> administrationRouteIdProperty() { return administrationRouteId; }


	@Override
	@Column
	@XmlElement
	@Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
	public String getMedicationUse() { return medicationUse.getValue(); }

	public void setMedicationUse(final String medicationUse) { this.medicationUse.setValue(medicationUse); }
	public SimpleStringProperty medicationUseProperty() { return medicationUse; }


	@Override
	@Column
	@XmlElement
	@Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
	public String getInstructionsReimbursement() { return instructionsReimbursement.getValue(); }

	public void setInstructionsReimbursement(final String instructionsReimbursement) { this.instructionsReimbursement.setValue(instructionsReimbursement); }
	public SimpleStringProperty instructionsReimbursementProperty() { return instructionsReimbursement; }


	@Override
	@Max(groups = { ViewGroup.class }, message = "validation.error.incorrectnumber", value = 10)
	@Min(groups = { ViewGroup.class }, message = "validation.error.incorrectnumber", value = 1)
	@Column
	@XmlElement
	public Integer getNbrPackages() { return nbrPackages.getValue(); }

	public void setNbrPackages(final Integer nbrPackages) { this.nbrPackages.setValue(nbrPackages); }
	public SimpleObjectProperty<Integer> nbrPackagesProperty() { return nbrPackages; }


	@Override
	@Column
	@XmlElement
	@Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
	public String getQuantity() { return quantity.getValue(); }

	public void setQuantity(final String quantity) { this.quantity.setValue(quantity); }
	public SimpleStringProperty quantityProperty() { return quantity; }


	// Because the cascade is ALL, persisting, merging or removing this template does the same to
	// its posology; the association is optional, so posology may be null.
	@Override
	@ManyToOne(optional = true, cascade = CascadeType.ALL)
	@XmlElement(name = "posology")
	public FXPosologyTemplate getPosology() { return posology.getValue(); }

	public void setPosology(final FXPosologyTemplate posology) { this.posology.setValue(posology); }
	public SimpleObjectProperty<FXPosologyTemplate> posologyProperty() { return posology; }


	// Copies every own value except posology from another FXPrescriptionTemplate, after the base
	// values; a different runtime type causes a ClassCastException. The posology reference stays
	// as it was; server values reach it through mapServerGeneratedNested.
	@Override
	public void map(final Object from) {
		super.map(from);

		setTemporality(((FXPrescriptionTemplate)from).getTemporality());
		setMedicationCode(((FXPrescriptionTemplate)from).getMedicationCode());
		setMedicationCodeType(((FXPrescriptionTemplate)from).getMedicationCodeType());
		setMedicationName(((FXPrescriptionTemplate)from).getMedicationName());
		setBeginCondition(((FXPrescriptionTemplate)from).getBeginCondition());
		setEndCondition(((FXPrescriptionTemplate)from).getEndCondition());
		setInstructionsPatient(((FXPrescriptionTemplate)from).getInstructionsPatient());
		setSubstitutable(((FXPrescriptionTemplate)from).getSubstitutable());
		setAdministrationRoute(((FXPrescriptionTemplate)from).getAdministrationRoute());
		setAdministrationRouteId(((FXPrescriptionTemplate)from).getAdministrationRouteId());
		setMedicationUse(((FXPrescriptionTemplate)from).getMedicationUse());
		setInstructionsReimbursement(((FXPrescriptionTemplate)from).getInstructionsReimbursement());
		setNbrPackages(((FXPrescriptionTemplate)from).getNbrPackages());
		setQuantity(((FXPrescriptionTemplate)from).getQuantity());
	}

	// Re-copies only administrationRoute, the one property marked @Transient, because persistence
	// does not carry it.
	@Override
	public void mapTransient(final Object from) {
		super.mapTransient(from);

		setAdministrationRoute(((FXPrescriptionTemplate)from).getAdministrationRoute());
	}

	// Creates an empty instance and lets cloneNested fill it, so base and subclass values are
	// copied through a single chain of overrides.
	@Override
	public FXPrescriptionTemplate clone() {
		FXPrescriptionTemplate clone = new FXPrescriptionTemplate();
		cloneNested(clone);
		return clone;
	}

	// Scalar values are copied as they are, so the AdministrationRoute object is shared between
	// original and clone. The posology is cloned through its own clone, so editing the copy's
	// posology does not change the original's; a null posology stays null in the clone.
	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);

		FXPrescriptionTemplate typedClone = (FXPrescriptionTemplate)clone;
		typedClone.setTemporality(getTemporality());
		typedClone.setMedicationCode(getMedicationCode());
		typedClone.setMedicationCodeType(getMedicationCodeType());
		typedClone.setMedicationName(getMedicationName());
		typedClone.setBeginCondition(getBeginCondition());
		typedClone.setEndCondition(getEndCondition());
		typedClone.setInstructionsPatient(getInstructionsPatient());
		typedClone.setSubstitutable(getSubstitutable());
		typedClone.setAdministrationRoute(getAdministrationRoute());
		typedClone.setAdministrationRouteId(getAdministrationRouteId());
		typedClone.setMedicationUse(getMedicationUse());
		typedClone.setInstructionsReimbursement(getInstructionsReimbursement());
		typedClone.setNbrPackages(getNbrPackages());
		typedClone.setQuantity(getQuantity());
		FXPosologyTemplate posology = getPosology();
		if (posology != null) {
			FXPosologyTemplate posologyClone = posology.clone();
			typedClone.setPosology(posologyClone);
		}
	}

	// Accepts any IPrescriptionTemplate, not only this class. The assert requires that both sides
	// have a posology or both lack one; it is only checked when assertions are enabled, and the
	// copy into posology happens only when this side has one.
	@Override
	public void mapServerGeneratedNested(final Object from) {
		super.mapServerGeneratedNested(from);

		// Map server-generated fields of the embedded posology
		IPosologyTemplate posologyFrom = ((IPrescriptionTemplate)from).getPosology();
		FXPosologyTemplate posology = getPosology();
		assert (posologyFrom == null) == (posology == null);
		if (posology != null) {
			posology.mapServerGeneratedNested(posologyFrom);
		}
	}

	@Override
	public <T> T accept(final Visitor<T> visitor) { return visitor.visitPrescriptionTemplate(this); }

	// A null result from the visitor stops descent: for example, if visitPrescriptionTemplate
	// returns null, neither the base children nor the posology are visited, and null is returned.
	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		// Note : always visit the topmost entity before visiting children
		T result = visitor.visitPrescriptionTemplate(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}

		return result;
	}

	// Visits the base class's children first, then the posology subtree through its own
	// acceptNested, so that subtree can also be cut short by a null result.
	@Override
	protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);

		IPosologyTemplate posology = getPosology();
		if (posology != null) {
			posology.acceptNested(visitor);
		}
	}

	// The entry point with no path: base links are built first, then the posology builds its own
	// links starting from its own root.
	@Override
	public void buildLinkIDs() {
		super.buildLinkIDs();

		FXPosologyTemplate posology = getPosology();
		if (posology != null) {
			posology.buildLinkIDs();
		}
	}

	// Child paths are dotted: a null path gives "posology", and the path "a" gives "a.posology";
	// the same map is passed down and filled by each level.
	@Override
	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		super.buildLinkIDs(path, linkReplacementTuples);

		String posologyPath = path == null ? "posology" : path + ".posology";

		if (getPosology() != null) {
			getPosology().buildLinkIDs(posologyPath, linkReplacementTuples);
		}
	}

	// Appends to the list that was passed in and returns that same list; the posology's tuples are
	// added after the base's, using the same "posology" / "x.posology" path rule.
	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		super.buildLinkReplacementTuples(path, linkReplacementTuples);

		String posologyPath = path == null ? "posology" : path + ".posology";

		if (getPosology() != null) {
			getPosology().buildLinkReplacementTuples(posologyPath, linkReplacementTuples);
		}

		return linkReplacementTuples;
	}

	// Returns true as soon as the base reports a change; otherwise it compares each own value with
	// null-safe equality. For example, a medicationCode of null compared with "" counts as
	// changed. administrationRoute, administrationRouteId and posology are not compared. The cast
	// throws for objects of another type.
	@Override
	public boolean hasChanged(final Object object) {
		if (super.hasChanged(object)) {
			return true;
		}

		boolean changed = false;
		FXPrescriptionTemplate typedObject = (FXPrescriptionTemplate)object;
		// The |= operator evaluates every comparison even after one has already found a
		// difference.
		changed |= getTemporality() == null ? typedObject.getTemporality() != null : !getTemporality().equals(typedObject.getTemporality());
		changed |= getMedicationCode() == null ? typedObject.getMedicationCode() != null : !getMedicationCode().equals(typedObject.getMedicationCode());
		changed |= getMedicationCodeType() == null ? typedObject.getMedicationCodeType() != null : !getMedicationCodeType().equals(typedObject.getMedicationCodeType());
		changed |= getMedicationName() == null ? typedObject.getMedicationName() != null : !getMedicationName().equals(typedObject.getMedicationName());
		changed |= getBeginCondition() == null ? typedObject.getBeginCondition() != null : !getBeginCondition().equals(typedObject.getBeginCondition());
		changed |= getEndCondition() == null ? typedObject.getEndCondition() != null : !getEndCondition().equals(typedObject.getEndCondition());
		changed |= getInstructionsPatient() == null ? typedObject.getInstructionsPatient() != null : !getInstructionsPatient().equals(typedObject.getInstructionsPatient());
		changed |= getSubstitutable() != typedObject.getSubstitutable();
		changed |= getMedicationUse() == null ? typedObject.getMedicationUse() != null : !getMedicationUse().equals(typedObject.getMedicationUse());
		changed |= getInstructionsReimbursement() == null ? typedObject.getInstructionsReimbursement() != null : !getInstructionsReimbursement().equals(typedObject.getInstructionsReimbursement());
		changed |= getNbrPackages() == null ? typedObject.getNbrPackages() != null : !getNbrPackages().equals(typedObject.getNbrPackages());
		changed |= getQuantity() == null ? typedObject.getQuantity() != null : !getQuantity().equals(typedObject.getQuantity());

		return changed;
	}

	// replaceAll removes only a "]" at the very end of the base string so more fields can be
	// appended, for example "X[id=1]" becomes "X[id=1," and the closing "]" is added back at the
	// end; text values are left out of this short form.
	@Override
	public String toString() {
		return super.toString().replaceAll("]$",",") + " temporality=" + getTemporality() + ", posology=" + getPosology() + ", medicationCodeType=" + getMedicationCodeType() + ", substitutable=" + getSubstitutable() + ", administrationRoute=" + getAdministrationRoute() + ", administrationRouteId=" + getAdministrationRouteId() + ", nbrPackages=" + getNbrPackages() + "]";
	}

	// Lists every value, including the text fields omitted by toString, and formats the posology
	// through the static FXPosologyTemplate.toFullString rather than calling it on the instance.
	@Override
	public String toFullString() {
		return super.toFullString().replaceAll("]$",",") + " temporality=" + getTemporality() + ", posology=" + FXPosologyTemplate.toFullString(getPosology()) + ", medicationCode=" + getMedicationCode() + ", medicationCodeType=" + getMedicationCodeType() + ", medicationName=" + getMedicationName() + ", beginCondition=" + getBeginCondition() + ", endCondition=" + getEndCondition() + ", instructionsPatient=" + getInstructionsPatient() + ", substitutable=" + getSubstitutable() + ", administrationRoute=" + getAdministrationRoute() + ", administrationRouteId=" + getAdministrationRouteId() + ", medicationUse=" + getMedicationUse() + ", instructionsReimbursement=" + getInstructionsReimbursement() + ", nbrPackages=" + getNbrPackages() + ", quantity=" + getQuantity() + "]";
	}
}
