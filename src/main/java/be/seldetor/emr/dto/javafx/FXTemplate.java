/*
 * Abstract base for template entities, holding a title, a language, a for-all-users flag and an
 * author in observable properties for binding. The author is XmlTransient and is carried as
 * authorID. That ID comes either straight from the author object in buildLinkIDs() or from link
 * replacement tuples in buildLinkIDs(path, map). buildLinkReplacementTuples produces the author
 * tuple under the same property path that the map-based buildLinkIDs later looks up. hasChanged
 * compares title, language and the flag after the superclass check, and clone is left to concrete
 * subclasses.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.ITemplate;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@MappedSuperclass
@XmlRootElement(name = "Template")
@XmlType(name = "Template")
@XmlSeeAlso(value = {FXContactTemplate.class, FXCustomMedicationTemplate.class, FXLetterTemplate.class,
        FXParameterSet.class, FXPrescriptionTemplate.class})
@JsonSubTypes({@JsonSubTypes.Type(FXContactTemplate.class),
        @JsonSubTypes.Type(FXCustomMedicationTemplate.class),
        @JsonSubTypes.Type(FXLetterTemplate.class),
        @JsonSubTypes.Type(FXParameterSet.class),
        @JsonSubTypes.Type(FXPrescriptionTemplate.class)})
@JsonTypeName("Template")
public abstract class FXTemplate extends FXVersionableEntity implements ITemplate {
    // Used only to warn when an author tuple arrives without a usable server ID.
    private static final Logger LOG = Logger.getLogger(FXTemplate.class.getName());
    private final SimpleStringProperty title;
    private final SimpleObjectProperty<Language> language;
    private final SimpleObjectProperty<FXUser> author;
    private final SimpleBooleanProperty forAllUsers;
    private Long authorID;

    public FXTemplate() {
        // Title starts as "", which already satisfies NotNull but fails NotEmpty in ViewGroup
        // validation until a real title is set.
        title = new SimpleStringProperty(this, "title", "");
        language = new SimpleObjectProperty<>(this, "language");
        author = new SimpleObjectProperty<>(this, "author");
        forAllUsers = new SimpleBooleanProperty(this, "forAllUsers");
    }

    // ViewGroup validation rejects a null or empty title and one longer than 255 characters. The
    // column is declared non-nullable as well.
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @NotEmpty(groups = ViewGroup.class, message = "validation.error.notempty")
    @jakarta.persistence.Column(nullable = false)
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getTitle() {
        return title.getValue();
    }

    public void setTitle(final String title) {
        this.title.setValue(title);
    }

    public SimpleStringProperty titleProperty() {
        return title;
    }

    // No default language is set, so this returns null until setLanguage is called even though the
    // column is declared non-nullable.
    @jakarta.persistence.Column(nullable = false)
    @XmlElement
    @Override
    public Language getLanguage() {
        return language.getValue();
    }

    public void setLanguage(final Language language) {
        this.language.setValue(language);
    }

    public SimpleObjectProperty<Language> languageProperty() {
        return language;
    }

    @jakarta.persistence.Column(nullable = false)
    @XmlElement
    @Override
    public boolean getForAllUsers() {
        return forAllUsers.get();
    }

    public void setForAllUsers(final boolean forAllUsers) {
        this.forAllUsers.set(forAllUsers);
    }

    public SimpleBooleanProperty forAllUsersProperty() {
        return forAllUsers;
    }

    // Lazily fetched and declared non-optional for persistence. It is excluded from XML, where
    // authorID takes its place.
    @NoPrint
    @ManyToOne(fetch = FetchType.LAZY, optional = false)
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

    @XmlElement
    @NoPrint
    @Transient
    @Override
    public Long getAuthorID() {
        return authorID;
    }

    public void setAuthorID(final Long authorID) {
        this.authorID = authorID;
    }

    @Override
    public void map(final Object from) {
        super.map(from);
        // Copies title, language and the flag but not the author or authorID. The cast fails for a
        // non-FXTemplate source.
        setTitle(((FXTemplate) from).getTitle());
        setLanguage(((FXTemplate) from).getLanguage());
        setForAllUsers(((FXTemplate) from).getForAllUsers());
    }

    @Override
    public FXTemplate clone() {
        // Always throws. Copies of a concrete template have to be built by creating an instance of
        // that subclass and filling it through cloneNested.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXTemplate typedClone = (FXTemplate) clone;
        typedClone.setTitle(getTitle());
        typedClone.setLanguage(getLanguage());
        typedClone.setForAllUsers(getForAllUsers());
        // The author is shared, not copied, and authorID is not transferred.
        typedClone.setAuthor(getAuthor());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitTemplate(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitTemplate(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        FXUser author = getAuthor();
        setAuthorID(author == null ? null : author.getId());
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        // A null path means the top-level entity, giving "author". A path of "contact" gives
        // "contact.author".
        String authorPath = path == null ? "author" : path + ".author";
        List<LinkReplacementTuple> authorTuples = linkReplacementTuples.get(authorPath);
        // An absent or empty tuple list clears authorID rather than keeping a previous value.
        if (authorTuples == null || authorTuples.isEmpty()) {
            setAuthorID(null);
        } else {
            // More than one tuple for the single author link is rejected with an
            // IllegalArgumentException.
            if (authorTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + authorTuples);
            }
            LinkReplacementTuple authorTuple = authorTuples.get(0);
            // The property-name check runs only when assertions are enabled.
            assert authorTuple.getPropertyName().equals(authorPath) : "Expected property name \"" + authorPath + "\"," +
                    " but was \"" + authorTuple.getPropertyName() + "\"";
            // A server ID of null or 0 is treated as not yet assigned. The method logs a warning
            // and leaves authorID null instead of failing.
            if (authorTuple.getServerId() == null || authorTuple.getServerId().equals(0L)) {
                LOG.warning("Server ID not set for " + authorTuple + ". Continuing without.");
                setAuthorID(null);
            } else {
                setAuthorID(authorTuple.getServerId());
            }
        }
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
                                                                    final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        // The key is built exactly as in buildLinkIDs(path, map), so the tuple written here is the
        // one that method later finds.
        String authorPath = path == null ? "author" : path + ".author";
        FXUser author = getAuthor();
        // No author means no tuple, which later makes buildLinkIDs(path, map) set authorID to
        // null.
        if (author != null) {
            LinkReplacementTuple authorTuple = new LinkReplacementTupleBuilder().propertyName(authorPath)
                    .entity(author).build();
            // The caller's list is modified in place and also returned.
            linkReplacementTuples.add(authorTuple);
        }
        return linkReplacementTuples;
    }

    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }
        // Each comparison is null-safe, e.g. a null title against "" counts as changed, while two
        // null languages do not. The author is not compared, and an argument that is not an
        // FXTemplate fails on the cast.
        boolean changed = false;
        FXTemplate typedObject = (FXTemplate) object;
        changed |= getTitle() == null ? typedObject.getTitle() != null : !getTitle().equals(typedObject.getTitle());
        changed |= getLanguage() == null ? typedObject.getLanguage() != null : !getLanguage().equals(typedObject.getLanguage());
        changed |= getForAllUsers() != typedObject.getForAllUsers();
        return changed;
    }

    @Override
    public String toString() {
        // The title is left out here but included in toFullString. The superclass's closing ] is
        // swapped for a comma before the fields are appended.
        return super.toString().replaceAll("]$", ",")
                + " language=" + getLanguage()
                + ", forAllUsers=" + getForAllUsers() + "]";
    }

    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",")
                + " title=" + getTitle()
                + ", language=" + getLanguage()
                + ", forAllUsers=" + getForAllUsers() + "]";
    }
}
