/*
 * Holds a patient's forfait status for JavaFX screens and for XML/JSON transport: a status, an
 * inscription type, several dates, a Boolean flag with a start date for each of three services,
 * and a free-text remark. Every value lives in a JavaFX property, so the getters and setters go
 * through the property and any bound control or listener sees changes. map and clone copy all
 * fifteen values field by field, while the visitor and link-building methods have nothing nested
 * to walk. The static and instance toFullString methods build log text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.tarifplus.ForfaitInscriptionType;
import be.seldetor.emr.common.enums.tarifplus.ForfaitStatus;
import be.seldetor.emr.dto.ITarifPlusForfaitPatientStatus;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "TarifPlusForfaitPatientStatus")
@XmlType(name = "TarifPlusForfaitPatientStatus")
@JsonTypeName(value = "TarifPlusForfaitPatientStatus")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXTarifPlusForfaitPatientStatus implements ITarifPlusForfaitPatientStatus {

	/**
	 * Maximum number of entries the collection form of toFullString renders before it appends
	 * "...".
	 */
	private static final long CUT_OFF = 31;

	/**
	 * Null-tolerant form: returns the literal text "null" instead of throwing when entity is null.
	 */
	public static String toFullString(final FXTarifPlusForfaitPatientStatus entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * Renders at most CUT_OFF entries in stream order, so a 40-element list gives 31 rendered
	 * entries followed by "...". Exactly 31 entries give no marker because the check is size >
	 * CUT_OFF. Null elements render as "null" through the single-entity overload, and a null
	 * collection returns "null".
	 */
	public static String toFullString(final Collection<? extends FXTarifPlusForfaitPatientStatus> entities) {
		if (entities != null) {
			final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		}
		return "null";
	}

	/**
	 * Each property is created with this bean and its own name so JavaFX bindings and listeners
	 * can identify the source. All of them start as null except remark.
	 */
	private final SimpleObjectProperty<Date> statusValidOn = new SimpleObjectProperty<>(this, "statusValidOn");
	private final SimpleObjectProperty<ForfaitStatus> status = new SimpleObjectProperty<>(this, "status");
	private final SimpleObjectProperty<Date> registrationDate = new SimpleObjectProperty<>(this, "registrationDate");
	private final SimpleObjectProperty<ForfaitInscriptionType> trailPeriod = new SimpleObjectProperty<>(this, "trailPeriod");
	private final SimpleObjectProperty<Date> inForfaitSince = new SimpleObjectProperty<>(this, "inForfaitSince");
	private final SimpleObjectProperty<Date> notOkSince = new SimpleObjectProperty<>(this, "notOkSince");
	private final SimpleObjectProperty<Date> unregistrationDate = new SimpleObjectProperty<>(this, "unregistrationDate");
	private final SimpleObjectProperty<Date> notInForfaitSince = new SimpleObjectProperty<>(this, "notInForfaitSince");
	private final SimpleObjectProperty<Boolean> serviceGp = new SimpleObjectProperty<>(this, "serviceGp");
	private final SimpleObjectProperty<Date> serviceGpSince = new SimpleObjectProperty<>(this, "serviceGpSince");
	private final SimpleObjectProperty<Boolean> serviceNurse = new SimpleObjectProperty<>(this, "serviceNurse");
	private final SimpleObjectProperty<Date> serviceNurseSince = new SimpleObjectProperty<>(this, "serviceNurseSince");
	private final SimpleObjectProperty<Boolean> serviceKine = new SimpleObjectProperty<>(this, "serviceKine");
	private final SimpleObjectProperty<Date> serviceKineSince = new SimpleObjectProperty<>(this, "serviceKineSince");
	/**
	 * Starts as the empty string, unlike the other properties, so getRemark returns "" rather than
	 * null on a fresh instance.
	 */
	private final SimpleStringProperty remark = new SimpleStringProperty(this, "remark", "");

	/** {@inheritDoc} */
	@Override
	@XmlElement
	public Date getStatusValidOn() {
		return statusValidOn.getValue();
	}

	public void setStatusValidOn(final Date statusValidOn) {
		this.statusValidOn.setValue(statusValidOn);
	}

	/**
	 * Returns the live property rather than a copy, so a binding to it and a call to
	 * setStatusValidOn act on the same value; the other Property accessors work the same way.
	 */
	public SimpleObjectProperty<Date> statusValidOnProperty() {
		return statusValidOn;
	}

	/** {@inheritDoc} */
	@Override
	@XmlElement
	public ForfaitStatus getStatus() {
		return status.getValue();
	}

	public void setStatus(final ForfaitStatus status) {
		this.status.setValue(status);
	}

	public SimpleObjectProperty<ForfaitStatus> statusProperty() {
		return status;
	}

	/** {@inheritDoc} */
	@Override
	@XmlElement
	public Date getRegistrationDate() {
		return registrationDate.getValue();
	}

	public void setRegistrationDate(final Date registrationDate) {
		this.registrationDate.setValue(registrationDate);
	}

	public SimpleObjectProperty<Date> registrationDateProperty() {
		return registrationDate;
	}

	/** {@inheritDoc} */
	@Override
	@XmlElement
	public ForfaitInscriptionType getTrailPeriod() {
		return trailPeriod.getValue();
	}

	public void setTrailPeriod(final ForfaitInscriptionType trailPeriod) {
		this.trailPeriod.setValue(trailPeriod);
	}

	public SimpleObjectProperty<ForfaitInscriptionType> trailPeriodProperty() {
		return trailPeriod;
	}

	/** {@inheritDoc} */
	@Override
	@XmlElement
	public Date getInForfaitSince() {
		return inForfaitSince.getValue();
	}

	public void setInForfaitSince(final Date inForfaitSince) {
		this.inForfaitSince.setValue(inForfaitSince);
	}

	public SimpleObjectProperty<Date> inForfaitSinceProperty() {
		return inForfaitSince;
	}

	/** {@inheritDoc} */
	@Override
	@XmlElement
	public Date getNotOkSince() {
		return notOkSince.getValue();
	}

	public void setNotOkSince(final Date notOkSince) {
		this.notOkSince.setValue(notOkSince);
	}

	public SimpleObjectProperty<Date> notOkSinceProperty() {
		return notOkSince;
	}

	/** {@inheritDoc} */
	@Override
	@XmlElement
	public Date getUnregistrationDate() {
		return unregistrationDate.getValue();
	}

	public void setUnregistrationDate(final Date unregistrationDate) {
		this.unregistrationDate.setValue(unregistrationDate);
	}

	public SimpleObjectProperty<Date> unregistrationDateProperty() {
		return unregistrationDate;
	}

	/** {@inheritDoc} */
	@Override
	@XmlElement
	public Date getNotInForfaitSince() {
		return notInForfaitSince.getValue();
	}

	public void setNotInForfaitSince(final Date notInForfaitSince) {
		this.notInForfaitSince.setValue(notInForfaitSince);
	}

	public SimpleObjectProperty<Date> notInForfaitSinceProperty() {
		return notInForfaitSince;
	}

	/** {@inheritDoc} */
	@Override
	@XmlElement
	public Boolean getServiceGp() {
		return serviceGp.getValue();
	}

	public void setServiceGp(final Boolean serviceGp) {
		this.serviceGp.setValue(serviceGp);
	}

	public SimpleObjectProperty<Boolean> serviceGpProperty() {
		return serviceGp;
	}

	/** {@inheritDoc} */
	@Override
	@XmlElement
	public Date getServiceGpSince() {
		return serviceGpSince.getValue();
	}

	public void setServiceGpSince(final Date serviceGpSince) {
		this.serviceGpSince.setValue(serviceGpSince);
	}

	public SimpleObjectProperty<Date> serviceGpSinceProperty() {
		return serviceGpSince;
	}

	/** {@inheritDoc} */
	@Override
	@XmlElement
	public Boolean getServiceNurse() {
		return serviceNurse.getValue();
	}

	public void setServiceNurse(final Boolean serviceNurse) {
		this.serviceNurse.setValue(serviceNurse);
	}

	public SimpleObjectProperty<Boolean> serviceNurseProperty() {
		return serviceNurse;
	}

	/** {@inheritDoc} */
	@Override
	@XmlElement
	public Date getServiceNurseSince() {
		return serviceNurseSince.getValue();
	}

	public void setServiceNurseSince(final Date serviceNurseSince) {
		this.serviceNurseSince.setValue(serviceNurseSince);
	}

	public SimpleObjectProperty<Date> serviceNurseSinceProperty() {
		return serviceNurseSince;
	}

	/** {@inheritDoc} */
	@Override
	@XmlElement
	public Boolean getServiceKine() {
		return serviceKine.getValue();
	}

	public void setServiceKine(final Boolean serviceKine) {
		this.serviceKine.setValue(serviceKine);
	}

	public SimpleObjectProperty<Boolean> serviceKineProperty() {
		return serviceKine;
	}

	/** {@inheritDoc} */
	@Override
	@XmlElement
	public Date getServiceKineSince() {
		return serviceKineSince.getValue();
	}

	public void setServiceKineSince(final Date serviceKineSince) {
		this.serviceKineSince.setValue(serviceKineSince);
	}

	public SimpleObjectProperty<Date> serviceKineSinceProperty() {
		return serviceKineSince;
	}

	/** {@inheritDoc} */
	@Override
	@XmlElement
	public String getRemark() {
		return remark.getValue();
	}

	public void setRemark(final String remark) {
		this.remark.setValue(remark);
	}

	public SimpleStringProperty remarkProperty() {
		return remark;
	}

	/**
	 * Copies every value, remark included, from another instance onto this one through the
	 * setters, so listeners on this object's properties fire for each change. The argument must be
	 * an FXTarifPlusForfaitPatientStatus or the cast throws ClassCastException, and passing this
	 * object itself is rejected. Date values are assigned by reference, so both objects then share
	 * the same Date instances.
	 */
	public void map(final Object from) {
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		setStatusValidOn(((FXTarifPlusForfaitPatientStatus) from).getStatusValidOn());
		setStatus(((FXTarifPlusForfaitPatientStatus) from).getStatus());
		setRegistrationDate(((FXTarifPlusForfaitPatientStatus) from).getRegistrationDate());
		setTrailPeriod(((FXTarifPlusForfaitPatientStatus) from).getTrailPeriod());
		setInForfaitSince(((FXTarifPlusForfaitPatientStatus) from).getInForfaitSince());
		setNotOkSince(((FXTarifPlusForfaitPatientStatus) from).getNotOkSince());
		setUnregistrationDate(((FXTarifPlusForfaitPatientStatus) from).getUnregistrationDate());
		setNotInForfaitSince(((FXTarifPlusForfaitPatientStatus) from).getNotInForfaitSince());
		setServiceGp(((FXTarifPlusForfaitPatientStatus) from).getServiceGp());
		setServiceGpSince(((FXTarifPlusForfaitPatientStatus) from).getServiceGpSince());
		setServiceNurse(((FXTarifPlusForfaitPatientStatus) from).getServiceNurse());
		setServiceNurseSince(((FXTarifPlusForfaitPatientStatus) from).getServiceNurseSince());
		setServiceKine(((FXTarifPlusForfaitPatientStatus) from).getServiceKine());
		setServiceKineSince(((FXTarifPlusForfaitPatientStatus) from).getServiceKineSince());
		setRemark(((FXTarifPlusForfaitPatientStatus) from).getRemark());
	}

	/** {@inheritDoc} */
	@Override
	public FXTarifPlusForfaitPatientStatus clone() {
		// Builds a fresh instance and fills it through cloneNested rather than Object.clone, so
		// the copy gets its own property objects and shares no listeners or bindings with this
		// one.
		final FXTarifPlusForfaitPatientStatus clone = new FXTarifPlusForfaitPatientStatus();
		cloneNested(clone);
		return clone;
	}

	/**
	 * Writes all fifteen values onto the given object, which must be this class or a subclass or
	 * the cast fails. Values are passed by reference, not duplicated. Being protected, it lets a
	 * subclass extend the copy.
	 */
	protected void cloneNested(final Object clone) {
		final FXTarifPlusForfaitPatientStatus typedClone = (FXTarifPlusForfaitPatientStatus) clone;
		typedClone.setStatusValidOn(getStatusValidOn());
		typedClone.setStatus(getStatus());
		typedClone.setRegistrationDate(getRegistrationDate());
		typedClone.setTrailPeriod(getTrailPeriod());
		typedClone.setInForfaitSince(getInForfaitSince());
		typedClone.setNotOkSince(getNotOkSince());
		typedClone.setUnregistrationDate(getUnregistrationDate());
		typedClone.setNotInForfaitSince(getNotInForfaitSince());
		typedClone.setServiceGp(getServiceGp());
		typedClone.setServiceGpSince(getServiceGpSince());
		typedClone.setServiceNurse(getServiceNurse());
		typedClone.setServiceNurseSince(getServiceNurseSince());
		typedClone.setServiceKine(getServiceKine());
		typedClone.setServiceKineSince(getServiceKineSince());
		typedClone.setRemark(getRemark());
	}

	/** {@inheritDoc} */
	@Override
	public <T> T accept(final Visitor<T> visitor) {
		// Single dispatch only: the visitor sees this object and nothing beneath it.
		return visitor.visitTarifPlusForfaitPatientStatus(this);
	}

	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		// The visitor's return value decides whether to descend. A null result stops here; a
		// non-null one calls acceptNestedInternal, which visits nothing for this type.
		final T result = visitor.visitTarifPlusForfaitPatientStatus(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
		// no nested entities to visit
	}

	/**
	 * Nothing to do, because this type holds no references to other entities whose ids would need
	 * copying.
	 */
	public void buildLinkIDs() {
		// no linked entities
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// Delegates with a null path, meaning this object is the root of the walk.
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// no linked entities
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Starts with a fresh empty list, and since the protected form adds nothing, the result is
		// always empty for this type.
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}

	/**
	 * Returns the caller's list unchanged, so a parent walk can pass its accumulator through this
	 * object.
	 */
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		return linkReplacementTuples;
	}

	/**
	 * Throws IllegalArgumentException when the argument's runtime class differs, and a null
	 * argument throws NullPointerException at getClass. For an argument of the same class no
	 * attribute is compared, and the result is false.
	 */
	public boolean hasChanged(final Object object) {
		if (!this.getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		final boolean changed = false;
		return changed;
	}

	@Override
	public String toString() {
		// Short form for logs. It leaves out remark, which only toFullString prints. Dates appear
		// in Date.toString format and unset values as "null".
		return this.getClass().getSimpleName() + " [" + //
				"statusValidOn=" + getStatusValidOn() + ", " + //
				"status=" + getStatus() + ", " + //
				"registrationDate=" + getRegistrationDate() + ", " + //
				"trailPeriod=" + getTrailPeriod() + ", " + //
				"inForfaitSince=" + getInForfaitSince() + ", " + //
				"notOkSince=" + getNotOkSince() + ", " + //
				"unregistrationDate=" + getUnregistrationDate() + ", " + //
				"notInForfaitSince=" + getNotInForfaitSince() + ", " + //
				"serviceGp=" + getServiceGp() + ", " + //
				"serviceGpSince=" + getServiceGpSince() + ", " + //
				"serviceNurse=" + getServiceNurse() + ", " + //
				"serviceNurseSince=" + getServiceNurseSince() + ", " + //
				"serviceKine=" + getServiceKine() + ", " + //
				"serviceKineSince=" + getServiceKineSince() + //
				"]";
	}

	/**
	 * Same layout as toString, with remark appended as the last entry.
	 */
	public String toFullString() {
		return this.getClass().getSimpleName() + " [" + //
				"statusValidOn=" + getStatusValidOn() + ", " + //
				"status=" + getStatus() + ", " + //
				"registrationDate=" + getRegistrationDate() + ", " + //
				"trailPeriod=" + getTrailPeriod() + ", " + //
				"inForfaitSince=" + getInForfaitSince() + ", " + //
				"notOkSince=" + getNotOkSince() + ", " + //
				"unregistrationDate=" + getUnregistrationDate() + ", " + //
				"notInForfaitSince=" + getNotInForfaitSince() + ", " + //
				"serviceGp=" + getServiceGp() + ", " + //
				"serviceGpSince=" + getServiceGpSince() + ", " + //
				"serviceNurse=" + getServiceNurse() + ", " + //
				"serviceNurseSince=" + getServiceNurseSince() + ", " + //
				"serviceKine=" + getServiceKine() + ", " + //
				"serviceKineSince=" + getServiceKineSince() + ", " + //
				"remark=" + getRemark() + //
				"]";
	}

}
