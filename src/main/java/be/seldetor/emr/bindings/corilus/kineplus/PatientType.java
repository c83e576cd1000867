/*
 * Binds a patient record to XML through JAXB with field access: each protected field becomes one
 * child element, written in the order that propOrder gives. Each nested static class wraps one
 * repeated child element inside a container element, except Palliatives, which wraps a single one.
 * Getters and setters only read and store references, with no checks or copies, so null stands for
 * an absent element everywhere except in the primitive sex. toString, equals and hashCode each
 * walk the same fields in the same order through org.jvnet.jaxb.lang strategies, and they hand
 * over a presence flag for each field. Inside the list wrappers an empty list is reported exactly
 * like a missing one.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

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
 * <p>Java class for patient_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "patient_Type", propOrder = {
    "idpatient",
    "lastname",
    "firstname",
    "sex",
    "address",
    "locpc",
    "birthdate",
    "birthplace",
    "memo",
    "nurseInami",
    "placeworkI",
    "areaI",
    "handingoverI",
    "dtmdep",
    "dtmdepwe",
    "dtmplf",
    "dtmplfwe",
    "dtmfor",
    "dtmforwe",
    "dtmmemo",
    "rural",
    "kineInami",
    "placeworkK",
    "areaK",
    "handingoverK",
    "dtmsupp",
    "dtmsuppwe",
    "typeinvoice",
    "dateTe",
    "nationnality",
    "maritalstatus",
    "titrate",
    "spokenLanguage",
    "writtenLanguage",
    "numnation",
    "numci",
    "begindateci",
    "enddateci",
    "numsis",
    "begindatesis",
    "enddatesis",
    "cptbq1",
    "cptbq2",
    "cptdom",
    "nofile",
    "room",
    "daterequestpal",
    "archived",
    "nocompta",
    "home",
    "recleunik",
    "pathhome",
    "phones",
    "mails",
    "detints",
    "detois",
    "detkatzscorings",
    "palliatives",
    "detpathologies",
    "detregulations",
    "plannings",
    "evaluationpatients",
    "planofcares",
    "carePlans"
})
public class PatientType implements Equals, HashCode, ToString
{

    // With field access, JAXB reads and writes this field directly during marshalling and
    // unmarshalling, not through the getter and setter below, so any logic added to an accessor
    // would be bypassed by XML binding. Being a boxed Double, it is null when the element was
    // absent. That null is what makes appendFields, equals and hashCode report it as unset.
    protected Double idpatient;
    // required = true describes the element as mandatory for the binding, but nothing in this
    // class enforces it. The setter stores null, and toString, equals and hashCode simply treat a
    // null lastname as unset.
    @XmlElement(required = true)
    protected String lastname;
    // Same contract as lastname: it is marked required, yet it is held as an ordinary nullable
    // String that any caller can clear.
    @XmlElement(required = true)
    protected String firstname;
    // The only primitive field: it starts at 0.0, can never be null, and is therefore passed to
    // the strategies with a constant true presence flag. When unmarshalled XML lacks this element
    // the field keeps 0.0, so a missing value and an explicit 0 end up identical here and in
    // equals.
    protected double sex;
    // A field with no explicit element name maps to an element with exactly the field's name, and
    // propOrder refers to that same name. Renaming such a field therefore changes the XML and must
    // be mirrored in propOrder, or JAXB rejects the class when building its context.
    protected String address;
    // locpc and birthplace both hold a PcType by reference. A setter stores the very object passed
    // in, so putting one PcType into both fields makes a later change to it visible through both
    // getters and in both equals comparisons.
    protected PcType locpc;
    // The Java value stays a String. DateAdapter converts between that String and the element text
    // whenever JAXB marshals or unmarshals, and XmlSchemaType labels the element as xs:date. The
    // setter does no parsing, so any string can be stored, and it only reaches DateAdapter at
    // binding time.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String birthdate;
    protected PcType birthplace;
    protected String memo;
    // The XML element is nurse_inami while the Java name is nurseInami. propOrder and the name
    // strings in appendFields, equals and hashCode all use the Java name, so an edit must keep the
    // two spellings apart.
    @XmlElement(name = "nurse_inami")
    protected String nurseInami;
    // defaultValue = 1 is only metadata for JAXB. No code here assigns it, so a newly constructed
    // PatientType returns null from getPlaceworkI until a value is set or read from XML.
    @XmlElement(name = "placework_i", defaultValue = "1")
    protected Double placeworkI;
    // areaI and areaK share AreaType under the element names area_i and area_k. They are separate
    // references and are compared and hashed independently.
    @XmlElement(name = "area_i")
    protected AreaType areaI;
    // A BigInteger rather than a Double, so only whole numbers fit. Its default of 100 lives in
    // the annotation alone, and the field itself starts null.
    @XmlElement(name = "handingover_i", defaultValue = "100")
    protected BigInteger handingoverI;
    // The dtm numbers come in pairs, each plain name followed by one ending in we, and all are
    // nullable Doubles. No code links a pair: setting one member never fills, checks or clears the
    // other.
    protected Double dtmdep;
    protected Double dtmdepwe;
    protected Double dtmplf;
    protected Double dtmplfwe;
    protected Double dtmfor;
    protected Double dtmforwe;
    protected String dtmmemo;
    // The schema default of false is not applied to the field, which starts null. A caller writing
    // if (getRural()) unboxes the value and gets a NullPointerException when rural was never set,
    // so compare it against Boolean.TRUE instead.
    @XmlElement(defaultValue = "false")
    protected Boolean rural;
    // kineInami opens a second group under element names ending in _k. placeworkK, areaK and
    // handingoverK mirror the _i group above but carry their own defaults, and placeworkK declares
    // none at all.
    @XmlElement(name = "kine_inami")
    protected String kineInami;
    @XmlElement(name = "placework_k")
    protected Double placeworkK;
    @XmlElement(name = "area_k")
    protected AreaType areaK;
    // The default here is 0, not the 100 of handingoverI. As with every default in this class,
    // only the annotation records it and the field starts null.
    @XmlElement(name = "handingover_k", defaultValue = "0")
    protected BigInteger handingoverK;
    protected Double dtmsupp;
    protected Double dtmsuppwe;
    protected Double typeinvoice;
    // Element date_te goes through DateAdapter like birthdate, and the Java side again keeps only
    // a String.
    @XmlElement(name = "date_te")
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String dateTe;
    // The double n in nationnality is shared by the field, its accessors, the propOrder entry, the
    // strategy name strings and the NationnalityType class. Changing the spelling in only some of
    // these places breaks the mapping or the labels.
    protected NationnalityType nationnality;
    protected MaritalStatusType maritalstatus;
    protected TitrateType titrate;
    // spokenLanguage and writtenLanguage share the LanguageType type but are independent fields.
    // One LanguageType object set into both would be compared twice and hashed twice.
    @XmlElement(name = "spoken_language")
    protected LanguageType spokenLanguage;
    @XmlElement(name = "written_language")
    protected LanguageType writtenLanguage;
    protected String numnation;
    protected String numci;
    // begindateci and enddateci are both DateAdapter-backed Strings, and nothing in this class
    // checks that one precedes the other. The begindatesis and enddatesis pair below works the
    // same way.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String begindateci;
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String enddateci;
    protected String numsis;
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String begindatesis;
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String enddatesis;
    protected String cptbq1;
    protected String cptbq2;
    protected String cptdom;
    protected String nofile;
    protected String room;
    // Like every date in this class it is held as a String, so equals compares the text. Two
    // different strings never count as the same date here.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String daterequestpal;
    // A boxed Boolean with no default, so null, TRUE and FALSE are three distinct states. equals
    // keeps null apart from FALSE.
    protected Boolean archived;
    protected String nocompta;
    protected String home;
    protected String recleunik;
    protected String pathhome;
    // Each PatientType.X wrapper field holds a container element whose items live in the wrapper's
    // own list. At this level only the wrapper reference matters: a Phones wrapper with an empty
    // list counts as set and null counts as unset, even though the wrapper itself reports an empty
    // list as absent.
    protected PatientType.Phones phones;
    protected PatientType.Mails mails;
    protected PatientType.Detints detints;
    protected PatientType.Detois detois;
    protected PatientType.Detkatzscorings detkatzscorings;
    // Palliatives wraps one DaylaborerPalliativeType rather than a list, so it has a setter and no
    // lazy creation.
    protected PatientType.Palliatives palliatives;
    // Held directly as a DaylaborerPathoType, not inside a nested wrapper, so the empty-list
    // folding of the wrapper classes does not apply to it.
    protected DaylaborerPathoType detpathologies;
    protected PatientType.Detregulations detregulations;
    // Plannings holds Planning items, a nested subclass of DaylaborerRegulationType, while
    // detregulations holds RegulationType items. The two lists do not accept each other's
    // elements.
    protected PatientType.Plannings plannings;
    protected PatientType.Evaluationpatients evaluationpatients;
    protected PatientType.Planofcares planofcares;
    // The name carePlans is used twice: this field holds the CarePlans wrapper, and inside that
    // wrapper a field of the same name holds the List of CarePlan.
    protected PatientType.CarePlans carePlans;

    /**
     * Gets the value of the idpatient property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getIdpatient() {
        // Returns the stored reference unchanged. Double is immutable, so a caller cannot alter
        // this object through the returned value.
        return idpatient;
    }

    /**
     * Sets the value of the idpatient property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setIdpatient(Double value) {
        // Stores the value as is, null included. There is no range check, so NaN or a negative
        // value is kept and later compared by the strategy.
        this.idpatient = value;
    }

    /**
     * Gets the value of the lastname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastname() {
        // Can return null even though the field is annotated as required.
        return lastname;
    }

    /**
     * Sets the value of the lastname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastname(String value) {
        // Accepts null. After that, toString shows lastname as unset and equals treats it as
        // absent.
        this.lastname = value;
    }

    /**
     * Gets the value of the firstname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFirstname() {
        return firstname;
    }

    /**
     * Sets the value of the firstname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFirstname(String value) {
        this.firstname = value;
    }

    /**
     * Gets the value of the sex property.
     * 
     */
    public double getSex() {
        // Never null: yields 0.0 when nothing was set and the XML carried no sex element.
        return sex;
    }

    /**
     * Sets the value of the sex property.
     * 
     */
    public void setSex(double value) {
        // Takes a primitive, so once a value is set there is no way back to an unset state; 0.0 is
        // as close as it gets.
        this.sex = value;
    }

    /**
     * Gets the value of the address property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddress(String value) {
        this.address = value;
    }

    /**
     * Gets the value of the locpc property.
     * 
     * @return
     *     possible object is
     *     {@link PcType }
     *     
     */
    public PcType getLocpc() {
        // Returns the live PcType. Changes made to it through its own setters show up later in
        // this patient's toString, equals and hashCode.
        return locpc;
    }

    /**
     * Sets the value of the locpc property.
     * 
     * @param value
     *     allowed object is
     *     {@link PcType }
     *     
     */
    public void setLocpc(PcType value) {
        // Stores the given reference without copying, so the caller and this patient share one
        // PcType.
        this.locpc = value;
    }

    /**
     * Gets the value of the birthdate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBirthdate() {
        // Returns the String exactly as it was stored, or as DateAdapter produced it on
        // unmarshalling. No date handling happens in the getter.
        return birthdate;
    }

    /**
     * Sets the value of the birthdate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBirthdate(String value) {
        // Any String is accepted, including one that is not a date. It meets DateAdapter only when
        // the object is marshalled.
        this.birthdate = value;
    }

    /**
     * Gets the value of the birthplace property.
     * 
     * @return
     *     possible object is
     *     {@link PcType }
     *     
     */
    public PcType getBirthplace() {
        return birthplace;
    }

    /**
     * Sets the value of the birthplace property.
     * 
     * @param value
     *     allowed object is
     *     {@link PcType }
     *     
     */
    public void setBirthplace(PcType value) {
        this.birthplace = value;
    }

    /**
     * Gets the value of the memo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMemo() {
        return memo;
    }

    /**
     * Sets the value of the memo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMemo(String value) {
        this.memo = value;
    }

    /**
     * Gets the value of the nurseInami property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNurseInami() {
        return nurseInami;
    }

    /**
     * Sets the value of the nurseInami property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNurseInami(String value) {
        this.nurseInami = value;
    }

    /**
     * Gets the value of the placeworkI property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPlaceworkI() {
        // Null on a fresh instance, because the default of 1 from the annotation is never copied
        // into the field.
        return placeworkI;
    }

    /**
     * Sets the value of the placeworkI property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPlaceworkI(Double value) {
        // Setting null makes JAXB leave the element out when marshalling; the annotated default is
        // not written in its place.
        this.placeworkI = value;
    }

    /**
     * Gets the value of the areaI property.
     * 
     * @return
     *     possible object is
     *     {@link AreaType }
     *     
     */
    public AreaType getAreaI() {
        return areaI;
    }

    /**
     * Sets the value of the areaI property.
     * 
     * @param value
     *     allowed object is
     *     {@link AreaType }
     *     
     */
    public void setAreaI(AreaType value) {
        this.areaI = value;
    }

    /**
     * Gets the value of the handingoverI property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getHandingoverI() {
        // Null until set; the 100 from the annotation never reaches this getter.
        return handingoverI;
    }

    /**
     * Sets the value of the handingoverI property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setHandingoverI(BigInteger value) {
        // BigInteger is immutable, so once set, the stored value cannot change behind this
        // object's back.
        this.handingoverI = value;
    }

    /**
     * Gets the value of the dtmdep property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getDtmdep() {
        return dtmdep;
    }

    /**
     * Sets the value of the dtmdep property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setDtmdep(Double value) {
        this.dtmdep = value;
    }

    /**
     * Gets the value of the dtmdepwe property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getDtmdepwe() {
        return dtmdepwe;
    }

    /**
     * Sets the value of the dtmdepwe property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setDtmdepwe(Double value) {
        this.dtmdepwe = value;
    }

    /**
     * Gets the value of the dtmplf property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getDtmplf() {
        return dtmplf;
    }

    /**
     * Sets the value of the dtmplf property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setDtmplf(Double value) {
        this.dtmplf = value;
    }

    /**
     * Gets the value of the dtmplfwe property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getDtmplfwe() {
        return dtmplfwe;
    }

    /**
     * Sets the value of the dtmplfwe property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setDtmplfwe(Double value) {
        this.dtmplfwe = value;
    }

    /**
     * Gets the value of the dtmfor property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getDtmfor() {
        return dtmfor;
    }

    /**
     * Sets the value of the dtmfor property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setDtmfor(Double value) {
        this.dtmfor = value;
    }

    /**
     * Gets the value of the dtmforwe property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getDtmforwe() {
        return dtmforwe;
    }

    /**
     * Sets the value of the dtmforwe property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setDtmforwe(Double value) {
        this.dtmforwe = value;
    }

    /**
     * Gets the value of the dtmmemo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDtmmemo() {
        return dtmmemo;
    }

    /**
     * Sets the value of the dtmmemo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDtmmemo(String value) {
        this.dtmmemo = value;
    }

    /**
     * Gets the value of the rural property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getRural() {
        // May return null, and unboxing the result directly throws NullPointerException whenever
        // rural was never set.
        return rural;
    }

    /**
     * Sets the value of the rural property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRural(Boolean value) {
        // Passing null returns the field to its initial unset state, which equals keeps apart from
        // Boolean.FALSE.
        this.rural = value;
    }

    /**
     * Gets the value of the kineInami property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKineInami() {
        return kineInami;
    }

    /**
     * Sets the value of the kineInami property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKineInami(String value) {
        this.kineInami = value;
    }

    /**
     * Gets the value of the placeworkK property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPlaceworkK() {
        // Null unless set; unlike placeworkI, this field declares no default.
        return placeworkK;
    }

    /**
     * Sets the value of the placeworkK property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPlaceworkK(Double value) {
        this.placeworkK = value;
    }

    /**
     * Gets the value of the areaK property.
     * 
     * @return
     *     possible object is
     *     {@link AreaType }
     *     
     */
    public AreaType getAreaK() {
        return areaK;
    }

    /**
     * Sets the value of the areaK property.
     * 
     * @param value
     *     allowed object is
     *     {@link AreaType }
     *     
     */
    public void setAreaK(AreaType value) {
        this.areaK = value;
    }

    /**
     * Gets the value of the handingoverK property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getHandingoverK() {
        // Null until set; the declared default of 0 is annotation metadata only.
        return handingoverK;
    }

    /**
     * Sets the value of the handingoverK property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setHandingoverK(BigInteger value) {
        this.handingoverK = value;
    }

    /**
     * Gets the value of the dtmsupp property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getDtmsupp() {
        return dtmsupp;
    }

    /**
     * Sets the value of the dtmsupp property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setDtmsupp(Double value) {
        this.dtmsupp = value;
    }

    /**
     * Gets the value of the dtmsuppwe property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getDtmsuppwe() {
        return dtmsuppwe;
    }

    /**
     * Sets the value of the dtmsuppwe property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setDtmsuppwe(Double value) {
        this.dtmsuppwe = value;
    }

    /**
     * Gets the value of the typeinvoice property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getTypeinvoice() {
        return typeinvoice;
    }

    /**
     * Sets the value of the typeinvoice property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setTypeinvoice(Double value) {
        this.typeinvoice = value;
    }

    /**
     * Gets the value of the dateTe property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDateTe() {
        // Same String-only handling as getBirthdate; DateAdapter is not involved here.
        return dateTe;
    }

    /**
     * Sets the value of the dateTe property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDateTe(String value) {
        this.dateTe = value;
    }

    /**
     * Gets the value of the nationnality property.
     * 
     * @return
     *     possible object is
     *     {@link NationnalityType }
     *     
     */
    public NationnalityType getNationnality() {
        return nationnality;
    }

    /**
     * Sets the value of the nationnality property.
     * 
     * @param value
     *     allowed object is
     *     {@link NationnalityType }
     *     
     */
    public void setNationnality(NationnalityType value) {
        // Stores the reference as given, so the NationnalityType object is shared with the caller.
        this.nationnality = value;
    }

    /**
     * Gets the value of the maritalstatus property.
     * 
     * @return
     *     possible object is
     *     {@link MaritalStatusType }
     *     
     */
    public MaritalStatusType getMaritalstatus() {
        return maritalstatus;
    }

    /**
     * Sets the value of the maritalstatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link MaritalStatusType }
     *     
     */
    public void setMaritalstatus(MaritalStatusType value) {
        this.maritalstatus = value;
    }

    /**
     * Gets the value of the titrate property.
     * 
     * @return
     *     possible object is
     *     {@link TitrateType }
     *     
     */
    public TitrateType getTitrate() {
        return titrate;
    }

    /**
     * Sets the value of the titrate property.
     * 
     * @param value
     *     allowed object is
     *     {@link TitrateType }
     *     
     */
    public void setTitrate(TitrateType value) {
        this.titrate = value;
    }

    /**
     * Gets the value of the spokenLanguage property.
     * 
     * @return
     *     possible object is
     *     {@link LanguageType }
     *     
     */
    public LanguageType getSpokenLanguage() {
        return spokenLanguage;
    }

    /**
     * Sets the value of the spokenLanguage property.
     * 
     * @param value
     *     allowed object is
     *     {@link LanguageType }
     *     
     */
    public void setSpokenLanguage(LanguageType value) {
        this.spokenLanguage = value;
    }

    /**
     * Gets the value of the writtenLanguage property.
     * 
     * @return
     *     possible object is
     *     {@link LanguageType }
     *     
     */
    public LanguageType getWrittenLanguage() {
        return writtenLanguage;
    }

    /**
     * Sets the value of the writtenLanguage property.
     * 
     * @param value
     *     allowed object is
     *     {@link LanguageType }
     *     
     */
    public void setWrittenLanguage(LanguageType value) {
        this.writtenLanguage = value;
    }

    /**
     * Gets the value of the numnation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumnation() {
        return numnation;
    }

    /**
     * Sets the value of the numnation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumnation(String value) {
        this.numnation = value;
    }

    /**
     * Gets the value of the numci property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumci() {
        return numci;
    }

    /**
     * Sets the value of the numci property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumci(String value) {
        this.numci = value;
    }

    /**
     * Gets the value of the begindateci property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBegindateci() {
        return begindateci;
    }

    /**
     * Sets the value of the begindateci property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBegindateci(String value) {
        this.begindateci = value;
    }

    /**
     * Gets the value of the enddateci property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEnddateci() {
        return enddateci;
    }

    /**
     * Sets the value of the enddateci property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEnddateci(String value) {
        this.enddateci = value;
    }

    /**
     * Gets the value of the numsis property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumsis() {
        return numsis;
    }

    /**
     * Sets the value of the numsis property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumsis(String value) {
        this.numsis = value;
    }

    /**
     * Gets the value of the begindatesis property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBegindatesis() {
        return begindatesis;
    }

    /**
     * Sets the value of the begindatesis property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBegindatesis(String value) {
        this.begindatesis = value;
    }

    /**
     * Gets the value of the enddatesis property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEnddatesis() {
        return enddatesis;
    }

    /**
     * Sets the value of the enddatesis property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEnddatesis(String value) {
        this.enddatesis = value;
    }

    /**
     * Gets the value of the cptbq1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCptbq1() {
        return cptbq1;
    }

    /**
     * Sets the value of the cptbq1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCptbq1(String value) {
        this.cptbq1 = value;
    }

    /**
     * Gets the value of the cptbq2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCptbq2() {
        return cptbq2;
    }

    /**
     * Sets the value of the cptbq2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCptbq2(String value) {
        this.cptbq2 = value;
    }

    /**
     * Gets the value of the cptdom property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCptdom() {
        return cptdom;
    }

    /**
     * Sets the value of the cptdom property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCptdom(String value) {
        this.cptdom = value;
    }

    /**
     * Gets the value of the nofile property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNofile() {
        return nofile;
    }

    /**
     * Sets the value of the nofile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNofile(String value) {
        this.nofile = value;
    }

    /**
     * Gets the value of the room property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRoom() {
        return room;
    }

    /**
     * Sets the value of the room property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRoom(String value) {
        this.room = value;
    }

    /**
     * Gets the value of the daterequestpal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDaterequestpal() {
        return daterequestpal;
    }

    /**
     * Sets the value of the daterequestpal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDaterequestpal(String value) {
        this.daterequestpal = value;
    }

    /**
     * Gets the value of the archived property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getArchived() {
        // Three-valued, so callers must handle null as well as TRUE and FALSE.
        return archived;
    }

    /**
     * Sets the value of the archived property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setArchived(Boolean value) {
        // Storing null here is distinct from storing Boolean.FALSE for equals and hashCode.
        this.archived = value;
    }

    /**
     * Gets the value of the nocompta property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNocompta() {
        return nocompta;
    }

    /**
     * Sets the value of the nocompta property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNocompta(String value) {
        this.nocompta = value;
    }

    /**
     * Gets the value of the home property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHome() {
        return home;
    }

    /**
     * Sets the value of the home property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHome(String value) {
        this.home = value;
    }

    /**
     * Gets the value of the recleunik property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecleunik() {
        return recleunik;
    }

    /**
     * Sets the value of the recleunik property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecleunik(String value) {
        this.recleunik = value;
    }

    /**
     * Gets the value of the pathhome property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPathhome() {
        return pathhome;
    }

    /**
     * Sets the value of the pathhome property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPathhome(String value) {
        this.pathhome = value;
    }

    /**
     * Gets the value of the phones property.
     * 
     * @return
     *     possible object is
     *     {@link PatientType.Phones }
     *     
     */
    public PatientType.Phones getPhones() {
        // Returns the wrapper, which may be null. To add a phone to a patient that has none,
        // create a Phones, store it with setPhones, then add to the list returned by its
        // getPhones; that list is created on the first call.
        return phones;
    }

    /**
     * Sets the value of the phones property.
     * 
     * @param value
     *     allowed object is
     *     {@link PatientType.Phones }
     *     
     */
    public void setPhones(PatientType.Phones value) {
        // Replaces the whole wrapper, so the previous Phones and its list are no longer reachable
        // from this patient.
        this.phones = value;
    }

    /**
     * Gets the value of the mails property.
     * 
     * @return
     *     possible object is
     *     {@link PatientType.Mails }
     *     
     */
    public PatientType.Mails getMails() {
        // Null until a Mails wrapper is set; the mail list itself lives inside that wrapper.
        return mails;
    }

    /**
     * Sets the value of the mails property.
     * 
     * @param value
     *     allowed object is
     *     {@link PatientType.Mails }
     *     
     */
    public void setMails(PatientType.Mails value) {
        this.mails = value;
    }

    /**
     * Gets the value of the detints property.
     * 
     * @return
     *     possible object is
     *     {@link PatientType.Detints }
     *     
     */
    public PatientType.Detints getDetints() {
        return detints;
    }

    /**
     * Sets the value of the detints property.
     * 
     * @param value
     *     allowed object is
     *     {@link PatientType.Detints }
     *     
     */
    public void setDetints(PatientType.Detints value) {
        this.detints = value;
    }

    /**
     * Gets the value of the detois property.
     * 
     * @return
     *     possible object is
     *     {@link PatientType.Detois }
     *     
     */
    public PatientType.Detois getDetois() {
        return detois;
    }

    /**
     * Sets the value of the detois property.
     * 
     * @param value
     *     allowed object is
     *     {@link PatientType.Detois }
     *     
     */
    public void setDetois(PatientType.Detois value) {
        this.detois = value;
    }

    /**
     * Gets the value of the detkatzscorings property.
     * 
     * @return
     *     possible object is
     *     {@link PatientType.Detkatzscorings }
     *     
     */
    public PatientType.Detkatzscorings getDetkatzscorings() {
        return detkatzscorings;
    }

    /**
     * Sets the value of the detkatzscorings property.
     * 
     * @param value
     *     allowed object is
     *     {@link PatientType.Detkatzscorings }
     *     
     */
    public void setDetkatzscorings(PatientType.Detkatzscorings value) {
        this.detkatzscorings = value;
    }

    /**
     * Gets the value of the palliatives property.
     * 
     * @return
     *     possible object is
     *     {@link PatientType.Palliatives }
     *     
     */
    public PatientType.Palliatives getPalliatives() {
        // Returns the Palliatives wrapper, whose single palliative must be read through
        // getPalliative.
        return palliatives;
    }

    /**
     * Sets the value of the palliatives property.
     * 
     * @param value
     *     allowed object is
     *     {@link PatientType.Palliatives }
     *     
     */
    public void setPalliatives(PatientType.Palliatives value) {
        this.palliatives = value;
    }

    /**
     * Gets the value of the detpathologies property.
     * 
     * @return
     *     possible object is
     *     {@link DaylaborerPathoType }
     *     
     */
    public DaylaborerPathoType getDetpathologies() {
        // Returns the DaylaborerPathoType directly; there is no wrapper list around it.
        return detpathologies;
    }

    /**
     * Sets the value of the detpathologies property.
     * 
     * @param value
     *     allowed object is
     *     {@link DaylaborerPathoType }
     *     
     */
    public void setDetpathologies(DaylaborerPathoType value) {
        this.detpathologies = value;
    }

    /**
     * Gets the value of the detregulations property.
     * 
     * @return
     *     possible object is
     *     {@link PatientType.Detregulations }
     *     
     */
    public PatientType.Detregulations getDetregulations() {
        return detregulations;
    }

    /**
     * Sets the value of the detregulations property.
     * 
     * @param value
     *     allowed object is
     *     {@link PatientType.Detregulations }
     *     
     */
    public void setDetregulations(PatientType.Detregulations value) {
        this.detregulations = value;
    }

    /**
     * Gets the value of the plannings property.
     * 
     * @return
     *     possible object is
     *     {@link PatientType.Plannings }
     *     
     */
    public PatientType.Plannings getPlannings() {
        // Null until set; the Planning items sit in the wrapper's own lazily created list.
        return plannings;
    }

    /**
     * Sets the value of the plannings property.
     * 
     * @param value
     *     allowed object is
     *     {@link PatientType.Plannings }
     *     
     */
    public void setPlannings(PatientType.Plannings value) {
        this.plannings = value;
    }

    /**
     * Gets the value of the evaluationpatients property.
     * 
     * @return
     *     possible object is
     *     {@link PatientType.Evaluationpatients }
     *     
     */
    public PatientType.Evaluationpatients getEvaluationpatients() {
        return evaluationpatients;
    }

    /**
     * Sets the value of the evaluationpatients property.
     * 
     * @param value
     *     allowed object is
     *     {@link PatientType.Evaluationpatients }
     *     
     */
    public void setEvaluationpatients(PatientType.Evaluationpatients value) {
        this.evaluationpatients = value;
    }

    /**
     * Gets the value of the planofcares property.
     * 
     * @return
     *     possible object is
     *     {@link PatientType.Planofcares }
     *     
     */
    public PatientType.Planofcares getPlanofcares() {
        return planofcares;
    }

    /**
     * Sets the value of the planofcares property.
     * 
     * @param value
     *     allowed object is
     *     {@link PatientType.Planofcares }
     *     
     */
    public void setPlanofcares(PatientType.Planofcares value) {
        this.planofcares = value;
    }

    /**
     * Gets the value of the carePlans property.
     * 
     * @return
     *     possible object is
     *     {@link PatientType.CarePlans }
     *     
     */
    public PatientType.CarePlans getCarePlans() {
        // Returns the CarePlans wrapper, not the list; call getCarePlans on the result to reach
        // the items.
        return carePlans;
    }

    /**
     * Sets the value of the carePlans property.
     * 
     * @param value
     *     allowed object is
     *     {@link PatientType.CarePlans }
     *     
     */
    public void setCarePlans(PatientType.CarePlans value) {
        // Stores the wrapper reference, so the wrapper's list stays shared with whoever built it.
        this.carePlans = value;
    }

    // Produces the text through the shared JAXBToStringStrategy instance, starting from a null
    // locator that marks this object as the root. The layout of the result is entirely up to the
    // strategy.
    public String toString() {
        // getInstance hands back one shared strategy with no per-call settings, so every
        // PatientType prints in the same style.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // append writes into the builder it is given. Its return value is ignored because that
        // same builder is read on the next line.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Emits the strategy's start marker, then the fields, then the end marker, all on the buffer
    // it was handed; keeping this order is what pairs each opening with its closing. It returns
    // the same buffer so callers can keep appending.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Visits every field in propOrder order, handing the strategy the field name, the current
    // value and whether it is set. Adding a field to the class means adding a block here, in
    // equals and in hashCode, or the field silently drops out of all three.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            Double theIdpatient;
            theIdpatient = this.getIdpatient();
            // The presence flag tests the field itself rather than the getter result; for these
            // plain getters the two always agree.
            strategy.appendField(locator, this, "idpatient", buffer, theIdpatient, (this.idpatient!= null));
        }
        {
            String theLastname;
            theLastname = this.getLastname();
            strategy.appendField(locator, this, "lastname", buffer, theLastname, (this.lastname!= null));
        }
        {
            String theFirstname;
            theFirstname = this.getFirstname();
            strategy.appendField(locator, this, "firstname", buffer, theFirstname, (this.firstname!= null));
        }
        {
            double theSex;
            theSex = this.getSex();
            // The flag is the constant true because a primitive double has no unset state.
            strategy.appendField(locator, this, "sex", buffer, theSex, true);
        }
        {
            String theAddress;
            theAddress = this.getAddress();
            strategy.appendField(locator, this, "address", buffer, theAddress, (this.address!= null));
        }
        {
            PcType theLocpc;
            theLocpc = this.getLocpc();
            strategy.appendField(locator, this, "locpc", buffer, theLocpc, (this.locpc!= null));
        }
        {
            String theBirthdate;
            theBirthdate = this.getBirthdate();
            strategy.appendField(locator, this, "birthdate", buffer, theBirthdate, (this.birthdate!= null));
        }
        {
            PcType theBirthplace;
            theBirthplace = this.getBirthplace();
            strategy.appendField(locator, this, "birthplace", buffer, theBirthplace, (this.birthplace!= null));
        }
        {
            String theMemo;
            theMemo = this.getMemo();
            strategy.appendField(locator, this, "memo", buffer, theMemo, (this.memo!= null));
        }
        {
            String theNurseInami;
            theNurseInami = this.getNurseInami();
            strategy.appendField(locator, this, "nurseInami", buffer, theNurseInami, (this.nurseInami!= null));
        }
        {
            Double thePlaceworkI;
            thePlaceworkI = this.getPlaceworkI();
            strategy.appendField(locator, this, "placeworkI", buffer, thePlaceworkI, (this.placeworkI!= null));
        }
        {
            AreaType theAreaI;
            theAreaI = this.getAreaI();
            strategy.appendField(locator, this, "areaI", buffer, theAreaI, (this.areaI!= null));
        }
        {
            BigInteger theHandingoverI;
            theHandingoverI = this.getHandingoverI();
            strategy.appendField(locator, this, "handingoverI", buffer, theHandingoverI, (this.handingoverI!= null));
        }
        {
            Double theDtmdep;
            theDtmdep = this.getDtmdep();
            strategy.appendField(locator, this, "dtmdep", buffer, theDtmdep, (this.dtmdep!= null));
        }
        {
            Double theDtmdepwe;
            theDtmdepwe = this.getDtmdepwe();
            strategy.appendField(locator, this, "dtmdepwe", buffer, theDtmdepwe, (this.dtmdepwe!= null));
        }
        {
            Double theDtmplf;
            theDtmplf = this.getDtmplf();
            strategy.appendField(locator, this, "dtmplf", buffer, theDtmplf, (this.dtmplf!= null));
        }
        {
            Double theDtmplfwe;
            theDtmplfwe = this.getDtmplfwe();
            strategy.appendField(locator, this, "dtmplfwe", buffer, theDtmplfwe, (this.dtmplfwe!= null));
        }
        {
            Double theDtmfor;
            theDtmfor = this.getDtmfor();
            strategy.appendField(locator, this, "dtmfor", buffer, theDtmfor, (this.dtmfor!= null));
        }
        {
            Double theDtmforwe;
            theDtmforwe = this.getDtmforwe();
            strategy.appendField(locator, this, "dtmforwe", buffer, theDtmforwe, (this.dtmforwe!= null));
        }
        {
            String theDtmmemo;
            theDtmmemo = this.getDtmmemo();
            strategy.appendField(locator, this, "dtmmemo", buffer, theDtmmemo, (this.dtmmemo!= null));
        }
        {
            Boolean theRural;
            theRural = this.getRural();
            strategy.appendField(locator, this, "rural", buffer, theRural, (this.rural!= null));
        }
        {
            String theKineInami;
            theKineInami = this.getKineInami();
            strategy.appendField(locator, this, "kineInami", buffer, theKineInami, (this.kineInami!= null));
        }
        {
            Double thePlaceworkK;
            thePlaceworkK = this.getPlaceworkK();
            strategy.appendField(locator, this, "placeworkK", buffer, thePlaceworkK, (this.placeworkK!= null));
        }
        {
            AreaType theAreaK;
            theAreaK = this.getAreaK();
            strategy.appendField(locator, this, "areaK", buffer, theAreaK, (this.areaK!= null));
        }
        {
            BigInteger theHandingoverK;
            theHandingoverK = this.getHandingoverK();
            strategy.appendField(locator, this, "handingoverK", buffer, theHandingoverK, (this.handingoverK!= null));
        }
        {
            Double theDtmsupp;
            theDtmsupp = this.getDtmsupp();
            strategy.appendField(locator, this, "dtmsupp", buffer, theDtmsupp, (this.dtmsupp!= null));
        }
        {
            Double theDtmsuppwe;
            theDtmsuppwe = this.getDtmsuppwe();
            strategy.appendField(locator, this, "dtmsuppwe", buffer, theDtmsuppwe, (this.dtmsuppwe!= null));
        }
        {
            Double theTypeinvoice;
            theTypeinvoice = this.getTypeinvoice();
            strategy.appendField(locator, this, "typeinvoice", buffer, theTypeinvoice, (this.typeinvoice!= null));
        }
        {
            String theDateTe;
            theDateTe = this.getDateTe();
            strategy.appendField(locator, this, "dateTe", buffer, theDateTe, (this.dateTe!= null));
        }
        {
            NationnalityType theNationnality;
            theNationnality = this.getNationnality();
            strategy.appendField(locator, this, "nationnality", buffer, theNationnality, (this.nationnality!= null));
        }
        {
            MaritalStatusType theMaritalstatus;
            theMaritalstatus = this.getMaritalstatus();
            strategy.appendField(locator, this, "maritalstatus", buffer, theMaritalstatus, (this.maritalstatus!= null));
        }
        {
            TitrateType theTitrate;
            theTitrate = this.getTitrate();
            strategy.appendField(locator, this, "titrate", buffer, theTitrate, (this.titrate!= null));
        }
        {
            LanguageType theSpokenLanguage;
            theSpokenLanguage = this.getSpokenLanguage();
            strategy.appendField(locator, this, "spokenLanguage", buffer, theSpokenLanguage, (this.spokenLanguage!= null));
        }
        {
            LanguageType theWrittenLanguage;
            theWrittenLanguage = this.getWrittenLanguage();
            strategy.appendField(locator, this, "writtenLanguage", buffer, theWrittenLanguage, (this.writtenLanguage!= null));
        }
        {
            String theNumnation;
            theNumnation = this.getNumnation();
            strategy.appendField(locator, this, "numnation", buffer, theNumnation, (this.numnation!= null));
        }
        {
            String theNumci;
            theNumci = this.getNumci();
            strategy.appendField(locator, this, "numci", buffer, theNumci, (this.numci!= null));
        }
        {
            String theBegindateci;
            theBegindateci = this.getBegindateci();
            strategy.appendField(locator, this, "begindateci", buffer, theBegindateci, (this.begindateci!= null));
        }
        {
            String theEnddateci;
            theEnddateci = this.getEnddateci();
            strategy.appendField(locator, this, "enddateci", buffer, theEnddateci, (this.enddateci!= null));
        }
        {
            String theNumsis;
            theNumsis = this.getNumsis();
            strategy.appendField(locator, this, "numsis", buffer, theNumsis, (this.numsis!= null));
        }
        {
            String theBegindatesis;
            theBegindatesis = this.getBegindatesis();
            strategy.appendField(locator, this, "begindatesis", buffer, theBegindatesis, (this.begindatesis!= null));
        }
        {
            String theEnddatesis;
            theEnddatesis = this.getEnddatesis();
            strategy.appendField(locator, this, "enddatesis", buffer, theEnddatesis, (this.enddatesis!= null));
        }
        {
            String theCptbq1;
            theCptbq1 = this.getCptbq1();
            strategy.appendField(locator, this, "cptbq1", buffer, theCptbq1, (this.cptbq1!= null));
        }
        {
            String theCptbq2;
            theCptbq2 = this.getCptbq2();
            strategy.appendField(locator, this, "cptbq2", buffer, theCptbq2, (this.cptbq2!= null));
        }
        {
            String theCptdom;
            theCptdom = this.getCptdom();
            strategy.appendField(locator, this, "cptdom", buffer, theCptdom, (this.cptdom!= null));
        }
        {
            String theNofile;
            theNofile = this.getNofile();
            strategy.appendField(locator, this, "nofile", buffer, theNofile, (this.nofile!= null));
        }
        {
            String theRoom;
            theRoom = this.getRoom();
            strategy.appendField(locator, this, "room", buffer, theRoom, (this.room!= null));
        }
        {
            String theDaterequestpal;
            theDaterequestpal = this.getDaterequestpal();
            strategy.appendField(locator, this, "daterequestpal", buffer, theDaterequestpal, (this.daterequestpal!= null));
        }
        {
            Boolean theArchived;
            theArchived = this.getArchived();
            strategy.appendField(locator, this, "archived", buffer, theArchived, (this.archived!= null));
        }
        {
            String theNocompta;
            theNocompta = this.getNocompta();
            strategy.appendField(locator, this, "nocompta", buffer, theNocompta, (this.nocompta!= null));
        }
        {
            String theHome;
            theHome = this.getHome();
            strategy.appendField(locator, this, "home", buffer, theHome, (this.home!= null));
        }
        {
            String theRecleunik;
            theRecleunik = this.getRecleunik();
            strategy.appendField(locator, this, "recleunik", buffer, theRecleunik, (this.recleunik!= null));
        }
        {
            String thePathhome;
            thePathhome = this.getPathhome();
            strategy.appendField(locator, this, "pathhome", buffer, thePathhome, (this.pathhome!= null));
        }
        {
            PatientType.Phones thePhones;
            thePhones = this.getPhones();
            // The Phones wrapper is passed whole and the strategy decides how to render it. A
            // non-null wrapper with an empty list still counts as set here.
            strategy.appendField(locator, this, "phones", buffer, thePhones, (this.phones!= null));
        }
        {
            PatientType.Mails theMails;
            theMails = this.getMails();
            strategy.appendField(locator, this, "mails", buffer, theMails, (this.mails!= null));
        }
        {
            PatientType.Detints theDetints;
            theDetints = this.getDetints();
            strategy.appendField(locator, this, "detints", buffer, theDetints, (this.detints!= null));
        }
        {
            PatientType.Detois theDetois;
            theDetois = this.getDetois();
            strategy.appendField(locator, this, "detois", buffer, theDetois, (this.detois!= null));
        }
        {
            PatientType.Detkatzscorings theDetkatzscorings;
            theDetkatzscorings = this.getDetkatzscorings();
            strategy.appendField(locator, this, "detkatzscorings", buffer, theDetkatzscorings, (this.detkatzscorings!= null));
        }
        {
            PatientType.Palliatives thePalliatives;
            thePalliatives = this.getPalliatives();
            strategy.appendField(locator, this, "palliatives", buffer, thePalliatives, (this.palliatives!= null));
        }
        {
            DaylaborerPathoType theDetpathologies;
            theDetpathologies = this.getDetpathologies();
            // detpathologies is passed as one object, with no list handling at this level.
            strategy.appendField(locator, this, "detpathologies", buffer, theDetpathologies, (this.detpathologies!= null));
        }
        {
            PatientType.Detregulations theDetregulations;
            theDetregulations = this.getDetregulations();
            strategy.appendField(locator, this, "detregulations", buffer, theDetregulations, (this.detregulations!= null));
        }
        {
            PatientType.Plannings thePlannings;
            thePlannings = this.getPlannings();
            strategy.appendField(locator, this, "plannings", buffer, thePlannings, (this.plannings!= null));
        }
        {
            PatientType.Evaluationpatients theEvaluationpatients;
            theEvaluationpatients = this.getEvaluationpatients();
            strategy.appendField(locator, this, "evaluationpatients", buffer, theEvaluationpatients, (this.evaluationpatients!= null));
        }
        {
            PatientType.Planofcares thePlanofcares;
            thePlanofcares = this.getPlanofcares();
            strategy.appendField(locator, this, "planofcares", buffer, thePlanofcares, (this.planofcares!= null));
        }
        {
            PatientType.CarePlans theCarePlans;
            theCarePlans = this.getCarePlans();
            strategy.appendField(locator, this, "carePlans", buffer, theCarePlans, (this.carePlans!= null));
        }
        // Returns the buffer it was given; nothing here allocates a new one.
        return buffer;
    }

    // Compares the two patients field by field through the given strategy and stops at the first
    // difference; the locators only label the path of each property for the strategy. Example: for
    // two patients differing only in room, every earlier field compares equal, then the room block
    // returns false and the later fields are never looked at.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // An exact class match is required, so an instance of a subclass never equals a
        // PatientType, even with identical fields. This test also guarantees that the cast below
        // succeeds.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // Reached only after the class test, so identity merely skips the field comparisons.
        if (this == object) {
            return true;
        }
        // The cast cannot fail because the classes matched above. Every right-hand value below is
        // read from this object.
        final PatientType that = ((PatientType) object);
        {
            Double lhsIdpatient;
            lhsIdpatient = this.getIdpatient();
            Double rhsIdpatient;
            rhsIdpatient = that.getIdpatient();
            // Both sides' presence flags go to the strategy, so a null on one side against a value
            // on the other is a difference, while two nulls compare equal.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "idpatient", lhsIdpatient), LocatorUtils.property(thatLocator, "idpatient", rhsIdpatient), lhsIdpatient, rhsIdpatient, (this.idpatient!= null), (that.idpatient!= null))) {
                return false;
            }
        }
        {
            String lhsLastname;
            lhsLastname = this.getLastname();
            String rhsLastname;
            rhsLastname = that.getLastname();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "lastname", lhsLastname), LocatorUtils.property(thatLocator, "lastname", rhsLastname), lhsLastname, rhsLastname, (this.lastname!= null), (that.lastname!= null))) {
                return false;
            }
        }
        {
            String lhsFirstname;
            lhsFirstname = this.getFirstname();
            String rhsFirstname;
            rhsFirstname = that.getFirstname();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "firstname", lhsFirstname), LocatorUtils.property(thatLocator, "firstname", rhsFirstname), lhsFirstname, rhsFirstname, (this.firstname!= null), (that.firstname!= null))) {
                return false;
            }
        }
        {
            double lhsSex;
            lhsSex = this.getSex();
            double rhsSex;
            rhsSex = that.getSex();
            // The flags are the constant true on both sides, as in appendFields, and the strategy
            // compares the two doubles themselves.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sex", lhsSex), LocatorUtils.property(thatLocator, "sex", rhsSex), lhsSex, rhsSex, true, true)) {
                return false;
            }
        }
        {
            String lhsAddress;
            lhsAddress = this.getAddress();
            String rhsAddress;
            rhsAddress = that.getAddress();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "address", lhsAddress), LocatorUtils.property(thatLocator, "address", rhsAddress), lhsAddress, rhsAddress, (this.address!= null), (that.address!= null))) {
                return false;
            }
        }
        {
            PcType lhsLocpc;
            lhsLocpc = this.getLocpc();
            PcType rhsLocpc;
            rhsLocpc = that.getLocpc();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "locpc", lhsLocpc), LocatorUtils.property(thatLocator, "locpc", rhsLocpc), lhsLocpc, rhsLocpc, (this.locpc!= null), (that.locpc!= null))) {
                return false;
            }
        }
        {
            String lhsBirthdate;
            lhsBirthdate = this.getBirthdate();
            String rhsBirthdate;
            rhsBirthdate = that.getBirthdate();
            // Birth dates are compared as Strings, so only identical text matches.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "birthdate", lhsBirthdate), LocatorUtils.property(thatLocator, "birthdate", rhsBirthdate), lhsBirthdate, rhsBirthdate, (this.birthdate!= null), (that.birthdate!= null))) {
                return false;
            }
        }
        {
            PcType lhsBirthplace;
            lhsBirthplace = this.getBirthplace();
            PcType rhsBirthplace;
            rhsBirthplace = that.getBirthplace();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "birthplace", lhsBirthplace), LocatorUtils.property(thatLocator, "birthplace", rhsBirthplace), lhsBirthplace, rhsBirthplace, (this.birthplace!= null), (that.birthplace!= null))) {
                return false;
            }
        }
        {
            String lhsMemo;
            lhsMemo = this.getMemo();
            String rhsMemo;
            rhsMemo = that.getMemo();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "memo", lhsMemo), LocatorUtils.property(thatLocator, "memo", rhsMemo), lhsMemo, rhsMemo, (this.memo!= null), (that.memo!= null))) {
                return false;
            }
        }
        {
            String lhsNurseInami;
            lhsNurseInami = this.getNurseInami();
            String rhsNurseInami;
            rhsNurseInami = that.getNurseInami();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "nurseInami", lhsNurseInami), LocatorUtils.property(thatLocator, "nurseInami", rhsNurseInami), lhsNurseInami, rhsNurseInami, (this.nurseInami!= null), (that.nurseInami!= null))) {
                return false;
            }
        }
        {
            Double lhsPlaceworkI;
            lhsPlaceworkI = this.getPlaceworkI();
            Double rhsPlaceworkI;
            rhsPlaceworkI = that.getPlaceworkI();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "placeworkI", lhsPlaceworkI), LocatorUtils.property(thatLocator, "placeworkI", rhsPlaceworkI), lhsPlaceworkI, rhsPlaceworkI, (this.placeworkI!= null), (that.placeworkI!= null))) {
                return false;
            }
        }
        {
            AreaType lhsAreaI;
            lhsAreaI = this.getAreaI();
            AreaType rhsAreaI;
            rhsAreaI = that.getAreaI();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "areaI", lhsAreaI), LocatorUtils.property(thatLocator, "areaI", rhsAreaI), lhsAreaI, rhsAreaI, (this.areaI!= null), (that.areaI!= null))) {
                return false;
            }
        }
        {
            BigInteger lhsHandingoverI;
            lhsHandingoverI = this.getHandingoverI();
            BigInteger rhsHandingoverI;
            rhsHandingoverI = that.getHandingoverI();
            // The annotated defaults play no part here, so an unset handingoverI never equals one
            // holding 100.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "handingoverI", lhsHandingoverI), LocatorUtils.property(thatLocator, "handingoverI", rhsHandingoverI), lhsHandingoverI, rhsHandingoverI, (this.handingoverI!= null), (that.handingoverI!= null))) {
                return false;
            }
        }
        {
            Double lhsDtmdep;
            lhsDtmdep = this.getDtmdep();
            Double rhsDtmdep;
            rhsDtmdep = that.getDtmdep();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dtmdep", lhsDtmdep), LocatorUtils.property(thatLocator, "dtmdep", rhsDtmdep), lhsDtmdep, rhsDtmdep, (this.dtmdep!= null), (that.dtmdep!= null))) {
                return false;
            }
        }
        {
            Double lhsDtmdepwe;
            lhsDtmdepwe = this.getDtmdepwe();
            Double rhsDtmdepwe;
            rhsDtmdepwe = that.getDtmdepwe();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dtmdepwe", lhsDtmdepwe), LocatorUtils.property(thatLocator, "dtmdepwe", rhsDtmdepwe), lhsDtmdepwe, rhsDtmdepwe, (this.dtmdepwe!= null), (that.dtmdepwe!= null))) {
                return false;
            }
        }
        {
            Double lhsDtmplf;
            lhsDtmplf = this.getDtmplf();
            Double rhsDtmplf;
            rhsDtmplf = that.getDtmplf();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dtmplf", lhsDtmplf), LocatorUtils.property(thatLocator, "dtmplf", rhsDtmplf), lhsDtmplf, rhsDtmplf, (this.dtmplf!= null), (that.dtmplf!= null))) {
                return false;
            }
        }
        {
            Double lhsDtmplfwe;
            lhsDtmplfwe = this.getDtmplfwe();
            Double rhsDtmplfwe;
            rhsDtmplfwe = that.getDtmplfwe();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dtmplfwe", lhsDtmplfwe), LocatorUtils.property(thatLocator, "dtmplfwe", rhsDtmplfwe), lhsDtmplfwe, rhsDtmplfwe, (this.dtmplfwe!= null), (that.dtmplfwe!= null))) {
                return false;
            }
        }
        {
            Double lhsDtmfor;
            lhsDtmfor = this.getDtmfor();
            Double rhsDtmfor;
            rhsDtmfor = that.getDtmfor();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dtmfor", lhsDtmfor), LocatorUtils.property(thatLocator, "dtmfor", rhsDtmfor), lhsDtmfor, rhsDtmfor, (this.dtmfor!= null), (that.dtmfor!= null))) {
                return false;
            }
        }
        {
            Double lhsDtmforwe;
            lhsDtmforwe = this.getDtmforwe();
            Double rhsDtmforwe;
            rhsDtmforwe = that.getDtmforwe();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dtmforwe", lhsDtmforwe), LocatorUtils.property(thatLocator, "dtmforwe", rhsDtmforwe), lhsDtmforwe, rhsDtmforwe, (this.dtmforwe!= null), (that.dtmforwe!= null))) {
                return false;
            }
        }
        {
            String lhsDtmmemo;
            lhsDtmmemo = this.getDtmmemo();
            String rhsDtmmemo;
            rhsDtmmemo = that.getDtmmemo();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dtmmemo", lhsDtmmemo), LocatorUtils.property(thatLocator, "dtmmemo", rhsDtmmemo), lhsDtmmemo, rhsDtmmemo, (this.dtmmemo!= null), (that.dtmmemo!= null))) {
                return false;
            }
        }
        {
            Boolean lhsRural;
            lhsRural = this.getRural();
            Boolean rhsRural;
            rhsRural = that.getRural();
            // Here null and Boolean.FALSE differ, so an unset rural and an explicit false make two
            // patients unequal.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "rural", lhsRural), LocatorUtils.property(thatLocator, "rural", rhsRural), lhsRural, rhsRural, (this.rural!= null), (that.rural!= null))) {
                return false;
            }
        }
        {
            String lhsKineInami;
            lhsKineInami = this.getKineInami();
            String rhsKineInami;
            rhsKineInami = that.getKineInami();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "kineInami", lhsKineInami), LocatorUtils.property(thatLocator, "kineInami", rhsKineInami), lhsKineInami, rhsKineInami, (this.kineInami!= null), (that.kineInami!= null))) {
                return false;
            }
        }
        {
            Double lhsPlaceworkK;
            lhsPlaceworkK = this.getPlaceworkK();
            Double rhsPlaceworkK;
            rhsPlaceworkK = that.getPlaceworkK();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "placeworkK", lhsPlaceworkK), LocatorUtils.property(thatLocator, "placeworkK", rhsPlaceworkK), lhsPlaceworkK, rhsPlaceworkK, (this.placeworkK!= null), (that.placeworkK!= null))) {
                return false;
            }
        }
        {
            AreaType lhsAreaK;
            lhsAreaK = this.getAreaK();
            AreaType rhsAreaK;
            rhsAreaK = that.getAreaK();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "areaK", lhsAreaK), LocatorUtils.property(thatLocator, "areaK", rhsAreaK), lhsAreaK, rhsAreaK, (this.areaK!= null), (that.areaK!= null))) {
                return false;
            }
        }
        {
            BigInteger lhsHandingoverK;
            lhsHandingoverK = this.getHandingoverK();
            BigInteger rhsHandingoverK;
            rhsHandingoverK = that.getHandingoverK();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "handingoverK", lhsHandingoverK), LocatorUtils.property(thatLocator, "handingoverK", rhsHandingoverK), lhsHandingoverK, rhsHandingoverK, (this.handingoverK!= null), (that.handingoverK!= null))) {
                return false;
            }
        }
        {
            Double lhsDtmsupp;
            lhsDtmsupp = this.getDtmsupp();
            Double rhsDtmsupp;
            rhsDtmsupp = that.getDtmsupp();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dtmsupp", lhsDtmsupp), LocatorUtils.property(thatLocator, "dtmsupp", rhsDtmsupp), lhsDtmsupp, rhsDtmsupp, (this.dtmsupp!= null), (that.dtmsupp!= null))) {
                return false;
            }
        }
        {
            Double lhsDtmsuppwe;
            lhsDtmsuppwe = this.getDtmsuppwe();
            Double rhsDtmsuppwe;
            rhsDtmsuppwe = that.getDtmsuppwe();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dtmsuppwe", lhsDtmsuppwe), LocatorUtils.property(thatLocator, "dtmsuppwe", rhsDtmsuppwe), lhsDtmsuppwe, rhsDtmsuppwe, (this.dtmsuppwe!= null), (that.dtmsuppwe!= null))) {
                return false;
            }
        }
        {
            Double lhsTypeinvoice;
            lhsTypeinvoice = this.getTypeinvoice();
            Double rhsTypeinvoice;
            rhsTypeinvoice = that.getTypeinvoice();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "typeinvoice", lhsTypeinvoice), LocatorUtils.property(thatLocator, "typeinvoice", rhsTypeinvoice), lhsTypeinvoice, rhsTypeinvoice, (this.typeinvoice!= null), (that.typeinvoice!= null))) {
                return false;
            }
        }
        {
            String lhsDateTe;
            lhsDateTe = this.getDateTe();
            String rhsDateTe;
            rhsDateTe = that.getDateTe();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dateTe", lhsDateTe), LocatorUtils.property(thatLocator, "dateTe", rhsDateTe), lhsDateTe, rhsDateTe, (this.dateTe!= null), (that.dateTe!= null))) {
                return false;
            }
        }
        {
            NationnalityType lhsNationnality;
            lhsNationnality = this.getNationnality();
            NationnalityType rhsNationnality;
            rhsNationnality = that.getNationnality();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "nationnality", lhsNationnality), LocatorUtils.property(thatLocator, "nationnality", rhsNationnality), lhsNationnality, rhsNationnality, (this.nationnality!= null), (that.nationnality!= null))) {
                return false;
            }
        }
        {
            MaritalStatusType lhsMaritalstatus;
            lhsMaritalstatus = this.getMaritalstatus();
            MaritalStatusType rhsMaritalstatus;
            rhsMaritalstatus = that.getMaritalstatus();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "maritalstatus", lhsMaritalstatus), LocatorUtils.property(thatLocator, "maritalstatus", rhsMaritalstatus), lhsMaritalstatus, rhsMaritalstatus, (this.maritalstatus!= null), (that.maritalstatus!= null))) {
                return false;
            }
        }
        {
            TitrateType lhsTitrate;
            lhsTitrate = this.getTitrate();
            TitrateType rhsTitrate;
            rhsTitrate = that.getTitrate();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "titrate", lhsTitrate), LocatorUtils.property(thatLocator, "titrate", rhsTitrate), lhsTitrate, rhsTitrate, (this.titrate!= null), (that.titrate!= null))) {
                return false;
            }
        }
        {
            LanguageType lhsSpokenLanguage;
            lhsSpokenLanguage = this.getSpokenLanguage();
            LanguageType rhsSpokenLanguage;
            rhsSpokenLanguage = that.getSpokenLanguage();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "spokenLanguage", lhsSpokenLanguage), LocatorUtils.property(thatLocator, "spokenLanguage", rhsSpokenLanguage), lhsSpokenLanguage, rhsSpokenLanguage, (this.spokenLanguage!= null), (that.spokenLanguage!= null))) {
                return false;
            }
        }
        {
            LanguageType lhsWrittenLanguage;
            lhsWrittenLanguage = this.getWrittenLanguage();
            LanguageType rhsWrittenLanguage;
            rhsWrittenLanguage = that.getWrittenLanguage();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "writtenLanguage", lhsWrittenLanguage), LocatorUtils.property(thatLocator, "writtenLanguage", rhsWrittenLanguage), lhsWrittenLanguage, rhsWrittenLanguage, (this.writtenLanguage!= null), (that.writtenLanguage!= null))) {
                return false;
            }
        }
        {
            String lhsNumnation;
            lhsNumnation = this.getNumnation();
            String rhsNumnation;
            rhsNumnation = that.getNumnation();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "numnation", lhsNumnation), LocatorUtils.property(thatLocator, "numnation", rhsNumnation), lhsNumnation, rhsNumnation, (this.numnation!= null), (that.numnation!= null))) {
                return false;
            }
        }
        {
            String lhsNumci;
            lhsNumci = this.getNumci();
            String rhsNumci;
            rhsNumci = that.getNumci();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "numci", lhsNumci), LocatorUtils.property(thatLocator, "numci", rhsNumci), lhsNumci, rhsNumci, (this.numci!= null), (that.numci!= null))) {
                return false;
            }
        }
        {
            String lhsBegindateci;
            lhsBegindateci = this.getBegindateci();
            String rhsBegindateci;
            rhsBegindateci = that.getBegindateci();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "begindateci", lhsBegindateci), LocatorUtils.property(thatLocator, "begindateci", rhsBegindateci), lhsBegindateci, rhsBegindateci, (this.begindateci!= null), (that.begindateci!= null))) {
                return false;
            }
        }
        {
            String lhsEnddateci;
            lhsEnddateci = this.getEnddateci();
            String rhsEnddateci;
            rhsEnddateci = that.getEnddateci();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "enddateci", lhsEnddateci), LocatorUtils.property(thatLocator, "enddateci", rhsEnddateci), lhsEnddateci, rhsEnddateci, (this.enddateci!= null), (that.enddateci!= null))) {
                return false;
            }
        }
        {
            String lhsNumsis;
            lhsNumsis = this.getNumsis();
            String rhsNumsis;
            rhsNumsis = that.getNumsis();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "numsis", lhsNumsis), LocatorUtils.property(thatLocator, "numsis", rhsNumsis), lhsNumsis, rhsNumsis, (this.numsis!= null), (that.numsis!= null))) {
                return false;
            }
        }
        {
            String lhsBegindatesis;
            lhsBegindatesis = this.getBegindatesis();
            String rhsBegindatesis;
            rhsBegindatesis = that.getBegindatesis();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "begindatesis", lhsBegindatesis), LocatorUtils.property(thatLocator, "begindatesis", rhsBegindatesis), lhsBegindatesis, rhsBegindatesis, (this.begindatesis!= null), (that.begindatesis!= null))) {
                return false;
            }
        }
        {
            String lhsEnddatesis;
            lhsEnddatesis = this.getEnddatesis();
            String rhsEnddatesis;
            rhsEnddatesis = that.getEnddatesis();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "enddatesis", lhsEnddatesis), LocatorUtils.property(thatLocator, "enddatesis", rhsEnddatesis), lhsEnddatesis, rhsEnddatesis, (this.enddatesis!= null), (that.enddatesis!= null))) {
                return false;
            }
        }
        {
            String lhsCptbq1;
            lhsCptbq1 = this.getCptbq1();
            String rhsCptbq1;
            rhsCptbq1 = that.getCptbq1();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "cptbq1", lhsCptbq1), LocatorUtils.property(thatLocator, "cptbq1", rhsCptbq1), lhsCptbq1, rhsCptbq1, (this.cptbq1!= null), (that.cptbq1!= null))) {
                return false;
            }
        }
        {
            String lhsCptbq2;
            lhsCptbq2 = this.getCptbq2();
            String rhsCptbq2;
            rhsCptbq2 = that.getCptbq2();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "cptbq2", lhsCptbq2), LocatorUtils.property(thatLocator, "cptbq2", rhsCptbq2), lhsCptbq2, rhsCptbq2, (this.cptbq2!= null), (that.cptbq2!= null))) {
                return false;
            }
        }
        {
            String lhsCptdom;
            lhsCptdom = this.getCptdom();
            String rhsCptdom;
            rhsCptdom = that.getCptdom();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "cptdom", lhsCptdom), LocatorUtils.property(thatLocator, "cptdom", rhsCptdom), lhsCptdom, rhsCptdom, (this.cptdom!= null), (that.cptdom!= null))) {
                return false;
            }
        }
        {
            String lhsNofile;
            lhsNofile = this.getNofile();
            String rhsNofile;
            rhsNofile = that.getNofile();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "nofile", lhsNofile), LocatorUtils.property(thatLocator, "nofile", rhsNofile), lhsNofile, rhsNofile, (this.nofile!= null), (that.nofile!= null))) {
                return false;
            }
        }
        {
            String lhsRoom;
            lhsRoom = this.getRoom();
            String rhsRoom;
            rhsRoom = that.getRoom();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "room", lhsRoom), LocatorUtils.property(thatLocator, "room", rhsRoom), lhsRoom, rhsRoom, (this.room!= null), (that.room!= null))) {
                return false;
            }
        }
        {
            String lhsDaterequestpal;
            lhsDaterequestpal = this.getDaterequestpal();
            String rhsDaterequestpal;
            rhsDaterequestpal = that.getDaterequestpal();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "daterequestpal", lhsDaterequestpal), LocatorUtils.property(thatLocator, "daterequestpal", rhsDaterequestpal), lhsDaterequestpal, rhsDaterequestpal, (this.daterequestpal!= null), (that.daterequestpal!= null))) {
                return false;
            }
        }
        {
            Boolean lhsArchived;
            lhsArchived = this.getArchived();
            Boolean rhsArchived;
            rhsArchived = that.getArchived();
            // As with rural, null against FALSE is a difference here.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "archived", lhsArchived), LocatorUtils.property(thatLocator, "archived", rhsArchived), lhsArchived, rhsArchived, (this.archived!= null), (that.archived!= null))) {
                return false;
            }
        }
        {
            String lhsNocompta;
            lhsNocompta = this.getNocompta();
            String rhsNocompta;
            rhsNocompta = that.getNocompta();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "nocompta", lhsNocompta), LocatorUtils.property(thatLocator, "nocompta", rhsNocompta), lhsNocompta, rhsNocompta, (this.nocompta!= null), (that.nocompta!= null))) {
                return false;
            }
        }
        {
            String lhsHome;
            lhsHome = this.getHome();
            String rhsHome;
            rhsHome = that.getHome();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "home", lhsHome), LocatorUtils.property(thatLocator, "home", rhsHome), lhsHome, rhsHome, (this.home!= null), (that.home!= null))) {
                return false;
            }
        }
        {
            String lhsRecleunik;
            lhsRecleunik = this.getRecleunik();
            String rhsRecleunik;
            rhsRecleunik = that.getRecleunik();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "recleunik", lhsRecleunik), LocatorUtils.property(thatLocator, "recleunik", rhsRecleunik), lhsRecleunik, rhsRecleunik, (this.recleunik!= null), (that.recleunik!= null))) {
                return false;
            }
        }
        {
            String lhsPathhome;
            lhsPathhome = this.getPathhome();
            String rhsPathhome;
            rhsPathhome = that.getPathhome();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "pathhome", lhsPathhome), LocatorUtils.property(thatLocator, "pathhome", rhsPathhome), lhsPathhome, rhsPathhome, (this.pathhome!= null), (that.pathhome!= null))) {
                return false;
            }
        }
        {
            PatientType.Phones lhsPhones;
            lhsPhones = this.getPhones();
            PatientType.Phones rhsPhones;
            rhsPhones = that.getPhones();
            // An empty Phones wrapper on one side and no wrapper on the other are compared against
            // null, so they differ here, even though Phones.equals treats an empty list and a
            // missing list as the same.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "phones", lhsPhones), LocatorUtils.property(thatLocator, "phones", rhsPhones), lhsPhones, rhsPhones, (this.phones!= null), (that.phones!= null))) {
                return false;
            }
        }
        {
            PatientType.Mails lhsMails;
            lhsMails = this.getMails();
            PatientType.Mails rhsMails;
            rhsMails = that.getMails();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "mails", lhsMails), LocatorUtils.property(thatLocator, "mails", rhsMails), lhsMails, rhsMails, (this.mails!= null), (that.mails!= null))) {
                return false;
            }
        }
        {
            PatientType.Detints lhsDetints;
            lhsDetints = this.getDetints();
            PatientType.Detints rhsDetints;
            rhsDetints = that.getDetints();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "detints", lhsDetints), LocatorUtils.property(thatLocator, "detints", rhsDetints), lhsDetints, rhsDetints, (this.detints!= null), (that.detints!= null))) {
                return false;
            }
        }
        {
            PatientType.Detois lhsDetois;
            lhsDetois = this.getDetois();
            PatientType.Detois rhsDetois;
            rhsDetois = that.getDetois();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "detois", lhsDetois), LocatorUtils.property(thatLocator, "detois", rhsDetois), lhsDetois, rhsDetois, (this.detois!= null), (that.detois!= null))) {
                return false;
            }
        }
        {
            PatientType.Detkatzscorings lhsDetkatzscorings;
            lhsDetkatzscorings = this.getDetkatzscorings();
            PatientType.Detkatzscorings rhsDetkatzscorings;
            rhsDetkatzscorings = that.getDetkatzscorings();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "detkatzscorings", lhsDetkatzscorings), LocatorUtils.property(thatLocator, "detkatzscorings", rhsDetkatzscorings), lhsDetkatzscorings, rhsDetkatzscorings, (this.detkatzscorings!= null), (that.detkatzscorings!= null))) {
                return false;
            }
        }
        {
            PatientType.Palliatives lhsPalliatives;
            lhsPalliatives = this.getPalliatives();
            PatientType.Palliatives rhsPalliatives;
            rhsPalliatives = that.getPalliatives();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "palliatives", lhsPalliatives), LocatorUtils.property(thatLocator, "palliatives", rhsPalliatives), lhsPalliatives, rhsPalliatives, (this.palliatives!= null), (that.palliatives!= null))) {
                return false;
            }
        }
        {
            DaylaborerPathoType lhsDetpathologies;
            lhsDetpathologies = this.getDetpathologies();
            DaylaborerPathoType rhsDetpathologies;
            rhsDetpathologies = that.getDetpathologies();
            // Compared as one object, so whatever equality DaylaborerPathoType defines decides
            // this step.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "detpathologies", lhsDetpathologies), LocatorUtils.property(thatLocator, "detpathologies", rhsDetpathologies), lhsDetpathologies, rhsDetpathologies, (this.detpathologies!= null), (that.detpathologies!= null))) {
                return false;
            }
        }
        {
            PatientType.Detregulations lhsDetregulations;
            lhsDetregulations = this.getDetregulations();
            PatientType.Detregulations rhsDetregulations;
            rhsDetregulations = that.getDetregulations();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "detregulations", lhsDetregulations), LocatorUtils.property(thatLocator, "detregulations", rhsDetregulations), lhsDetregulations, rhsDetregulations, (this.detregulations!= null), (that.detregulations!= null))) {
                return false;
            }
        }
        {
            PatientType.Plannings lhsPlannings;
            lhsPlannings = this.getPlannings();
            PatientType.Plannings rhsPlannings;
            rhsPlannings = that.getPlannings();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "plannings", lhsPlannings), LocatorUtils.property(thatLocator, "plannings", rhsPlannings), lhsPlannings, rhsPlannings, (this.plannings!= null), (that.plannings!= null))) {
                return false;
            }
        }
        {
            PatientType.Evaluationpatients lhsEvaluationpatients;
            lhsEvaluationpatients = this.getEvaluationpatients();
            PatientType.Evaluationpatients rhsEvaluationpatients;
            rhsEvaluationpatients = that.getEvaluationpatients();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "evaluationpatients", lhsEvaluationpatients), LocatorUtils.property(thatLocator, "evaluationpatients", rhsEvaluationpatients), lhsEvaluationpatients, rhsEvaluationpatients, (this.evaluationpatients!= null), (that.evaluationpatients!= null))) {
                return false;
            }
        }
        {
            PatientType.Planofcares lhsPlanofcares;
            lhsPlanofcares = this.getPlanofcares();
            PatientType.Planofcares rhsPlanofcares;
            rhsPlanofcares = that.getPlanofcares();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "planofcares", lhsPlanofcares), LocatorUtils.property(thatLocator, "planofcares", rhsPlanofcares), lhsPlanofcares, rhsPlanofcares, (this.planofcares!= null), (that.planofcares!= null))) {
                return false;
            }
        }
        {
            PatientType.CarePlans lhsCarePlans;
            lhsCarePlans = this.getCarePlans();
            PatientType.CarePlans rhsCarePlans;
            rhsCarePlans = that.getCarePlans();
            // The last block: if carePlans also match, control falls through to return true.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "carePlans", lhsCarePlans), LocatorUtils.property(thatLocator, "carePlans", rhsCarePlans), lhsCarePlans, rhsCarePlans, (this.carePlans!= null), (that.carePlans!= null))) {
                return false;
            }
        }
        // Reached only when every field matched.
        return true;
    }

    // Standard Java equality: delegates to the four-argument form with the shared
    // JAXBEqualsStrategy instance and null root locators. It is paired with hashCode below.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Starts from 1 and folds each field into the running value through the strategy, in the same
    // order as equals. Equal patients therefore hash alike as long as both methods keep the same
    // field list. Reordering the blocks changes the hash values without affecting equality.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            Double theIdpatient;
            theIdpatient = this.getIdpatient();
            // The running value goes in and the combined value comes out, so each step depends on
            // all earlier ones; this is why field order matters.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "idpatient", theIdpatient), currentHashCode, theIdpatient, (this.idpatient!= null));
        }
        {
            String theLastname;
            theLastname = this.getLastname();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "lastname", theLastname), currentHashCode, theLastname, (this.lastname!= null));
        }
        {
            String theFirstname;
            theFirstname = this.getFirstname();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "firstname", theFirstname), currentHashCode, theFirstname, (this.firstname!= null));
        }
        {
            double theSex;
            theSex = this.getSex();
            // Always folded in as present, and 0.0 contributes like any other value.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sex", theSex), currentHashCode, theSex, true);
        }
        {
            String theAddress;
            theAddress = this.getAddress();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "address", theAddress), currentHashCode, theAddress, (this.address!= null));
        }
        {
            PcType theLocpc;
            theLocpc = this.getLocpc();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "locpc", theLocpc), currentHashCode, theLocpc, (this.locpc!= null));
        }
        {
            String theBirthdate;
            theBirthdate = this.getBirthdate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "birthdate", theBirthdate), currentHashCode, theBirthdate, (this.birthdate!= null));
        }
        {
            PcType theBirthplace;
            theBirthplace = this.getBirthplace();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "birthplace", theBirthplace), currentHashCode, theBirthplace, (this.birthplace!= null));
        }
        {
            String theMemo;
            theMemo = this.getMemo();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "memo", theMemo), currentHashCode, theMemo, (this.memo!= null));
        }
        {
            String theNurseInami;
            theNurseInami = this.getNurseInami();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "nurseInami", theNurseInami), currentHashCode, theNurseInami, (this.nurseInami!= null));
        }
        {
            Double thePlaceworkI;
            thePlaceworkI = this.getPlaceworkI();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "placeworkI", thePlaceworkI), currentHashCode, thePlaceworkI, (this.placeworkI!= null));
        }
        {
            AreaType theAreaI;
            theAreaI = this.getAreaI();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "areaI", theAreaI), currentHashCode, theAreaI, (this.areaI!= null));
        }
        {
            BigInteger theHandingoverI;
            theHandingoverI = this.getHandingoverI();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "handingoverI", theHandingoverI), currentHashCode, theHandingoverI, (this.handingoverI!= null));
        }
        {
            Double theDtmdep;
            theDtmdep = this.getDtmdep();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dtmdep", theDtmdep), currentHashCode, theDtmdep, (this.dtmdep!= null));
        }
        {
            Double theDtmdepwe;
            theDtmdepwe = this.getDtmdepwe();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dtmdepwe", theDtmdepwe), currentHashCode, theDtmdepwe, (this.dtmdepwe!= null));
        }
        {
            Double theDtmplf;
            theDtmplf = this.getDtmplf();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dtmplf", theDtmplf), currentHashCode, theDtmplf, (this.dtmplf!= null));
        }
        {
            Double theDtmplfwe;
            theDtmplfwe = this.getDtmplfwe();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dtmplfwe", theDtmplfwe), currentHashCode, theDtmplfwe, (this.dtmplfwe!= null));
        }
        {
            Double theDtmfor;
            theDtmfor = this.getDtmfor();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dtmfor", theDtmfor), currentHashCode, theDtmfor, (this.dtmfor!= null));
        }
        {
            Double theDtmforwe;
            theDtmforwe = this.getDtmforwe();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dtmforwe", theDtmforwe), currentHashCode, theDtmforwe, (this.dtmforwe!= null));
        }
        {
            String theDtmmemo;
            theDtmmemo = this.getDtmmemo();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dtmmemo", theDtmmemo), currentHashCode, theDtmmemo, (this.dtmmemo!= null));
        }
        {
            Boolean theRural;
            theRural = this.getRural();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "rural", theRural), currentHashCode, theRural, (this.rural!= null));
        }
        {
            String theKineInami;
            theKineInami = this.getKineInami();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "kineInami", theKineInami), currentHashCode, theKineInami, (this.kineInami!= null));
        }
        {
            Double thePlaceworkK;
            thePlaceworkK = this.getPlaceworkK();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "placeworkK", thePlaceworkK), currentHashCode, thePlaceworkK, (this.placeworkK!= null));
        }
        {
            AreaType theAreaK;
            theAreaK = this.getAreaK();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "areaK", theAreaK), currentHashCode, theAreaK, (this.areaK!= null));
        }
        {
            BigInteger theHandingoverK;
            theHandingoverK = this.getHandingoverK();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "handingoverK", theHandingoverK), currentHashCode, theHandingoverK, (this.handingoverK!= null));
        }
        {
            Double theDtmsupp;
            theDtmsupp = this.getDtmsupp();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dtmsupp", theDtmsupp), currentHashCode, theDtmsupp, (this.dtmsupp!= null));
        }
        {
            Double theDtmsuppwe;
            theDtmsuppwe = this.getDtmsuppwe();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dtmsuppwe", theDtmsuppwe), currentHashCode, theDtmsuppwe, (this.dtmsuppwe!= null));
        }
        {
            Double theTypeinvoice;
            theTypeinvoice = this.getTypeinvoice();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "typeinvoice", theTypeinvoice), currentHashCode, theTypeinvoice, (this.typeinvoice!= null));
        }
        {
            String theDateTe;
            theDateTe = this.getDateTe();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dateTe", theDateTe), currentHashCode, theDateTe, (this.dateTe!= null));
        }
        {
            NationnalityType theNationnality;
            theNationnality = this.getNationnality();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "nationnality", theNationnality), currentHashCode, theNationnality, (this.nationnality!= null));
        }
        {
            MaritalStatusType theMaritalstatus;
            theMaritalstatus = this.getMaritalstatus();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "maritalstatus", theMaritalstatus), currentHashCode, theMaritalstatus, (this.maritalstatus!= null));
        }
        {
            TitrateType theTitrate;
            theTitrate = this.getTitrate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "titrate", theTitrate), currentHashCode, theTitrate, (this.titrate!= null));
        }
        {
            LanguageType theSpokenLanguage;
            theSpokenLanguage = this.getSpokenLanguage();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "spokenLanguage", theSpokenLanguage), currentHashCode, theSpokenLanguage, (this.spokenLanguage!= null));
        }
        {
            LanguageType theWrittenLanguage;
            theWrittenLanguage = this.getWrittenLanguage();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "writtenLanguage", theWrittenLanguage), currentHashCode, theWrittenLanguage, (this.writtenLanguage!= null));
        }
        {
            String theNumnation;
            theNumnation = this.getNumnation();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "numnation", theNumnation), currentHashCode, theNumnation, (this.numnation!= null));
        }
        {
            String theNumci;
            theNumci = this.getNumci();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "numci", theNumci), currentHashCode, theNumci, (this.numci!= null));
        }
        {
            String theBegindateci;
            theBegindateci = this.getBegindateci();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "begindateci", theBegindateci), currentHashCode, theBegindateci, (this.begindateci!= null));
        }
        {
            String theEnddateci;
            theEnddateci = this.getEnddateci();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "enddateci", theEnddateci), currentHashCode, theEnddateci, (this.enddateci!= null));
        }
        {
            String theNumsis;
            theNumsis = this.getNumsis();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "numsis", theNumsis), currentHashCode, theNumsis, (this.numsis!= null));
        }
        {
            String theBegindatesis;
            theBegindatesis = this.getBegindatesis();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "begindatesis", theBegindatesis), currentHashCode, theBegindatesis, (this.begindatesis!= null));
        }
        {
            String theEnddatesis;
            theEnddatesis = this.getEnddatesis();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "enddatesis", theEnddatesis), currentHashCode, theEnddatesis, (this.enddatesis!= null));
        }
        {
            String theCptbq1;
            theCptbq1 = this.getCptbq1();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "cptbq1", theCptbq1), currentHashCode, theCptbq1, (this.cptbq1!= null));
        }
        {
            String theCptbq2;
            theCptbq2 = this.getCptbq2();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "cptbq2", theCptbq2), currentHashCode, theCptbq2, (this.cptbq2!= null));
        }
        {
            String theCptdom;
            theCptdom = this.getCptdom();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "cptdom", theCptdom), currentHashCode, theCptdom, (this.cptdom!= null));
        }
        {
            String theNofile;
            theNofile = this.getNofile();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "nofile", theNofile), currentHashCode, theNofile, (this.nofile!= null));
        }
        {
            String theRoom;
            theRoom = this.getRoom();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "room", theRoom), currentHashCode, theRoom, (this.room!= null));
        }
        {
            String theDaterequestpal;
            theDaterequestpal = this.getDaterequestpal();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "daterequestpal", theDaterequestpal), currentHashCode, theDaterequestpal, (this.daterequestpal!= null));
        }
        {
            Boolean theArchived;
            theArchived = this.getArchived();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "archived", theArchived), currentHashCode, theArchived, (this.archived!= null));
        }
        {
            String theNocompta;
            theNocompta = this.getNocompta();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "nocompta", theNocompta), currentHashCode, theNocompta, (this.nocompta!= null));
        }
        {
            String theHome;
            theHome = this.getHome();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "home", theHome), currentHashCode, theHome, (this.home!= null));
        }
        {
            String theRecleunik;
            theRecleunik = this.getRecleunik();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "recleunik", theRecleunik), currentHashCode, theRecleunik, (this.recleunik!= null));
        }
        {
            String thePathhome;
            thePathhome = this.getPathhome();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "pathhome", thePathhome), currentHashCode, thePathhome, (this.pathhome!= null));
        }
        {
            PatientType.Phones thePhones;
            thePhones = this.getPhones();
            // The wrapper's presence is flagged by a plain null test here, so an empty wrapper and
            // a missing one are told apart at this level, just as in equals.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "phones", thePhones), currentHashCode, thePhones, (this.phones!= null));
        }
        {
            PatientType.Mails theMails;
            theMails = this.getMails();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "mails", theMails), currentHashCode, theMails, (this.mails!= null));
        }
        {
            PatientType.Detints theDetints;
            theDetints = this.getDetints();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "detints", theDetints), currentHashCode, theDetints, (this.detints!= null));
        }
        {
            PatientType.Detois theDetois;
            theDetois = this.getDetois();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "detois", theDetois), currentHashCode, theDetois, (this.detois!= null));
        }
        {
            PatientType.Detkatzscorings theDetkatzscorings;
            theDetkatzscorings = this.getDetkatzscorings();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "detkatzscorings", theDetkatzscorings), currentHashCode, theDetkatzscorings, (this.detkatzscorings!= null));
        }
        {
            PatientType.Palliatives thePalliatives;
            thePalliatives = this.getPalliatives();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "palliatives", thePalliatives), currentHashCode, thePalliatives, (this.palliatives!= null));
        }
        {
            DaylaborerPathoType theDetpathologies;
            theDetpathologies = this.getDetpathologies();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "detpathologies", theDetpathologies), currentHashCode, theDetpathologies, (this.detpathologies!= null));
        }
        {
            PatientType.Detregulations theDetregulations;
            theDetregulations = this.getDetregulations();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "detregulations", theDetregulations), currentHashCode, theDetregulations, (this.detregulations!= null));
        }
        {
            PatientType.Plannings thePlannings;
            thePlannings = this.getPlannings();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "plannings", thePlannings), currentHashCode, thePlannings, (this.plannings!= null));
        }
        {
            PatientType.Evaluationpatients theEvaluationpatients;
            theEvaluationpatients = this.getEvaluationpatients();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "evaluationpatients", theEvaluationpatients), currentHashCode, theEvaluationpatients, (this.evaluationpatients!= null));
        }
        {
            PatientType.Planofcares thePlanofcares;
            thePlanofcares = this.getPlanofcares();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "planofcares", thePlanofcares), currentHashCode, thePlanofcares, (this.planofcares!= null));
        }
        {
            PatientType.CarePlans theCarePlans;
            theCarePlans = this.getCarePlans();
            // The final block; its output becomes the method's return value unchanged.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "carePlans", theCarePlans), currentHashCode, theCarePlans, (this.carePlans!= null));
        }
        // Any int, negative included, is a valid result. Only the rule that equal objects give
        // equal values is relied on.
        return currentHashCode;
    }

    // Standard hashCode entry point: uses the shared JAXBHashCodeStrategy instance and a null root
    // locator, so it agrees with equals(Object).
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "carePlans"
    })
    public static class CarePlans implements Equals, HashCode, ToString
    {

        // Each item is written as a carePlan element, while the field is named carePlans. The list
        // starts null and there is no setter, so getCarePlans is the only way to fill it from
        // code.
        @XmlElement(name = "carePlan", required = true)
        protected List<CarePlan> carePlans;

        /**
         * Gets the value of the carePlans property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the carePlans property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getCarePlans().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link CarePlan }
         * 
         * 
         */
        public List<CarePlan> getCarePlans() {
            // Lazy creation means callers never see null. The first call on an unset wrapper
            // allocates an empty ArrayList, which stays in place afterwards.
            if (carePlans == null) {
                carePlans = new ArrayList<CarePlan>();
            }
            // Returns the live list, not a copy, so additions and removals through it change this
            // wrapper directly.
            return this.carePlans;
        }

        // Same toString pattern as PatientType: the shared strategy instance, a null root locator
        // and one fresh builder.
        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        // Writes the start marker, the single list field and the end marker, and returns the
        // buffer that was passed in.
        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                List<CarePlan> theCarePlans;
                // Reads the field before calling the getter, so printing never allocates a list as
                // a side effect. An empty list is passed as null with an unset flag, so it prints
                // like a missing one.
                theCarePlans = ((this.carePlans!= null)&&(!this.carePlans.isEmpty()) ? this.getCarePlans() : null);
                strategy.appendField(locator, this, "carePlans", buffer, theCarePlans, ((this.carePlans!= null)&&(!this.carePlans.isEmpty())));
            }
            return buffer;
        }

        // Maps an empty or missing list to null with an unset flag on each side before asking the
        // strategy, so a wrapper whose getter was merely called equals a fresh one. Example: new
        // CarePlans() and a second new CarePlans() whose getCarePlans() returned an empty list
        // compare equal.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            // The same exact class check as in PatientType, which also guarantees that the cast
            // below succeeds.
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final CarePlans that = ((CarePlans) object);
            {
                List<CarePlan> lhsCarePlans;
                lhsCarePlans = ((this.carePlans!= null)&&(!this.carePlans.isEmpty()) ? this.getCarePlans() : null);
                List<CarePlan> rhsCarePlans;
                rhsCarePlans = ((that.carePlans!= null)&&(!that.carePlans.isEmpty()) ? that.getCarePlans() : null);
                // When both lists are non-empty, the strategy compares them with both set flags
                // true, so item order and item equality decide the result.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "carePlans", lhsCarePlans), LocatorUtils.property(thatLocator, "carePlans", rhsCarePlans), lhsCarePlans, rhsCarePlans, ((this.carePlans!= null)&&(!this.carePlans.isEmpty())), ((that.carePlans!= null)&&(!that.carePlans.isEmpty())))) {
                    return false;
                }
            }
            return true;
        }

        // Standard equals entry point, using the shared JAXBEqualsStrategy and null locators.
        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            // Starts from 1 like the outer class, with a single list field folded in.
            int currentHashCode = 1;
            {
                List<CarePlan> theCarePlans;
                theCarePlans = ((this.carePlans!= null)&&(!this.carePlans.isEmpty()) ? this.getCarePlans() : null);
                // Uses the same null-for-empty mapping as equals, so the two wrappers in that
                // example also hash alike, which keeps hashCode consistent with equals.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "carePlans", theCarePlans), currentHashCode, theCarePlans, ((this.carePlans!= null)&&(!this.carePlans.isEmpty())));
            }
            return currentHashCode;
        }

        // Paired with equals(Object) through the shared JAXBHashCodeStrategy.
        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "detints"
    })
    public static class Detints implements Equals, HashCode, ToString
    {

        // Items are written as detint elements and are typed as the nested Detint subclass, so
        // adding a plain DetintType to this list is rejected at compile time.
        @XmlElement(name = "detint", required = true)
        protected List<PatientType.Detints.Detint> detints;

        /**
         * Gets the value of the detints property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the detints property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDetints().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link PatientType.Detints.Detint }
         * 
         * 
         */
        public List<PatientType.Detints.Detint> getDetints() {
            // Allocates the list on first access. From then on the field stays non-null, even if
            // the list is later emptied.
            if (detints == null) {
                detints = new ArrayList<PatientType.Detints.Detint>();
            }
            // Returns the live list. Removing every item leaves an empty list, which toString,
            // equals and hashCode treat as absent.
            return this.detints;
        }

        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                List<PatientType.Detints.Detint> theDetints;
                // Only a non-empty list reaches the strategy; an empty or missing one is reported
                // as unset. The getter is never called on the empty path, so nothing is allocated.
                theDetints = ((this.detints!= null)&&(!this.detints.isEmpty())?this.getDetints(): null);
                strategy.appendField(locator, this, "detints", buffer, theDetints, ((this.detints!= null)&&(!this.detints.isEmpty())));
            }
            return buffer;
        }

        // Applies the exact class check and the identity shortcut, then one list comparison in
        // which empty and null are folded together. Example: a Detints with an empty list equals
        // another whose list was never created.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final PatientType.Detints that = ((PatientType.Detints) object);
            {
                List<PatientType.Detints.Detint> lhsDetints;
                lhsDetints = ((this.detints!= null)&&(!this.detints.isEmpty())?this.getDetints(): null);
                List<PatientType.Detints.Detint> rhsDetints;
                rhsDetints = ((that.detints!= null)&&(!that.detints.isEmpty())?that.getDetints(): null);
                // The presence flags are the non-empty tests, so a non-empty list against an empty
                // one is a difference.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "detints", lhsDetints), LocatorUtils.property(thatLocator, "detints", rhsDetints), lhsDetints, rhsDetints, ((this.detints!= null)&&(!this.detints.isEmpty())), ((that.detints!= null)&&(!that.detints.isEmpty())))) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                List<PatientType.Detints.Detint> theDetints;
                theDetints = ((this.detints!= null)&&(!this.detints.isEmpty())?this.getDetints(): null);
                // Folds in the same null-for-empty value that equals uses, so equal wrappers hash
                // alike.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "detints", theDetints), currentHashCode, theDetints, ((this.detints!= null)&&(!this.detints.isEmpty())));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Detint
            extends DetintType
            implements Equals, HashCode, ToString
        {


            /**
             * Prints through the same shared strategy as its container, and every field printed
             * comes from DetintType.
             */
            public String toString() {
                final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
                final StringBuilder buffer = new StringBuilder();
                append(null, buffer, strategy);
                return buffer.toString();
            }

            public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
                strategy.appendStart(locator, this, buffer);
                appendFields(locator, buffer, strategy);
                strategy.appendEnd(locator, this, buffer);
                return buffer;
            }

            /**
             * Detint adds no fields of its own, so everything printed between the start and end
             * markers comes from DetintType.appendFields.
             */
            public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
                super.appendFields(locator, buffer, strategy);
                return buffer;
            }

            /**
             * The exact class test means a Detint never equals a plain DetintType holding the same
             * data. After it, all field comparison is left to the superclass's four-argument
             * equals.
             */
            public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
                if ((object == null)||(this.getClass()!= object.getClass())) {
                    return false;
                }
                if (this == object) {
                    return true;
                }
                // The superclass result decides the outcome, because this class has no fields of
                // its own to compare afterwards.
                if (!super.equals(thisLocator, thatLocator, object, strategy)) {
                    return false;
                }
                return true;
            }

            public boolean equals(Object object) {
                final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
                return equals(null, null, object, strategy);
            }

            public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
                // The hash is the superclass's, unchanged, since Detint contributes no state. It
                // stays consistent with equals as long as DetintType's own pair of methods is
                // consistent.
                int currentHashCode = super.hashCode(locator, strategy);
                return currentHashCode;
            }

            public int hashCode() {
                final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
                return this.hashCode(null, strategy);
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "detkatzscorings"
    })
    public static class Detkatzscorings implements Equals, HashCode, ToString
    {

        // Items are DaylaborerKatzType objects written as detkatzscoring elements. The list starts
        // null and has no setter.
        @XmlElement(name = "detkatzscoring", required = true)
        protected List<DaylaborerKatzType> detkatzscorings;

        /**
         * Gets the value of the detkatzscorings property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the detkatzscorings property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDetkatzscorings().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link DaylaborerKatzType }
         * 
         * 
         */
        public List<DaylaborerKatzType> getDetkatzscorings() {
            // Creates the list on the first call, so this getter never returns null and every
            // later call returns the same list.
            if (detkatzscorings == null) {
                detkatzscorings = new ArrayList<DaylaborerKatzType>();
            }
            return this.detkatzscorings;
        }

        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                List<DaylaborerKatzType> theDetkatzscorings;
                // An empty list is shown as unset exactly like a missing one, and the getter is
                // called only when there is something to print.
                theDetkatzscorings = ((this.detkatzscorings!= null)&&(!this.detkatzscorings.isEmpty())?this.getDetkatzscorings(): null);
                strategy.appendField(locator, this, "detkatzscorings", buffer, theDetkatzscorings, ((this.detkatzscorings!= null)&&(!this.detkatzscorings.isEmpty())));
            }
            return buffer;
        }

        // Same shape as the other list wrappers: an exact class match and an identity shortcut,
        // then a single comparison in which an empty list and a missing one are the same.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final PatientType.Detkatzscorings that = ((PatientType.Detkatzscorings) object);
            {
                List<DaylaborerKatzType> lhsDetkatzscorings;
                lhsDetkatzscorings = ((this.detkatzscorings!= null)&&(!this.detkatzscorings.isEmpty())?this.getDetkatzscorings(): null);
                List<DaylaborerKatzType> rhsDetkatzscorings;
                rhsDetkatzscorings = ((that.detkatzscorings!= null)&&(!that.detkatzscorings.isEmpty())?that.getDetkatzscorings(): null);
                // Both flags are the non-empty tests, so only two non-empty lists reach the
                // strategy as values on both sides.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "detkatzscorings", lhsDetkatzscorings), LocatorUtils.property(thatLocator, "detkatzscorings", rhsDetkatzscorings), lhsDetkatzscorings, rhsDetkatzscorings, ((this.detkatzscorings!= null)&&(!this.detkatzscorings.isEmpty())), ((that.detkatzscorings!= null)&&(!that.detkatzscorings.isEmpty())))) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                List<DaylaborerKatzType> theDetkatzscorings;
                theDetkatzscorings = ((this.detkatzscorings!= null)&&(!this.detkatzscorings.isEmpty())?this.getDetkatzscorings(): null);
                // Matches the mapping used in equals, so an empty list and a missing one yield the
                // same hash.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "detkatzscorings", theDetkatzscorings), currentHashCode, theDetkatzscorings, ((this.detkatzscorings!= null)&&(!this.detkatzscorings.isEmpty())));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "detois"
    })
    public static class Detois implements Equals, HashCode, ToString
    {

        // Items are DaylaborerOaType objects, one detoi element each. There is no setter, so the
        // list is reachable only through getDetois.
        @XmlElement(name = "detoi", required = true)
        protected List<DaylaborerOaType> detois;

        /**
         * Gets the value of the detois property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the detois property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDetois().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link DaylaborerOaType }
         * 
         * 
         */
        public List<DaylaborerOaType> getDetois() {
            // Lazy creation: the first call on a fresh wrapper allocates the empty list, and every
            // later call returns that same list.
            if (detois == null) {
                detois = new ArrayList<DaylaborerOaType>();
            }
            // Returns the list itself, so callers mutate this wrapper's state directly.
            return this.detois;
        }

        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                List<DaylaborerOaType> theDetois;
                // Reads the field directly first. Only a non-empty list is passed to the strategy;
                // the rest print as unset.
                theDetois = ((this.detois!= null)&&(!this.detois.isEmpty())?this.getDetois(): null);
                strategy.appendField(locator, this, "detois", buffer, theDetois, ((this.detois!= null)&&(!this.detois.isEmpty())));
            }
            return buffer;
        }

        // Returns false for null or a different class and true for the same instance. Otherwise it
        // returns the result of one list comparison that treats an empty list as missing.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final PatientType.Detois that = ((PatientType.Detois) object);
            {
                List<DaylaborerOaType> lhsDetois;
                lhsDetois = ((this.detois!= null)&&(!this.detois.isEmpty())?this.getDetois(): null);
                List<DaylaborerOaType> rhsDetois;
                rhsDetois = ((that.detois!= null)&&(!that.detois.isEmpty())?that.getDetois(): null);
                if (!strategy.equals(LocatorUtils.property(thisLocator, "detois", lhsDetois), LocatorUtils.property(thatLocator, "detois", rhsDetois), lhsDetois, rhsDetois, ((this.detois!= null)&&(!this.detois.isEmpty())), ((that.detois!= null)&&(!that.detois.isEmpty())))) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                List<DaylaborerOaType> theDetois;
                theDetois = ((this.detois!= null)&&(!this.detois.isEmpty())?this.getDetois(): null);
                // Uses the same null-for-empty rule as equals, which keeps the hash consistent
                // with it.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "detois", theDetois), currentHashCode, theDetois, ((this.detois!= null)&&(!this.detois.isEmpty())));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "detregulations"
    })
    public static class Detregulations implements Equals, HashCode, ToString
    {

        // Items are RegulationType objects under detregulation elements. Unlike Plannings, there
        // is no nested subclass here.
        @XmlElement(name = "detregulation", required = true)
        protected List<RegulationType> detregulations;

        /**
         * Gets the value of the detregulations property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the detregulations property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDetregulations().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link RegulationType }
         * 
         * 
         */
        public List<RegulationType> getDetregulations() {
            // A null check followed by allocation, so the list exists from the first call onwards.
            if (detregulations == null) {
                detregulations = new ArrayList<RegulationType>();
            }
            return this.detregulations;
        }

        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                List<RegulationType> theDetregulations;
                // Empty and missing lists print the same way, and printing never creates the list.
                theDetregulations = ((this.detregulations!= null)&&(!this.detregulations.isEmpty())?this.getDetregulations(): null);
                strategy.appendField(locator, this, "detregulations", buffer, theDetregulations, ((this.detregulations!= null)&&(!this.detregulations.isEmpty())));
            }
            return buffer;
        }

        // Compares exact classes, then the single list, with an empty list folded into a missing
        // one. Example: a fresh Detregulations equals one whose getDetregulations was called but
        // never added to.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final PatientType.Detregulations that = ((PatientType.Detregulations) object);
            {
                List<RegulationType> lhsDetregulations;
                lhsDetregulations = ((this.detregulations!= null)&&(!this.detregulations.isEmpty())?this.getDetregulations(): null);
                List<RegulationType> rhsDetregulations;
                rhsDetregulations = ((that.detregulations!= null)&&(!that.detregulations.isEmpty())?that.getDetregulations(): null);
                if (!strategy.equals(LocatorUtils.property(thisLocator, "detregulations", lhsDetregulations), LocatorUtils.property(thatLocator, "detregulations", rhsDetregulations), lhsDetregulations, rhsDetregulations, ((this.detregulations!= null)&&(!this.detregulations.isEmpty())), ((that.detregulations!= null)&&(!that.detregulations.isEmpty())))) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                List<RegulationType> theDetregulations;
                theDetregulations = ((this.detregulations!= null)&&(!this.detregulations.isEmpty())?this.getDetregulations(): null);
                // The hash input follows the equals mapping, so the pair in that example also
                // hashes alike.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "detregulations", theDetregulations), currentHashCode, theDetregulations, ((this.detregulations!= null)&&(!this.detregulations.isEmpty())));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "evaluationpatients"
    })
    public static class Evaluationpatients implements Equals, HashCode, ToString
    {

        // Items are EvaluationpatientType objects under evaluationpatient elements, reachable only
        // through the lazy getter.
        @XmlElement(name = "evaluationpatient", required = true)
        protected List<EvaluationpatientType> evaluationpatients;

        /**
         * Gets the value of the evaluationpatients property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the evaluationpatients property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getEvaluationpatients().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link EvaluationpatientType }
         * 
         * 
         */
        public List<EvaluationpatientType> getEvaluationpatients() {
            // The first call allocates the list, and the same list is returned from then on, even
            // after it has been emptied.
            if (evaluationpatients == null) {
                evaluationpatients = new ArrayList<EvaluationpatientType>();
            }
            return this.evaluationpatients;
        }

        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                List<EvaluationpatientType> theEvaluationpatients;
                // Passes null with an unset flag for an empty or missing list, and otherwise the
                // live list with a set flag.
                theEvaluationpatients = ((this.evaluationpatients!= null)&&(!this.evaluationpatients.isEmpty())?this.getEvaluationpatients(): null);
                strategy.appendField(locator, this, "evaluationpatients", buffer, theEvaluationpatients, ((this.evaluationpatients!= null)&&(!this.evaluationpatients.isEmpty())));
            }
            return buffer;
        }

        // Standard wrapper equality: the class and identity checks, then one strategy comparison
        // in which empty and missing lists are equal.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final PatientType.Evaluationpatients that = ((PatientType.Evaluationpatients) object);
            {
                List<EvaluationpatientType> lhsEvaluationpatients;
                lhsEvaluationpatients = ((this.evaluationpatients!= null)&&(!this.evaluationpatients.isEmpty())?this.getEvaluationpatients(): null);
                List<EvaluationpatientType> rhsEvaluationpatients;
                rhsEvaluationpatients = ((that.evaluationpatients!= null)&&(!that.evaluationpatients.isEmpty())?that.getEvaluationpatients(): null);
                // A list with one item against an empty list is a difference, because one side is
                // flagged set and the other unset.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "evaluationpatients", lhsEvaluationpatients), LocatorUtils.property(thatLocator, "evaluationpatients", rhsEvaluationpatients), lhsEvaluationpatients, rhsEvaluationpatients, ((this.evaluationpatients!= null)&&(!this.evaluationpatients.isEmpty())), ((that.evaluationpatients!= null)&&(!that.evaluationpatients.isEmpty())))) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                List<EvaluationpatientType> theEvaluationpatients;
                theEvaluationpatients = ((this.evaluationpatients!= null)&&(!this.evaluationpatients.isEmpty())?this.getEvaluationpatients(): null);
                // Folds in null for an empty list, as equals does, so equal wrappers always hash
                // alike.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "evaluationpatients", theEvaluationpatients), currentHashCode, theEvaluationpatients, ((this.evaluationpatients!= null)&&(!this.evaluationpatients.isEmpty())));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "mails"
    })
    public static class Mails implements Equals, HashCode, ToString
    {

        // Items are MailType objects under mail elements. To add one, call getMails and add to the
        // returned list.
        @XmlElement(name = "mail", required = true)
        protected List<MailType> mails;

        /**
         * Gets the value of the mails property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the mails property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getMails().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link MailType }
         * 
         * 
         */
        public List<MailType> getMails() {
            // Creates the list lazily, so the add-through-getter pattern always has a list to work
            // on.
            if (mails == null) {
                mails = new ArrayList<MailType>();
            }
            return this.mails;
        }

        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                List<MailType> theMails;
                // The field is checked before the getter is used, so toString leaves an unset
                // wrapper without a list.
                theMails = ((this.mails!= null)&&(!this.mails.isEmpty())?this.getMails(): null);
                strategy.appendField(locator, this, "mails", buffer, theMails, ((this.mails!= null)&&(!this.mails.isEmpty())));
            }
            return buffer;
        }

        // The class check and identity shortcut, then a single comparison in which empty and
        // missing lists match.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final PatientType.Mails that = ((PatientType.Mails) object);
            {
                List<MailType> lhsMails;
                lhsMails = ((this.mails!= null)&&(!this.mails.isEmpty())?this.getMails(): null);
                List<MailType> rhsMails;
                rhsMails = ((that.mails!= null)&&(!that.mails.isEmpty())?that.getMails(): null);
                // Each side's presence flag comes from its own non-empty test.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "mails", lhsMails), LocatorUtils.property(thatLocator, "mails", rhsMails), lhsMails, rhsMails, ((this.mails!= null)&&(!this.mails.isEmpty())), ((that.mails!= null)&&(!that.mails.isEmpty())))) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                List<MailType> theMails;
                theMails = ((this.mails!= null)&&(!this.mails.isEmpty())?this.getMails(): null);
                // Uses the same empty-as-missing value as equals, so the hash and equality agree.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "mails", theMails), currentHashCode, theMails, ((this.mails!= null)&&(!this.mails.isEmpty())));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "palliative"
    })
    public static class Palliatives implements Equals, HashCode, ToString
    {

        // A single required child, not a list. Null means the palliative element is missing, and
        // there is no empty-versus-missing folding as in the list wrappers. The setter does not
        // enforce required.
        @XmlElement(required = true)
        protected DaylaborerPalliativeType palliative;

        /**
         * Gets the value of the palliative property.
         * 
         * @return
         *     possible object is
         *     {@link DaylaborerPalliativeType }
         *     
         */
        public DaylaborerPalliativeType getPalliative() {
            // May return null even though the element is marked required.
            return palliative;
        }

        /**
         * Sets the value of the palliative property.
         * 
         * @param value
         *     allowed object is
         *     {@link DaylaborerPalliativeType }
         *     
         */
        public void setPalliative(DaylaborerPalliativeType value) {
            // Stores the reference as given; null removes the element.
            this.palliative = value;
        }

        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                DaylaborerPalliativeType thePalliative;
                thePalliative = this.getPalliative();
                // Presence is a plain non-null test, as for the outer PatientType fields.
                strategy.appendField(locator, this, "palliative", buffer, thePalliative, (this.palliative!= null));
            }
            return buffer;
        }

        // The exact class check and identity shortcut, then one comparison of the single
        // palliative value with its non-null flags.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final PatientType.Palliatives that = ((PatientType.Palliatives) object);
            {
                DaylaborerPalliativeType lhsPalliative;
                lhsPalliative = this.getPalliative();
                DaylaborerPalliativeType rhsPalliative;
                rhsPalliative = that.getPalliative();
                if (!strategy.equals(LocatorUtils.property(thisLocator, "palliative", lhsPalliative), LocatorUtils.property(thatLocator, "palliative", rhsPalliative), lhsPalliative, rhsPalliative, (this.palliative!= null), (that.palliative!= null))) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                DaylaborerPalliativeType thePalliative;
                thePalliative = this.getPalliative();
                // Starts from 1 and folds in the one value, so two wrappers that both lack a
                // palliative hash alike.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "palliative", thePalliative), currentHashCode, thePalliative, (this.palliative!= null));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "phones"
    })
    public static class Phones implements Equals, HashCode, ToString
    {

        // Items are PhoneType objects under phone elements. The list starts null and has no
        // setter.
        @XmlElement(name = "phone", required = true)
        protected List<PhoneType> phones;

        /**
         * Gets the value of the phones property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the phones property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getPhones().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link PhoneType }
         * 
         * 
         */
        public List<PhoneType> getPhones() {
            // Lazy creation: the first call allocates the list, so callers may add to the result
            // straight away.
            if (phones == null) {
                phones = new ArrayList<PhoneType>();
            }
            return this.phones;
        }

        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                List<PhoneType> thePhones;
                // Only a non-empty list is passed with a set flag. An empty list prints like a
                // missing one, and printing allocates nothing.
                thePhones = ((this.phones!= null)&&(!this.phones.isEmpty())?this.getPhones(): null);
                strategy.appendField(locator, this, "phones", buffer, thePhones, ((this.phones!= null)&&(!this.phones.isEmpty())));
            }
            return buffer;
        }

        // Two Phones wrappers are equal when both lists are empty or missing, or when the strategy
        // finds their two non-empty lists equal. Example: a fresh Phones equals one whose
        // getPhones was called but never added to.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final PatientType.Phones that = ((PatientType.Phones) object);
            {
                List<PhoneType> lhsPhones;
                lhsPhones = ((this.phones!= null)&&(!this.phones.isEmpty())?this.getPhones(): null);
                List<PhoneType> rhsPhones;
                rhsPhones = ((that.phones!= null)&&(!that.phones.isEmpty())?that.getPhones(): null);
                if (!strategy.equals(LocatorUtils.property(thisLocator, "phones", lhsPhones), LocatorUtils.property(thatLocator, "phones", rhsPhones), lhsPhones, rhsPhones, ((this.phones!= null)&&(!this.phones.isEmpty())), ((that.phones!= null)&&(!that.phones.isEmpty())))) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                List<PhoneType> thePhones;
                thePhones = ((this.phones!= null)&&(!this.phones.isEmpty())?this.getPhones(): null);
                // Follows the same mapping as equals, so the example pair above hashes alike.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "phones", thePhones), currentHashCode, thePhones, ((this.phones!= null)&&(!this.phones.isEmpty())));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "plannings"
    })
    public static class Plannings implements Equals, HashCode, ToString
    {

        // Items are the nested Planning subclass under planning elements, so adding a plain
        // DaylaborerRegulationType to this list is rejected at compile time.
        @XmlElement(name = "planning", required = true)
        protected List<PatientType.Plannings.Planning> plannings;

        /**
         * Gets the value of the plannings property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the plannings property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getPlannings().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link PatientType.Plannings.Planning }
         * 
         * 
         */
        public List<PatientType.Plannings.Planning> getPlannings() {
            // The list is allocated on first access and kept from then on.
            if (plannings == null) {
                plannings = new ArrayList<PatientType.Plannings.Planning>();
            }
            return this.plannings;
        }

        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                List<PatientType.Plannings.Planning> thePlannings;
                // Empty and missing lists print alike, and the getter runs only for a non-empty
                // list.
                thePlannings = ((this.plannings!= null)&&(!this.plannings.isEmpty())?this.getPlannings(): null);
                strategy.appendField(locator, this, "plannings", buffer, thePlannings, ((this.plannings!= null)&&(!this.plannings.isEmpty())));
            }
            return buffer;
        }

        // Wrapper equality that treats an empty list as missing, after the class and identity
        // checks.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final PatientType.Plannings that = ((PatientType.Plannings) object);
            {
                List<PatientType.Plannings.Planning> lhsPlannings;
                lhsPlannings = ((this.plannings!= null)&&(!this.plannings.isEmpty())?this.getPlannings(): null);
                List<PatientType.Plannings.Planning> rhsPlannings;
                rhsPlannings = ((that.plannings!= null)&&(!that.plannings.isEmpty())?that.getPlannings(): null);
                if (!strategy.equals(LocatorUtils.property(thisLocator, "plannings", lhsPlannings), LocatorUtils.property(thatLocator, "plannings", rhsPlannings), lhsPlannings, rhsPlannings, ((this.plannings!= null)&&(!this.plannings.isEmpty())), ((that.plannings!= null)&&(!that.plannings.isEmpty())))) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                List<PatientType.Plannings.Planning> thePlannings;
                thePlannings = ((this.plannings!= null)&&(!this.plannings.isEmpty())?this.getPlannings(): null);
                // Uses the same null-for-empty value as equals, so the hash and equality agree.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "plannings", thePlannings), currentHashCode, thePlannings, ((this.plannings!= null)&&(!this.plannings.isEmpty())));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Planning
            extends DaylaborerRegulationType
            implements Equals, HashCode, ToString
        {


            /**
             * Printing uses the shared strategy, and every field shown comes from
             * DaylaborerRegulationType.
             */
            public String toString() {
                final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
                final StringBuilder buffer = new StringBuilder();
                append(null, buffer, strategy);
                return buffer.toString();
            }

            public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
                strategy.appendStart(locator, this, buffer);
                appendFields(locator, buffer, strategy);
                strategy.appendEnd(locator, this, buffer);
                return buffer;
            }

            /**
             * Planning has no fields of its own, so all field text is produced by
             * DaylaborerRegulationType.appendFields between this class's start and end markers.
             */
            public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
                super.appendFields(locator, buffer, strategy);
                return buffer;
            }

            /**
             * Requires the exact Planning class, so a DaylaborerRegulationType with identical data
             * is never equal. The field comparison itself belongs to the superclass.
             */
            public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
                if ((object == null)||(this.getClass()!= object.getClass())) {
                    return false;
                }
                if (this == object) {
                    return true;
                }
                if (!super.equals(thisLocator, thatLocator, object, strategy)) {
                    return false;
                }
                return true;
            }

            public boolean equals(Object object) {
                final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
                return equals(null, null, object, strategy);
            }

            public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
                // Returns the superclass hash untouched, because Planning holds no extra state.
                int currentHashCode = super.hashCode(locator, strategy);
                return currentHashCode;
            }

            public int hashCode() {
                final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
                return this.hashCode(null, strategy);
            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "planofcares"
    })
    public static class Planofcares implements Equals, HashCode, ToString
    {

        // Items are DaylaborerPlanofcareType objects under planofcare elements, reachable only
        // through the lazy getter.
        @XmlElement(name = "planofcare", required = true)
        protected List<DaylaborerPlanofcareType> planofcares;

        /**
         * Gets the value of the planofcares property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the planofcares property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getPlanofcares().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link DaylaborerPlanofcareType }
         * 
         * 
         */
        public List<DaylaborerPlanofcareType> getPlanofcares() {
            // The first call allocates the list, which stays in place from then on.
            if (planofcares == null) {
                planofcares = new ArrayList<DaylaborerPlanofcareType>();
            }
            return this.planofcares;
        }

        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            append(null, buffer, strategy);
            return buffer.toString();
        }

        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            {
                List<DaylaborerPlanofcareType> thePlanofcares;
                // An empty list prints as unset just like a missing one, and printing never
                // creates the list.
                thePlanofcares = ((this.planofcares!= null)&&(!this.planofcares.isEmpty())?this.getPlanofcares(): null);
                strategy.appendField(locator, this, "planofcares", buffer, thePlanofcares, ((this.planofcares!= null)&&(!this.planofcares.isEmpty())));
            }
            return buffer;
        }

        // The class check and identity shortcut, then one list comparison with an empty list
        // folded into a missing one.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final PatientType.Planofcares that = ((PatientType.Planofcares) object);
            {
                List<DaylaborerPlanofcareType> lhsPlanofcares;
                lhsPlanofcares = ((this.planofcares!= null)&&(!this.planofcares.isEmpty())?this.getPlanofcares(): null);
                List<DaylaborerPlanofcareType> rhsPlanofcares;
                rhsPlanofcares = ((that.planofcares!= null)&&(!that.planofcares.isEmpty())?that.getPlanofcares(): null);
                if (!strategy.equals(LocatorUtils.property(thisLocator, "planofcares", lhsPlanofcares), LocatorUtils.property(thatLocator, "planofcares", rhsPlanofcares), lhsPlanofcares, rhsPlanofcares, ((this.planofcares!= null)&&(!this.planofcares.isEmpty())), ((that.planofcares!= null)&&(!that.planofcares.isEmpty())))) {
                    return false;
                }
            }
            return true;
        }

        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            {
                List<DaylaborerPlanofcareType> thePlanofcares;
                thePlanofcares = ((this.planofcares!= null)&&(!this.planofcares.isEmpty())?this.getPlanofcares(): null);
                // Consistent with equals: empty and missing lists contribute the same null value.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "planofcares", thePlanofcares), currentHashCode, thePlanofcares, ((this.planofcares!= null)&&(!this.planofcares.isEmpty())));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }

}
