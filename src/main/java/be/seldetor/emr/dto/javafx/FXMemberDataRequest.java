/*
 * Holds the parameters of a member data request as JavaFX properties, so form controls can bind to
 * each value while JAXB and Jackson read and write the same values through the annotated getters.
 * Each value lives in a single property field, and its getter, setter and property accessor all go
 * through that field, so a setter call is seen by every bound control. Bean Validation constraints
 * are tied to groups: a caller chooses which fields are required by validating against
 * ReimbursementDayRequest, ReimbursementPeriodRequest or InsurabiltyNoINSS. map and clone copy
 * every field the same shallow way, and the static toFullString helpers render one request or a
 * capped collection.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.view.InsurabiltyNoINSS;
import be.seldetor.emr.client.view.ReimbursementDayRequest;
import be.seldetor.emr.client.view.ReimbursementPeriodRequest;
import be.seldetor.emr.common.enums.insurability.CompanyCode;
import be.seldetor.emr.common.enums.insurability.InsurabilityContactType;
import be.seldetor.emr.dto.IMemberDataRequest;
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

@XmlRootElement(name = "MemberDataRequest")
@XmlType(name = "MemberDataRequest")
@JsonTypeName("MemberDataRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMemberDataRequest implements IMemberDataRequest {

    /**
     * Maximum number of entries the collection toFullString renders before it truncates and
     * appends "...".
     */
    private static final long CUT_OFF = 31L;

    /**
     * Null-tolerant entry point: a null entity yields the text "null" instead of a
     * NullPointerException.
     */
    public static String toFullString(final FXMemberDataRequest entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Example: 40 requests give the first 31 in iteration order followed by "...", so 32 items sit
     * inside the brackets. Exactly 31 give no marker, an empty collection gives "[]", and a null
     * collection gives "null". Null elements become "null" through the single-entity overload.
     */
    public static String toFullString(final Collection<? extends FXMemberDataRequest> entities) {
        if (entities != null) {
            final List<String> fullStrings =
                    entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            // The check uses the source size, not the list length, so "..." is added only when
            // entries were actually dropped.
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * String properties start as "" rather than null, so their getters return "" until they are
     * set.
     */
    private final SimpleStringProperty stsToken = new SimpleStringProperty(this, "stsToken", "");
    private final SimpleStringProperty practiceStsToken = new SimpleStringProperty(this, "practiceStsToken", "");
    private final SimpleStringProperty keystorePassword = new SimpleStringProperty(this, "keystorePassword", "");
    private final SimpleStringProperty practiceNihii = new SimpleStringProperty(this, "practiceNihii", "");
    /**
     * The Date, enum and Integer properties have no initial value, so their getters return null
     * until they are set.
     */
    private final SimpleObjectProperty<Date> date = new SimpleObjectProperty<>(this, "date");
    private final SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<>(this, "startDate");
    private final SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<>(this, "endDate");
    private final SimpleStringProperty inss = new SimpleStringProperty(this, "inss", "");
    private final SimpleStringProperty requestType = new SimpleStringProperty(this, "requestType", "");
    private final SimpleObjectProperty<InsurabilityContactType> contactType = new SimpleObjectProperty<>(this, "contactType");
    private final SimpleObjectProperty<CompanyCode> companyCode = new SimpleObjectProperty<>(this, "companyCode");
    private final SimpleStringProperty registrationId = new SimpleStringProperty(this, "registrationId", "");
    private final SimpleObjectProperty<Integer> responders = new SimpleObjectProperty<>(this, "responders");

    @Override
    @XmlElement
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
    @XmlElement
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
    @XmlElement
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
    @XmlElement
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
     * The constraint runs only when validation asks for the ReimbursementDayRequest group;
     * default-group validation skips it.
     */
    @Override
    @XmlElement
    @NotNull(message = "validation.error.notnull", groups = ReimbursementDayRequest.class)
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
     * startDate and endDate are both required under ReimbursementPeriodRequest. No check here
     * makes the start come before the end.
     */
    @Override
    @XmlElement
    @NotNull(message = "validation.error.notnull", groups = ReimbursementPeriodRequest.class)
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
    @XmlElement
    @NotNull(message = "validation.error.notnull", groups = ReimbursementPeriodRequest.class)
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
    @XmlElement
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
     * companyCode and registrationId are required together, and only when validating with the
     * InsurabiltyNoINSS group.
     */
    @Override
    @XmlElement
    @NotNull(message = "validation.error.notnull", groups = InsurabiltyNoINSS.class)
    public CompanyCode getCompanyCode() {
        return companyCode.getValue();
    }

    public void setCompanyCode(final CompanyCode companyCode) {
        this.companyCode.setValue(companyCode);
    }

    public SimpleObjectProperty<CompanyCode> companyCodeProperty() {
        return companyCode;
    }

    /**
     * NotEmpty also rejects "". Because the property starts as "", a new request fails this group
     * until a registration id is set.
     */
    @Override
    @XmlElement
    @NotNull(message = "validation.error.notnull", groups = InsurabiltyNoINSS.class)
    @NotEmpty(message = "validation.error.notnull", groups = InsurabiltyNoINSS.class)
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
    @XmlElement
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
     * Copies all thirteen values from another request through the setters, so listeners on this
     * object's properties fire for each change. Passing this throws; a source of another type
     * fails with ClassCastException, and null fails with NullPointerException on the first getter
     * call.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        setStsToken(((FXMemberDataRequest) from).getStsToken());
        setPracticeStsToken(((FXMemberDataRequest) from).getPracticeStsToken());
        setKeystorePassword(((FXMemberDataRequest) from).getKeystorePassword());
        setPracticeNihii(((FXMemberDataRequest) from).getPracticeNihii());
        // Dates are passed by reference, so both requests share the same mutable Date instances
        // afterwards.
        setDate(((FXMemberDataRequest) from).getDate());
        setStartDate(((FXMemberDataRequest) from).getStartDate());
        setEndDate(((FXMemberDataRequest) from).getEndDate());
        setInss(((FXMemberDataRequest) from).getInss());
        setRequestType(((FXMemberDataRequest) from).getRequestType());
        setContactType(((FXMemberDataRequest) from).getContactType());
        setCompanyCode(((FXMemberDataRequest) from).getCompanyCode());
        setRegistrationId(((FXMemberDataRequest) from).getRegistrationId());
        setResponders(((FXMemberDataRequest) from).getResponders());
    }

    /**
     * Builds a fresh instance and lets cloneNested fill it. Object.clone is never called, so
     * CloneNotSupportedException cannot arise.
     */
    @Override
    public FXMemberDataRequest clone() {
        final FXMemberDataRequest clone = new FXMemberDataRequest();
        cloneNested(clone);
        return clone;
    }

    /**
     * Takes Object and casts, so a target of another type throws ClassCastException. The copy is
     * shallow like map: the Date, enum and Integer values are shared with the clone.
     */
    protected void cloneNested(final Object clone) {
        final FXMemberDataRequest typedClone = (FXMemberDataRequest) clone;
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
     * Dispatches to the visitor's request method and returns whatever it produces.
     */
    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitMemberDataRequest(this);
    }

    /**
     * Visits this object first and goes on to nested values only when the visitor returns
     * non-null. acceptNestedInternal is empty in this class, so nothing beyond this object is
     * visited.
     */
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitMemberDataRequest(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
    }

    /**
     * No-op here: the request has no linked children to assign ids to.
     */
    public void buildLinkIDs() {
    }

    /**
     * Delegates with a null path to the protected overload, which does nothing in this class.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(
            final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Starts from a new empty list. Because the protected overload returns its argument unchanged,
     * callers get an empty mutable list.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(
            final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Throws when the classes differ, including a subclass compared with this class. A null
     * argument throws NullPointerException at getClass. Otherwise the result is false because no
     * field is compared.
     */
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    /**
     * Lists only the dates, contact type, company code and responders. The tokens, keystore
     * password, NIHII, INSS, request type and registration id appear only in toFullString.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " ["
                + "date=" + getDate()
                + ", startDate=" + getStartDate()
                + ", endDate=" + getEndDate()
                + ", contactType=" + getContactType()
                + ", companyCode=" + getCompanyCode()
                + ", responders=" + getResponders()
                + "]";
    }

    /**
     * Renders every field in declaration order. Null dates and enums print as "null" through
     * string concatenation.
     */
    public String toFullString() {
        return getClass().getSimpleName() + " ["
                + "stsToken=" + getStsToken()
                + ", practiceStsToken=" + getPracticeStsToken()
                + ", keystorePassword=" + getKeystorePassword()
                + ", practiceNihii=" + getPracticeNihii()
                + ", date=" + getDate()
                + ", startDate=" + getStartDate()
                + ", endDate=" + getEndDate()
                + ", inss=" + getInss()
                + ", requestType=" + getRequestType()
                + ", contactType=" + getContactType()
                + ", companyCode=" + getCompanyCode()
                + ", registrationId=" + getRegistrationId()
                + ", responders=" + getResponders()
                + "]";
    }
}
