/*
 * Holds a physiotherapy care approach as a set of JavaFX observable properties, so UI controls can
 * bind to each value while the same object is serialized to XML and JSON through its getters.
 * Every field is a final property created once in the constructor. Getters and setters only read
 * and write the property value, and the xxxProperty methods hand out the property itself for
 * binding. map and cloneNested copy values field by field after the parent class has copied its
 * own fields, and clone builds a fresh instance and fills it through cloneNested. accept and
 * acceptNested route a Visitor to its physio-specific callback, and toString and toFullString
 * extend the parent's bracketed text with this class's fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;
import be.seldetor.emr.dto.IPhysioApproach;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * The XML root, the XML type and the Jackson type name all use the same "PhysioApproach" label, so
 * instances carry that name in both formats whatever the Java class is called.
 */
@XmlRootElement( name = "PhysioApproach" )
@XmlType( name = "PhysioApproach" )
@JsonTypeName( "PhysioApproach" )
public class FXPhysioApproach extends FXHealthApproach implements IPhysioApproach {

	/**
	 * Each property is created with this object as bean and the field name as property name, so
	 * listeners can tell which object and field fired. Values change only through setValue or set,
	 * which keeps existing UI bindings attached across map and clone.
	 */
	private final SimpleObjectProperty< ContactLocationType > contactLocationType;
	private final SimpleObjectProperty< PhysioPathology > physioPathology;
	/**
	 * The id and the lookup object above are separate properties. Nothing in this class updates
	 * one when the other is set, so a caller that changes the lookup must also set the id if the
	 * two should match.
	 */
	private final SimpleObjectProperty< Long > physioPathologyId;
	private final SimpleObjectProperty< CarePlanActivity > carePlanActivity;
	private final SimpleObjectProperty< Long > carePlanActivityId;
	/**
	 * Integer and boolean properties start at 0 and false, so their getters return primitives and
	 * never null, while the object properties start as null.
	 */
	private final SimpleIntegerProperty activeCounter;
	private final SimpleIntegerProperty unattestedSessions;
	private final SimpleIntegerProperty attestedSessions;
	/**
	 * Each Date here has its own DateMaskEnum property, and map, cloneNested and both string
	 * methods always handle the date and its mask together.
	 */
	private final SimpleObjectProperty< Date > lastInvoicedDate;
	private final SimpleObjectProperty< DateMaskEnum > lastInvoicedDateMask;
	private final SimpleBooleanProperty lastInvoicePaid;
	private final SimpleObjectProperty< PhysioPathologyCode > physioPathologyCode;
	private final SimpleObjectProperty< Long > physioPathologyCodeId;
	private final SimpleIntegerProperty sessionsWithoutPrescription;
	private final SimpleIntegerProperty sessionsWithoutAgreement;
	private final SimpleBooleanProperty externalVisits;
	private final SimpleObjectProperty< Date > treatmentDuration;
	private final SimpleObjectProperty< DateMaskEnum > treatmentDurationDateMask;
	/**
	 * Starts as an empty string rather than null, so a fresh instance returns "" from its getter;
	 * the setter still stores null if given null.
	 */
	private final SimpleStringProperty physioPathologySituationCode;
	/**
	 * The explicit false is the same value a SimpleBooleanProperty has by default.
	 */
	private final SimpleBooleanProperty usesEAgreement ;
	private final SimpleObjectProperty< Date > pathologyAppearanceDate;
	private final SimpleObjectProperty< DateMaskEnum > pathologyAppearanceDateMask;


