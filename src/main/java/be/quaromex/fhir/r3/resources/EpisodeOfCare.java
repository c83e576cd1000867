/*
 * Extends the DSTU3 EpisodeOfCare with sick-leave related extension fields, a note list and its
 * own CCMeta in place of the standard meta. Every extension field starts null and is created empty
 * by its getter. Element setters replace a field outright, while value setters write through the
 * getter. isEmpty and copyValues both cover all added fields, so an episode carrying only
 * extension data is kept and duplicated in full. Meta can be stored only as CCMeta, because the
 * setMeta(Meta) override throws.
 */
package be.quaromex.fhir.r3.resources;

import be.quaromex.fhir.r3.specializations.CCMeta;

import ca.uhn.fhir.model.api.annotation.Binding;
import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Description;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.model.api.annotation.ResourceDef;
import ca.uhn.fhir.util.ElementUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hl7.fhir.dstu3.model.Annotation;
import org.hl7.fhir.dstu3.model.BooleanType;
import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.DateTimeType;
import org.hl7.fhir.dstu3.model.Identifier;
import org.hl7.fhir.dstu3.model.IntegerType;
import org.hl7.fhir.dstu3.model.Meta;
import org.hl7.fhir.dstu3.model.Reference;
import org.hl7.fhir.dstu3.model.Resource;

@ResourceDef(name="EpisodeOfCare", profile="http://api.quaromex.be/fhir/StructureDefinition/EpisodeOfCare")
public class EpisodeOfCare extends org.hl7.fhir.dstu3.model.EpisodeOfCare {

    private static final long serialVersionUID = 2930043697271453758L;

    @Child(name = "sickLeaveType")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/SickLeaveType", definedLocally = false, isModifier = false)
    @Binding(valueSet = "http://api.quaromex.be/fhir/sick-leave-inhibition-type")
    private CodeableConcept sickLeaveType;

    @Child(name = "reason")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/Reason", definedLocally = false, isModifier = false)
    @Binding(valueSet = "http://api.quaromex.be/fhir/period-reason-type")
    private CodeableConcept reason;

    @Child(name = "accidentDate")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/AccidentDate", definedLocally = false, isModifier = false)
    private DateTimeType accidentDate;

    @Child(name = "note")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/Note", definedLocally = false, isModifier = false)
    private List<Annotation> note;

    @Child(name = "inabilityPercentage")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/InabilityPercentage", definedLocally = false, isModifier = false)
    private IntegerType inabilityPercentage;

    /**
     * Shadows the inherited meta. Order -2 is HAPI's REPLACE_PARENT value, so this child takes the
     * place of the parent's meta element in the model definition rather than being added beside
     * it, and summary = true keeps it in summary output.
     */
    @Child(name = "meta", type = CCMeta.class, order = -2, summary = true)
    @Description(shortDefinition = "QuaroMex Meta data", formalDefinition = "QuaroMex meta data for the episode of care")
    private CCMeta meta;

    @Child(name = "homeLeave")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/HomeLeave", definedLocally = false, isModifier = false)
    private BooleanType homeLeave;

    @Child(name = "sickLeavePeriodType")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/SickLeavePeriodType", definedLocally = false, isModifier = false)
    @Binding(valueSet="http://api.quaromex.be/fhir/ValueSet/sick-leave-period-type")
    private CodeableConcept sickLeavePeriodType;

    public DateTimeType getAccidentDate() {
        // setAccidentDate(Date) relies on this lazy creation to write into a fresh element when
        // none exists yet.
        if (accidentDate == null) { accidentDate = new DateTimeType(); }
        return accidentDate;
    }

    public IntegerType getInabilityPercentage() {
        if (inabilityPercentage == null) { inabilityPercentage = new IntegerType(); }
        return inabilityPercentage;
    }

    /**
     * Writes through the getter, so the element is created if missing;
     * setInabilityPercentageElement instead swaps in the caller's element, and null clears the
     * field.
     */
    public EpisodeOfCare setInabilityPercentage(final int inabilityPercentage) {
        getInabilityPercentage().setValue(inabilityPercentage);
        return this;
    }

    public EpisodeOfCare setInabilityPercentageElement(final IntegerType inabilityPercentage) {
        this.inabilityPercentage = inabilityPercentage;
        return this;
    }

    public EpisodeOfCare setAccidentDate(final Date accidentDate) {
        getAccidentDate().setValue(accidentDate);
        return this;
    }

    public EpisodeOfCare setAccidentDateElement(final DateTimeType accidentDate) {
        this.accidentDate = accidentDate;
        return this;
    }

    public CodeableConcept getReason() {
        if (reason == null) {
            reason = new CodeableConcept();
        }
        return reason;
    }

    public EpisodeOfCare setReason(final CodeableConcept reason) {
        this.reason = reason;
        return this;
    }

    public CodeableConcept getSickLeaveType() {
        if (sickLeaveType == null) { sickLeaveType = new CodeableConcept(); }
        return sickLeaveType;
    }

    public EpisodeOfCare setSickLeaveType(final CodeableConcept sickLeaveType) {
        this.sickLeaveType = sickLeaveType;
        return this;
    }

    public List<Annotation> getNote() {
        if (note == null) {
            note = new ArrayList<>();
        }
        return note;
    }

