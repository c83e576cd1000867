/*
 * Represents one entry of a result as an abstract JPA entity stored with joined inheritance and
 * serialized to XML and JSON as either FXResultTitle or FXResultValue. Every attribute is held in
 * a JavaFX property, so views can bind to the same object that the getters and setters read and
 * write. The map, clone, visitor and link-ID methods each call the superclass first, then handle
 * this level's fields, and descend only into the optional customCode. Concrete subtypes must
 * supply clone, because this level only offers cloneNested.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.dto.ICustomResultCode;
import be.seldetor.emr.dto.IResultEntry;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Inheritance;
import jakarta.persistence.InheritanceType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * With JOINED inheritance, the ResultEntry table holds only the columns declared here, and each
 * subtype's own columns live in a separate table joined on the key.
 */
@Entity
@Table(name = "ResultEntry")
@Inheritance(strategy = InheritanceType.JOINED)
@XmlRootElement(name = "ResultEntry")
@XmlType(name = "ResultEntry")
@XmlSeeAlso(
      { FXResultTitle.class, FXResultValue.class })
@JsonSubTypes(
      { @JsonSubTypes.Type(FXResultTitle.class), @JsonSubTypes.Type(FXResultValue.class) })
@JsonTypeName(value = "ResultEntry")
public abstract class FXResultEntry extends FXRevisionableEntity implements IResultEntry
{
   // Backs the non-null sortOrder column; as a primitive int property it starts at 0 rather than
   // null.
   private final SimpleIntegerProperty sortOrder = new SimpleIntegerProperty(this,
         "sortOrder");

   // Holds the result code as a nullable Long, so unlike sortOrder it starts as null.
   private final SimpleObjectProperty<Long> code = new SimpleObjectProperty<>(this,
         "code");

   // The three code strings start as empty strings and are @Transient: they travel in XML but are
   // never written to the database, which is why mapTransient copies them on their own.
   private final SimpleStringProperty codeDescription = new SimpleStringProperty(this,
         "codeDescription", "");

   private final SimpleStringProperty codeExternalCode = new SimpleStringProperty(this,
         "codeExternalCode", "");

   private final SimpleStringProperty codeOmegasoftCode = new SimpleStringProperty(this,
         "codeOmegasoftCode", "");

   // resultCode is neither persisted nor sent in XML, so map and mapTransient leave it alone; only
   // cloneNested carries it over.
   private final SimpleObjectProperty<ResultCode> resultCode = new SimpleObjectProperty<>(
         this, "resultCode");

   // Optional many-to-one link whose cascades cover merge, persist, detach and refresh but not
   // remove, so deleting an entry does not delete the custom code.
   private final SimpleObjectProperty<FXCustomResultCode> customCode = new SimpleObjectProperty<>(
         this, "customCode");

   @Override
   @Column(nullable = false)
   @XmlElement
   public int getSortOrder()
   {
      return sortOrder.get();
   }

   public void setSortOrder(final int sortOrder)
   {
      this.sortOrder.set(sortOrder);
   }

   public SimpleIntegerProperty sortOrderProperty()
   {
      return sortOrder;
   }

   @Override
   @Column
   @XmlElement
   public Long getCode()
   {
      return code.getValue();
   }

   public void setCode(final Long code)
   {
      this.code.setValue(code);
   }

   public SimpleObjectProperty<Long> codeProperty()
   {
      return code;
   }

   @Override
   @Transient
   @XmlElement
   public String getCodeDescription()
   {
      return codeDescription.getValue();
   }

   public void setCodeDescription(final String codeDescription)
   {
      this.codeDescription.setValue(codeDescription);
   }

   public SimpleStringProperty codeDescriptionProperty()
   {
      return codeDescription;
   }

   @Override
   @Transient
   @XmlElement
   public String getCodeExternalCode()
   {
      return codeExternalCode.getValue();
   }

   public void setCodeExternalCode(final String codeExternalCode)
   {
      this.codeExternalCode.setValue(codeExternalCode);
   }

