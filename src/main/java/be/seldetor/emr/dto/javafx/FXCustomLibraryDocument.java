/*
 * Persists and transfers a user-defined library document (title, source, summary, language, link,
 * media type, charset, binary content) and exposes each field as a JavaFX property so a view can
 * bind to it directly. The document owns a list of FXCustomLibraryDocumentCode children, and each
 * child points back to it. map copies only the scalar fields from another instance, while clone
 * also deep-copies the codes and rewires their parent reference. The author is never serialized as
 * XML; instead the link-ID methods reduce it to authorID, either from the author entity itself or
 * from server IDs in link replacement tuples keyed by dotted paths such as "author" or "codes#0".
 * hasChanged compares the scalar fields only.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.annotations.Filestore;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.ICustomLibraryDocument;
import be.seldetor.emr.dto.ICustomLibraryDocumentCode;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@Entity
@Table (name = "CustomLibraryDocument")
@XmlRootElement (name = "CustomLibraryDocument")
@XmlType (name = "CustomLibraryDocument")
@JsonTypeName ("CustomLibraryDocument")
@NamedQueries ({
  // The three lookups find documents by server id, by a list of server ids, or by localId, and
  // each returns distinct rows.
  @NamedQuery (name = "FXCustomLibraryDocument.findById",
               query = "select distinct e from FXCustomLibraryDocument e"
                     + " where e.id = :id"),
  @NamedQuery (name = "FXCustomLibraryDocument.findByIds",
               query = "select distinct e from FXCustomLibraryDocument e"
                     + " where e.id in (:ids)"),
  @NamedQuery (name = "FXCustomLibraryDocument.findByLocalIds",
               query = "select distinct e from FXCustomLibraryDocument e"
                     + " where e.localId in (:localIds)")
  })
public class FXCustomLibraryDocument extends FXVersionableEntity
                                     implements ICustomLibraryDocument {

  // Used only when a link replacement tuple for the author carries no usable server ID.
  private static final Logger LOG =
                                Logger.getLogger (FXCustomLibraryDocument.class.getName ());

  // -------------------------------------------------------------------------
  @Override
  @Column
  @XmlElement
  @Size (groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
  public String getSource () {
    // The mapping annotations sit on the getters, so JPA and JAXB read and write through these
    // accessors and therefore through the backing property; the 255-character limit is checked
    // only when validating the ViewGroup group.
    return source.getValue ();
  }


  public void setSource (final String source) {
    this.source.setValue (source);
  }


  public SimpleStringProperty sourceProperty () {
    return source;
  }


  // The property starts as "" rather than null, but the setter accepts null, so hasChanged and
  // other callers must still handle null.
  private final SimpleStringProperty source = new SimpleStringProperty (this, "source", "");

  // -------------------------------------------------------------------------
  @Override
  @NotEmpty (message = "validation.error.notnull", groups = {ViewGroup.class,
                                                             ViewUserGroup.class})
  @Column (nullable = false)
  @XmlElement
  @Size (groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
  public String getTitle () {
    // Unlike the other text fields, an empty title is rejected in both ViewGroup and ViewUserGroup
    // validation.
    return title.getValue ();
  }


  public void setTitle (final String title) {
    this.title.setValue (title);
  }


  public SimpleStringProperty titleProperty () {
    return title;
  }


  private final SimpleStringProperty title = new SimpleStringProperty (this, "title", "");

  // -------------------------------------------------------------------------
  @Override
  @Column (nullable = false)
  @XmlElement
  public Language getLanguage () {
    // The property starts null while the column is declared not null, so a language must be set
    // before the entity is stored.
    return language.getValue ();
  }


  public void setLanguage (final Language language) {
    this.language.setValue (language);
  }


  public SimpleObjectProperty<Language> languageProperty () {
    return language;
  }


  private final SimpleObjectProperty<Language> language = new SimpleObjectProperty<> (this,
                                                                                      "language");

  // -------------------------------------------------------------------------
  @Override
  @Column
  @XmlElement
  @Size (groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
  public String getSummary () {
    return summary.getValue ();
  }


  public void setSummary (final String summary) {
    this.summary.setValue (summary);
  }


  public SimpleStringProperty summaryProperty () {
    return summary;
  }


  private final SimpleStringProperty summary = new SimpleStringProperty (this, "summary", "");

  // -------------------------------------------------------------------------
  @Override
  @Transient
  @Filestore
  @XmlElement
  public byte[] getBinaryContent () {
    // The content is not mapped as a column but is still written as an XML element.
    return binaryContent.getValue ();
  }


  public void setBinaryContent (final byte[] binaryContent) {
    // The array reference is stored as given, so a caller that later mutates the array changes
    // this document's content too.
    this.binaryContent.setValue (binaryContent);
  }


  public SimpleObjectProperty<byte[]> binaryContentProperty () {
    return binaryContent;
  }


  private final SimpleObjectProperty<byte[]> binaryContent = new SimpleObjectProperty<> (this,
                                                                                         "binaryContent");

  // -------------------------------------------------------------------------
  @Override
  @Column
  @XmlElement
  @Size (groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
  public String getHyperlink () {
    return hyperlink.getValue ();
  }


  public void setHyperlink (final String hyperlink) {
    this.hyperlink.setValue (hyperlink);
  }


  public SimpleStringProperty hyperlinkProperty () {
    return hyperlink;
  }


  private final SimpleStringProperty hyperlink = new SimpleStringProperty (this, "hyperlink", "");

  // -------------------------------------------------------------------------
  @Override
  @Column
  @XmlElement
  @Size (groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
  public String getMediaType () {
    return mediaType.getValue ();
  }


  public void setMediaType (final String mediaType) {
    this.mediaType.setValue (mediaType);
  }


  public SimpleStringProperty mediaTypeProperty () {
    return mediaType;
  }


  private final SimpleStringProperty mediaType = new SimpleStringProperty (this, "mediaType", "");

  // -------------------------------------------------------------------------
  @Override
  @Column
  @XmlElement
  @Size (groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
  public String getCharset () {
    return charset.getValue ();
  }


  public void setCharset (final String charset) {
    this.charset.setValue (charset);
  }


  public SimpleStringProperty charsetProperty () {
    return charset;
  }


  private final SimpleStringProperty charset = new SimpleStringProperty (this, "charset", "");

  // -------------------------------------------------------------------------
  @ManyToOne (optional = false, fetch = FetchType.LAZY)
  @XmlTransient
  @NoPrint
  public FXUser getAuthor () {
    // The author is a required, lazily loaded reference and is excluded from XML; it travels as
    // authorID instead, which buildLinkIDs fills in.
    return author.getValue ();
  }


  public void setAuthor (final FXUser author) {
    this.author.setValue (author);
  }


  public SimpleObjectProperty<FXUser> authorProperty () {
    return author;
  }


  private final SimpleObjectProperty<FXUser> author = new SimpleObjectProperty<> (this, "author");

  // -------------------------------------------------------------------------
  @Override
  @OneToMany (mappedBy = "libraryDocument", cascade = CascadeType.ALL,
              orphanRemoval = true)
  @XmlElement (name = "codes")
  public List<FXCustomLibraryDocumentCode> getCodes () {
    // Returns the plain backing list rather than the observable wrapper, so changes made through
    // this list reach the same elements but fire no list-change events on codesProperty.
    return codesValue;
  }


  public void setCodes (final List<FXCustomLibraryDocumentCode> codes) {
    this.codesValue = codes;
    // The observable list wraps the given list without copying it, so codesValue and the property
    // keep sharing one backing list after every call.
    this.codes.setValue (FXCollections.observableList (codes));
  }


  public SimpleListProperty<FXCustomLibraryDocumentCode> codesProperty () {
    return codes;
  }


  // This field must stay declared before codes, because the codes initializer wraps this instance
  // and would receive null if the order were reversed.
  private List<FXCustomLibraryDocumentCode>                   codesValue = new ArrayList<> ();

  private final SimpleListProperty<FXCustomLibraryDocumentCode> codes    =
                                                                           new SimpleListProperty<> (this,
                                                                                                     "codes",
                                                                                                     FXCollections.<FXCustomLibraryDocumentCode>observableList (codesValue));

  // -------------------------------------------------------------------------
  @Override
  @Transient
  @XmlElement
  @NoPrint
  public Long getAuthorID () {
    // Not persisted; it is derived from author by buildLinkIDs so the author can be identified by
    // id in XML.
    return authorID;
  }


  public void setAuthorID (final Long authorID) {
    this.authorID = authorID;
  }


  private Long authorID;

  // -------------------------------------------------------------------------
  @Override
  public void map (final Object from) {
    // Throws ClassCastException unless the argument is an FXCustomLibraryDocument; author, codes
    // and authorID are deliberately left untouched.
    super.map (from);
    setSource (((FXCustomLibraryDocument) from).getSource ());
    setTitle (((FXCustomLibraryDocument) from).getTitle ());
    setLanguage (((FXCustomLibraryDocument) from).getLanguage ());
    setSummary (((FXCustomLibraryDocument) from).getSummary ());
    setBinaryContent (((FXCustomLibraryDocument) from).getBinaryContent ());
    setHyperlink (((FXCustomLibraryDocument) from).getHyperlink ());
    setMediaType (((FXCustomLibraryDocument) from).getMediaType ());
    setCharset (((FXCustomLibraryDocument) from).getCharset ());
  }


  @Override
  public FXCustomLibraryDocument clone () {
    final FXCustomLibraryDocument clone = new FXCustomLibraryDocument ();

    // All state is filled in by cloneNested so subclasses can extend the same copy chain.
    cloneNested (clone);
    return clone;
  }


  @Override
  protected void cloneNested (final Object clone) {
    super.cloneNested (clone);

    final FXCustomLibraryDocument typedClone = (FXCustomLibraryDocument) clone;

    typedClone.setSource (this.getSource ());
    typedClone.setTitle (this.getTitle ());
    typedClone.setLanguage (this.getLanguage ());
    typedClone.setSummary (this.getSummary ());
    typedClone.setBinaryContent (this.getBinaryContent ());
    typedClone.setHyperlink (this.getHyperlink ());
    typedClone.setMediaType (this.getMediaType ());
    typedClone.setCharset (this.getCharset ());
    // The author is shared, not cloned, so both documents point to the same FXUser.
    typedClone.setAuthor (this.getAuthor ());

    final List<FXCustomLibraryDocumentCode> codes      = this.getCodes ();
    final List<FXCustomLibraryDocumentCode> codesClone = new ArrayList<> (codes.size ());

    for (final FXCustomLibraryDocumentCode value : codes) {
      // Each code is cloned and then re-pointed to the new document; otherwise the cloned code
      // would still reference the original parent, because FXCustomLibraryDocumentCode.cloneNested
      // copies the old parent.
      final FXCustomLibraryDocumentCode valueClone = value.clone ();

      valueClone.setLibraryDocument ((FXCustomLibraryDocument) clone);
      codesClone.add (valueClone);
    }
    // Goes through setCodes so the observable property is rebound to the new list.
    typedClone.setCodes (codesClone);
  }


  @Override
  public void mapServerGeneratedNested (final Object from) {
    // Pairs local and incoming codes by position, so both lists must hold the same number of codes
    // in the same order.
    super.mapServerGeneratedNested (from);

    final List<? extends ICustomLibraryDocumentCode> codesFrom =
                                                                 ((ICustomLibraryDocument) from).getCodes ();
    final List<FXCustomLibraryDocumentCode> codes = getCodes ();

    // This is checked only when assertions are enabled; without them, a shorter incoming list
    // causes an IndexOutOfBoundsException and a longer one leaves its extra entries unmapped.
    assert codesFrom.size () == codes.size ();
    for (int i = 0; i < codes.size (); i++) {
      codes.get (i).mapServerGeneratedNested (codesFrom.get (i));
    }
  }


  @Override
  public <T> T accept (final Visitor<T> visitor) {
    // Visits this document only, without descending into the codes.
    return visitor.visitCustomLibraryDocument (this);
  }


  @Override
  public <T> T acceptNested (final Visitor<T> visitor) {
    final T result = visitor.visitCustomLibraryDocument (this);

    // A null result from the visitor stops descent; any non-null result leads on to the base
    // class's nested entities and then to every code.
    if (result != null) {
      acceptNestedInternal (visitor);
    }
    return result;
  }


  @Override
  protected <T> void acceptNestedInternal (final Visitor<T> visitor) {
    super.acceptNestedInternal (visitor);

    final List<? extends ICustomLibraryDocumentCode> codes =
                                                             getCodes ();

    // Each code is offered to the visitor through acceptNested, so the visitor can also stop below
    // a single code.
    for (final ICustomLibraryDocumentCode value : codes) {
      value.acceptNested (visitor);
    }
  }


  @Override
  public void buildLinkIDs () {
    super.buildLinkIDs ();

    final FXUser author = getAuthor ();

    // Uses the local author's id directly; a missing author leaves authorID null.
    setAuthorID (
                 author == null ? null
                                : author.getId ());

    // Codes are processed after the document so that each one derives its own link IDs.
    for (final FXCustomLibraryDocumentCode value : getCodes ()) {
      value.buildLinkIDs ();
    }
  }


  @Override
  protected void buildLinkIDs (final String                                  path,
                               final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    super.buildLinkIDs (path, linkReplacementTuples);

    // Paths nest with dots: at the top level the key is "author", and under a parent path "doc" it
    // becomes "doc.author".
    final String authorPath = path == null ? "author"
                                           : path + ".author";
    final List<LinkReplacementTuple> authorTuples = linkReplacementTuples.get (authorPath);

    // No tuple for this path clears authorID; more than one tuple is treated as invalid input and
    // throws IllegalArgumentException.
    if (authorTuples != null && !authorTuples.isEmpty ()) {
      if (authorTuples.size () != 1) {
        throw new IllegalArgumentException (
                                            "Expected single link replacement tuple, but got "
                                      + authorTuples);
      } else {
        final LinkReplacementTuple authorTuple = authorTuples.get (0);

        assert authorTuple.getPropertyName ().equals (authorPath)
               : "Expected property name \"" + authorPath +
                 "\", but was \"" + authorTuple.getPropertyName () + "\"";
        // A null or 0 server ID counts as not yet assigned, so authorID is cleared and a warning
        // is logged instead of failing.
        if (authorTuple.getServerId () != null && !authorTuple.getServerId ().equals (0L)) {
          setAuthorID (authorTuple.getServerId ());
        } else {
          LOG.warning ("Server ID not set for " + authorTuple + ". Continuing without.");
          setAuthorID (null);
        }
      }
    } else {
      setAuthorID (null);
    }

    // The index suffix must match buildLinkReplacementTuples exactly; for example, the third code
    // under the top level is keyed "codes#2", and under "doc" it becomes "doc.codes#2".
    final String codesPath = path == null ? "codes"
                                          : path + ".codes";
    final List<FXCustomLibraryDocumentCode> codes = getCodes ();

    for (int i = 0; i < codes.size (); i++) {
      codes.get (i).buildLinkIDs (codesPath + "#" + i, linkReplacementTuples);
    }
  }


  @Override
  protected List<LinkReplacementTuple> buildLinkReplacementTuples (final String                 path,
                                                                   final List<LinkReplacementTuple> linkReplacementTuples) {
    // Appends to the caller's list and returns that same list, which lets the recursive calls for
    // the codes collect into one shared list.
    super.buildLinkReplacementTuples (path, linkReplacementTuples);

    final String  authorPath = path == null ? "author"
                                            : path + ".author";
    final FXUser author      = getAuthor ();

    // No tuple is added when there is no author, which buildLinkIDs then reads as "clear
    // authorID".
    if (author != null) {
      linkReplacementTuples.add (new LinkReplacementTupleBuilder ().propertyName (authorPath)
                                                                   .entity (author)
                                                                   .build ());
    }

    final String codesPath = path == null ? "codes"
                                          : path + ".codes";
    final List<FXCustomLibraryDocumentCode> codes = getCodes ();

    for (int i = 0; i < codes.size (); i++) {
      codes.get (i).buildLinkReplacementTuples (codesPath + "#" + i, linkReplacementTuples);
    }
    return linkReplacementTuples;
  }


  @Override
  public boolean hasChanged (final Object object) {
    // Any change in the base fields ends the check early; otherwise the scalar fields are
    // compared, while author and codes are not.
    if (super.hasChanged (object)) {
      return true;
    }

    boolean                   changed     = false;
    final FXCustomLibraryDocument typedObject = (FXCustomLibraryDocument) object;

    // Each field is compared in a null-safe way; for example, null against "" counts as a change,
    // and null against null does not.
    changed |= this.getSource () == null ? typedObject.getSource () != null
                                         : !this.getSource ().equals (typedObject.getSource ());
    changed |= this.getTitle () == null ? typedObject.getTitle () != null
                                        : !this.getTitle ()
                                               .equals (typedObject.getTitle ());
    changed |= this.getLanguage () == null ? typedObject.getLanguage () != null
                                           : !this.getLanguage ()
                                                  .equals (typedObject.getLanguage ());
    changed |= this.getSummary () == null ? typedObject.getSummary () != null
                                          : !this.getSummary ()
                                                 .equals (typedObject.getSummary ());
    // Arrays.equals compares the bytes themselves, so a separate array with identical content does
    // not count as a change.
    changed |= this.getBinaryContent () == null ? typedObject.getBinaryContent () != null
                                                : !Arrays.equals (this.getBinaryContent (),
                                                                  typedObject.getBinaryContent ());
    changed |= this.getHyperlink () == null ? typedObject.getHyperlink () != null
                                            : !this.getHyperlink ()
                                                   .equals (typedObject.getHyperlink ());
    changed |= this.getMediaType () == null ? typedObject.getMediaType () != null
                                            : !this.getMediaType ()
                                                   .equals (typedObject.getMediaType ());
    changed |= this.getCharset () == null ? typedObject.getCharset () != null
                                          : !this.getCharset ()
                                                 .equals (typedObject.getCharset ());
    return changed;
  }


  @Override
  public String toString () {
    // The trailing "]" of the base string is swapped for a comma so that extra fields can join it;
    // for example, "X[id=1]" becomes "X[id=1, language=NL, codes=[...]]".
    return super.toString ().replaceAll ("]$", ",")
           + " language=" + getLanguage () + ", codes=" + getCodes () + "]";
  }


  @Override
  public String toFullString () {
    // Uses the same splice as toString with every field; binaryContent is concatenated directly,
    // so it prints the array's default identity form rather than its bytes.
    return super.toFullString ().replaceAll ("]$", ",")
           + " source=" + getSource ()
           + ", title=" + getTitle ()
           + ", language=" + getLanguage ()
           + ", summary=" + getSummary ()
           + ", binaryContent=" + getBinaryContent ()
           + ", hyperlink=" + getHyperlink ()
           + ", codes=" + FXCustomLibraryDocumentCode.toFullString (getCodes ())
           + ", mediaType=" + getMediaType ()
           + ", charset=" + getCharset () + "]";
  }

}
