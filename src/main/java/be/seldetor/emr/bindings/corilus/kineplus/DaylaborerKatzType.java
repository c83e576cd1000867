/*
 * Holds one daylaborer_katz_Type XML record as a JAXB-bound value object. The marshaller reads and
 * writes the fields directly, in the element order fixed by propOrder. Four date elements pass
 * through DateAdapter, so they are kept here as Strings. Optional elements map to wrapper types,
 * so an absent element leaves its field null rather than zero or false. The getters and setters
 * only read and write those fields, with no checks or defaults. toString, equals and hashCode each
 * walk the same twenty-five properties in the same order, hand the per-field work to an
 * org.jvnet.jaxb strategy singleton, and pass a flag saying whether each field is set; a new field
 * must be added to propOrder and to all three walks so that output, equality and hashing stay
 * consistent.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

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
 * <p>
 * Classe Java pour daylaborer_katz_Type complex type.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette
 * classe.
 * 
 * <pre>
 * &lt;complexType name="daylaborer_katz_Type"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="begindate" type="{http://www.w3.org/2001/XMLSchema}date"/&gt;
 *         &lt;element name="enddate" type="{http://www.w3.org/2001/XMLSchema}date"/&gt;
 *         &lt;element name="period" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/&gt;
 *         &lt;element name="idxperiod" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/&gt;
 *         &lt;element name="request" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" minOccurs="0"/&gt;
 *         &lt;element name="daterequest" type="{http://www.w3.org/2001/XMLSchema}date"/&gt;
 *         &lt;element name="scoring" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="forfait" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="memo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="nurse_inami" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="doctor_inami" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="nbcareweek" type="{http://www.w3.org/2001/XMLSchema}byte" minOccurs="0"/&gt;
 *         &lt;element name="nbtoilet" type="{http://www.w3.org/2001/XMLSchema}byte" minOccurs="0"/&gt;
 *         &lt;element name="idxtoilet" type="{http://www.w3.org/2001/XMLSchema}byte" minOccurs="0"/&gt;
 *         &lt;element name="nbvisit" type="{http://www.w3.org/2001/XMLSchema}byte" minOccurs="0"/&gt;
 *         &lt;element name="idxtyperequest" type="{http://www.w3.org/2001/XMLSchema}byte" minOccurs="0"/&gt;
 *         &lt;element name="idxrequest" type="{http://www.w3.org/2001/XMLSchema}byte" minOccurs="0"/&gt;
 *         &lt;element name="idxcertif" type="{http://www.w3.org/2001/XMLSchema}byte" minOccurs="0"/&gt;
 *         &lt;element name="idxcontine" type="{http://www.w3.org/2001/XMLSchema}byte" minOccurs="0"/&gt;
 *         &lt;element name="doctor_inami_certif" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="address" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="locpc" type="pc_Type" minOccurs="0"/&gt;
 *         &lt;element name="draft" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" minOccurs="0"/&gt;
 *         &lt;element name="refmcn" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="closedate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "daylaborer_katz_Type", propOrder = { "begindate", "enddate",
		"period", "idxperiod", "request", "daterequest", "scoring", "forfait",
		"memo", "nurseInami", "doctorInami", "nbcareweek", "nbtoilet",
		"idxtoilet", "nbvisit", "idxtyperequest", "idxrequest", "idxcertif",
		"idxcontine", "doctorInamiCertif", "address", "locpc", "draft",
		"refmcn", "closedate" })
public class DaylaborerKatzType implements Equals, HashCode, ToString {

	// Required and typed as xs:date in the schema, but stored as a String; DateAdapter converts
	// between the XML text and this String on marshal and unmarshal. The required flag does not by
	// itself stop a null from being marshalled: with field access and no schema set for
	// validation, a null here is left out of the output.
	@XmlElement(required = true)
	@XmlJavaTypeAdapter(DateAdapter.class)
	@XmlSchemaType(name = "date")
	protected String begindate;
	// Handled the same way as begindate. Nothing in this class checks that enddate comes after
	// begindate or that either String is a well-formed date; any such rule has to live in
	// DateAdapter or in the caller.
	@XmlElement(required = true)
	@XmlJavaTypeAdapter(DateAdapter.class)
	@XmlSchemaType(name = "date")
	protected String enddate;
	// Optional xs:double element held as Double rather than double, so an absent element reads
	// back as null and is skipped on output instead of turning into 0.0.
	protected Double period;
	// Follows the same nullable rule as period; the number is carried exactly as given, with no
	// range check in this class.
	protected Double idxperiod;
	// JAXB applies the schema default of true only when the element is present but empty. When the
	// element is missing, the field stays null, so callers must not read null as true.
	@XmlElement(defaultValue = "true")
	protected Boolean request;
	// The third required date. It goes through the same adapter as begindate, and this class does
	// not check it against the other dates.
	@XmlElement(required = true)
	@XmlJavaTypeAdapter(DateAdapter.class)
	@XmlSchemaType(name = "date")
	protected String daterequest;
	// Required string with no length or content rules here. An empty string is kept as empty and
	// counts as set, while null is treated as unset by toString, equals and hashCode.
	@XmlElement(required = true)
	protected String scoring;
	// Required like scoring and stored verbatim; nothing in this class interprets or checks its
	// content.
	@XmlElement(required = true)
	protected String forfait;
	// Optional free text; null means the element is absent and it is left out on marshal.
	protected String memo;
	// The XML name nurse_inami differs from the Java name, and propOrder refers to the Java name
	// nurseInami. Renaming this field therefore means updating propOrder too, while the XML name
	// stays fixed by this annotation.
	@XmlElement(name = "nurse_inami", required = true)
	protected String nurseInami;
	// Optional, and mapped to doctor_inami by the explicit name, with the same rule for propOrder
	// as nurseInami.
	@XmlElement(name = "doctor_inami")
	protected String doctorInami;
	// xs:byte elements map to Byte, whose range is -128 to 127, so a larger number cannot be held
	// in this field. Null marks an absent element and is omitted on output.
	protected Byte nbcareweek;
	// Optional Byte like nbcareweek; the value is stored and returned unchanged.
	protected Byte nbtoilet;
	// Optional Byte; this class never maps or validates the number it holds.
	protected Byte idxtoilet;
	// Optional Byte, null when the element is absent.
	protected Byte nbvisit;
	// Optional Byte; the class copies it in and out without interpreting it.
	protected Byte idxtyperequest;
	// Optional Byte with the same nullable rule as the fields above.
	protected Byte idxrequest;
	// Optional Byte, stored as received.
	protected Byte idxcertif;
	// Optional Byte, the last of the xs:byte run in propOrder.
	protected Byte idxcontine;
	// Mapped to doctor_inami_certif by name; propOrder lists the Java name doctorInamiCertif.
	@XmlElement(name = "doctor_inami_certif")
	protected String doctorInamiCertif;
	// Optional plain string; this class does not split or parse it.
	protected String address;
	// Nested PcType element held by reference. The setter stores the caller's instance and the
	// getter returns that same instance, so a change made through either reference is seen by
	// both. Its printing, comparison and hashing are handed to the strategies below.
	protected PcType locpc;
	// As with request, the default false applies only to an empty element that is present; a
	// missing element leaves this field null.
	@XmlElement(defaultValue = "false")
	protected Boolean draft;
	// Optional string, null when absent.
	protected String refmcn;
	// The only optional date: unlike the other three it has no required flag, but it uses the same
	// adapter and String storage.
	@XmlJavaTypeAdapter(DateAdapter.class)
	@XmlSchemaType(name = "date")
	protected String closedate;

	/**
	 * Obtient la valeur de la propriété begindate.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBegindate() {
		// Returns the stored String unchanged, in whatever form DateAdapter produced on unmarshal
		// or the caller set.
		return begindate;
	}

	/**
	 * Définit la valeur de la propriété begindate.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBegindate(String value) {
		// No format check is done: any String, null included, is accepted and later handed to
		// DateAdapter on marshal.
		this.begindate = value;
	}

	/**
	 * Obtient la valeur de la propriété enddate.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEnddate() {
		// Returns the field as stored; it may be null if the record was built in code and the
		// value was never set.
		return enddate;
	}

	/**
	 * Définit la valeur de la propriété enddate.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEnddate(String value) {
		this.enddate = value;
	}

	/**
	 * Obtient la valeur de la propriété period.
	 * 
	 * @return possible object is {@link Double }
	 * 
	 */
	public Double getPeriod() {
		// Null means the element was absent; there is no fallback to 0.0.
		return period;
	}

	/**
	 * Définit la valeur de la propriété period.
	 * 
	 * @param value
	 *            allowed object is {@link Double }
	 * 
	 */
	public void setPeriod(Double value) {
		this.period = value;
	}

	/**
	 * Obtient la valeur de la propriété idxperiod.
	 * 
	 * @return possible object is {@link Double }
	 * 
	 */
	public Double getIdxperiod() {
		return idxperiod;
	}

	/**
	 * Définit la valeur de la propriété idxperiod.
	 * 
	 * @param value
	 *            allowed object is {@link Double }
	 * 
	 */
	public void setIdxperiod(Double value) {
		this.idxperiod = value;
	}

	/**
	 * Obtient la valeur de la propriété request.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean getRequest() {
		// Returns null when the element was absent; the schema default true is not substituted
		// here.
		return request;
	}

	/**
	 * Définit la valeur de la propriété request.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setRequest(Boolean value) {
		// Passing null removes the element from marshalled output, rather than writing false or
		// the schema default.
		this.request = value;
	}

	/**
	 * Obtient la valeur de la propriété daterequest.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDaterequest() {
		return daterequest;
	}

	/**
	 * Définit la valeur de la propriété daterequest.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDaterequest(String value) {
		// Accepts any String; no ordering against begindate or enddate is enforced.
		this.daterequest = value;
	}

	/**
	 * Obtient la valeur de la propriété scoring.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getScoring() {
		return scoring;
	}

	/**
	 * Définit la valeur de la propriété scoring.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setScoring(String value) {
		this.scoring = value;
	}

	/**
	 * Obtient la valeur de la propriété forfait.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getForfait() {
		return forfait;
	}

	/**
	 * Définit la valeur de la propriété forfait.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setForfait(String value) {
		this.forfait = value;
	}

	/**
	 * Obtient la valeur de la propriété memo.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMemo() {
		return memo;
	}

	/**
	 * Définit la valeur de la propriété memo.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMemo(String value) {
		this.memo = value;
	}

	/**
	 * Obtient la valeur de la propriété nurseInami.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNurseInami() {
		// Returns the value read from or written to the nurse_inami element.
		return nurseInami;
	}

	/**
	 * Définit la valeur de la propriété nurseInami.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNurseInami(String value) {
		this.nurseInami = value;
	}

	/**
	 * Obtient la valeur de la propriété doctorInami.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDoctorInami() {
		return doctorInami;
	}

	/**
	 * Définit la valeur de la propriété doctorInami.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDoctorInami(String value) {
		this.doctorInami = value;
	}

	/**
	 * Obtient la valeur de la propriété nbcareweek.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public Byte getNbcareweek() {
		// Returns the boxed value, so unboxing a null result to byte throws NullPointerException.
		return nbcareweek;
	}

	/**
	 * Définit la valeur de la propriété nbcareweek.
	 * 
	 * @param value
	 *            allowed object is {@link Byte }
	 * 
	 */
	public void setNbcareweek(Byte value) {
		this.nbcareweek = value;
	}

	/**
	 * Obtient la valeur de la propriété nbtoilet.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public Byte getNbtoilet() {
		return nbtoilet;
	}

	/**
	 * Définit la valeur de la propriété nbtoilet.
	 * 
	 * @param value
	 *            allowed object is {@link Byte }
	 * 
	 */
	public void setNbtoilet(Byte value) {
		this.nbtoilet = value;
	}

	/**
	 * Obtient la valeur de la propriété idxtoilet.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public Byte getIdxtoilet() {
		return idxtoilet;
	}

	/**
	 * Définit la valeur de la propriété idxtoilet.
	 * 
	 * @param value
	 *            allowed object is {@link Byte }
	 * 
	 */
	public void setIdxtoilet(Byte value) {
		this.idxtoilet = value;
	}

	/**
	 * Obtient la valeur de la propriété nbvisit.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public Byte getNbvisit() {
		return nbvisit;
	}

	/**
	 * Définit la valeur de la propriété nbvisit.
	 * 
	 * @param value
	 *            allowed object is {@link Byte }
	 * 
	 */
	public void setNbvisit(Byte value) {
		this.nbvisit = value;
	}

	/**
	 * Obtient la valeur de la propriété idxtyperequest.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public Byte getIdxtyperequest() {
		return idxtyperequest;
	}

	/**
	 * Définit la valeur de la propriété idxtyperequest.
	 * 
	 * @param value
	 *            allowed object is {@link Byte }
	 * 
	 */
	public void setIdxtyperequest(Byte value) {
		this.idxtyperequest = value;
	}

	/**
	 * Obtient la valeur de la propriété idxrequest.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public Byte getIdxrequest() {
		return idxrequest;
	}

	/**
	 * Définit la valeur de la propriété idxrequest.
	 * 
	 * @param value
	 *            allowed object is {@link Byte }
	 * 
	 */
	public void setIdxrequest(Byte value) {
		this.idxrequest = value;
	}

	/**
	 * Obtient la valeur de la propriété idxcertif.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public Byte getIdxcertif() {
		return idxcertif;
	}

	/**
	 * Définit la valeur de la propriété idxcertif.
	 * 
	 * @param value
	 *            allowed object is {@link Byte }
	 * 
	 */
	public void setIdxcertif(Byte value) {
		this.idxcertif = value;
	}

	/**
	 * Obtient la valeur de la propriété idxcontine.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public Byte getIdxcontine() {
		return idxcontine;
	}

	/**
	 * Définit la valeur de la propriété idxcontine.
	 * 
	 * @param value
	 *            allowed object is {@link Byte }
	 * 
	 */
	public void setIdxcontine(Byte value) {
		this.idxcontine = value;
	}

	/**
	 * Obtient la valeur de la propriété doctorInamiCertif.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDoctorInamiCertif() {
		return doctorInamiCertif;
	}

	/**
	 * Définit la valeur de la propriété doctorInamiCertif.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDoctorInamiCertif(String value) {
		this.doctorInamiCertif = value;
	}

	/**
	 * Obtient la valeur de la propriété address.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * Définit la valeur de la propriété address.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAddress(String value) {
		this.address = value;
	}

	/**
	 * Obtient la valeur de la propriété locpc.
	 * 
	 * @return possible object is {@link PcType }
	 * 
	 */
	public PcType getLocpc() {
		// Returns the stored PcType itself, not a copy, so changes made to it change this record.
		return locpc;
	}

	/**
	 * Définit la valeur de la propriété locpc.
	 * 
	 * @param value
	 *            allowed object is {@link PcType }
	 * 
	 */
	public void setLocpc(PcType value) {
		// Stores the given instance without copying, so later changes the caller makes to it show
		// up in this record.
		this.locpc = value;
	}

	/**
	 * Obtient la valeur de la propriété draft.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean getDraft() {
		// Returns null when the element was absent, not the schema default false.
		return draft;
	}

	/**
	 * Définit la valeur de la propriété draft.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setDraft(Boolean value) {
		this.draft = value;
	}

	/**
	 * Obtient la valeur de la propriété refmcn.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRefmcn() {
		return refmcn;
	}

	/**
	 * Définit la valeur de la propriété refmcn.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRefmcn(String value) {
		this.refmcn = value;
	}

	/**
	 * Obtient la valeur de la propriété closedate.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getClosedate() {
		return closedate;
	}

	/**
	 * Définit la valeur de la propriété closedate.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setClosedate(String value) {
		// Setting null leaves closedate out of the marshalled output, which the schema allows
		// because the element is optional.
		this.closedate = value;
	}

	public String toString() {
		// Uses the shared JAXBToStringStrategy singleton with a null locator, since a top-level
		// call has no enclosing object path.
		final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
		final StringBuilder buffer = new StringBuilder();
		// Delegates to append so that the top-level call and a call made by a parent object's
		// strategy produce the same text.
		append(null, buffer, strategy);
		return buffer.toString();
	}

	public StringBuilder append(ObjectLocator locator, StringBuilder buffer,
			ToStringStrategy strategy) {
		// appendStart and appendEnd bracket the field list so that the strategy can wrap it in its
		// own start and end markers. When this object is nested, the parent's strategy calls
		// append with a real locator.
		strategy.appendStart(locator, this, buffer);
		appendFields(locator, buffer, strategy);
		strategy.appendEnd(locator, this, buffer);
		// Returns the same buffer it was given, so calls can be chained into a parent's output.
		return buffer;
	}

	public StringBuilder appendFields(ObjectLocator locator,
			StringBuilder buffer, ToStringStrategy strategy) {
		{
			String theBegindate;
			theBegindate = this.getBegindate();
			// The last argument tells the strategy whether the field is set. It is computed from
			// the field, not from the getter result, but the two match here because the getters
			// return the field unchanged.
			strategy.appendField(locator, this, "begindate", buffer,
					theBegindate, (this.begindate != null));
		}
		{
			String theEnddate;
			theEnddate = this.getEnddate();
			strategy.appendField(locator, this, "enddate", buffer, theEnddate,
					(this.enddate != null));
		}
		{
			Double thePeriod;
			thePeriod = this.getPeriod();
			strategy.appendField(locator, this, "period", buffer, thePeriod,
					(this.period != null));
		}
		{
			Double theIdxperiod;
			theIdxperiod = this.getIdxperiod();
			strategy.appendField(locator, this, "idxperiod", buffer,
					theIdxperiod, (this.idxperiod != null));
		}
		{
			Boolean theRequest;
			theRequest = this.getRequest();
			strategy.appendField(locator, this, "request", buffer, theRequest,
					(this.request != null));
		}
		{
			String theDaterequest;
			theDaterequest = this.getDaterequest();
			strategy.appendField(locator, this, "daterequest", buffer,
					theDaterequest, (this.daterequest != null));
		}
		{
			String theScoring;
			theScoring = this.getScoring();
			strategy.appendField(locator, this, "scoring", buffer, theScoring,
					(this.scoring != null));
		}
		{
			String theForfait;
			theForfait = this.getForfait();
			strategy.appendField(locator, this, "forfait", buffer, theForfait,
					(this.forfait != null));
		}
		{
			String theMemo;
			theMemo = this.getMemo();
			strategy.appendField(locator, this, "memo", buffer, theMemo,
					(this.memo != null));
		}
		{
			String theNurseInami;
			theNurseInami = this.getNurseInami();
			// Printed under the Java name nurseInami, not the XML name nurse_inami.
			strategy.appendField(locator, this, "nurseInami", buffer,
					theNurseInami, (this.nurseInami != null));
		}
		{
			String theDoctorInami;
			theDoctorInami = this.getDoctorInami();
			strategy.appendField(locator, this, "doctorInami", buffer,
					theDoctorInami, (this.doctorInami != null));
		}
		{
			Byte theNbcareweek;
			theNbcareweek = this.getNbcareweek();
			strategy.appendField(locator, this, "nbcareweek", buffer,
					theNbcareweek, (this.nbcareweek != null));
		}
		{
			Byte theNbtoilet;
			theNbtoilet = this.getNbtoilet();
			strategy.appendField(locator, this, "nbtoilet", buffer, theNbtoilet,
					(this.nbtoilet != null));
		}
		{
			Byte theIdxtoilet;
			theIdxtoilet = this.getIdxtoilet();
			strategy.appendField(locator, this, "idxtoilet", buffer,
					theIdxtoilet, (this.idxtoilet != null));
		}
		{
			Byte theNbvisit;
			theNbvisit = this.getNbvisit();
			strategy.appendField(locator, this, "nbvisit", buffer, theNbvisit,
					(this.nbvisit != null));
		}
		{
			Byte theIdxtyperequest;
			theIdxtyperequest = this.getIdxtyperequest();
			strategy.appendField(locator, this, "idxtyperequest", buffer,
					theIdxtyperequest, (this.idxtyperequest != null));
		}
		{
			Byte theIdxrequest;
			theIdxrequest = this.getIdxrequest();
			strategy.appendField(locator, this, "idxrequest", buffer,
					theIdxrequest, (this.idxrequest != null));
		}
		{
			Byte theIdxcertif;
			theIdxcertif = this.getIdxcertif();
			strategy.appendField(locator, this, "idxcertif", buffer,
					theIdxcertif, (this.idxcertif != null));
		}
		{
			Byte theIdxcontine;
			theIdxcontine = this.getIdxcontine();
			strategy.appendField(locator, this, "idxcontine", buffer,
					theIdxcontine, (this.idxcontine != null));
		}
		{
			String theDoctorInamiCertif;
			theDoctorInamiCertif = this.getDoctorInamiCertif();
			strategy.appendField(locator, this, "doctorInamiCertif", buffer,
					theDoctorInamiCertif, (this.doctorInamiCertif != null));
		}
		{
			String theAddress;
			theAddress = this.getAddress();
			strategy.appendField(locator, this, "address", buffer, theAddress,
					(this.address != null));
		}
		{
			PcType theLocpc;
			theLocpc = this.getLocpc();
			// The nested PcType is passed as an object, and the strategy decides how to render it
			// inside this object's output.
			strategy.appendField(locator, this, "locpc", buffer, theLocpc,
					(this.locpc != null));
		}
		{
			Boolean theDraft;
			theDraft = this.getDraft();
			strategy.appendField(locator, this, "draft", buffer, theDraft,
					(this.draft != null));
		}
		{
			String theRefmcn;
			theRefmcn = this.getRefmcn();
			strategy.appendField(locator, this, "refmcn", buffer, theRefmcn,
					(this.refmcn != null));
		}
		{
			String theClosedate;
			theClosedate = this.getClosedate();
			strategy.appendField(locator, this, "closedate", buffer,
					theClosedate, (this.closedate != null));
		}
		// Fields are appended in propOrder order, so the text follows the XML element order.
		return buffer;
	}

	public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator,
			Object object, EqualsStrategy strategy) {
		// Uses getClass equality rather than instanceof, so a subclass instance never equals a
		// DaylaborerKatzType even with identical fields, which keeps equals symmetric.
		if ((object == null) || (this.getClass() != object.getClass())) {
			return false;
		}
		// The identity shortcut runs only after the null and class checks; both orders give the
		// same result.
		if (this == object) {
			return true;
		}
		// The cast cannot fail, because the class check above has already matched the exact
		// runtime class.
		final DaylaborerKatzType that = ((DaylaborerKatzType) object);
		{
			String lhsBegindate;
			lhsBegindate = this.getBegindate();
			String rhsBegindate;
			rhsBegindate = that.getBegindate();
			// Each property is compared by the strategy, with locators that name the property, and
			// the first mismatch returns false without checking later fields. For example, two
			// records that differ only in memo pass the first eight blocks and return false at the
			// ninth.
			if (!strategy.equals(LocatorUtils.property(thisLocator,
					"begindate", lhsBegindate), LocatorUtils.property(
					thatLocator, "begindate", rhsBegindate), lhsBegindate,
					rhsBegindate, (this.begindate != null),
					(that.begindate != null))) {
				return false;
			}
		}
		{
			String lhsEnddate;
			lhsEnddate = this.getEnddate();
			String rhsEnddate;
			rhsEnddate = that.getEnddate();
			if (!strategy.equals(LocatorUtils.property(thisLocator, "enddate",
					lhsEnddate), LocatorUtils.property(thatLocator, "enddate",
					rhsEnddate), lhsEnddate, rhsEnddate,
					(this.enddate != null), (that.enddate != null))) {
				return false;
			}
		}
		{
			Double lhsPeriod;
			lhsPeriod = this.getPeriod();
			Double rhsPeriod;
			rhsPeriod = that.getPeriod();
			if (!strategy.equals(LocatorUtils.property(thisLocator, "period",
					lhsPeriod), LocatorUtils.property(thatLocator, "period",
					rhsPeriod), lhsPeriod, rhsPeriod,
					(this.period != null), (that.period != null))) {
				return false;
			}
		}
		{
			Double lhsIdxperiod;
			lhsIdxperiod = this.getIdxperiod();
			Double rhsIdxperiod;
			rhsIdxperiod = that.getIdxperiod();
			if (!strategy.equals(LocatorUtils.property(thisLocator, "idxperiod",
					lhsIdxperiod), LocatorUtils.property(thatLocator,
					"idxperiod", rhsIdxperiod), lhsIdxperiod, rhsIdxperiod,
					(this.idxperiod != null), (that.idxperiod != null))) {
				return false;
			}
		}
		{
			Boolean lhsRequest;
			lhsRequest = this.getRequest();
			Boolean rhsRequest;
			rhsRequest = that.getRequest();
			// Compares the stored Boolean values, so a missing request element (null) does not
			// match an explicit true, even though the schema default is true.
			if (!strategy.equals(LocatorUtils.property(thisLocator, "request",
					lhsRequest), LocatorUtils.property(thatLocator, "request",
					rhsRequest), lhsRequest, rhsRequest,
					(this.request != null), (that.request != null))) {
				return false;
			}
		}
		{
			String lhsDaterequest;
			lhsDaterequest = this.getDaterequest();
			String rhsDaterequest;
			rhsDaterequest = that.getDaterequest();
			if (!strategy.equals(LocatorUtils.property(thisLocator,
					"daterequest", lhsDaterequest), LocatorUtils.property(
					thatLocator, "daterequest", rhsDaterequest),
					lhsDaterequest, rhsDaterequest,
					(this.daterequest != null), (that.daterequest != null))) {
				return false;
			}
		}
		{
			String lhsScoring;
			lhsScoring = this.getScoring();
			String rhsScoring;
			rhsScoring = that.getScoring();
			if (!strategy.equals(LocatorUtils.property(thisLocator, "scoring",
					lhsScoring), LocatorUtils.property(thatLocator, "scoring",
					rhsScoring), lhsScoring, rhsScoring,
					(this.scoring != null), (that.scoring != null))) {
				return false;
			}
		}
		{
			String lhsForfait;
			lhsForfait = this.getForfait();
			String rhsForfait;
			rhsForfait = that.getForfait();
			if (!strategy.equals(LocatorUtils.property(thisLocator, "forfait",
					lhsForfait), LocatorUtils.property(thatLocator, "forfait",
					rhsForfait), lhsForfait, rhsForfait,
					(this.forfait != null), (that.forfait != null))) {
				return false;
			}
		}
		{
			String lhsMemo;
			lhsMemo = this.getMemo();
			String rhsMemo;
			rhsMemo = that.getMemo();
			if (!strategy.equals(LocatorUtils.property(thisLocator, "memo",
					lhsMemo), LocatorUtils.property(thatLocator, "memo",
					rhsMemo), lhsMemo, rhsMemo, (this.memo != null),
					(that.memo != null))) {
				return false;
			}
		}
		{
			String lhsNurseInami;
			lhsNurseInami = this.getNurseInami();
			String rhsNurseInami;
			rhsNurseInami = that.getNurseInami();
			if (!strategy.equals(LocatorUtils.property(thisLocator,
					"nurseInami", lhsNurseInami), LocatorUtils.property(
					thatLocator, "nurseInami", rhsNurseInami), lhsNurseInami,
					rhsNurseInami, (this.nurseInami != null),
					(that.nurseInami != null))) {
				return false;
			}
		}
		{
			String lhsDoctorInami;
			lhsDoctorInami = this.getDoctorInami();
			String rhsDoctorInami;
			rhsDoctorInami = that.getDoctorInami();
			if (!strategy
					.equals(LocatorUtils.property(thisLocator, "doctorInami",
							lhsDoctorInami), LocatorUtils.property(thatLocator,
							"doctorInami", rhsDoctorInami), lhsDoctorInami,
							rhsDoctorInami, (this.doctorInami != null),
							(that.doctorInami != null))) {
				return false;
			}
		}
		{
			Byte lhsNbcareweek;
			lhsNbcareweek = this.getNbcareweek();
			Byte rhsNbcareweek;
			rhsNbcareweek = that.getNbcareweek();
			// Byte values are compared as boxed objects by the strategy, so null and zero are
			// different.
			if (!strategy.equals(LocatorUtils.property(thisLocator,
					"nbcareweek", lhsNbcareweek), LocatorUtils.property(
					thatLocator, "nbcareweek", rhsNbcareweek), lhsNbcareweek,
					rhsNbcareweek, (this.nbcareweek != null),
					(that.nbcareweek != null))) {
				return false;
			}
		}
		{
			Byte lhsNbtoilet;
			lhsNbtoilet = this.getNbtoilet();
			Byte rhsNbtoilet;
			rhsNbtoilet = that.getNbtoilet();
			if (!strategy.equals(LocatorUtils.property(thisLocator, "nbtoilet",
					lhsNbtoilet), LocatorUtils.property(thatLocator, "nbtoilet",
					rhsNbtoilet), lhsNbtoilet, rhsNbtoilet,
					(this.nbtoilet != null), (that.nbtoilet != null))) {
				return false;
			}
		}
		{
			Byte lhsIdxtoilet;
			lhsIdxtoilet = this.getIdxtoilet();
			Byte rhsIdxtoilet;
			rhsIdxtoilet = that.getIdxtoilet();
			if (!strategy.equals(LocatorUtils.property(thisLocator, "idxtoilet",
					lhsIdxtoilet), LocatorUtils.property(thatLocator,
					"idxtoilet", rhsIdxtoilet), lhsIdxtoilet, rhsIdxtoilet,
					(this.idxtoilet != null), (that.idxtoilet != null))) {
				return false;
			}
		}
		{
			Byte lhsNbvisit;
			lhsNbvisit = this.getNbvisit();
			Byte rhsNbvisit;
			rhsNbvisit = that.getNbvisit();
			if (!strategy.equals(LocatorUtils.property(thisLocator, "nbvisit",
					lhsNbvisit), LocatorUtils.property(thatLocator, "nbvisit",
					rhsNbvisit), lhsNbvisit, rhsNbvisit,
					(this.nbvisit != null), (that.nbvisit != null))) {
				return false;
			}
		}
		{
			Byte lhsIdxtyperequest;
			lhsIdxtyperequest = this.getIdxtyperequest();
			Byte rhsIdxtyperequest;
			rhsIdxtyperequest = that.getIdxtyperequest();
			if (!strategy.equals(LocatorUtils.property(thisLocator,
					"idxtyperequest", lhsIdxtyperequest),
					LocatorUtils.property(thatLocator, "idxtyperequest",
							rhsIdxtyperequest), lhsIdxtyperequest,
					rhsIdxtyperequest, (this.idxtyperequest != null),
					(that.idxtyperequest != null))) {
				return false;
			}
		}
		{
			Byte lhsIdxrequest;
			lhsIdxrequest = this.getIdxrequest();
			Byte rhsIdxrequest;
			rhsIdxrequest = that.getIdxrequest();
			if (!strategy.equals(LocatorUtils.property(thisLocator,
					"idxrequest", lhsIdxrequest), LocatorUtils.property(
					thatLocator, "idxrequest", rhsIdxrequest), lhsIdxrequest,
					rhsIdxrequest, (this.idxrequest != null),
					(that.idxrequest != null))) {
				return false;
			}
		}
		{
			Byte lhsIdxcertif;
			lhsIdxcertif = this.getIdxcertif();
			Byte rhsIdxcertif;
			rhsIdxcertif = that.getIdxcertif();
			if (!strategy.equals(LocatorUtils.property(thisLocator,
					"idxcertif", lhsIdxcertif), LocatorUtils.property(
					thatLocator, "idxcertif", rhsIdxcertif), lhsIdxcertif,
					rhsIdxcertif, (this.idxcertif != null),
					(that.idxcertif != null))) {
				return false;
			}
		}
		{
			Byte lhsIdxcontine;
			lhsIdxcontine = this.getIdxcontine();
			Byte rhsIdxcontine;
			rhsIdxcontine = that.getIdxcontine();
			if (!strategy.equals(LocatorUtils.property(thisLocator,
					"idxcontine", lhsIdxcontine), LocatorUtils.property(
					thatLocator, "idxcontine", rhsIdxcontine), lhsIdxcontine,
					rhsIdxcontine, (this.idxcontine != null),
					(that.idxcontine != null))) {
				return false;
			}
		}
		{
			String lhsDoctorInamiCertif;
			lhsDoctorInamiCertif = this.getDoctorInamiCertif();
			String rhsDoctorInamiCertif;
			rhsDoctorInamiCertif = that.getDoctorInamiCertif();
			if (!strategy.equals(LocatorUtils.property(thisLocator,
					"doctorInamiCertif", lhsDoctorInamiCertif),
					LocatorUtils.property(thatLocator, "doctorInamiCertif",
							rhsDoctorInamiCertif), lhsDoctorInamiCertif,
					rhsDoctorInamiCertif, (this.doctorInamiCertif != null),
					(that.doctorInamiCertif != null))) {
				return false;
			}
		}
		{
			String lhsAddress;
			lhsAddress = this.getAddress();
			String rhsAddress;
			rhsAddress = that.getAddress();
			if (!strategy.equals(LocatorUtils.property(thisLocator, "address",
					lhsAddress), LocatorUtils.property(thatLocator, "address",
					rhsAddress), lhsAddress, rhsAddress,
					(this.address != null), (that.address != null))) {
				return false;
			}
		}
		{
			PcType lhsLocpc;
			lhsLocpc = this.getLocpc();
			PcType rhsLocpc;
			rhsLocpc = that.getLocpc();
			// The nested PcType is compared through the strategy with a locator extended by locpc,
			// so a mismatch found inside it is reported under that path.
			if (!strategy.equals(LocatorUtils.property(thisLocator, "locpc",
					lhsLocpc), LocatorUtils.property(thatLocator, "locpc",
					rhsLocpc), lhsLocpc, rhsLocpc, (this.locpc != null),
					(that.locpc != null))) {
				return false;
			}
		}
		{
			Boolean lhsDraft;
			lhsDraft = this.getDraft();
			Boolean rhsDraft;
			rhsDraft = that.getDraft();
			if (!strategy.equals(LocatorUtils.property(thisLocator, "draft",
					lhsDraft), LocatorUtils.property(thatLocator, "draft",
					rhsDraft), lhsDraft, rhsDraft, (this.draft != null),
					(that.draft != null))) {
				return false;
			}
		}
		{
			String lhsRefmcn;
			lhsRefmcn = this.getRefmcn();
			String rhsRefmcn;
			rhsRefmcn = that.getRefmcn();
			if (!strategy.equals(LocatorUtils.property(thisLocator, "refmcn",
					lhsRefmcn), LocatorUtils.property(thatLocator, "refmcn",
					rhsRefmcn), lhsRefmcn, rhsRefmcn, (this.refmcn != null),
					(that.refmcn != null))) {
				return false;
			}
		}
		{
			String lhsClosedate;
			lhsClosedate = this.getClosedate();
			String rhsClosedate;
			rhsClosedate = that.getClosedate();
			if (!strategy.equals(LocatorUtils.property(thisLocator,
					"closedate", lhsClosedate), LocatorUtils.property(
					thatLocator, "closedate", rhsClosedate), lhsClosedate,
					rhsClosedate, (this.closedate != null),
					(that.closedate != null))) {
				return false;
			}
		}
		// Reached only when all twenty-five properties matched, in the same property set used by
		// hashCode.
		return true;
	}

	public boolean equals(Object object) {
		// Uses the JAXBEqualsStrategy singleton with null locators, so a top-level comparison and
		// a nested one follow the same per-field rules.
		final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
		return equals(null, null, object, strategy);
	}

	public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
		// Starts at 1 and folds each property in turn into the running value, in the same order as
		// equals. The result depends on that order, so moving these blocks changes every hash
		// value even for the same data.
		int currentHashCode = 1;
		{
			String theBegindate;
			theBegindate = this.getBegindate();
			// Each step passes the previous total, the value and its presence flag to the
			// strategy, which returns the new total.
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"begindate", theBegindate), currentHashCode, theBegindate,
					(this.begindate != null));
		}
		{
			String theEnddate;
			theEnddate = this.getEnddate();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"enddate", theEnddate), currentHashCode, theEnddate,
					(this.enddate != null));
		}
		{
			Double thePeriod;
			thePeriod = this.getPeriod();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"period", thePeriod), currentHashCode, thePeriod,
					(this.period != null));
		}
		{
			Double theIdxperiod;
			theIdxperiod = this.getIdxperiod();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"idxperiod", theIdxperiod), currentHashCode, theIdxperiod,
					(this.idxperiod != null));
		}
		{
			Boolean theRequest;
			theRequest = this.getRequest();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"request", theRequest), currentHashCode, theRequest,
					(this.request != null));
		}
		{
			String theDaterequest;
			theDaterequest = this.getDaterequest();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"daterequest", theDaterequest), currentHashCode,
					theDaterequest, (this.daterequest != null));
		}
		{
			String theScoring;
			theScoring = this.getScoring();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"scoring", theScoring), currentHashCode, theScoring,
					(this.scoring != null));
		}
		{
			String theForfait;
			theForfait = this.getForfait();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"forfait", theForfait), currentHashCode, theForfait,
					(this.forfait != null));
		}
		{
			String theMemo;
			theMemo = this.getMemo();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"memo", theMemo), currentHashCode, theMemo,
					(this.memo != null));
		}
		{
			String theNurseInami;
			theNurseInami = this.getNurseInami();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"nurseInami", theNurseInami), currentHashCode,
					theNurseInami, (this.nurseInami != null));
		}
		{
			String theDoctorInami;
			theDoctorInami = this.getDoctorInami();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"doctorInami", theDoctorInami), currentHashCode,
					theDoctorInami, (this.doctorInami != null));
		}
		{
			Byte theNbcareweek;
			theNbcareweek = this.getNbcareweek();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"nbcareweek", theNbcareweek), currentHashCode,
					theNbcareweek, (this.nbcareweek != null));
		}
		{
			Byte theNbtoilet;
			theNbtoilet = this.getNbtoilet();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"nbtoilet", theNbtoilet), currentHashCode, theNbtoilet,
					(this.nbtoilet != null));
		}
		{
			Byte theIdxtoilet;
			theIdxtoilet = this.getIdxtoilet();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"idxtoilet", theIdxtoilet), currentHashCode, theIdxtoilet,
					(this.idxtoilet != null));
		}
		{
			Byte theNbvisit;
			theNbvisit = this.getNbvisit();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"nbvisit", theNbvisit), currentHashCode, theNbvisit,
					(this.nbvisit != null));
		}
		{
			Byte theIdxtyperequest;
			theIdxtyperequest = this.getIdxtyperequest();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"idxtyperequest", theIdxtyperequest), currentHashCode,
					theIdxtyperequest, (this.idxtyperequest != null));
		}
		{
			Byte theIdxrequest;
			theIdxrequest = this.getIdxrequest();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"idxrequest", theIdxrequest), currentHashCode,
					theIdxrequest, (this.idxrequest != null));
		}
		{
			Byte theIdxcertif;
			theIdxcertif = this.getIdxcertif();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"idxcertif", theIdxcertif), currentHashCode, theIdxcertif,
					(this.idxcertif != null));
		}
		{
			Byte theIdxcontine;
			theIdxcontine = this.getIdxcontine();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"idxcontine", theIdxcontine), currentHashCode,
					theIdxcontine, (this.idxcontine != null));
		}
		{
			String theDoctorInamiCertif;
			theDoctorInamiCertif = this.getDoctorInamiCertif();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"doctorInamiCertif", theDoctorInamiCertif),
					currentHashCode, theDoctorInamiCertif,
					(this.doctorInamiCertif != null));
		}
		{
			String theAddress;
			theAddress = this.getAddress();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"address", theAddress), currentHashCode, theAddress,
					(this.address != null));
		}
		{
			PcType theLocpc;
			theLocpc = this.getLocpc();
			// The nested PcType contributes through the strategy, so a change inside it changes
			// this record's hash code.
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"locpc", theLocpc), currentHashCode, theLocpc,
					(this.locpc != null));
		}
		{
			Boolean theDraft;
			theDraft = this.getDraft();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"draft", theDraft), currentHashCode, theDraft,
					(this.draft != null));
		}
		{
			String theRefmcn;
			theRefmcn = this.getRefmcn();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"refmcn", theRefmcn), currentHashCode, theRefmcn,
					(this.refmcn != null));
		}
		{
			String theClosedate;
			theClosedate = this.getClosedate();
			currentHashCode = strategy.hashCode(LocatorUtils.property(locator,
					"closedate", theClosedate), currentHashCode, theClosedate,
					(this.closedate != null));
		}
		// Covers exactly the fields equals compares, so equal records always hash alike. A field
		// added to equals but not here would still keep that rule, but would cause more
		// collisions.
		return currentHashCode;
	}

	public int hashCode() {
		// Uses the JAXBHashCodeStrategy singleton with a null locator, to match the top-level
		// equals above.
		final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
		return this.hashCode(null, strategy);
	}

}
