/*
 * Extends the DSTU3 ProcedureRequest for the QuaroMex profile with two extension fields, a
 * status-lifecycle CodeableConcept and a status-completion date-time, and replaces the base meta
 * with a CCMeta. HAPI maps the annotated fields when parsing and encoding. copy is the full
 * deep-copy path: it calls copyValues for the base fields and meta, then copies the two extensions
 * itself, so calling copyValues alone leaves those extensions unset on the destination. isEmpty
 * and hasMeta judge content, so getters that create blank values do not make the resource
 * non-empty.
 */
package be.quaromex.fhir.r3.resources;

import be.quaromex.fhir.r3.specializations.CCMeta;

import ca.uhn.fhir.model.api.IElement;
import ca.uhn.fhir.model.api.annotation.Binding;
import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Description;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.model.api.annotation.ResourceDef;
import ca.uhn.fhir.util.ElementUtil;

import java.util.ArrayList;
import java.util.Date;

import org.hl7.fhir.dstu3.model.Annotation;
import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.DateTimeType;
import org.hl7.fhir.dstu3.model.Identifier;
import org.hl7.fhir.dstu3.model.Meta;
import org.hl7.fhir.dstu3.model.Reference;
import org.hl7.fhir.dstu3.model.Resource;

@ResourceDef(name="ProcedureRequest", profile = "http://api.quaromex.be/fhir/StructureDefinition/ProcedureRequest")
public class ProcedureRequest extends org.hl7.fhir.dstu3.model.ProcedureRequest
{
    private static final long serialVersionUID = 5914501378588716776L;

    /**
     * Carried as an extension under this URL, with values bound to the status-lifecycle value set.
     */
    @Extension(url="http://api.quaromex.be/fhir/StructureDefinition/StatusLifecycle",
    isModifier=false,definedLocally=false)
    @Child(name = "statusLifecycle", type = {CodeableConcept.class })
    @Binding(valueSet="http://api.quaromex.be/fhir/status-lifecycle-type")
    private CodeableConcept statusLifecycle;

    /**
     * Creates an empty CodeableConcept on first call so callers can fill it in place without a
     * null check.
     */
    public CodeableConcept getStatusLifecycle() {
        if (statusLifecycle == null)
            statusLifecycle = new CodeableConcept();
        return statusLifecycle;
    }

    public ProcedureRequest setStatusLifecycle(CodeableConcept statusLifecycle) {
        this.statusLifecycle = statusLifecycle;
        return this;
    }

    /**
     * Stored as an extension holding a date-time; unlike the other added fields it has no lazily
     * creating getter.
     */
    @Extension(url="http://api.quaromex.be/fhir/StructureDefinition/StatusCompletion",
            isModifier=false,definedLocally=false)
    @Child(name = "statusCompletion", type = {DateTimeType.class })
    private DateTimeType statusCompletion;

    /**
     * Returns null when no completion element has been set.
     */
    public DateTimeType getStatusCompletion() { return statusCompletion; }

    /**
     * Creates the DateTimeType if it is absent and then sets its value, so repeated calls reuse
     * one element and only replace the date.
     */
    public ProcedureRequest setStatusCompletion(Date date) {
        if (statusCompletion == null)
            statusCompletion = new DateTimeType();
        getStatusCompletion().setValue(date);
        return this;
    }

    /**
     * Replaces the whole element with the given instance, stored without copying; null clears it.
     */
    public ProcedureRequest setStatusCompletionElement(DateTimeType statusCompletion) {
        this.statusCompletion = statusCompletion;
        return this;
    }

    /**
     * Shadows the parent's meta; REPLACE_PARENT makes HAPI treat this CCMeta as the resource's
     * meta element.
     */
    @Child(name = "meta", order= Child.REPLACE_PARENT,type = {CCMeta.class}, summary=true)
    @Description(shortDefinition="QuaroMex Meta data",
            formalDefinition="QuaroMex meta data for the procedureRequest")
    private CCMeta meta;

    /**
     * Checks content, not presence, so a blank CCMeta created by getMeta still gives false.
     */
    @Override
    public boolean hasMeta() {
        return meta != null && !meta.isEmpty();
    }

    /**
     * Returns the CCMeta field, never the parent's meta, and creates an empty one on first access.
     */
    @Override
    public CCMeta getMeta() {
        if (meta == null)
            meta = new CCMeta();
        return meta;
    }

    /**
     * Always throws; an argument whose static type is Meta lands here even if the object is a
     * CCMeta, so cast to CCMeta to reach the setter below.
     */
    @Override
    public Resource setMeta(Meta value) {
        throw new UnsupportedOperationException();
    }