   public SimpleStringProperty codeExternalCodeProperty()
   {
      return codeExternalCode;
   }

   @Override
   @Transient
   @XmlElement
   public String getCodeOmegasoftCode()
   {
      return codeOmegasoftCode.getValue();
   }

   public void setCodeOmegasoftCode(final String codeOmegasoftCode)
   {
      this.codeOmegasoftCode.setValue(codeOmegasoftCode);
   }

   public SimpleStringProperty codeOmegasoftCodeProperty()
   {
      return codeOmegasoftCode;
   }

   @Transient
   @XmlTransient
   public ResultCode getResultCode()
   {
      return resultCode.getValue();
   }

   public void setResultCode(final ResultCode resultCode)
   {
      this.resultCode.setValue(resultCode);
   }

   public SimpleObjectProperty<ResultCode> resultCodeProperty()
   {
      return resultCode;
   }

   @Override
   @ManyToOne(optional = true, cascade =
   { CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH })
   @XmlElement(name = "customCode")
   public FXCustomResultCode getCustomCode()
   {
      return customCode.getValue();
   }

   public void setCustomCode(final FXCustomResultCode customCode)
   {
      this.customCode.setValue(customCode);
   }

   public SimpleObjectProperty<FXCustomResultCode> customCodeProperty()
   {
      return customCode;
   }

   // end of getters/setters

   @Override
   public void map(final Object from)
   {
      // Copies the persisted sortOrder and code plus the three transient code strings from another
      // FXResultEntry; resultCode and customCode are not touched, and an argument of another type
      // fails with ClassCastException.
      super.map(from);
      setSortOrder(((FXResultEntry) from).getSortOrder());
      setCode(((FXResultEntry) from).getCode());
      setCodeDescription(((FXResultEntry) from).getCodeDescription());
      setCodeExternalCode(((FXResultEntry) from).getCodeExternalCode());
      setCodeOmegasoftCode(((FXResultEntry) from).getCodeOmegasoftCode());
   }

   @Override
   public void mapTransient(final Object from)
   {
      super.mapTransient(from);
      // Copies only the @Transient code strings, leaving sortOrder, code and customCode unchanged.
      setCodeDescription(((FXResultEntry) from).getCodeDescription());
      setCodeExternalCode(((FXResultEntry) from).getCodeExternalCode());
      setCodeOmegasoftCode(((FXResultEntry) from).getCodeOmegasoftCode());
   }

   @SuppressWarnings("unchecked")
   @Override
   public FXResultEntry clone()
   {
      // This abstract level cannot create an instance, so every concrete subtype has to override
      // clone, create its own object and call cloneNested.
      throw new UnsupportedOperationException();
   }

   @Override
   protected void cloneNested(final Object clone)
   {
      super.cloneNested(clone);
      final FXResultEntry typedClone = (FXResultEntry) clone;
      typedClone.setSortOrder(getSortOrder());
      typedClone.setCode(getCode());
      typedClone.setCodeDescription(getCodeDescription());
      typedClone.setCodeExternalCode(getCodeExternalCode());
      typedClone.setCodeOmegasoftCode(getCodeOmegasoftCode());
      typedClone.setResultCode(getResultCode());
      // The custom code is cloned rather than shared, so editing the clone's custom code cannot
      // change the original; when it is null, the clone's value is left untouched.
      final FXCustomResultCode customCode = getCustomCode();
      if (customCode != null)
      {
         final FXCustomResultCode customCodeClone = customCode.clone();
         typedClone.setCustomCode(customCodeClone);
      }
   }

   @Override
   public void mapServerGeneratedNested(final Object from)
   {
      super.mapServerGeneratedNested(from);
      final ICustomResultCode customCodeFrom = ((IResultEntry) from).getCustomCode();
      final FXCustomResultCode customCode = getCustomCode();
      // Both sides must agree on whether a custom code exists; the check runs only with assertions
      // enabled, and whether nested mapping happens depends on this side's customCode.
      assert (customCodeFrom == null) == (customCode == null);
      if (customCode != null)
      {
         customCode.mapServerGeneratedNested(customCodeFrom);
      }
   }

