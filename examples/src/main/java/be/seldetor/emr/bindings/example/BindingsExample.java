/*
 * Builds a KMEHR message graph in memory, marshals it to XML with JAXB, reads that XML back and
 * prints the patient's name from the copy it reads. Then it calls a SOAP IBAN/BIC service for each
 * account number on the command line. The XML step needs no arguments, but the SOAP step reads
 * args[0] as the service address and every later argument as one account number, so it must run
 * last. The header and the folder share one IDKMEHR object.
 */
package be.seldetor.emr.bindings.example;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTY;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTION;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTIONschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTIONvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTY;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHR;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHRschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDPATIENT;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDPATIENTschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.FolderType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HcpartyType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HeaderType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.PersonType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.SenderType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.TransactionType;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.ws.soap.SOAPFaultException;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;

import org.tempuri.IBANBIC;
import org.tempuri.IBANBICSoap;

/**
 * Example of the SOAP/JAXB bindings. Start: {@code java be.seldetor.emr.bindings.example.BindingsExample
 * ibanBicAddress accountNumber...}: builds a KMEHR message, marshals it with JAXB, prints the XML, unmarshals it
 * and prints the patient's name; then asks the IBAN/BIC service at ibanBicAddress (its WSDL at ?wsdl) about each
 * Belgian account number.
 */
public class BindingsExample {

    public static void main(final String[] args) throws Exception {
        final Kmehrmessage message = new Kmehrmessage();
        final HeaderType header = new HeaderType();
        final IDKMEHR id = new IDKMEHR();
        // Each id and cd carries a scheme S and a scheme version SV beside its value.
        id.setS(IDKMEHRschemes.ID_KMEHR);
        id.setSV("1.0");
        id.setValue("1");
        header.getIds().add(id);
        // The setters take Strings, so the date and time text is written exactly as given, with no
        // date check on this side.
        header.setDate("2024-03-01");
        header.setTime("10:15:00");
        final HcpartyType sender = new HcpartyType();
        final IDHCPARTY nihii = new IDHCPARTY();
        nihii.setS(IDHCPARTYschemes.ID_HCPARTY);
        nihii.setSV("1.0");
        nihii.setValue("10000000001");
        sender.getIds().add(nihii);
        final CDHCPARTY physician = new CDHCPARTY();
        physician.setS(CDHCPARTYschemes.CD_HCPARTY);
        physician.setSV("1.1");
        // value() gives the enum constant's XML text, which is the form setValue takes.
        physician.setValue(CDHCPARTYvalues.PERSPHYSICIAN.value());
        sender.getCds().add(physician);
        sender.setFamilyname("Peeters");
        header.setSender(new SenderType());
        header.getSender().getHcparties().add(sender);
        message.setHeader(header);

        final FolderType folder = new FolderType();
        // The same IDKMEHR instance as in the header, so both elements are marshalled from one
        // object, and a later change to it shows in both.
        folder.getIds().add(id);
        final PersonType patient = new PersonType();
        final IDPATIENT inss = new IDPATIENT();
        inss.setS(IDPATIENTschemes.INSS);
        inss.setSV("1.0");
        inss.setValue("85010112345");
        patient.getIds().add(inss);
        patient.getFirstnames().add("Anna");
        patient.setFamilyname("Janssens");
        folder.setPatient(patient);
        final TransactionType transaction = new TransactionType();
        final CDTRANSACTION note = new CDTRANSACTION();
        note.setS(CDTRANSACTIONschemes.CD_TRANSACTION);
        note.setSV("1.0");
        note.setValue(CDTRANSACTIONvalues.NOTE.value());
        transaction.getCds().add(note);
        transaction.setDate("2024-03-01");
        transaction.setTime("10:15:00");
        transaction.setIscomplete(true);
        folder.getTransactions().add(transaction);
        message.getFolders().add(folder);

        // JAXBContext.newInstance also binds every class reachable from Kmehrmessage, so the
        // nested header, folder, party and id types need no separate registration.
        final JAXBContext context = JAXBContext.newInstance(Kmehrmessage.class);
        final Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        final StringWriter xml = new StringWriter();
        marshaller.marshal(message, xml);
        System.out.println(xml);
        // The cast holds because Kmehrmessage is marshalled directly as a root element, so
        // unmarshal returns the bound object rather than a JAXBElement wrapper.
        final Kmehrmessage read = (Kmehrmessage) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
        // get(0) is the single folder added above.
        final PersonType readPatient = read.getFolders().get(0).getPatient();
        System.out.println("Patient: " + String.join(" ", readPatient.getFirstnames()) + " " + readPatient.getFamilyname());

        // args[0] is the service address, and the WSDL is read from that address with ?wsdl
        // appended. With no arguments this line throws ArrayIndexOutOfBoundsException after the
        // KMEHR part has already printed.
        final IBANBICSoap ibanBic = new IBANBIC(URI.create(args[0] + "?wsdl").toURL()).getIBANBICSoap();
        System.out.println("IBAN/BIC service: " + ibanBic.version());
        // Starts at 1 because args[0] is the address; each remaining argument is one account
        // number.
        for (int i = 1; i < args.length; i++) {
            // print rather than println, so the validity result and the conversion results share
            // one line.
            System.out.print(args[i] + ": valid " + ibanBic.checkBBAN(args[i]));
            // A SOAP fault from either conversion call is caught for that account number alone:
            // its fault string ends the line and the loop goes on. A fault from version or
            // checkBBAN is not caught and ends the program.
            try {
                System.out.println(", IBAN and BIC " + ibanBic.bbaNtoIBANandBIC(args[i]) + ", bank " + ibanBic.bbaNtoBANKNAME(args[i]));
            } catch (final SOAPFaultException e) {
                System.out.println(", " + e.getFault().getFaultString());
            }
        }
    }
}
