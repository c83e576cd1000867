/*
 * StatisticsResponseDTO.
 */
package be.seldetor.emr.common.dto.response;

import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;

import java.util.Date;

/**
 * JAXB root element StatisticsResponseDTO that also implements Serializable. Every field is an
 * object type, so any value that was never set reads back as null.
 */
@jakarta.xml.bind.annotation.XmlRootElement(name = "StatisticsResponseDTO")
public class StatisticsResponseDTO implements java.io.Serializable {

    /**
     * Date is mutable and is stored by reference, so a caller that changes the Date it passed in
     * or got back changes this object too.
     */
    private Date birthDate;
    private String email;
    /**
     * Set independently of startDate, and no order between the two is checked here.
     */
    private Date endDate;
    private String firstName;
    /**
     * Null until setHelenaStatus is called; nothing here derives it from the other fields.
     */
    private HelenaStatus helenaStatus;
    /**
     * Boxed Long, so null means no id was set rather than 0.
     */
    private Long id;
    private String inss;
    private String lastName;
    private String municipality;
    /**
     * Kept as text rather than as a numeric type, so any characters and leading zeros stay exactly
     * as given.
     */
    private String number;
    /**
     * payment, paymentDate and paymentReference are three separate fields; setting one neither
     * fills nor clears the others.
     */
    private String payment;
    private Date paymentDate;
    private String paymentReference;
    /**
     * A boxed Boolean has three states: true, false and null when unset. Unboxing a null into a
     * primitive boolean throws NullPointerException.
     */
    private Boolean quaromex;
    private String source;
    private Date startDate;
    private String street;

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(final Date birthDate) {
        this.birthDate = birthDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public HelenaStatus getHelenaStatus() {
        return helenaStatus;
    }

    public void setHelenaStatus(final HelenaStatus helenaStatus) {
        this.helenaStatus = helenaStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public String getInss() {
        return inss;
    }

    public void setInss(final String inss) {
        this.inss = inss;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public String getMunicipality() {
        return municipality;
    }

    public void setMunicipality(final String municipality) {
        this.municipality = municipality;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(final String number) {
        this.number = number;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(final String payment) {
        this.payment = payment;
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(final Date paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getPaymentReference() {
        return paymentReference;
    }

    public void setPaymentReference(final String paymentReference) {
        this.paymentReference = paymentReference;
    }

    /**
     * Uses the get prefix because the type is the boxed Boolean; bean introspection applies the is
     * prefix only to primitive boolean.
     */
    public Boolean getQuaromex() {
        return quaromex;
    }

    public void setQuaromex(final Boolean quaromex) {
        this.quaromex = quaromex;
    }

    public String getSource() {
        return source;
    }

    public void setSource(final String source) {
        this.source = source;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(final String street) {
        this.street = street;
    }
}