    /**
     * Never returns null: on an empty list it appends a new empty Annotation and returns it, so
     * the call itself grows the list from 0 to 1 entry.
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

    public EpisodeOfCare addNote(final Annotation annotation) {
        // A null annotation is ignored and the list stays unchanged.
        if (annotation == null) return this;
        getNote().add(annotation);
        return this;
    }

    public EpisodeOfCare setNote(final List<Annotation> note) {
        // Stores the caller's list itself, so later addNote calls change that same list.
        this.note = note;
        return this;
    }

    @Override
    public boolean hasMeta() {
        // Reads the CCMeta field, not the inherited meta, and a created but empty CCMeta counts as
        // absent.
        return meta != null && !meta.isEmpty();
    }

    @Override
    public CCMeta getMeta() {
        // Creates the CCMeta on first access so getMeta never returns null; the covariant return
        // type lets callers use it as CCMeta without a cast.
        if (meta == null) {
            meta = new CCMeta();
        }
        return meta;
    }

    public EpisodeOfCare setMeta(final CCMeta meta) {
        this.meta = meta;
        return this;
    }

    @Override
    public Resource setMeta(final Meta value) {
        // Only CCMeta may be stored: any plain Meta is rejected with
        // UnsupportedOperationException, even when setMeta is called through the base Resource
        // type.
        throw new UnsupportedOperationException();
    }

    public BooleanType getHomeLeave() {
        if (homeLeave == null) { homeLeave = new BooleanType(); }
        return homeLeave;
    }

    public EpisodeOfCare setHomeLeave(final Boolean homeLeave) {
        getHomeLeave().setValue(homeLeave);
        return this;
    }

    public CodeableConcept getSickLeavePeriodType() {
        if (sickLeavePeriodType == null) {
            sickLeavePeriodType = new CodeableConcept();
        }
        return sickLeavePeriodType;
    }

    public EpisodeOfCare setSickLeavePeriodType(final CodeableConcept sickLeavePeriodType) {
        this.sickLeavePeriodType = sickLeavePeriodType;
        return this;
    }

    @Override
    public boolean isEmpty() {
        // All added fields take part, so an episode whose only data is an inability percentage of
        // 50 is not empty. Fields created by getters but never filled still count as empty.
        return super.isEmpty() && ElementUtil.isEmpty(
                sickLeaveType, reason, accidentDate, inabilityPercentage, note, meta, homeLeave, sickLeavePeriodType
        );
    }

    @Override
    public EpisodeOfCare copy() {
        // All copying, extensions included, happens in copyValues, so copy and a direct copyValues
        // call give the same result.
        final EpisodeOfCare dst = new EpisodeOfCare();
        copyValues(dst);
        return dst;
    }

    /**
     * Overload for this EpisodeOfCare: it first runs the inherited copy, then deep-copies the base
     * fields, rebuilding each list with copied entries. Null fields and null lists stay null in
     * dst.
     */
    public void copyValues(final EpisodeOfCare dst) {
        super.copyValues(dst);
        if (identifier != null) {
            dst.identifier = new ArrayList<>();
            for (Identifier i : identifier)
                dst.identifier.add(i.copy());
        }
        dst.status = status == null ? null : status.copy();
        if (statusHistory != null) {
            dst.statusHistory = new ArrayList<EpisodeOfCareStatusHistoryComponent>();
            for (org.hl7.fhir.dstu3.model.EpisodeOfCare.EpisodeOfCareStatusHistoryComponent i : statusHistory)
                dst.statusHistory.add(i.copy());
        }
        if (type != null) {
            dst.type = new ArrayList<CodeableConcept>();
            for (CodeableConcept i : type)
                dst.type.add(i.copy());
        }
        if (diagnosis != null) {
            dst.diagnosis = new ArrayList<DiagnosisComponent>();
            for (org.hl7.fhir.dstu3.model.EpisodeOfCare.DiagnosisComponent i : diagnosis)
                dst.diagnosis.add(i.copy());
        }
        dst.patient = patient == null ? null : patient.copy();
        dst.managingOrganization = managingOrganization == null ? null : managingOrganization.copy();
        dst.period = period == null ? null : period.copy();
        if (referralRequest != null) {
            dst.referralRequest = new ArrayList<Reference>();
            for (Reference i : referralRequest)
                dst.referralRequest.add(i.copy());
        }
        dst.careManager = careManager == null ? null : careManager.copy();
        if (team != null) {
            dst.team = new ArrayList<Reference>();
            for (Reference i : team)
                dst.team.add(i.copy());
        }
        if (account != null) {
            dst.account = new ArrayList<Reference>();
            for (Reference i : account)
                dst.account.add(i.copy());
        }

        // be extensions
        dst.sickLeaveType = sickLeaveType == null ? null : sickLeaveType.copy();
        dst.reason = reason == null ? null : reason.copy();
        dst.accidentDate = accidentDate == null ? null : accidentDate.copy();
        dst.inabilityPercentage = inabilityPercentage == null ? null : inabilityPercentage.copy();
        // The note list is rebuilt from copied annotations, so dst shares neither the list nor its
        // entries with the source.
        if (note != null) {
            dst.note = new ArrayList<>();
            for (final Annotation anotation : note)
                dst.note.add(anotation.copy());
        }
        // Copies the shadowing CCMeta field; without this line dst would only get a fresh, empty
        // CCMeta on its first getMeta.
        dst.meta = meta == null ? null : meta.copy();
        dst.homeLeave = homeLeave == null ? null : homeLeave.copy();
        dst.sickLeavePeriodType = sickLeavePeriodType == null ? null : sickLeavePeriodType.copy();
    }
}
