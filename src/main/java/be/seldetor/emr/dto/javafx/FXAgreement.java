/*
 * Holds a therapy agreement as JavaFX properties, so UI controls can bind to each attribute, while
 * plain getters and setters expose the same values to JAXB, Jackson and validation. Linked objects
 * (physio approach, request, received and Tinetti letters, parameter group) are kept as object
 * references but left out of XML. Their numeric ids travel instead in separate ID fields, which
 * buildLinkIDs refreshes from the references. map copies only scalar attributes from another
 * agreement, while clone copies those plus the links and shares the linked objects. Visitor
 * dispatch and the link-building hooks call FXPatientRecordItem first.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.AgreementType;
import be.seldetor.emr.common.enums.medical.GMFCS;
import be.seldetor.emr.common.validation.constraints.LessThanDate;
import be.seldetor.emr.dto.IAgreement;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

/**
 * An agreement for therapy, with its validity period and linked approach, letters and parameters.
 *
 */
@LessThanDate(groups = ViewGroup.class, first = "startDate", second = "endDate", message = "error.incorrectdateperiod")
@XmlRootElement(name = "Agreement")
@XmlType(name = "Agreement")
@JsonTypeName("Agreement")
public class FXAgreement extends FXPatientRecordItem implements IAgreement, IResource {

    /**
     * Each property is created with this object as bean and the field's name, so listeners and
     * bindings can tell which attribute of which agreement changed. An unset object property reads
     * as null through its getter.
     */
    private final SimpleObjectProperty<java.util.Date> startDate = new SimpleObjectProperty<>(this, "startDate");

    private final SimpleObjectProperty<DateMaskEnum> startDateMask = new SimpleObjectProperty<>(this, "startDateMask");

    private final SimpleObjectProperty<java.util.Date> endDate = new SimpleObjectProperty<>(this, "endDate");

    private final SimpleObjectProperty<DateMaskEnum> endDateMask = new SimpleObjectProperty<>(this, "endDateMask");

    private final SimpleObjectProperty<FXPhysioApproach> physioApproach = new SimpleObjectProperty<>(this, "physioApproach");

    private final SimpleObjectProperty<FXLetter> requestLetter = new SimpleObjectProperty<>(this, "requestLetter");

    /**
     * Plain list that backs receivedLetters below. The property wraps this list rather than
     * copying it, so both see the same elements, but changes made directly on this list are not
     * reported to the property's listeners.
     */
    private List<FXLetter> receivedLettersValue = new ArrayList<>();

    /**
     * Initial wrapper around receivedLettersValue; setReceivedLetters replaces both the backing
     * list and this wrapper's value together.
     */
    private final SimpleListProperty<FXLetter> receivedLetters = new SimpleListProperty<>(this, "receivedLetters", FXCollections.observableList(receivedLettersValue));

    private final SimpleObjectProperty<FXLetter> tinettiLetter = new SimpleObjectProperty<>(this, "tinettiLetter");

    private final SimpleObjectProperty<FXParameterGroup> parameterGroup = new SimpleObjectProperty<>(this, "parameterGroup");

    /**
     * Nullable Integer, so an unknown count stays distinct from zero.
     */
    private final SimpleObjectProperty<Integer> usedSessions = new SimpleObjectProperty<>(this, "usedSessions");

    /**
     * Primitive boolean property: it defaults to false and cannot hold null, unlike the other
     * attributes.
     */
    private final SimpleBooleanProperty attested = new SimpleBooleanProperty(this, "attested");

    private final SimpleObjectProperty<java.util.Date> firstAttestDate = new SimpleObjectProperty<>(this, "firstAttestDate");

    private final SimpleObjectProperty<DateMaskEnum> firstAttestDateMask = new SimpleObjectProperty<>(this, "firstAttestDateMask");

    private final SimpleObjectProperty<AgreementType> type = new SimpleObjectProperty<>(this, "type");

