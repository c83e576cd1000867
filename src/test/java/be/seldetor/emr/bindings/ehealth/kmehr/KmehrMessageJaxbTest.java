/*
 * Builds a small KMEHR message by hand (a header with an id, date, time and one sender, and a
 * folder with one patient and one transaction), marshals it to XML, reads it back and checks the
 * values through KmehrUtil. The assertions on the XML text check the root namespace and that the
 * patient id scheme is written as an attribute.
 */
package be.seldetor.emr.bindings.ehealth.kmehr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTY;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDSEX;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDSEXvalues;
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
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.SexType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.TransactionType;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class KmehrMessageJaxbTest {

    @Test
    void kmehrMessageSurvivesMarshalAndUnmarshal() throws Exception {
        // Header: a KMEHR id, date, time and one sender.
        Kmehrmessage message = new Kmehrmessage();
        HeaderType header = new HeaderType();
        header.getIds().add(id(IDKMEHRschemes.ID_KMEHR, "1"));
        header.setDate("2024-03-01");
        header.setTime("10:15:00");
        HcpartyType sender = new HcpartyType();
        // The sender's id, under the ID-HCPARTY scheme, is read back below by that scheme.
        IDHCPARTY nihii = new IDHCPARTY();
        nihii.setS(IDHCPARTYschemes.ID_HCPARTY);
        nihii.setSV("1.0");
        nihii.setValue("10000000001");
        sender.getIds().add(nihii);
        CDHCPARTY cd = new CDHCPARTY();
        cd.setS(CDHCPARTYschemes.CD_HCPARTY);
        cd.setSV("1.1");
        // The value is stored as the string form of the enum constant, read back as
        // "persphysician".
        cd.setValue(CDHCPARTYvalues.PERSPHYSICIAN.value());
        sender.getCds().add(cd);
        sender.setFamilyname("Peeters");
        // The SenderType is set first, so the party can be added to its list.
        header.setSender(new SenderType());
        header.getSender().getHcparties().add(sender);
        message.setHeader(header);

        // Folder: its own id, the patient and one transaction.
        FolderType folder = new FolderType();
        folder.getIds().add(id(IDKMEHRschemes.ID_KMEHR, "1"));
        PersonType patient = new PersonType();
        IDPATIENT inss = new IDPATIENT();
        inss.setS(IDPATIENTschemes.INSS);
        inss.setSV("1.0");
        inss.setValue("85010112345");
        patient.getIds().add(inss);
        patient.getFirstnames().add("Anna");
        patient.setFamilyname("Janssens");
        // The sex code's scheme is set as a plain string, unlike the enum schemes above.
        CDSEX sex = new CDSEX();
        sex.setS("CD-SEX");
        sex.setSV("1.0");
        sex.setValue(CDSEXvalues.FEMALE);
        patient.setSex(new SexType());
        patient.getSex().setCd(sex);
        folder.setPatient(patient);
        TransactionType transaction = new TransactionType();
        CDTRANSACTION cdTransaction = new CDTRANSACTION();
        cdTransaction.setS(CDTRANSACTIONschemes.CD_TRANSACTION);
        cdTransaction.setSV("1.0");
        cdTransaction.setValue(CDTRANSACTIONvalues.NOTE.value());
        transaction.getCds().add(cdTransaction);
        transaction.setDate("2024-03-01");
        transaction.setTime("10:15:00");
        // Read back below through isIscomplete.
        transaction.setIscomplete(true);
        folder.getTransactions().add(transaction);
        message.getFolders().add(folder);

        // The context is built from the root class alone; the classes it refers to are bound with
        // it.
        JAXBContext context = JAXBContext.newInstance(Kmehrmessage.class);
        Marshaller marshaller = context.createMarshaller();
        StringWriter xml = new StringWriter();
        marshaller.marshal(message, xml);
        // The root element must declare the KMEHR schema namespace as its default namespace.
        assertTrue(xml.toString().contains("kmehrmessage xmlns=\"" + "http://www.ehealth.belrarex.be/standards/kmehr/schema/v1\""), xml.toString());
        // The patient id's scheme is written as the attribute S="INSS".
        assertTrue(xml.toString().contains("S=\"INSS\""), xml.toString());

        // Reads the XML text just written back into a new message.
        Kmehrmessage read = (Kmehrmessage) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
        HcpartyType readSender = read.getHeader().getSender().getHcparties().get(0);
        // Each lookup finds a value by its scheme in the id or code list.
        assertEquals("10000000001", KmehrUtil.getIDHcPartyValue(readSender.getIds(), IDHCPARTYschemes.ID_HCPARTY));
        assertEquals("persphysician", KmehrUtil.getCDHcPartyValue(readSender.getCds(), CDHCPARTYschemes.CD_HCPARTY));
        PersonType readPatient = read.getFolders().get(0).getPatient();
        assertEquals("85010112345", KmehrUtil.getIDValue(readPatient.getIds(), IDPATIENTschemes.INSS));
        assertEquals("Anna", readPatient.getFirstnames().get(0));
        assertEquals(CDSEXvalues.FEMALE, readPatient.getSex().getCd().getValue());
        TransactionType readTransaction = read.getFolders().get(0).getTransactions().get(0);
        assertEquals(CDTRANSACTIONschemes.CD_TRANSACTION, readTransaction.getCds().get(0).getS());
        assertEquals("note", readTransaction.getCds().get(0).getValue());
        assertTrue(readTransaction.isIscomplete());
        // The header and the transaction carry the same date and time, and new Date(0) is the
        // fallback.
        Date actionDate = KmehrUtil.extractActionDateFromKMEHRorFallback(read, new Date(0));
        // The expected value is parsed in the JVM's default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-01 10:15:00"), actionDate);
    }

    /**
     * Builds a KMEHR id with scheme version "1.0"; the header and the folder both use the value
     * "1".
     */
    private static IDKMEHR id(IDKMEHRschemes scheme, String value) {
        IDKMEHR id = new IDKMEHR();
        id.setS(scheme);
        id.setSV("1.0");
        id.setValue(value);
        return id;
    }
}
