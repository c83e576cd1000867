/*
 * Holds one result value both as a JPA entity stored in the ResultValue table and as an XML/JSON
 * element, with every field kept in a JavaFX property so screens can bind to it while the
 * annotated getters give persistence and serialization their property access. map, mapTransient
 * and cloneNested copy the plain fields between instances, and only cloneNested also deep-copies
 * the nested custom unit and reference scopes. cloneNested, mapServerGeneratedNested, the visitor
 * methods and both link-building methods call the parent's version first, then descend into the
 * custom unit, then into each reference scope in list order, so the order of that list matters.
 * hasChanged compares only the persisted scalar fields, and toString and toFullString extend the
 * parent's text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.medical.AberrantType;
import be.seldetor.emr.common.enums.medical.ResultStateType;
import be.seldetor.emr.common.enums.medical.TimeIndicationUnit;
import be.seldetor.emr.common.enums.medical.ValueType;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.dto.ICustomResultUnit;
import be.seldetor.emr.dto.IResultReferenceScope;
import be.seldetor.emr.dto.IResultValue;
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
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * <p>
 * Class FXResultValue.
 * </p>
 *
 */
@Entity
@Table(name = "ResultValue")
@XmlRootElement(name = "ResultValue")
@XmlType(name = "ResultValue")
@JsonTypeName("ResultValue")
@NamedQueries({
        // findById matches one id, while findByIds and findByLocalIds bind a collection to :ids or
        // :localIds for an in-list; distinct keeps each entity once in the result.
        @NamedQuery(name = "FXResultValue.findById", query = "select distinct e from FXResultValue e where e.id = :id"),
        @NamedQuery(name = "FXResultValue.findByIds", query = "select distinct e from FXResultValue e where e.id in (:ids)"),
        @NamedQuery(name = "FXResultValue.findByLocalIds", query = "select distinct e from FXResultValue e where e.localId in (:localIds)") })
public class FXResultValue extends FXResultEntry implements IResultValue {

    // Text properties such as this one start as the empty string, while object properties start as
    // null, so a freshly built instance returns "" from getValue but null from getTimeIndication;
    // hasChanged treats "" and null as different values.
    private final SimpleStringProperty          value                       = new SimpleStringProperty(this, "value", "");

    private final SimpleObjectProperty<Long>    timeIndication              = new SimpleObjectProperty<>(this, "timeIndication");

    private final SimpleObjectProperty<AberrantType> aberrant              = new SimpleObjectProperty<>(this, "aberrant");

    private final SimpleStringProperty          note                        = new SimpleStringProperty(this, "note", "");

    private final SimpleObjectProperty<ResultStateType> state               = new SimpleObjectProperty<>(this, "state");

    private final SimpleStringProperty          delay                       = new SimpleStringProperty(this, "delay", "");

    // Only this Long is persisted for the unit; the description and codes below are not stored,
    // and customUnit and resultUnit are separate properties that map does not copy.
    private final SimpleObjectProperty<Long>    unit                        = new SimpleObjectProperty<>(this, "unit");

    // unitDescription, unitExternalCode and unitOmegasoftCode are @Transient: never written to the
    // table but still written to XML, and carried over by map, mapTransient and cloneNested.
    private final SimpleStringProperty          unitDescription             = new SimpleStringProperty(this, "unitDescription", "");

    private final SimpleStringProperty          unitExternalCode            = new SimpleStringProperty(this, "unitExternalCode", "");

    private final SimpleStringProperty          unitOmegasoftCode           = new SimpleStringProperty(this, "unitOmegasoftCode", "");

    private final SimpleObjectProperty<FXCustomResultUnit> customUnit       = new SimpleObjectProperty<>(this, "customUnit");

    // resultUnit is neither persisted nor serialized; only cloneNested carries it over, sharing
    // the same object, while map and mapTransient leave it as it is.
    private final SimpleObjectProperty<ResultUnit> resultUnit               = new SimpleObjectProperty<>(this, "resultUnit");

    // Backing list for the reference scopes, handed to JPA and XML through the getter; changes
    // made through the property's observable wrapper are written into this same list and reported
    // to listeners, whereas edits made straight on this list are not reported.
    private List<FXResultReferenceScope>        resultReferenceScopesValue  = new ArrayList<>();
    // The wrapper is built over the initial backing list at construction; setResultReferenceScopes
    // later replaces both together.
    private final SimpleListProperty<FXResultReferenceScope> resultReferenceScopes = new SimpleListProperty<>(this, "resultReferenceScopes",
            FXCollections.observableList(resultReferenceScopesValue));

