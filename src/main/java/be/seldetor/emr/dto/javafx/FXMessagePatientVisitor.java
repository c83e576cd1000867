/*
 * Fills the FXMessagePatient given at construction from a visited patient. Name, birth date,
 * gender and inss come from the patient's person, and the version comes from the patient itself.
 * Address fields are copied only when the person is an FXPerson and the address utility returns a
 * latest domicile address. The filled message patient, not the visited one, is returned as the
 * visit result.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Set;

public class FXMessagePatientVisitor extends Visitor<IAbstractEntity> {

    private final FXMessagePatient messagePatient;

    public FXMessagePatientVisitor(final FXMessagePatient messagePatient) {
        this.messagePatient = messagePatient;
    }

    @Override
    public IAbstractEntity visitPatient(final IPatient patient) {
        // getPerson is called for each field and must return non-null, or this first line throws
        // NullPointerException.
        messagePatient.setLastName(patient.getPerson().getLastName());
        messagePatient.setFirstName(patient.getPerson().getFirstName());
        messagePatient.setBirthDate(patient.getPerson().getBirthDate());
        messagePatient.setGender(patient.getPerson().getGender());
        messagePatient.setInss(patient.getPerson().getInss());
        messagePatient.setVersion(patient.getVersion());
        // Without an FXPerson or a returned address, street, house number, municipality and zip
        // keep whatever values the message patient already had.
        if (patient.getPerson() instanceof FXPerson) {
            Set<FXAddress> addresses = ((FXPerson) patient.getPerson()).getAddresses();
            FXAddress latestDomicileAddress = FXAddressUtility.getLatestDomicileAddress(addresses);
            if (latestDomicileAddress != null) {
                messagePatient.setStreet(latestDomicileAddress.getStreet());
                messagePatient.setHouseNumber(latestDomicileAddress.getNumber());
                messagePatient.setMunicipality(latestDomicileAddress.getMunicipality());
                messagePatient.setZip(latestDomicileAddress.getZip());
            }
        }
        return messagePatient;
    }
}
