/*
 * Holds one user_Type record as a JAXB-bound bean whose 38 fields map one-to-one onto the child
 * elements of the schema sequence. Because access is set to FIELD, the JAXB runtime reads and
 * writes these fields directly, so the getters and setters are used only by application code.
 * Every field is nullable except certiftype, a primitive byte, and nothing here validates content
 * or synchronizes access. toString, equals and hashCode each walk the same 38 fields in propOrder
 * order. They pass each value, with a flag saying whether the field is set, to a shared library
 * strategy object that decides formatting, comparison and hash mixing.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import org.jvnet.jaxb.lang.Equals;
import org.jvnet.jaxb.lang.EqualsStrategy;
import org.jvnet.jaxb.lang.HashCode;
import org.jvnet.jaxb.lang.HashCodeStrategy;
import org.jvnet.jaxb.lang.JAXBEqualsStrategy;
import org.jvnet.jaxb.lang.JAXBHashCodeStrategy;
import org.jvnet.jaxb.lang.JAXBToStringStrategy;
import org.jvnet.jaxb.lang.ToString;
import org.jvnet.jaxb.lang.ToStringStrategy;
import org.jvnet.jaxb.locator.ObjectLocator;
import org.jvnet.jaxb.locator.util.LocatorUtils;

/**
 * Classe Java pour user_Type complex type.
 * <p/>
 * <p>L'extrait de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p/>
 * <pre>
 * &lt;complexType name="user_Type">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="inami" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="lastname" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="firstname" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="address" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="locpc" type="{}pc_type"/>
 *         &lt;element name="cptbic" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="cptiban" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="certiftype" type="{http://www.w3.org/2001/XMLSchema}byte"/>
 *         &lt;element name="model" type="{http://www.w3.org/2001/XMLSchema}byte" minOccurs="0"/>
 *         &lt;element name="language" type="{}language_type"/>
 *         &lt;element name="type_int" type="{}type_int_type"/>
 *         &lt;element name="titrate" type="{}titrate_type" minOccurs="0"/>
 *         &lt;element name="number" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="notbillable" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0" default="false"/>
 *         &lt;element name="paying_third" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0" default="true"/>
 *         &lt;element name="agreed" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0" default="true"/>
 *         &lt;element name="medical_user" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="active" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0" default="true"/>
 *         &lt;element name="placework" type="{http://www.w3.org/2001/XMLSchema}byte" minOccurs="0" default="1"/>
 *         &lt;element name="numrelpat" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0" default="0"/>
 *         &lt;element name="numreloa" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0" default="0"/>
 *         &lt;element name="phone" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="fax" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="color" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="scenfreq" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" default="0100000010010010101001101100111110011111101111111"/>
 *         &lt;element name="perrelpst1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="perrelpst2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="brelpstpat" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="brelpstoa" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="txtbasatt" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="inordre" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0" default="true"/>
 *         &lt;element name="compa_num" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="compa_name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="compa_adr" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="compa_locpc" type="{}pc_type" minOccurs="0"/>
 *         &lt;element name="bce" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="puc100" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="puc300" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "user_Type",
        propOrder = {"inami", "lastname", "firstname", "address", "locpc", "cptbic", "cptiban", "certiftype", "model", "language", "typeInt", "titrate", "number", "notbillable", "payingThird", "agreed", "medicalUser", "active", "placework", "numrelpat", "numreloa", "phone", "fax", "color", "scenfreq", "perrelpst1", "perrelpst2", "brelpstpat", "brelpstoa", "txtbasatt", "inordre", "compaNum", "compaName", "compaAdr", "compaLocpc", "bce", "puc100", "puc300"})
public class UserType implements Equals, HashCode, ToString {

    // Declared required, so the schema expects the element, but the Java side enforces nothing.
    // The field starts null, setInami accepts null, and the toString, equals and hashCode walks
    // then report it as unset through their presence flag. The same holds for lastname, firstname,
    // address, locpc, language and typeInt.
    @XmlElement(required = true)
    protected String inami;
    @XmlElement(required = true)
    protected String lastname;
    @XmlElement(required = true)
    protected String firstname;
    @XmlElement(required = true)
    protected String address;
    // Holds a reference to a PcType object, and compaLocpc further down reuses the same type. How
    // two PcType values print, compare or hash is left to the strategy and to PcType itself, not
    // decided in this class.
    @XmlElement(required = true)
    protected PcType locpc;
    // Optional elements such as cptbic and cptiban carry no annotation. With field access every
    // non-static, non-transient field is bound anyway, and the element name defaults to the field
    // name because the two already match.
    protected String cptbic;
    protected String cptiban;
    // The only primitive field, so it can never be null. A new instance holds 0 and is marshalled
    // as 0 even if setCertiftype was never called. Values are limited to the byte range -128 to
    // 127, and every value method passes true as its presence flag.
    protected byte certiftype;
    // Unlike certiftype, model is a Byte wrapper, so an optional element that was not present
    // stays null instead of collapsing to 0.
    protected Byte model;
    @XmlElement(required = true)
    protected LanguageType language;
    // The XML element is type_int while the Java name is typeInt. propOrder, the toString labels
    // and the locators all use typeInt. Renaming the field therefore means updating propOrder as
    // well, because JAXBContext creation rejects a propOrder entry that names no property.
    @XmlElement(name = "type_int", required = true)
    protected TypeIntType typeInt;
    protected TitrateType titrate;
    protected String number;
    // The defaultValue is metadata for the JAXB runtime only. The getter returns the raw field, so
    // an instance built in code, or read from XML without this element, reports null rather than
    // false.
    @XmlElement(defaultValue = "false")
    protected Boolean notbillable;
    // Same pattern as notbillable, but with an annotation default of true. The element name
    // paying_third differs from the Java name, and propOrder and the printed and located property
    // names use the Java name.
    @XmlElement(name = "paying_third", defaultValue = "true")
    protected Boolean payingThird;
    @XmlElement(defaultValue = "true")
    protected Boolean agreed;
    // Has no schema default at all, so null is the only value for an unset flag. The neighbouring
    // fields agreed and active, by contrast, name true in their annotations.
    @XmlElement(name = "medical_user")
    protected Boolean medicalUser;
    @XmlElement(defaultValue = "true")
    protected Boolean active;
    // A Byte whose annotation default is 1. As with the other defaulted fields, this class never
    // places the 1 in the field, so unboxing the getter result throws NullPointerException while
    // the field is unset.
    @XmlElement(defaultValue = "1")
    protected Byte placework;
    // numrelpat and numreloa are Doubles with an annotation default of 0. Like every wrapper field
    // here they start null, so arithmetic on the getter result must check for null before
    // unboxing.
    @XmlElement(defaultValue = "0")
    protected Double numrelpat;
    @XmlElement(defaultValue = "0")
    protected Double numreloa;
    protected String phone;
    protected String fax;
    // Optional Double with no default, held as a wrapper so that a missing element can be told
    // apart from 0.0.
    protected Double color;
    // The long default string belongs to the binding annotation only. getScenfreq returns null
    // until the field is set or filled by unmarshalling, and nothing here checks the value's
    // length or characters.
    @XmlElement(defaultValue = "0100000010010010101001101100111110011111101111111")
    protected String scenfreq;
    // Five plain optional strings, each bound under its own field name and printed, compared and
    // hashed in the same way as cptbic.
    protected String perrelpst1;
    protected String perrelpst2;
    protected String brelpstpat;
    protected String brelpstoa;
    protected String txtbasatt;
    // Another Boolean whose annotation names true. Code such as if (getInordre()) throws
    // NullPointerException while the field is null.
    @XmlElement(defaultValue = "true")
    protected Boolean inordre;
    // The compa_ group maps underscored element names onto camel-case fields. All four are
    // optional, and compaLocpc reuses PcType, the type of the required locpc.
    @XmlElement(name = "compa_num")
    protected String compaNum;
    @XmlElement(name = "compa_name")
    protected String compaName;
    @XmlElement(name = "compa_adr")
    protected String compaAdr;
    @XmlElement(name = "compa_locpc")
    protected PcType compaLocpc;
    // propOrder, not this declaration order, fixes where the bce, puc100 and puc300 elements
    // appear in marshalled XML. The three value methods follow propOrder too, so a new field
    // belongs in all four places.
    protected String bce;
    protected String puc100;
    protected String puc300;

    /**
     * Obtient la valeur de la propriété inami.
     *
     * @return possible object is
     * {@link String }
     */
    public String getInami() {
        // Returns the stored reference unchanged. Null means the element was absent on unmarshal
        // or was never set; it does not mean an empty string.
        return inami;
    }

    /**
     * Définit la valeur de la propriété inami.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setInami(String value) {
        // Stores the argument without checks, including null. Because JAXB reads the field
        // directly, the value set here is exactly what marshalling writes.
        this.inami = value;
    }

    /**
     * Obtient la valeur de la propriété lastname.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLastname() {
        // No trimming or case change is applied; the value comes back exactly as it was set or
        // read.
        return lastname;
    }

    /**
     * Définit la valeur de la propriété lastname.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLastname(String value) {
        // Replacing lastname changes the results of equals and hashCode, so an instance must not
        // be modified while it is a key in a hash-based collection.
        this.lastname = value;
    }

    /**
     * Obtient la valeur de la propriété firstname.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFirstname() {
        return firstname;
    }

    /**
     * Définit la valeur de la propriété firstname.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFirstname(String value) {
        // Accepts null like every setter here, even though the element is required; nothing in
        // this class reacts to that.
        this.firstname = value;
    }

    /**
     * Obtient la valeur de la propriété address.
     *
     * @return possible object is
     * {@link String }
     */
    public String getAddress() {
        // Returns the single address string as stored; no structure is imposed on it here.
        return address;
    }

    /**
     * Définit la valeur de la propriété address.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setAddress(String value) {
        this.address = value;
    }

    /**
     * Obtient la valeur de la propriété locpc.
     *
     * @return possible object is
     * {@link PcType }
     */
    public PcType getLocpc() {
        // Returns the live PcType object rather than a copy, so changes made through it alter this
        // instance, including its equality and hash.
        return locpc;
    }

    /**
     * Définit la valeur de la propriété locpc.
     *
     * @param value allowed object is
     *              {@link PcType }
     */
    public void setLocpc(PcType value) {
        // Keeps the caller's reference rather than a copy. If one PcType object is shared between
        // two UserType instances, their locpc values change together.
        this.locpc = value;
    }

    /**
     * Obtient la valeur de la propriété cptbic.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCptbic() {
        return cptbic;
    }

    /**
     * Définit la valeur de la propriété cptbic.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCptbic(String value) {
        // Passing null clears this optional value, and JAXB then leaves the element out when
        // marshalling.
        this.cptbic = value;
    }

    /**
     * Obtient la valeur de la propriété cptiban.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCptiban() {
        // Returns the text as stored; nothing in this class checks its format.
        return cptiban;
    }

    /**
     * Définit la valeur de la propriété cptiban.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCptiban(String value) {
        this.cptiban = value;
    }

    /**
     * Obtient la valeur de la propriété certiftype.
     */
    public byte getCertiftype() {
        // Never null; a fresh instance returns 0.
        return certiftype;
    }

    /**
     * Définit la valeur de la propriété certiftype.
     */
    public void setCertiftype(byte value) {
        // Takes a primitive, so a caller holding a Byte must unbox it first, and that unboxing
        // throws NullPointerException on null.
        this.certiftype = value;
    }

    /**
     * Obtient la valeur de la propriété model.
     *
     * @return possible object is
     * {@link Byte }
     */
    public Byte getModel() {
        // Returns the wrapper as is, null included. getCertiftype, by contrast, cannot report that
        // a value is absent.
        return model;
    }

    /**
     * Définit la valeur de la propriété model.
     *
     * @param value allowed object is
     *              {@link Byte }
     */
    public void setModel(Byte value) {
        this.model = value;
    }

    /**
     * Obtient la valeur de la propriété language.
     *
     * @return possible object is
     * {@link LanguageType }
     */
    public LanguageType getLanguage() {
        // Returns the LanguageType as stored; the values it can take are defined by that type, not
        // here.
        return language;
    }

    /**
     * Définit la valeur de la propriété language.
     *
     * @param value allowed object is
     *              {@link LanguageType }
     */
    public void setLanguage(LanguageType value) {
        this.language = value;
    }

    /**
     * Obtient la valeur de la propriété typeInt.
     *
     * @return possible object is
     * {@link TypeIntType }
     */
    public TypeIntType getTypeInt() {
        // Backs the type_int element. The accessor name follows the Java field, not the XML name.
        return typeInt;
    }

    /**
     * Définit la valeur de la propriété typeInt.
     *
     * @param value allowed object is
     *              {@link TypeIntType }
     */
    public void setTypeInt(TypeIntType value) {
        this.typeInt = value;
    }

    /**
     * Obtient la valeur de la propriété titrate.
     *
     * @return possible object is
     * {@link TitrateType }
     */
    public TitrateType getTitrate() {
        // Optional, unlike language and typeInt, so callers should expect null here.
        return titrate;
    }

    /**
     * Définit la valeur de la propriété titrate.
     *
     * @param value allowed object is
     *              {@link TitrateType }
     */
    public void setTitrate(TitrateType value) {
        this.titrate = value;
    }

    /**
     * Obtient la valeur de la propriété number.
     *
     * @return possible object is
     * {@link String }
     */
    public String getNumber() {
        // Holds the number element as text; nothing here parses it or checks that it is numeric.
        return number;
    }

    /**
     * Définit la valeur de la propriété number.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNumber(String value) {
        this.number = value;
    }

    /**
     * Obtient la valeur de la propriété notbillable.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean getNotbillable() {
        // Returns null when the element was absent, even though the annotation default is false.
        // Unboxing in a condition such as if (getNotbillable()) then throws NullPointerException,
        // so test with Boolean.TRUE.equals instead.
        return notbillable;
    }

    /**
     * Définit la valeur de la propriété notbillable.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setNotbillable(Boolean value) {
        // Boolean.FALSE and null are distinct states here. They reach the equals and hashCode
        // strategies with different presence flags, and this class never maps null to the
        // annotation default.
        this.notbillable = value;
    }

    /**
     * Obtient la valeur de la propriété payingThird.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean getPayingThird() {
        // Stays null unless set or read from XML, even though the annotation default is true.
        return payingThird;
    }

    /**
     * Définit la valeur de la propriété payingThird.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setPayingThird(Boolean value) {
        this.payingThird = value;
    }

    /**
     * Obtient la valeur de la propriété agreed.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean getAgreed() {
        return agreed;
    }

    /**
     * Définit la valeur de la propriété agreed.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setAgreed(Boolean value) {
        this.agreed = value;
    }

    /**
     * Obtient la valeur de la propriété medicalUser.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean getMedicalUser() {
        // Has no default, so null is the only unset state.
        return medicalUser;
    }

    /**
     * Définit la valeur de la propriété medicalUser.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setMedicalUser(Boolean value) {
        this.medicalUser = value;
    }

    /**
     * Obtient la valeur de la propriété active.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean getActive() {
        // A caller that wants the schema default must map null to true itself; this getter does
        // not.
        return active;
    }

    /**
     * Définit la valeur de la propriété active.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setActive(Boolean value) {
        this.active = value;
    }

    /**
     * Obtient la valeur de la propriété placework.
     *
     * @return possible object is
     * {@link Byte }
     */
    public Byte getPlacework() {
        // Boxed byte that is null when unset, never the annotation default of 1.
        return placework;
    }

    /**
     * Définit la valeur de la propriété placework.
     *
     * @param value allowed object is
     *              {@link Byte }
     */
    public void setPlacework(Byte value) {
        this.placework = value;
    }

    /**
     * Obtient la valeur de la propriété numrelpat.
     *
     * @return possible object is
     * {@link Double }
     */
    public Double getNumrelpat() {
        // Returns null, not 0.0, when unset; double arithmetic on the result unboxes it and fails
        // on null.
        return numrelpat;
    }

    /**
     * Définit la valeur de la propriété numrelpat.
     *
     * @param value allowed object is
     *              {@link Double }
     */
    public void setNumrelpat(Double value) {
        this.numrelpat = value;
    }

    /**
     * Obtient la valeur de la propriété numreloa.
     *
     * @return possible object is
     * {@link Double }
     */
    public Double getNumreloa() {
        return numreloa;
    }

    /**
     * Définit la valeur de la propriété numreloa.
     *
     * @param value allowed object is
     *              {@link Double }
     */
    public void setNumreloa(Double value) {
        this.numreloa = value;
    }

    /**
     * Obtient la valeur de la propriété phone.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPhone() {
        // Free text with no format check, like fax below.
        return phone;
    }

    /**
     * Définit la valeur de la propriété phone.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPhone(String value) {
        this.phone = value;
    }

    /**
     * Obtient la valeur de la propriété fax.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFax() {
        return fax;
    }

    /**
     * Définit la valeur de la propriété fax.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFax(String value) {
        this.fax = value;
    }

    /**
     * Obtient la valeur de la propriété color.
     *
     * @return possible object is
     * {@link Double }
     */
    public Double getColor() {
        // Returned as a Double wrapper, so a stored 0.0 and a missing element remain
        // distinguishable.
        return color;
    }

    /**
     * Définit la valeur de la propriété color.
     *
     * @param value allowed object is
     *              {@link Double }
     */
    public void setColor(Double value) {
        this.color = value;
    }

    /**
     * Obtient la valeur de la propriété scenfreq.
     *
     * @return possible object is
     * {@link String }
     */
    public String getScenfreq() {
        // Returns the field as stored; the default string in the field annotation is not
        // substituted here.
        return scenfreq;
    }

    /**
     * Définit la valeur de la propriété scenfreq.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setScenfreq(String value) {
        // Makes no length or character check on the value.
        this.scenfreq = value;
    }

    /**
     * Obtient la valeur de la propriété perrelpst1.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPerrelpst1() {
        return perrelpst1;
    }

    /**
     * Définit la valeur de la propriété perrelpst1.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPerrelpst1(String value) {
        this.perrelpst1 = value;
    }

    /**
     * Obtient la valeur de la propriété perrelpst2.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPerrelpst2() {
        return perrelpst2;
    }

    /**
     * Définit la valeur de la propriété perrelpst2.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPerrelpst2(String value) {
        this.perrelpst2 = value;
    }

    /**
     * Obtient la valeur de la propriété brelpstpat.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBrelpstpat() {
        return brelpstpat;
    }

    /**
     * Définit la valeur de la propriété brelpstpat.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBrelpstpat(String value) {
        this.brelpstpat = value;
    }

    /**
     * Obtient la valeur de la propriété brelpstoa.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBrelpstoa() {
        return brelpstoa;
    }

    /**
     * Définit la valeur de la propriété brelpstoa.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBrelpstoa(String value) {
        this.brelpstoa = value;
    }

    /**
     * Obtient la valeur de la propriété txtbasatt.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTxtbasatt() {
        return txtbasatt;
    }

    /**
     * Définit la valeur de la propriété txtbasatt.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTxtbasatt(String value) {
        this.txtbasatt = value;
    }

    /**
     * Obtient la valeur de la propriété inordre.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean getInordre() {
        // Null when unset, not the annotation default of true.
        return inordre;
    }

    /**
     * Définit la valeur de la propriété inordre.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setInordre(Boolean value) {
        this.inordre = value;
    }

    /**
     * Obtient la valeur de la propriété compaNum.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCompaNum() {
        return compaNum;
    }

    /**
     * Définit la valeur de la propriété compaNum.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCompaNum(String value) {
        this.compaNum = value;
    }

    /**
     * Obtient la valeur de la propriété compaName.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCompaName() {
        return compaName;
    }

    /**
     * Définit la valeur de la propriété compaName.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCompaName(String value) {
        this.compaName = value;
    }

    /**
     * Obtient la valeur de la propriété compaAdr.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCompaAdr() {
        return compaAdr;
    }

    /**
     * Définit la valeur de la propriété compaAdr.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCompaAdr(String value) {
        this.compaAdr = value;
    }

    /**
     * Obtient la valeur de la propriété compaLocpc.
     *
     * @return possible object is
     * {@link PcType }
     */
    public PcType getCompaLocpc() {
        // Like getLocpc, returns the live PcType reference held by this instance.
        return compaLocpc;
    }

    /**
     * Définit la valeur de la propriété compaLocpc.
     *
     * @param value allowed object is
     *              {@link PcType }
     */
    public void setCompaLocpc(PcType value) {
        // Stores the reference as given. The same PcType object may also be passed to setLocpc, in
        // which case both fields share one object.
        this.compaLocpc = value;
    }

    /**
     * Obtient la valeur de la propriété bce.
     *
     * @return possible object is
     * {@link String }
     */
    public String getBce() {
        return bce;
    }

    /**
     * Définit la valeur de la propriété bce.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setBce(String value) {
        this.bce = value;
    }

    /**
     * Obtient la valeur de la propriété puc100.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPuc100() {
        return puc100;
    }

    /**
     * Définit la valeur de la propriété puc100.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPuc100(String value) {
        this.puc100 = value;
    }

    /**
     * Obtient la valeur de la propriété puc300.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPuc300() {
        return puc300;
    }

    /**
     * Définit la valeur de la propriété puc300.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPuc300(String value) {
        // puc300 is the last element of the sequence, and it is also the last block in
        // appendFields, equals and hashCode.
        this.puc300 = value;
    }

    // Builds the text form through the library's shared JAXBToStringStrategy instance; the layout
    // of the text is decided entirely by that strategy.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // The null locator marks this object as the starting point of the walk rather than a child
        // of another object.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Used both by toString and by a strategy printing this object nested inside another one. The
    // buffer passed in is appended to, not cleared, and the same buffer is returned so calls can
    // be chained.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // Start, fields and end must run in this order so that the strategy's opening and closing
        // output brackets the field list.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Appends all 38 fields in propOrder order. A field added to the class needs a block here, in
    // equals and in hashCode; otherwise it is silently left out of the text, the comparison or the
    // hash.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String theInami;
            theInami = this.getInami();
            // The last argument tells the strategy whether the field is set. It reads the field
            // directly while the value comes through the getter, and the two agree only as long as
            // the getters return the raw field.
            strategy.appendField(locator, this, "inami", buffer, theInami, (this.inami != null));
        }
        {
            String theLastname;
            theLastname = this.getLastname();
            strategy.appendField(locator, this, "lastname", buffer, theLastname, (this.lastname != null));
        }
        {
            String theFirstname;
            theFirstname = this.getFirstname();
            strategy.appendField(locator, this, "firstname", buffer, theFirstname, (this.firstname != null));
        }
        {
            String theAddress;
            theAddress = this.getAddress();
            strategy.appendField(locator, this, "address", buffer, theAddress, (this.address != null));
        }
        {
            PcType theLocpc;
            theLocpc = this.getLocpc();
            // The PcType value is handed to the strategy whole; how it is rendered depends on the
            // strategy and on PcType.
            strategy.appendField(locator, this, "locpc", buffer, theLocpc, (this.locpc != null));
        }
        {
            String theCptbic;
            theCptbic = this.getCptbic();
            strategy.appendField(locator, this, "cptbic", buffer, theCptbic, (this.cptbic != null));
        }
        {
            String theCptiban;
            theCptiban = this.getCptiban();
            strategy.appendField(locator, this, "cptiban", buffer, theCptiban, (this.cptiban != null));
        }
        {
            byte theCertiftype;
            theCertiftype = this.getCertiftype();
            // Passes true unconditionally because a primitive byte is always set, so a fresh
            // instance still shows certiftype with the value 0.
            strategy.appendField(locator, this, "certiftype", buffer, theCertiftype, true);
        }
        {
            Byte theModel;
            theModel = this.getModel();
            strategy.appendField(locator, this, "model", buffer, theModel, (this.model != null));
        }
        {
            LanguageType theLanguage;
            theLanguage = this.getLanguage();
            strategy.appendField(locator, this, "language", buffer, theLanguage, (this.language != null));
        }
        {
            TypeIntType theTypeInt;
            theTypeInt = this.getTypeInt();
            // Labelled typeInt, the Java name, not the XML element name type_int.
            strategy.appendField(locator, this, "typeInt", buffer, theTypeInt, (this.typeInt != null));
        }
        {
            TitrateType theTitrate;
            theTitrate = this.getTitrate();
            strategy.appendField(locator, this, "titrate", buffer, theTitrate, (this.titrate != null));
        }
        {
            String theNumber;
            theNumber = this.getNumber();
            strategy.appendField(locator, this, "number", buffer, theNumber, (this.number != null));
        }
        {
            Boolean theNotbillable;
            theNotbillable = this.getNotbillable();
            strategy.appendField(locator, this, "notbillable", buffer, theNotbillable, (this.notbillable != null));
        }
        {
            Boolean thePayingThird;
            thePayingThird = this.getPayingThird();
            strategy.appendField(locator, this, "payingThird", buffer, thePayingThird, (this.payingThird != null));
        }
        {
            Boolean theAgreed;
            theAgreed = this.getAgreed();
            strategy.appendField(locator, this, "agreed", buffer, theAgreed, (this.agreed != null));
        }
        {
            Boolean theMedicalUser;
            theMedicalUser = this.getMedicalUser();
            strategy.appendField(locator, this, "medicalUser", buffer, theMedicalUser, (this.medicalUser != null));
        }
        {
            Boolean theActive;
            theActive = this.getActive();
            strategy.appendField(locator, this, "active", buffer, theActive, (this.active != null));
        }
        {
            Byte thePlacework;
            thePlacework = this.getPlacework();
            // A null placework arrives with flag false; the annotation default of 1 is not shown
            // in its place.
            strategy.appendField(locator, this, "placework", buffer, thePlacework, (this.placework != null));
        }
        {
            Double theNumrelpat;
            theNumrelpat = this.getNumrelpat();
            strategy.appendField(locator, this, "numrelpat", buffer, theNumrelpat, (this.numrelpat != null));
        }
        {
            Double theNumreloa;
            theNumreloa = this.getNumreloa();
            strategy.appendField(locator, this, "numreloa", buffer, theNumreloa, (this.numreloa != null));
        }
        {
            String thePhone;
            thePhone = this.getPhone();
            strategy.appendField(locator, this, "phone", buffer, thePhone, (this.phone != null));
        }
        {
            String theFax;
            theFax = this.getFax();
            strategy.appendField(locator, this, "fax", buffer, theFax, (this.fax != null));
        }
        {
            Double theColor;
            theColor = this.getColor();
            strategy.appendField(locator, this, "color", buffer, theColor, (this.color != null));
        }
        {
            String theScenfreq;
            theScenfreq = this.getScenfreq();
            // scenfreq is handed over as stored, whatever its length.
            strategy.appendField(locator, this, "scenfreq", buffer, theScenfreq, (this.scenfreq != null));
        }
        {
            String thePerrelpst1;
            thePerrelpst1 = this.getPerrelpst1();
            strategy.appendField(locator, this, "perrelpst1", buffer, thePerrelpst1, (this.perrelpst1 != null));
        }
        {
            String thePerrelpst2;
            thePerrelpst2 = this.getPerrelpst2();
            strategy.appendField(locator, this, "perrelpst2", buffer, thePerrelpst2, (this.perrelpst2 != null));
        }
        {
            String theBrelpstpat;
            theBrelpstpat = this.getBrelpstpat();
            strategy.appendField(locator, this, "brelpstpat", buffer, theBrelpstpat, (this.brelpstpat != null));
        }
        {
            String theBrelpstoa;
            theBrelpstoa = this.getBrelpstoa();
            strategy.appendField(locator, this, "brelpstoa", buffer, theBrelpstoa, (this.brelpstoa != null));
        }
        {
            String theTxtbasatt;
            theTxtbasatt = this.getTxtbasatt();
            strategy.appendField(locator, this, "txtbasatt", buffer, theTxtbasatt, (this.txtbasatt != null));
        }
        {
            Boolean theInordre;
            theInordre = this.getInordre();
            strategy.appendField(locator, this, "inordre", buffer, theInordre, (this.inordre != null));
        }
        {
            String theCompaNum;
            theCompaNum = this.getCompaNum();
            strategy.appendField(locator, this, "compaNum", buffer, theCompaNum, (this.compaNum != null));
        }
        {
            String theCompaName;
            theCompaName = this.getCompaName();
            strategy.appendField(locator, this, "compaName", buffer, theCompaName, (this.compaName != null));
        }
        {
            String theCompaAdr;
            theCompaAdr = this.getCompaAdr();
            strategy.appendField(locator, this, "compaAdr", buffer, theCompaAdr, (this.compaAdr != null));
        }
        {
            PcType theCompaLocpc;
            theCompaLocpc = this.getCompaLocpc();
            strategy.appendField(locator, this, "compaLocpc", buffer, theCompaLocpc, (this.compaLocpc != null));
        }
        {
            String theBce;
            theBce = this.getBce();
            strategy.appendField(locator, this, "bce", buffer, theBce, (this.bce != null));
        }
        {
            String thePuc100;
            thePuc100 = this.getPuc100();
            strategy.appendField(locator, this, "puc100", buffer, thePuc100, (this.puc100 != null));
        }
        {
            String thePuc300;
            thePuc300 = this.getPuc300();
            strategy.appendField(locator, this, "puc300", buffer, thePuc300, (this.puc300 != null));
        }
        // Returns the same buffer it received, now holding every field.
        return buffer;
    }

    // Compares this instance with another field by field and stops at the first field the strategy
    // reports unequal. The two locators only describe where each value sits, so a strategy can
    // name the property path of a mismatch; both may be null.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Requires exactly the same runtime class, so a subclass instance never equals a plain
        // UserType and the relation stays symmetric. A null argument also returns false here.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        // Identity short-cut placed after the class test; it skips all 38 comparisons when an
        // object is compared with itself.
        if (this == object) {
            return true;
        }
        // The cast cannot fail because the two runtime classes were just shown to be equal.
        final UserType that = ((UserType) object);
        {
            String lhsInami;
            lhsInami = this.getInami();
            String rhsInami;
            rhsInami = that.getInami();
            // Each side gets a child locator named after the property, and the two booleans tell
            // the strategy which sides actually hold a value.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "inami", lhsInami), LocatorUtils.property(thatLocator, "inami", rhsInami), lhsInami, rhsInami, (this.inami != null), (that.inami != null))) {
                return false;
            }
        }
        {
            String lhsLastname;
            lhsLastname = this.getLastname();
            String rhsLastname;
            rhsLastname = that.getLastname();
            // For example, two instances with the same inami but lastnames A and B fail here, so
            // firstname and every later field are never read.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "lastname", lhsLastname), LocatorUtils.property(thatLocator, "lastname", rhsLastname), lhsLastname, rhsLastname, (this.lastname != null), (that.lastname != null))) {
                return false;
            }
        }
        {
            String lhsFirstname;
            lhsFirstname = this.getFirstname();
            String rhsFirstname;
            rhsFirstname = that.getFirstname();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "firstname", lhsFirstname), LocatorUtils.property(thatLocator, "firstname", rhsFirstname), lhsFirstname, rhsFirstname, (this.firstname != null), (that.firstname != null))) {
                return false;
            }
        }
        {
            String lhsAddress;
            lhsAddress = this.getAddress();
            String rhsAddress;
            rhsAddress = that.getAddress();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "address", lhsAddress), LocatorUtils.property(thatLocator, "address", rhsAddress), lhsAddress, rhsAddress, (this.address != null), (that.address != null))) {
                return false;
            }
        }
        {
            PcType lhsLocpc;
            lhsLocpc = this.getLocpc();
            PcType rhsLocpc;
            rhsLocpc = that.getLocpc();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "locpc", lhsLocpc), LocatorUtils.property(thatLocator, "locpc", rhsLocpc), lhsLocpc, rhsLocpc, (this.locpc != null), (that.locpc != null))) {
                return false;
            }
        }
        {
            String lhsCptbic;
            lhsCptbic = this.getCptbic();
            String rhsCptbic;
            rhsCptbic = that.getCptbic();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "cptbic", lhsCptbic), LocatorUtils.property(thatLocator, "cptbic", rhsCptbic), lhsCptbic, rhsCptbic, (this.cptbic != null), (that.cptbic != null))) {
                return false;
            }
        }
        {
            String lhsCptiban;
            lhsCptiban = this.getCptiban();
            String rhsCptiban;
            rhsCptiban = that.getCptiban();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "cptiban", lhsCptiban), LocatorUtils.property(thatLocator, "cptiban", rhsCptiban), lhsCptiban, rhsCptiban, (this.cptiban != null), (that.cptiban != null))) {
                return false;
            }
        }
        {
            byte lhsCertiftype;
            lhsCertiftype = this.getCertiftype();
            byte rhsCertiftype;
            rhsCertiftype = that.getCertiftype();
            // Both presence flags are true because primitives always hold a value, so for two
            // fresh instances this compares 0 with 0.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "certiftype", lhsCertiftype), LocatorUtils.property(thatLocator, "certiftype", rhsCertiftype), lhsCertiftype, rhsCertiftype, true, true)) {
                return false;
            }
        }
        {
            Byte lhsModel;
            lhsModel = this.getModel();
            Byte rhsModel;
            rhsModel = that.getModel();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "model", lhsModel), LocatorUtils.property(thatLocator, "model", rhsModel), lhsModel, rhsModel, (this.model != null), (that.model != null))) {
                return false;
            }
        }
        {
            LanguageType lhsLanguage;
            lhsLanguage = this.getLanguage();
            LanguageType rhsLanguage;
            rhsLanguage = that.getLanguage();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "language", lhsLanguage), LocatorUtils.property(thatLocator, "language", rhsLanguage), lhsLanguage, rhsLanguage, (this.language != null), (that.language != null))) {
                return false;
            }
        }
        {
            TypeIntType lhsTypeInt;
            lhsTypeInt = this.getTypeInt();
            TypeIntType rhsTypeInt;
            rhsTypeInt = that.getTypeInt();
            // The property label typeInt matches the one used in toString and hashCode.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "typeInt", lhsTypeInt), LocatorUtils.property(thatLocator, "typeInt", rhsTypeInt), lhsTypeInt, rhsTypeInt, (this.typeInt != null), (that.typeInt != null))) {
                return false;
            }
        }
        {
            TitrateType lhsTitrate;
            lhsTitrate = this.getTitrate();
            TitrateType rhsTitrate;
            rhsTitrate = that.getTitrate();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "titrate", lhsTitrate), LocatorUtils.property(thatLocator, "titrate", rhsTitrate), lhsTitrate, rhsTitrate, (this.titrate != null), (that.titrate != null))) {
                return false;
            }
        }
        {
            String lhsNumber;
            lhsNumber = this.getNumber();
            String rhsNumber;
            rhsNumber = that.getNumber();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "number", lhsNumber), LocatorUtils.property(thatLocator, "number", rhsNumber), lhsNumber, rhsNumber, (this.number != null), (that.number != null))) {
                return false;
            }
        }
        {
            Boolean lhsNotbillable;
            lhsNotbillable = this.getNotbillable();
            Boolean rhsNotbillable;
            rhsNotbillable = that.getNotbillable();
            // A field explicitly set to Boolean.FALSE and one left null arrive here with flags
            // true and false. This method does not map null to the annotation default before
            // comparing.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "notbillable", lhsNotbillable), LocatorUtils.property(thatLocator, "notbillable", rhsNotbillable), lhsNotbillable, rhsNotbillable, (this.notbillable != null), (that.notbillable != null))) {
                return false;
            }
        }
        {
            Boolean lhsPayingThird;
            lhsPayingThird = this.getPayingThird();
            Boolean rhsPayingThird;
            rhsPayingThird = that.getPayingThird();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "payingThird", lhsPayingThird), LocatorUtils.property(thatLocator, "payingThird", rhsPayingThird), lhsPayingThird, rhsPayingThird, (this.payingThird != null), (that.payingThird != null))) {
                return false;
            }
        }
        {
            Boolean lhsAgreed;
            lhsAgreed = this.getAgreed();
            Boolean rhsAgreed;
            rhsAgreed = that.getAgreed();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "agreed", lhsAgreed), LocatorUtils.property(thatLocator, "agreed", rhsAgreed), lhsAgreed, rhsAgreed, (this.agreed != null), (that.agreed != null))) {
                return false;
            }
        }
        {
            Boolean lhsMedicalUser;
            lhsMedicalUser = this.getMedicalUser();
            Boolean rhsMedicalUser;
            rhsMedicalUser = that.getMedicalUser();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "medicalUser", lhsMedicalUser), LocatorUtils.property(thatLocator, "medicalUser", rhsMedicalUser), lhsMedicalUser, rhsMedicalUser, (this.medicalUser != null), (that.medicalUser != null))) {
                return false;
            }
        }
        {
            Boolean lhsActive;
            lhsActive = this.getActive();
            Boolean rhsActive;
            rhsActive = that.getActive();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "active", lhsActive), LocatorUtils.property(thatLocator, "active", rhsActive), lhsActive, rhsActive, (this.active != null), (that.active != null))) {
                return false;
            }
        }
        {
            Byte lhsPlacework;
            lhsPlacework = this.getPlacework();
            Byte rhsPlacework;
            rhsPlacework = that.getPlacework();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "placework", lhsPlacework), LocatorUtils.property(thatLocator, "placework", rhsPlacework), lhsPlacework, rhsPlacework, (this.placework != null), (that.placework != null))) {
                return false;
            }
        }
        {
            Double lhsNumrelpat;
            lhsNumrelpat = this.getNumrelpat();
            Double rhsNumrelpat;
            rhsNumrelpat = that.getNumrelpat();
            // Double values reach the strategy as wrappers; how they are compared, including
            // special values, is up to the strategy.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "numrelpat", lhsNumrelpat), LocatorUtils.property(thatLocator, "numrelpat", rhsNumrelpat), lhsNumrelpat, rhsNumrelpat, (this.numrelpat != null), (that.numrelpat != null))) {
                return false;
            }
        }
        {
            Double lhsNumreloa;
            lhsNumreloa = this.getNumreloa();
            Double rhsNumreloa;
            rhsNumreloa = that.getNumreloa();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "numreloa", lhsNumreloa), LocatorUtils.property(thatLocator, "numreloa", rhsNumreloa), lhsNumreloa, rhsNumreloa, (this.numreloa != null), (that.numreloa != null))) {
                return false;
            }
        }
        {
            String lhsPhone;
            lhsPhone = this.getPhone();
            String rhsPhone;
            rhsPhone = that.getPhone();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "phone", lhsPhone), LocatorUtils.property(thatLocator, "phone", rhsPhone), lhsPhone, rhsPhone, (this.phone != null), (that.phone != null))) {
                return false;
            }
        }
        {
            String lhsFax;
            lhsFax = this.getFax();
            String rhsFax;
            rhsFax = that.getFax();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "fax", lhsFax), LocatorUtils.property(thatLocator, "fax", rhsFax), lhsFax, rhsFax, (this.fax != null), (that.fax != null))) {
                return false;
            }
        }
        {
            Double lhsColor;
            lhsColor = this.getColor();
            Double rhsColor;
            rhsColor = that.getColor();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "color", lhsColor), LocatorUtils.property(thatLocator, "color", rhsColor), lhsColor, rhsColor, (this.color != null), (that.color != null))) {
                return false;
            }
        }
        {
            String lhsScenfreq;
            lhsScenfreq = this.getScenfreq();
            String rhsScenfreq;
            rhsScenfreq = that.getScenfreq();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "scenfreq", lhsScenfreq), LocatorUtils.property(thatLocator, "scenfreq", rhsScenfreq), lhsScenfreq, rhsScenfreq, (this.scenfreq != null), (that.scenfreq != null))) {
                return false;
            }
        }
        {
            String lhsPerrelpst1;
            lhsPerrelpst1 = this.getPerrelpst1();
            String rhsPerrelpst1;
            rhsPerrelpst1 = that.getPerrelpst1();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "perrelpst1", lhsPerrelpst1), LocatorUtils.property(thatLocator, "perrelpst1", rhsPerrelpst1), lhsPerrelpst1, rhsPerrelpst1, (this.perrelpst1 != null), (that.perrelpst1 != null))) {
                return false;
            }
        }
        {
            String lhsPerrelpst2;
            lhsPerrelpst2 = this.getPerrelpst2();
            String rhsPerrelpst2;
            rhsPerrelpst2 = that.getPerrelpst2();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "perrelpst2", lhsPerrelpst2), LocatorUtils.property(thatLocator, "perrelpst2", rhsPerrelpst2), lhsPerrelpst2, rhsPerrelpst2, (this.perrelpst2 != null), (that.perrelpst2 != null))) {
                return false;
            }
        }
        {
            String lhsBrelpstpat;
            lhsBrelpstpat = this.getBrelpstpat();
            String rhsBrelpstpat;
            rhsBrelpstpat = that.getBrelpstpat();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "brelpstpat", lhsBrelpstpat), LocatorUtils.property(thatLocator, "brelpstpat", rhsBrelpstpat), lhsBrelpstpat, rhsBrelpstpat, (this.brelpstpat != null), (that.brelpstpat != null))) {
                return false;
            }
        }
        {
            String lhsBrelpstoa;
            lhsBrelpstoa = this.getBrelpstoa();
            String rhsBrelpstoa;
            rhsBrelpstoa = that.getBrelpstoa();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "brelpstoa", lhsBrelpstoa), LocatorUtils.property(thatLocator, "brelpstoa", rhsBrelpstoa), lhsBrelpstoa, rhsBrelpstoa, (this.brelpstoa != null), (that.brelpstoa != null))) {
                return false;
            }
        }
        {
            String lhsTxtbasatt;
            lhsTxtbasatt = this.getTxtbasatt();
            String rhsTxtbasatt;
            rhsTxtbasatt = that.getTxtbasatt();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "txtbasatt", lhsTxtbasatt), LocatorUtils.property(thatLocator, "txtbasatt", rhsTxtbasatt), lhsTxtbasatt, rhsTxtbasatt, (this.txtbasatt != null), (that.txtbasatt != null))) {
                return false;
            }
        }
        {
            Boolean lhsInordre;
            lhsInordre = this.getInordre();
            Boolean rhsInordre;
            rhsInordre = that.getInordre();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "inordre", lhsInordre), LocatorUtils.property(thatLocator, "inordre", rhsInordre), lhsInordre, rhsInordre, (this.inordre != null), (that.inordre != null))) {
                return false;
            }
        }
        {
            String lhsCompaNum;
            lhsCompaNum = this.getCompaNum();
            String rhsCompaNum;
            rhsCompaNum = that.getCompaNum();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "compaNum", lhsCompaNum), LocatorUtils.property(thatLocator, "compaNum", rhsCompaNum), lhsCompaNum, rhsCompaNum, (this.compaNum != null), (that.compaNum != null))) {
                return false;
            }
        }
        {
            String lhsCompaName;
            lhsCompaName = this.getCompaName();
            String rhsCompaName;
            rhsCompaName = that.getCompaName();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "compaName", lhsCompaName), LocatorUtils.property(thatLocator, "compaName", rhsCompaName), lhsCompaName, rhsCompaName, (this.compaName != null), (that.compaName != null))) {
                return false;
            }
        }
        {
            String lhsCompaAdr;
            lhsCompaAdr = this.getCompaAdr();
            String rhsCompaAdr;
            rhsCompaAdr = that.getCompaAdr();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "compaAdr", lhsCompaAdr), LocatorUtils.property(thatLocator, "compaAdr", rhsCompaAdr), lhsCompaAdr, rhsCompaAdr, (this.compaAdr != null), (that.compaAdr != null))) {
                return false;
            }
        }
        {
            PcType lhsCompaLocpc;
            lhsCompaLocpc = this.getCompaLocpc();
            PcType rhsCompaLocpc;
            rhsCompaLocpc = that.getCompaLocpc();
            // compaLocpc is compared with the same PcType handling as locpc.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "compaLocpc", lhsCompaLocpc), LocatorUtils.property(thatLocator, "compaLocpc", rhsCompaLocpc), lhsCompaLocpc, rhsCompaLocpc, (this.compaLocpc != null), (that.compaLocpc != null))) {
                return false;
            }
        }
        {
            String lhsBce;
            lhsBce = this.getBce();
            String rhsBce;
            rhsBce = that.getBce();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "bce", lhsBce), LocatorUtils.property(thatLocator, "bce", rhsBce), lhsBce, rhsBce, (this.bce != null), (that.bce != null))) {
                return false;
            }
        }
        {
            String lhsPuc100;
            lhsPuc100 = this.getPuc100();
            String rhsPuc100;
            rhsPuc100 = that.getPuc100();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "puc100", lhsPuc100), LocatorUtils.property(thatLocator, "puc100", rhsPuc100), lhsPuc100, rhsPuc100, (this.puc100 != null), (that.puc100 != null))) {
                return false;
            }
        }
        {
            String lhsPuc300;
            lhsPuc300 = this.getPuc300();
            String rhsPuc300;
            rhsPuc300 = that.getPuc300();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "puc300", lhsPuc300), LocatorUtils.property(thatLocator, "puc300", rhsPuc300), lhsPuc300, rhsPuc300, (this.puc300 != null), (that.puc300 != null))) {
                return false;
            }
        }
        // Reached only when all 38 comparisons have succeeded.
        return true;
    }

    // Standard equals entry point. It uses the library's shared JAXBEqualsStrategy and null
    // locators, so equality is exactly the field-by-field walk above.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        // Pairs with hashCode(), which walks the same 38 fields with the matching hash strategy.
        // Keeping both lists identical preserves the rule that equal objects share a hash code.
        return equals(null, null, object, strategy);
    }

    // Folds every field into one int in the same order as equals. Each call passes the running
    // total, so the strategy combines it with the next field's hash.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Seed value: the first strategy call, for inami, receives 1 as currentHashCode.
        int currentHashCode = 1;
        {
            String theInami;
            theInami = this.getInami();
            // Overwrites the running value with the strategy's combination. Because each step
            // depends on the previous result, reordering these blocks changes the number produced
            // for the same data, though not equality.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "inami", theInami), currentHashCode, theInami, (this.inami != null));
        }
        {
            String theLastname;
            theLastname = this.getLastname();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "lastname", theLastname), currentHashCode, theLastname, (this.lastname != null));
        }
        {
            String theFirstname;
            theFirstname = this.getFirstname();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "firstname", theFirstname), currentHashCode, theFirstname, (this.firstname != null));
        }
        {
            String theAddress;
            theAddress = this.getAddress();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "address", theAddress), currentHashCode, theAddress, (this.address != null));
        }
        {
            PcType theLocpc;
            theLocpc = this.getLocpc();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "locpc", theLocpc), currentHashCode, theLocpc, (this.locpc != null));
        }
        {
            String theCptbic;
            theCptbic = this.getCptbic();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "cptbic", theCptbic), currentHashCode, theCptbic, (this.cptbic != null));
        }
        {
            String theCptiban;
            theCptiban = this.getCptiban();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "cptiban", theCptiban), currentHashCode, theCptiban, (this.cptiban != null));
        }
        {
            byte theCertiftype;
            theCertiftype = this.getCertiftype();
            // Always included with flag true, so a certiftype of 0 still contributes to the hash.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "certiftype", theCertiftype), currentHashCode, theCertiftype, true);
        }
        {
            Byte theModel;
            theModel = this.getModel();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "model", theModel), currentHashCode, theModel, (this.model != null));
        }
        {
            LanguageType theLanguage;
            theLanguage = this.getLanguage();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "language", theLanguage), currentHashCode, theLanguage, (this.language != null));
        }
        {
            TypeIntType theTypeInt;
            theTypeInt = this.getTypeInt();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "typeInt", theTypeInt), currentHashCode, theTypeInt, (this.typeInt != null));
        }
        {
            TitrateType theTitrate;
            theTitrate = this.getTitrate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "titrate", theTitrate), currentHashCode, theTitrate, (this.titrate != null));
        }
        {
            String theNumber;
            theNumber = this.getNumber();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "number", theNumber), currentHashCode, theNumber, (this.number != null));
        }
        {
            Boolean theNotbillable;
            theNotbillable = this.getNotbillable();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "notbillable", theNotbillable), currentHashCode, theNotbillable, (this.notbillable != null));
        }
        {
            Boolean thePayingThird;
            thePayingThird = this.getPayingThird();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "payingThird", thePayingThird), currentHashCode, thePayingThird, (this.payingThird != null));
        }
        {
            Boolean theAgreed;
            theAgreed = this.getAgreed();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "agreed", theAgreed), currentHashCode, theAgreed, (this.agreed != null));
        }
        {
            Boolean theMedicalUser;
            theMedicalUser = this.getMedicalUser();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "medicalUser", theMedicalUser), currentHashCode, theMedicalUser, (this.medicalUser != null));
        }
        {
            Boolean theActive;
            theActive = this.getActive();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "active", theActive), currentHashCode, theActive, (this.active != null));
        }
        {
            Byte thePlacework;
            thePlacework = this.getPlacework();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "placework", thePlacework), currentHashCode, thePlacework, (this.placework != null));
        }
        {
            Double theNumrelpat;
            theNumrelpat = this.getNumrelpat();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "numrelpat", theNumrelpat), currentHashCode, theNumrelpat, (this.numrelpat != null));
        }
        {
            Double theNumreloa;
            theNumreloa = this.getNumreloa();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "numreloa", theNumreloa), currentHashCode, theNumreloa, (this.numreloa != null));
        }
        {
            String thePhone;
            thePhone = this.getPhone();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "phone", thePhone), currentHashCode, thePhone, (this.phone != null));
        }
        {
            String theFax;
            theFax = this.getFax();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "fax", theFax), currentHashCode, theFax, (this.fax != null));
        }
        {
            Double theColor;
            theColor = this.getColor();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "color", theColor), currentHashCode, theColor, (this.color != null));
        }
        {
            String theScenfreq;
            theScenfreq = this.getScenfreq();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "scenfreq", theScenfreq), currentHashCode, theScenfreq, (this.scenfreq != null));
        }
        {
            String thePerrelpst1;
            thePerrelpst1 = this.getPerrelpst1();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "perrelpst1", thePerrelpst1), currentHashCode, thePerrelpst1, (this.perrelpst1 != null));
        }
        {
            String thePerrelpst2;
            thePerrelpst2 = this.getPerrelpst2();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "perrelpst2", thePerrelpst2), currentHashCode, thePerrelpst2, (this.perrelpst2 != null));
        }
        {
            String theBrelpstpat;
            theBrelpstpat = this.getBrelpstpat();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "brelpstpat", theBrelpstpat), currentHashCode, theBrelpstpat, (this.brelpstpat != null));
        }
        {
            String theBrelpstoa;
            theBrelpstoa = this.getBrelpstoa();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "brelpstoa", theBrelpstoa), currentHashCode, theBrelpstoa, (this.brelpstoa != null));
        }
        {
            String theTxtbasatt;
            theTxtbasatt = this.getTxtbasatt();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "txtbasatt", theTxtbasatt), currentHashCode, theTxtbasatt, (this.txtbasatt != null));
        }
        {
            Boolean theInordre;
            theInordre = this.getInordre();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "inordre", theInordre), currentHashCode, theInordre, (this.inordre != null));
        }
        {
            String theCompaNum;
            theCompaNum = this.getCompaNum();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "compaNum", theCompaNum), currentHashCode, theCompaNum, (this.compaNum != null));
        }
        {
            String theCompaName;
            theCompaName = this.getCompaName();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "compaName", theCompaName), currentHashCode, theCompaName, (this.compaName != null));
        }
        {
            String theCompaAdr;
            theCompaAdr = this.getCompaAdr();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "compaAdr", theCompaAdr), currentHashCode, theCompaAdr, (this.compaAdr != null));
        }
        {
            PcType theCompaLocpc;
            theCompaLocpc = this.getCompaLocpc();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "compaLocpc", theCompaLocpc), currentHashCode, theCompaLocpc, (this.compaLocpc != null));
        }
        {
            String theBce;
            theBce = this.getBce();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "bce", theBce), currentHashCode, theBce, (this.bce != null));
        }
        {
            String thePuc100;
            thePuc100 = this.getPuc100();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "puc100", thePuc100), currentHashCode, thePuc100, (this.puc100 != null));
        }
        {
            String thePuc300;
            thePuc300 = this.getPuc300();
            // puc300 is the final step, and its result becomes the return value.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "puc300", thePuc300), currentHashCode, thePuc300, (this.puc300 != null));
        }
        // The result depends on every field, so any setter call changes it. Instances held as
        // HashMap keys or HashSet members must not be modified while stored.
        return currentHashCode;
    }

    // Overrides Object.hashCode using the shared JAXBHashCodeStrategy and a null root locator,
    // consistent with equals(Object).
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