    public ProcedureRequest setMeta(CCMeta value) {
        this.meta = value;
        return this;
    }


    /**
     * Example: with the base fields empty, a set statusCompletion date makes this false, while a
     * blank statusLifecycle created by its getter does not.
     */
    @Override
    public boolean isEmpty() {
        return super.isEmpty() && ElementUtil.isEmpty(new IElement[]{meta, statusCompletion, statusLifecycle});
    }

    @Override
    public ProcedureRequest copy() {
        ProcedureRequest dst = new ProcedureRequest();
        copyValues(dst);
        // These two extensions are copied here rather than in copyValues, so any other caller of
        // copyValues must copy them itself.
        dst.statusLifecycle = statusLifecycle == null ? null : statusLifecycle.copy();
        dst.statusCompletion = statusCompletion == null ? null : statusCompletion.copy();

        return dst;
    }

    /**
     * Copies the base fields through the superclass, then replaces meta and each inherited element
     * or list with fresh copies so that nothing mutable is shared.
     */
    public void copyValues(ProcedureRequest dst) {
        super.copyValues(dst);

        dst.meta = meta == null ? null : meta.copy();

        // Every list is rebuilt with per-element copies, so source and destination never share
        // list contents; a null source list leaves the destination's list untouched.
        if (identifier != null) {
            dst.identifier = new ArrayList<Identifier>();
            for (Identifier i : identifier) {
                dst.identifier.add(i.copy());
            }
        }

        if (definition != null) {
            dst.definition = new ArrayList<Reference>();
            for (Reference i : definition) {
                dst.definition.add(i.copy());
            }
        }

        if (basedOn != null) {
            dst.basedOn = new ArrayList<Reference>();
            for (Reference i : basedOn) {
                dst.basedOn.add(i.copy());
            }
        }

        if (replaces != null) {
            dst.replaces = new ArrayList<Reference>();
            for (Reference i : replaces) {
                dst.replaces.add(i.copy());
            }
        }

        // Single elements are copied one to one, and a null source value sets the destination
        // field to null.
        dst.requisition = requisition == null ? null : requisition.copy();
        dst.status = status == null ? null : status.copy();
        dst.intent = intent == null ? null : intent.copy();
        dst.priority = priority == null ? null : priority.copy();
        dst.doNotPerform = doNotPerform == null ? null : doNotPerform.copy();
        if (category != null) {
            dst.category = new ArrayList<CodeableConcept>();
            for (CodeableConcept i : category) {
                dst.category.add(i.copy());
            }
        }
        dst.code = code == null ? null : code.copy();
        dst.subject = subject == null ? null : subject.copy();
        dst.context = context == null ? null : context.copy();
        dst.occurrence = occurrence == null ? null : occurrence.copy();
        dst.asNeeded = asNeeded == null ? null : asNeeded.copy();
        dst.authoredOn = authoredOn == null ? null : authoredOn.copy();
        dst.requester = requester == null ? null : requester.copy();
        dst.performerType = performerType == null ? null : performerType.copy();
        dst.performer = performer == null ? null : performer.copy();
        if (reasonCode != null) {
            dst.reasonCode = new ArrayList<CodeableConcept>();
            for (CodeableConcept i : reasonCode) {
                dst.reasonCode.add(i.copy());
            }
        }
        if (reasonReference != null) {
            dst.reasonReference = new ArrayList<Reference>();
            for (Reference i : reasonReference) {
                dst.reasonReference.add(i.copy());
            }
        }
        if (supportingInfo != null) {
            dst.supportingInfo = new ArrayList<Reference>();
            for (Reference i : supportingInfo) {
                dst.supportingInfo.add(i.copy());
            }
        }
        if (specimen != null) {
            dst.specimen = new ArrayList<Reference>();
            for (Reference i : specimen) {
                dst.specimen.add(i.copy());
            }
        }
        if (bodySite != null) {
            dst.bodySite = new ArrayList<CodeableConcept>();
            for (CodeableConcept i : bodySite) {
                dst.bodySite.add(i.copy());
            }
        }
        if (note != null) {
            dst.note = new ArrayList<Annotation>();
            for (Annotation i : note) {
                dst.note.add(i.copy());
            }
        }
        if (relevantHistory != null) {
            dst.relevantHistory = new ArrayList<Reference>();
            for (Reference i : relevantHistory) {
                dst.relevantHistory.add(i.copy());
            }
        }

    }

}
