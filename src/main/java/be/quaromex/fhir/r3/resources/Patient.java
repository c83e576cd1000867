/*
 * Extends the DSTU3 Patient resource with extension elements for birth place, professions,
 * nationalities, record language, a remark and place of death, and swaps the inherited identifier
 * list for a list of CCIdentifier. The inherited Identifier accessors throw
 * UnsupportedOperationException, so all identifier work must go through getCCIdentifier,
 * addIdentifier and getIdentifierFirstRep, which share the one CCIdentifier list. Single-valued
 * getters create an empty element on first read and list getters create an empty list, while the
 * has* methods and isEmpty decide whether a value is present. copy and isEmpty are overridden so
 * the extensions and the CCIdentifier list are deep-copied and counted.
 */
package be.quaromex.fhir.r3.resources;

import be.quaromex.fhir.r3.enums.CodeSetEnum;
import be.quaromex.fhir.r3.extensions.Nationality;
import be.quaromex.fhir.r3.resources.decorators.CCIdentifierResource;
import be.quaromex.fhir.r3.specializations.CCIdentifier;

import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Description;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.model.api.annotation.ResourceDef;
import ca.uhn.fhir.util.ElementUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.hl7.fhir.dstu3.model.Address;
import org.hl7.fhir.dstu3.model.Attachment;
import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.ContactPoint;
import org.hl7.fhir.dstu3.model.HumanName;
import org.hl7.fhir.dstu3.model.Identifier;
import org.hl7.fhir.dstu3.model.Reference;
import org.hl7.fhir.dstu3.model.StringType;

@ResourceDef(name = "Patient", profile = "http://api.quaromex.be/fhir/StructureDefinition/Patient")
public class Patient extends org.hl7.fhir.dstu3.model.Patient implements CCIdentifierResource {
    private static final long serialVersionUID = -4603036928410517608L;

    /**
     * Declared as the identifier child with type CCIdentifier and no upper bound, so HAPI maps the
     * patient's identifiers to CCIdentifier objects held in this field.
     */
    @Child(name = "identifier", type = CCIdentifier.class, order = -2, max = -1, summary = true)
    @Description(shortDefinition = "An identifier for this patient", formalDefinition = "An identifier for this patient.")
    private List<CCIdentifier> identifier;

    @Child(name = "birthPlace")
    @Extension(url = "http://hl7.org/fhir/StructureDefinition/birthPlace", definedLocally = false, isModifier = false)
    private Address birthPlace;

    /**
     * Unbounded list that stays null until getProfession, addProfession or setProfession supplies
     * one.
     */
    @Child(name = "profession", max = Child.MAX_UNLIMITED)
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/Profession", definedLocally = false, isModifier = false)
    private List<CodeableConcept> profession;

    @Child(name = "nationality", max = Child.MAX_UNLIMITED, type = Nationality.class)
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/Nationality", definedLocally = false, isModifier = false)
    private List<Nationality> nationality;

    @Child(name = "recordLanguage", type = CodeableConcept.class)
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/RecordLanguage", definedLocally = false, isModifier = false)
    private CodeableConcept recordLanguage;

    @Child(name = "remark", type = StringType.class)
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/Remark", definedLocally = false, isModifier = false)
    private StringType remark;

    @Child(name = "placeOfDeath", type = StringType.class)
    @Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/PlaceOfDeath", definedLocally = false, isModifier = false)
    private StringType placeOfDeath;

    /**
     * Lazy getter: the first read stores an empty StringType, and setPlaceOfDeath(String) then
     * fills that element, so any id or extensions already on it are kept.
     */
    public StringType getPlaceOfDeath() {
        if (placeOfDeath == null) {
            placeOfDeath = new StringType();
        }
        return placeOfDeath;
    }

    public Patient setPlaceOfDeath(String placeOfDeath) {
        getPlaceOfDeath().setValue(placeOfDeath);
        return this;
    }
    /**
     * Replaces the element itself; null clears it.
     */
    public Patient setPlaceOfDeathElement(StringType placeOfDeath) {
        this.placeOfDeath = placeOfDeath;
        return this;
    }

    public StringType getRemark() {
        if (remark == null) {
            remark = new StringType();
        }
        return remark;
    }

    @SuppressWarnings("WeakerAccess")
    public Patient setRemarkElement(StringType remark) {
        this.remark = remark;
        return this;
    }

