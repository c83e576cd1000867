/*
 * Holds one Chapter IV consult response as a single object that is at once a JPA entity, a
 * JAXB/Jackson-serializable element and a set of observable JavaFX properties. Each value lives in
 * a final JavaFX property; the getter and setter read and write that property's value, and the
 * matching *Property accessor hands out the same object, so a UI control bound to it and the
 * persistence or XML layers all see one value. map copies another instance into this one, and
 * clone builds a new instance filled through cloneNested. hasChanged compares two instances field
 * by field, and toString/toFullString extend the superclass text. Each of these four methods first
 * runs the superclass version and then handles this class's own fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.chapterIV.ChapterIVConsultResponseType;
import be.seldetor.emr.dto.IChapterIVConsultResponse;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "ChapterIVConsultResponse")
@XmlRootElement(name = "ChapterIVConsultResponse")
@XmlType(name = "ChapterIVConsultResponse")
@JsonTypeName("ChapterIVConsultResponse")
@NamedQueries({
        // All three queries use select distinct over this entity. findById binds a single :id,
        // findByIds binds a collection to :ids, and findByLocalIds matches on localId, an
        // attribute that this class does not declare and so must come from the entity hierarchy
        // above it.
        @NamedQuery(name = "FXChapterIVConsultResponse.findById", query = "select distinct e from FXChapterIVConsultResponse e where e.id = :id"),
        @NamedQuery(name = "FXChapterIVConsultResponse.findByIds", query = "select distinct e from FXChapterIVConsultResponse e where e.id in (:ids)"),
        @NamedQuery(name = "FXChapterIVConsultResponse.findByLocalIds", query = "select distinct e from FXChapterIVConsultResponse e where e.localId in (:localIds)")
})
public class FXChapterIVConsultResponse extends FXSubContactItem implements IChapterIVConsultResponse {

    // Created with this bean and the name "type" so listeners can identify the source; no initial
    // value is given, so the type is null until set.
    private final SimpleObjectProperty<ChapterIVConsultResponseType> type = new SimpleObjectProperty<>(this, "type");

    // Column and XmlElement sit on the getters, not on the property fields, so the mapped names
    // and values come from these accessors.
    @Override
    @Column
    @XmlElement
    public ChapterIVConsultResponseType getType() {
        return type.getValue();
    }

    public void setType(final ChapterIVConsultResponseType type) {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<ChapterIVConsultResponseType> typeProperty() {
        return type;
    }

    // String properties start as "" rather than null, so a new instance reports empty strings; a
    // setter can still store null, and hasChanged handles both cases.
    private final SimpleStringProperty paragraphCode = new SimpleStringProperty(this, "paragraphCode", "");

    // The 255-character limit belongs to ViewGroup only, so it is checked only when validation
    // runs with that group; under Bean Validation a null value passes @Size.
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getParagraphCode() {
        return paragraphCode.getValue();
    }

    public void setParagraphCode(final String paragraphCode) {
        this.paragraphCode.setValue(paragraphCode);
    }

    public SimpleStringProperty paragraphCodeProperty() {
        return paragraphCode;
    }

    // The property keeps the Date reference it is given and does not copy it, so changing that
    // Date object later also changes what this entity reports.
    private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>(this, "startDate");

    @Override
    @Column
    @XmlElement
    public Date getStartDate() {
        return startDate.getValue();
    }

    public void setStartDate(final Date startDate) {
        this.startDate.setValue(startDate);
    }

    public SimpleObjectProperty<Date> startDateProperty() {
        return startDate;
    }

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
        return endDate;
    }

    private final SimpleStringProperty decisionReference = new SimpleStringProperty(this, "decisionReference", "");

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getDecisionReference() {
        return decisionReference.getValue();
    }

    public void setDecisionReference(final String decisionReference) {
        this.decisionReference.setValue(decisionReference);
    }

    public SimpleStringProperty decisionReferenceProperty() {
        return decisionReference;
    }

    // An int property starts at 0, so warning is never null; this matches the nullable = false
    // column and the primitive getter.
    private final SimpleIntegerProperty warning = new SimpleIntegerProperty(this, "warning");

    @Override
    @Column(nullable = false)
    @XmlElement
    public int getWarning() {
        return warning.get();
    }

    public void setWarning(final int warning) {
        this.warning.set(warning);
    }

    public SimpleIntegerProperty warningProperty() {
        return warning;
    }

    private final SimpleStringProperty reimbursement = new SimpleStringProperty(this, "reimbursement", "");

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getReimbursement() {
        return reimbursement.getValue();
    }

    public void setReimbursement(final String reimbursement) {
        this.reimbursement.setValue(reimbursement);
    }

    public SimpleStringProperty reimbursementProperty() {
        return reimbursement;
    }

    // The Long properties are boxed and start as null, so these columns may hold no value;
    // hasChanged therefore compares them null-safely with equals rather than ==.
    private final SimpleObjectProperty<Long> agreedUnitNumber = new SimpleObjectProperty<Long>(this, "agreedUnitNumber");

    @Override
    @Column
    @XmlElement
    public Long getAgreedUnitNumber() {
        return agreedUnitNumber.getValue();
    }

    public void setAgreedUnitNumber(final Long agreedUnitNumber) {
        this.agreedUnitNumber.setValue(agreedUnitNumber);
    }

    public SimpleObjectProperty<Long> agreedUnitNumberProperty() {
        return agreedUnitNumber;
    }

    private final SimpleStringProperty agreedStrengthUnit = new SimpleStringProperty(this, "agreedStrengthUnit", "");

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getAgreedStrengthUnit() {
        return agreedStrengthUnit.getValue();
    }

    public void setAgreedStrengthUnit(final String agreedStrengthUnit) {
        this.agreedStrengthUnit.setValue(agreedStrengthUnit);
    }

    public SimpleStringProperty agreedStrengthUnitProperty() {
        return agreedStrengthUnit;
    }

    private final SimpleObjectProperty<Long> agreedStrengthDecimal = new SimpleObjectProperty<Long>(this, "agreedStrengthDecimal");

    @Override
    @Column
    @XmlElement
    public Long getAgreedStrengthDecimal() {
        return agreedStrengthDecimal.getValue();
    }

    public void setAgreedStrengthDecimal(final Long agreedStrengthDecimal) {
        this.agreedStrengthDecimal.setValue(agreedStrengthDecimal);
    }

    public SimpleObjectProperty<Long> agreedStrengthDecimalProperty() {
        return agreedStrengthDecimal;
    }

    private final SimpleObjectProperty<Long> restUnitNumber = new SimpleObjectProperty<Long>(this, "restUnitNumber");

    @Override
    @Column
    @XmlElement
    public Long getRestUnitNumber() {
        return restUnitNumber.getValue();
    }

    public void setRestUnitNumber(final Long restUnitNumber) {
        this.restUnitNumber.setValue(restUnitNumber);
    }

    public SimpleObjectProperty<Long> restUnitNumberProperty() {
        return restUnitNumber;
    }

    private final SimpleStringProperty restStrengthUnit = new SimpleStringProperty(this, "restStrengthUnit", "");

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getRestStrengthUnit() {
        return restStrengthUnit.getValue();
    }

    public void setRestStrengthUnit(final String restStrengthUnit) {
        this.restStrengthUnit.setValue(restStrengthUnit);
    }

    public SimpleStringProperty restStrengthUnitProperty() {
        return restStrengthUnit;
    }

    private final SimpleObjectProperty<Long> restStrengthDecimal = new SimpleObjectProperty<Long>(this, "restStrengthDecimal");

    @Override
    @Column
    @XmlElement
    public Long getRestStrengthDecimal() {
        return restStrengthDecimal.getValue();
    }

    public void setRestStrengthDecimal(final Long restStrengthDecimal) {
        this.restStrengthDecimal.setValue(restStrengthDecimal);
    }

    public SimpleObjectProperty<Long> restStrengthDecimalProperty() {
        return restStrengthDecimal;
    }

    private final SimpleStringProperty careProviderReference = new SimpleStringProperty(this, "careProviderReference", "");

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getCareProviderReference() {
        return careProviderReference.getValue();
    }

    public void setCareProviderReference(final String careProviderReference) {
        this.careProviderReference.setValue(careProviderReference);
    }

    public SimpleStringProperty careProviderReferenceProperty() {
        return careProviderReference;
    }

    private final SimpleStringProperty paragraphText = new SimpleStringProperty(this, "paragraphText", "");

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getParagraphText() {
        return paragraphText.getValue();
    }

    public void setParagraphText(final String paragraphText) {
        this.paragraphText.setValue(paragraphText);
    }

    public SimpleStringProperty paragraphTextProperty() {
        return paragraphText;
    }

    // Starts as false and cannot be null, which matches the non-nullable column.
    private final SimpleBooleanProperty complete = new SimpleBooleanProperty(this, "complete");

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getComplete() {
        return complete.get();
    }

    public void setComplete(final boolean complete) {
        this.complete.set(complete);
    }

    public SimpleBooleanProperty completeProperty() {
        return complete;
    }

    private final SimpleStringProperty cnkCode = new SimpleStringProperty(this, "cnkCode", "");

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getCnkCode() {
        return cnkCode.getValue();
    }

    public void setCnkCode(final String cnkCode) {
        this.cnkCode.setValue(cnkCode);
    }

    public SimpleStringProperty cnkCodeProperty() {
        return cnkCode;
    }

    // Overwrites every field of this instance with the values of from. The casts throw
    // ClassCastException when from is another type, and a null from fails no later than the first
    // getter call. If a UI has one-way bound any of these properties, the JavaFX setter throws
    // because a bound value cannot be set.
    @Override
    public void map(final Object from) {
        // The superclass fields are copied first, then this class's fields. A field added to this
        // class must be added here, in cloneNested, in hasChanged and in toFullString, or copies
        // and change checks will miss it.
        super.map(from);
        setType(((FXChapterIVConsultResponse) from).getType());
        setParagraphCode(((FXChapterIVConsultResponse) from).getParagraphCode());
        setStartDate(((FXChapterIVConsultResponse) from).getStartDate());
        setEndDate(((FXChapterIVConsultResponse) from).getEndDate());
        setDecisionReference(((FXChapterIVConsultResponse) from).getDecisionReference());
        setWarning(((FXChapterIVConsultResponse) from).getWarning());
        setReimbursement(((FXChapterIVConsultResponse) from).getReimbursement());
        setAgreedUnitNumber(((FXChapterIVConsultResponse) from).getAgreedUnitNumber());
        setAgreedStrengthUnit(((FXChapterIVConsultResponse) from).getAgreedStrengthUnit());
        setAgreedStrengthDecimal(((FXChapterIVConsultResponse) from).getAgreedStrengthDecimal());
        setRestUnitNumber(((FXChapterIVConsultResponse) from).getRestUnitNumber());
        setRestStrengthUnit(((FXChapterIVConsultResponse) from).getRestStrengthUnit());
        setRestStrengthDecimal(((FXChapterIVConsultResponse) from).getRestStrengthDecimal());
        setCareProviderReference(((FXChapterIVConsultResponse) from).getCareProviderReference());
        setParagraphText(((FXChapterIVConsultResponse) from).getParagraphText());
        setComplete(((FXChapterIVConsultResponse) from).getComplete());
        setCnkCode(((FXChapterIVConsultResponse) from).getCnkCode());
    }

    // Does not call Object.clone. It builds a fresh instance with the no-arg constructor and lets
    // the cloneNested chain fill it, so each level of the hierarchy copies its own fields.
    @Override
    public FXChapterIVConsultResponse clone() {
        final FXChapterIVConsultResponse clone = new FXChapterIVConsultResponse();
        cloneNested(clone);
        return clone;
    }

    // The copy is shallow. Strings, Longs and the enum are immutable, but both instances share the
    // same startDate and endDate objects, so changing one of those Dates in place affects the
    // original as well.
    @Override
    protected void cloneNested(final Object clone) {
        // The superclass fills the inherited fields before this class's fields are set on the same
        // target. The cast throws ClassCastException when the target is not this type.
        super.cloneNested(clone);
        final FXChapterIVConsultResponse typedClone = (FXChapterIVConsultResponse) clone;
        typedClone.setType(getType());
        typedClone.setParagraphCode(getParagraphCode());
        typedClone.setStartDate(getStartDate());
        typedClone.setEndDate(getEndDate());
        typedClone.setDecisionReference(getDecisionReference());
        typedClone.setWarning(getWarning());
        typedClone.setReimbursement(getReimbursement());
        typedClone.setAgreedUnitNumber(getAgreedUnitNumber());
        typedClone.setAgreedStrengthUnit(getAgreedStrengthUnit());
        typedClone.setAgreedStrengthDecimal(getAgreedStrengthDecimal());
        typedClone.setRestUnitNumber(getRestUnitNumber());
        typedClone.setRestStrengthUnit(getRestStrengthUnit());
        typedClone.setRestStrengthDecimal(getRestStrengthDecimal());
        typedClone.setCareProviderReference(getCareProviderReference());
        typedClone.setParagraphText(getParagraphText());
        typedClone.setComplete(getComplete());
        typedClone.setCnkCode(getCnkCode());
    }

    // Visits only this node and returns the visitor's result; it does not descend into anything
    // nested.
    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return (visitor.visitChapterIVConsultResponse(this));
    }


    // A null result from the visitor stops the descent. Any non-null result continues into
    // acceptNestedInternal, and the method returns the visitor's first result, not any value
    // produced during the nested walk.
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitChapterIVConsultResponse(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return (result);
    }

    // This class holds no nested items of its own, so the nested walk covers only what the
    // superclass walks.
    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    // Returns true at once when the superclass fields differ. Otherwise it compares each own field
    // null-safely: two nulls count as equal, and a null against any value counts as a change. For
    // example, a paragraphCode of null here and "" in the other object gives changed = true,
    // because "" is a value distinct from null. The cast throws ClassCastException when the
    // argument is another type.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return (true);
        }
        // The |= chain evaluates every comparison instead of stopping at the first difference. The
        // result is the same as an early return, only without the short cut.
        boolean changed = false;
        final FXChapterIVConsultResponse typedObject = (FXChapterIVConsultResponse) object;
        // Date.equals compares the millisecond instant, so two separate Date objects holding the
        // same time count as unchanged.
        changed |= (getType() == null) ? typedObject.getType() != null : !getType().equals(typedObject.getType());
        changed |= (getParagraphCode() == null) ? typedObject.getParagraphCode() != null : !getParagraphCode().equals(typedObject.getParagraphCode());
        changed |= (getStartDate() == null) ? typedObject.getStartDate() != null : !getStartDate().equals(typedObject.getStartDate());
        changed |= (getEndDate() == null) ? typedObject.getEndDate() != null : !getEndDate().equals(typedObject.getEndDate());
        changed |= (getDecisionReference() == null) ? typedObject.getDecisionReference() != null : !getDecisionReference().equals(typedObject.getDecisionReference());
        // The int and boolean fields are primitives and are compared directly with !=, so no null
        // case exists for them.
        changed |= getWarning() != typedObject.getWarning();
        changed |= (getReimbursement() == null) ? typedObject.getReimbursement() != null : !getReimbursement().equals(typedObject.getReimbursement());
        changed |= (getAgreedUnitNumber() == null) ? typedObject.getAgreedUnitNumber() != null : !getAgreedUnitNumber().equals(typedObject.getAgreedUnitNumber());
        changed |= (getAgreedStrengthUnit() == null) ? typedObject.getAgreedStrengthUnit() != null : !getAgreedStrengthUnit().equals(typedObject.getAgreedStrengthUnit());
        changed |= (getAgreedStrengthDecimal() == null) ? typedObject.getAgreedStrengthDecimal() != null : !getAgreedStrengthDecimal().equals(typedObject.getAgreedStrengthDecimal());
        changed |= (getRestUnitNumber() == null) ? typedObject.getRestUnitNumber() != null : !getRestUnitNumber().equals(typedObject.getRestUnitNumber());
        changed |= (getRestStrengthUnit() == null) ? typedObject.getRestStrengthUnit() != null : !getRestStrengthUnit().equals(typedObject.getRestStrengthUnit());
        changed |= (getRestStrengthDecimal() == null) ? typedObject.getRestStrengthDecimal() != null : !getRestStrengthDecimal().equals(typedObject.getRestStrengthDecimal());
        changed |= (getCareProviderReference() == null) ? typedObject.getCareProviderReference() != null : !getCareProviderReference().equals(typedObject.getCareProviderReference());
        changed |= (getParagraphText() == null) ? typedObject.getParagraphText() != null : !getParagraphText().equals(typedObject.getParagraphText());
        changed |= getComplete() != typedObject.getComplete();
        changed |= (getCnkCode() == null) ? typedObject.getCnkCode() != null : !getCnkCode().equals(typedObject.getCnkCode());

        return changed;
    }

    // The regex removes only a "]" at the very end of the superclass text and puts a comma in its
    // place; the field list is then appended and a closing "]" added. For example, a superclass
    // text "X[id=5]" becomes "X[id=5, type=...". If that text does not end in "]", nothing is
    // replaced and the fields are joined straight onto it. Only the non-String fields are listed;
    // the String fields appear only in toFullString.
    @Override
    public String toString() {
        return super.toString().replaceAll("\\]$", ",") +
                " type=" + getType() +
                ", startDate=" + getStartDate() +
                ", endDate=" + getEndDate() +
                ", warning=" + getWarning() +
                ", agreedUnitNumber=" + getAgreedUnitNumber() +
                ", agreedStrengthDecimal=" + getAgreedStrengthDecimal() +
                ", restUnitNumber=" + getRestUnitNumber() +
                ", restStrengthDecimal=" + getRestStrengthDecimal() +
                ", complete=" + getComplete() +
                "]";
    }

    // Uses the same trailing-"]" splice as toString, applied to the superclass's full text, and
    // lists every field of this class, including the String fields that toString leaves out.
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("\\]$", ",") +
                " type=" + getType() +
                ", paragraphCode=" + getParagraphCode() +
                ", startDate=" + getStartDate() +
                ", endDate=" + getEndDate() +
                ", decisionReference=" + getDecisionReference() +
                ", warning=" + getWarning() +
                ", reimbursement=" + getReimbursement() +
                ", agreedUnitNumber=" + getAgreedUnitNumber() +
                ", agreedStrengthUnit=" + getAgreedStrengthUnit() +
                ", agreedStrengthDecimal=" + getAgreedStrengthDecimal() +
                ", restUnitNumber=" + getRestUnitNumber() +
                ", restStrengthUnit=" + getRestStrengthUnit() +
                ", restStrengthDecimal=" + getRestStrengthDecimal() +
                ", careProviderReference=" + getCareProviderReference() +
                ", paragraphText=" + getParagraphText() +
                ", complete=" + getComplete() +
                ", cnkCode=" + getCnkCode() +
                "]";
    }

}
