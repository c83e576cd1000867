/*
 * Extends the DSTU3 MedicationStatement resource with four extension elements (substitutability
 * flag, medication use text, temporality code and reimbursement info text), which HAPI maps
 * through the @Child and @Extension annotations, and adds a typed lookup of the referenced
 * medication. Each extension getter creates and stores an empty element on first read, so the
 * String and boolean setters write into that stored instance. isEmpty and copy are overridden so
 * the extension fields take part in emptiness checks and deep copies alongside the inherited ones.
 */
package be.quaromex.fhir.r3.resources;

import be.quaromex.fhir.r3.resources.decorators.PartOfResource;
import be.quaromex.fhir.r3.resources.decorators.SubjectResource;

import ca.uhn.fhir.model.api.IElement;
import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.model.api.annotation.ResourceDef;
import ca.uhn.fhir.util.ElementUtil;

import java.util.ArrayList;
import java.util.Optional;

import org.hl7.fhir.dstu3.model.Annotation;
import org.hl7.fhir.dstu3.model.BooleanType;
import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.Dosage;
import org.hl7.fhir.dstu3.model.Identifier;
import org.hl7.fhir.dstu3.model.Reference;
import org.hl7.fhir.dstu3.model.StringType;

@ResourceDef(name = "MedicationStatement", profile = "http://api.quaromex.be/fhir/StructureDefinition/MedicationStatement")
public class MedicationStatement extends org.hl7.fhir.dstu3.model.MedicationStatement implements SubjectResource, PartOfResource {
    private static final long serialVersionUID = -7588673496792331593L;

    /**
     * Each extension field stays null until its getter or setter runs; isEmpty treats both null
     * and an empty element as absent.
     */
    @Child(name="subtitutable")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/Subtitutable", definedLocally = false, isModifier = false)
    private BooleanType subtitutable;
    @Child(name="medicationUse")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/MedicationUse", definedLocally = false, isModifier = false)
    private StringType medicationUse;
    @Child(name="temporality")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/Temporality", definedLocally = false, isModifier = false)
    private CodeableConcept temporality;

    @Child(name="reimbursementInfo")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/ReimbursementInfo", definedLocally = false, isModifier = false)
    private StringType reimbursementInfo;

    /**
     * Takes the resource object already held inside the medication reference and passes it to
     * ReferenceUtils.resolve with the wanted type; the Optional result is whatever that helper
     * yields when the resource is missing or of another type.
     */
    public <T> Optional<T> getMedicationResolved(final Class<T> tClass) {
        if (!(medication instanceof Reference)) {
            return Optional.empty();
        }
        return ReferenceUtils.resolve(((Reference) medication).getResource(), tClass);
    }

    /**
     * Shorthand for the common case, asking for this package's Medication type.
     */
    public Optional<Medication> getMedicationResolved() {
        return getMedicationResolved(Medication.class);
    }

    /**
     * Because of lazy creation, reading this getter alone makes the field non-null, yet the field
     * still counts as empty for isEmpty until a value is set.
     */
    public StringType getMedicationUse() {
        if (medicationUse == null) {
            medicationUse = new StringType();
        }
        return medicationUse;
    }

    public StringType getReimbursementInfo() {
        if (reimbursementInfo == null) {
            reimbursementInfo = new StringType();
        }
        return reimbursementInfo;
    }

    /**
     * Replaces the stored element outright, so passing null clears the extension; the String
     * overload instead keeps the existing element and only changes its value.
     */
    public MedicationStatement setReimbursementInfo(StringType reimbursementInfo) {
        this.reimbursementInfo = reimbursementInfo;
        return this;
    }

    public MedicationStatement setReimbursementInfo(String reimbursementInfo) {
        getReimbursementInfo().setValue(reimbursementInfo);
        return this;
    }

    public CodeableConcept getTemporality() {
        if (temporality == null) {
            temporality = new CodeableConcept();
        }
        return temporality;
    }

    /**
     * Stores the given concept itself, so later changes the caller makes to it show in this
     * resource.
     */
    public MedicationStatement setTemporality(CodeableConcept temporality) {
        this.temporality = temporality;
        return this;
    }

