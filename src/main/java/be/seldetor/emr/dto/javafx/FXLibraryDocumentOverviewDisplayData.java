/*
 * Holds one row of a library document overview as JavaFX properties, so it can be bound to UI
 * controls and also serialised through JAXB and Jackson, with the Jackson type name written under
 * "@type". A row refers to a lookup or a custom document by id and carries its title, source,
 * ICPC-2 codes and author. The author object is kept out of XML; only its id goes out, and that id
 * is filled in by buildLinkIDs from the author. map and cloneNested copy state between instances.
 * Visitor dispatch goes to visitLibraryDocumentOverviewDisplayData, and the nested-visit and
 * link-replacement hooks have nothing to walk at this level.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ILibraryDocumentOverviewDisplayData;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "LibraryDocumentOverviewDisplayData")
@XmlType(name = "LibraryDocumentOverviewDisplayData")
@JsonTypeName("LibraryDocumentOverviewDisplayData")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXLibraryDocumentOverviewDisplayData implements ILibraryDocumentOverviewDisplayData {

  /**
   * The most entities toFullString(Collection) renders before it appends "...".
   */
  private static final long CUT_OFF = 31;

  private final SimpleObjectProperty<Long> lookupDocumentId = new SimpleObjectProperty<>(this, "lookupDocumentId");
  private final SimpleObjectProperty<Long> customDocumentId = new SimpleObjectProperty<>(this, "customDocumentId");
  private final SimpleStringProperty title = new SimpleStringProperty(this, "title", "");
  private final SimpleStringProperty source = new SimpleStringProperty(this, "source", "");
  private final SimpleObjectProperty<FXUser> author = new SimpleObjectProperty<>(this, "author");
  /**
   * Backing set of the icpc2Codes property; the LinkedHashSet keeps insertion order. Changes made
   * straight on this set go through no observable wrapper, so set-change listeners on the property
   * are not notified of them.
   */
  private Set<String> icpc2CodesValue = new LinkedHashSet<>();
  /**
   * Wraps an observable view over icpc2CodesValue; the field and the property must be replaced
   * together, as setIcpc2Codes does.
   */
  private final SimpleSetProperty<String> icpc2Codes = new SimpleSetProperty<>(this, "icpc2Codes", FXCollections.observableSet(icpc2CodesValue));

  /**
   * A plain field, not a property, so it does not follow the author automatically; buildLinkIDs
   * derives it.
   */
  private Long authorID;

  @Override
  @XmlElement
  public Long getLookupDocumentId() {
    return lookupDocumentId.getValue();
  }

  public void setLookupDocumentId(final Long lookupDocumentId) {
    this.lookupDocumentId.setValue(lookupDocumentId);
  }

  public SimpleObjectProperty<Long> lookupDocumentIdProperty() {
    return lookupDocumentId;
  }

  @Override
  @XmlElement
  public Long getCustomDocumentId() {
    return customDocumentId.getValue();
  }

  public void setCustomDocumentId(final Long customDocumentId) {
    this.customDocumentId.setValue(customDocumentId);
  }

  public SimpleObjectProperty<Long> customDocumentIdProperty() {
    return customDocumentId;
  }

  @Override
  @XmlElement
  public String getTitle() {
    return title.getValue();
  }

  public void setTitle(final String title) {
    this.title.setValue(title);
  }

  public SimpleStringProperty titleProperty() {
    return title;
  }

  @Override
  @XmlElement
  public String getSource() {
    return source.getValue();
  }

  public void setSource(final String source) {
    this.source.setValue(source);
  }

  public SimpleStringProperty sourceProperty() {
    return source;
  }

  /**
   * Returns the raw backing set, not the observable one.
   */
  @Override
  @XmlElement
  public Set<String> getIcpc2Codes() {
    return icpc2CodesValue;
  }

  /**
   * Swaps both the raw reference and the property's set so they keep viewing the same collection.
   * The caller's set is used without a copy, so later changes to it are shared with this object.
   */
  public void setIcpc2Codes(final Set<String> icpc2Codes) {
    this.icpc2CodesValue = icpc2Codes;
    this.icpc2Codes.setValue(FXCollections.observableSet(icpc2Codes));
  }

  public SimpleSetProperty<String> icpc2CodesProperty() {
    return icpc2Codes;
  }

  /**
   * Left out of XML; authorID carries the author's identity instead.
   */
  @XmlTransient
  public FXUser getAuthor() {
    return author.getValue();
  }

  public void setAuthor(final FXUser author) {
    this.author.setValue(author);
  }

  public SimpleObjectProperty<FXUser> authorProperty() {
    return author;
  }

  /**
   * Excluded from JPA persistence and only meaningful after buildLinkIDs has run.
   */
  @Override
  @Transient
  @XmlElement
  @NoPrint
  public Long getAuthorID() {
    return authorID;
  }

  public void setAuthorID(final Long authorID) {
    this.authorID = authorID;
  }

  /**
   * from must be an FXLibraryDocumentOverviewDisplayData, otherwise the cast throws
   * ClassCastException. The author and authorID are not copied. Codes are copied into the existing
   * set, so its identity and any property bindings survive.
   */
  public void map(final Object from) {
    // Mapping from itself would clear the code set before copying it, leaving it empty, so
    // self-mapping is rejected.
    if (from == this) {
      throw new IllegalArgumentException("Cannot map from same object");
    }

    setLookupDocumentId(((FXLibraryDocumentOverviewDisplayData) from).getLookupDocumentId());
    setCustomDocumentId(((FXLibraryDocumentOverviewDisplayData) from).getCustomDocumentId());
    setTitle(((FXLibraryDocumentOverviewDisplayData) from).getTitle());
    setSource(((FXLibraryDocumentOverviewDisplayData) from).getSource());
    getIcpc2Codes().clear();
    getIcpc2Codes().addAll(((FXLibraryDocumentOverviewDisplayData) from).getIcpc2Codes());
  }

  @Override
  public FXLibraryDocumentOverviewDisplayData clone() {
    final FXLibraryDocumentOverviewDisplayData clone = new FXLibraryDocumentOverviewDisplayData();
    cloneNested(clone);
    return clone;
  }

  /**
   * Codes are copied element by element, so the clone's set is independent of this one. The author
   * reference is shared but authorID is not copied, so the clone needs buildLinkIDs before its
   * author id is set.
   */
  protected void cloneNested(final Object clone) {
    final FXLibraryDocumentOverviewDisplayData typedClone = (FXLibraryDocumentOverviewDisplayData) clone;

    typedClone.setLookupDocumentId(getLookupDocumentId());
    typedClone.setCustomDocumentId(getCustomDocumentId());
    typedClone.setTitle(getTitle());
    typedClone.setSource(getSource());
    typedClone.getIcpc2Codes().clear();
    typedClone.getIcpc2Codes().addAll(getIcpc2Codes());

    typedClone.setAuthor(getAuthor());
  }

  @Override
  public <T> T accept(Visitor<T> visitor) {
    return visitor.visitLibraryDocumentOverviewDisplayData(this);
  }

  /**
   * Descends into nested children only when the visitor returns non-null for this node; this class
   * has no children, so acceptNestedInternal is empty.
   */
  @Override
  public <T> T acceptNested(final Visitor<T> visitor) {
    final T result = visitor.visitLibraryDocumentOverviewDisplayData(this);
    if (result != null) {
      acceptNestedInternal(visitor);
    }

    return result;
  }

  protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
  }

  /**
   * Must run before serialising so authorID matches the current author; a null author gives a null
   * id.
   */
  public void buildLinkIDs() {
    FXUser author = getAuthor();
    setAuthorID(author == null ? null : author.getId());
  }

  public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    buildLinkIDs(null, linkReplacementTuples);
  }


  /**
   * path is null at the root; there are no linked children here, so nothing is recorded.
   */
  protected void buildLinkIDs(String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
  }

  /**
   * Starts from a new empty list, and at this level nothing is added to it.
   */
  public List<LinkReplacementTuple> buildLinkReplacementTuples() {
    return buildLinkReplacementTuples(null, new ArrayList<>());
  }

  protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, final List<LinkReplacementTuple> linkReplacementTuples) {
    return linkReplacementTuples;
  }

  public boolean hasChanged(Object object) {
    // Requires exactly the same runtime class, so a subclass instance compared with a base
    // instance throws; a null argument throws NullPointerException from getClass.
    if (!this.getClass().equals(object.getClass())) {
      throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
    }

    boolean changed = false;

    return changed;
  }

  @Override
  public String toString() {
    // Shows only the ids to keep log lines short; toFullString adds the title, source and codes.
    return getClass().getSimpleName() + " [lookupDocumentId=" + getLookupDocumentId() + ", customDocumentId=" + getCustomDocumentId() + "]";
  }

  public String toFullString() {
    return getClass().getSimpleName() + " [lookupDocumentId=" + getLookupDocumentId() + ", customDocumentId=" + getCustomDocumentId() + ", title=" + getTitle() + ", source=" + getSource() + ", icpc2Codes=" + getIcpc2Codes() + "]";
  }

  public static String toFullString(final FXLibraryDocumentOverviewDisplayData entity) {
    return entity != null ? entity.toFullString() : "null";
  }

  public static String toFullString(final Collection<? extends FXLibraryDocumentOverviewDisplayData> entities) {
    if (entities != null) {
      // For example, 40 entities render the first 31 and then "...", while exactly 31 entities get
      // no "..." because 31 > 31 is false. Null elements render as "null".
      final List<String> fullStrings = entities.stream().map(e -> FXLibraryDocumentOverviewDisplayData.toFullString(e)).limit(FXLibraryDocumentOverviewDisplayData.CUT_OFF).collect(Collectors.toList());
      if (entities.size() > CUT_OFF) {
        fullStrings.add("...");
      }
      return "[" + String.join(", ", fullStrings) + "]";
    } else {
      return "null";
    }
  }
}
