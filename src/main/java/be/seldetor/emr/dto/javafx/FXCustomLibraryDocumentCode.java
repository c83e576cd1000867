/*
 * Persists one ICPC-2 code attached to a custom library document, and exposes the code and a
 * display description as JavaFX properties. Each instance holds a reference back to its owning
 * FXCustomLibraryDocument, which is the property named by the document's mappedBy mapping. Only
 * the code itself is persisted, mapped and compared for changes; the description lives in memory
 * only. The type has no children, so its visitor and clone logic stop at this level.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.validation.constraints.ICPC2CodeAttribute;
import be.seldetor.emr.dto.ICustomLibraryDocumentCode;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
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

@Entity
@Table (name = "CustomLibraryDocumentCode")
@XmlRootElement (name = "CustomLibraryDocumentCode")
@XmlType (name = "CustomLibraryDocumentCode")
@JsonTypeName ("CustomLibraryDocumentCode")
@NamedQueries ({
  // The lookups follow the same pattern as the document's: by server id, by a list of server ids,
  // or by localId.
  @NamedQuery (name = "FXCustomLibraryDocumentCode.findById",
               query = "select distinct e from FXCustomLibraryDocumentCode e"
                     + " where e.id = :id"),
  @NamedQuery (name = "FXCustomLibraryDocumentCode.findByIds",
               query = "select distinct e from FXCustomLibraryDocumentCode e"
                     + " where e.id in (:ids)"),
  @NamedQuery (name = "FXCustomLibraryDocumentCode.findByLocalIds",
               query = "select distinct e from FXCustomLibraryDocumentCode e"
                     + " where e.localId in (:localIds)")
  })
public class FXCustomLibraryDocumentCode extends FXAbstractEntity
                                         implements ICustomLibraryDocumentCode {

  // -------------------------------------------------------------------------
  @Override
  @ICPC2CodeAttribute (groups = ViewGroup.class,
                                         message = "validation.error.incorrectICPC2Code")
  @Column
  @XmlElement
  @Size (groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
  public String getIcpc2Code () {
    // Validated as an ICPC-2 code and limited to 255 characters, and both checks run only in the
    // ViewGroup group.
    return icpc2Code.getValue ();
  }


  public void setIcpc2Code (final String icpc2Code) {
    this.icpc2Code.setValue (icpc2Code);
  }


  public SimpleStringProperty icpc2CodeProperty () {
    return icpc2Code;
  }


  private final SimpleStringProperty icpc2Code = new SimpleStringProperty (this, "icpc2Code", "");

  // -------------------------------------------------------------------------
  @Transient
  @XmlTransient
  public String getIcpc2CodeDescription () {
    // The description is neither stored nor written to XML, so it is lost on reload and has to be
    // filled in again by whoever displays the code.
    return icpc2CodeDescription.getValue ();
  }


  public void setIcpc2CodeDescription (final String icpc2CodeDescription) {
    this.icpc2CodeDescription.setValue (icpc2CodeDescription);
  }


  public SimpleStringProperty icpc2CodeDescriptionProperty () {
    return icpc2CodeDescription;
  }


  private final SimpleStringProperty icpc2CodeDescription =
                                                            new SimpleStringProperty (this,
                                                                                      "icpc2CodeDescription",
                                                                                      "");

  // -------------------------------------------------------------------------
  @ManyToOne (optional = true, fetch = FetchType.LAZY)
  @XmlTransient
  @NoPrint
  public FXCustomLibraryDocument getLibraryDocument () {
    // This reference decides which document row a stored code belongs to, because the document's
    // codes mapping names this property in mappedBy; it is excluded from XML to avoid a
    // parent/child cycle.
    return libraryDocument.getValue ();
  }


  public void setLibraryDocument (final FXCustomLibraryDocument libraryDocument) {
    this.libraryDocument.setValue (libraryDocument);
  }


  public SimpleObjectProperty<FXCustomLibraryDocument> libraryDocumentProperty () {
    return libraryDocument;
  }


  private final SimpleObjectProperty<FXCustomLibraryDocument> libraryDocument =
                                                                                new SimpleObjectProperty<> (this,
                                                                                                            "libraryDocument");

  // -------------------------------------------------------------------------
  @Override
  public void map (final Object from) {
    super.map (from);
    // Copies only the code; the description and the parent reference stay as they were.
    setIcpc2Code (((FXCustomLibraryDocumentCode) from).getIcpc2Code ());
  }


  @Override
  public FXCustomLibraryDocumentCode clone () {
    final FXCustomLibraryDocumentCode clone = new FXCustomLibraryDocumentCode ();

    cloneNested (clone);
    return clone;
  }


  @Override
  protected void cloneNested (final Object clone) {
    super.cloneNested (clone);

    final FXCustomLibraryDocumentCode typedClone = (FXCustomLibraryDocumentCode) clone;

    typedClone.setIcpc2Code (this.getIcpc2Code ());
    typedClone.setIcpc2CodeDescription (this.getIcpc2CodeDescription ());
    // The clone keeps the original parent; FXCustomLibraryDocument.cloneNested overwrites it when
    // a whole document is cloned.
    typedClone.setLibraryDocument (this.getLibraryDocument ());
  }


  @Override
  public <T> T accept (final Visitor<T> visitor) {
    return visitor.visitCustomLibraryDocumentCode (this);
  }


  @Override
  public <T> T acceptNested (final Visitor<T> visitor) {
    final T result = visitor.visitCustomLibraryDocumentCode (this);

    // A null visitor result stops descent, although this type adds no children of its own beyond
    // what the base class visits.
    if (result != null) {
      acceptNestedInternal (visitor);
    }
    return result;
  }


  @Override
  protected <T> void acceptNestedInternal (final Visitor<T> visitor) {
    super.acceptNestedInternal (visitor);

  }

  @Override
  public boolean hasChanged (final Object object) {
    if (super.hasChanged (object)) {
      return true;
    }

    boolean                         changed     = false;
    final FXCustomLibraryDocumentCode typedObject = (FXCustomLibraryDocumentCode) object;

    // Uses a null-safe comparison of the code only; a different description or parent never counts
    // as a change.
    changed |= this.getIcpc2Code () == null ? typedObject.getIcpc2Code () != null
                                            : !this.getIcpc2Code ()
                                                   .equals (typedObject.getIcpc2Code ());
    return changed;
  }


  @Override
  public String toFullString () {
    // Replaces the base string's trailing "]" with a comma and appends both code fields, so
    // "X[id=3]" becomes "X[id=3, icpc2Code=..., icpc2CodeDescription=...]".
    return super.toFullString ().replaceAll ("]$", ",")
           + " icpc2Code=" + getIcpc2Code ()
           + ", icpc2CodeDescription=" + getIcpc2CodeDescription () + "]";
  }
}
