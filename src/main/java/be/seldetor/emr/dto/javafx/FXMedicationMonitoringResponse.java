/*
 * A data holder for the response to a monitoring request: a list of response entries plus three
 * strings (licenseUrl, errorMessage and errorMessageShort). All are kept in JavaFX properties for
 * UI binding, the plain getters are read by JAXB and Jackson, and an "@type" property names the
 * class in JSON. map copies the three strings from another response, while clone makes a deep copy
 * that also clones each entry. Entry cloning dispatches on the runtime type, so an
 * FXMedicationMonitoringPregnancy in the list comes back as an FXMedicationMonitoringPregnancy
 * with its ten strings. The static toFullString helpers print one response or a capped collection.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMedicationMonitoringResponse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "MedicationMonitoringResponse")
@XmlType(name = "MedicationMonitoringResponse")
@JsonTypeName("MedicationMonitoringResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMedicationMonitoringResponse implements IMedicationMonitoringResponse {
    /**
     * Cap for the collection form of toFullString: at most 31 responses are printed, followed by
     * "..." when there are more.
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXMedicationMonitoringResponse entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Example: 35 responses print the first 31 strings and then "...", joined with ", " inside
     * brackets. A null collection gives "null" and an empty one gives "[]".
     */
    public static String toFullString(final Collection<? extends FXMedicationMonitoringResponse> entities) {
        if (entities != null) {
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) fullStrings.add("...");
            return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
        }
        return "null";
    }
    /**
     * Must be declared before the list property, whose initializer wraps this list, because field
     * initializers run in textual order. Direct changes to this raw list, as returned by the
     * getter, bypass the observable wrapper and fire no change events.
     */
    private List<FXMedicationMonitoringResponseEntry> medicationMonitoringResponseEntriesValue = new ArrayList<>();
    private final SimpleListProperty<FXMedicationMonitoringResponseEntry> medicationMonitoringResponseEntries = new SimpleListProperty<>(this, "medicationMonitoringResponseEntries", FXCollections.observableList(medicationMonitoringResponseEntriesValue));
    /**
     * Each string starts as "", so an unset response reports empty text rather than null.
     */
    private final SimpleStringProperty licenseUrl = new SimpleStringProperty(this, "licenseUrl", "");
    private final SimpleStringProperty errorMessage = new SimpleStringProperty(this, "errorMessage", "");
    private final SimpleStringProperty errorMessageShort = new SimpleStringProperty(this, "errorMessageShort", "");

    @Override
    @XmlElement
    public String getLicenseUrl() {
        return licenseUrl.getValue();
    }

    public void setLicenseUrl(final String licenseUrl) {
        this.licenseUrl.setValue(licenseUrl);
    }

    public SimpleStringProperty licenseUrlProperty() {
        return licenseUrl;
    }

    @Override
    @XmlElement
    public String getErrorMessage() {
        return errorMessage.getValue();
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage.setValue(errorMessage);
    }

    public SimpleStringProperty errorMessageProperty() {
        return errorMessage;
    }

    @Override
    @XmlElement
    public String getErrorMessageShort() {
        return errorMessageShort.getValue();
    }

    public void setErrorMessageShort(final String errorMessageShort) {
        this.errorMessageShort.setValue(errorMessageShort);
    }

    public SimpleStringProperty errorMessageShortProperty() {
        return errorMessageShort;
    }

    @Override
    @XmlElement(name = "medicationMonitoringResponseEntries")
    public List<FXMedicationMonitoringResponseEntry> getMedicationMonitoringResponseEntries() {
        return medicationMonitoringResponseEntriesValue;
    }

    /**
     * Both the raw list and the property switch to the new list, so the getter and the property
     * keep sharing one backing list.
     */
    public void setMedicationMonitoringResponseEntries(final List<FXMedicationMonitoringResponseEntry> medicationMonitoringResponseEntries) {
        this.medicationMonitoringResponseEntriesValue = medicationMonitoringResponseEntries;
        this.medicationMonitoringResponseEntries.setValue(FXCollections.observableList(medicationMonitoringResponseEntries));
    }

    public SimpleListProperty<FXMedicationMonitoringResponseEntry> medicationMonitoringResponseEntriesProperty() {
        return medicationMonitoringResponseEntries;
    }

    /**
     * Rejects mapping from itself, then casts the argument, so any other type fails with a
     * ClassCastException. The three strings are copied while this object's entry list keeps its
     * current contents.
     */
    public void map(final Object from) {
        if (from == this) throw new IllegalArgumentException("Cannot map from same object");
        setLicenseUrl(((FXMedicationMonitoringResponse)from).getLicenseUrl());
        setErrorMessage(((FXMedicationMonitoringResponse)from).getErrorMessage());
        setErrorMessageShort(((FXMedicationMonitoringResponse)from).getErrorMessageShort());
    }

    @Override
    public FXMedicationMonitoringResponse clone() {
        FXMedicationMonitoringResponse clone = new FXMedicationMonitoringResponse();
        cloneNested(clone);
        return clone;
    }

    /**
     * The immutable strings are shared, and the entries are cloned one by one into a presized
     * list, so the copy and the original share no entry objects. Each value.clone() dispatches on
     * the entry's runtime type.
     */
    protected void cloneNested(final Object clone) {
        FXMedicationMonitoringResponse typedClone = (FXMedicationMonitoringResponse)clone;
        typedClone.setLicenseUrl(getLicenseUrl());
        typedClone.setErrorMessage(getErrorMessage());
        typedClone.setErrorMessageShort(getErrorMessageShort());
        {
            List<FXMedicationMonitoringResponseEntry> medicationMonitoringResponseEntries = getMedicationMonitoringResponseEntries();
            List<FXMedicationMonitoringResponseEntry> medicationMonitoringResponseEntriesClone = new ArrayList<>(medicationMonitoringResponseEntries.size());
            for (FXMedicationMonitoringResponseEntry value : medicationMonitoringResponseEntries) {
                FXMedicationMonitoringResponseEntry valueClone = value.clone();
                medicationMonitoringResponseEntriesClone.add(valueClone);
            }
            typedClone.setMedicationMonitoringResponseEntries(medicationMonitoringResponseEntriesClone);
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicationMonitoringResponse(this);
    }

    /**
     * Visits this response; descent through acceptNestedInternal happens only when the visitor
     * returns non-null, and it adds nothing here.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitMedicationMonitoringResponse(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Starts with no path and a new list; the protected overload hands that list back untouched,
     * so the result is empty.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * An exact class match is required, so subclasses are rejected with IllegalArgumentException,
     * and a null argument throws a NullPointerException from getClass.
     */
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        boolean changed = false;
        return changed;
    }

    /**
     * Lists only the entries. toFullString below adds the three strings and prints the entries
     * through FXMedicationMonitoringResponseEntry's static helper.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " [medicationMonitoringResponseEntries=" + getMedicationMonitoringResponseEntries() + "]";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " [medicationMonitoringResponseEntries=" + FXMedicationMonitoringResponseEntry.toFullString(getMedicationMonitoringResponseEntries()) + ", licenseUrl=" + getLicenseUrl() + ", errorMessage=" + getErrorMessage() + ", errorMessageShort=" + getErrorMessageShort() + "]";
    }
}
