/*
 * Holds the inputs of a reimbursement or insurability request as JavaFX properties. A form can
 * bind to each field, while the same object is marshalled to XML by JAXB and to JSON by Jackson
 * with an "@type" discriminator. Each value lives in one property, reached through a getter, a
 * setter and a ...Property accessor that all read or change that same state. Bean Validation
 * groups decide which fields are required: a day request needs date, a period request needs
 * startDate and endDate, and the no-INSS case needs companyCode and a non-empty registrationId.
 * map and cloneNested copy all thirteen values field by field, while the visitor and link hooks
 * here are empty or minimal.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.view.InsurabiltyNoINSS;
import be.seldetor.emr.client.view.ReimbursementDayRequest;
import be.seldetor.emr.client.view.ReimbursementPeriodRequest;
import be.seldetor.emr.common.enums.insurability.CompanyCode;
import be.seldetor.emr.common.enums.insurability.InsurabilityContactType;
import be.seldetor.emr.common.enums.insurability.InsurabilityRequestType;
import be.seldetor.emr.dto.IReimbursementRequest;
import be.seldetor.emr.dto.util.Visitor;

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

@XmlRootElement(name = "ReimbursementRequest")
@XmlType(name = "ReimbursementRequest")
@JsonTypeName(value = "ReimbursementRequest")
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "@type")
public class FXReimbursementRequest implements IReimbursementRequest {




    /**
     * String properties start at the empty string rather than null, so getters return "" until a
     * setter runs; the bean and name passed to the constructor let listeners tell which object and
     * field changed.
     */
    private final SimpleStringProperty stsToken = new SimpleStringProperty( this, "stsToken", "");

    private final SimpleStringProperty practiceStsToken = new SimpleStringProperty( this, "practiceStsToken", "");

    private final SimpleStringProperty keystorePassword = new SimpleStringProperty( this, "keystorePassword", "");

    private final SimpleStringProperty practiceNihii = new SimpleStringProperty( this, "practiceNihii", "");
    /**
     * Object properties such as this one start at null, so getDate returns null until a value is
     * set.
     */
    private final SimpleObjectProperty<Date> date = new SimpleObjectProperty<>( this, "date");

    private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>( this, "startDate");

    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>( this, "endDate");

    private final SimpleStringProperty inss = new SimpleStringProperty( this, "inss", "");

    private final SimpleObjectProperty<InsurabilityRequestType> requestType = new SimpleObjectProperty<>( this, "requestType");

    private final SimpleObjectProperty<InsurabilityContactType> contactType = new SimpleObjectProperty<>( this, "contactType");

    private final SimpleObjectProperty<CompanyCode> companyCode = new SimpleObjectProperty<>( this, "companyCode");

    private final SimpleStringProperty registrationId = new SimpleStringProperty( this, "registrationId", "");

    private final SimpleObjectProperty<Integer> responders = new SimpleObjectProperty<>( this, "responders");

    @Override
    @XmlElement()
    public String getStsToken() {
        return stsToken.getValue();
    }

    public void setStsToken(final String stsToken) {
        this.stsToken.setValue(stsToken);
    }

    public SimpleStringProperty stsTokenProperty() {
        return stsToken;
    }

    @Override
    @XmlElement()
    public String getPracticeStsToken() {
        return practiceStsToken.getValue();
    }

    public void setPracticeStsToken(final String practiceStsToken) {
        this.practiceStsToken.setValue(practiceStsToken);
    }

    public SimpleStringProperty practiceStsTokenProperty() {
        return practiceStsToken;
    }

    @Override
    @XmlElement()
    public String getKeystorePassword() {
        return keystorePassword.getValue();
    }

    public void setKeystorePassword(final String keystorePassword) {
        this.keystorePassword.setValue(keystorePassword);
    }

    public SimpleStringProperty keystorePasswordProperty() {
        return keystorePassword;
    }

    @Override
    @XmlElement()
    public String getPracticeNihii() {
        return practiceNihii.getValue();
    }

    public void setPracticeNihii(final String practiceNihii) {
        this.practiceNihii.setValue(practiceNihii);
    }

    public SimpleStringProperty practiceNihiiProperty() {
        return practiceNihii;
    }

    /**
     * Checked for null only when the ReimbursementDayRequest group is validated, so a period
     * request may leave the single date unset.
     */
    @Override
    @NotNull(message = "validation.error.notnull", groups = { ReimbursementDayRequest.class })
    @XmlElement()
    public Date getDate() {
        return date.getValue();
    }

    public void setDate(final Date date) {
        this.date.setValue(date);
    }

    public SimpleObjectProperty<Date> dateProperty() {
        return date;
    }

    /**
     * startDate and endDate are both required only by the ReimbursementPeriodRequest group;
     * nothing here checks that startDate comes before endDate.
     */
    @Override
    @NotNull(message = "validation.error.notnull", groups = { ReimbursementPeriodRequest.class })
    @XmlElement()
    public Date getStartDate() {
        return startDate.getValue();
    }

    public void setStartDate(final Date startDate) {
        this.startDate.setValue(startDate);
    }

    public SimpleObjectProperty<Date> startDateProperty() {
        return startDate;
    }

    @Override
    @NotNull(message = "validation.error.notnull", groups = { ReimbursementPeriodRequest.class })
    @XmlElement()
    public Date getEndDate() {
        return endDate.getValue();
    }

    public void setEndDate(final Date endDate) {
        this.endDate.setValue(endDate);
    }

    public SimpleObjectProperty<Date> endDateProperty() {
        return endDate;
    }

    @Override
    @XmlElement()
    public String getInss() {
        return inss.getValue();
    }

    public void setInss(final String inss) {
        this.inss.setValue(inss);
    }

    public SimpleStringProperty inssProperty() {
        return inss;
    }

    @Override
    @XmlElement()
    public InsurabilityRequestType getRequestType() {
        return requestType.getValue();
    }

    public void setRequestType(final InsurabilityRequestType requestType) {
        this.requestType.setValue(requestType);
    }

    public SimpleObjectProperty<InsurabilityRequestType> requestTypeProperty() {
        return requestType;
    }

    @Override
    @XmlElement()
    public InsurabilityContactType getContactType() {
        return contactType.getValue();
    }

    public void setContactType(final InsurabilityContactType contactType) {
        this.contactType.setValue(contactType);
    }

    public SimpleObjectProperty<InsurabilityContactType> contactTypeProperty() {
        return contactType;
    }

    /**
     * Required only in the InsurabiltyNoINSS group; other requests may leave the company code
     * null.
     */
    @Override
    @NotNull(message = "validation.error.notnull", groups = { InsurabiltyNoINSS.class })
    @XmlElement()
    public CompanyCode getCompanyCode() {
        return companyCode.getValue();
    }

    public void setCompanyCode(final CompanyCode companyCode) {
        this.companyCode.setValue(companyCode);
    }

    public SimpleObjectProperty<CompanyCode> companyCodeProperty() {
        return companyCode;
    }

    @Override
    @NotNull(message = "validation.error.notnull", groups = { InsurabiltyNoINSS.class })
    @NotEmpty(groups = { InsurabiltyNoINSS.class }, message = "validation.error.notnull")
    @XmlElement()
    public String getRegistrationId() {
        return registrationId.getValue();
    }

    public void setRegistrationId(final String registrationId) {
        this.registrationId.setValue(registrationId);
    }

    public SimpleStringProperty registrationIdProperty() {
        return registrationId;
    }

    @Override
    @XmlElement()
    public Integer getResponders() {
        return responders.getValue();
    }

    public void setResponders(final Integer responders) {
        this.responders.setValue(responders);
    }

    public SimpleObjectProperty<Integer> respondersProperty() {
        return responders;
    }

    /**
     * Copies every value of from into this object's properties, which notifies listeners of the
     * ones that differ. Passing this throws IllegalArgumentException. An object of another type
     * fails with ClassCastException at the first cast, and null fails with NullPointerException on
     * the first getter, so in both cases nothing has been changed yet.
     */
    public void map(Object from) {
        if(from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        setStsToken(((FXReimbursementRequest) from).getStsToken());
        setPracticeStsToken(((FXReimbursementRequest) from).getPracticeStsToken());
        setKeystorePassword(((FXReimbursementRequest) from).getKeystorePassword());
        setPracticeNihii(((FXReimbursementRequest) from).getPracticeNihii());
        setDate(((FXReimbursementRequest) from).getDate());
        setStartDate(((FXReimbursementRequest) from).getStartDate());
        setEndDate(((FXReimbursementRequest) from).getEndDate());
        setInss(((FXReimbursementRequest) from).getInss());
        setRequestType(((FXReimbursementRequest) from).getRequestType());
        setContactType(((FXReimbursementRequest) from).getContactType());
        setCompanyCode(((FXReimbursementRequest) from).getCompanyCode());
        setRegistrationId(((FXReimbursementRequest) from).getRegistrationId());
        setResponders(((FXReimbursementRequest) from).getResponders());
    }

    /**
     * Creates an empty instance and lets cloneNested fill it, so subclasses extend copying by
     * overriding cloneNested and calling super. Values pass by reference, so the clone shares Date
     * and enum instances with the original but has its own properties and listeners.
     */
    @Override
    public FXReimbursementRequest clone() {
        FXReimbursementRequest clone = new FXReimbursementRequest();
        cloneNested(clone);
        return clone;
    }

    /**
     * Takes Object so subclass overrides keep one signature; the cast throws ClassCastException if
     * the target is not an FXReimbursementRequest.
     */
    protected void cloneNested(final Object clone) {
        FXReimbursementRequest typedClone = (FXReimbursementRequest) clone;
        typedClone.setStsToken(getStsToken());
        typedClone.setPracticeStsToken(getPracticeStsToken());
        typedClone.setKeystorePassword(getKeystorePassword());
        typedClone.setPracticeNihii(getPracticeNihii());
        typedClone.setDate(getDate());
        typedClone.setStartDate(getStartDate());
        typedClone.setEndDate(getEndDate());
        typedClone.setInss(getInss());
        typedClone.setRequestType(getRequestType());
        typedClone.setContactType(getContactType());
        typedClone.setCompanyCode(getCompanyCode());
        typedClone.setRegistrationId(getRegistrationId());
        typedClone.setResponders(getResponders());
    }

    /**
     * Double dispatch: the visitor's visitReimbursementRequest runs with this object, and its
     * result is returned unchanged.
     */
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitReimbursementRequest(this);
    }

    /**
     * A null result from the visitor stops the walk into nested objects; any non-null result lets
     * acceptNestedInternal continue before that same result is returned.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitReimbursementRequest(this);
        if(result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * Hook for visiting nested objects; it is empty here because this type holds only plain
     * values.
     */
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    /**
     * A null entity renders as the text "null" instead of throwing.
     */
    public static String toFullString(final FXReimbursementRequest entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Renders at most CUT_OFF entries and appends "..." when more exist. With 40 entities, the
     * first 31 full strings are joined and then "..." follows, giving 32 items inside the
     * brackets. Null elements print as "null", an empty collection gives "[]", and a null
     * collection gives "null". Which 31 appear follows the collection's iteration order.
     */
    public static String toFullString(Collection<? extends FXReimbursementRequest> entities) {
        if(entities != null) {
            List<String> fullStrings = entities.stream()

                                                .map(e -> FXReimbursementRequest.toFullString(e))
                                                .limit(CUT_OFF)
                                                .collect(Collectors.toList());

            if(entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }

            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * This type has no link fields, so there are no IDs to fill; types that hold links override
     * this.
     */
    public void buildLinkIDs() {
    }

    /**
     * Starts link resolution at the root, where a null path means property names are used without
     * a prefix.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Starts collecting at the root with a fresh list; this type adds nothing, so the result is
     * empty unless a subclass overrides the protected overload.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Throws IllegalArgumentException when the object has another runtime class, and
     * NullPointerException when it is null. For an object of the same class it always returns
     * false, since no attributes are compared.
     */
    public boolean hasChanged(Object object) {
        if(!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;
        return changed;
    }

    /**
     * Leaves out stsToken, practiceStsToken, keystorePassword, practiceNihii, inss and
     * registrationId, which appear only in toFullString; unset values print as "null".
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " [date=" + getDate()  + ", startDate=" + getStartDate()  + ", endDate=" + getEndDate()  + ", requestType=" + getRequestType()  + ", contactType=" + getContactType()  + ", companyCode=" + getCompanyCode()  + ", responders=" + getResponders()  + "]";
    }

    /**
     * Lists all thirteen values in declaration order; the static toFullString overloads call this
     * for each entity.
     */
    public String toFullString() {
        return getClass().getSimpleName() + " [stsToken=" + getStsToken()  + ", practiceStsToken=" + getPracticeStsToken()  + ", keystorePassword=" + getKeystorePassword()  + ", practiceNihii=" + getPracticeNihii()  + ", date=" + getDate()  + ", startDate=" + getStartDate()  + ", endDate=" + getEndDate()  + ", inss=" + getInss()  + ", requestType=" + getRequestType()  + ", contactType=" + getContactType()  + ", companyCode=" + getCompanyCode()  + ", registrationId=" + getRegistrationId()  + ", responders=" + getResponders()  + "]";
    }

    /**
     * Upper bound on entries printed by the collection toFullString; it is typed long, which
     * Stream.limit takes directly.
     */
    private static final long CUT_OFF = 31;

}
