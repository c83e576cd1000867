/*
 * Carries the outcome of a Chapter IV ask call: a success flag, the fault code and message, the
 * raw request and response XML, warning and error lists, and the parsed FXChapterIVAskResponse.
 * Each value sits in a JavaFX property so views can bind to it, and the getters feed JAXB and
 * Jackson, which tags the JSON with an "@type" name. clone() deep-copies the lists and the
 * response, while map() copies only the five scalar fields. The visitor and link-ID hooks reach no
 * nested objects, and hasChanged reports no differences between two wrappers of the same class.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IChapterIVAskResponseWrapper;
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

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "ChapterIVAskResponseWrapper")
@XmlType(name = "ChapterIVAskResponseWrapper")
@JsonTypeName("ChapterIVAskResponseWrapper")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXChapterIVAskResponseWrapper implements IChapterIVAskResponseWrapper {

    /**
     * Most entries the collection form of toFullString prints before it appends "...".
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXChapterIVAskResponseWrapper entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXChapterIVAskResponseWrapper> entities) {
        if (entities != null) {
            // Null elements print as "null" through the single-entity overload, and an empty
            // collection yields "[]".
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            // With 40 entries, 31 strings are joined and then "..." is appended; with exactly 31
            // nothing is appended.
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
        }
        return "null";
    }

    /**
     * This plain list backs the observable list in the property below. Changes made through the
     * property are reported to listeners, but changes made directly on this list are not.
     */
    private List<FXWarning> warningsValue = new ArrayList<>();
    private final SimpleListProperty<FXWarning> warnings = new SimpleListProperty<>(this, "warnings", FXCollections.observableList(warningsValue));
    private List<FXError> errorsValue = new ArrayList<>();
    private final SimpleListProperty<FXError> errors = new SimpleListProperty<>(this, "errors", FXCollections.observableList(errorsValue));
    private final SimpleObjectProperty<FXChapterIVAskResponse> response = new SimpleObjectProperty<>(this, "response");
    private final SimpleBooleanProperty succes = new SimpleBooleanProperty(this, "succes");
    /**
     * The string properties start as "" rather than null, so the getters return an empty string
     * until a value is set.
     */
    private final SimpleStringProperty faultCode = new SimpleStringProperty(this, "faultCode", "");
    private final SimpleStringProperty faultMessage = new SimpleStringProperty(this, "faultMessage", "");
    private final SimpleStringProperty requestXml = new SimpleStringProperty(this, "requestXml", "");
    private final SimpleStringProperty responseXml = new SimpleStringProperty(this, "responseXml", "");

    /**
     * Whether the operation was successful or not
     */
    @Override
    @XmlElement
    public boolean getSucces() {
        return succes.get();
    }

    public void setSucces(final boolean succes) {
        this.succes.set(succes);
    }

    public SimpleBooleanProperty succesProperty() {
        return succes;
    }

    /**
     * Returns the code of the fault
     */
    @Override
    @XmlElement
    public String getFaultCode() {
        return faultCode.getValue();
    }

    public void setFaultCode(final String faultCode) {
        this.faultCode.setValue(faultCode);
    }

    public SimpleStringProperty faultCodeProperty() {
        return faultCode;
    }

    /**
     * Returns the reason the fault occured
     */
    @Override
    @XmlElement
    public String getFaultMessage() {
        return faultMessage.getValue();
    }

    public void setFaultMessage(final String faultMessage) {
        this.faultMessage.setValue(faultMessage);
    }

    public SimpleStringProperty faultMessageProperty() {
        return faultMessage;
    }

    /**
     * Returns the request XML message
     */
    @Override
    @XmlElement
    public String getRequestXml() {
        return requestXml.getValue();
    }

    public void setRequestXml(final String requestXml) {
        this.requestXml.setValue(requestXml);
    }

    public SimpleStringProperty requestXmlProperty() {
        return requestXml;
    }

    /**
     * Returns the response XML message
     */
    @Override
    @XmlElement
    public String getResponseXml() {
        return responseXml.getValue();
    }

    public void setResponseXml(final String responseXml) {
        this.responseXml.setValue(responseXml);
    }

    public SimpleStringProperty responseXmlProperty() {
        return responseXml;
    }

    @Override
    @XmlElement(name = "warnings")
    public List<FXWarning> getWarnings() {
        // This returns the raw backing list, not the observable wrapper, so callers that add to it
        // bypass property listeners.
        return warningsValue;
    }

    public void setWarnings(final List<FXWarning> warnings) {
        // The backing field and the property are replaced together so that getWarnings and
        // warningsProperty keep referring to the same list.
        this.warningsValue = warnings;
        this.warnings.setValue(FXCollections.observableList(warnings));
    }

    public SimpleListProperty<FXWarning> warningsProperty() {
        return warnings;
    }

    @Override
    @XmlElement(name = "errors")
    public List<FXError> getErrors() {
        return errorsValue;
    }

    public void setErrors(final List<FXError> errors) {
        // As with warnings, errorsValue and the errors property must be swapped as a pair to stay
        // in sync.
        this.errorsValue = errors;
        this.errors.setValue(FXCollections.observableList(errors));
    }

    public SimpleListProperty<FXError> errorsProperty() {
        return errors;
    }

    @Override
    @XmlElement(name = "response")
    public FXChapterIVAskResponse getResponse() {
        return response.getValue();
    }

    public void setResponse(final FXChapterIVAskResponse response) {
        this.response.setValue(response);
    }

    public SimpleObjectProperty<FXChapterIVAskResponse> responseProperty() {
        return response;
    }

    public void map(final Object from) {
        // Mapping onto itself is refused outright.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        // The cast fails for any other type. Warnings, errors and response are not touched, so
        // those of the target stay as they were.
        setSucces(((FXChapterIVAskResponseWrapper) from).getSucces());
        setFaultCode(((FXChapterIVAskResponseWrapper) from).getFaultCode());
        setFaultMessage(((FXChapterIVAskResponseWrapper) from).getFaultMessage());
        setRequestXml(((FXChapterIVAskResponseWrapper) from).getRequestXml());
        setResponseXml(((FXChapterIVAskResponseWrapper) from).getResponseXml());
    }

    @Override
    public FXChapterIVAskResponseWrapper clone() {
        FXChapterIVAskResponseWrapper clone = new FXChapterIVAskResponseWrapper();
        cloneNested(clone);
        return clone;
    }

    protected void cloneNested(final Object clone) {
        FXChapterIVAskResponseWrapper typedClone = (FXChapterIVAskResponseWrapper) clone;
        typedClone.setSucces(getSucces());
        typedClone.setFaultCode(getFaultCode());
        typedClone.setFaultMessage(getFaultMessage());
        typedClone.setRequestXml(getRequestXml());
        typedClone.setResponseXml(getResponseXml());
        // Each warning is cloned individually, so the copy's list and its elements are independent
        // of this object.
        List<FXWarning> warnings = getWarnings();
        // The list is presized to the source size because exactly that many clones are added.
        List<FXWarning> warningsClone = new ArrayList<>(warnings.size());
        for (FXWarning value : warnings) {
            FXWarning valueClone = value.clone();
            warningsClone.add(valueClone);
        }
        typedClone.setWarnings(warningsClone);
        List<FXError> errors = getErrors();
        List<FXError> errorsClone = new ArrayList<>(errors.size());
        for (FXError value : errors) {
            FXError valueClone = value.clone();
            errorsClone.add(valueClone);
        }
        typedClone.setErrors(errorsClone);
        FXChapterIVAskResponse response = getResponse();
        // A null response is skipped, so the clone keeps its default null value.
        if (response != null) {
            FXChapterIVAskResponse responseClone = response.clone();
            typedClone.setResponse(responseClone);
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitChapterIVAskResponseWrapper(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Descent happens only on a non-null visitor result, and the internal step below has
        // nothing to visit.
        T result = visitor.visitChapterIVAskResponseWrapper(this);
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
        // The public overload starts the walk with a null path; the protected variant does nothing
        // for this type.
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // A fresh empty list is passed in and returned unchanged because this type contributes no
        // tuples.
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object) {
        // A null argument throws NullPointerException at getClass, and any other class throws
        // IllegalArgumentException.
        if (!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", "
                + object);
        }
        // No fields are compared, so two wrappers of the same class are always reported as
        // unchanged.
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // The short form omits the fault and XML fields. toFullString adds them and prints nested
        // objects through their static helpers, which show "null" for absent values and cap lists
        // at 31 entries.
        return this.getClass().getSimpleName() + " [warnings=" + getWarnings() + ", errors=" + getErrors() + ", response="
            + getResponse() + ", succes=" + getSucces() + "]";
    }

    public String toFullString() {
        return this.getClass().getSimpleName() + " [warnings=" + FXWarning.toFullString(getWarnings()) + ", errors=" + FXError.toFullString(getErrors())
            + ", response=" + FXChapterIVAskResponse.toFullString(getResponse()) + ", succes=" + getSucces() + ", faultCode=" + getFaultCode()
            + ", faultMessage=" + getFaultMessage() + ", requestXml=" + getRequestXml() + ", responseXml=" + getResponseXml() + "]";
    }

}
