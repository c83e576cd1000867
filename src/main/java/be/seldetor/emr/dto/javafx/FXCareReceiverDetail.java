/*
 * Holds a care receiver's details: an inss value, a deceased date, first name, last name and
 * birthday. Each is kept in a JavaFX property so screens can bind to it, and JAXB and Jackson
 * serialise the object under the type name CareReceiverDetail. The string fields start as empty
 * strings while the deceased date starts null. map and clone both copy the same five values
 * through the setters, so listeners on the target's properties are notified. The visitor and
 * link-building methods have no nested objects to reach.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ICareReceiverDetail;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "CareReceiverDetail")
@XmlType(name = "CareReceiverDetail")
@JsonTypeName("CareReceiverDetail")
@JsonTypeInfo(
  use = JsonTypeInfo.Id.NAME,
  include = JsonTypeInfo.As.PROPERTY,
  property = "@type"
)
public class FXCareReceiverDetail implements ICareReceiverDetail {

  /**
   * Caps the collection form of toFullString at 31 rendered entries.
   */
  private static final long CUT_OFF = 31L;

  public static String toFullString(final FXCareReceiverDetail entity) {
    return ((entity != null) ? entity.toFullString() : "null");
  }

  /**
   * With 35 details the result lists the first 31 full strings and then "...". A null collection
   * yields the text null rather than an empty list.
   */
  public static String toFullString(final Collection<? extends FXCareReceiverDetail> entities) {
    if (entities != null) {
      final List<String> fullStrings =
                entities.stream()
                    .map(e -> toFullString(e))
                    .limit(CUT_OFF)
                    .collect(Collectors.toList());
      if (entities.size() > CUT_OFF) {
        fullStrings.add("...");
      }
      return "[" + String.join(", ", fullStrings) + "]";
    } else {
      return "null";
    }
  }

  
  /**
   * Defaults to an empty string, so an unset value reads as "" rather than null; the same holds
   * for the other string properties below.
   */
  private final SimpleStringProperty inss = new SimpleStringProperty(this, "inss", "");
  
  /**
   * Unlike the string properties, this one starts null.
   */
  private final SimpleObjectProperty<Date> deceased = new SimpleObjectProperty<>(this, "deceased");
  
  private final SimpleStringProperty firstName = new SimpleStringProperty(this, "firstName", "");
  
  private final SimpleStringProperty lastName = new SimpleStringProperty(this, "lastName", "");
  
  private final SimpleStringProperty birthday = new SimpleStringProperty(this, "birthday", "");
  
  
  @Override
  @XmlElement
  public String getInss() {
    return inss.getValue();
  }
  
  public void setInss(final String inss) {
    this.inss.setValue(inss);
  }
  
  public SimpleStringProperty inssProperty() {
    return inss;
  }
  
  @Override
  @XmlElement
  public Date getDeceased() {
    return deceased.getValue();
  }
  
  public void setDeceased(final Date deceased) {
    this.deceased.setValue(deceased);
  }
  
  public SimpleObjectProperty<Date> deceasedProperty() {
    return deceased;
  }
  
  @Override
  @XmlElement
  public String getFirstName() {
    return firstName.getValue();
  }
  
  public void setFirstName(final String firstName) {
    this.firstName.setValue(firstName);
  }
  
  public SimpleStringProperty firstNameProperty() {
    return firstName;
  }
  
  @Override
  @XmlElement
  public String getLastName() {
    return lastName.getValue();
  }
  
  public void setLastName(final String lastName) {
    this.lastName.setValue(lastName);
  }
  
  public SimpleStringProperty lastNameProperty() {
    return lastName;
  }
  
  @Override
  @XmlElement
  public String getBirthday() {
    return birthday.getValue();
  }
  
  public void setBirthday(final String birthday) {
    this.birthday.setValue(birthday);
  }
  
  public SimpleStringProperty birthdayProperty() {
    return birthday;
  }
  
  
  /**
   * A source of any other class fails with ClassCastException on the first cast. A null source
   * passes the identity check and then fails with NullPointerException when its getInss is called.
   */
  public void map(final Object from) {
    if (from == this) {
      throw new IllegalArgumentException("Cannot map from same object");
    }
  
    setInss(((FXCareReceiverDetail)from).getInss());
    setDeceased(((FXCareReceiverDetail)from).getDeceased());
    setFirstName(((FXCareReceiverDetail)from).getFirstName());
    setLastName(((FXCareReceiverDetail)from).getLastName());
    setBirthday(((FXCareReceiverDetail)from).getBirthday());
  }
  
  @Override
  public FXCareReceiverDetail clone() {
    final FXCareReceiverDetail clone = new FXCareReceiverDetail();
    cloneNested(clone);
    return clone;
  }
  
  /**
   * Copies values, not objects: the Date is shared by reference, so mutating it through one copy
   * changes the other.
   */
  protected void cloneNested(final Object clone) {
    final FXCareReceiverDetail typedClone = (FXCareReceiverDetail)clone;
    
    typedClone.setInss(getInss());
    
    typedClone.setDeceased(getDeceased());
    
    typedClone.setFirstName(getFirstName());
    
    typedClone.setLastName(getLastName());
    
    typedClone.setBirthday(getBirthday());
    
  }
  
  @Override
  public <T> T accept(final Visitor<T> visitor) {
    return visitor.visitCareReceiverDetail(this);
  }
  
  /**
   * A null visitor result skips the nested walk. acceptNestedInternal is empty because this type
   * holds no nested DTOs.
   */
  @Override
  public <T> T acceptNested(final Visitor<T> visitor) {
    T result = visitor.visitCareReceiverDetail(this);
    if ((result != null)) {
      acceptNestedInternal(visitor);
    }
    return result;
  }
  
  protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
  }
  
  public void buildLinkIDs() {
  }
  
  public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    buildLinkIDs(null, linkReplacementTuples);
  }
  
  protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
  }
  
  /**
   * Returns a fresh empty list, since the protected overload adds nothing here.
   */
  public List<LinkReplacementTuple> buildLinkReplacementTuples() {
    return buildLinkReplacementTuples(null, new ArrayList<>());
  }
  
  protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
    return linkReplacementTuples;
  }
  
  /**
   * Fails at getClass on a null argument and rejects any other runtime class. For a matching class
   * it returns false.
   */
  public boolean hasChanged(final Object object) {
    if (!this.getClass().equals(object.getClass())) {
      throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
    }
    boolean changed = false;
    return changed;
  }
  
  @Override
  public String toString() {
    // Prints only the deceased date; inss and the names appear only through toFullString.
    return this.getClass().getSimpleName() + " [" + "deceased=" + getDeceased() + "]";
  }
  
  public String toFullString() {
    return this.getClass().getSimpleName() + " [" + "inss=" + getInss() + ", " + "deceased=" + getDeceased() + ", " + "firstName=" + getFirstName() + ", " + "lastName=" + getLastName() + ", " + "birthday=" + getBirthday() + "]";
  }

}
