/*
 * Stores one reference range attached to a result value: minimum and maximum bounds, a condition,
 * a long note and a refScopeChange text. Each value is held in a JavaFX property for binding and
 * persisted as a JPA entity that also serializes to XML and JSON. The entity points back to its
 * owning FXResultValue, which is left out of XML output and marked NoPrint. clone builds a new
 * instance and fills it through cloneNested, while map, mapTransient and hasChanged add this
 * class's fields on top of FXAbstractEntity.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.dto.IResultReferenceScope;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Three named queries look up scopes by a single id, by a collection of ids, or by a collection of
 * localIds; distinct keeps each scope once in the result.
 */
@Entity
@Table(name = "ResultReferenceScope")
@XmlRootElement(name = "ResultReferenceScope")
@XmlType(name = "ResultReferenceScope")
@JsonTypeName(value = "ResultReferenceScope")
@NamedQueries(
      { @NamedQuery(
            name = "FXResultReferenceScope.findById",
            query = "select distinct e from FXResultReferenceScope e "
                  + "where e.id = :id"), @NamedQuery(
                        name = "FXResultReferenceScope.findByIds",
                        query = "select distinct e from FXResultReferenceScope e "
                              + "where e.id in (:ids)"), @NamedQuery(
                                    name = "FXResultReferenceScope.findByLocalIds",
                                    query = "select distinct e from FXResultReferenceScope e "
                                          + "where e.localId in (:localIds)") })
