/*
 * Extends the DSTU3 Procedure for the QuaroMex profile, replacing the base meta element with a
 * CCMeta and adding a record-status CodeableConcept carried as an extension. HAPI reads the @Child
 * and @Extension annotations to map both fields when parsing and encoding. The getters create
 * empty values on demand, while isEmpty and hasMeta look at content rather than presence, so
 * calling a getter alone never makes the resource count as filled. copy makes a deep copy through
 * copyValues, which covers the two added fields as well as the inherited ones.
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

import org.hl7.fhir.dstu3.model.Annotation;
import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.Identifier;
import org.hl7.fhir.dstu3.model.Meta;
import org.hl7.fhir.dstu3.model.Reference;
import org.hl7.fhir.dstu3.model.Resource;

@ResourceDef(
        name = "Procedure",
        profile =     "http://api.quaromex.be/fhir/StructureDefinition/Procedure")
public class Procedure
        extends org.hl7.fhir.dstu3.model.Procedure {
    private static final long serialVersionUID = 820404270104476272L;

    /**
     * Shadows the inherited meta; Child.REPLACE_PARENT makes HAPI use this CCMeta definition in
     * place of the parent's meta element, so all meta access must go through the overrides below.
     */
    @Child(name = "meta", order = Child.REPLACE_PARENT, type = CCMeta.class, summary = true)
    @Description(shortDefinition = "QuaroMex Meta data", formalDefinition = "QuaroMex meta data for the procedure")
    private CCMeta meta;


    /**
     * Written as an extension under this URL rather than as a native Procedure element, with its
     * value bound to the record-status value set.
     */
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/RecordStatus",
            isModifier = false, definedLocally = false)
    @Child(name = "resourceStatus")
    @Binding(valueSet="http://api.quaromex.be/fhir/record-status")
    private CodeableConcept recordStatus;

    /**
     * Lazily creates an empty CodeableConcept so callers can fill it in place; that empty instance
     * does not change the result of isEmpty.
     */
    public CodeableConcept getRecordStatus() {
        if (recordStatus == null)
            recordStatus = new CodeableConcept();
        return recordStatus;
    }

    public Procedure setRecordStatus(CodeableConcept recordStatus) {
        this.recordStatus = recordStatus;
        return this;
    }

    /**
     * Checks content, not presence: after getMeta has created a blank CCMeta this still returns
     * false.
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
     * Always throws; a call whose argument has static type Meta lands here even when the object is
     * a CCMeta, so cast to CCMeta to reach the setter below.
     */
    @Override
    public Resource setMeta(Meta value) {
        throw new UnsupportedOperationException();
    }

    /**
     * Stores the given instance itself, not a copy; passing null clears meta so that hasMeta
     * returns false.
     */
    public Procedure setMeta(CCMeta value) {
        this.meta = value;
        return this;
    }

    /**
     * Creates a Procedure of this subclass so the copy keeps its CCMeta and recordStatus, then
     * fills it through copyValues.
     */
    @Override
    public Procedure copy() {
        Procedure dst = new Procedure();
        copyValues(dst);
        return dst;
    }

    /**
     * Lets the DSTU3 base copy its fields first, then overwrites meta, recordStatus and each
     * inherited element or list with fresh copies, so the destination shares no mutable element
     * with this instance.
     */
    private Procedure copyValues(Procedure dst) {
        super.copyValues(dst);

        dst.meta = meta == null ? null : meta.copy();
        dst.recordStatus = recordStatus == null ? null : recordStatus.copy();

        // Each list is rebuilt element by element with copy(), so editing the copy's list never
        // alters this one; a null source list leaves the destination's list untouched.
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

        if (partOf != null) {
            dst.partOf = new ArrayList<Reference>();
            for (Reference i : partOf) {
                dst.partOf.add(i.copy());
            }
        }

        dst.status = status == null ? null : status.copy();
        dst.notDone = notDone == null ? null : notDone.copy();
        dst.notDoneReason = notDoneReason == null ? null : notDoneReason.copy();
        dst.category = category == null ? null : category.copy();
        dst.code = code == null ? null : code.copy();
        dst.subject = subject == null ? null : subject.copy();
        dst.context = context == null ? null : context.copy();
        dst.performed = performed == null ? null : performed.copy();


        if (performer != null) {
            dst.performer = new ArrayList<org.hl7.fhir.dstu3.model.Procedure.ProcedurePerformerComponent>();
            for (org.hl7.fhir.dstu3.model.Procedure.ProcedurePerformerComponent i : performer) {
                dst.performer.add(i.copy());
            }
        }

        dst.location = location == null ? null : location.copy();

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
        if (bodySite != null) {
            dst.bodySite = new ArrayList<CodeableConcept>();
            for (CodeableConcept i : bodySite) {
                dst.bodySite.add(i.copy());
            }
        }
        dst.outcome = outcome == null ? null : outcome.copy();
        if (report != null) {
            dst.report = new ArrayList<Reference>();
            for (Reference i : report) {
                dst.report.add(i.copy());
            }
        }
        if (complication != null) {
            dst.complication = new ArrayList<CodeableConcept>();
            for (CodeableConcept i : complication) {
                dst.complication.add(i.copy());
            }
        }
        if (complicationDetail != null) {
            dst.complicationDetail = new ArrayList<Reference>();
            for (Reference i : complicationDetail) {
                dst.complicationDetail.add(i.copy());
            }
        }
        if (followUp != null) {
            dst.followUp = new ArrayList<CodeableConcept>();
            for (CodeableConcept i : followUp) {
                dst.followUp.add(i.copy());
            }
        }
        if (note != null) {
            dst.note = new ArrayList<Annotation>();
            for (Annotation i : note) {
                dst.note.add(i.copy());
            }
        }
        if (focalDevice != null) {
            dst.focalDevice = new ArrayList<org.hl7.fhir.dstu3.model.Procedure.ProcedureFocalDeviceComponent>();
            for (org.hl7.fhir.dstu3.model.Procedure.ProcedureFocalDeviceComponent i : focalDevice) {
                dst.focalDevice.add(i.copy());
            }
        }
        if (usedReference != null) {
            dst.usedReference = new ArrayList<Reference>();
            for (Reference i : usedReference) {
                dst.usedReference.add(i.copy());
            }
        }
        if (usedCode != null) {
            dst.usedCode = new ArrayList<CodeableConcept>();
            for (CodeableConcept i : usedCode) {
                dst.usedCode.add(i.copy());
            }
        }

        return dst;
    }

    /**
     * Empty only when the base fields are empty and both added fields are null or empty; for
     * example, a Procedure whose only change is a getRecordStatus() call still reports empty.
     */
    @Override
    public boolean isEmpty() {
        return super.isEmpty() && ElementUtil.isEmpty(new IElement[]{meta, recordStatus});
    }

}
