/*
 * Adds source, certitude, severity and two free-text fields to the risk data inherited from
 * FXRisk. It is an abstract JPA mapped superclass whose columns pass to its concrete subtypes, and
 * JAXB and Jackson learn those subtypes from the subtype lists. Every operation first runs the
 * superclass version and then handles these five fields. Mapping and cloneNested copy them,
 * hasChanged compares them null-safely, and the string forms splice them into the parent's
 * bracketed text. Values sit in JavaFX properties so a view can bind to them.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.ContraIndicationCertitudeType;
import be.seldetor.emr.common.enums.medical.ContraIndicationSeverityType;
import be.seldetor.emr.common.enums.medical.ContraIndicationSourceType;
import be.seldetor.emr.dto.IContraIndication;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Lob;
import jakarta.persistence.MappedSuperclass;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@MappedSuperclass
@XmlRootElement(name = "ContraIndication")
@XmlType(name = "ContraIndication")
@XmlSeeAlso({FXCoMorbidity.class, FXMedicalIntolerance.class, FXOtherContraIndication.class})
@JsonSubTypes({@JsonSubTypes.Type(FXCoMorbidity.class), @JsonSubTypes.Type(FXMedicalIntolerance.class), @JsonSubTypes.Type(FXOtherContraIndication.class)})
@JsonTypeName("ContraIndication")
public abstract class FXContraIndication extends FXRisk implements IContraIndication {

  /* Member variables */

  private final SimpleObjectProperty<ContraIndicationSourceType> source = new SimpleObjectProperty<>(this, "source");

  private final SimpleObjectProperty<ContraIndicationCertitudeType> certitude = new SimpleObjectProperty<>(this, "certitude");

  private final SimpleObjectProperty<ContraIndicationSeverityType> severity = new SimpleObjectProperty<>(this, "severity");

  // Starts as an empty string, not null, so comparing a fresh instance with one whose text is null
  // reports a change.
  private final SimpleStringProperty additionalInformation = new SimpleStringProperty(this, "additionalInformation", "");

  private final SimpleStringProperty reaction = new SimpleStringProperty(this, "reaction", "");

  /* Constructors */

  public FXContraIndication() {
    super();
  }

  /* Getters, setters and properties */

  @Override
  @Column
  @XmlElement
  public ContraIndicationSourceType getSource() {
    return source.getValue();
  }

  public void setSource(ContraIndicationSourceType source) {
    this.source.setValue(source);
  }

  public SimpleObjectProperty<ContraIndicationSourceType> sourceProperty() {
    return source;
  }

  @Override
  @Column
  @XmlElement
  public ContraIndicationCertitudeType getCertitude() {
    return certitude.getValue();
  }

  public void setCertitude(ContraIndicationCertitudeType certitude) {
    this.certitude.setValue(certitude);
  }

  public SimpleObjectProperty<ContraIndicationCertitudeType> certitudeProperty() {
    return certitude;
  }

  // A null severity fails only validation run with the ViewGroup group; "validation.error.notnull"
  // is the message key reported.
  @Override
  @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
  @Column
  @XmlElement
  public ContraIndicationSeverityType getSeverity() {
    return severity.getValue();
  }

  public void setSeverity(ContraIndicationSeverityType severity) {
    this.severity.setValue(severity);
  }

  public SimpleObjectProperty<ContraIndicationSeverityType> severityProperty() {
    return severity;
  }

  // Mapped as a large object column, as reaction is below.
  @Override
  @Lob
  @Column
  @XmlElement
  public String getAdditionalInformation() {
    return additionalInformation.getValue();
  }

  public void setAdditionalInformation(String additionalInformation) {
    this.additionalInformation.setValue(additionalInformation);
  }

  public SimpleStringProperty additionalInformationProperty() {
    return additionalInformation;
  }

  @Override
  @Lob
  @Column
  @XmlElement
  public String getReaction() {
    return reaction.getValue();
  }

  public void setReaction(String reaction) {
    this.reaction.setValue(reaction);
  }

  public SimpleStringProperty reactionProperty() {
    return reaction;
  }

  /* Mapping methods */

  @Override
  public void map(Object from) {
    // Parent fields are mapped first; the cast then requires from to be an FXContraIndication,
    // otherwise a ClassCastException is thrown before any field of this class is set.
    super.map(from);
    // Enum values and strings are copied by reference, which is enough since both are immutable.
    setSource(((FXContraIndication) from).getSource());
    setCertitude(((FXContraIndication) from).getCertitude());
    setSeverity(((FXContraIndication) from).getSeverity());
    setAdditionalInformation(((FXContraIndication) from).getAdditionalInformation());
    setReaction(((FXContraIndication) from).getReaction());
  }

  /* Clone methods */

  @Override
  public FXContraIndication clone() {
    // The class is abstract, so no instance can be built here; the field copying lives in
    // cloneNested, which fills an instance supplied by its caller.
    throw new UnsupportedOperationException();
  }

  @Override
  protected void cloneNested(Object clone) {
    // Parent state is copied before these five fields, in the same order map uses.
    super.cloneNested(clone);
    FXContraIndication typedClone = (FXContraIndication) clone;
    typedClone.setSource(getSource());
    typedClone.setCertitude(getCertitude());
    typedClone.setSeverity(getSeverity());
    typedClone.setAdditionalInformation(getAdditionalInformation());
    typedClone.setReaction(getReaction());
  }

  /* Visitor methods */

  @Override
  public <T> T accept(Visitor<T> visitor) {
    return visitor.visitContraIndication(this);
  }

  @Override
  public <T> T acceptNested(Visitor<T> visitor) {
    // Calls visitContraIndication rather than a subtype-specific visit method; nested visiting
    // runs only when the result is non-null.
    T result = visitor.visitContraIndication(this);
    if (result != null) {
      acceptNestedInternal(visitor);
    }
    return result;
  }

  @Override
  protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    // Adds no nested objects of its own beyond the parent's.
    super.acceptNestedInternal(visitor);
  }

  /* Dirty/value comparison methods */

  @Override
  public boolean hasChanged(Object object) {
    // Returns as soon as the parent reports a difference, skipping the field checks.
    if (super.hasChanged(object)) {
      return true;
    }
    boolean changed = false;
    FXContraIndication typedObject = (FXContraIndication) object;
    // Each field is compared null-safely: two nulls count as equal, null against a value counts as
    // changed, and otherwise equals decides. With the same source on both but reaction "" against
    // null, the result is true.
    changed |= getSource() == null ? typedObject.getSource() != null : !getSource().equals(typedObject.getSource());
    changed |= getCertitude() == null ? typedObject.getCertitude() != null : !getCertitude().equals(typedObject.getCertitude());
    changed |= getSeverity() == null ? typedObject.getSeverity() != null : !getSeverity().equals(typedObject.getSeverity());
    changed |= getAdditionalInformation() == null ? typedObject.getAdditionalInformation() != null : !getAdditionalInformation().equals(typedObject.getAdditionalInformation());
    changed |= getReaction() == null ? typedObject.getReaction() != null : !getReaction().equals(typedObject.getReaction());
    return changed;
  }

  /* Object data representation */

  @Override
  public String toString() {
    // The regex replaces the closing bracket of the parent's text with a comma, so "Name [a=1]"
    // becomes "Name [a=1, source=..., severity=...]"; the two free-text fields are left out here.
    return super.toString().replaceAll("]$", ",") + " source=" + getSource() + ", certitude=" + getCertitude() + ", severity=" + getSeverity() + "]";
  }

  @Override
  public String toFullString() {
    // Uses the same splice as toString, but also appends additionalInformation and reaction in
    // full.
    return super.toFullString().replaceAll("]$", ",") + " source=" + getSource() + ", certitude=" + getCertitude() + ", severity=" + getSeverity() + ", additionalInformation=" + getAdditionalInformation() + ", reaction=" + getReaction() + "]";
  }

}
