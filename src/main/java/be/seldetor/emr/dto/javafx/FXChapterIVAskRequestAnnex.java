/*
 * Holds one annex of a request: a title, a binary document, a paragraph name, verse and document
 * sequence strings and a flag, plus a required link to its parent FXChapterIVAskRequest. Each
 * value sits in a JavaFX property, so UI bindings follow every setter call, while the JPA, JAXB
 * and validation annotations sit on the getters. map and mapTransient copy state from another
 * instance, and clone plus cloneNested build a copy. hasChanged compares the stored fields against
 * another instance, and accept and acceptNested hand the annex to a Visitor. The toString methods
 * extend the superclass text by reopening its closing bracket.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.dto.IChapterIVAskRequestAnnex;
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

import java.util.Arrays;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * The three named queries select by primary id, by a collection bound to :ids, or by localId
 * values bound to :localIds, where localId belongs to the superclass.
 */
@Entity
@Table(name = "ChapterIVAskRequestAnnex")
@XmlRootElement(name = "ChapterIVAskRequestAnnex")
@XmlType(name = "ChapterIVAskRequestAnnex")
@JsonTypeName(value = "ChapterIVAskRequestAnnex")
@NamedQueries(value = {
    @NamedQuery(name = "FXChapterIVAskRequestAnnex.findById", query = "select distinct e from FXChapterIVAskRequestAnnex e where e.id = :id"),
    @NamedQuery(name = "FXChapterIVAskRequestAnnex.findByIds", query = "select distinct e from FXChapterIVAskRequestAnnex e where e.id in (:ids)"),
    @NamedQuery(name = "FXChapterIVAskRequestAnnex.findByLocalIds", query = "select distinct e from FXChapterIVAskRequestAnnex e where e.localId in (:localIds)")
})
public class FXChapterIVAskRequestAnnex
    extends FXRevisionableEntity
    implements IChapterIVAskRequestAnnex

