/*
 * Holds one patient's payment flag for a given year as JavaFX properties, so the values can be
 * bound in a UI and also written out through JAXB and Jackson under the name GMRPayment. Getters
 * and setters read and write the wrapped property values, and the xxxProperty methods return the
 * same property objects for binding. map and cloneNested first let the superclass handle its state
 * and then deal with the fields declared here. The visitor methods dispatch to visitGMRPayment.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.dto.IGMRPayment;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "GMRPayment")
@XmlType(name = "GMRPayment")
@JsonTypeName("GMRPayment")
public class FXGMRPayment
  extends FXAbstractEntity
  implements IGMRPayment
{
  private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty(this, "patient");
  
  /**
   * The default is an empty string rather than null, so getYear returns "" until a value is set.
   */
  private final SimpleStringProperty year = new SimpleStringProperty(this, "year", "");
  
  /**
   * No initial value is given, so the flag reads false until setPayment is called.
   */
  private final SimpleBooleanProperty payment = new SimpleBooleanProperty(this, "payment");
  
  @Override
  @XmlElement
  public String getYear()
  {
    return this.year.getValue();
  }
  
  public void setYear(String year)
  {
    this.year.setValue(year);
  }
  
  public SimpleStringProperty yearProperty()
  {
    return this.year;
  }
  
  @Override
  @XmlElement
  public boolean getPayment()
  {
    return this.payment.get();
  }
  
  public void setPayment(boolean payment)
  {
    this.payment.set(payment);
  }
  
  public SimpleBooleanProperty paymentProperty()
  {
    return this.payment;
  }
  
  @Override
  @XmlElement(name="patient")
  public FXPatient getPatient()
  {
    return this.patient.getValue();
  }
  
  public void setPatient(FXPatient patient)
  {
    this.patient.setValue(patient);
  }
  
  public SimpleObjectProperty<FXPatient> patientProperty()
  {
    return this.patient;
  }
  
  @Override
  public void map(Object from)
  {
    // Copies only year and payment after the superclass state, so the target keeps its own
    // patient; cloneNested, by contrast, deep-copies it. A source of another class fails the cast
    // with ClassCastException.
    super.map(from);
    setYear(((FXGMRPayment)from).getYear());
    setPayment(((FXGMRPayment)from).getPayment());
  }
  
  @Override
  public FXGMRPayment clone()
  {
    FXGMRPayment clone = new FXGMRPayment();
    cloneNested(clone);
    return clone;
  }
  
  @Override
  protected void cloneNested(Object clone)
  {
    super.cloneNested(clone);
    FXGMRPayment typedClone = (FXGMRPayment)clone;
    
    typedClone.setYear(getYear());
    typedClone.setPayment(getPayment());
    FXPatient patient = getPatient();
    // A null patient stays null on the clone; otherwise the clone gets its own patient copy, so
    // edits to it do not reach this instance.
    if (patient != null)
    {
      FXPatient patientClone = patient.clone();
      typedClone.setPatient(patientClone);
    }
  }
  
  @Override
  public <T> T accept(Visitor<T> visitor)
  {
    return visitor.visitGMRPayment(this);
  }
  
  @Override
  public <T> T acceptNested(Visitor<T> visitor)
  {
    // Children are visited only when the visitor returns non-null for this node; a null result
    // stops the descent.
    T result = visitor.visitGMRPayment(this);
    if (result != null) {
      acceptNestedInternal(visitor);
    }
    return result;
  }
  
  @Override
  protected <T> void acceptNestedInternal(Visitor<T> visitor)
  {
    super.acceptNestedInternal(visitor);
  }
  
  @Override
  public String toString()
  {
    // The regex replaces the closing bracket of the superclass text with a comma, so "X [a=1]"
    // becomes "X [a=1, patient=null, payment=false]". Year appears only in toFullString.
    return 
    
      super.toString().replaceAll("]$", ",") + " patient=" + getPatient() + ", payment=" + getPayment() + "]";
  }
  
  @Override
  public String toFullString()
  {
    return 
    
      super.toFullString().replaceAll("]$", ",") + " patient=" + FXPatient.toFullString(getPatient()) + ", year=" + getYear() + ", payment=" + getPayment() + "]";
  }
}