    private final SimpleObjectProperty<TimeIndicationUnit> timeIndicationUnit = new SimpleObjectProperty<>(this, "timeIndicationUnit");

    private final SimpleStringProperty          target                      = new SimpleStringProperty(this, "target", "");

    // The formatted* strings are @Transient display text: not stored and not compared by
    // hasChanged, but copied by map, mapTransient and cloneNested and written to XML.
    private final SimpleStringProperty          formattedAberrant           = new SimpleStringProperty(this, "formattedAberrant", "");

    private final SimpleStringProperty          formattedValue              = new SimpleStringProperty(this, "formattedValue", "");

    private final SimpleStringProperty          formattedReferenceValues    = new SimpleStringProperty(this, "formattedReferenceValues", "");

    private final SimpleStringProperty          formattedTimeIndication     = new SimpleStringProperty(this, "formattedTimeIndication", "");

    private final SimpleStringProperty          formattedNote               = new SimpleStringProperty(this, "formattedNote", "");

    private final SimpleStringProperty          additionalInformation       = new SimpleStringProperty(this, "additionalInformation", "");

    private final SimpleObjectProperty<ValueType> valueType                = new SimpleObjectProperty<>(this, "valueType");

    /**
     * <p>
     * Getter for the field <code>value</code>.
     * </p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    @Lob
    @Column
    @XmlElement
    public String getValue() {
        // The annotations sit on the getters, so the persistence provider reads and writes through
        // these accessors and the properties; @Lob lets the text exceed an ordinary column length.
        return value.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>value</code>.
     * </p>
     *
     * @param value a {@link java.lang.String} object.
     */
    public void setValue(final String value) {
        // Setting through the property notifies any bound view; null is accepted and replaces the
        // initial empty string.
        this.value.setValue(value);
    }

    /**
     * <p>
     * valueProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleStringProperty} object.
     */
    public SimpleStringProperty valueProperty() {
        // Returns the live property, so a binding on it sees every later setValue, whether it
        // comes from map, cloneNested or the UI.
        return value;
    }