{

    // Each property is created with this bean and its field name so listeners can identify the
    // source; the string properties start as "" rather than null.
    private final SimpleStringProperty title = new SimpleStringProperty(this, "title", "");

    // title is @Transient, so it is never written to the table but is still emitted as an XML
    // element; only map, mapTransient and cloning carry it between instances.
    @Override
    @Transient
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

    // Created as a raw SimpleObjectProperty, which is why getAnnex casts its value; the setter and
    // getter pass the array by reference and never copy it.
    private final SimpleObjectProperty<byte[]> annex = new SimpleObjectProperty(this, "annex");

    @Override
    @Lob
    @Column
    @XmlElement
    public byte[] getAnnex() {
        return annex.getValue();
    }

    public void setAnnex(
        final byte[] annex) {
        this.annex.setValue(annex);
    }

    public SimpleObjectProperty<byte[]> annexProperty() {
        return annex;
    }

    private final SimpleStringProperty paragraphName = new SimpleStringProperty(this, "paragraphName", "");

    // @Size is checked only when validation runs with ViewGroup, flagging values over 255
    // characters with the validation.error.fieldlength key; a null value passes.
    @Override
    @Column
    @XmlElement
    @Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    public String getParagraphName() {
        return paragraphName.getValue();
    }

    public void setParagraphName(final String paragraphName) {
        this.paragraphName.setValue(paragraphName);
    }

    public SimpleStringProperty paragraphNameProperty() {
        return paragraphName;
    }

    private final SimpleStringProperty verseSeq = new SimpleStringProperty(this, "verseSeq", "");

    @Override
    @Column
    @XmlElement
    @Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    public String getVerseSeq() {
        return verseSeq.getValue();
    }

    public void setVerseSeq(final String verseSeq) {
        this.verseSeq.setValue(verseSeq);
    }

    public SimpleStringProperty verseSeqProperty() {
        return verseSeq;
    }

    private final SimpleStringProperty documentSeq = new SimpleStringProperty(this, "documentSeq", "");

    @Override
    @Column
    @XmlElement
    @Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    public String getDocumentSeq() {
        return documentSeq.getValue();
    }

    public void setDocumentSeq(final String documentSeq) {
        this.documentSeq.setValue(documentSeq);
    }

    public SimpleStringProperty documentSeqProperty() {
        return documentSeq;
    }

    // Primitive flag that starts false and can never be null, which fits its not-null column.
    private final SimpleBooleanProperty reglementaryappendix = new SimpleBooleanProperty(this, "reglementaryappendix");

    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getReglementaryappendix() {
        return reglementaryappendix.get();
    }

    public void setReglementaryappendix(final boolean reglementaryappendix) {
        this.reglementaryappendix.set(reglementaryappendix);
    }

    public SimpleBooleanProperty reglementaryappendixProperty() {
        return reglementaryappendix;
    }

    // Required lazy link to the parent request; @XmlTransient keeps the parent out of the annex's
    // XML, and @NoPrint marks it as well.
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

    // Copies the six value fields after the superclass copies its own; the parent link is not
    // touched, so the target stays attached to its current request. A source of another type fails
    // with ClassCastException at the cast.
    @Override
    public void map(
        final Object from) {
        super.map(from);

        setTitle(((FXChapterIVAskRequestAnnex) from).getTitle());
        setAnnex(((FXChapterIVAskRequestAnnex) from).getAnnex());
        setParagraphName(((FXChapterIVAskRequestAnnex) from).getParagraphName());
        setVerseSeq(((FXChapterIVAskRequestAnnex) from).getVerseSeq());
        setDocumentSeq(((FXChapterIVAskRequestAnnex) from).getDocumentSeq());
        setReglementaryappendix(((FXChapterIVAskRequestAnnex) from).getReglementaryappendix());
    }

    // Refreshes only title, the one @Transient field declared here, on top of the superclass's
    // transient state.
    @Override
    public void mapTransient(
        final Object from) {
        super.mapTransient(from);

        setTitle(((FXChapterIVAskRequestAnnex) from).getTitle());
    }

    // The copy gets the same annex array and the same parent request object as this instance, so
    // editing the bytes in place shows in both.
    @Override
    public FXChapterIVAskRequestAnnex clone() {
        FXChapterIVAskRequestAnnex clone = new FXChapterIVAskRequestAnnex();
        cloneNested(clone);
        return clone;

    }

    @Override
    protected void cloneNested(
        final Object clone) {
        super.cloneNested(clone);
        FXChapterIVAskRequestAnnex typedClone = (FXChapterIVAskRequestAnnex) clone;

        typedClone.setTitle(getTitle());
        typedClone.setAnnex(getAnnex());
        typedClone.setParagraphName(getParagraphName());
        typedClone.setVerseSeq(getVerseSeq());
        typedClone.setDocumentSeq(getDocumentSeq());
        typedClone.setReglementaryappendix(getReglementaryappendix());
        typedClone.setChapterIVAskRequest(getChapterIVAskRequest());

    }

    @Override
    public <T> T accept(
        Visitor<T> visitor) {

        return visitor.visitChapterIVAskRequestAnnex(this);

    }

    // Visits this annex first, and a null result from the visitor stops the walk here. A non-null
    // result continues into acceptNestedInternal, which only runs the superclass's nested
    // traversal.
    @Override
    public <T> T acceptNested(
        Visitor<T> visitor) {

        T result = visitor.visitChapterIVAskRequestAnnex(this);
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

    // A difference found by the superclass returns true at once. Otherwise each field is compared
    // null-safely, with the annex compared by content. title and the parent link are not compared,
    // so changing only those reports false.
    @Override
    public boolean hasChanged(
        final Object object) {

        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        FXChapterIVAskRequestAnnex typedObject = (FXChapterIVAskRequestAnnex) object;

        // Example: arrays {1,2} and {1,2} held in two separate objects count as unchanged, because
        // Arrays.equals compares elements rather than identity; null against null is also
        // unchanged.
        changed |= getAnnex() == null ? (typedObject.getAnnex() != null) : !Arrays.equals(getAnnex(),
                typedObject.getAnnex());
        changed |= getParagraphName() == null ? (typedObject.getParagraphName() != null) : !getParagraphName().equals(
                typedObject.getParagraphName());

        changed |= getVerseSeq() == null ? (typedObject.getVerseSeq() != null) : !getVerseSeq().equals(typedObject.getVerseSeq());

        changed |= getDocumentSeq() == null ? (typedObject.getDocumentSeq() != null) : !getDocumentSeq().equals(
                typedObject.getDocumentSeq());

        changed |= getReglementaryappendix() != typedObject.getReglementaryappendix();

        return changed;

    }

    // Example: a superclass text "X[id=5]" has its final "]" turned into ",", giving "X[id=5,
    // reglementaryappendix=true]".
    @Override
    public String toString() {
        // Reopen the parent's closing bracket to append this entity's fields
        return super.toString().replaceAll("]$", ",") + " reglementaryappendix=" + getReglementaryappendix() + "]";
    }

    // Uses the same bracket reopening but lists every value field. The annex prints as the array's
    // default identity text, not its bytes, and the parent link is omitted.
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " title=" + getTitle() + ", annex=" + getAnnex()
                + ", paragraphName=" + getParagraphName() + ", verseSeq=" + getVerseSeq() + ", documentSeq="
                + getDocumentSeq() + ", reglementaryappendix=" + getReglementaryappendix() + "]";
    }

}
