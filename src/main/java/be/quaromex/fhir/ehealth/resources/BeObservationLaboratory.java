/*
 * Types an Observation as the Belgian lab observation and keeps its notes as BeCodedAnnotation
 * entries in its own field, declared as a HAPI child element named note. The Be note accessors
 * create that list lazily and share it. The inherited note accessors are overridden to throw, so
 * callers must use getBeNote, addBeNote or getBeNoteFirstRep.
 */
package be.quaromex.fhir.ehealth.resources;

import be.quaromex.fhir.r4.resources.decorators.ReferenceResource;

import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Description;
import ca.uhn.fhir.model.api.annotation.ResourceDef;

import java.util.ArrayList;
import java.util.List;

import org.hl7.fhir.r4.model.Annotation;
import org.hl7.fhir.r4.model.Observation;

@ResourceDef(name = "Observation", profile = BeObservationLaboratory.PROFILE)
public class BeObservationLaboratory extends Observation implements ReferenceResource {

    /**
     * Stays null until the first call to getBeNote; the child allows zero to unlimited entries.
     */
    @Child(
            name = "note",
            type = be.quaromex.fhir.r4.resources.BeCodedAnnotation.class,
            order = -2,
            min = 0,
            max = Child.MAX_UNLIMITED,
            summary = true)
    @Description(shortDefinition = "Be coded annotation data")
    private List<be.quaromex.fhir.r4.resources.BeCodedAnnotation> note;

    /**
     * Creates the list on first call, so callers never see null and their additions go straight
     * into the field.
     */
    public List<be.quaromex.fhir.r4.resources.BeCodedAnnotation> getBeNote() {
        if (note == null) {
            note = new ArrayList<>();
        }
        return note;
    }

    /**
     * Appends a new empty annotation through getBeNote and returns it for the caller to fill in.
     */
    public be.quaromex.fhir.r4.resources.BeCodedAnnotation addBeNote() {
        be.quaromex.fhir.r4.resources.BeCodedAnnotation t = new be.quaromex.fhir.r4.resources.BeCodedAnnotation();
        getBeNote().add(t);
        return t;
    }

    /**
     * On an empty list this adds one blank annotation first, so it never throws but may change the
     * resource; for example, a fresh observation ends up with one note after this call.
     */
    public be.quaromex.fhir.r4.resources.BeCodedAnnotation getBeNoteFirstRep() {
        if (getBeNote().isEmpty()) {
            addBeNote();
        }
        return getBeNote().get(0);
    }


    public static final String PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/lab/StructureDefinition/be-observation-laboratory";

    /**
     * The same resolution as the report results, applied to the hasMember references and the class
     * BeObservationLaboratory.
     */
    public List<BeObservationLaboratory> getHasMemberBeObservationLaboratory() {
        return getResolved(this::getHasMember, BeObservationLaboratory.class);
    }

    /**
     * This and the two overrides below always throw UnsupportedOperationException, so any caller
     * that uses the base Observation note API on this type fails.
     */
    @Deprecated
    public List<Annotation> getNote() {
        throw new UnsupportedOperationException();
    }
    @Deprecated
    public Observation setNote(final List<Annotation> theNote) {throw new UnsupportedOperationException();}
    @Deprecated
    public be.quaromex.fhir.r4.resources.BeCodedAnnotation getNoteFirstRep()  { throw new UnsupportedOperationException();}


}