    /**
     * <p>
     * Getter for the field <code>timeIndication</code>.
     * </p>
     *
     * @return a {@link java.lang.Long} object.
     */
    @Override
    @Column
    @XmlElement
    public Long getTimeIndication() {
        return timeIndication.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>timeIndication</code>.
     * </p>
     *
     * @param timeIndication a {@link java.lang.Long} object.
     */
    public void setTimeIndication(final Long timeIndication) {
        this.timeIndication.setValue(timeIndication);
    }

    /**
     * <p>
     * timeIndicationProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleObjectProperty} object.
     */
    public SimpleObjectProperty<Long> timeIndicationProperty() {
        return timeIndication;
    }

    /**
     * <p>
     * Getter for the field <code>aberrant</code>.
     * </p>
     *
     * @return a {@link AberrantType} object.
     */
    @Override
    @Column
    @XmlElement
    public AberrantType getAberrant() {
        return aberrant.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>aberrant</code>.
     * </p>
     *
     * @param aberrant a {@link AberrantType} object.
     */
    public void setAberrant(final AberrantType aberrant) {
        this.aberrant.setValue(aberrant);
    }

    /**
     * <p>
     * aberrantProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleObjectProperty} object.
     */
    public SimpleObjectProperty<AberrantType> aberrantProperty() {
        return aberrant;
    }

    /**
     * <p>
     * Getter for the field <code>note</code>.
     * </p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    @Lob
    @Column
    @XmlElement
    public String getNote() {
        return note.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>note</code>.
     * </p>
     *
     * @param note a {@link java.lang.String} object.
     */
    public void setNote(final String note) {
        this.note.setValue(note);
    }

    /**
     * <p>
     * noteProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleStringProperty} object.
     */
    public SimpleStringProperty noteProperty() {
        return note;
    }

    /**
     * <p>
     * Getter for the field <code>state</code>.
     * </p>
     *
     * @return a {@link ResultStateType} object.
     */
    @Override
    @Column
    @XmlElement
    public ResultStateType getState() {
        return state.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>state</code>.
     * </p>
     *
     * @param state a {@link ResultStateType} object.
     */
    public void setState(final ResultStateType state) {
        this.state.setValue(state);
    }

    /**
     * <p>
     * stateProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleObjectProperty} object.
     */
    public SimpleObjectProperty<ResultStateType> stateProperty() {
        return state;
    }

    /**
     * <p>
     * Getter for the field <code>delay</code>.
     * </p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    @Column
    @XmlElement
    @Size(groups = {
            ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    public String getDelay() {
        // The 255-character limit is checked only when validation runs for the ViewGroup group,
        // not in the default group.
        return delay.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>delay</code>.
     * </p>
     *
     * @param delay a {@link java.lang.String} object.
     */
    public void setDelay(final String delay) {
        this.delay.setValue(delay);
    }

    /**
     * <p>
     * delayProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleStringProperty} object.
     */
    public SimpleStringProperty delayProperty() {
        return delay;
    }

    /**
     * <p>
     * Getter for the field <code>unit</code>.
     * </p>
     *
     * @return a {@link java.lang.Long} object.
     */
    @Override
    @Column
    @XmlElement
    public Long getUnit() {
        // Only the Long id is stored here; the lookup object for it is held in resultUnit, which
        // is never persisted.
        return unit.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>unit</code>.
     * </p>
     *
     * @param unit a {@link java.lang.Long} object.
     */
    public void setUnit(final Long unit) {
        this.unit.setValue(unit);
    }

    /**
     * <p>
     * unitProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleObjectProperty} object.
     */
    public SimpleObjectProperty<Long> unitProperty() {
        return unit;
    }

    /**
     * <p>
     * Getter for the field <code>unitDescription</code>.
     * </p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    @Transient
    @XmlElement
    public String getUnitDescription() {
        // Marked @Transient, so this text is never stored; it lives only in memory and in the XML
        // form.
        return unitDescription.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>unitDescription</code>.
     * </p>
     *
     * @param unitDescription a {@link java.lang.String} object.
     */
    public void setUnitDescription(final String unitDescription) {
        this.unitDescription.setValue(unitDescription);
    }

    /**
     * <p>
     * unitDescriptionProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleStringProperty} object.
     */
    public SimpleStringProperty unitDescriptionProperty() {
        return unitDescription;
    }

    /**
     * <p>
     * Getter for the field <code>unitExternalCode</code>.
     * </p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    @Transient
    @XmlElement
    public String getUnitExternalCode() {
        return unitExternalCode.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>unitExternalCode</code>.
     * </p>
     *
     * @param unitExternalCode a {@link java.lang.String} object.
     */
    public void setUnitExternalCode(final String unitExternalCode) {
        this.unitExternalCode.setValue(unitExternalCode);
    }

    /**
     * <p>
     * unitExternalCodeProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleStringProperty} object.
     */
    public SimpleStringProperty unitExternalCodeProperty() {
        return unitExternalCode;
    }

    /**
     * <p>
     * Getter for the field <code>unitOmegasoftCode</code>.
     * </p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    @Transient
    @XmlElement
    public String getUnitOmegasoftCode() {
        return unitOmegasoftCode.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>unitOmegasoftCode</code>.
     * </p>
     *
     * @param unitOmegasoftCode a {@link java.lang.String} object.
     */
    public void setUnitOmegasoftCode(final String unitOmegasoftCode) {
        this.unitOmegasoftCode.setValue(unitOmegasoftCode);
    }

    /**
     * <p>
     * unitOmegasoftCodeProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleStringProperty} object.
     */
    public SimpleStringProperty unitOmegasoftCodeProperty() {
        return unitOmegasoftCode;
    }

    /**
     * <p>
     * Getter for the field <code>resultUnit</code>.
     * </p>
     *
     * @return a {@link ResultUnit} object.
     */
    @Transient
    @XmlTransient
    public ResultUnit getResultUnit() {
        // @XmlTransient keeps this object out of XML as well, so an instance loaded from the
        // database or read from XML has no resultUnit until code sets one.
        return resultUnit.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>resultUnit</code>.
     * </p>
     *
     * @param resultUnit a {@link ResultUnit} object.
     */
    public void setResultUnit(final ResultUnit resultUnit) {
        this.resultUnit.setValue(resultUnit);
    }

    /**
     * <p>
     * resultUnitProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleObjectProperty} object.
     */
    public SimpleObjectProperty<ResultUnit> resultUnitProperty() {
        return resultUnit;
    }

    /**
     * <p>
     * Getter for the field <code>timeIndicationUnit</code>.
     * </p>
     *
     * @return a {@link TimeIndicationUnit} object.
     */
    @Override
    @Column
    @XmlElement
    public TimeIndicationUnit getTimeIndicationUnit() {
        return timeIndicationUnit.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>timeIndicationUnit</code>.
     * </p>
     *
     * @param timeIndicationUnit a {@link TimeIndicationUnit} object.
     */
    public void setTimeIndicationUnit(final TimeIndicationUnit timeIndicationUnit) {
        this.timeIndicationUnit.setValue(timeIndicationUnit);
    }

    /**
     * <p>
     * timeIndicationUnitProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleObjectProperty} object.
     */
    public SimpleObjectProperty<TimeIndicationUnit> timeIndicationUnitProperty() {
        return timeIndicationUnit;
    }

    /**
     * <p>
     * Getter for the field <code>target</code>.
     * </p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    @Column
    @XmlElement
    @Size(groups = {
            ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    public String getTarget() {
        // Same ViewGroup-only 255-character check as delay.
        return target.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>target</code>.
     * </p>
     *
     * @param target a {@link java.lang.String} object.
     */
    public void setTarget(final String target) {
        this.target.setValue(target);
    }

    /**
     * <p>
     * targetProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleStringProperty} object.
     */
    public SimpleStringProperty targetProperty() {
        return target;
    }

    /**
     * <p>
     * Getter for the field <code>formattedAberrant</code>.
     * </p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    @Transient
    @XmlElement
    public String getFormattedAberrant() {
        return formattedAberrant.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>formattedAberrant</code>.
     * </p>
     *
     * @param formattedAberrant a {@link java.lang.String} object.
     */
    public void setFormattedAberrant(final String formattedAberrant) {
        this.formattedAberrant.setValue(formattedAberrant);
    }

    /**
     * <p>
     * formattedAberrantProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleStringProperty} object.
     */
    public SimpleStringProperty formattedAberrantProperty() {
        return formattedAberrant;
    }

    /**
     * <p>
     * Getter for the field <code>formattedValue</code>.
     * </p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    @Transient
    @XmlElement
    public String getFormattedValue() {
        return formattedValue.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>formattedValue</code>.
     * </p>
     *
     * @param formattedValue a {@link java.lang.String} object.
     */
    public void setFormattedValue(final String formattedValue) {
        this.formattedValue.setValue(formattedValue);
    }

    /**
     * <p>
     * formattedValueProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleStringProperty} object.
     */
    public SimpleStringProperty formattedValueProperty() {
        return formattedValue;
    }

    /**
     * <p>
     * Getter for the field <code>formattedReferenceValues</code>.
     * </p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    @Transient
    @XmlElement
    public String getFormattedReferenceValues() {
        return formattedReferenceValues.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>formattedReferenceValues</code>.
     * </p>
     *
     * @param formattedReferenceValues a {@link java.lang.String} object.
     */
    public void setFormattedReferenceValues(final String formattedReferenceValues) {
        this.formattedReferenceValues.setValue(formattedReferenceValues);
    }

    /**
     * <p>
     * formattedReferenceValuesProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleStringProperty} object.
     */
    public SimpleStringProperty formattedReferenceValuesProperty() {
        return formattedReferenceValues;
    }

    /**
     * <p>
     * Getter for the field <code>formattedTimeIndication</code>.
     * </p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    @Transient
    @XmlElement
    public String getFormattedTimeIndication() {
        return formattedTimeIndication.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>formattedTimeIndication</code>.
     * </p>
     *
     * @param formattedTimeIndication a {@link java.lang.String} object.
     */
    public void setFormattedTimeIndication(final String formattedTimeIndication) {
        this.formattedTimeIndication.setValue(formattedTimeIndication);
    }

    /**
     * <p>
     * formattedTimeIndicationProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleStringProperty} object.
     */
    public SimpleStringProperty formattedTimeIndicationProperty() {
        return formattedTimeIndication;
    }

    /**
     * <p>
     * Getter for the field <code>formattedNote</code>.
     * </p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    @Transient
    @XmlElement
    public String getFormattedNote() {
        return formattedNote.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>formattedNote</code>.
     * </p>
     *
     * @param formattedNote a {@link java.lang.String} object.
     */
    public void setFormattedNote(final String formattedNote) {
        this.formattedNote.setValue(formattedNote);
    }

    /**
     * <p>
     * formattedNoteProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleStringProperty} object.
     */
    public SimpleStringProperty formattedNoteProperty() {
        return formattedNote;
    }

    /**
     * <p>
     * Getter for the field <code>additionalInformation</code>.
     * </p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    @Lob
    @Size(groups = {
            ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    @Column
    @XmlElement
    public String getAdditionalInformation() {
        // Unlike value and note, this @Lob text also carries the 255-character ViewGroup limit, so
        // the view rejects longer input even though the field is a large object.
        return additionalInformation.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>additionalInformation</code>.
     * </p>
     *
     * @param additionalInformation a {@link java.lang.String} object.
     */
    public void setAdditionalInformation(final String additionalInformation) {
        this.additionalInformation.setValue(additionalInformation);
    }

    /**
     * <p>
     * additionalInformationProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleStringProperty} object.
     */
    public SimpleStringProperty additionalInformationProperty() {
        return additionalInformation;
    }

    /**
     * <p>
     * Getter for the field <code>valueType</code>.
     * </p>
     *
     * @return a {@link ValueType} object.
     */
    @Override
    @Column
    @XmlElement
    public ValueType getValueType() {
        return valueType.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>valueType</code>.
     * </p>
     *
     * @param valueType a {@link ValueType} object.
     */
    public void setValueType(final ValueType valueType) {
        this.valueType.setValue(valueType);
    }

    /**
     * <p>
     * valueTypeProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleObjectProperty} object.
     */
    public SimpleObjectProperty<ValueType> valueTypeProperty() {
        return valueType;
    }

    /**
     * <p>
     * Getter for the field <code>customUnit</code>.
     * </p>
     *
     * @return a {@link be.seldetor.emr.dto.javafx.FXCustomResultUnit} object.
     */
    @Override
    @ManyToOne(optional = true, cascade = {CascadeType.MERGE,
            CascadeType.DETACH,
            CascadeType.PERSIST,
            CascadeType.REFRESH})
    @XmlElement(name = "customUnit")
    public FXCustomResultUnit getCustomUnit() {
        // The cascade covers merge, detach, persist and refresh but not remove, so removing this
        // value is not cascaded to the custom unit; optional = true allows null, which every
        // method here checks before descending.
        return customUnit.getValue();
    }

    /**
     * <p>
     * Setter for the field <code>customUnit</code>.
     * </p>
     *
     * @param customUnit a {@link be.seldetor.emr.dto.javafx.FXCustomResultUnit} object.
     */
    public void setCustomUnit(final FXCustomResultUnit customUnit) {
        this.customUnit.setValue(customUnit);
    }

    /**
     * <p>
     * customUnitProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleObjectProperty} object.
     */
    public SimpleObjectProperty<FXCustomResultUnit> customUnitProperty() {
        return customUnit;
    }

    /**
     * <p>
     * Getter for the field <code>resultReferenceScopes</code>.
     * </p>
     *
     * @return a {@link java.util.List} object.
     */
    @Override
    @OneToMany(mappedBy = "resultValue", cascade = CascadeType.ALL)
    @XmlElement(name = "resultReferenceScopes")
    public List<FXResultReferenceScope> getResultReferenceScopes() {
        // Returns the backing list itself, not a copy; see the backing-list field for when
        // listeners are told of changes.
        return resultReferenceScopesValue;
    }

    /**
     * <p>
     * Setter for the field <code>resultReferenceScopes</code>.
     * </p>
     *
     * @param resultReferenceScopes a {@link java.util.List} object.
     */
    public void setResultReferenceScopes(final List<FXResultReferenceScope> resultReferenceScopes) {
        // Both references are swapped together: the backing list feeds JPA and XML, and the
        // property is rebound to a fresh observable wrapper of that same list so UI bindings see
        // the new contents.
        this.resultReferenceScopesValue = resultReferenceScopes;
        // The argument must not be null: FXCollections.observableList rejects null, and
        // cloneNested and the link methods call size() on the list.
        this.resultReferenceScopes.setValue(FXCollections.observableList(resultReferenceScopes));
    }

    /**
     * <p>
     * resultReferenceScopesProperty.
     * </p>
     *
     * @return a {@link javafx.beans.property.SimpleListProperty} object.
     */
    public SimpleListProperty<FXResultReferenceScope> resultReferenceScopesProperty() {
        return resultReferenceScopes;
    }

    /** {@inheritDoc} */
    @SuppressWarnings("deprecation")
    @Override
    public void map(final Object from) {
        // The parent copies its own fields first; from must be an FXResultValue or the casts below
        // throw ClassCastException.
        super.map(from);
        // Only scalar and transient fields are copied; resultUnit, customUnit and the reference
        // scopes keep whatever this instance already holds.
        setValue(((FXResultValue) from).getValue());
        setTimeIndication(((FXResultValue) from).getTimeIndication());
        setAberrant(((FXResultValue) from).getAberrant());
        setNote(((FXResultValue) from).getNote());
        setState(((FXResultValue) from).getState());
        setDelay(((FXResultValue) from).getDelay());
        setUnit(((FXResultValue) from).getUnit());
        setUnitDescription(((FXResultValue) from).getUnitDescription());
        setUnitExternalCode(((FXResultValue) from).getUnitExternalCode());
        setUnitOmegasoftCode(((FXResultValue) from).getUnitOmegasoftCode());
        setTimeIndicationUnit(((FXResultValue) from).getTimeIndicationUnit());
        setTarget(((FXResultValue) from).getTarget());
        setFormattedAberrant(((FXResultValue) from).getFormattedAberrant());
        setFormattedValue(((FXResultValue) from).getFormattedValue());
        setFormattedReferenceValues(((FXResultValue) from).getFormattedReferenceValues());
        setFormattedTimeIndication(((FXResultValue) from).getFormattedTimeIndication());
        setFormattedNote(((FXResultValue) from).getFormattedNote());
        setAdditionalInformation(((FXResultValue) from).getAdditionalInformation());
        setValueType(((FXResultValue) from).getValueType());
    }

    /** {@inheritDoc} */
    @Override
    public void mapTransient(final Object from) {
        // Copies only the @Transient strings and leaves every persisted field and the nested
        // objects as they are; resultUnit is transient too but is not copied here.
        super.mapTransient(from);
        setUnitDescription(((FXResultValue) from).getUnitDescription());
        setUnitExternalCode(((FXResultValue) from).getUnitExternalCode());
        setUnitOmegasoftCode(((FXResultValue) from).getUnitOmegasoftCode());
        setFormattedAberrant(((FXResultValue) from).getFormattedAberrant());
        setFormattedValue(((FXResultValue) from).getFormattedValue());
        setFormattedReferenceValues(((FXResultValue) from).getFormattedReferenceValues());
        setFormattedTimeIndication(((FXResultValue) from).getFormattedTimeIndication());
        setFormattedNote(((FXResultValue) from).getFormattedNote());
    }

    /** {@inheritDoc} */
    @Override
    public FXResultValue clone() {
        // The blank instance is filled by cloneNested, which lets the parent's cloneNested copy
        // its fields into the same object before this class adds its own.
        final FXResultValue clone = new FXResultValue();
        cloneNested(clone);
        return clone;
    }

    /** {@inheritDoc} */
    @Override
    protected void cloneNested(final Object clone) {
        // Parent fields are copied into the target first, then this class's scalars one by one.
        super.cloneNested(clone);
        final FXResultValue typedClone = (FXResultValue) clone;
        typedClone.setValue(getValue());
        typedClone.setTimeIndication(getTimeIndication());
        typedClone.setAberrant(getAberrant());
        typedClone.setNote(getNote());
        typedClone.setState(getState());
        typedClone.setDelay(getDelay());
        typedClone.setUnit(getUnit());
        typedClone.setUnitDescription(getUnitDescription());
        typedClone.setUnitExternalCode(getUnitExternalCode());
        typedClone.setUnitOmegasoftCode(getUnitOmegasoftCode());
        // resultUnit is copied by reference, so the clone and the source share the same ResultUnit
        // object.
        typedClone.setResultUnit(getResultUnit());
        typedClone.setTimeIndicationUnit(getTimeIndicationUnit());
        typedClone.setTarget(getTarget());
        typedClone.setFormattedAberrant(getFormattedAberrant());
        typedClone.setFormattedValue(getFormattedValue());
        typedClone.setFormattedReferenceValues(getFormattedReferenceValues());
        typedClone.setFormattedTimeIndication(getFormattedTimeIndication());
        typedClone.setFormattedNote(getFormattedNote());
        typedClone.setAdditionalInformation(getAdditionalInformation());
        typedClone.setValueType(getValueType());
        // The custom unit is deep-copied through its own clone; when the source has none the
        // target's customUnit is not touched, which for an instance fresh from clone() means it
        // stays null.
        final FXCustomResultUnit customUnit = getCustomUnit();
        if (customUnit != null) {
            final FXCustomResultUnit customUnitClone = customUnit.clone();
            typedClone.setCustomUnit(customUnitClone);
        }
        // The source must have a non-null scope list; the new list is presized to the same length.
        final List<FXResultReferenceScope> resultReferenceScopes = getResultReferenceScopes();
        final List<FXResultReferenceScope> resultReferenceScopesClone = new ArrayList<>(resultReferenceScopes.size());
        for (final FXResultReferenceScope value : resultReferenceScopes) {
            // Each scope is cloned and its back-reference set to the new value, since the
            // collection is mapped by resultValue and the copy must own its own scopes.
            final FXResultReferenceScope valueClone = value.clone();
            valueClone.setResultValue((FXResultValue) clone);
            resultReferenceScopesClone.add(valueClone);
        }
        // Going through the setter rewraps the property as well, so the clone's list property
        // shows the copied scopes.
        typedClone.setResultReferenceScopes(resultReferenceScopesClone);
    }

    /** {@inheritDoc} */
    @Override
    public void mapServerGeneratedNested(final Object from) {
        // from must mirror this object; the parent's server-generated data is applied first, then
        // the nested objects in the same order as elsewhere.
        super.mapServerGeneratedNested(from);
        final ICustomResultUnit customUnitFrom = ((IResultValue) from).getCustomUnit();
        final FXCustomResultUnit customUnit = getCustomUnit();
        // This and the size check below run only when assertions are enabled; otherwise a mismatch
        // is not reported here.
        assert((customUnitFrom == null) == (customUnit == null));
        if (customUnit != null) {
            customUnit.mapServerGeneratedNested(customUnitFrom);
        }
        final List<? extends IResultReferenceScope> resultReferenceScopesFrom = ((IResultValue) from).getResultReferenceScopes();
        final List<FXResultReferenceScope> resultReferenceScopes = getResultReferenceScopes();
        assert(resultReferenceScopesFrom.size() == resultReferenceScopes.size());
        // Scopes are paired by index, so both lists must be in the same order; with 3 scopes here
        // and 2 in from, index 2 throws IndexOutOfBoundsException, while extra scopes in from are
        // ignored.
        for (int i = 0; i < resultReferenceScopes.size(); i++) {
            resultReferenceScopes.get(i).mapServerGeneratedNested(resultReferenceScopesFrom.get(i));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> T accept(Visitor<T> visitor) {
        // Visits only this node; acceptNested is the form that also walks the custom unit and
        // scopes.
        return visitor.visitResultValue(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitResultValue(this);
        // A null result from the visitor stops the descent, so a visitor can skip this value's
        // children by returning null; the children's results are discarded and only this node's
        // result is returned.
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * <p>acceptNestedInternal.</p>
     *
     * @param <T> a T object.
     * @param visitor a {@link be.seldetor.emr.dto.util.Visitor} object.
     */
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // Children are visited after the parent's own children: first the custom unit, then each
        // scope in list order.
        super.acceptNestedInternal(visitor);
        final ICustomResultUnit customUnit = getCustomUnit();
        if (customUnit != null) {
            customUnit.acceptNested(visitor);
        }
        final List<? extends IResultReferenceScope> resultReferenceScopes = getResultReferenceScopes();
        for (IResultReferenceScope value : resultReferenceScopes) {
            value.acceptNested(visitor);
        }
    }

    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        // The no-argument form recurses the same way into the custom unit and every scope after
        // the parent has run.
        final FXCustomResultUnit customUnit = getCustomUnit();
        if (customUnit != null) {
            customUnit.buildLinkIDs();
        }
        final List<FXResultReferenceScope> resultReferenceScopes = getResultReferenceScopes();
        for (FXResultReferenceScope value : resultReferenceScopes) {
            value.buildLinkIDs();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        // Child paths extend the given path with a dot; with path null the custom unit gets
        // "customUnit", with path "a" it gets "a.customUnit".
        final String customUnitPath = (path == null) ? "customUnit" : path + ".customUnit";
        final FXCustomResultUnit customUnit = getCustomUnit();
        if (customUnit != null) {
            customUnit.buildLinkIDs(customUnitPath, linkReplacementTuples);
        }
        final String resultReferenceScopesPath = (path == null) ? "resultReferenceScopes" : path + ".resultReferenceScopes";
        final List<FXResultReferenceScope> resultReferenceScopes = getResultReferenceScopes();
        for (int i = 0; i < resultReferenceScopes.size(); i++) {
            // Each scope gets its list index after '#': with path "a" the second scope is
            // "a.resultReferenceScopes#1", so reordering the list changes every later path.
            resultReferenceScopes.get(i).buildLinkIDs(resultReferenceScopesPath + "#" + i, linkReplacementTuples);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        // Builds the same child paths as buildLinkIDs(path, map); every level appends to the
        // single list passed in, and that same list is returned.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        final String customUnitPath = (path == null) ? "customUnit" : path + ".customUnit";
        final FXCustomResultUnit customUnit = getCustomUnit();
        if (customUnit != null) {
            customUnit.buildLinkReplacementTuples(customUnitPath, linkReplacementTuples);
        }
        final String resultReferenceScopesPath = (path == null) ? "resultReferenceScopes" : path + ".resultReferenceScopes";
        final List<FXResultReferenceScope> resultReferenceScopes = getResultReferenceScopes();
        for (int i = 0; i < resultReferenceScopes.size(); i++) {
            resultReferenceScopes.get(i).buildLinkReplacementTuples(resultReferenceScopesPath + "#" + i, linkReplacementTuples);
        }
        return linkReplacementTuples;
    }

    /** {@inheritDoc} */
    @SuppressWarnings("deprecation")
    @Override
    public boolean hasChanged(final Object object) {
        // Any change the parent reports ends the check at once.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        // object must be an FXResultValue, or this cast throws ClassCastException.
        final FXResultValue typedObject = (FXResultValue) object;
        // Each line is a null-safe inequality: both null counts as unchanged, one null counts as
        // changed, otherwise equals decides, so a note of "" against null is a change; |=
        // evaluates every field rather than stopping at the first difference.
        changed |= (getValue() == null) ? typedObject.getValue() != null : !getValue().equals(typedObject.getValue());
        changed |= (getTimeIndication() == null) ? typedObject.getTimeIndication() != null
                : !getTimeIndication().equals(typedObject.getTimeIndication());
        changed |= (getAberrant() == null) ? typedObject.getAberrant() != null
                : !getAberrant().equals(typedObject.getAberrant());
        changed |= (getNote() == null) ? typedObject.getNote() != null : !getNote().equals(typedObject.getNote());
        changed |= (getState() == null) ? typedObject.getState() != null : !getState().equals(typedObject.getState());
        changed |= (getDelay() == null) ? typedObject.getDelay() != null : !getDelay().equals(typedObject.getDelay());
        changed |= (getUnit() == null) ? typedObject.getUnit() != null : !getUnit().equals(typedObject.getUnit());
        changed |= (getTimeIndicationUnit() == null) ? typedObject.getTimeIndicationUnit() != null
                : !getTimeIndicationUnit().equals(typedObject.getTimeIndicationUnit());
        changed |= (getTarget() == null) ? typedObject.getTarget() != null : !getTarget().equals(typedObject.getTarget());
        changed |= (getAdditionalInformation() == null) ? typedObject.getAdditionalInformation() != null
                : !getAdditionalInformation().equals(typedObject.getAdditionalInformation());
        changed |= (getValueType() == null) ? typedObject.getValueType() != null
                : !getValueType().equals(typedObject.getValueType());
        // The transient formatted and unit strings, resultUnit, customUnit and the reference
        // scopes are never compared, so changes limited to them report false.
        return changed;
    }

    /**
     * <p>
     * toString.
     * </p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    public String toString() {
        // The parent's trailing "]" is swapped for "," before this class appends its fields and a
        // new "]", so "X[id=1]" becomes "X[id=1, timeIndication=…]"; text fields such as value and
        // note are left out here.
        return super.toString().replaceAll("]$", ",") + " timeIndication=" + getTimeIndication() + ", aberrant=" + getAberrant() + ", state=" + getState()
                + ", unit=" + getUnit() + ", customUnit=" + getCustomUnit() + ", resultUnit=" + getResultUnit() + ", resultReferenceScopes="
                + getResultReferenceScopes() + ", timeIndicationUnit=" + getTimeIndicationUnit() + ", valueType=" + getValueType() + "]";
    }

    /**
     * <p>
     * toFullString.
     * </p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    public String toFullString() {
        // Same splicing as toString, but every field appears, and the custom unit and scopes are
        // printed through the static toFullString helpers of their classes instead of their own
        // toString.
        return super.toFullString().replaceAll("]$", ",") + " value=" + getValue() + ", timeIndication=" + getTimeIndication() + ", aberrant="
                + getAberrant() + ", note=" + getNote() + ", state=" + getState() + ", delay=" + getDelay() + ", unit=" + getUnit() + ", unitDescription="
                + getUnitDescription() + ", unitExternalCode=" + getUnitExternalCode() + ", unitOmegasoftCode=" + getUnitOmegasoftCode() + ", customUnit="
                + FXCustomResultUnit.toFullString(getCustomUnit()) + ", resultUnit=" + getResultUnit() + ", resultReferenceScopes="
                + FXResultReferenceScope.toFullString(getResultReferenceScopes()) + ", timeIndicationUnit=" + getTimeIndicationUnit() + ", target="
                + getTarget() + ", formattedAberrant=" + getFormattedAberrant() + ", formattedValue=" + getFormattedValue()
                + ", formattedReferenceValues=" + getFormattedReferenceValues() + ", formattedTimeIndication=" + getFormattedTimeIndication()
                + ", formattedNote=" + getFormattedNote() + ", additionalInformation=" + getAdditionalInformation() + ", valueType=" + getValueType() + "]";
    }

}
