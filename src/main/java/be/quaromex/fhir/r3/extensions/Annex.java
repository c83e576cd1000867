/*
 * A HAPI FHIR DSTU3 block element that carries three optional strings, paragraph, document and
 * verse, each bound by @Extension to its own extension URL. Getters create an empty element on
 * first read, the String setters write into that element, and copy and isEmpty cover all three
 * fields after delegating to BackboneElement.
 */
package be.quaromex.fhir.r3.extensions;

import ca.uhn.fhir.model.api.annotation.Block;
import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.util.ElementUtil;

import org.hl7.fhir.dstu3.model.BackboneElement;
import org.hl7.fhir.dstu3.model.StringType;

/**
 * Annexes (optional)
 */
@Block
public class Annex extends BackboneElement {

    private static final long serialVersionUID = -2837451904629477315L;

    @Child(name = "paragraph")
    @Extension(
            url = "http://api.quaromex.be/fhir/StructureDefinition/Paragraph",
            definedLocally = false,
            isModifier = false)
    private StringType paragraph ;

    @Child(name = "document")
    @Extension(
            url = "http://api.quaromex.be/fhir/StructureDefinition/Document",
            definedLocally = false,
            isModifier = false)
    private StringType document ;

    @Child(name = "verse")
    @Extension(
            url = "http://api.quaromex.be/fhir/StructureDefinition/Verse",
            definedLocally = false,
            isModifier = false)
    private StringType verse ;

    public Annex() {
        super();
    }

    /**
     * Never returns null: the first read creates and stores an empty StringType, so a plain getter
     * call leaves a value-less element in the field.
     */
    public StringType getParagraph() {
        if (paragraph == null)
            paragraph = new StringType() ;
        return paragraph;
    }

    /**
     * Stores the given element itself rather than a copy; passing null clears the field.
     */
    public Annex setParagraphElement(StringType paragraph) {
        this.paragraph = paragraph ;
    return this;
    }

    /**
     * Goes through getParagraph, so the value is written into the existing element and any id or
     * extensions already on it are kept.
     */
    public Annex setParagraph(String paragraph) {
        this.getParagraph().setValue(paragraph);
        return this;
    }

    public StringType getDocument() {
        if (document == null)
            document = new StringType() ;
        return document;
    }

    public Annex setDocumentElement(StringType document) {
        this.document = document ;
        return this;
    }

    public Annex setDocument(String document) {
        this.getDocument().setValue(document);
        return this;
    }

    public StringType getVerse() {
        if (verse == null)
            verse = new StringType() ;
        return verse;
    }

    public Annex setVerseElement(StringType verse) {
        this.verse = verse ;
        return this;
    }

    public Annex setVerse(String verse) {
        this.getVerse().setValue(verse);
        return this;
    }

    @Override
    public boolean isEmpty() {
        // The annex counts as empty only when the inherited parts and all three strings are empty.
        return super.isEmpty() && ElementUtil.isEmpty(this.verse, this.paragraph, this.document);
    }

    @Override
    public Annex copy() {
        final Annex dst = new Annex();
        copyValues(dst);
        return dst;
    }

    /**
     * super.copyValues copies the inherited id and extensions first. Each of this class's fields
     * is then deep-copied, and a null field stays null.
     */
    public void copyValues(final Annex dst) {
        super.copyValues(dst);
        dst.paragraph = this.paragraph == null ? null : this.paragraph.copy();
        dst.document = this.document == null ? null : this.document.copy();
        dst.verse = this.verse == null ? null : this.verse.copy();
    }
}
