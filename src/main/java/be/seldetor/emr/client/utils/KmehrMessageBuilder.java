/*
 * Turns a letter and its rendered body into a KMEHR message. The header names the user as sender
 * and lists each receiver that has a location. The message holds one folder for the letter's
 * patient, and that folder holds one transaction. The transaction carries an optional summary item
 * and a link that embeds the body bytes. All low-level element construction goes through the given
 * KmehrFactory, and the two public entry points differ only in the transaction code they pass on.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDITEM;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDITEMschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDLNKvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDMEDIATYPEvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTIONvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.LnkType;
import be.seldetor.emr.bindings.ehealth.kmehr.dt.v1.TextType;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.FolderType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HcpartyType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HeaderType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.ItemType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.TransactionType;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXUser;

import org.apache.commons.lang3.StringUtils;

public class KmehrMessageBuilder {

    public static Kmehrmessage buildKmehrNoteMessage(
            final KmehrFactory kmehrFactory, final FXUser user, final FXLetter letter, final byte[] body) {
        return buildKmehrMessage(kmehrFactory, user, letter, body, CDTRANSACTIONvalues.NOTE);
    }

    public static Kmehrmessage buildKmehrReportMessage(
            final KmehrFactory kmehrFactory, final FXUser user, final FXLetter letter, final byte[] body) {
        return buildKmehrMessage(kmehrFactory, user, letter, body, CDTRANSACTIONvalues.REPORT);
    }

    /**
     * Gives every message the same shape: one header, and a single folder holding a single
     * transaction, in that order.
     */
    private static Kmehrmessage buildKmehrMessage(
            final KmehrFactory kmehrFactory, final FXUser user, final FXLetter letter,
            final byte[] body, final CDTRANSACTIONvalues cdTransactionValue) {
        Kmehrmessage kmehrMessage = new Kmehrmessage();
        kmehrMessage.setHeader(buildHeader(kmehrFactory, user, letter));
        // The folder id is fixed at "1" because a message built here never holds more than one
        // folder.
        FolderType folder = kmehrFactory.buildFolder("1", kmehrFactory.buildPersonType(letter.getPatient()));
        kmehrMessage.getFolders().add(folder);
        folder.getTransactions().add(buildTransaction(kmehrFactory, user, letter, body, cdTransactionValue));
        return kmehrMessage;
    }

    private static HeaderType buildHeader(
            final KmehrFactory kmehrFactory, final FXUser user, final FXLetter letter) {
        HeaderType headerType = kmehrFactory.buildHeader(user);
        // A receiver without a location adds no recipient at all, even when it has a speciality.
        // If no receiver has a location, the header keeps only what kmehrFactory.buildHeader put
        // in it.
        for (FXLetterReceiver letterReceiver : letter.getLetterReceivers()) {
            HcpartyType receiver = new HcpartyType();
            FXLetterLocation location = letterReceiver.getLocation();
            if (location != null) {
                // The location's NIHII value is the recipient's identifier under the ID_HCPARTY
                // scheme.
                receiver.getIds().add(kmehrFactory.buildHcPartyId(
                        IDHCPARTYschemes.ID_HCPARTY, location.getNihii(), null));
                // The speciality is optional and adds a CD_HCPARTY code only when it is present.
                if (letterReceiver.getSpeciality() != null) {
                    receiver.getCds().add(kmehrFactory.buildHCPartyCd(CDHCPARTYschemes.CD_HCPARTY,
                            letterReceiver.getSpeciality().getCode()));
                }
                receiver.setFirstname(location.getFirstName());
                receiver.setFamilyname(location.getLastName());
                headerType.getRecipients().add(kmehrFactory.buildRecipient(receiver));
            }
        }
        return headerType;
    }

    private static TransactionType buildTransaction(
            final KmehrFactory kmehrFactory, final FXUser user, final FXLetter letter, final byte[] content,
            final CDTRANSACTIONvalues cdTransactionValue) {
        // The transaction type comes from the caller (NOTE or REPORT), and its date is the
        // letter's action date.
        TransactionType transactionType = kmehrFactory.buildTransactionType(cdTransactionValue, letter.getActionDate());

        HcpartyType authorParty = kmehrFactory.buildHcPartyType(user);
        transactionType.setAuthor(kmehrFactory.buildAuthor(authorParty));

        String summary = letter.getSummary();
        // A null, empty or whitespace-only summary such as "   " adds no conclusion item, so the
        // transaction then holds only the link.
        if (StringUtils.isNotBlank(summary)) {
            CDITEM conclusion = kmehrFactory.buildItemCd(CDITEMschemes.CD_ITEM, "conclusion", null);
            ItemType itemType = new ItemType();
            itemType.getCds().add(conclusion);
            TextType textType = new TextType();
            textType.setValue(summary);
            // The text language is the two-letter language of the letter's locale, so a locale of
            // fr_BE gives "fr". The letter must therefore have a language whenever it has a
            // summary.
            textType.setL(letter.getLanguage().getLocale().getLanguage());
            itemType.getTexts().add(textType);
            transactionType.getHeadingsAndItemsAndTexts().add(itemType);
        }
        // The body is always attached as an application/pdf multimedia link, whatever the bytes
        // actually are. It is added after the summary item, so the conclusion comes first in the
        // transaction.
        LnkType lnkType = kmehrFactory.createLnkType(
                content, CDMEDIATYPEvalues.APPLICATION_PDF, CDLNKvalues.MULTIMEDIA);
        transactionType.getHeadingsAndItemsAndTexts().add(lnkType);
        return transactionType;
    }

}
