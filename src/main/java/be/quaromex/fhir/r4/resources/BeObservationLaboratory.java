/*
 * Observation bound to the Belgian laboratory profile whose notes are BeCodedAnnotation items kept
 * in its own list. Callers use getBeNote, addBeNote and getBeNoteFirstRep, which all share that
 * one lazily created list; the inherited note accessors are overridden to throw
 * UnsupportedOperationException, so code treating this as a plain Observation note list fails at
 * runtime.
 */
package be.quaromex.fhir.r4.resources;

import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Description;
import ca.uhn.fhir.model.api.annotation.ResourceDef;

import java.util.ArrayList;
import java.util.List;

import org.hl7.fhir.r4.model.Annotation;
import org.hl7.fhir.r4.model.Observation;

@ResourceDef(name = "Observation", profile = "https://www.ehealth.belrarex.be/standards/fhir/StructureDefinition/be-observation-laboratory")
public class BeObservationLaboratory extends Observation{

  /**
   * Order -2 is HAPI's replace-parent value, so this list stands in for the inherited note element
   * when the resource is parsed or encoded.
   */
  @Child(name = "note", type = {BeCodedAnnotation.class}, order = -2, min=0, max=Child.MAX_UNLIMITED, summary = true)
  @Description(shortDefinition = "Be coded annotation data")
  private List<BeCodedAnnotation> note;
  /**
   * Returns {@link #note}
   *
   */
  public List<BeCodedAnnotation> getBeNote() {
    // Created on first access, so the getter never returns null and changes made to the returned
    // list change the resource.
    if (note == null)
      note = new ArrayList<BeCodedAnnotation>();
    return note;
  }

  /**
   * Adds a new note to the returned list {@link #getBeNote()}
   */
  public BeCodedAnnotation addBeNote() {
    BeCodedAnnotation t = new BeCodedAnnotation();
    getBeNote().add(t);
    return t;
  }

  /**
   * Gets the first repetition of the note and creates it if it does not already exist
   */
  public BeCodedAnnotation getBeNoteFirstRep() {
    // On an empty list an empty note is appended first, so the call always returns element 0 and
    // may add a note as a side effect.
    if (getBeNote().isEmpty())
      addBeNote();
    return getBeNote().get(0);
  }

  /**
   * Not supported, always throws.
   *
   * @deprecated use {@link #getBeNote()}
   */
  @Override
  @Deprecated
  public List<Annotation> getNote() {
    throw new UnsupportedOperationException();
  }

  /**
   * Not supported, always throws.
   *
   * @deprecated use {@link #getBeNote()}
   */
  @Deprecated
  @Override
  public Observation setNote(List<Annotation> theNote) {
    throw new UnsupportedOperationException();
  }

  /**
   * Not supported, always throws.
   *
   * @deprecated use {@link #getBeNoteFirstRep()}
   */
  @Deprecated
  @Override
  public BeCodedAnnotation getNoteFirstRep() {
    throw new UnsupportedOperationException();
  }

}
