/*
 * Holds a drug's description and type as JavaFX string properties, serialized for XML and for JSON
 * with an '@type' name property. It does not extend a base entry, so map, cloneNested and the
 * string builders cover only these two fields. clone again builds an empty instance that
 * cloneNested fills. The link and change-tracking methods have no linked objects or compared
 * fields to process, so they return what they were given or false. The static toFullString helpers
 * render one drug or a collection and handle null.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMedicationMonitoringDrug;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "MedicationMonitoringDrug")
@XmlType(name = "MedicationMonitoringDrug")
@JsonTypeName("MedicationMonitoringDrug")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMedicationMonitoringDrug implements IMedicationMonitoringDrug {
  /**
   * Largest number of entries the collection toFullString renders before it appends '...'.
   */
  private static final long CUT_OFF = 31L;

  public static String toFullString(final FXMedicationMonitoringDrug entity) {
    return entity != null ? entity.toFullString() : "null";
  }

  public static String toFullString(final Collection<? extends FXMedicationMonitoringDrug> entities) {
    if (entities != null) {
      // limit keeps the first 31 entries in iteration order. Null elements go through the
      // single-entity helper and print as 'null'.
      final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());

      // For example, 40 entries give 31 rendered strings plus '...', while exactly 31 give no
      // marker. An empty collection gives '[]'.
      if (entities.size() > CUT_OFF) {
        fullStrings.add("...");
      }

      return "[" + String.join(", ", fullStrings) + "]";
    }

    return "null";
  }

  // ==============================================================================================
  // PROPERTY description.
  // ==============================================================================================
  private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");

  @Override
  @XmlElement
  public String getDescription() {
    return description.getValue();
  }

  public void setDescription(final String description) {
    this.description.setValue(description);
  }

  public SimpleStringProperty descriptionProperty() {
    return description;
  }
  // ==============================================================================================

  // ==============================================================================================
  // PROPERTY type.
  // ==============================================================================================
  private final SimpleStringProperty type = new SimpleStringProperty(this, "type", "");

  @Override
  @XmlElement
  public String getType() {
    return type.getValue();
  }

  public void setType(final String type) {
    this.type.setValue(type);
  }

  public SimpleStringProperty typeProperty() {
    return type;
  }
  // ==============================================================================================

  public void map(final Object from) {
    // Refuses to map onto itself. A source of any other class fails at the cast below with
    // ClassCastException.
    if (from == this) {
      throw new IllegalArgumentException("Cannot map from same object");
    }

    this.setDescription(((FXMedicationMonitoringDrug) from).getDescription());
    this.setType(((FXMedicationMonitoringDrug) from).getType());
  }

  @Override
  public FXMedicationMonitoringDrug clone() {
    final FXMedicationMonitoringDrug clone = new FXMedicationMonitoringDrug();
    cloneNested(clone);
    return clone;
  }

  protected void cloneNested(final Object clone) {
    final FXMedicationMonitoringDrug typedClone = ((FXMedicationMonitoringDrug) clone);

    typedClone.setDescription(this.getDescription());
    typedClone.setType(this.getType());
  }

  @Override
  public <T> T accept(final Visitor<T> visitor) {
    return visitor.visitMedicationMonitoringDrug(this);
  }

  @Override
  public <T> T acceptNested(final Visitor<T> visitor) {
    final T result = visitor.visitMedicationMonitoringDrug(this);

    if (result != null) {
      acceptNestedInternal(visitor);
    }

    return result;
  }

  protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
  }

  public void buildLinkIDs() {
  }

  public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    // Starts the walk with a null path, which marks the root.
    buildLinkIDs(null, linkReplacementTuples);
  }

  protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
  }

  public List<LinkReplacementTuple> buildLinkReplacementTuples() {
    // Starts from a null path and a fresh list, which the protected overload fills and returns.
    return buildLinkReplacementTuples(null, new ArrayList<>());
  }

  protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
    // There are no linked children here, so the incoming list is returned unchanged.
    return linkReplacementTuples;
  }

  public boolean hasChanged(final Object object) {
    // A null argument throws NullPointerException at getClass before the type check. Differing
    // classes, subclasses included, are rejected.
    if (!this.getClass().equals(object.getClass())) {
      throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
    }

    // No attributes are compared, so objects of matching type always yield false.
    boolean changed = false;

    return changed;
  }

  @Override
  public String toString() {
    // Lists no fields; toFullString is the variant that shows description and type.
    return getClass().getSimpleName() + " []";
  }

  public String toFullString() {
    return getClass().getSimpleName() + " [description=" + this.getDescription() + ", type=" + this.getType() + "]";
  }
}
