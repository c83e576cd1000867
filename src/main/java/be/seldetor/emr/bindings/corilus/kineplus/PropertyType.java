/*
 * Holds the seven values of a property_Type XML element: two strings, a creation timestamp and
 * four integer counts. JAXB reads and writes it through its fields, in the order fixed by
 * propOrder. The getters and setters only read or assign fields, with no checks, so any value may
 * be null even though the schema marks all seven as required. toString, equals and hashCode all
 * delegate to the JAXB strategy singletons and walk the seven fields in the same fixed order,
 * passing each value with a flag that says whether it is set.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import be.seldetor.emr.bindings.adapters.DateTimeAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;
import java.util.Calendar;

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
 * <p>Java class for property_Type complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="property_Type"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="typefilexml" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="foldername" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="creationdatetime" type="{http://www.w3.org/2001/XMLSchema}dateTime"/&gt;
 *         &lt;element name="nb_user" type="{http://www.w3.org/2001/XMLSchema}integer"/&gt;
 *         &lt;element name="nb_interv" type="{http://www.w3.org/2001/XMLSchema}integer"/&gt;
 *         &lt;element name="nb_org_ins" type="{http://www.w3.org/2001/XMLSchema}integer"/&gt;
 *         &lt;element name="nb_patient" type="{http://www.w3.org/2001/XMLSchema}integer"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "property_Type",
    propOrder = {"typefilexml", "foldername", "creationdatetime", "nbUser", "nbInterv", "nbOrgIns", "nbPatient"})
public class PropertyType implements Equals, HashCode, ToString {

  // With XmlAccessType.FIELD, JAXB binds this field directly rather than through its getter, so
  // the field name is the XML element name and also the entry used in propOrder; renaming it
  // changes the XML and requires the same edit in propOrder.
  @XmlElement(required = true)
  protected String typefilexml;

  // Required in the schema, but nothing here enforces it: a null value stays null until
  // marshalling or validation sees it.
  @XmlElement(required = true)
  protected String foldername;

  // The element is declared with type String and passed through DateTimeAdapter, so the adapter
  // converts between the XML dateTime text and this Calendar in both directions.
  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(DateTimeAdapter.class)
  @XmlSchemaType(name = "dateTime")
  protected Calendar creationdatetime;

  // The Java name differs from the XML name nb_user, and propOrder lists the Java name nbUser; the
  // same pattern holds for the three counts below. BigInteger matches xs:integer, which has no
  // fixed bound, so large values in the XML do not overflow on unmarshalling.
  @XmlElement(name = "nb_user", required = true)
  protected BigInteger nbUser;

  @XmlElement(name = "nb_interv", required = true)
  protected BigInteger nbInterv;

  @XmlElement(name = "nb_org_ins", required = true)
  protected BigInteger nbOrgIns;

  @XmlElement(name = "nb_patient", required = true)
  protected BigInteger nbPatient;

  /**
   * Gets the value of the typefilexml property.
   *
   * @return possible object is {@link String }
   */
  public String getTypefilexml() {
    // Returns the stored reference as is, with no copy and no default, so the result is null when
    // the element was never set.
    return typefilexml;
  }

  /**
   * Sets the value of the typefilexml property.
   *
   * @param value allowed object is {@link String }
   */
  public void setTypefilexml(String value) {
    this.typefilexml = value;
  }

  /**
   * Gets the value of the foldername property.
   *
   * @return possible object is {@link String }
   */
  public String getFoldername() {
    return foldername;
  }

  /**
   * Sets the value of the foldername property.
   *
   * @param value allowed object is {@link String }
   */
  public void setFoldername(String value) {
    this.foldername = value;
  }

  /**
   * Gets the value of the creationdatetime property.
   *
   * @return possible object is {@link Calendar }
   */
  public Calendar getCreationdatetime() {
    return creationdatetime;
  }

  /**
   * Sets the value of the creationdatetime property.
   *
   * @param value allowed object is {@link Calendar }
   */
  public void setCreationdatetime(Calendar value) {
    // Stores the caller's Calendar reference, so later changes the caller makes to that Calendar
    // also show up in this object.
    this.creationdatetime = value;
  }

  /**
   * Gets the value of the nbUser property.
   *
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getNbUser() {
    return nbUser;
  }

  /**
   * Sets the value of the nbUser property.
   *
   * @param value allowed object is {@link BigInteger }
   */
  public void setNbUser(BigInteger value) {
    this.nbUser = value;
  }

  /**
   * Gets the value of the nbInterv property.
   *
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getNbInterv() {
    return nbInterv;
  }

  /**
   * Sets the value of the nbInterv property.
   *
   * @param value allowed object is {@link BigInteger }
   */
  public void setNbInterv(BigInteger value) {
    this.nbInterv = value;
  }

  /**
   * Gets the value of the nbOrgIns property.
   *
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getNbOrgIns() {
    return nbOrgIns;
  }

  /**
   * Sets the value of the nbOrgIns property.
   *
   * @param value allowed object is {@link BigInteger }
   */
  public void setNbOrgIns(BigInteger value) {
    this.nbOrgIns = value;
  }

  /**
   * Gets the value of the nbPatient property.
   *
   * @return possible object is {@link BigInteger }
   */
  public BigInteger getNbPatient() {
    return nbPatient;
  }

  /**
   * Sets the value of the nbPatient property.
   *
   * @param value allowed object is {@link BigInteger }
   */
  public void setNbPatient(BigInteger value) {
    this.nbPatient = value;
  }

  // Builds the text in a fresh StringBuilder with the shared JAXBToStringStrategy and a null
  // locator, which marks this object as the root of the output.
  @Override
  public String toString() {
    final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
    final StringBuilder buffer = new StringBuilder();
    append(null, buffer, strategy);
    return buffer.toString();
  }

  @Override
  public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
    // The strategy writes the opening and closing markers around the fields, and appendFields
    // supplies the body; callers that nest this object inside another one call append with their
    // own locator and buffer.
    strategy.appendStart(locator, this, buffer);
    appendFields(locator, buffer, strategy);
    strategy.appendEnd(locator, this, buffer);
    return buffer;
  }

  @Override
  public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
    {
      String theTypefilexml = this.getTypefilexml();
      // The last argument tells the strategy whether the field is set, so it can tell a null field
      // apart from a present value. The same pattern follows for each remaining field, in
      // propOrder order.
      strategy.appendField(locator, this, "typefilexml", buffer, theTypefilexml, (this.typefilexml != null));
    }
    {
      String theFoldername = this.getFoldername();
      strategy.appendField(locator, this, "foldername", buffer, theFoldername, (this.foldername != null));
    }
    {
      Calendar theCreationdatetime = this.getCreationdatetime();
      strategy.appendField(
          locator, this, "creationdatetime", buffer, theCreationdatetime, (this.creationdatetime != null));
    }
    {
      BigInteger theNbUser = this.getNbUser();
      strategy.appendField(locator, this, "nbUser", buffer, theNbUser, (this.nbUser != null));
    }
    {
      BigInteger theNbInterv = this.getNbInterv();
      strategy.appendField(locator, this, "nbInterv", buffer, theNbInterv, (this.nbInterv != null));
    }
    {
      BigInteger theNbOrgIns = this.getNbOrgIns();
      strategy.appendField(locator, this, "nbOrgIns", buffer, theNbOrgIns, (this.nbOrgIns != null));
    }
    {
      BigInteger theNbPatient = this.getNbPatient();
      strategy.appendField(locator, this, "nbPatient", buffer, theNbPatient, (this.nbPatient != null));
    }
    return buffer;
  }

  @Override
  public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
    // Uses getClass instead of instanceof, so a subclass instance never equals a plain
    // PropertyType and the relation stays symmetric. For the same object, this check passes and
    // the identity test below returns true.
    if ((object == null) || (this.getClass() != object.getClass())) {
      return false;
    }
    if (this == object) {
      return true;
    }
    final PropertyType that = ((PropertyType) object);
    {
      String lhsTypefilexml = this.getTypefilexml();
      String rhsTypefilexml = that.getTypefilexml();
      // LocatorUtils.property extends each side's locator with the property name, giving the
      // strategy a path to the field being compared. Comparison stops at the first field that
      // differs, and the flags show which sides are set.
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "typefilexml", lhsTypefilexml),
          LocatorUtils.property(thatLocator, "typefilexml", rhsTypefilexml),
          lhsTypefilexml,
          rhsTypefilexml,
          (this.typefilexml != null),
          (that.typefilexml != null))) {
        return false;
      }
    }
    {
      String lhsFoldername = this.getFoldername();
      String rhsFoldername = that.getFoldername();
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "foldername", lhsFoldername),
          LocatorUtils.property(thatLocator, "foldername", rhsFoldername),
          lhsFoldername,
          rhsFoldername,
          (this.foldername != null),
          (that.foldername != null))) {
        return false;
      }
    }
    {
      Calendar lhsCreationdatetime = this.getCreationdatetime();
      Calendar rhsCreationdatetime = that.getCreationdatetime();
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "creationdatetime", lhsCreationdatetime),
          LocatorUtils.property(thatLocator, "creationdatetime", rhsCreationdatetime),
          lhsCreationdatetime,
          rhsCreationdatetime,
          (this.creationdatetime != null),
          (that.creationdatetime != null))) {
        return false;
      }
    }
    {
      BigInteger lhsNbUser = this.getNbUser();
      BigInteger rhsNbUser = that.getNbUser();
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "nbUser", lhsNbUser),
          LocatorUtils.property(thatLocator, "nbUser", rhsNbUser),
          lhsNbUser,
          rhsNbUser,
          (this.nbUser != null),
          (that.nbUser != null))) {
        return false;
      }
    }
    {
      BigInteger lhsNbInterv = this.getNbInterv();
      BigInteger rhsNbInterv = that.getNbInterv();
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "nbInterv", lhsNbInterv),
          LocatorUtils.property(thatLocator, "nbInterv", rhsNbInterv),
          lhsNbInterv,
          rhsNbInterv,
          (this.nbInterv != null),
          (that.nbInterv != null))) {
        return false;
      }
    }
    {
      BigInteger lhsNbOrgIns = this.getNbOrgIns();
      BigInteger rhsNbOrgIns = that.getNbOrgIns();
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "nbOrgIns", lhsNbOrgIns),
          LocatorUtils.property(thatLocator, "nbOrgIns", rhsNbOrgIns),
          lhsNbOrgIns,
          rhsNbOrgIns,
          (this.nbOrgIns != null),
          (that.nbOrgIns != null))) {
        return false;
      }
    }
    {
      BigInteger lhsNbPatient = this.getNbPatient();
      BigInteger rhsNbPatient = that.getNbPatient();
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "nbPatient", lhsNbPatient),
          LocatorUtils.property(thatLocator, "nbPatient", rhsNbPatient),
          lhsNbPatient,
          rhsNbPatient,
          (this.nbPatient != null),
          (that.nbPatient != null))) {
        return false;
      }
    }
    // Reached only when all seven fields compare equal under the strategy.
    return true;
  }

  @Override
  public boolean equals(Object object) {
    // Plain equals runs the locator-based comparison with null locators and the shared
    // JAXBEqualsStrategy, so both entry points give the same answer.
    final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
    return equals(null, null, object, strategy);
  }

  @Override
  public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
    // Starts at 1 and folds each field into the running value in the same order equals uses.
    // Reordering the blocks changes the hash values produced, though not which objects are equal.
    int currentHashCode = 1;
    {
      String theTypefilexml = this.getTypefilexml();
      // Each call receives the running hash and returns the new one, so the result depends on
      // every field and on their order; an unset field still goes through the strategy, with its
      // presence flag set to false.
      currentHashCode = strategy.hashCode(
          LocatorUtils.property(locator, "typefilexml", theTypefilexml), currentHashCode, theTypefilexml, (this.typefilexml != null));
    }
    {
      String theFoldername = this.getFoldername();
      currentHashCode = strategy.hashCode(
          LocatorUtils.property(locator, "foldername", theFoldername), currentHashCode, theFoldername, (this.foldername != null));
    }
    {
      Calendar theCreationdatetime = this.getCreationdatetime();
      currentHashCode = strategy.hashCode(
          LocatorUtils.property(locator, "creationdatetime", theCreationdatetime),
          currentHashCode,
          theCreationdatetime,
          (this.creationdatetime != null));
    }
    {
      BigInteger theNbUser = this.getNbUser();
      currentHashCode = strategy.hashCode(
          LocatorUtils.property(locator, "nbUser", theNbUser), currentHashCode, theNbUser, (this.nbUser != null));
    }
    {
      BigInteger theNbInterv = this.getNbInterv();
      currentHashCode = strategy.hashCode(
          LocatorUtils.property(locator, "nbInterv", theNbInterv), currentHashCode, theNbInterv, (this.nbInterv != null));
    }
    {
      BigInteger theNbOrgIns = this.getNbOrgIns();
      currentHashCode = strategy.hashCode(
          LocatorUtils.property(locator, "nbOrgIns", theNbOrgIns), currentHashCode, theNbOrgIns, (this.nbOrgIns != null));
    }
    {
      BigInteger theNbPatient = this.getNbPatient();
      currentHashCode = strategy.hashCode(
          LocatorUtils.property(locator, "nbPatient", theNbPatient), currentHashCode, theNbPatient, (this.nbPatient != null));
    }
    return currentHashCode;
  }

  @Override
  public int hashCode() {
    // Uses the shared JAXBHashCodeStrategy with a null locator, matching equals(Object) so that
    // equal objects produce equal hash codes.
    final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
    return this.hashCode(null, strategy);
  }
}