    public MedicationStatement setMedicationUse(StringType medicationUse) {
        this.medicationUse = medicationUse;
        return this;
    }

    public MedicationStatement setMedicationUse(String medicationUse) {
        getMedicationUse().setValue(medicationUse);
        return this;
    }

    public BooleanType getSubtitutable() {
        if (subtitutable == null) {
            subtitutable = new BooleanType();
        }

        return subtitutable;
    }

    /**
     * Element-level setter; setSubtitutable(boolean) instead sets the value on the lazily created
     * element.
     */
    public MedicationStatement setSubtitutableElement(BooleanType subtitutable) {
        this.subtitutable = subtitutable;
        return this;
    }

    public MedicationStatement setSubtitutable(boolean subtitutable) {
        this.getSubtitutable().setValue(subtitutable);
        return this;

    }

    @Override
    public boolean isEmpty() {
        // True only when the inherited fields and all four extensions are empty, so a resource
        // carrying just an extension value is not treated as empty.
        return super.isEmpty() && ElementUtil.isEmpty(new IElement[]{subtitutable, medicationUse, temporality, reimbursementInfo});
    }

    @Override
    public MedicationStatement copy() {
        MedicationStatement dst = new MedicationStatement();
        copyValues(dst);
        dst.subtitutable = subtitutable == null ? null : subtitutable.copy();
        dst.medicationUse = medicationUse == null ? null : medicationUse.copy();
        dst.temporality = temporality == null ? null : temporality.copy();
        dst.reimbursementInfo = reimbursementInfo == null ? null : reimbursementInfo.copy();
        return dst;
    }

    /**
     * After the superclass copy, every inherited field is copied again element by element, and
     * each list is rebuilt from copies, so dst shares no list or element object with this
     * resource. Null lists stay null on dst rather than becoming empty. The extension fields are
     * not touched here; copy() handles them.
     */
    public void copyValues(MedicationStatement dst) {
        super.copyValues(dst);
        if (identifier != null) {
            dst.identifier = new ArrayList();
            for (Identifier i : identifier)
                dst.identifier.add(i.copy());
        }
        ;
        if (basedOn != null) {
            dst.basedOn = new ArrayList();
            for (Reference i : basedOn)
                dst.basedOn.add(i.copy());
        }
        ;
        if (partOf != null) {
            dst.partOf = new ArrayList();
            for (Reference i : partOf)
                dst.partOf.add(i.copy());
        }
        ;
        dst.context = context == null ? null : context.copy();
        dst.status = status == null ? null : status.copy();
        dst.category = category == null ? null : category.copy();
        dst.medication = medication == null ? null : medication.copy();
        dst.effective = effective == null ? null : effective.copy();
        dst.dateAsserted = dateAsserted == null ? null : dateAsserted.copy();
        dst.informationSource = informationSource == null ? null : informationSource.copy();
        dst.subject = subject == null ? null : subject.copy();
        if (derivedFrom != null) {
            dst.derivedFrom = new ArrayList();
            for (Reference i : derivedFrom)
                dst.derivedFrom.add(i.copy());
        }
        ;
        dst.taken = taken == null ? null : taken.copy();
        if (reasonNotTaken != null) {
            dst.reasonNotTaken = new ArrayList();
            for (CodeableConcept i : reasonNotTaken)
                dst.reasonNotTaken.add(i.copy());
        }
        ;
        if (reasonCode != null) {
            dst.reasonCode = new ArrayList();
            for (CodeableConcept i : reasonCode)
                dst.reasonCode.add(i.copy());
        }
        ;
        if (reasonReference != null) {
            dst.reasonReference = new ArrayList();
            for (Reference i : reasonReference)
                dst.reasonReference.add(i.copy());
        }
        ;
        if (note != null) {
            dst.note = new ArrayList();
            for (Annotation i : note)
                dst.note.add(i.copy());
        }
        ;
        if (dosage != null) {
            dst.dosage = new ArrayList();
            for (Dosage i : dosage)
                dst.dosage.add(i.copy());
        }
        ;
    }
}
