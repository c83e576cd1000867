/*
 * Holds one numbered verse of a Chapter IV ask response as a JPA entity, with its number and
 * parent response exposed as JavaFX properties for UI binding. Base-class fields are handled by
 * FXRevisionableEntity: every override here (map, cloneNested, hasChanged, toString, toFullString,
 * acceptNestedInternal) calls super first and then adds verseNumber. clone() builds an empty
 * instance and fills it through cloneNested. The named queries look entities up by id, by a list
 * of ids, or by a list of localIds.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.dto.IChapterIVAskResponseVerse;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;

@Entity
@Table(name = "ChapterIVAskResponseVerse")
@XmlRootElement(name = "ChapterIVAskResponseVerse")
@XmlType(name = "ChapterIVAskResponseVerse")
@JsonTypeName("ChapterIVAskResponseVerse")
@NamedQueries(value = {
    @NamedQuery(name = "FXChapterIVAskResponseVerse.findById", query = "select distinct e from FXChapterIVAskResponseVerse e where e.id = :id"),
    @NamedQuery(name = "FXChapterIVAskResponseVerse.findByIds", query = "select distinct e from FXChapterIVAskResponseVerse e where e.id in (:ids)"),
    @NamedQuery(name = "FXChapterIVAskResponseVerse.findByLocalIds", query = "select distinct e from FXChapterIVAskResponseVerse e where e.localId in (:localIds)")
})
public class FXChapterIVAskResponseVerse extends FXRevisionableEntity implements IChapterIVAskResponseVerse {

    // Passing the bean and a property name lets listeners tell which object and field fired a
    // change.
    private final SimpleLongProperty verseNumber = new SimpleLongProperty(this, "verseNumber");
    // Holds the owning response; it is read through getValue, so it stays null until set.
    private final SimpleObjectProperty<FXChapterIVAskResponse> chapterIVAskResponse = new SimpleObjectProperty<>(this, "chapterIVAskResponse");

    @Override
    @Column(nullable = false)
    @XmlElement
    public long getVerseNumber() {
        return verseNumber.get();
    }

    public void setVerseNumber(final long verseNumber) {
        this.verseNumber.set(verseNumber);
    }

    public SimpleLongProperty verseNumberProperty() {
        return verseNumber;
    }

    // Every verse must have a parent and the parent is loaded lazily. It is left out of XML output
    // and marked @NoPrint.
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXChapterIVAskResponse getChapterIVAskResponse() {
        return chapterIVAskResponse.getValue();
    }

    public void setChapterIVAskResponse(final FXChapterIVAskResponse chapterIVAskResponse) {
        this.chapterIVAskResponse.setValue(chapterIVAskResponse);
    }

    public SimpleObjectProperty<FXChapterIVAskResponse> chapterIVAskResponseProperty() {
        return chapterIVAskResponse;
    }

    @Override
    public void map(final Object from) {
        super.map(from);
        // The cast throws ClassCastException for any other type. Only verseNumber is copied on top
        // of the base fields, so the parent link of this object is kept.
        setVerseNumber(((FXChapterIVAskResponseVerse) from).getVerseNumber());
    }

    @Override
    public FXChapterIVAskResponseVerse clone() {
        FXChapterIVAskResponseVerse clone = new FXChapterIVAskResponseVerse();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXChapterIVAskResponseVerse typedClone = (FXChapterIVAskResponseVerse) clone;
        typedClone.setVerseNumber(getVerseNumber());
        // The parent reference is shared rather than cloned, so the clone points at the same
        // FXChapterIVAskResponse instance.
        typedClone.setChapterIVAskResponse(getChapterIVAskResponse());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitChapterIVAskResponseVerse(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // Child traversal runs only when the visitor returns a non-null result for this verse.
        T result = visitor.visitChapterIVAskResponseVerse(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // There are no child DTOs of its own, so only the base-class children are visited.
        super.acceptNestedInternal(visitor);
    }

    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        FXChapterIVAskResponseVerse typedObject = (FXChapterIVAskResponseVerse) object;
        // Only verseNumber is compared here, so a change of parent alone does not count as a
        // change.
        changed |= getVerseNumber() != typedObject.getVerseNumber();
        return changed;
    }

    @Override
    public String toString() {
        // The regex drops the base text's closing bracket so the field can be appended inside it;
        // for example "X [id=5]" becomes "X [id=5, verseNumber=3]".
        return super.toString().replaceAll("]$", ",") + " verseNumber=" + getVerseNumber() + "]";
    }

    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " verseNumber=" + getVerseNumber() + "]";
    }

}
