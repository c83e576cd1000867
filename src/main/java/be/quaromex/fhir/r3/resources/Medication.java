/*
 * Extends the DSTU3 Medication with two extensions: a narcotic flag and a free-text amount such as
 * 5g/ml. Each is held as a lazily created primitive element. An Element setter replaces it, and a
 * value setter writes through the getter. copy relies on copyValues for the base fields, then
 * copies the narcotic flag and amount text; isEmpty checks both beside the base fields.
 */
package be.quaromex.fhir.r3.resources;

import be.quaromex.fhir.r3.resources.decorators.CodeResource;

import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Description;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.model.api.annotation.ResourceDef;
import ca.uhn.fhir.util.ElementUtil;

import java.util.ArrayList;

import org.hl7.fhir.dstu3.model.Attachment;
import org.hl7.fhir.dstu3.model.BooleanType;
import org.hl7.fhir.dstu3.model.StringType;

@ResourceDef(name="Medication", profile="http://api.quaromex.be/fhir/StructureDefinition/Medication")
public class Medication extends org.hl7.fhir.dstu3.model.Medication implements CodeResource {


    private static final long serialVersionUID = -866420341012871744L;
    @Child(name = "narcotic")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/Narcotic", definedLocally = false, isModifier = false)
    @Description(shortDefinition="Narcotic medication", formalDefinition="Whether or not the medication is a narcotic.")
    private BooleanType narcotic;

    @Child(name = "amountText")
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/AmountText", definedLocally = false, isModifier = false)
    @Description(shortDefinition="Unstructured amount of the medication", formalDefinition="Unstructured amount of the medication like 5g/ml")
    private StringType amountText;

    public StringType getAmountText() {
        if (amountText == null) { amountText = new StringType(); }
        return amountText;
    }

    public Medication setAmountTextElement(final StringType amountText) {
        this.amountText = amountText;
        return this;
    }

    public Medication setAmountText(String amount) {
        // Writes through the getter, creating the element first when needed; a null amount leaves
        // an element that holds no value.
        getAmountText().setValue(amount);
        return this;
    }

    public BooleanType getIsNarcoticElement() {
        if (narcotic == null) {
            narcotic =  new BooleanType();
        }
        return narcotic;
    }

    public boolean isNarcotic() {
        // Unboxes the element's value, so a value must be set first: a newly created BooleanType
        // holds none, and booleanValue() would then throw NullPointerException.
        return getIsNarcoticElement().getValue().booleanValue();
    }

    public Medication setIsNarcoticElement(final BooleanType narcotic) {
        this.narcotic = narcotic;
        return this;
    }

    public Medication setIsNarcotic(final boolean narcotic) {
        // Autoboxes into the lazily created element, so setIsNarcotic(false) stores an explicit
        // false rather than leaving the extension unset.
        getIsNarcoticElement().setValue(narcotic);
        return this;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && ElementUtil.isEmpty(narcotic, amountText);
    }


    @Override
    public Medication copy() {
        final Medication dst = new Medication();
        // copyValues supplies the base fields; the narcotic and amount text elements are copied
        // only here, so a direct copyValues call does not carry them.
        copyValues(dst);
        dst.narcotic = narcotic == null ? null : narcotic.copy();
        dst.amountText = amountText == null ? null : amountText.copy();
        return dst;
    }

    public void copyValues(final Medication dst) {
        // After the inherited copy, the base fields are deep-copied one by one. The ingredient and
        // image lists are rebuilt with copied entries, and null fields stay null.
        super.copyValues(dst);
        dst.code = code == null ? null : code.copy();
        dst.status = status == null ? null : status.copy();
        dst.isBrand = isBrand == null ? null : isBrand.copy();
        dst.isOverTheCounter = isOverTheCounter == null ? null : isOverTheCounter.copy();
        dst.manufacturer = manufacturer == null ? null : manufacturer.copy();
        dst.form = form == null ? null : form.copy();
        if (ingredient != null) {
            dst.ingredient = new ArrayList<MedicationIngredientComponent>();
            for (org.hl7.fhir.dstu3.model.Medication.MedicationIngredientComponent i : ingredient)
                dst.ingredient.add(i.copy());
        }
        dst.package_ = package_ == null ? null : package_.copy();
        if (image != null) {
            dst.image = new ArrayList<Attachment>();
            for (Attachment i : image)
                dst.image.add(i.copy());
        }
    }

}
