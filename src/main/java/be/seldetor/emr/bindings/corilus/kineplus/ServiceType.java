/*
 * Maps a service_Type XML element: a required servtype, an optional memo, and two optional wrapper
 * elements, Phones and Mails, that each hold one or more repeated phone or mail entries. JAXB
 * fills and reads the fields directly. The outer getters return the wrapper as stored, which is
 * null when the element was absent. Each wrapper creates its list on first access and has no
 * setter, so callers add entries through the returned live list. toString, equals and hashCode in
 * all three classes walk their fields in a fixed order through the JAXB strategy singletons, and
 * the wrappers treat an empty list the same as an unset one.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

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
 * <p>Java class for service_Type complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="service_Type"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="servtype" type="servtype_Type"/&gt;
 *         &lt;element name="memo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="phones" minOccurs="0"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;sequence&gt;
 *                   &lt;element name="phone" type="phone_Type" maxOccurs="unbounded"/&gt;
 *                 &lt;/sequence&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *         &lt;element name="mails" minOccurs="0"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;sequence&gt;
 *                   &lt;element name="mail" type="mail_Type" maxOccurs="unbounded"/&gt;
 *                 &lt;/sequence&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "service_Type",
    propOrder = {"servtype", "memo", "phones", "mails"})
public class ServiceType implements Equals, HashCode, ToString {

  // The only required child; memo, phones and mails have no XmlElement annotation, so they bind
  // under their field names as optional elements.
  @XmlElement(required = true)
  protected ServtypeType servtype;

  // Optional element: null here means the memo element is absent, and JAXB leaves it out when
  // marshalling.
  protected String memo;

  // Wrapper object for the phones element; the individual phone entries live in its list, not in
  // this class.
  protected Phones phones;

  protected Mails mails;

  /**
   * Gets the value of the servtype property.
   *
   * @return possible object is {@link ServtypeType }
   */
  public ServtypeType getServtype() {
    return servtype;
  }

  /**
   * Sets the value of the servtype property.
   *
   * @param value allowed object is {@link ServtypeType }
   */
  public void setServtype(ServtypeType value) {
    this.servtype = value;
  }

  /**
   * Gets the value of the memo property.
   *
   * @return possible object is {@link String }
   */
  public String getMemo() {
    return memo;
  }

  /**
   * Sets the value of the memo property.
   *
   * @param value allowed object is {@link String }
   */
  public void setMemo(String value) {
    this.memo = value;
  }

  /**
   * Gets the value of the phones property.
   *
   * @return possible object is {@link Phones }
   */
  public Phones getPhones() {
    // Unlike the wrapper's own list getter, this returns null when no phones element was read or
    // set; callers must create a Phones and pass it to setPhones before they can add entries.
    return phones;
  }

  /**
   * Sets the value of the phones property.
   *
   * @param value allowed object is {@link Phones }
   */
  public void setPhones(Phones value) {
    // Replaces the whole wrapper; passing null removes the phones element from the output.
    this.phones = value;
  }

  /**
   * Gets the value of the mails property.
   *
   * @return possible object is {@link Mails }
   */
  public Mails getMails() {
    return mails;
  }

  /**
   * Sets the value of the mails property.
   *
   * @param value allowed object is {@link Mails }
   */
  public void setMails(Mails value) {
    this.mails = value;
  }

  @Override
  public String toString() {
    final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
    final StringBuilder buffer = new StringBuilder();
    // The same null-locator, fresh-buffer pattern as the nested wrappers, so a ServiceType prints
    // its wrappers nested inside its own text.
    append(null, buffer, strategy);
    return buffer.toString();
  }

  @Override
  public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
    strategy.appendStart(locator, this, buffer);
    appendFields(locator, buffer, strategy);
    strategy.appendEnd(locator, this, buffer);
    return buffer;
  }

  @Override
  public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
    {
      ServtypeType theServtype = this.getServtype();
      // Each field is passed with a presence flag; for the wrapper fields, the flag reflects only
      // whether the wrapper exists, not whether its list holds entries.
      strategy.appendField(locator, this, "servtype", buffer, theServtype, (this.servtype != null));
    }
    {
      String theMemo = this.getMemo();
      strategy.appendField(locator, this, "memo", buffer, theMemo, (this.memo != null));
    }
    {
      Phones thePhones = this.getPhones();
      strategy.appendField(locator, this, "phones", buffer, thePhones, (this.phones != null));
    }
    {
      Mails theMails = this.getMails();
      strategy.appendField(locator, this, "mails", buffer, theMails, (this.mails != null));
    }
    return buffer;
  }

  @Override
  public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
    // Exact class match, followed by an identity shortcut, then a field-by-field comparison in
    // propOrder order that returns false at the first difference.
    if ((object == null) || (this.getClass() != object.getClass())) {
      return false;
    }
    if (this == object) {
      return true;
    }
    final ServiceType that = ((ServiceType) object);
    {
      ServtypeType lhsServtype = this.getServtype();
      ServtypeType rhsServtype = that.getServtype();
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "servtype", lhsServtype),
          LocatorUtils.property(thatLocator, "servtype", rhsServtype),
          lhsServtype,
          rhsServtype,
          (this.servtype != null),
          (that.servtype != null))) {
        return false;
      }
    }
    {
      String lhsMemo = this.getMemo();
      String rhsMemo = that.getMemo();
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "memo", lhsMemo),
          LocatorUtils.property(thatLocator, "memo", rhsMemo),
          lhsMemo,
          rhsMemo,
          (this.memo != null),
          (that.memo != null))) {
        return false;
      }
    }
    {
      Phones lhsPhones = this.getPhones();
      Phones rhsPhones = that.getPhones();
      // Comparing wrappers this way brings in the wrapper's own equality rules, so a Phones with
      // an empty list equals a Phones with no list, but neither equals a null wrapper.
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "phones", lhsPhones),
          LocatorUtils.property(thatLocator, "phones", rhsPhones),
          lhsPhones,
          rhsPhones,
          (this.phones != null),
          (that.phones != null))) {
        return false;
      }
    }
    {
      Mails lhsMails = this.getMails();
      Mails rhsMails = that.getMails();
      if (!strategy.equals(
          LocatorUtils.property(thisLocator, "mails", lhsMails),
          LocatorUtils.property(thatLocator, "mails", rhsMails),
          lhsMails,
          rhsMails,
          (this.mails != null),
          (that.mails != null))) {
        return false;
      }
    }
    // All four fields match, including nested wrapper content.
    return true;
  }

  @Override
  public boolean equals(Object object) {
    final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
    // Entry point used by collections: null locators and the shared JAXBEqualsStrategy.
    return equals(null, null, object, strategy);
  }

  @Override
  public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
    // Folds servtype, memo, phones and mails into a running value that starts at 1. The order must
    // match the equals fields for the two methods to stay consistent.
    int currentHashCode = 1;
    {
      ServtypeType theServtype = this.getServtype();
      currentHashCode = strategy.hashCode(
          LocatorUtils.property(locator, "servtype", theServtype), currentHashCode, theServtype, (this.servtype != null));
    }
    {
      String theMemo = this.getMemo();
      currentHashCode = strategy.hashCode(
          LocatorUtils.property(locator, "memo", theMemo), currentHashCode, theMemo, (this.memo != null));
    }
    {
      Phones thePhones = this.getPhones();
      currentHashCode = strategy.hashCode(
          LocatorUtils.property(locator, "phones", thePhones), currentHashCode, thePhones, (this.phones != null));
    }
    {
      Mails theMails = this.getMails();
      currentHashCode = strategy.hashCode(
          LocatorUtils.property(locator, "mails", theMails), currentHashCode, theMails, (this.mails != null));
    }
    return currentHashCode;
  }

  @Override
  public int hashCode() {
    final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
    // Shared strategy with a null locator, paired with equals(Object) above.
    return this.hashCode(null, strategy);
  }

  /**
   * <p>Java class for anonymous complex type.
   *
   * <p>The following schema fragment specifies the expected content contained within this class.
   *
   * <pre>
   * &lt;complexType&gt;
   *   &lt;complexContent&gt;
   *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
   *       &lt;sequence&gt;
   *         &lt;element name="mail" type="mail_Type" maxOccurs="unbounded"/&gt;
   *       &lt;/sequence&gt;
   *     &lt;/restriction&gt;
   *   &lt;/complexContent&gt;
   * &lt;/complexType&gt;
   * </pre>
   *
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {"mails"})
  public static class Mails implements Equals, HashCode, ToString {

    // The XML element is mail, repeated; the Java field holds the whole sequence under the plural
    // name. It stays null until JAXB or getMails first touches it.
    @XmlElement(name = "mail", required = true)
    protected List<MailType> mails;

    /**
     * Gets the value of the mails property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the mails
     * property.
     *
     * <p>For example, to add a new item, do as follows:
     *
     * <pre>
     *    getMails().add(newItem);
     * </pre>
     *
     * <p>Objects of the following type(s) are allowed in the list {@link MailType }
     *
     * @return list of {@link MailType }
     */
    public List<MailType> getMails() {
      // Lazy creation means a fresh Mails never returns null from this getter. Merely calling it
      // leaves an empty list behind, and the methods below treat that the same as null.
      if (this.mails == null) {
        this.mails = new ArrayList<>();
      }
      // Returns the live list itself, so any add or remove by the caller changes this object
      // directly.
      return this.mails;
    }

    @Override
    public String toString() {
      final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
      final StringBuilder buffer = new StringBuilder();
      append(null, buffer, strategy);
      return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
      strategy.appendStart(locator, this, buffer);
      appendFields(locator, buffer, strategy);
      strategy.appendEnd(locator, this, buffer);
      return buffer;
    }

    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
      {
        // Reads the field directly for the check, so printing never allocates the list. An empty
        // list passes null with the flag false. For example, after a bare getMails() call, the
        // list exists but has size 0, so it prints the same as an untouched Mails.
        List<MailType> theMails = ((this.mails != null) && (!this.mails.isEmpty())) ? this.getMails() : null;
        strategy.appendField(
            locator, this, "mails", buffer, theMails, ((this.mails != null) && (!this.mails.isEmpty())));
      }
      return buffer;
    }

    @Override
    public boolean equals(
        ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
      if ((object == null) || (this.getClass() != object.getClass())) {
        return false;
      }
      if (this == object) {
        return true;
      }
      final Mails that = ((Mails) object);
      {
        // Both sides collapse empty to null before comparing: a Mails whose list was created but
        // left empty equals one whose list was never created, because the strategy sees null with
        // false on both sides.
        List<MailType> lhsMails = ((this.mails != null) && (!this.mails.isEmpty())) ? this.getMails() : null;
        List<MailType> rhsMails =
            ((that.mails != null) && (!that.mails.isEmpty())) ? that.getMails() : null;
        // When both lists are non-empty, the strategy compares them as lists, so entry order
        // matters: the same mails in a different order give false.
        if (!strategy.equals(
            LocatorUtils.property(thisLocator, "mails", lhsMails),
            LocatorUtils.property(thatLocator, "mails", rhsMails),
            lhsMails,
            rhsMails,
            ((this.mails != null) && (!this.mails.isEmpty())),
            ((that.mails != null) && (!that.mails.isEmpty())))) {
          return false;
        }
      }
      return true;
    }

    @Override
    public boolean equals(Object object) {
      final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
      return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
      int currentHashCode = 1;
      {
        // Uses the same empty-as-null rule as equals, so two Mails that compare equal because one
        // has an empty list and the other has none also get the same hash code.
        List<MailType> theMails = ((this.mails != null) && (!this.mails.isEmpty())) ? this.getMails() : null;
        currentHashCode = strategy.hashCode(
            LocatorUtils.property(locator, "mails", theMails),
            currentHashCode,
            theMails,
            ((this.mails != null) && (!this.mails.isEmpty())));
      }
      return currentHashCode;
    }

    @Override
    public int hashCode() {
      final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
      return this.hashCode(null, strategy);
    }
  }

  /**
   * <p>Java class for anonymous complex type.
   *
   * <p>The following schema fragment specifies the expected content contained within this class.
   *
   * <pre>
   * &lt;complexType&gt;
   *   &lt;complexContent&gt;
   *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
   *       &lt;sequence&gt;
   *         &lt;element name="phone" type="phone_Type" maxOccurs="unbounded"/&gt;
   *       &lt;/sequence&gt;
   *     &lt;/restriction&gt;
   *   &lt;/complexContent&gt;
   * &lt;/complexType&gt;
   * </pre>
   *
   */
  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {"phones"})
  public static class Phones implements Equals, HashCode, ToString {

    // Holds the repeated phone elements under the name phones; null until first accessed or filled
    // by JAXB.
    @XmlElement(name = "phone", required = true)
    protected List<PhoneType> phones;

    /**
     * Gets the value of the phones property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the phones
     * property.
     *
     * <p>For example, to add a new item, do as follows:
     *
     * <pre>
     *    getPhones().add(newItem);
     * </pre>
     *
     * <p>Objects of the following type(s) are allowed in the list {@link PhoneType }
     *
     * @return list of {@link PhoneType }
     */
    public List<PhoneType> getPhones() {
      // Creates an empty list on first call, so the result is never null; the empty list it leaves
      // behind is treated the same as no list at all.
      if (this.phones == null) {
        this.phones = new ArrayList<>();
      }
      // The live list, not a copy: callers add entries here because there is no setter.
      return this.phones;
    }

    @Override
    public String toString() {
      final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
      final StringBuilder buffer = new StringBuilder();
      append(null, buffer, strategy);
      return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
      strategy.appendStart(locator, this, buffer);
      appendFields(locator, buffer, strategy);
      strategy.appendEnd(locator, this, buffer);
      return buffer;
    }

    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
      {
        // Only a non-empty list reaches the strategy, as a value with the flag true; null and
        // empty both print as unset. The check reads the field directly so that printing does not
        // create the list.
        List<PhoneType> thePhones = ((this.phones != null) && (!this.phones.isEmpty())) ? this.getPhones() : null;
        strategy.appendField(
            locator, this, "phones", buffer, thePhones, ((this.phones != null) && (!this.phones.isEmpty())));
      }
      return buffer;
    }

    @Override
    public boolean equals(
        ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
      if ((object == null) || (this.getClass() != object.getClass())) {
        return false;
      }
      if (this == object) {
        return true;
      }
      final Phones that = ((Phones) object);
      {
        // Normalises each side separately, so an empty list on one side and a null field on the
        // other compare equal, while any entry present on only one side makes the result false.
        List<PhoneType> lhsPhones = ((this.phones != null) && (!this.phones.isEmpty())) ? this.getPhones() : null;
        List<PhoneType> rhsPhones =
            ((that.phones != null) && (!that.phones.isEmpty())) ? that.getPhones() : null;
        if (!strategy.equals(
            LocatorUtils.property(thisLocator, "phones", lhsPhones),
            LocatorUtils.property(thatLocator, "phones", rhsPhones),
            lhsPhones,
            rhsPhones,
            ((this.phones != null) && (!this.phones.isEmpty())),
            ((that.phones != null) && (!that.phones.isEmpty())))) {
          return false;
        }
      }
      return true;
    }

    @Override
    public boolean equals(Object object) {
      final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
      return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
      int currentHashCode = 1;
      {
        // Hashes null for an empty or absent list, which keeps hashCode consistent with the
        // empty-as-null rule in equals.
        List<PhoneType> thePhones = ((this.phones != null) && (!this.phones.isEmpty())) ? this.getPhones() : null;
        currentHashCode = strategy.hashCode(
            LocatorUtils.property(locator, "phones", thePhones),
            currentHashCode,
            thePhones,
            ((this.phones != null) && (!this.phones.isEmpty())));
      }
      return currentHashCode;
    }

    @Override
    public int hashCode() {
      final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
      // Both plain entry points use the shared strategies with null locators, matching the other
      // classes here.
      return this.hashCode(null, strategy);
    }
  }
}
