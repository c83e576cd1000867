/*
 * Extends the DSTU3 care team participant component with two extension fields, a date-time and a
 * list of Annotation notes, so HAPI FHIR writes them alongside the standard role, member,
 * onBehalfOf and period. Getters create their field on first use, copy() deep-copies both
 * inherited and added fields, and isEmpty also counts the added fields.
 */
package be.quaromex.fhir.r3.extensions;

import ca.uhn.fhir.model.api.annotation.Block;
import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.util.ElementUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hl7.fhir.dstu3.model.Annotation;
import org.hl7.fhir.dstu3.model.CareTeam;
import org.hl7.fhir.dstu3.model.DateTimeType;

@Block
public class CareTeamParticipant extends CareTeam.CareTeamParticipantComponent {

    private static final long serialVersionUID = 1209895672866449069L;


    @Child(name = "extensionDate")
    @Extension(
            url = "http://api.quaromex.be/fhir/StructureDefinition/ExtensionDate",
            definedLocally = false,
            isModifier = false)
    private DateTimeType extensionDate ;

    /**
     * R3 notes
     */
    @Child(name = "note")
    @Extension(
            url = "http://api.quaromex.be/fhir/StructureDefinition/Note",
            definedLocally = false,
            isModifier = false)
    private List<Annotation> note ;

    public List<Annotation> getNote() {
        if (note == null)
            note = new ArrayList<Annotation>();

        return note;
    }

    /**
     * When the list is empty this adds and returns a new empty note, so even this read can change
     * the participant.
     */
    public Annotation getNoteFirstRep() {
        List<Annotation> annotationList = getNote();
        if (annotationList.isEmpty())
            return addNote();
        else
            return annotationList.get(0);
    }

    public Annotation addNote() {
        Annotation r = new Annotation();
        getNote().add(r);
        return r;
    }

    /**
     * A null note is ignored and the participant is returned unchanged.
     */
    public CareTeamParticipant addNote(Annotation t) {
        if (t == null)
            return this;
        getNote().add(t);
        return this;
    }

    /**
     * Keeps the given list itself, so later addNote calls append to that same list; a null list is
     * replaced by a new one on the next getNote.
     */
    public CareTeamParticipant setNote(List<Annotation> note) {
        this.note = note;
        return this;
    }

    public DateTimeType getExtensionDate() {
        if (extensionDate == null)
            extensionDate = new DateTimeType() ;
        return extensionDate;
    }

    public CareTeamParticipant setExtensionDateElement(DateTimeType extensionDate) {
        this.extensionDate = extensionDate ;
        return this;
    }

    /**
     * Writes into the existing DateTimeType from getExtensionDate rather than replacing it.
     */
    public CareTeamParticipant setExtensionDate(Date date) {
        this.getExtensionDate().setValue(date);
        return this;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && ElementUtil.isEmpty(
                this.extensionDate,
                this.note);
    }

    @Override
    public CareTeamParticipant copy() {
        final CareTeamParticipant dst = new CareTeamParticipant();
        copyValues(dst);
        // The added fields are copied here, after copyValues, so calling copyValues alone does not
        // carry extensionDate or note across. Each note is copied into a new list.
        dst.extensionDate = this.extensionDate == null ? null : this.extensionDate.copy();
        if (this.note != null) {
            dst.note = new ArrayList<>();
            for (final Annotation i : this.note)
                dst.note.add(i.copy());
        }
        return dst;
    }

    /**
     * After the inherited copy, the four standard component fields are deep-copied directly, with
     * null kept as null.
     */
    public void copyValues(final CareTeamParticipant dst) {
        super.copyValues(dst);
        dst.role = this.role == null ? null : this.role.copy();
        dst.member = this.member == null ? null : this.member.copy();
        dst.onBehalfOf = this.onBehalfOf == null ? null : this.onBehalfOf.copy();
        dst.period = this.period == null ? null : this.period.copy();
    }
}
