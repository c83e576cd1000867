/*
 * Extends the DSTU3 Flag with a list of note annotations and a record-status code, both written as
 * extensions. Both fields are created lazily by their getters and are checked by isEmpty. copy
 * deep-copies them after copyValues has duplicated the base Flag fields.
 */
package be.quaromex.fhir.r3.resources;

import be.quaromex.fhir.r3.resources.decorators.AuthorSingleResource;

import ca.uhn.fhir.model.api.annotation.Binding;
import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.model.api.annotation.ResourceDef;
import ca.uhn.fhir.util.ElementUtil;

import java.util.ArrayList;
import java.util.List;

import org.hl7.fhir.dstu3.model.Annotation;
import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.Identifier;

@ResourceDef(name = "Flag", profile = "http://api.quaromex.be/fhir/StructureDefinition/Flag")
public class Flag extends org.hl7.fhir.dstu3.model.Flag implements AuthorSingleResource {

	private static final long serialVersionUID = -5215099649190713540L;

	@Child(name = "note")
	@Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/Note", definedLocally = false, isModifier = false)
	private List<Annotation> note;

    @Child(name = "recordStatus")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/RecordStatus", definedLocally = false, isModifier = false)
    @Binding(valueSet = "http://api.quaromex.be/fhir/record-status")
    private CodeableConcept recordStatus;

    public CodeableConcept getRecordStatus() {
        if (recordStatus == null) {
            recordStatus = new CodeableConcept();
        }
        return recordStatus;
    }

    public Flag setRecordStatus(final CodeableConcept recordStatus) {
        this.recordStatus = recordStatus;
        return this;
    }

	public List<Annotation> getNote() {
		if (note == null) {
			note = new ArrayList<>();
		}
		return note;
	}

	/**
	 * Never null: on an empty note list it appends and returns a new Annotation, so reading the
	 * first note also adds one.
	 */
	public Annotation getNoteFirstRep() {
		final List<Annotation> annotationList = getNote();
		if (!annotationList.isEmpty()) {
			return annotationList.get(0);
		} else {
			return addNote();
		}
	}

	public Annotation addNote() {
		final Annotation annotation = new Annotation();
		getNote().add(annotation);
		return annotation;
	}

	public Flag addNote(final Annotation annotation) {
		// A null annotation is ignored and the list is left as it was.
		if (annotation == null)
			return this;
		getNote().add(annotation);
		return this;
	}

	public Flag setNote(final List<Annotation> note) {
		this.note = note;
		return this;
	}

	@Override
	public boolean isEmpty() {
		// A flag whose only content is a note or a record status is not empty; empty values
		// created by the getters do not change the result.
		return super.isEmpty() && ElementUtil.isEmpty(note, recordStatus);
	}

	@Override
	public org.hl7.fhir.dstu3.model.Flag copy() {
		// The declared return type is the base Flag, but the object is always this subclass. The
		// extension fields are copied here, after copyValues, so copyValues on its own leaves them
		// unset in dst.
		Flag dst = new Flag();
		copyValues(dst);
		if (note != null) {
			dst.note = new ArrayList<>();
			for (final Annotation anotation : note)
				dst.note.add(anotation.copy());
		}
		dst.recordStatus = recordStatus == null ? null : recordStatus.copy();
		return dst;
	}

	/**
	 * Overload taking this Flag: after the inherited copy it deep-copies the base fields,
	 * rebuilding the identifier list with copied entries and leaving null fields null.
	 */
	public void copyValues(Flag dst) {
		super.copyValues(dst);
		if (identifier != null) {
			dst.identifier = new ArrayList<Identifier>();
			for (Identifier i : identifier)
				dst.identifier.add(i.copy());
		}
		dst.status = status == null ? null : status.copy();
		dst.category = category == null ? null : category.copy();
		dst.code = code == null ? null : code.copy();
		dst.subject = subject == null ? null : subject.copy();
		dst.period = period == null ? null : period.copy();
		dst.encounter = encounter == null ? null : encounter.copy();
		dst.author = author == null ? null : author.copy();
	}

}
