/*
 * Builds a small sumehr in memory with KmehrFactory, writes it to a temporary file and runs it
 * through EhValidator, both directly for the result code and through EhValidatorUtility for the
 * text report. sumehr(inss) assembles a header, a folder, a transaction and one problem item, then
 * marshals the message. Passing null for the INSS gives a message that the validator refuses with
 * one error while the schema still accepts it.
 */
package be.seldetor.emr.client.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDITEMschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTIONvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.FolderType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.ItemType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.TransactionType;
import be.seldetor.emr.client.utils.ehvalidator.core.EhValidator;
import be.seldetor.emr.client.utils.ehvalidator.core.EhValidator.ValidationResult;
import be.seldetor.emr.client.utils.ehvalidator.exceptions.EhValidatorXmlValidationException;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.MarshallerHelper;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** KMEHR validation and preview: sumehrs built with the program's KmehrFactory, checked by EhValidator. */
class EhValidatorTest {

    /**
     * The field is not static, so each test gets a fresh folder.
     */
    @TempDir
    Path dir;

    @Test
    void goodSumehrPassesAndOneWithoutInssIsRefused() throws Exception {
        // Both calls name the Sumehr rule set, and only the INSS differs between the two files.
        assertEquals(ValidationResult.OK, EhValidator.validate(write("good.xml", sumehr("85073003328")).toString(), "Sumehr"));
        assertEquals(ValidationResult.NOK, EhValidator.validate(write("broken.xml", sumehr(null)).toString(), "Sumehr"));
    }

    @Test
    void previewShowsTheItemsUnderTheReport() throws Exception {
        // The Dutch report must say there are no errors, and it must also show the item text and
        // the patient's INSS from the message.
        final String good = EhValidatorUtility.validateFile(write("good.xml", sumehr("85073003328")).toFile(), DocumentType.SUMEHR_V2, Language.NL);
        assertTrue(good.contains("Geen fouten") && good.contains("Diabetes type 2") && good.contains("85073003328"), good);
        // The French report counts one error, whose message is in English, and still lists the
        // item.
        final String broken = EhValidatorUtility.validateFile(write("broken.xml", sumehr(null)).toFile(), DocumentType.SUMEHR_V2, Language.FR);
        assertTrue(broken.contains("Erreurs: 1") && broken.contains("The patient has no INSS") && broken.contains("Diabetes type 2"), broken);
    }

    @Test
    void messageOutsideTheKmehrSchemaIsRefused() throws Exception {
        // The regex captures the first date element, the whitespace after it and the time element
        // that follows. $3$2$1 writes them back as time, whitespace, date, so the elements stay
        // the same and only their order breaks the schema.
        final String swapped = sumehr("85073003328").replaceFirst("(<date>[^<]*</date>)(\\s*)(<time>[^<]*</time>)", "$3$2$1");
        final String file = write("swapped.xml", swapped).toString();
        // A schema failure is thrown as EhValidatorXmlValidationException instead of coming back
        // as NOK.
        assertThrows(EhValidatorXmlValidationException.class, () -> EhValidator.validate(file, "Sumehr"));
    }

    private Path write(final String name, final String xml) throws Exception {
        return Files.writeString(dir.resolve(name), xml);
    }

    /**
     * inss goes straight into the patient's person, so null leaves the patient without one.
     */
    private static String sumehr(final String inss) throws Exception {
        final KmehrFactory factory = KmehrFactory.buildDefault();
        final FXUser user = new FXUser();
        user.setPerson(person("Gregory", "House"));
        // The author's NIHII is set on the person after person() has created it.
        user.getPerson().setNihii("12345678004");
        final FXPatient patient = new FXPatient();
        patient.setPerson(person("Jan", "Peeters"));
        patient.getPerson().setInss(inss);
        patient.getPerson().setGender(Gender.MALE);
        patient.getPerson().setBirthDate(LocalDate.of(1985, 7, 30));

        final Kmehrmessage message = new Kmehrmessage();
        message.setHeader(factory.buildHeader(user));
        // Folder 1 holds the patient, and the transaction and item built below are added to it
        // only once they are complete.
        final FolderType folder = factory.buildFolder("1", factory.buildPersonType(patient));
        final TransactionType transaction = factory.buildTransactionType(CDTRANSACTIONvalues.SUMEHR, new Date());
        transaction.setAuthor(factory.buildAuthor(factory.buildHcPartyType(user)));
        final ItemType item = factory.buildItemType("1");
        // The item is typed as problem in the CD-ITEM scheme and carries Dutch free text, which is
        // the text the previews are expected to show.
        item.getCds().add(factory.buildItemCd(CDITEMschemes.CD_ITEM, "problem"));
        item.getTexts().add(factory.buildTextType("nl", "Diabetes type 2"));
        transaction.getHeadingsAndItemsAndTexts().add(item);
        folder.getTransactions().add(transaction);
        message.getFolders().add(folder);
        // The marshalled bytes are read as UTF-8, the same charset that Files.writeString uses by
        // default.
        return new String(new MarshallerHelper(Kmehrmessage.class).marshall(message), StandardCharsets.UTF_8);
    }

    private static FXPerson person(final String firstName, final String lastName) {
        final FXPerson person = new FXPerson();
        person.setFirstName(firstName);
        person.setLastName(lastName);
        return person;
    }
}
