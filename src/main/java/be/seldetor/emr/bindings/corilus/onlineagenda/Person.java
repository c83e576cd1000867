/*
 * Binds one person record of the OnlineAgenda protocol. Identity comes through a nested PersonId,
 * followed by name, address, contact, INSS, birth date, language, sex, nationality and free-text
 * fields. JAXB reads and writes it field by field, with children in any order, and every value is
 * text except the two flags. String fields left null are omitted when marshalling.
 */
package be.seldetor.emr.bindings.corilus.onlineagenda;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "Person")
public class Person {

    // Required only in the schema; JAXB does not reject a null here unless validation is on, so
    // fill it before sending.
    @XmlElement(name = "PersonId", required = true)
    protected PersonId personId;
    @XmlElement(name = "Firstname")
    protected String firstname;
    @XmlElement(name = "Familyname")
    protected String familyname;
    @XmlElement(name = "Nickname")
    protected String nickname;
    @XmlElement(name = "Street")
    protected String street;
    @XmlElement(name = "Housenumber")
    protected String housenumber;
    @XmlElement(name = "Postboxnumber")
    protected String postboxnumber;
    @XmlElement(name = "Zip")
    protected String zip;
    @XmlElement(name = "City")
    protected String city;
    // CountryIsoCode and Country are separate, optional elements, and nothing in this class keeps
    // them consistent.
    @XmlElement(name = "CountryIsoCode")
    protected String countryIsoCode;
    @XmlElement(name = "Country")
    protected String country;
    @XmlElement(name = "Telephone")
    protected String telephone;
    @XmlElement(name = "Mobile")
    protected String mobile;
    @XmlElement(name = "Email")
    protected String email;
    // The field is named inss while its accessors are getINSS and setINSS; what goes over the wire
    // is the element name INSS.
    @XmlElement(name = "INSS")
    protected String inss;
    // A plain String that DateAdapter converts to and from an xs:date, so the value set here must
    // be in the form that adapter handles.
    @XmlElement(name = "Birthdate")
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String birthdate;
    @XmlElement(name = "Language")
    protected String language;
    // Required for the schema only; the value is a free String that this class never checks.
    @XmlElement(name = "Sex", required = true)
    protected String sex;
    @XmlElement(name = "Nationality")
    protected String nationality;
    @XmlElement(name = "Info")
    protected String info;
    // A boxed Boolean, so null means the element is left out, unlike status, which is primitive
    // and always sent.
    @XmlElement(name = "Deceased")
    protected Boolean deceased;
    // Always marshalled, so a record that never calls setStatus goes out with false.
    @XmlElement(name = "Status")
    protected boolean status;
    @XmlElement(name = "MergesIntoRpId")
    protected String mergesIntoRpId;

    // Returns the nested object itself, so changes made through it alter this record.
    public PersonId getPersonId() {
        return personId;
    }

    public void setPersonId(PersonId value) {
        personId = value;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String value) {
        firstname = value;
    }

    public String getFamilyname() {
        return familyname;
    }

    public void setFamilyname(String value) {
        familyname = value;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String value) {
        nickname = value;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String value) {
        street = value;
    }

    public String getHousenumber() {
        return housenumber;
    }

    public void setHousenumber(String value) {
        housenumber = value;
    }

    public String getPostboxnumber() {
        return postboxnumber;
    }

    public void setPostboxnumber(String value) {
        postboxnumber = value;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String value) {
        zip = value;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String value) {
        city = value;
    }

    public String getCountryIsoCode() {
        return countryIsoCode;
    }

    public void setCountryIsoCode(String value) {
        countryIsoCode = value;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String value) {
        country = value;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String value) {
        telephone = value;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String value) {
        mobile = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        email = value;
    }

    public String getINSS() {
        return inss;
    }

    public void setINSS(String value) {
        inss = value;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String value) {
        birthdate = value;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        language = value;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String value) {
        sex = value;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String value) {
        nationality = value;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String value) {
        info = value;
    }

    // Returns a Boolean that may be null, so unboxing it straight into a boolean throws a
    // NullPointerException when the element was absent.
    public Boolean isDeceased() {
        return deceased;
    }

    public void setDeceased(Boolean value) {
        deceased = value;
    }

    // Never null, but a false here can mean either an explicit false or a missing element.
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean value) {
        status = value;
    }

    public String getMergesIntoRpId() {
        return mergesIntoRpId;
    }

    public void setMergesIntoRpId(String value) {
        mergesIntoRpId = value;
    }
}