	/**
	 * Only builds the properties and sets the two explicit defaults, so every other field stays
	 * empty, zero or false until a setter, map or cloneNested fills it.
	 */
	public FXPhysioApproach() {
		contactLocationType = new SimpleObjectProperty<>( this, "contactLocationType" );
		physioPathology = new SimpleObjectProperty<>( this, "physioPathology" );
		physioPathologyId = new SimpleObjectProperty<>( this, "physioPathologyId" );
		carePlanActivity = new SimpleObjectProperty<>( this, "carePlanActivity" );
		carePlanActivityId = new SimpleObjectProperty<>( this, "carePlanActivityId" );
		activeCounter = new SimpleIntegerProperty( this, "activeCounter" );
		unattestedSessions = new SimpleIntegerProperty( this, "unattestedSessions" );
		attestedSessions = new SimpleIntegerProperty( this, "attestedSessions" );
		lastInvoicedDate = new SimpleObjectProperty<>( this, "lastInvoicedDate" );
		lastInvoicedDateMask = new SimpleObjectProperty<>( this, "lastInvoicedDateMask" );
		lastInvoicePaid = new SimpleBooleanProperty( this, "lastInvoicePaid" );
		physioPathologyCode = new SimpleObjectProperty<>( this, "physioPathologyCode" );
		physioPathologyCodeId = new SimpleObjectProperty<>( this, "physioPathologyCodeId" );
		sessionsWithoutPrescription = new SimpleIntegerProperty( this, "sessionsWithoutPrescription" );
		sessionsWithoutAgreement = new SimpleIntegerProperty( this, "sessionsWithoutAgreement" );
		externalVisits = new SimpleBooleanProperty( this, "externalVisits" );
		treatmentDuration = new SimpleObjectProperty<>( this, "treatmentDuration" );
		treatmentDurationDateMask = new SimpleObjectProperty<>( this, "treatmentDurationDateMask" );
		physioPathologySituationCode = new SimpleStringProperty( this, "physioPathologySituationCode", "" );
		usesEAgreement = new SimpleBooleanProperty( this, "usesEAgreement", false );
		pathologyAppearanceDate = new SimpleObjectProperty<>( this, "pathologyAppearanceDate" );
		pathologyAppearanceDateMask = new SimpleObjectProperty<>( this, "pathologyAppearanceDateMask" );
	}

	/**
	 * The NotNull constraint is checked only when validation runs for ViewGroup or ViewUserGroup;
	 * under any other group a null location type passes.
	 */
	@Override
	@NotNull( message = "validation.error.notnull", groups = { ViewGroup.class, ViewUserGroup.class } )
	@XmlElement
	public ContactLocationType getContactLocationType() {
		return contactLocationType.getValue();
	}

	public void setContactLocationType( final ContactLocationType contactLocationType ) {
		this.contactLocationType.setValue( contactLocationType );
	}

	public SimpleObjectProperty< ContactLocationType > contactLocationTypeProperty() {
		return contactLocationType;
	}

	/**
	 * Marked XmlTransient, so XML carries only physioPathologyId and JAXB neither writes nor reads
	 * this lookup object.
	 */
	@XmlTransient
	public PhysioPathology getPhysioPathology() {
		return physioPathology.getValue();
	}

	public void setPhysioPathology( final PhysioPathology physioPathology ) {
		this.physioPathology.setValue( physioPathology );
	}

	public SimpleObjectProperty< PhysioPathology > physioPathologyProperty() {
		return physioPathology;
	}

	@Override
	@XmlElement
	public Long getPhysioPathologyId() {
		return physioPathologyId.getValue();
	}

	public void setPhysioPathologyId( final Long physioPathologyId ) {
		this.physioPathologyId.setValue( physioPathologyId );
	}

	public SimpleObjectProperty< Long > physioPathologyIdProperty() {
		return physioPathologyId;
	}

	/**
	 * Must be non-null in the view validation groups even though it is left out of XML. A form can
	 * therefore fail validation on this field while the serialized form carries only
	 * carePlanActivityId.
	 */
	@NotNull( message = "validation.error.notnull", groups = { ViewGroup.class, ViewUserGroup.class } )
	@XmlTransient
	public CarePlanActivity getCarePlanActivity() {
		return carePlanActivity.getValue();
	}

	public void setCarePlanActivity( final CarePlanActivity carePlanActivity ) {
		this.carePlanActivity.setValue( carePlanActivity );
	}

	public SimpleObjectProperty< CarePlanActivity > carePlanActivityProperty() {
		return carePlanActivity;
	}

	@Override
	@XmlElement
	public Long getCarePlanActivityId() {
		return carePlanActivityId.getValue();
	}

	public void setCarePlanActivityId( final Long carePlanActivityId ) {
		this.carePlanActivityId.setValue( carePlanActivityId );
	}

	public SimpleObjectProperty< Long > carePlanActivityIdProperty() {
		return carePlanActivityId;
	}

