/*
 * Extends the standard Meta with an author reference, which is carried as an extension. The getter
 * creates the reference lazily, the copy is deep, and the emptiness check counts the author
 * alongside the base Meta fields.
 */
package be.quaromex.fhir.r3.specializations;

import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.DatatypeDef;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.util.ElementUtil;

import java.util.ArrayList;

import org.hl7.fhir.dstu3.model.Coding;
import org.hl7.fhir.dstu3.model.Meta;
import org.hl7.fhir.dstu3.model.Reference;
import org.hl7.fhir.dstu3.model.UriType;

@DatatypeDef(name = "Meta", isSpecialization = true)
public class CCMeta extends Meta {

    private static final long serialVersionUID = -4525910969491906949L;


    /**
     * Stored as a non-modifier extension, so readers that do not know this extension can ignore
     * it.
     */
    @Child(name = "author")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/Author", definedLocally = false, isModifier = false)
    private Reference author;


    /**
     * Constructor
     */
    public CCMeta() {
        super();
    }

    /**
     * Constructor
     *
     * @param author the author reference
     */
    public CCMeta(final Reference author) {
        super();
        this.author = author;
    }

    /**
     * @return {@link #author}, created empty if it is not set
     */
    public Reference getAuthor() {
        // Lazy creation means calling the getter alone never returns null, but it leaves an empty
        // Reference behind. isEmpty still treats that empty Reference as empty.
        if (this.author == null) {
            this.author = new Reference();
        }
        return this.author;
    }

    /**
     * @param value {@link #author}
     */
    public CCMeta setAuthor(final Reference value) {
        this.author = value;
        return this;
    }

    @Override
    public CCMeta copy() {
        CCMeta dst = new CCMeta();
        copyValues(dst);
        return dst;
    }

    /**
     * Each field is reassigned with its own copy after the base copy. The copy therefore never
     * shares Reference, version, timestamp or list objects with the source.
     */
    private CCMeta copyValues(final CCMeta dst) {
        super.copyValues(dst);
        dst.author = author == null ? null : author.copy();
        dst.versionId = versionId == null ? null : versionId.copy();
        dst.lastUpdated = lastUpdated == null ? null : lastUpdated.copy();
        // A null profile list stays null in the copy and is not turned into an empty list. Each
        // UriType is copied one by one, and the same applies to security and tag below.
        if (profile != null) {
            dst.profile = new ArrayList<>();
            for (UriType i : profile) {
                dst.profile.add(i.copy());
            }
        }
        if (security != null) {
            dst.security = new ArrayList<>();
            for (Coding i : security) {
                dst.security.add(i.copy());
            }
        }
        if (tag != null) {
            dst.tag = new ArrayList<>();
            for (Coding i : tag) {
                dst.tag.add(i.copy());
            }
        }
        return dst;
    }

    /**
     * The Meta counts as empty only if the base fields are empty and the author is empty as well.
     */
    @Override
    public boolean isEmpty() {
        return super.isEmpty() && ElementUtil.isEmpty(author);
    }

}
