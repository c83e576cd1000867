/*
 * Holds one verse number of a request together with a required link to its parent
 * FXChapterIVAskRequest. The number sits in a JavaFX property so UI bindings follow changes, while
 * persistence and XML annotations sit on the getter. map copies the number from another instance,
 * and clone plus cloneNested build a copy that shares the parent. hasChanged compares the number
 * after the superclass's own check, and accept and acceptNested hand the verse to a Visitor. Both
 * string forms append the number inside the superclass's bracketed text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.dto.IChapterIVAskRequestVerse;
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
@Table(name = "ChapterIVAskRequestVerse")
@XmlRootElement(name = "ChapterIVAskRequestVerse")
@XmlType(name = "ChapterIVAskRequestVerse")
@JsonTypeName(value = "ChapterIVAskRequestVerse")
@NamedQueries(value = {
    @NamedQuery(name = "FXChapterIVAskRequestVerse.findById", query = "select distinct e from FXChapterIVAskRequestVerse e where e.id = :id"),
    @NamedQuery(name = "FXChapterIVAskRequestVerse.findByIds", query = "select distinct e from FXChapterIVAskRequestVerse e where e.id in (:ids)"),
    @NamedQuery(name = "FXChapterIVAskRequestVerse.findByLocalIds", query = "select distinct e from FXChapterIVAskRequestVerse e where e.localId in (:localIds)")
})
public class FXChapterIVAskRequestVerse
    extends FXRevisionableEntity
    implements IChapterIVAskRequestVerse

{

    // Primitive long, so it starts at 0 and can never be null, matching the not-null column.
    private final SimpleLongProperty verseNumber = new SimpleLongProperty(this, "verseNumber");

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

    // Required lazy many-to-one link to the parent request; it is left out of XML output and
    // marked @NoPrint.
    private final SimpleObjectProperty<FXChapterIVAskRequest> chapterIVAskRequest = new SimpleObjectProperty(this,
        "chapterIVAskRequest");

    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXChapterIVAskRequest getChapterIVAskRequest() {
        return chapterIVAskRequest.getValue();
    }

    public void setChapterIVAskRequest(
        final FXChapterIVAskRequest chapterIVAskRequest) {
        this.chapterIVAskRequest.setValue(chapterIVAskRequest);
    }

    public SimpleObjectProperty<FXChapterIVAskRequest> chapterIVAskRequestProperty() {
        return chapterIVAskRequest;
    }

    // Copies only verseNumber after the superclass state; the parent link is not mapped, so the
    // target keeps its own request. A source of another type fails with ClassCastException.
    @Override
    public void map(
        final Object from) {
        super.map(from);

        setVerseNumber(((FXChapterIVAskRequestVerse) from).getVerseNumber());
    }

    // The copy keeps verseNumber and points at the same parent request object rather than a copy
    // of it.
    @Override
    public FXChapterIVAskRequestVerse clone() {
        FXChapterIVAskRequestVerse clone = new FXChapterIVAskRequestVerse();
        cloneNested(clone);
        return clone;

    }

    @Override
    protected void cloneNested(
        final Object clone) {
        super.cloneNested(clone);
        FXChapterIVAskRequestVerse typedClone = (FXChapterIVAskRequestVerse) clone;

        typedClone.setVerseNumber(getVerseNumber());
        typedClone.setChapterIVAskRequest(getChapterIVAskRequest());

    }

    @Override
    public <T> T accept(
        Visitor<T> visitor) {

        return visitor.visitChapterIVAskRequestVerse(this);

    }

    // A null visitor result stops the descent. Otherwise traversal continues into
    // acceptNestedInternal, which only delegates to the superclass.
    @Override
    public <T> T acceptNested(
        Visitor<T> visitor) {

        T result = visitor.visitChapterIVAskRequestVerse(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;

    }

    @Override
    protected <T> void acceptNestedInternal(
        Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    // After the superclass check, only verseNumber is compared. A verse moved to another request
    // that keeps its number therefore reports no change.
    @Override
    public boolean hasChanged(
        final Object object) {

        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        FXChapterIVAskRequestVerse typedObject = (FXChapterIVAskRequestVerse) object;

        changed |= getVerseNumber() != typedObject.getVerseNumber();

        return changed;

    }

    // Example: a superclass text "X[id=5]" becomes "X[id=5, verseNumber=3]". toFullString builds
    // the same shape on the superclass's full text.
    @Override
    public String toString() {
        // Reopen the parent's closing bracket to append this entity's fields
        return super.toString().replaceAll("]$", ",") + " verseNumber=" + getVerseNumber() + "]";
    }

    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " verseNumber=" + getVerseNumber() + "]";
    }

}
