/*
 * Extends the DSTU3 RelatedPerson for the QuaroMex profile with a relationShipInformation
 * string carried as an extension. The getter creates the string element on demand, and the String
 * setter goes through that getter to fill the element. copy builds an instance of this subclass,
 * runs copyValues for the inherited fields and then copies the extension itself, so copyValues
 * alone never touches relationShipInformation. isEmpty counts the extension only when it holds
 * content.
 */
package be.quaromex.fhir.r3.resources;

import ca.uhn.fhir.model.api.IElement;
import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.model.api.annotation.ResourceDef;
import ca.uhn.fhir.util.ElementUtil;

import java.util.ArrayList;

import org.hl7.fhir.dstu3.model.Address;
import org.hl7.fhir.dstu3.model.Attachment;
import org.hl7.fhir.dstu3.model.ContactPoint;
import org.hl7.fhir.dstu3.model.HumanName;
import org.hl7.fhir.dstu3.model.Identifier;
import org.hl7.fhir.dstu3.model.PractitionerRole;
import org.hl7.fhir.dstu3.model.StringType;

@ResourceDef(
        name = "RelatedPerson",
        profile =     "http://api.quaromex.be/fhir/StructureDefinition/RelatedPerson")

public class RelatedPerson
        extends org.hl7.fhir.dstu3.model.RelatedPerson {
    private static final long serialVersionUID = -6860489002568362602L;

    /**
     * Written as an extension under this URL rather than as a native RelatedPerson element.
     */
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/RelationShipInformation", definedLocally = false, isModifier = false)
    @Child(name = "relationShipInformation", type = { StringType.class })
    private StringType relationShipInformation;

    /**
     * Lazily creates an empty StringType, so the return is never null and callers can set its
     * value in place.
     */
    public StringType getRelationShipInformation() {
        if (relationShipInformation == null)
            relationShipInformation = new StringType();
        return relationShipInformation;
    }

    /**
     * Stores the given element itself, without copying; null clears the extension.
     */
    public RelatedPerson setRelationShipInformation(StringType relationShipInformation) {
        this.relationShipInformation = relationShipInformation;
        return this;
    }

    /**
     * Example: with the base fields empty, a getter-created blank StringType still counts as
     * empty, while one holding a string makes this false.
     */
    @Override

    public boolean isEmpty() {
        return super.isEmpty() && ElementUtil.isEmpty(new IElement[]{relationShipInformation});
    }

    /**
     * Declared to return the base type but always returns a RelatedPerson of this class, so
     * callers that need the extension must cast.
     */
    @Override
    public org.hl7.fhir.dstu3.model.RelatedPerson copy() {
        RelatedPerson dst = new RelatedPerson();

        copyValues(dst);
        dst.relationShipInformation = relationShipInformation == null ? null : relationShipInformation.copy();
        return dst;
    }

    /**
     * Goes through the lazy getter, so it creates the StringType when absent and otherwise updates
     * the existing element in place, which also changes that element for anyone already holding
     * it.
     */
    public RelatedPerson setRelationShipInformation(String relationShipInformationString) {
        getRelationShipInformation().setValue(relationShipInformationString);
        return this;
    }

    /**
     * Copies base fields via the superclass, then replaces every inherited list with a rebuilt
     * list of element copies and every single element with its copy or null.
     */
    public void copyValues(RelatedPerson dst) {
        super.copyValues(dst);
        if (identifier != null) {
            dst.identifier = new ArrayList<Identifier>();
            for (Identifier i : identifier) {
                dst.identifier.add(i.copy());
            }
        }
        dst.active = active == null ? null : active.copy();
        dst.patient = patient == null ? null : patient.copy();
        dst.relationship = relationship == null ? null : relationship.copy();
        if (name != null) {
            dst.name = new ArrayList<HumanName>();
            for (HumanName i : name) {
                dst.name.add(i.copy());
            }
        }
        if (telecom != null) {
            dst.telecom = new ArrayList<ContactPoint>();
            for (ContactPoint i : telecom) {
                dst.telecom.add(i.copy());
            }
        }
        dst.gender = gender == null ? null : gender.copy();
        dst.birthDate = birthDate == null ? null : birthDate.copy();
        if (address != null) {
            dst.address = new ArrayList<Address>();
            for (Address i : address) {
                dst.address.add(i.copy());
            }
        }
        if (photo != null) {
            dst.photo = new ArrayList<Attachment>();
            for (Attachment i : photo) {
                dst.photo.add(i.copy());
            }
        }
        dst.period = period == null ? null : period.copy();
    }

}
