/*
 * Binds an XML element of type CD-MYCARENET-JUSTIFICATION, whose text content is kept as a plain
 * String and whose S, SV, SL, DN and L attributes map to strings. JAXB writes the protected fields
 * directly, and the getters apply fallbacks for S and L when those attributes are missing.
 * Printing, equality and hashing all visit value, s, sv, sl, dn and l in that fixed order. At each
 * step they pass the getter's effective value along with whether the field was really set to the
 * jvnet strategies. Instances hold no shared state and need no particular call order.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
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
 * Java class for CD-MYCARENET-JUSTIFICATION complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
  name = "CD-MYCARENET-JUSTIFICATION",
  propOrder = {"value"})
public class CDMYCARENETJUSTIFICATION implements Equals, HashCode, ToString {

  // Element text held as a String; unlike l, no whitespace adapter is applied, and a missing value
  // stays null.
  @XmlValue protected String value;

  // Required only in the XML mapping; no check here stops it from being null, and getS masks that
  // case.
  @XmlAttribute(name = "S", required = true)
  protected String s;

  // Required in the mapping but returned without a fallback, so getSV can be null on an object
  // assembled in code.
  @XmlAttribute(name = "SV", required = true)
  protected String sv;

  @XmlAttribute(name = "SL")
  protected String sl;

  @XmlAttribute(name = "DN")
  protected String dn;

  // CollapsedStringAdapter trims and collapses whitespace when reading XML, so an attribute of "
  // fr  " arrives as "fr".
  @XmlAttribute(name = "L")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "language")
  protected String l;

  /**
   * Gets the value of the value property.
   *
   * @return possible object is {@link String }
   */
  public String getValue() {
    return value;
  }

  /**
   * Sets the value of the value property.
   *
   * @param value allowed object is {@link String }
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Gets the value of the s property.
   *
   * @return possible object is {@link String }
   */
  public String getS() {
    // When the field is null the getter returns "CD-MYCARENET-JUSTIFICATION", so S never reads as
    // null, and setS(null) brings that fallback back. Field access means the marshaller sees the
    // null field, so an unset S is omitted from written XML even though the getter reports a
    // value.
    if (s == null) {
      return "CD-MYCARENET-JUSTIFICATION";
    } else {
      return s;
    }
  }

  /**
   * Sets the value of the s property.
   *
   * @param value allowed object is {@link String }
   */
  public void setS(String value) {
    this.s = value;
  }

  /**
   * Gets the value of the sv property.
   *
   * @return possible object is {@link String }
   */
  public String getSV() {
    return sv;
  }

  /**
   * Sets the value of the sv property.
   *
   * @param value allowed object is {@link String }
   */
  public void setSV(String value) {
    this.sv = value;
  }

  /**
   * Gets the value of the sl property.
   *
   * @return possible object is {@link String }
   */
  public String getSL() {
    return sl;
  }

  /**
   * Sets the value of the sl property.
   *
   * @param value allowed object is {@link String }
   */
  public void setSL(String value) {
    this.sl = value;
  }

  /**
   * Gets the value of the dn property.
   *
   * @return possible object is {@link String }
   */
  public String getDN() {
    return dn;
  }

  /**
   * Sets the value of the dn property.
   *
   * @param value allowed object is {@link String }
   */
  public void setDN(String value) {
    this.dn = value;
  }

  /**
   * Gets the value of the l property.
   *
   * @return possible object is {@link String }
   */
  public String getL() {
    // An unset L reads as "en", while the field and the marshalled output stay empty, mirroring
    // getS.
    if (l == null) {
      return "en";
    } else {
      return l;
    }
  }

  /**
   * Sets the value of the l property.
   *
   * @param value allowed object is {@link String }
   */
  public void setL(String value) {
    this.l = value;
  }

  @Override
  public String toString() {
    // A null locator makes this object the root of the printed description, using the shared JAXB
    // strategy.
    final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
    final StringBuilder buffer = new StringBuilder();
    append(null, buffer, strategy);
    return buffer.toString();
  }

  @Override
  public StringBuilder append(
      ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
    // The strategy writes opening and closing markers around the fields; appendFields is public,
    // so callers can emit the fields without these markers.
    strategy.appendStart(locator, this, buffer);
    appendFields(locator, buffer, strategy);
    strategy.appendEnd(locator, this, buffer);
    return buffer;
  }

  public StringBuilder appendFields(
      ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
    {
      String theValue = this.getValue();
      // Both the getter result and a flag true only for a non-null field are passed, so the
      // strategy can tell a stored value from a fallback such as "en" for L.
      strategy.appendField(locator, this, "value", buffer, theValue, (this.value != null));
    }
    {
      String theS = this.getS();
      strategy.appendField(locator, this, "s", buffer, theS, (this.s != null));
    }
    {
      String theSV = this.getSV();
      strategy.appendField(locator, this, "sv", buffer, theSV, (this.sv != null));
    }
    {
      String theSL = this.getSL();
      strategy.appendField(locator, this, "sl", buffer, theSL, (this.sl != null));
    }
    {
      String theDN = this.getDN();
      strategy.appendField(locator, this, "dn", buffer, theDN, (this.dn != null));
    }
    {
      String theL = this.getL();
      strategy.appendField(locator, this, "l", buffer, theL, (this.l != null));
    }
    return buffer;
  }

  @SuppressWarnings({"all"})
  public boolean equals(
      ObjectLocator thisLocator,
      ObjectLocator thatLocator,
      Object object,
      EqualsStrategy strategy) {
    // Classes must match exactly, so subclasses are never equal to this type, and a null argument
    // returns false before casting.
    if ((object == null) || (this.getClass() != object.getClass())) {
      return false;
    }
    // Checked after the class test; reaching here with the same reference always means equal.
    if (this == object) {
      return true;
    }
    final CDMYCARENETJUSTIFICATION that = ((CDMYCARENETJUSTIFICATION) object);
    {
      String lhsValue = this.getValue();
      String rhsValue = that.getValue();
      // Fields are compared one by one in declaration order; the first difference ends the
      // comparison with false.
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "value", lhsValue),
          LocatorUtils.property(thatLocator, "value", rhsValue),
          lhsValue,
          rhsValue,
          (this.value != null),
          (that.value != null))) {
        return false;
      }
    }
    {
      String lhsS = this.getS();
      String rhsS = that.getS();
      // Comparison uses the getters, so an unset S on either side becomes
      // "CD-MYCARENET-JUSTIFICATION". The set flags are passed along so the strategy decides
      // whether unset and explicitly set to the fallback differ.
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "s", lhsS),
          LocatorUtils.property(thatLocator, "s", rhsS),
          lhsS,
          rhsS,
          (this.s != null),
          (that.s != null))) {
        return false;
      }
    }
    {
      String lhsSV = this.getSV();
      String rhsSV = that.getSV();
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "sv", lhsSV),
          LocatorUtils.property(thatLocator, "sv", rhsSV),
          lhsSV,
          rhsSV,
          (this.sv != null),
          (that.sv != null))) {
        return false;
      }
    }
    {
      String lhsSL = this.getSL();
      String rhsSL = that.getSL();
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "sl", lhsSL),
          LocatorUtils.property(thatLocator, "sl", rhsSL),
          lhsSL,
          rhsSL,
          (this.sl != null),
          (that.sl != null))) {
        return false;
      }
    }
    {
      String lhsDN = this.getDN();
      String rhsDN = that.getDN();
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "dn", lhsDN),
          LocatorUtils.property(thatLocator, "dn", rhsDN),
          lhsDN,
          rhsDN,
          (this.dn != null),
          (that.dn != null))) {
        return false;
      }
    }
    {
      String lhsL = this.getL();
      String rhsL = that.getL();
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "l", lhsL),
          LocatorUtils.property(thatLocator, "l", rhsL),
          lhsL,
          rhsL,
          (this.l != null),
          (that.l != null))) {
        return false;
      }
    }
    return true;
  }

  public boolean equals(Object object) {
    final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
    // Both locators are null, so each object is treated as a root; the locators only name property
    // paths for the strategy.
    return equals(null, null, object, strategy);
  }

  @SuppressWarnings({"all"})
  public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
    // Starts at 1 and lets the strategy fold in each field in the same order as equals, so moving
    // a block changes all hashes.
    int currentHashCode = 1;
    {
      String theValue = this.getValue();
      currentHashCode =
          strategy.hashCode(
              LocatorUtils.property(locator, "value", theValue),
              currentHashCode,
              theValue,
              (this.value != null));
    }
    {
      // The getter value is hashed, so a null S and an S set to "CD-MYCARENET-JUSTIFICATION" give
      // the strategy the same string.
      String theS = this.getS();
      currentHashCode =
          strategy.hashCode(
              LocatorUtils.property(locator, "s", theS), currentHashCode, theS, (this.s != null));
    }
    {
      String theSV = this.getSV();
      currentHashCode =
          strategy.hashCode(
              LocatorUtils.property(locator, "sv", theSV), currentHashCode, theSV, (this.sv != null));
    }
    {
      String theSL = this.getSL();
      currentHashCode =
          strategy.hashCode(
              LocatorUtils.property(locator, "sl", theSL), currentHashCode, theSL, (this.sl != null));
    }
    {
      String theDN = this.getDN();
      currentHashCode =
          strategy.hashCode(
              LocatorUtils.property(locator, "dn", theDN), currentHashCode, theDN, (this.dn != null));
    }
    {
      String theL = this.getL();
      currentHashCode =
          strategy.hashCode(
              LocatorUtils.property(locator, "l", theL), currentHashCode, theL, (this.l != null));
    }
    return currentHashCode;
  }

  public int hashCode() {
    final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
    // Hashes from a null root locator, using the same getter values and field order as
    // equals(Object).
    return this.hashCode(null, strategy);
  }
}
