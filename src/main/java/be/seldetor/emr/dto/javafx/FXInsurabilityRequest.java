/*
 * Holds one insurability request as eight JavaFX observable properties, so a form can bind to each
 * field while JAXB and Jackson read and write the same values through the getters and setters. The
 * getters back the IInsurabilityRequest contract, and the bean validation annotations on them are
 * checked per group. map and clone copy all eight fields through the setters. The visitor and
 * link-building methods return straight away because the request holds no nested objects. The
 * static and instance toFullString methods list every field, while toString lists only three.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.view.InsurabiltyNoINSS;
import be.seldetor.emr.common.enums.insurability.CompanyCode;
import be.seldetor.emr.common.enums.insurability.InsurabilityContactType;
import be.seldetor.emr.dto.IInsurabilityRequest;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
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

@XmlRootElement(name = "InsurabilityRequest")
@XmlType(name = "InsurabilityRequest")
@JsonTypeName("InsurabilityRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
@SuppressWarnings({
    "unused", "UseOfObsoleteAnnotation", "CloneableImplementsClone", "CloneableImplementsClone",
    "CloneableImplementsClone", "CloneableImplementsClone", "CloneableImplementsClone"
})
public class FXInsurabilityRequest
    implements IInsurabilityRequest
{

    /**
     * Converts {@link FXInsurabilityRequest} to string with all fields.
     * 
     * @param entity the entity to convert
     * @return {@code "null"} or the result of {@link FXInsurabilityRequest#toFullString}
     */
    public static String toFullString(final FXInsurabilityRequest entity) {
        return ((entity != null)?entity.toFullString():"null");
    }

    /**
     * Converts {@link FXInsurabilityRequest FXInsurabilityRequests} collection to string with all
     * fields.
     * 
     * @param entities the collection to convert
     * @return {@code "null"} or the result of {@link FXInsurabilityRequest#toFullString} on all
     *         {@link FXInsurabilityRequest FXInsurabilityRequests}, wrapped in {@code []} and
     *         separated via {@code ", "}
     */
    public static String toFullString(final Collection<? extends FXInsurabilityRequest> entities) {
        // A null collection yields the text "null" rather than an exception; null elements inside
        // it are each rendered as "null" by the single-entity overload.
        if (entities != null) {
            // At most CUT_OFF entries are rendered, in the collection's iteration order; for
            // example, 40 entities give 31 strings.
            final List<String> fullStrings = entities.stream().map(e -> {
                return FXInsurabilityRequest.toFullString(e);
            }).limit(CUT_OFF).collect(Collectors.toList());
            // The "..." marker is added only when entries were dropped, so 40 entities print 31
            // entries plus "...", while exactly 31 print no marker.
            if (entities.size()>CUT_OFF) {
                fullStrings.add("...");
            }
            return ("["+String.join(", ", fullStrings)+"]");
        } else {
            return "null";
        }
    }

    // This is the entity limit used by the collection form of toFullString.
    private final static long CUT_OFF = 31;
    // The string properties start as an empty string, while the object properties (date,
    // contactType, companyCode) start as null.
    private final SimpleStringProperty stsToken = new SimpleStringProperty(this, "stsToken", "");
    private final SimpleStringProperty keystorePassword = new SimpleStringProperty(this, "keystorePassword", "");
    private final SimpleObjectProperty<Date> date = new SimpleObjectProperty(this, "date");
    private final SimpleStringProperty inss = new SimpleStringProperty(this, "inss", "");
    private final SimpleStringProperty requestType = new SimpleStringProperty(this, "requestType", "");
    private final SimpleObjectProperty<InsurabilityContactType> contactType = new SimpleObjectProperty(this, "contactType");
    private final SimpleObjectProperty<CompanyCode> companyCode = new SimpleObjectProperty(this, "companyCode");
    private final SimpleStringProperty registrationId = new SimpleStringProperty(this, "registrationId", "");

    @XmlElement
    @Override
    public String getStsToken() {
        return stsToken.getValue();
    }

    public void setStsToken(final String stsToken) {
        this.stsToken.setValue(stsToken);
    }

    public SimpleStringProperty stsTokenProperty() {
        return this.stsToken;
    }

    @XmlElement
    @Override
    public String getKeystorePassword() {
        return keystorePassword.getValue();
    }

    public void setKeystorePassword(final String keystorePassword) {
        this.keystorePassword.setValue(keystorePassword);
    }

    public SimpleStringProperty keystorePasswordProperty() {
        return this.keystorePassword;
    }

    // The date must be set only when the ViewGroup group is validated; under the default group it
    // is not checked.
    @NotNull(message = "validation.error.notnull", groups = {
        ViewGroup.class
    })
    @XmlElement
    @Override
    public Date getDate() {
        return date.getValue();
    }

    public void setDate(final Date date) {
        this.date.setValue(date);
    }

    public SimpleObjectProperty<Date> dateProperty() {
        return this.date;
    }

    @XmlElement
    @Override
    public String getInss() {
        return inss.getValue();
    }

    public void setInss(final String inss) {
        this.inss.setValue(inss);
    }

    public SimpleStringProperty inssProperty() {
        return this.inss;
    }

    @XmlElement
    @Override
    public String getRequestType() {
        return requestType.getValue();
    }

    public void setRequestType(final String requestType) {
        this.requestType.setValue(requestType);
    }

    public SimpleStringProperty requestTypeProperty() {
        return this.requestType;
    }

    @XmlElement
    @Override
    public InsurabilityContactType getContactType() {
        return contactType.getValue();
    }

    public void setContactType(final InsurabilityContactType contactType) {
        this.contactType.setValue(contactType);
    }

    public SimpleObjectProperty<InsurabilityContactType> contactTypeProperty() {
        return this.contactType;
    }

    // Company code is required only in the InsurabiltyNoINSS validation group, the case where the
    // request is made without an INSS.
    @NotNull(message = "validation.error.notnull", groups = {
        InsurabiltyNoINSS.class
    })
    @XmlElement
    @Override
    public CompanyCode getCompanyCode() {
        return companyCode.getValue();
    }

    public void setCompanyCode(final CompanyCode companyCode) {
        this.companyCode.setValue(companyCode);
    }

    public SimpleObjectProperty<CompanyCode> companyCodeProperty() {
        return this.companyCode;
    }

    // In the InsurabiltyNoINSS group the registration id must be non-null and non-empty; the
    // default "" fails NotEmpty, so a form left untouched does not validate.
    @NotNull(message = "validation.error.notnull", groups = {
        InsurabiltyNoINSS.class
    })
    @NotEmpty(groups = {
        InsurabiltyNoINSS.class
    }, message = "validation.error.notnull")
    @XmlElement
    @Override
    public String getRegistrationId() {
        return registrationId.getValue();
    }

    public void setRegistrationId(final String registrationId) {
        this.registrationId.setValue(registrationId);
    }

    public SimpleStringProperty registrationIdProperty() {
        return this.registrationId;
    }

    // Overwrites every field of this request with the values of from; from must be an
    // FXInsurabilityRequest, otherwise the first cast throws ClassCastException, and a null from
    // throws NullPointerException.
    public void map(final Object from) {
        // Rejects mapping an object onto itself with IllegalArgumentException before any field is
        // touched.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        // Values go through the setters, so listeners bound to this object's properties are
        // notified of each change.
        setStsToken(((FXInsurabilityRequest) from).getStsToken());
        setKeystorePassword(((FXInsurabilityRequest) from).getKeystorePassword());
        setDate(((FXInsurabilityRequest) from).getDate());
        setInss(((FXInsurabilityRequest) from).getInss());
        setRequestType(((FXInsurabilityRequest) from).getRequestType());
        setContactType(((FXInsurabilityRequest) from).getContactType());
        setCompanyCode(((FXInsurabilityRequest) from).getCompanyCode());
        setRegistrationId(((FXInsurabilityRequest) from).getRegistrationId());
    }

    // Builds a new request and copies the field values into it, so the clone gets its own
    // properties and carries none of the original's bindings or listeners.
    @Override
    public FXInsurabilityRequest clone() {
        final FXInsurabilityRequest clone = new FXInsurabilityRequest();
        cloneNested(clone);
        return clone;
    }

    // Copies the field values into clone, cast to this class; the Date and enum values are passed
    // by reference, so the original and the clone share the same Date instance.
    protected void cloneNested(final Object clone) {
        final FXInsurabilityRequest typedClone = ((FXInsurabilityRequest) clone);
        typedClone.setStsToken(getStsToken());
        typedClone.setKeystorePassword(getKeystorePassword());
        typedClone.setDate(getDate());
        typedClone.setInss(getInss());
        typedClone.setRequestType(getRequestType());
        typedClone.setContactType(getContactType());
        typedClone.setCompanyCode(getCompanyCode());
        typedClone.setRegistrationId(getRegistrationId());
    }

    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitInsurabilityRequest(this);
    }

    // Visits this request first and goes on to nested objects only when the visitor returns a
    // non-null result, so a null result stops the traversal here.
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitInsurabilityRequest(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    // This is empty because a request holds no nested DTOs for the visitor to descend into.
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    // Starts from a null path, the root of this object.
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    @SuppressWarnings({
        "unused"
    })
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    // Starts from a fresh list; because the path-taking overload returns that list unchanged, the
    // result is always an empty, modifiable list.
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, (new ArrayList<LinkReplacementTuple>()));
    }

    @SuppressWarnings({
        "unused"
    })
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    // object must be non-null, since its class is read at once.
    public boolean hasChanged(final Object object) {
        // Only an object of exactly the same runtime class is accepted, not a subclass; any other
        // class throws IllegalArgumentException with both objects' toString in the message.
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException(("Cannot compare attributes between different types: "+this+", "+object));
        }
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // Lists only date, contactType and companyCode; stsToken, keystorePassword, inss,
        // requestType and registrationId are left out of this text.
        return new StringBuilder().append(getClass().getSimpleName()).append(" [").append("date=").append(getDate()).append(", contactType=").append(getContactType()).append(", companyCode=").append(getCompanyCode()).append("]").toString();
    }

    // Lists all eight fields in declaration order, including stsToken and keystorePassword, with
    // null values printed as "null".
    public String toFullString() {
        return new StringBuilder().append(getClass().getSimpleName()).append(" [").append("stsToken=").append(getStsToken()).append(", keystorePassword=").append(getKeystorePassword()).append(", date=").append(getDate()).append(", inss=").append(getInss()).append(", requestType=").append(getRequestType()).append(", contactType=").append(getContactType()).append(", companyCode=").append(getCompanyCode()).append(", registrationId=").append(getRegistrationId()).append("]").toString();
    }

}