    private final SimpleObjectProperty<GMFCS> gmfcs = new SimpleObjectProperty<>(this, "gmfcs");

    /**
     * resourceId and physioApproachResourceId are UUIDs kept alongside the numeric link ids. Both
     * are copied by map and clone and printed by toString, unlike the linked objects.
     */
    private final SimpleObjectProperty<UUID> resourceId = new SimpleObjectProperty<>(this, "resourceId");

    private final SimpleObjectProperty<UUID> physioApproachResourceId = new SimpleObjectProperty<>(this, "physioApproachResourceId");

    /**
     * @see #getPhysioApproach()
     */
    private Long physioApproachID;

    /**
     * @see #getRequestLetter()
     */
    private Long requestLetterID;

    /**
     * @see #getReceivedLetters()
     */
    private List<Long> receivedLettersIDs = new ArrayList<>();

    /**
     * @see #getTinettiLetter()
     */
    private Long tinettiLetterID;

    /**
     * @see #getParameterGroup()
     */
    private Long parameterGroupID;

    /**
     * Leaves this type's properties unset (attested false) and the received letters and their id
     * list empty; callers fill it through setters, map or cloneNested.
     */
    public FXAgreement() {
        super();
    }

    /**
     * The start date of the agreement.
     *
     * @return The start date of the agreement.
     */
    @Override
    @XmlElement
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    public java.util.Date getStartDate() {
        // The @NotNull here applies only when validating with ViewGroup, so an agreement without a
        // start date can still be built, mapped and cloned.
        return startDate.getValue();
    }

    public void setStartDate(final java.util.Date startDate) {
        this.startDate.setValue(startDate);
    }

    public SimpleObjectProperty<java.util.Date> startDateProperty() {
        return startDate;
    }

    /**
     * Like startDate, this mask must be non-null when the ViewGroup group is checked. The end date
     * pair carries the same constraints, while firstAttestDate and its mask carry none.
     */
    @Override
    @XmlElement
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    public DateMaskEnum getStartDateMask() {
        return startDateMask.getValue();
    }