    @SuppressWarnings("WeakerAccess")
    public Patient setRemark(String text) {
        getRemark().setValue(text);
        return this;
    }

    /**
     * Reading creates an empty Address, and because hasBirthPlace only tests for null, it reports
     * true after this call even if nothing was filled in.
     */
    public Address getBirthPlace() {
        if (birthPlace == null) {
            birthPlace = new Address();
        }
        return birthPlace;
    }

    /**
     * Has the same effect on hasRecordLanguage as getBirthPlace has on hasBirthPlace: one read is
     * enough to make it true.
     */
    public CodeableConcept getRecordLanguage() {
        if (recordLanguage == null) {
            recordLanguage = new CodeableConcept();
        }
        return recordLanguage;
    }

    public List<CodeableConcept> getProfession() {
        if (profession == null) {
            profession = new ArrayList<>();
        }
        return profession;
    }
    public List<Nationality> getNationality() {
        if (nationality == null) {
            nationality = new ArrayList<>();
        }
        return nationality;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean hasRemark() {
        // Unlike hasBirthPlace, this needs an actual string value, so an element created by
        // getRemark alone does not count.
        return remark != null && remark.hasValue();
    }

    @SuppressWarnings("WeakerAccess")
    public boolean hasBirthPlace() {
        return birthPlace != null;
    }

    public boolean hasRecordLanguage() {
        return recordLanguage != null;
    }

    /**
     * True as soon as one profession is non-empty; a null list, an empty list or a list of only
     * empty concepts all give false, for example after a bare addProfession() call.
     */
    public boolean hasProfession() {
        if (profession == null) {
            return false;
        }

        for (CodeableConcept p: profession) {
            if (!p.isEmpty()) {
                return true;
            }
        }

        return false;

    }

    /**
     * Follows the same rule as hasProfession: entries created by addNationality() and left empty
     * do not count.
     */
    public boolean hasNationality() {
        if (nationality == null) {
            return false;
        }

        for (Nationality p: nationality) {
            if (!p.isEmpty()) {
                return true;
            }
        }

        return false;

    }

    @SuppressWarnings("WeakerAccess")
    public Patient setNationality(List<Nationality> theNationality) {
        nationality = theNationality;
        return this;
    }

    @SuppressWarnings("WeakerAccess")
    public Patient setProfession(List<CodeableConcept> theProfession) {
        profession = theProfession;
        return this;
    }

    public Patient setBirthPlace(Address theBirthPlace) {
        this.birthPlace = theBirthPlace;
        return this;
    }

    public Patient setRecordLanguage(CodeableConcept recordLanguage) {
        this.recordLanguage = recordLanguage;
        return this;
    }

    @SuppressWarnings("WeakerAccess")
    public Nationality addNationality() {
        Nationality n = new Nationality();
        getNationality().add(n);
        return n;
    }

    @SuppressWarnings("WeakerAccess")
    public Patient addNationality(final Nationality n) {
        if (n == null) return this;
        if (nationality == null) {
            nationality = new ArrayList<>();
        }
        nationality.add(n);
        return this;
    }

    @SuppressWarnings("WeakerAccess")
    public CodeableConcept addProfession() {
        CodeableConcept p = new CodeableConcept();
        getProfession().add(p);
        return p;
    }

    @SuppressWarnings("WeakerAccess")
    public Patient addProfession(final CodeableConcept p) {
        if (p == null) return this;
        if (profession == null) {
            profession = new ArrayList<>();
        }
        profession.add(p);
        return this;
    }

    @Override
    public List<Identifier> getIdentifier() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<CCIdentifier> getCCIdentifier() {
        if (identifier == null) {
            identifier = new ArrayList<>();
        }
        return identifier;
    }

    @Override
    public Patient setIdentifier(final List<Identifier> theIdentifier) {
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings("WeakerAccess")
    public Patient setCCIdentifier(final List<CCIdentifier> theIdentifier) {
        identifier = theIdentifier;
        return this;
    }

    @Override
    public boolean hasIdentifier() {
        // Counts only non-empty identifiers, so a list filled by bare addIdentifier() calls
        // reports false.
        if (identifier == null) {
            return false;
        }
        for (CCIdentifier item : identifier) {
            if (!item.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public CCIdentifier addIdentifier() {
        CCIdentifier t = new CCIdentifier();
        if (identifier == null) {
            identifier = new ArrayList<>();
        }
        identifier.add(t);
        return t;
    }

    @Override
    public Patient addIdentifier(final Identifier t) {
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings("WeakerAccess")
    public Patient addIdentifier(final CCIdentifier t) {
        // Null is ignored, and the list is created on demand before the value is appended.
        if (t == null) return this;
        if (identifier == null) {
            identifier = new ArrayList<>();
        }
        this.getCCIdentifier().add(t);
        return this;
    }

    @Override
    public CCIdentifier getIdentifierFirstRep() {
        if (getCCIdentifier().isEmpty()) {
            addIdentifier();
        }
        return getCCIdentifier().get(0);
    }

    @SuppressWarnings("WeakerAccess")
    public Optional<CCIdentifier> getCCIdentifier(final CodeSetEnum codeSetEnum) {
        return this.getCCIdentifier().stream().filter(codeSetEnum::matches).findFirst();
    }

    @Override
    public Patient copy() {
        Patient dst = new Patient();
        copyValues(dst);
        return dst;
    }

    /**
     * Private, so within this class it is reached only from copy. After the superclass copy it
     * deep-copies the extension fields, the CCIdentifier list and each inherited field, rebuilding
     * every list from element copies so dst shares no objects with this patient; null fields and
     * lists stay null.
     */
    private void copyValues(final Patient dst) {
        super.copyValues(dst);
        dst.placeOfDeath = placeOfDeath == null ? null : placeOfDeath.copy();
        dst.remark = remark == null ? null : remark.copy();
        dst.birthPlace = birthPlace == null ? null : birthPlace.copy();
        if (nationality != null) {
            dst.nationality = new ArrayList<>();
            for (Nationality i : nationality)
                dst.nationality.add(i.copy());
        };
        if (profession != null) {
            dst.profession = new ArrayList<>();
            for (CodeableConcept i : profession)
                dst.profession.add(i.copy());
        };
        dst.recordLanguage = recordLanguage == null ? null : recordLanguage.copy();
        if (identifier != null) {
            dst.identifier = new ArrayList<>();
            for (CCIdentifier i : identifier)
                dst.identifier.add(i.copy());
        };
        dst.active = active == null ? null : active.copy();
        if (name != null) {
            dst.name = new ArrayList<>();
            for (HumanName i : name)
                dst.name.add(i.copy());
        };
        if (telecom != null) {
            dst.telecom = new ArrayList<>();
            for (ContactPoint i : telecom)
                dst.telecom.add(i.copy());
        };
        dst.gender = gender == null ? null : gender.copy();
        dst.birthDate = birthDate == null ? null : birthDate.copy();
        dst.deceased = deceased == null ? null : deceased.copy();
        if (address != null) {
            dst.address = new ArrayList<>();
            for (Address i : address)
                dst.address.add(i.copy());
        };
        dst.maritalStatus = maritalStatus == null ? null : maritalStatus.copy();
        dst.multipleBirth = multipleBirth == null ? null : multipleBirth.copy();
        if (photo != null) {
            dst.photo = new ArrayList<Attachment>();
            for (Attachment i : photo)
                dst.photo.add(i.copy());
        };
        if (contact != null) {
            dst.contact = new ArrayList<ContactComponent>();
            for (org.hl7.fhir.dstu3.model.Patient.ContactComponent i : contact)
                dst.contact.add(i.copy());
        };
        dst.animal = animal == null ? null : animal.copy();
        if (communication != null) {
            dst.communication = new ArrayList<>();
            for (org.hl7.fhir.dstu3.model.Patient.PatientCommunicationComponent i : communication)
                dst.communication.add(i.copy());
        };
        if (generalPractitioner != null) {
            dst.generalPractitioner = new ArrayList<>();
            for (Reference i : generalPractitioner)
                dst.generalPractitioner.add(i.copy());
        };
        dst.managingOrganization = managingOrganization == null ? null : managingOrganization.copy();
        if (link != null) {
            dst.link = new ArrayList();
            for (org.hl7.fhir.dstu3.model.Patient.PatientLinkComponent i : link)
                dst.link.add(i.copy());
        };
    }

    @Override
    public boolean isEmpty() {
        // Empty only when the inherited fields, the CCIdentifier list and all extensions are
        // empty, so elements created by lazy getters alone do not make the patient non-empty.
        return super.isEmpty() && ElementUtil.isEmpty(
                birthPlace, profession, nationality, identifier, recordLanguage, remark, placeOfDeath);
    }
}