	/**
	 * The counters are plain ints with no range check, so negative values are stored as given.
	 */
	@Override
	@XmlElement
	public int getActiveCounter() {
		return activeCounter.get();
	}

	public void setActiveCounter( final int activeCounter ) {
		this.activeCounter.set( activeCounter );
	}

	public SimpleIntegerProperty activeCounterProperty() {
		return activeCounter;
	}

	@Override
	@XmlElement
	public int getUnattestedSessions() {
		return unattestedSessions.get();
	}

	public void setUnattestedSessions( final int unattestedSessions ) {
		this.unattestedSessions.set( unattestedSessions );
	}

	public SimpleIntegerProperty unattestedSessionsProperty() {
		return unattestedSessions;
	}

	@Override
	@XmlElement
	public int getAttestedSessions() {
		return attestedSessions.get();
	}

	public void setAttestedSessions( final int attestedSessions ) {
		this.attestedSessions.set( attestedSessions );
	}

	public SimpleIntegerProperty attestedSessionsProperty() {
		return attestedSessions;
	}

	@Override
	@XmlElement
	public Date getLastInvoicedDate() {
		return lastInvoicedDate.getValue();
	}

	public void setLastInvoicedDate( final Date lastInvoicedDate ) {
		this.lastInvoicedDate.setValue( lastInvoicedDate );
	}

	public SimpleObjectProperty< Date > lastInvoicedDateProperty() {
		return lastInvoicedDate;
	}

	@Override
	@XmlElement
	public DateMaskEnum getLastInvoicedDateMask() {
		return lastInvoicedDateMask.getValue();
	}

	public void setLastInvoicedDateMask( final DateMaskEnum lastInvoicedDateMask ) {
		this.lastInvoicedDateMask.setValue( lastInvoicedDateMask );
	}

	public SimpleObjectProperty< DateMaskEnum > lastInvoicedDateMaskProperty() {
		return lastInvoicedDateMask;
	}

	@Override
	@XmlElement
	public boolean getLastInvoicePaid() {
		return lastInvoicePaid.get();
	}

	public void setLastInvoicePaid( final boolean lastInvoicePaid ) {
		this.lastInvoicePaid.set( lastInvoicePaid );
	}

	public SimpleBooleanProperty lastInvoicePaidProperty() {
		return lastInvoicePaid;
	}

	/**
	 * Like the other lookup objects, this one is transient for XML, and only physioPathologyCodeId
	 * is serialized.
	 */
	@XmlTransient
	public PhysioPathologyCode getPhysioPathologyCode() {
		return physioPathologyCode.getValue();
	}

	public void setPhysioPathologyCode( final PhysioPathologyCode physioPathologyCode ) {
		this.physioPathologyCode.setValue( physioPathologyCode );
	}

	public SimpleObjectProperty< PhysioPathologyCode > physioPathologyCodeProperty() {
		return physioPathologyCode;
	}

	@Override
	@XmlElement
	public Long getPhysioPathologyCodeId() {
		return physioPathologyCodeId.getValue();
	}

	public void setPhysioPathologyCodeId( final Long physioPathologyCodeId ) {
		this.physioPathologyCodeId.setValue( physioPathologyCodeId );
	}

	public SimpleObjectProperty< Long > physioPathologyCodeIdProperty() {
		return physioPathologyCodeId;
	}

	@Override
	@XmlElement
	public int getSessionsWithoutPrescription() {
		return sessionsWithoutPrescription.get();
	}

	public void setSessionsWithoutPrescription( final int sessionsWithoutPrescription ) {
		this.sessionsWithoutPrescription.set( sessionsWithoutPrescription );
	}

	public SimpleIntegerProperty sessionsWithoutPrescriptionProperty() {
		return sessionsWithoutPrescription;
	}

	@Override
	@XmlElement
	public int getSessionsWithoutAgreement() {
		return sessionsWithoutAgreement.get();
	}

	public void setSessionsWithoutAgreement( final int sessionsWithoutAgreement ) {
		this.sessionsWithoutAgreement.set( sessionsWithoutAgreement );
	}

	public SimpleIntegerProperty sessionsWithoutAgreementProperty() {
		return sessionsWithoutAgreement;
	}

	@Override
	@XmlElement
	public boolean getExternalVisits() {
		return externalVisits.get();
	}

