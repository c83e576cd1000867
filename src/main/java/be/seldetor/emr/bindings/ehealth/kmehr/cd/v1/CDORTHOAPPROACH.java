/*
 * Binds an XML element of type CD-ORTHO-APPROACH, whose text content maps to a
 * CDORTHOAPPROACHvalues and whose S, SV, SL, DN and L attributes map to strings. JAXB fills the
 * protected fields directly, and the getters for S and L return fixed fallbacks when those fields
 * are null. toString, equals and hashCode each go through the six properties in declaration order.
 * At each step they give the jvnet strategy the effective getter value and a flag saying whether
 * the field was actually set. Nothing is shared between instances, and no call order is required.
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
 * Java class for CD-ORTHO-APPROACH complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
  name = "CD-ORTHO-APPROACH",
  propOrder = {"value"})
public class CDORTHOAPPROACH implements Equals, HashCode, ToString {

  // Element text converted to and from CDORTHOAPPROACHvalues by JAXB; null until set in code or
  // read from XML.
  @XmlValue protected CDORTHOAPPROACHvalues value;

  // Marked required for the XML mapping, yet nothing here refuses null; getS substitutes a
  // fallback in that case.
  @XmlAttribute(name = "S", required = true)
  protected String s;

  // Required in the mapping but passed through as is, so getSV returns null when nothing assigned
  // it.
  @XmlAttribute(name = "SV", required = true)
  protected String sv;

  @XmlAttribute(name = "SL")
  protected String sl;

  @XmlAttribute(name = "DN")
  protected String dn;

  // When reading XML, CollapsedStringAdapter trims the ends and squeezes inner whitespace runs to
  // a single space, so " nl " becomes "nl".
  @XmlAttribute(name = "L")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "language")
  protected String l;

  /**
   * Gets the value of the value property.
   *
   * @return possible object is {@link CDORTHOAPPROACHvalues }
   */
  public CDORTHOAPPROACHvalues getValue() {
    return value;
  }

  /**
   * Sets the value of the value property.
   *
   * @param value allowed object is {@link CDORTHOAPPROACHvalues }
   */
  public void setValue(CDORTHOAPPROACHvalues value) {
    this.value = value;
  }

  /**
   * Gets the value of the s property.
   *
   * @return possible object is {@link String }
   */
  public String getS() {
    // A null field reads as "CD-ORTHO-APPROACH", so S is never null to callers, and setS(null)
    // restores that fallback. Because JAXB uses field access, the marshaller sees the null and
    // writes no S attribute even though the getter returns one.
    if (s == null) {
      return "CD-ORTHO-APPROACH";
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
    // An unset L reads as "en" here, while the field and the written XML stay empty, just as for
    // S.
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
    // Prints with the shared JAXB strategy from a null locator, which makes this object the root
    // of the output.
    final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
    final StringBuilder buffer = new StringBuilder();
    append(null, buffer, strategy);
    return buffer.toString();
  }

  @Override
  public StringBuilder append(
      ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
    // Markers from the strategy enclose the field list; appendFields is public, so a caller
    // supplying its own markers can reuse it.
    strategy.appendStart(locator, this, buffer);
    appendFields(locator, buffer, strategy);
    strategy.appendEnd(locator, this, buffer);
    return buffer;
  }

  public StringBuilder appendFields(
      ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
    {
      CDORTHOAPPROACHvalues theValue = this.getValue();
      // The getter result goes with a flag that is true only for a non-null field, letting the
      // strategy separate a stored S from the "CD-ORTHO-APPROACH" fallback.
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
    // The exact runtime class must match, so a subclass is never equal to a CDORTHOAPPROACH, and
    // null gives false before the cast.
    if ((object == null) || (this.getClass() != object.getClass())) {
      return false;
    }
    // The same-reference shortcut follows the class test and always ends in true.
    if (this == object) {
      return true;
    }
    final CDORTHOAPPROACH that = ((CDORTHOAPPROACH) object);
    {
      CDORTHOAPPROACHvalues lhsValue = this.getValue();
      CDORTHOAPPROACHvalues rhsValue = that.getValue();
      // Fields are checked in declaration order, and the first one that differs returns false,
      // leaving the rest unchecked.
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
      // Getters are compared, so an unset S on either side reads as "CD-ORTHO-APPROACH". The
      // strategy also gets the set flags and decides whether unset versus explicitly set to the
      // fallback counts as a difference.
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
    // Null locators treat both objects as roots; locators serve only to name property paths for
    // the strategy.
    return equals(null, null, object, strategy);
  }

  @SuppressWarnings({"all"})
  public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
    // Seeded with 1, then each field is folded in by the strategy in the same order as equals;
    // changing that order changes every hash.
    int currentHashCode = 1;
    {
      CDORTHOAPPROACHvalues theValue = this.getValue();
      currentHashCode =
          strategy.hashCode(
              LocatorUtils.property(locator, "value", theValue),
              currentHashCode,
              theValue,
              (this.value != null));
    }
    {
      // Hashing the getter value means a null S and one set to "CD-ORTHO-APPROACH" contribute the
      // same string.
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
    // Uses a null root locator with the same getter values and field order as equals(Object).
    return this.hashCode(null, strategy);
  }
}
