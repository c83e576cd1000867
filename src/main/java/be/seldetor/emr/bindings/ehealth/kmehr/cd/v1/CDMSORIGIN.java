/*
 * Binds an XML element of type CD-MS-ORIGIN, whose text content maps to a CDMSORIGINvalues and
 * whose S, SV, SL, DN and L attributes map to strings. JAXB fills the protected fields directly
 * through field access, while callers read them through getters, two of which substitute a
 * fallback when the attribute is absent. toString, equals and hashCode all walk the same six
 * properties in the same order, value first and l last. Each of them hands both the effective
 * getter value and a was-it-set flag to the jvnet strategy objects. Instances share no state, and
 * no call order is needed beyond setting fields before printing, comparing or hashing.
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
 * Java class for CD-MS-ORIGIN complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
  name = "CD-MS-ORIGIN",
  propOrder = {"value"})
public class CDMSORIGIN implements Equals, HashCode, ToString {

  // Text content of the element, converted to and from CDMSORIGINvalues by JAXB; it stays null
  // when nothing was set or read.
  @XmlValue protected CDMSORIGINvalues value;

  // Required only in the XML mapping; nothing in this class rejects a null, and getS hides a null
  // behind a fallback.
  @XmlAttribute(name = "S", required = true)
  protected String s;

  // Also required in the mapping but returned unchanged, so getSV yields null on an object built
  // in code without setSV.
  @XmlAttribute(name = "SV", required = true)
  protected String sv;

  @XmlAttribute(name = "SL")
  protected String sl;

  @XmlAttribute(name = "DN")
  protected String dn;

  // CollapsedStringAdapter collapses whitespace when unmarshalling, trimming both ends and
  // reducing inner runs to one space, so " en " reads back as "en".
  @XmlAttribute(name = "L")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "language")
  protected String l;

  /**
   * Gets the value of the value property.
   *
   * @return possible object is {@link CDMSORIGINvalues }
   */
  public CDMSORIGINvalues getValue() {
    return value;
  }

  /**
   * Sets the value of the value property.
   *
   * @param value allowed object is {@link CDMSORIGINvalues }
   */
  public void setValue(CDMSORIGINvalues value) {
    this.value = value;
  }

  /**
   * Gets the value of the s property.
   *
   * @return possible object is {@link String }
   */
  public String getS() {
    // A null field yields the fixed code "CD-MS-ORIGIN", so readers always get a non-null S, and
    // setS(null) makes the getter fall back again. The fallback lives only in the getter: with
    // field access the marshaller reads the field itself, so an unset S is left out of written
    // XML.
    if (s == null) {
      return "CD-MS-ORIGIN";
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
    // Same pattern as getS: an absent L reads as "en", but the field, and therefore the marshalled
    // attribute, stays empty.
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
    // The shared strategy instance and a null locator mark this object as the root of the printed
    // tree.
    final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
    final StringBuilder buffer = new StringBuilder();
    append(null, buffer, strategy);
    return buffer.toString();
  }

  @Override
  public StringBuilder append(
      ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
    // Start and end markers wrap the field list; appendFields is public, so a caller that writes
    // its own markers can reuse it.
    strategy.appendStart(locator, this, buffer);
    appendFields(locator, buffer, strategy);
    strategy.appendEnd(locator, this, buffer);
    return buffer;
  }

  public StringBuilder appendFields(
      ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
    {
      CDMSORIGINvalues theValue = this.getValue();
      // Each field passes the getter result plus a flag that is true only when the field itself is
      // non-null. A printed S of "CD-MS-ORIGIN" with the flag false therefore shows the fallback,
      // not a stored value.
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
    // An exact class match is required, so a subclass instance never equals a CDMSORIGIN, and null
    // returns false before the cast.
    if ((object == null) || (this.getClass() != object.getClass())) {
      return false;
    }
    // The identity shortcut comes after the class test, which still holds because an object always
    // matches its own class.
    if (this == object) {
      return true;
    }
    final CDMSORIGIN that = ((CDMSORIGIN) object);
    {
      CDMSORIGINvalues lhsValue = this.getValue();
      CDMSORIGINvalues rhsValue = that.getValue();
      // Properties are compared in declaration order, and the first mismatch returns false without
      // inspecting the rest.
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
      // Getters are compared, so both sides see "CD-MS-ORIGIN" when S is unset. The presence flags
      // go to the strategy, which decides whether unset and explicitly set to the fallback count
      // as equal.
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
    // Null locators treat both objects as roots; locators only label property paths for the
    // strategy.
    return equals(null, null, object, strategy);
  }

  @SuppressWarnings({"all"})
  public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
    // The hash is seeded with 1, then the strategy folds each property in, in the same order as
    // equals; reordering these blocks changes every hash value.
    int currentHashCode = 1;
    {
      CDMSORIGINvalues theValue = this.getValue();
      currentHashCode =
          strategy.hashCode(
              LocatorUtils.property(locator, "value", theValue),
              currentHashCode,
              theValue,
              (this.value != null));
    }
    {
      // As in equals, the getter value is hashed, so an unset S and one set to "CD-MS-ORIGIN" feed
      // the same string to the strategy.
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
    // Uses a null root locator and the same getter values and field order as equals(Object).
    return this.hashCode(null, strategy);
  }
}
