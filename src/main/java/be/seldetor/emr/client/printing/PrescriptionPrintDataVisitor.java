/*
 * Fills a PrescriptionPrintData from the prescription, its authors and the patient through the
 * visitor's double dispatch. visitPrescription is the entry point: it formats the dates, stores
 * the prescription's language, and then visits the author and the original author. Each visitUser
 * call in turn visits every address of that user. The language must be stored before addresses are
 * visited, because visitAddress translates street and municipality with it. The patient is visited
 * separately through visitPatient.
 */
package be.seldetor.emr.client.printing;

import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IAddress;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.IPrescription;
import be.seldetor.emr.dto.IUser;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class PrescriptionPrintDataVisitor extends Visitor<IAbstractEntity> {

    private final Injector injector;

    private final PrescriptionPrintData prescriptionData;

    /**
     * Set by visitPrescription; remains null until then.
     */
    private Language language;

    public PrescriptionPrintDataVisitor(final Injector injector, final PrescriptionPrintData prescription) {
        this.injector = injector;
        this.prescriptionData = prescription;
    }

    /**
     * Requires an FXUser; any other IUser implementation fails at the cast.
     */
    @Override
    public IUser visitUser(final IUser user) {
        final FXUser fxUser = (FXUser) user;
        final FXPerson person = fxUser.getPerson();
        prescriptionData.setNameOfDoctor(
                    StringUtils.upperCase(person.getDisplayName()));
        prescriptionData.setAddressLine1(person.getDisplayName());
        if (StringUtils.isNotBlank(person.getNihii())) {
            // The stored NIHII gets a trailing "0", while addressLine4 receives the dashed form of
            // the number as stored on the person.
            prescriptionData.setNihii(person.getNihii() + "0");
            String formattedNihii = person.getNihii();
            if (!person.getNihii().isEmpty()) {
                // Splits the number as 1-5-2-rest: "12345678901" becomes "1-23456-78-901". A
                // number shorter than 8 characters throws StringIndexOutOfBoundsException.
                formattedNihii = formattedNihii.substring(0, 1) + "-" + formattedNihii.substring(1, 6) + "-" + formattedNihii.substring(6, 8) + "-" + formattedNihii.substring(8, person.getNihii().length());
            }
            prescriptionData.setAddressLine4(formattedNihii);
            // Addresses are fetched from AddressService only when the person has none loaded, and
            // are kept on the person for later visits.
            if (person.getAddresses().isEmpty()) {
                final Set<FXAddress> addresses = this.injector.getInstance(AddressService.class).getUserAddressBookEntries(fxUser);
                person.setAddresses(addresses);
            }
            for (final FXAddress address : person.getAddresses()) {
                address.accept(this);
            }
        } else {
            // A blank NIHII aborts filling with an IllegalStateException before any address is
            // visited.
            throw new IllegalStateException("Nihii can't be empty");
        }
        return user;
    }

    @Override
    public IAddress visitAddress(final IAddress address) {
        if (address.getAddressType().equals(AddressType.WORK)) {
            StringBuilder addressLine2 = new StringBuilder();
            addressLine2.append(FXAddressUtility.getTranslatedStreet((FXAddress) address, getLanguage()));
            addressLine2.append(" ");
            addressLine2.append(address.getNumber());
            if (StringUtils.isNotBlank(address.getBox())) {
                addressLine2.append(" ");
                addressLine2.append(I18NUtility.getMessage("documents.absencecertificate.box"));
                addressLine2.append(" ");
                addressLine2.append(address.getBox());
            }
            prescriptionData.setAddressLine2(addressLine2.toString());
            prescriptionData.setAddressLine3(address.getZip() + " " + FXAddressUtility.getTranslatedMunicipality((FXAddress) address, getLanguage()));
            prescriptionData.setPhoneNumber(address.getFixedNumber());
        }
        return address;
    }

    @Override
    public IPatient visitPatient(final IPatient patient) {
        this.prescriptionData.setFirstNameOfPatient(patient.getPerson().getFirstName());
        this.prescriptionData.setLastNameOfPatient(patient.getPerson().getLastName());
        return patient;
    }

    @Override
    public IPrescription visitPrescription(final IPrescription prescription) {
        final FXPrescription fxPrescription = (FXPrescription) prescription;
        this.prescriptionData.setPrescriptionDate(DateTimeUtils.toEuropeanDate(prescription.getActionDate(), DateMaskEnum.DDMMYYYY));
        this.prescriptionData.setExecutableDate(DateTimeUtils.toEuropeanDate(prescription.getDeliveryDate(), DateMaskEnum.DDMMYYYY));
        this.prescriptionData.setTherapeuticalBeginMoment(DateTimeUtils.toEuropeanDate(prescription.getTherapeuticalBeginMoment(), DateMaskEnum.DDMMYYYY));
        this.prescriptionData.setExpirationDate(DateTimeUtils.toEuropeanDate(prescription.getExpirationDate(), DateMaskEnum.DDMMYYYY));
        setLanguage(fxPrescription.getLanguage());
        // Both authors are visited in turn, so the original author's values overwrite those set
        // for the author wherever the original author supplies them.
        fxPrescription.getAuthor().accept(this);
        fxPrescription.getOriginalAuthor().accept(this);
        return fxPrescription;
    }

    private Language getLanguage() {
        return language;
    }

    private void setLanguage(final Language language) {
        this.language = language;
    }

}