public class FXResultReferenceScope extends FXAbstractEntity
      implements IResultReferenceScope
{
   private final SimpleStringProperty minReference = new SimpleStringProperty(this,
         "minReference", "");

   private final SimpleStringProperty maxReference = new SimpleStringProperty(this,
         "maxReference", "");

   private final SimpleStringProperty condition = new SimpleStringProperty(this,
         "condition", "");

   private final SimpleStringProperty note = new SimpleStringProperty(this, "note", "");

   private final SimpleStringProperty refScopeChange = new SimpleStringProperty(this,
         "refScopeChange", "");

   private final SimpleObjectProperty<FXResultValue> resultValue = new SimpleObjectProperty<>(
         this, "resultValue");

   private final SimpleStringProperty customCodeValue = new SimpleStringProperty(this,
         "customCodeValue", "");

   // The 255-character limit is checked only when validation runs with the ViewGroup group;
   // validation of the default group does not enforce it.
   @Override
   @Column
   @XmlElement
   @Size(groups =
   { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
   public String getMinReference()
   {
      return minReference.getValue();
   }

   public void setMinReference(final String minReference)
   {
      this.minReference.setValue(minReference);
   }

   public SimpleStringProperty minReferenceProperty()
   {
      return minReference;
   }

   @Override
   @Column
   @XmlElement
   @Size(groups =
   { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
   public String getMaxReference()
   {
      return maxReference.getValue();
   }

   public void setMaxReference(final String maxReference)
   {
      this.maxReference.setValue(maxReference);
   }

   public SimpleStringProperty maxReferenceProperty()
   {
      return maxReference;
   }

   @Override
   @Column
   @XmlElement
   @Size(groups =
   { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
   public String getCondition()
   {
      return condition.getValue();
   }

   public void setCondition(final String condition)
   {
      this.condition.setValue(condition);
   }

   public SimpleStringProperty conditionProperty()
   {
      return condition;
   }

   // The note is mapped as a large object and has no length check, unlike the other text fields.
   @Override
   @Lob
   @Column
   @XmlElement
   public String getNote()
   {
      return note.getValue();
   }

   public void setNote(final String note)
   {
      this.note.setValue(note);
   }

   public SimpleStringProperty noteProperty()
   {
      return note;
   }

   @Override
   @Column
   @XmlElement
   @Size(groups =
   { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
   public String getRefScopeChange()
   {
      return refScopeChange.getValue();
   }

   public void setRefScopeChange(final String refScopeChange)
   {
      this.refScopeChange.setValue(refScopeChange);
   }

   public SimpleStringProperty refScopeChangeProperty()
   {
      return refScopeChange;
   }

   // customCodeValue is not persisted but is sent in XML, so both map and mapTransient copy it,
   // yet hasChanged ignores it.
   @Override
   @Transient
   @XmlElement
   public String getCustomCodeValue()
   {
      return customCodeValue.getValue();
   }

   public void setCustomCodeValue(final String customCodeValue)
   {
      this.customCodeValue.setValue(customCodeValue);
   }

   public SimpleStringProperty customCodeValueProperty()
   {
      return customCodeValue;
   }

   // Required, lazily loaded link to the owning result value; it is kept out of XML, marked
   // NoPrint, and never copied by map.
   @ManyToOne(optional = false, fetch = FetchType.LAZY)
   @XmlTransient
   @NoPrint
   public FXResultValue getResultValue()
   {
      return resultValue.getValue();
   }

   public void setResultValue(final FXResultValue resultValue)
   {
      this.resultValue.setValue(resultValue);
   }

   public SimpleObjectProperty<FXResultValue> resultValueProperty()
   {
      return resultValue;
   }

   @Override
   public void map(final Object from)
   {
      // Copies every text field, including the transient customCodeValue, from another
      // FXResultReferenceScope; the owning resultValue stays as it was.
      super.map(from);
      setMinReference(((FXResultReferenceScope) from).getMinReference());
      setMaxReference(((FXResultReferenceScope) from).getMaxReference());
      setCondition(((FXResultReferenceScope) from).getCondition());
      setNote(((FXResultReferenceScope) from).getNote());
      setRefScopeChange(((FXResultReferenceScope) from).getRefScopeChange());
      setCustomCodeValue(((FXResultReferenceScope) from).getCustomCodeValue());
   }

   @Override
   public void mapTransient(final Object from)
   {
      super.mapTransient(from);
      setCustomCodeValue(((FXResultReferenceScope) from).getCustomCodeValue());
   }

   @SuppressWarnings("unchecked")
   @Override
   public FXResultReferenceScope clone()
   {
      // A new instance is filled by cloneNested, so the copy receives both the superclass fields
      // and this class's fields.
      final FXResultReferenceScope clone = new FXResultReferenceScope();
      cloneNested(clone);
      return clone;
   }

   @Override
   protected void cloneNested(final Object clone)
   {
      super.cloneNested(clone);
      final FXResultReferenceScope typedClone = (FXResultReferenceScope) clone;
      typedClone.setMinReference(getMinReference());
      typedClone.setMaxReference(getMaxReference());
      typedClone.setCondition(getCondition());
      typedClone.setNote(getNote());
      typedClone.setRefScopeChange(getRefScopeChange());
      typedClone.setCustomCodeValue(getCustomCodeValue());
      // The clone points to the same FXResultValue object as the original rather than a copy, so
      // both belong to the same parent.
      typedClone.setResultValue(getResultValue());
   }

   // Visitor
   @Override
   public <T> T accept(Visitor<T> visitor)
   {
      return visitor.visitResultReferenceScope(this);
   }

   @Override
   public <T> T acceptNested(Visitor<T> visitor)
   {
      // Visits this scope and continues into nested content only on a non-null result; this class
      // adds no children beyond what the superclass walks.
      T result = visitor.visitResultReferenceScope(this);
      if (result != null)
      {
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
   public boolean hasChanged(final Object object)
   {
      if (super.hasChanged(object))
      {
         return true;
      }
      boolean changed = false;
      final FXResultReferenceScope typedObject = (FXResultReferenceScope) object;
      // Each text field is compared null-safely, so null against null counts as unchanged, while
      // null against an empty string counts as changed; customCodeValue and resultValue are not
      // compared.
      changed |= getMinReference() == null
            ? typedObject.getMinReference() != null
            : !getMinReference().equals(typedObject.getMinReference());
      changed |= getMaxReference() == null
            ? typedObject.getMaxReference() != null
            : !getMaxReference().equals(typedObject.getMaxReference());
      changed |= getCondition() == null
            ? typedObject.getCondition() != null
            : !getCondition().equals(typedObject.getCondition());
      changed |= getNote() == null
            ? typedObject.getNote() != null
            : !getNote().equals(typedObject.getNote());
      changed |= getRefScopeChange() == null
            ? typedObject.getRefScopeChange() != null
            : !getRefScopeChange().equals(typedObject.getRefScopeChange());
      return changed;
   }

   @Override
   public String toFullString()
   {
      // Replaces the final bracket of the superclass text with a comma, appends the fields
      // including the transient customCodeValue, and closes the bracket again; resultValue is not
      // listed.
      return super.toFullString().replaceAll("]$", ",") + " minReference="
            + getMinReference() + ", maxReference=" + getMaxReference() + ", condition="
            + getCondition() + ", note=" + getNote() + ", refScopeChange="
            + getRefScopeChange() + ", customCodeValue=" + getCustomCodeValue() + "]";
   }
}