	public void setExternalVisits( final boolean externalVisits ) {
		this.externalVisits.set( externalVisits );
	}

	public SimpleBooleanProperty externalVisitsProperty() {
		return externalVisits;
	}

	@Override
	@XmlElement
	public Date getTreatmentDuration() {
		return treatmentDuration.getValue();
	}

	public void setTreatmentDuration( final Date treatmentDuration ) {
		this.treatmentDuration.setValue( treatmentDuration );
	}

	public SimpleObjectProperty< Date > treatmentDurationProperty() {
		return treatmentDuration;
	}

	@Override
	@XmlElement
	public DateMaskEnum getTreatmentDurationDateMask() {
		return treatmentDurationDateMask.getValue();
	}

	public void setTreatmentDurationDateMask( final DateMaskEnum treatmentDurationDateMask ) {
		this.treatmentDurationDateMask.setValue( treatmentDurationDateMask );
	}

	public SimpleObjectProperty< DateMaskEnum > treatmentDurationDateMaskProperty() {
		return treatmentDurationDateMask;
	}

	@Override
	@XmlElement
	public String getPhysioPathologySituationCode() {
		return physioPathologySituationCode.getValue();
	}

	public void setPhysioPathologySituationCode( final String physioPathologySituationCode ) {
		this.physioPathologySituationCode.setValue( physioPathologySituationCode );
	}

	public SimpleStringProperty physioPathologySituationCodeProperty() {
		return physioPathologySituationCode;
	}

	@Override
	@XmlElement
	public boolean getUsesEAgreement() {
		return usesEAgreement.get();
	}

	public void setUsesEAgreement( final boolean usesEAgreement ) {
		this.usesEAgreement.set( usesEAgreement );
	}

	public SimpleBooleanProperty usesEAgreementProperty() {
		return usesEAgreement;
	}

	@Override
	@XmlElement
	public Date getPathologyAppearanceDate() {
		return pathologyAppearanceDate.getValue();
	}

	public void setPathologyAppearanceDate( final Date pathologyAppearanceDate ) {
		this.pathologyAppearanceDate.setValue( pathologyAppearanceDate );
	}

	public SimpleObjectProperty< Date > pathologyAppearanceDateProperty() {
		return pathologyAppearanceDate;
	}

	@Override
	@XmlElement
	public DateMaskEnum getPathologyAppearanceDateMask() {
		return pathologyAppearanceDateMask.getValue();
	}

	public void setPathologyAppearanceDateMask( final DateMaskEnum pathologyAppearanceDateMask ) {
		this.pathologyAppearanceDateMask.setValue( pathologyAppearanceDateMask );
	}

	public SimpleObjectProperty< DateMaskEnum > pathologyAppearanceDateMaskProperty() {
		return pathologyAppearanceDateMask;
	}

	/**
	 * Copies the values of another approach into this one but keeps this object's property
	 * instances, so bindings to them stay live. After the parent copies its fields, only the
	 * serialized fields are copied here. The three lookup objects (physioPathology,
	 * carePlanActivity, physioPathologyCode) are not touched, only their ids, so after map those
	 * objects still hold whatever this instance had before.
	 */
	@Override
	public void map( final Object from ) {
		// super.map runs before the cast below. If from is not an FXPhysioApproach, the parent
		// fields are already overwritten when the ClassCastException is thrown. A null from passes
		// the cast and then fails with a NullPointerException at the first getter, unless
		// super.map throws earlier.
		super.map( from );
		setContactLocationType( ( ( FXPhysioApproach ) from ).getContactLocationType() );
		setPhysioPathologyId( ( ( FXPhysioApproach ) from ).getPhysioPathologyId() );
		setCarePlanActivityId( ( ( FXPhysioApproach ) from ).getCarePlanActivityId() );
		// Counters and flags are copied by value. The Date objects below are copied by reference,
		// so this object and from share the same Date instances.
		setActiveCounter( ( ( FXPhysioApproach ) from ).getActiveCounter() );
		setUnattestedSessions( ( ( FXPhysioApproach ) from ).getUnattestedSessions() );
		setAttestedSessions( ( ( FXPhysioApproach ) from ).getAttestedSessions() );
		setLastInvoicedDate( ( ( FXPhysioApproach ) from ).getLastInvoicedDate() );
		setLastInvoicedDateMask( ( ( FXPhysioApproach ) from ).getLastInvoicedDateMask() );
		setLastInvoicePaid( ( ( FXPhysioApproach ) from ).getLastInvoicePaid() );
		setPhysioPathologyCodeId( ( ( FXPhysioApproach ) from ).getPhysioPathologyCodeId() );
		setSessionsWithoutPrescription( ( ( FXPhysioApproach ) from ).getSessionsWithoutPrescription() );
		setSessionsWithoutAgreement( ( ( FXPhysioApproach ) from ).getSessionsWithoutAgreement() );
		setExternalVisits( ( ( FXPhysioApproach ) from ).getExternalVisits() );
		setTreatmentDuration( ( ( FXPhysioApproach ) from ).getTreatmentDuration() );
		setTreatmentDurationDateMask( ( ( FXPhysioApproach ) from ).getTreatmentDurationDateMask() );
		setPhysioPathologySituationCode( ( ( FXPhysioApproach ) from ).getPhysioPathologySituationCode() );
		setUsesEAgreement( ( ( FXPhysioApproach ) from ).getUsesEAgreement() );
		setPathologyAppearanceDate( ( ( FXPhysioApproach ) from ).getPathologyAppearanceDate() );
		setPathologyAppearanceDateMask( ( ( FXPhysioApproach ) from ).getPathologyAppearanceDateMask() );
	}