    public void setStartDateMask(final DateMaskEnum startDateMask) {
        this.startDateMask.setValue(startDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> startDateMaskProperty() {
        return startDateMask;
    }

    /**
     * The end date of the agreement.
     *
     * @return The end date of the agreement.
     */
    @Override
    @XmlElement
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    public java.util.Date getEndDate() {
        return endDate.getValue();
    }

    public void setEndDate(final java.util.Date endDate) {
        this.endDate.setValue(endDate);
    }

    public SimpleObjectProperty<java.util.Date> endDateProperty() {
        return endDate;
    }

    @Override
    @XmlElement
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    public DateMaskEnum getEndDateMask() {
        return endDateMask.getValue();
    }

    public void setEndDateMask(final DateMaskEnum endDateMask) {
        this.endDateMask.setValue(endDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> endDateMaskProperty() {
        return endDateMask;
    }

    /**
     * The number of used treatment sessions.
     *
     * @return The number of used treatment sessions.
     */
    @Override
    @XmlElement
    public Integer getUsedSessions() {
        // Returns null when no count has been set; unboxing that into an int throws
        // NullPointerException.
        return usedSessions.getValue();
    }

    public void setUsedSessions(final Integer usedSessions) {
        this.usedSessions.setValue(usedSessions);
    }

    public SimpleObjectProperty<Integer> usedSessionsProperty() {
        return usedSessions;
    }

    /**
     * A value indicating if the agreement is attested.
     *
     * @return A value indicating if the agreement is attested.
     */
    @Override
    @XmlElement
    public boolean getAttested() {
        return attested.get();
    }

    public void setAttested(final boolean attested) {
        this.attested.set(attested);
    }

    public SimpleBooleanProperty attestedProperty() {
        return attested;
    }

    /**
     * The first attest date.
     *
     * @return The first attest date.
     */
    @Override
    @XmlElement
    public java.util.Date getFirstAttestDate() {
        return firstAttestDate.getValue();
    }

    public void setFirstAttestDate(final java.util.Date firstAttestDate) {
        this.firstAttestDate.setValue(firstAttestDate);
    }

    public SimpleObjectProperty<java.util.Date> firstAttestDateProperty() {
        return firstAttestDate;
    }

    @Override
    @XmlElement
    public DateMaskEnum getFirstAttestDateMask() {
        return firstAttestDateMask.getValue();
    }

    public void setFirstAttestDateMask(final DateMaskEnum firstAttestDateMask) {
        this.firstAttestDateMask.setValue(firstAttestDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> firstAttestDateMaskProperty() {
        return firstAttestDateMask;
    }

    /**
     * The type of the agreement.
     *
     * @return The type of the agreement.
     */
    @Override
    @XmlElement
    public AgreementType getType() {
        return type.getValue();
    }

    public void setType(final AgreementType type) {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<AgreementType> typeProperty() {
        return type;
    }

    /**
     * The GMFCS level.
     *
     * @return The GMFCS level.
     */
    @Override
    @XmlElement
    public GMFCS getGmfcs() {
        return gmfcs.getValue();
    }

    public void setGmfcs(final GMFCS gmfcs) {
        this.gmfcs.setValue(gmfcs);
    }

    public SimpleObjectProperty<GMFCS> gmfcsProperty() {
        return gmfcs;
    }

    @Override
    @XmlElement
    public UUID getResourceId() {
        return resourceId.getValue();
    }

    @Override
    public void setResourceId(final UUID resourceId) {
        this.resourceId.setValue(resourceId);
    }

    public SimpleObjectProperty<UUID> resourceIdProperty() {
        return resourceId;
    }

    /**
     * The resource identifier of the linked physio approach.
     *
     * @return The resource identifier of the linked physio approach.
     */
    @Override
    @XmlElement
    public UUID getPhysioApproachResourceId() {
        return physioApproachResourceId.getValue();
    }

    public void setPhysioApproachResourceId(final UUID physioApproachResourceId) {
        this.physioApproachResourceId.setValue(physioApproachResourceId);
    }

    public SimpleObjectProperty<UUID> physioApproachResourceIdProperty() {
        return physioApproachResourceId;
    }

    /**
     * The physiotherapy approach of this agreement.
     *
     * @return The physiotherapy approach of this agreement.
     */
    @XmlTransient
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    public FXPhysioApproach getPhysioApproach() {
        // Excluded from XML by @XmlTransient; the serialized agreement carries getPhysioApproachID
        // instead, which matches the links only as of the last buildLinkIDs call. The approach is
        // still required under ViewGroup validation.
        return physioApproach.getValue();
    }

    public void setPhysioApproach(final FXPhysioApproach physioApproach) {
        this.physioApproach.setValue(physioApproach);
    }

    public SimpleObjectProperty<FXPhysioApproach> physioApproachProperty() {
        return physioApproach;
    }

    /**
     * The request letter of this agreement.
     *
     * @return The request letter of this agreement.
     */
    @XmlTransient
    public FXLetter getRequestLetter() {
        return requestLetter.getValue();
    }

    public void setRequestLetter(final FXLetter requestLetter) {
        this.requestLetter.setValue(requestLetter);
    }

    public SimpleObjectProperty<FXLetter> requestLetterProperty() {
        return requestLetter;
    }

    /**
     * The letters received for this agreement.
     *
     * @return The letters received for this agreement.
     */
    @XmlTransient
    public List<FXLetter> getReceivedLetters() {
        // Returns the backing list itself, not the observable wrapper. Edits here change the
        // agreement's letters and feed buildLinkIDs, but receivedLettersProperty listeners are not
        // told about them.
        return receivedLettersValue;
    }

    public void setReceivedLetters(final List<FXLetter> receivedLetters) {
        // The field is reassigned first so that getReceivedLetters and the property wrap the same
        // new list. observableList wraps the given list, so the caller's list becomes the backing
        // list and later edits to it show up here. The previous list is no longer connected to
        // this agreement.
        this.receivedLettersValue = receivedLetters;
        this.receivedLetters.setValue(FXCollections.observableList(receivedLetters));
    }

    public SimpleListProperty<FXLetter> receivedLettersProperty() {
        return receivedLetters;
    }

    /**
     * An object conveying the received Tinetti-letter.
     *
     * @return An object conveying the received Tinetti-letter.
     */
    @XmlTransient
    public FXLetter getTinettiLetter() {
        return tinettiLetter.getValue();
    }

    public void setTinettiLetter(final FXLetter tinettiLetter) {
        this.tinettiLetter.setValue(tinettiLetter);
    }

    public SimpleObjectProperty<FXLetter> tinettiLetterProperty() {
        return tinettiLetter;
    }

    /**
     * An object grouping physiotherapy parameters.
     *
     * @return An object grouping physiotherapy parameters.
     */
    @XmlTransient
    public FXParameterGroup getParameterGroup() {
        return parameterGroup.getValue();
    }

    public void setParameterGroup(final FXParameterGroup parameterGroup) {
        this.parameterGroup.setValue(parameterGroup);
    }

    public SimpleObjectProperty<FXParameterGroup> parameterGroupProperty() {
        return parameterGroup;
    }

    /**
     * {@link FXPhysioApproach#getId()} for {@link #getPhysioApproach()}.
     *
     * @return The identifier of the physio approach, {@code null} if there is none.
     */
    @Override
    @NoPrint
    @XmlElement
    @Transient
    public Long getPhysioApproachID() {
        // Filled by buildLinkIDs, not by setPhysioApproach, so after the link changes this value
        // keeps the old id until buildLinkIDs runs again. @Transient keeps it out of JPA
        // persistence.
        return physioApproachID;
    }

    public void setPhysioApproachID(final Long physioApproachID) {
        this.physioApproachID = physioApproachID;
    }

    /**
     * {@link FXLetter#getId()} for {@link #getRequestLetter()}.
     *
     * @return The identifier of the request letter, {@code null} if there is none.
     */
    @Override
    @NoPrint
    @XmlElement
    @Transient
    public Long getRequestLetterID() {
        return requestLetterID;
    }

    public void setRequestLetterID(final Long requestLetterID) {
        this.requestLetterID = requestLetterID;
    }

    /**
     * {@link FXLetter#getId()} for each of {@link #getReceivedLetters()}.
     *
     * @return The identifiers of the received letters.
     */
    @Override
    @NoPrint
    @XmlElement
    @Transient
    public List<Long> getReceivedLettersIDs() {
        // Returns the live list that buildLinkIDs clears and refills in place, so a list obtained
        // earlier sees the refreshed ids. After setReceivedLettersIDs replaces it, buildLinkIDs
        // fills the new list.
        return receivedLettersIDs;
    }

    public void setReceivedLettersIDs(final List<Long> receivedLettersIDs) {
        this.receivedLettersIDs = receivedLettersIDs;
    }

    /**
     * {@link FXLetter#getId()} for {@link #getTinettiLetter()}.
     *
     * @return The identifier of the tinetti letter, {@code null} if there is none.
     */
    @Override
    @NoPrint
    @XmlElement
    @Transient
    public Long getTinettiLetterID() {
        return tinettiLetterID;
    }

    public void setTinettiLetterID(final Long tinettiLetterID) {
        this.tinettiLetterID = tinettiLetterID;
    }

    /**
     * {@link FXParameterGroup#getId()} for {@link #getParameterGroup()}.
     *
     * @return The identifier of the parameter group, {@code null} if there is none.
     */
    @Override
    @NoPrint
    @XmlElement
    @Transient
    public Long getParameterGroupID() {
        return parameterGroupID;
    }

    public void setParameterGroupID(final Long parameterGroupID) {
        this.parameterGroupID = parameterGroupID;
    }

    /**
     * <p>Map attributes from given agreement to this object.</p>
     * <p>The physio approach, letters and parameter group are not mapped.</p>
     */
    @Override
    public void map(final Object from) {
        // super.map runs first, so inherited attributes are copied before this type's own. from
        // must be an FXAgreement or the cast throws ClassCastException. Links and their ID fields
        // keep their current values, so a mapped agreement keeps its own approach, letters and
        // parameter group.
        super.map(from);

        this.setStartDate(((FXAgreement) from).getStartDate());
        this.setStartDateMask(((FXAgreement) from).getStartDateMask());
        this.setEndDate(((FXAgreement) from).getEndDate());
        this.setEndDateMask(((FXAgreement) from).getEndDateMask());
        this.setUsedSessions(((FXAgreement) from).getUsedSessions());
        this.setAttested(((FXAgreement) from).getAttested());
        this.setFirstAttestDate(((FXAgreement) from).getFirstAttestDate());
        this.setFirstAttestDateMask(((FXAgreement) from).getFirstAttestDateMask());
        this.setType(((FXAgreement) from).getType());
        this.setGmfcs(((FXAgreement) from).getGmfcs());
        this.setResourceId(((FXAgreement) from).getResourceId());
        this.setPhysioApproachResourceId(((FXAgreement) from).getPhysioApproachResourceId());
    }

    /**
     * Make a copy of this Agreement. The linked physio approach, letters and parameter group are shared with the
     * copy, not cloned.
     *
     * @return A copy of this instance.
     */
    @Override
    public FXAgreement clone() {
        // A new agreement is filled by cloneNested rather than Object.clone, so subclasses extend
        // copying by overriding cloneNested; a subclass that does not override clone still gets a
        // plain FXAgreement.
        final FXAgreement clone = new FXAgreement();
        cloneNested(clone);
        return clone;
    }

    /**
     * If this method is overridden in a subclass, this implementation should be called (<code>super.cloneNested(clone)
     * ;</code>).
     *
     * @param clone The clone, nested value set to which has not been executed yet.
     */
    @Override
    protected void cloneNested(final Object clone) {
        // super copies inherited state first, and the cast then assumes the target is an
        // FXAgreement. Scalar values and resource ids are copied as in map, and the linked objects
        // are set to the same instances.
        super.cloneNested(clone);
        final FXAgreement typedClone = (FXAgreement) clone;
        typedClone.setStartDate(getStartDate());
        typedClone.setStartDateMask(getStartDateMask());
        typedClone.setEndDate(getEndDate());
        typedClone.setEndDateMask(getEndDateMask());
        typedClone.setUsedSessions(getUsedSessions());
        typedClone.setAttested(getAttested());
        typedClone.setFirstAttestDate(getFirstAttestDate());
        typedClone.setFirstAttestDateMask(getFirstAttestDateMask());
        typedClone.setType(getType());
        typedClone.setGmfcs(getGmfcs());
        typedClone.setResourceId(getResourceId());
        typedClone.setPhysioApproachResourceId(getPhysioApproachResourceId());
        typedClone.setPhysioApproach(getPhysioApproach());
        typedClone.setRequestLetter(getRequestLetter());
        // The received letters get a new list holding the same letters. Adding or removing letters
        // on the clone leaves this agreement's list alone, while the FXLetter objects themselves
        // are shared. The link ID fields are not copied here; buildLinkIDs on the clone derives
        // them.
        List<FXLetter> receivedLetters = getReceivedLetters();
        List<FXLetter> receivedLettersClone = new ArrayList<>(receivedLetters.size());
        for (FXLetter value : receivedLetters) {
            receivedLettersClone.add(value);
        }
        typedClone.setReceivedLetters(receivedLettersClone);
        typedClone.setTinettiLetter(getTinettiLetter());
        typedClone.setParameterGroup(getParameterGroup());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        // Dispatches to the agreement-specific visitor method and returns its result without
        // visiting anything nested.
        return visitor.visitAgreement(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // The visitor's result also decides whether to descend: null stops it, and any other value
        // lets acceptNestedInternal visit nested items. The result is returned either way.
        T result = visitor.visitAgreement(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // Adds no agreement-specific children; the linked approach, letters and parameter group
        // are not visited from here, only what the superclass visits.
        super.acceptNestedInternal(visitor);
    }

    @Override
    public void buildLinkIDs() {
        // super fills inherited link ids first. Each single link becomes its getId(), or null when
        // unset; for example, no Tinetti letter gives a null tinettiLetterID.
        super.buildLinkIDs();

        final FXPhysioApproach physioApproach = getPhysioApproach();
        setPhysioApproachID(physioApproach == null ? null : physioApproach.getId());
        final FXLetter requestLetter = getRequestLetter();
        setRequestLetterID(requestLetter == null ? null : requestLetter.getId());

        final List<Long> receivedLettersIDs = getReceivedLettersIDs();
        // The id list is cleared and refilled in place, in the same order as the letters. Letters
        // with ids 7 and 9 give [7, 9], and a repeated letter gives a repeated id.
        receivedLettersIDs.clear();
        for (FXLetter value : getReceivedLetters()) {
            receivedLettersIDs.add(value.getId());
        }

        final FXLetter tinettiLetter = getTinettiLetter();
        setTinettiLetterID(tinettiLetter == null ? null : tinettiLetter.getId());
        final FXParameterGroup parameterGroup = getParameterGroup();
        setParameterGroupID(parameterGroup == null ? null : parameterGroup.getId());
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // Only delegates; this type adds nothing to the path-based link map.
        super.buildLinkIDs(path, linkReplacementTuples);
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final List<LinkReplacementTuple> linkReplacementTuples) {
        // Adds no tuples of its own and returns the same list the caller passed in, after the
        // superclass has appended to it.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);

        return linkReplacementTuples;
    }

    @Override
    public String toString() {
        // The regex "]$" replaces only the final ] of the superclass string with a comma; this
        // type's fields are then appended and the bracket is closed again. For example, "X [a=1]"
        // becomes "X [a=1, startDate=..., physioApproachResourceId=...]". If the superclass string
        // does not end with ], it is kept whole and the fields follow it. Linked objects and ID
        // fields are not printed.
        return super.toString().replaceAll("]$", ",") + " startDate=" + getStartDate() + ", startDateMask=" +
                getStartDateMask() + ", endDate=" + getEndDate() + ", endDateMask=" + getEndDateMask() +
                ", usedSessions=" + getUsedSessions() + ", attested=" + getAttested() + ", firstAttestDate=" +
                getFirstAttestDate() + ", firstAttestDateMask=" + getFirstAttestDateMask() + ", type=" + getType() +
                ", gmfcs=" + getGmfcs() + ", resourceId=" + getResourceId() + ", physioApproachResourceId=" +
                getPhysioApproachResourceId() + "]";
    }

    @Override
    public String toFullString() {
        // Uses the same splice as toString, applied to the superclass's full string; this type
        // prints the same fields in both forms.
        return super.toFullString().replaceAll("]$", ",") + " startDate=" + getStartDate() + ", startDateMask=" +
                getStartDateMask() + ", endDate=" + getEndDate() + ", endDateMask=" + getEndDateMask() +
                ", usedSessions=" + getUsedSessions() + ", attested=" + getAttested() + ", firstAttestDate=" +
                getFirstAttestDate() + ", firstAttestDateMask=" + getFirstAttestDateMask() + ", type=" + getType() +
                ", gmfcs=" + getGmfcs() + ", resourceId=" + getResourceId() + ", physioApproachResourceId=" +
                getPhysioApproachResourceId() + "]";
    }

}
