/*
 * Extends the DSTU3 DiagnosticReport with a free-text comment extension, and with helpers that
 * turn performer and result references into resolved resources. The comment field is created
 * lazily by its getter and cleared by the String setter on blank input. isEmpty and copy both take
 * it into account, so a report holding only a comment is neither reported as empty nor lost when
 * duplicated. The helpers filter performers by PerformerRole and pass each lookup to
 * ReferenceUtils.resolve, returning Optionals or lists instead of nulls.
 */
package be.quaromex.fhir.r3.resources;

import be.quaromex.fhir.r3.enums.PerformerRole;
import be.quaromex.fhir.r3.resources.decorators.SubjectResource;

import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Description;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.model.api.annotation.ResourceDef;
import ca.uhn.fhir.util.ElementUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.hl7.fhir.dstu3.model.Attachment;
import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.Identifier;
import org.hl7.fhir.dstu3.model.Reference;
import org.hl7.fhir.dstu3.model.StringType;
import org.hl7.fhir.utilities.Utilities;

@ResourceDef(name="DiagnosticReport", profile="http://api.quaromex.be/fhir/StructureDefinition/DiagnosticReport")
public class DiagnosticReport extends org.hl7.fhir.dstu3.model.DiagnosticReport implements SubjectResource {

    private static final long serialVersionUID = -8046123654999660806L;

    @Child(name = "comment")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/Comment", definedLocally = false, isModifier = false)
    @Description(shortDefinition="Comment by source diagnostic service", formalDefinition="Comment by the source diagnostic service.")
    private StringType comment;

    public StringType getComment() {
        // Creating the element on first access lets callers chain getComment().setValue(...)
        // without a null check; the new element holds no value, so isEmpty still reports true
        // until one is set.
        if (comment == null) { comment = new StringType(); }
        return comment;
    }

    public DiagnosticReport setComment(final StringType comment) {
        this.comment = comment;
        return this;
    }

    public DiagnosticReport setComment(final String value) {

        // Null and empty strings clear the field instead of storing an empty element, so
        // setComment("") leaves comment null; setComment("ok") creates the element through
        // getComment and sets its value.
        if (Utilities.noString(value)) {
            comment = null;
        } else {
            getComment().setValue(value);
        }
        return this;
    }

    /**
     * Fetch the performing {@link org.hl7.fhir.dstu3.model.Organization organization} this diagnostic report belongs to,
     * filter according to his role ({@link PerformerRole})
     *
     * @return empty optional or the performing organization
     * @see #getPerformer()
     */
    public Optional<org.hl7.fhir.dstu3.model.Organization> getPerformerOrganizationResolved() {
        // Keeps only performers whose role matches LABORATORY and resolves each actor as an
        // Organization, using both the actor target and the reference's attached resource; the
        // first one that resolves wins. With performers [medical professional, laboratory that
        // does not resolve, laboratory with an attached organization], the result is the third
        // one's organization. findFirst yields an Optional of an Optional, and the final orElse
        // unwraps it, giving empty when no performer qualifies.
        return getPerformer().stream()
                .filter(performer -> PerformerRole.LABORATORY.matches(performer.getRole(), true))
                .map(performer -> ReferenceUtils.resolve(performer.getActorTarget(), performer.getActor().getResource(), org.hl7.fhir.dstu3.model.Organization.class))
                .filter(Optional::isPresent)
                .findFirst()
                .orElse(Optional.empty());
    }

    /**
     * Fetch the performing {@link org.hl7.fhir.dstu3.model.Practitioner practitioner} this diagnostic report belongs to,
     * filter according to his role ({@link PerformerRole})
     *
     * @return empty optional or the performing practitioner
     * @see #getPerformer()
     */
    public Optional<Practitioner> getPerformerPractitionerResolved() {
        // Same pipeline as the organization lookup, but filtered on MEDICAL_PROFESSIONAL and
        // resolved to this package's Practitioner type.
        return getPerformer().stream()
                .filter(performer -> PerformerRole.MEDICAL_PROFESSIONAL.matches(performer.getRole(), true))
                .map(performer -> ReferenceUtils.resolve(performer.getActorTarget(), performer.getActor().getResource(), Practitioner.class))
                .filter(Optional::isPresent)
                .findFirst()
                .orElse(Optional.empty());
    }