   // Visitor

   @Override
   public <T> T accept(Visitor<T> visitor)
   {
      return visitor.visitResultEntry(this);
   }

   @Override
   public <T> T acceptNested(Visitor<T> visitor)
   {
      // Nested children are visited only when the visitor returns a non-null result for this
      // entry, so returning null leaves the custom code out of the walk.
      T result = visitor.visitResultEntry(this);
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
      final ICustomResultCode customCode = getCustomCode();
      if (customCode != null)
      {
         customCode.acceptNested(visitor);
      }
   }

   @Override
   public void buildLinkIDs()
   {
      super.buildLinkIDs();
      final FXCustomResultCode customCode = getCustomCode();
      if (customCode != null)
      {
         customCode.buildLinkIDs();
      }
   }

   @Override
   protected void buildLinkIDs(final String path,
         final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
   {
      super.buildLinkIDs(path, linkReplacementTuples);
      // Builds the child path by appending .customCode, so a path of entry gives entry.customCode,
      // and a null path at the root gives plain customCode.
      final String customCodePath = path == null
            ? "customCode"
            : path + ".customCode";
      final FXCustomResultCode customCode = getCustomCode();
      if (customCode != null)
      {
         customCode.buildLinkIDs(customCodePath, linkReplacementTuples);
      }
   }

   @Override
   protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
         final List<LinkReplacementTuple> linkReplacementTuples)
   {
      // Fills the caller's list in place: the superclass return value is ignored and the same list
      // is returned, with the custom code's tuples added after the superclass ones.
      super.buildLinkReplacementTuples(path, linkReplacementTuples);
      final String customCodePath = path == null
            ? "customCode"
            : path + ".customCode";
      final FXCustomResultCode customCode = getCustomCode();
      if (customCode != null)
      {
         customCode.buildLinkReplacementTuples(customCodePath, linkReplacementTuples);
      }
      return linkReplacementTuples;
   }

   @Override
   public boolean hasChanged(final Object object)
   {
      if (super.hasChanged(object))
      {
         return true;
      }
      boolean changed = false;
      final FXResultEntry typedObject = (FXResultEntry) object;
      // Only sortOrder and code are compared at this level; the transient code strings, resultCode
      // and customCode never mark an entry as changed here.
      changed |= getSortOrder() != typedObject.getSortOrder();
      // Null-safe comparison: null against null is unchanged, null against 5 is changed, and 5
      // against 5 uses Long.equals, so boxed values with equal content match.
      changed |= getCode() == null
            ? typedObject.getCode() != null
            : !getCode().equals(typedObject.getCode());
      return changed;
   }

   @Override
   public String toString()
   {
      // The regex replaces a closing bracket at the very end of the superclass text with a comma,
      // so X[id=1] becomes X[id=1, sortOrder=0, ...] and the bracket is restored at the end; if
      // the text does not end in a bracket, nothing is replaced.
      return super.toString().replaceAll("]$", ",") + " sortOrder=" + getSortOrder()
            + ", code=" + getCode() + ", resultCode=" + getResultCode() + ", customCode="
            + getCustomCode() + "]";
   }

   @Override
   public String toFullString()
   {
      // Uses the same bracket splicing as toString, but also lists the transient code strings and
      // delegates the custom code text to FXCustomResultCode.toFullString.
      return super.toFullString().replaceAll("]$", ",") + " sortOrder=" + getSortOrder()
            + ", code=" + getCode() + ", codeDescription=" + getCodeDescription()
            + ", codeExternalCode=" + getCodeExternalCode() + ", codeOmegasoftCode="
            + getCodeOmegasoftCode() + ", resultCode=" + getResultCode()
            + ", customCode=" + FXCustomResultCode.toFullString(getCustomCode()) + "]";
   }
}