	/**
	 * Creates a new instance instead of relying on Object.clone, so the clone gets its own
	 * property objects and carries none of the source's listeners or bindings.
	 */
	@Override
	public FXPhysioApproach clone() {
		final FXPhysioApproach clone = new FXPhysioApproach();
		cloneNested( clone );
		return clone;
	}

	/**
	 * Fills a clone that is already constructed, with the parent's fields first. Unlike map, it
	 * also copies the three lookup objects, which makes the clone a full shallow copy: lookup
	 * objects and Dates are shared with the source, not duplicated.
	 */
	@Override
	protected void cloneNested( final Object clone ) {
		super.cloneNested( clone );
		// The cast expects an FXPhysioApproach, as clone passes. A subclass calling through super
		// passes an instance of its own type, which is also an FXPhysioApproach.
		final FXPhysioApproach typedClone = ( FXPhysioApproach ) clone;
		typedClone.setContactLocationType( getContactLocationType() );
		typedClone.setPhysioPathology( getPhysioPathology() );
		typedClone.setPhysioPathologyId( getPhysioPathologyId() );
		typedClone.setCarePlanActivity( getCarePlanActivity() );
		typedClone.setCarePlanActivityId( getCarePlanActivityId() );
		typedClone.setActiveCounter( getActiveCounter() );
		typedClone.setUnattestedSessions( getUnattestedSessions() );
		typedClone.setAttestedSessions( getAttestedSessions() );
		typedClone.setLastInvoicedDate( getLastInvoicedDate() );
		typedClone.setLastInvoicedDateMask( getLastInvoicedDateMask() );
		typedClone.setLastInvoicePaid( getLastInvoicePaid() );
		typedClone.setPhysioPathologyCode( getPhysioPathologyCode() );
		typedClone.setPhysioPathologyCodeId( getPhysioPathologyCodeId() );
		typedClone.setSessionsWithoutPrescription( getSessionsWithoutPrescription() );
		typedClone.setSessionsWithoutAgreement( getSessionsWithoutAgreement() );
		typedClone.setExternalVisits( getExternalVisits() );
		typedClone.setTreatmentDuration( getTreatmentDuration() );
		typedClone.setTreatmentDurationDateMask( getTreatmentDurationDateMask() );
		typedClone.setPhysioPathologySituationCode( getPhysioPathologySituationCode() );
		typedClone.setUsesEAgreement( getUsesEAgreement() );
		typedClone.setPathologyAppearanceDate( getPathologyAppearanceDate() );
		typedClone.setPathologyAppearanceDateMask( getPathologyAppearanceDateMask() );
	}

	/**
	 * Single dispatch: hands this object to visitPhysioApproach and returns its result without
	 * visiting anything nested.
	 */
	@Override
	public < T > T accept( final Visitor<T> visitor ) {
		return visitor.visitPhysioApproach( this );
	}

