/*
 * Holds one verse record as a set of JavaFX observable properties, so UI controls can bind to each
 * field while JAXB and Jackson serialize the same object through its getters. Each field has a
 * getter, a setter that writes into the property, and a property accessor for binding or
 * listening. Copies go in two directions: map pulls values from another FXVerse into this one,
 * while clone builds a fresh instance and cloneNested pushes this instance's values into it.
 * Visitor dispatch, link-building hooks and two string forms complete the type.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IVerse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "Verse")
@XmlType(name = "Verse")
@JsonTypeName("Verse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXVerse implements IVerse {
    /**
     * Caps how many entries the collection form of toFullString renders; beyond it only an
     * ellipsis marker is added.
     */
    private static final long CUT_OFF = 31;

    /**
     * Null-tolerant wrapper: a null entity yields the literal text null instead of throwing, which
     * lets the collection form render null elements in place.
     */
    public static String toFullString(final FXVerse entity) {
        return (entity != null) ? entity.toFullString() : "null";
    }
    /**
     * Renders at most CUT_OFF entries inside square brackets, separated by commas. For a list of
     * 40 verses the stream keeps the first 31 full strings, and since 40 > 31 a final ... entry is
     * appended, giving 32 items between the brackets. A list of exactly 31 gets no marker, an
     * empty collection gives [] and a null collection gives null.
     */
    public static String toFullString(final Collection<? extends FXVerse> entities) {
        if (entities != null) {
            // limit comes after map, but streams are lazy, so only the first 31 elements are
            // actually formatted; their order follows the collection's own iteration order.
            final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            // Compares the full size, not the rendered count, so the marker appears exactly when
            // entries were dropped.
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
        }
    
        return "null";
    }
    /**
     * String properties start as an empty string rather than null, so getters return empty text
     * until a value is set. Each property names this object as its bean and carries the field
     * name, which a listener can read to tell which field changed.
     */
    private final SimpleStringProperty startDate = new SimpleStringProperty(this, "startDate", "");
    /**
     * Primitive long and boolean properties default to 0 and false, so an unset sequence, number,
     * level or flag cannot be told apart from an explicit 0 or false.
     */
    private final SimpleLongProperty verseSeq = new SimpleLongProperty(this, "verseSeq");
    private final SimpleLongProperty verseNum = new SimpleLongProperty(this, "verseNum");
    private final SimpleLongProperty verseSeqParent = new SimpleLongProperty(this, "verseSeqParent");
    private final SimpleLongProperty verseLevel = new SimpleLongProperty(this, "verseLevel");
    private final SimpleBooleanProperty checkBoxInd = new SimpleBooleanProperty(this, "checkBoxInd");
    private final SimpleStringProperty text = new SimpleStringProperty(this, "text", "");
    private final SimpleBooleanProperty addedDocumentInd = new SimpleBooleanProperty(this, "addedDocumentInd");
    private final SimpleBooleanProperty otherAddedDocumentInd = new SimpleBooleanProperty(this, "otherAddedDocumentInd");
    private final SimpleStringProperty purchasingAdvisorQualList = new SimpleStringProperty(this, "purchasingAdvisorQualList", "");
    /**
     * Selection state: its getter is XmlTransient and carries no interface override. map leaves it
     * untouched, but clone copies it and both string forms print it.
     */
    private final SimpleBooleanProperty selected = new SimpleBooleanProperty(this, "selected");
    private final SimpleStringProperty requestType = new SimpleStringProperty(this, "requestType", "");
    private final SimpleLongProperty minCheckNum = new SimpleLongProperty(this, "minCheckNum");
    /**
     * Nullable numeric limits use object properties holding Long, so a missing value stays null
     * instead of collapsing to 0. Their getters can therefore return null, and callers must not
     * unbox them blindly.
     */
    private final SimpleObjectProperty<Long> minimumAge = new SimpleObjectProperty<>(this, "minimumAge");
    /**
     * Each unit string sits beside the quantity it goes with, but the two are set independently;
     * nothing here checks that a unit is present when its quantity is.
     */
    private final SimpleStringProperty minimumAgeUnit = new SimpleStringProperty(this, "minimumAgeUnit", "");
    private final SimpleObjectProperty<Long> maximumAge = new SimpleObjectProperty<>(this, "maximumAge");
    private final SimpleStringProperty maximumAgeUnit = new SimpleStringProperty(this, "maximumAgeUnit", "");
    private final SimpleObjectProperty<Long> maxPackageNumber = new SimpleObjectProperty<>(this, "maxPackageNumber");
    private final SimpleObjectProperty<Long> agreementTerm = new SimpleObjectProperty<>(this, "agreementTerm");
    private final SimpleStringProperty agreementTermUnit = new SimpleStringProperty(this, "agreementTermUnit", "");
    private final SimpleObjectProperty<Long> maximumContentQuantity = new SimpleObjectProperty<>(this, "maximumContentQuantity");
    private final SimpleObjectProperty<Long> maximumStrengthQuantity = new SimpleObjectProperty<>(this, "maximumStrengthQuantity");
    private final SimpleStringProperty maximumStrengthUnit = new SimpleStringProperty(this, "maximumStrengthUnit", "");
    private final SimpleObjectProperty<Long> maximumDurationQuantity = new SimpleObjectProperty<>(this, "maximumDurationQuantity");
    private final SimpleStringProperty maximumDurationUnit = new SimpleStringProperty(this, "maximumDurationUnit", "");
    /**
     * Reads through getValue, so the result is whatever was last set, including null if a caller
     * passed null to the setter.
     */
    @Override
    @XmlElement
    public String getStartDate() {
        return startDate.getValue();
    }
    /**
     * Writing the property notifies listeners and bound controls. As with every setter here,
     * calling it while the property is bound to another one throws, because JavaFX does not allow
     * a bound property to be set directly.
     */
    public void setStartDate(final String startDate) {
        this.startDate.setValue(startDate);
    }
    /**
     * Returns the live property rather than a copy, so a UI binding made through it stays in step
     * with the getter and setter.
     */
    public SimpleStringProperty startDateProperty() {
        return startDate;
    }
    /**
     * Uses get rather than getValue, so the primitive is returned without boxing.
     */
    @Override
    @XmlElement
    public long getVerseSeq() {
        return verseSeq.get();
    }
    public void setVerseSeq(final long verseSeq) {
        this.verseSeq.set(verseSeq);
    }
    public SimpleLongProperty verseSeqProperty() {
        return verseSeq;
    }
    @Override
    @XmlElement
    public long getVerseNum() {
        return verseNum.get();
    }
    public void setVerseNum(final long verseNum) {
        this.verseNum.set(verseNum);
    }
    public SimpleLongProperty verseNumProperty() {
        return verseNum;
    }
    @Override
    @XmlElement
    public long getVerseSeqParent() {
        return verseSeqParent.get();
    }
    public void setVerseSeqParent(final long verseSeqParent) {
        this.verseSeqParent.set(verseSeqParent);
    }
    public SimpleLongProperty verseSeqParentProperty() {
        return verseSeqParent;
    }
    @Override
    @XmlElement
    public long getVerseLevel() {
        return verseLevel.get();
    }
    public void setVerseLevel(final long verseLevel) {
        this.verseLevel.set(verseLevel);
    }
    public SimpleLongProperty verseLevelProperty() {
        return verseLevel;
    }
    @Override
    @XmlElement
    public boolean getCheckBoxInd() {
        return checkBoxInd.get();
    }
    public void setCheckBoxInd(final boolean checkBoxInd) {
        this.checkBoxInd.set(checkBoxInd);
    }
    public SimpleBooleanProperty checkBoxIndProperty() {
        return checkBoxInd;
    }
    @Override
    @XmlElement
    public String getText() {
        return text.getValue();
    }
    public void setText(final String text) {
        this.text.setValue(text);
    }
    public SimpleStringProperty textProperty() {
        return text;
    }
    @Override
    @XmlElement
    public boolean getAddedDocumentInd() {
        return addedDocumentInd.get();
    }
    public void setAddedDocumentInd(final boolean addedDocumentInd) {
        this.addedDocumentInd.set(addedDocumentInd);
    }
    public SimpleBooleanProperty addedDocumentIndProperty() {
        return addedDocumentInd;
    }
    @Override
    @XmlElement
    public boolean getOtherAddedDocumentInd() {
        return otherAddedDocumentInd.get();
    }
    public void setOtherAddedDocumentInd(final boolean otherAddedDocumentInd) {
        this.otherAddedDocumentInd.set(otherAddedDocumentInd);
    }
    public SimpleBooleanProperty otherAddedDocumentIndProperty() {
        return otherAddedDocumentInd;
    }
    @Override
    @XmlElement
    public String getPurchasingAdvisorQualList() {
        return purchasingAdvisorQualList.getValue();
    }
    public void setPurchasingAdvisorQualList(final String purchasingAdvisorQualList) {
        this.purchasingAdvisorQualList.setValue(purchasingAdvisorQualList);
    }
    public SimpleStringProperty purchasingAdvisorQualListProperty() {
        return purchasingAdvisorQualList;
    }
    /**
     * Marked XmlTransient, so JAXB neither writes nor reads this flag; it lives only in memory and
     * in the string forms.
     */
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
    public String getRequestType() {
        return requestType.getValue();
    }
    public void setRequestType(final String requestType) {
        this.requestType.setValue(requestType);
    }
    public SimpleStringProperty requestTypeProperty() {
        return requestType;
    }
    @Override
    @XmlElement
    public long getMinCheckNum() {
        return minCheckNum.get();
    }
    public void setMinCheckNum(final long minCheckNum) {
        this.minCheckNum.set(minCheckNum);
    }
    public SimpleLongProperty minCheckNumProperty() {
        return minCheckNum;
    }
    /**
     * Returns the boxed value, which is null until set; assigning it straight to a long would
     * throw NullPointerException.
     */
    @Override
    @XmlElement
    public Long getMinimumAge() {
        return minimumAge.getValue();
    }
    /**
     * Accepts null to clear the limit; the same holds for the other Long-valued setters.
     */
    public void setMinimumAge(final Long minimumAge) {
        this.minimumAge.setValue(minimumAge);
    }
    public SimpleObjectProperty<Long> minimumAgeProperty() {
        return minimumAge;
    }
    @Override
    @XmlElement
    public String getMinimumAgeUnit() {
        return minimumAgeUnit.getValue();
    }
    public void setMinimumAgeUnit(final String minimumAgeUnit) {
        this.minimumAgeUnit.setValue(minimumAgeUnit);
    }
    public SimpleStringProperty minimumAgeUnitProperty() {
        return minimumAgeUnit;
    }
    @Override
    @XmlElement
    public Long getMaximumAge() {
        return maximumAge.getValue();
    }
    public void setMaximumAge(final Long maximumAge) {
        this.maximumAge.setValue(maximumAge);
    }
    public SimpleObjectProperty<Long> maximumAgeProperty() {
        return maximumAge;
    }
    @Override
    @XmlElement
    public String getMaximumAgeUnit() {
        return maximumAgeUnit.getValue();
    }
    public void setMaximumAgeUnit(final String maximumAgeUnit) {
        this.maximumAgeUnit.setValue(maximumAgeUnit);
    }
    public SimpleStringProperty maximumAgeUnitProperty() {
        return maximumAgeUnit;
    }
    @Override
    @XmlElement
    public Long getMaxPackageNumber() {
        return maxPackageNumber.getValue();
    }
    public void setMaxPackageNumber(final Long maxPackageNumber) {
        this.maxPackageNumber.setValue(maxPackageNumber);
    }
    public SimpleObjectProperty<Long> maxPackageNumberProperty() {
        return maxPackageNumber;
    }
    @Override
    @XmlElement
    public Long getAgreementTerm() {
        return agreementTerm.getValue();
    }
    public void setAgreementTerm(final Long agreementTerm) {
        this.agreementTerm.setValue(agreementTerm);
    }
    public SimpleObjectProperty<Long> agreementTermProperty() {
        return agreementTerm;
    }
    @Override
    @XmlElement
    public String getAgreementTermUnit() {
        return agreementTermUnit.getValue();
    }
    public void setAgreementTermUnit(final String agreementTermUnit) {
        this.agreementTermUnit.setValue(agreementTermUnit);
    }
    public SimpleStringProperty agreementTermUnitProperty() {
        return agreementTermUnit;
    }
    @Override
    @XmlElement
    public Long getMaximumContentQuantity() {
        return maximumContentQuantity.getValue();
    }
    public void setMaximumContentQuantity(final Long maximumContentQuantity) {
        this.maximumContentQuantity.setValue(maximumContentQuantity);
    }
    public SimpleObjectProperty<Long> maximumContentQuantityProperty() {
        return maximumContentQuantity;
    }
    @Override
    @XmlElement
    public Long getMaximumStrengthQuantity() {
        return maximumStrengthQuantity.getValue();
    }
    public void setMaximumStrengthQuantity(final Long maximumStrengthQuantity) {
        this.maximumStrengthQuantity.setValue(maximumStrengthQuantity);
    }
    public SimpleObjectProperty<Long> maximumStrengthQuantityProperty() {
        return maximumStrengthQuantity;
    }
    @Override
    @XmlElement
    public String getMaximumStrengthUnit() {
        return maximumStrengthUnit.getValue();
    }
    public void setMaximumStrengthUnit(final String maximumStrengthUnit) {
        this.maximumStrengthUnit.setValue(maximumStrengthUnit);
    }
    public SimpleStringProperty maximumStrengthUnitProperty() {
        return maximumStrengthUnit;
    }
    @Override
    @XmlElement
    public Long getMaximumDurationQuantity() {
        return maximumDurationQuantity.getValue();
    }
    public void setMaximumDurationQuantity(final Long maximumDurationQuantity) {
        this.maximumDurationQuantity.setValue(maximumDurationQuantity);
    }
    public SimpleObjectProperty<Long> maximumDurationQuantityProperty() {
        return maximumDurationQuantity;
    }
    @Override
    @XmlElement
    public String getMaximumDurationUnit() {
        return maximumDurationUnit.getValue();
    }
    public void setMaximumDurationUnit(final String maximumDurationUnit) {
        this.maximumDurationUnit.setValue(maximumDurationUnit);
    }
    public SimpleStringProperty maximumDurationUnitProperty() {
        return maximumDurationUnit;
    }
    /**
     * Copies every serialized field from another FXVerse into this one through the setters, so
     * listeners fire for each field that changes; selected is not copied and keeps its current
     * value. The self check rejects copying onto itself. A non-FXVerse argument fails with
     * ClassCastException at the first cast, and null fails with NullPointerException on the first
     * getter call.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        // The order of the setters below decides the order in which listeners see the changes; a
        // listener reacting to an early field still sees the old values of later ones.
        setStartDate(((FXVerse) from).getStartDate());
        setVerseSeq(((FXVerse) from).getVerseSeq());
        setVerseNum(((FXVerse) from).getVerseNum());
        setVerseSeqParent(((FXVerse) from).getVerseSeqParent());
        setVerseLevel(((FXVerse) from).getVerseLevel());
        setCheckBoxInd(((FXVerse) from).getCheckBoxInd());
        setText(((FXVerse) from).getText());
        setAddedDocumentInd(((FXVerse) from).getAddedDocumentInd());
        setOtherAddedDocumentInd(((FXVerse) from).getOtherAddedDocumentInd());
        setPurchasingAdvisorQualList(((FXVerse) from).getPurchasingAdvisorQualList());
        setRequestType(((FXVerse) from).getRequestType());
        setMinCheckNum(((FXVerse) from).getMinCheckNum());
        setMinimumAge(((FXVerse) from).getMinimumAge());
        setMinimumAgeUnit(((FXVerse) from).getMinimumAgeUnit());
        setMaximumAge(((FXVerse) from).getMaximumAge());
        setMaximumAgeUnit(((FXVerse) from).getMaximumAgeUnit());
        setMaxPackageNumber(((FXVerse) from).getMaxPackageNumber());
        setAgreementTerm(((FXVerse) from).getAgreementTerm());
        setAgreementTermUnit(((FXVerse) from).getAgreementTermUnit());
        setMaximumContentQuantity(((FXVerse) from).getMaximumContentQuantity());
        setMaximumStrengthQuantity(((FXVerse) from).getMaximumStrengthQuantity());
        setMaximumStrengthUnit(((FXVerse) from).getMaximumStrengthUnit());
        setMaximumDurationQuantity(((FXVerse) from).getMaximumDurationQuantity());
        setMaximumDurationUnit(((FXVerse) from).getMaximumDurationUnit());
    }
    /**
     * Builds a new instance with the no-argument constructor and lets cloneNested fill it, so the
     * copy has its own property objects and no bindings or listeners from this instance. Strings
     * and Long values are immutable, so sharing them leaves the two objects independent.
     */
    @Override
    public FXVerse clone() {
        final FXVerse clone = new FXVerse();
        cloneNested(clone);
        return clone;
    }
    /**
     * Takes Object and casts, so a subclass can create its own instance and reuse this step to
     * fill the inherited fields; anything that is not an FXVerse fails with ClassCastException.
     * Unlike map, it also copies selected.
     */
    protected void cloneNested(final Object clone) {
        final FXVerse typedClone = (FXVerse) clone;
        typedClone.setStartDate(getStartDate());
        typedClone.setVerseSeq(getVerseSeq());
        typedClone.setVerseNum(getVerseNum());
        typedClone.setVerseSeqParent(getVerseSeqParent());
        typedClone.setVerseLevel(getVerseLevel());
        typedClone.setCheckBoxInd(getCheckBoxInd());
        typedClone.setText(getText());
        typedClone.setAddedDocumentInd(getAddedDocumentInd());
        typedClone.setOtherAddedDocumentInd(getOtherAddedDocumentInd());
        typedClone.setPurchasingAdvisorQualList(getPurchasingAdvisorQualList());
        typedClone.setSelected(getSelected());
        typedClone.setRequestType(getRequestType());
        typedClone.setMinCheckNum(getMinCheckNum());
        typedClone.setMinimumAge(getMinimumAge());
        typedClone.setMinimumAgeUnit(getMinimumAgeUnit());
        typedClone.setMaximumAge(getMaximumAge());
        typedClone.setMaximumAgeUnit(getMaximumAgeUnit());
        typedClone.setMaxPackageNumber(getMaxPackageNumber());
        typedClone.setAgreementTerm(getAgreementTerm());
        typedClone.setAgreementTermUnit(getAgreementTermUnit());
        typedClone.setMaximumContentQuantity(getMaximumContentQuantity());
        typedClone.setMaximumStrengthQuantity(getMaximumStrengthQuantity());
        typedClone.setMaximumStrengthUnit(getMaximumStrengthUnit());
        typedClone.setMaximumDurationQuantity(getMaximumDurationQuantity());
        typedClone.setMaximumDurationUnit(getMaximumDurationUnit());
    }
    /**
     * Double dispatch: the visitor's verse-specific method receives this object and its result is
     * returned unchanged, with no descent into children.
     */
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitVerse(this);
    }
    /**
     * Visits this object first and descends only when the visitor returns non-null, so a visitor
     * can cut off the walk by returning null. The value returned is the visitor's result for this
     * object, never anything gathered from children.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitVerse(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }
    /**
     * Hook for visiting children; its body is empty here, so for a plain verse acceptNested
     * behaves like accept.
     */
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }
    /**
     * Every link-building overload here either has an empty body or returns its input, so a verse
     * contributes no link IDs and no replacement tuples of its own.
     */
    public void buildLinkIDs() {
    }
    /**
     * Starts the walk at the root by passing a null path to the protected overload, which
     * subclasses can override.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }
    /**
     * Starts with a null path and a fresh mutable list that the protected overload receives and
     * returns; for a verse the list comes back empty.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }
    /**
     * Returns the accumulator it was given, so callers in a walk can keep appending to one shared
     * list.
     */
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }
    
    /**
     * Requires the exact same runtime class, so a subclass instance is rejected just like an
     * unrelated type. A null argument throws NullPointerException from getClass before the type
     * check can run.
     */
    public boolean hasChanged(final Object object) {
    	if(!getClass().equals(object.getClass())) {
    		throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
    	}
    	
        boolean changed = false;
        
        return changed;
    }
    /**
     * Short form: numeric and boolean fields only. Every string field, including text, startDate
     * and the unit strings, is left out to keep the output compact, and null Long fields print as
     * null.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " [verseSeq=" + getVerseSeq() +
                ", verseNum=" + getVerseNum() +
                ", verseSeqParent=" + getVerseSeqParent() +
                ", verseLevel=" + getVerseLevel() +
                ", checkBoxInd=" + getCheckBoxInd() +
                ", addedDocumentInd=" + getAddedDocumentInd() +
                ", otherAddedDocumentInd=" + getOtherAddedDocumentInd() +
                ", selected=" + getSelected() +
                ", minCheckNum=" + getMinCheckNum() +
                ", minimumAge=" + getMinimumAge() +
                ", maximumAge=" + getMaximumAge() +
                ", maxPackageNumber=" + getMaxPackageNumber() +
                ", agreementTerm=" + getAgreementTerm() +
                ", maximumContentQuantity=" + getMaximumContentQuantity() +
                ", maximumStrengthQuantity=" + getMaximumStrengthQuantity() +
                ", maximumDurationQuantity=" + getMaximumDurationQuantity() + "]";
    }
    /**
     * Long form: every field, including selected and all string fields, in declaration order; the
     * static helpers above use it. Strings are printed raw, without quotes.
     */
    public String toFullString() {
        return getClass().getSimpleName() + " [startDate=" + getStartDate() +
                ", verseSeq=" + getVerseSeq() +
                ", verseNum=" + getVerseNum() +
                ", verseSeqParent=" + getVerseSeqParent() +
                ", verseLevel=" + getVerseLevel() +
                ", checkBoxInd=" + getCheckBoxInd() +
                ", text=" + getText() +
                ", addedDocumentInd=" + getAddedDocumentInd() +
                ", otherAddedDocumentInd=" + getOtherAddedDocumentInd() +
                ", purchasingAdvisorQualList=" + getPurchasingAdvisorQualList() +
                ", selected=" + getSelected() +
                ", requestType=" + getRequestType() +
                ", minCheckNum=" + getMinCheckNum() +
                ", minimumAge=" + getMinimumAge() +
                ", minimumAgeUnit=" + getMinimumAgeUnit() +
                ", maximumAge=" + getMaximumAge() +
                ", maximumAgeUnit=" + getMaximumAgeUnit() +
                ", maxPackageNumber=" + getMaxPackageNumber() +
                ", agreementTerm=" + getAgreementTerm() +
                ", agreementTermUnit=" + getAgreementTermUnit() +
                ", maximumContentQuantity=" + getMaximumContentQuantity() +
                ", maximumStrengthQuantity=" + getMaximumStrengthQuantity() +
                ", maximumStrengthUnit=" + getMaximumStrengthUnit() +
                ", maximumDurationQuantity=" + getMaximumDurationQuantity() +
                ", maximumDurationUnit=" + getMaximumDurationUnit() + "]";
    }
}
