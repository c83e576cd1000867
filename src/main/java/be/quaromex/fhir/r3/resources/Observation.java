/*
 * Extends the DSTU3 Observation resource with two extension elements, a list of annotations and a
 * timing, which HAPI maps through @Child and @Extension. The accessors create the list or the
 * timing on first read, so callers can append or edit in place. Copying is split: copyValues
 * deep-copies the inherited fields and copy itself then copies the two extensions, while isEmpty
 * takes both into account.
 */
package be.quaromex.fhir.r3.resources;

import be.quaromex.fhir.r3.resources.decorators.CodeResource;

import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.model.api.annotation.ResourceDef;
import ca.uhn.fhir.util.ElementUtil;

import java.util.ArrayList;
import java.util.List;

import org.hl7.fhir.dstu3.model.Annotation;
import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.Identifier;
import org.hl7.fhir.dstu3.model.Reference;
import org.hl7.fhir.dstu3.model.Timing;

@ResourceDef(name = "Observation", profile = "http://api.quaromex.be/fhir/StructureDefinition/Observation")
public class Observation extends org.hl7.fhir.dstu3.model.Observation implements CodeResource {
    private static final long serialVersionUID = -8046123654999660806L;

    @Child(name = "note")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/Note", definedLocally = false, isModifier = false)
    private List<Annotation> note;

    @Child(name = "effectiveTiming")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/EffectiveTiming", definedLocally = false, isModifier = false)
    private Timing effectiveTiming;

    /**
     * Creates and stores an empty list on the first call, so the returned list is live and
     * additions to it persist on the resource.
     */
    @SuppressWarnings("WeakerAccess")
    public List<Annotation> getNote() {
        if (note == null) {
            note = new ArrayList<>();
        }

        return note;
    }

    @SuppressWarnings("WeakerAccess")
    public Annotation getNoteFirstRep() {
        final List<Annotation> annotationList = getNote();
        if (!annotationList.isEmpty()) {
            return annotationList.get(0);
        }
        return addNote();
    }

    @SuppressWarnings("WeakerAccess")
    public Annotation addNote() {
        Annotation annotation = new Annotation();
        getNote().add(annotation);
        return annotation;
    }

    @SuppressWarnings("WeakerAccess")
    public Observation addNote(final Annotation annotation) {
        // A null annotation is ignored and the resource is returned unchanged, which keeps nulls
        // out of the list that copy iterates.
        if (annotation == null) return this;
        getNote().add(annotation);
        return this;
    }

    @SuppressWarnings("WeakerAccess")
    public Observation setNote(final List<Annotation> theNote) {
        // Keeps the caller's list instance rather than a copy; null is accepted and resets the
        // field, so the next getNote creates a fresh list.
        note = theNote;
        return this;
    }

    /**
     * Reading creates an empty Timing, which isEmpty still treats as absent until it is populated.
     */
    public Timing getEffectiveTiming() {
        if (effectiveTiming == null) {
            effectiveTiming = new Timing();
        }
        return effectiveTiming;
    }

    public Observation setEffectiveTiming(final Timing theEffectiveTiming) {
        effectiveTiming = theEffectiveTiming;
        return this;
    }

    @Override
    public Observation copy() {
        // copyValues does not handle the two extensions, so they are copied here; the note list is
        // rebuilt from per-element copies, and a null list or timing stays null.
        Observation dst = new Observation();
        copyValues(dst);
        dst.effectiveTiming = effectiveTiming == null ? null : effectiveTiming.copy();
        if (note != null) {
            dst.note = new ArrayList<>();
            for (Annotation n : note)
                dst.note.add(n.copy());
        }
        return dst;
    }

    /**
     * Copies every inherited field after the superclass copy, rebuilding each list from element
     * copies so the destination shares no mutable objects; null lists remain null. Calling this
     * alone leaves dst without the note and effectiveTiming extensions.
     */
    public void copyValues(final Observation dst) {
        super.copyValues(dst);
        if (identifier != null) {
            dst.identifier = new ArrayList<>();
            for (Identifier i : identifier)
                dst.identifier.add(i.copy());
        }
        ;
        if (basedOn != null) {
            dst.basedOn = new ArrayList<>();
            for (Reference i : basedOn)
                dst.basedOn.add(i.copy());
        }
        ;
        dst.status = status == null ? null : status.copy();
        if (category != null) {
            dst.category = new ArrayList<>();
            for (CodeableConcept i : category)
                dst.category.add(i.copy());
        }
        ;
        dst.code = code == null ? null : code.copy();
        dst.subject = subject == null ? null : subject.copy();
        dst.context = context == null ? null : context.copy();
        dst.effective = effective == null ? null : effective.copy();
        dst.issued = issued == null ? null : issued.copy();
        if (performer != null) {
            dst.performer = new ArrayList<>();
            for (Reference i : performer)
                dst.performer.add(i.copy());
        }
        ;
        dst.value = value == null ? null : value.copy();
        dst.dataAbsentReason = dataAbsentReason == null ? null : dataAbsentReason.copy();
        dst.interpretation = interpretation == null ? null : interpretation.copy();
        dst.comment = comment == null ? null : comment.copy();
        dst.bodySite = bodySite == null ? null : bodySite.copy();
        dst.method = method == null ? null : method.copy();
        dst.specimen = specimen == null ? null : specimen.copy();
        dst.device = device == null ? null : device.copy();
        if (referenceRange != null) {
            dst.referenceRange = new ArrayList<>();
            for (Observation.ObservationReferenceRangeComponent i : referenceRange)
                dst.referenceRange.add(i.copy());
        }
        ;
        if (related != null) {
            dst.related = new ArrayList<>();
            for (Observation.ObservationRelatedComponent i : related)
                dst.related.add(i.copy());
        }
        ;
        if (component != null) {
            dst.component = new ArrayList<>();
            for (Observation.ObservationComponentComponent i : component)
                dst.component.add(i.copy());
        }
        ;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when both the inherited fields and the two extensions are empty.
        return super.isEmpty() && ElementUtil.isEmpty(note, effectiveTiming);
    }
}