	/**
	 * The visitor's result decides whether to go deeper. A non-null result goes on to
	 * acceptNestedInternal, while a null result stops the walk at this object and null is
	 * returned.
	 */
	@Override
	public < T > T acceptNested( final Visitor<T> visitor ) {
		final T result = visitor.visitPhysioApproach( this );
		if( result != null ) {
			acceptNestedInternal( visitor );
		}
		return result;
	}

	/**
	 * Adds no nested children of its own and only delegates to the parent, so the nested walk
	 * covers exactly what the parent class visits.
	 */
	@Override
	protected < T > void acceptNestedInternal( final Visitor<T> visitor ) {
		super.acceptNestedInternal( visitor );
	}

	/**
	 * Relies on the parent text ending in "]". The regex "]$" swaps that final bracket for a
	 * comma, this class's fields are appended, and the bracket is restored. For example, a parent
	 * text "X[id=7]" becomes "X[id=7, contactLocationType=..., pathologyAppearanceDateMask=...]".
	 * If the parent text ends any other way, nothing is replaced and the fields follow it
	 * directly.
	 */
	@Override
	public String toString() {
		return super.toString().replaceAll( "]$", "," ) + " contactLocationType=" + getContactLocationType() + ", physioPathology=" + getPhysioPathology() + ", physioPathologyId=" + getPhysioPathologyId() + ", carePlanActivity=" + getCarePlanActivity() + ", carePlanActivityId=" + getCarePlanActivityId() + ", activeCounter=" + getActiveCounter() + ", unattestedSessions=" + getUnattestedSessions() + ", attestedSessions=" + getAttestedSessions() + ", lastInvoicedDate=" + getLastInvoicedDate() + ", lastInvoicedDateMask=" + getLastInvoicedDateMask() + ", lastInvoicePaid=" + getLastInvoicePaid() + ", physioPathologyCode=" + getPhysioPathologyCode() + ", physioPathologyCodeId=" + getPhysioPathologyCodeId() + ", sessionsWithoutPrescription=" + getSessionsWithoutPrescription() + ", sessionsWithoutAgreement=" + getSessionsWithoutAgreement() + ", externalVisits=" + getExternalVisits() + ", treatmentDuration=" + getTreatmentDuration() + ", treatmentDurationDateMask=" + getTreatmentDurationDateMask() + ", usesEAgreement=" + getUsesEAgreement() + ", pathologyAppearanceDate=" + getPathologyAppearanceDate() + ", pathologyAppearanceDateMask=" + getPathologyAppearanceDateMask() + "]";
	}

	/**
	 * Uses the same splicing as toString but starts from the parent's toFullString, and it also
	 * lists physioPathologySituationCode, which toString leaves out.
	 */
	@Override
	public String toFullString() {
		return super.toFullString().replaceAll( "]$", "," ) + " contactLocationType=" + getContactLocationType() + ", physioPathology=" + getPhysioPathology() + ", physioPathologyId=" + getPhysioPathologyId() + ", carePlanActivity=" + getCarePlanActivity() + ", carePlanActivityId=" + getCarePlanActivityId() + ", activeCounter=" + getActiveCounter() + ", unattestedSessions=" + getUnattestedSessions() + ", attestedSessions=" + getAttestedSessions() + ", lastInvoicedDate=" + getLastInvoicedDate() + ", lastInvoicedDateMask=" + getLastInvoicedDateMask() + ", lastInvoicePaid=" + getLastInvoicePaid() + ", physioPathologyCode=" + getPhysioPathologyCode() + ", physioPathologyCodeId=" + getPhysioPathologyCodeId() + ", sessionsWithoutPrescription=" + getSessionsWithoutPrescription() + ", sessionsWithoutAgreement=" + getSessionsWithoutAgreement() + ", externalVisits=" + getExternalVisits() + ", treatmentDuration=" + getTreatmentDuration() + ", treatmentDurationDateMask=" + getTreatmentDurationDateMask() + ", physioPathologySituationCode=" + getPhysioPathologySituationCode() + ", usesEAgreement=" + getUsesEAgreement() + ", pathologyAppearanceDate=" + getPathologyAppearanceDate() + ", pathologyAppearanceDateMask=" + getPathologyAppearanceDateMask() + "]";
	}

}