    /**
     * Fetch resolved {@link Observation resolved observations} this diagnostic report belongs to
     *
     * @return resolved observations
     * @see #getResult()
     */
    public List<Observation> getResultObservationsResolved() {
        // Passes no target, so only each reference's attached resource is used. flatMap over
        // Optional::stream drops references that do not resolve to an Observation and keeps the
        // order of the rest.
        return getResult().stream()
                .map(result -> ReferenceUtils.resolve(null, result.getResource(), Observation.class))
                .flatMap(Optional::stream)
                .collect(Collectors.toList());
    }

    @Override
    public boolean isEmpty() {
        // The comment is checked beside the base fields, so a report whose only content is the
        // comment does not count as empty.
        return super.isEmpty() && ElementUtil.isEmpty(comment);
    }

    @Override
    public DiagnosticReport copy() {
        // copyValues copies the base fields; comment is copied only here, so a caller using
        // copyValues directly gets no comment on dst.
        final DiagnosticReport dst = new DiagnosticReport();
        copyValues(dst);
        dst.comment = comment == null ? null : comment.copy();
        return dst;
    }

    /**
     * Overloads rather than overrides the inherited copyValues, so it runs only when the
     * argument's static type is this DiagnosticReport. After the inherited copy, each base field
     * is deep-copied: lists are rebuilt as new ArrayLists of element copies, so dst shares no list
     * or element with the source, and null fields or lists stay null.
     */
    public void copyValues(final DiagnosticReport dst) {
        super.copyValues(dst);
        if (identifier != null) {
            dst.identifier = new ArrayList<>();
            for (Identifier i : identifier)
                dst.identifier.add(i.copy());
        }
        if (basedOn != null) {
            dst.basedOn = new ArrayList<>();
            for (Reference i : basedOn)
                dst.basedOn.add(i.copy());
        }
        dst.status = status == null ? null : status.copy();
        dst.category = category == null ? null : category.copy();
        dst.code = code == null ? null : code.copy();
        dst.subject = subject == null ? null : subject.copy();
        dst.context = context == null ? null : context.copy();
        dst.effective = effective == null ? null : effective.copy();
        dst.issued = issued == null ? null : issued.copy();
        if (performer != null) {
            dst.performer = new ArrayList<DiagnosticReportPerformerComponent>();
            for (org.hl7.fhir.dstu3.model.DiagnosticReport.DiagnosticReportPerformerComponent i : performer)
                dst.performer.add(i.copy());
        }
        if (specimen != null) {
            dst.specimen = new ArrayList<Reference>();
            for (Reference i : specimen)
                dst.specimen.add(i.copy());
        }
        if (result != null) {
            dst.result = new ArrayList<Reference>();
            for (Reference i : result)
                dst.result.add(i.copy());
        }
        if (imagingStudy != null) {
            dst.imagingStudy = new ArrayList<Reference>();
            for (Reference i : imagingStudy)
                dst.imagingStudy.add(i.copy());
        }
        if (image != null) {
            dst.image = new ArrayList<DiagnosticReportImageComponent>();
            for (org.hl7.fhir.dstu3.model.DiagnosticReport.DiagnosticReportImageComponent i : image)
                dst.image.add(i.copy());
        }
        dst.conclusion = conclusion == null ? null : conclusion.copy();
        if (codedDiagnosis != null) {
            dst.codedDiagnosis = new ArrayList<>();
            for (CodeableConcept i : codedDiagnosis)
                dst.codedDiagnosis.add(i.copy());
        }
        if (presentedForm != null) {
            dst.presentedForm = new ArrayList<>();
            for (Attachment i : presentedForm)
                dst.presentedForm.add(i.copy());
        }
    }
}
