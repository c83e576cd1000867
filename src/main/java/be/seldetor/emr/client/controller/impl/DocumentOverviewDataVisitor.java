/*
 * Turns letters and sick leaves into FXDocumentOverviewData rows for the document overview, using
 * the visitor's double dispatch on the item type. Each visit builds a new row from the item's
 * date, mask, free text, review state and direction. Status comes from a separate private helper
 * for each type, and the to/from text comes from FXLetterUtility in the item's language. The class
 * is a singleton and holds no state beyond the utility, so one instance serves every conversion.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.enums.DocumentStatus;
import be.seldetor.emr.client.enums.NewDocumentType;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterReceiverType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.ILetterReceiver;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.javafx.FXDocumentOverviewData;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.util.Visitor;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * A convenience class that converts an ILetter or an ISickLeave to a FXDocumentOverviewData.
 */
@Singleton
public class DocumentOverviewDataVisitor extends Visitor<FXDocumentOverviewData> {


    /**
     * Supplies the location converter for a given language. It turns letter locations into the
     * to/from text.
     */
    private final FXLetterUtility letterUtility;

    /**
     * Creates a new DocumentOverviewDataVisitor with the given utility.
     *
     * @param letterUtility the letter utility
     */
    @Inject
    public DocumentOverviewDataVisitor(final FXLetterUtility letterUtility) {
        this.letterUtility = letterUtility;
    }

    @Override
    public FXDocumentOverviewData visitLetter(final ILetter letter) {
        FXDocumentOverviewData data = new FXDocumentOverviewData();
        data.setDate(letter.getActionDate());
        data.setDateMask(letter.getActionDateMask());
        data.setSubject(letter.getFreeTextContent());
        // The letter's status is computed from its direction and review state, not stored on the
        // letter.
        data.setStatus(this.determineLetterStatus(letter));
        // to field refers to the receiver of the letter
        if (letter.getDirection() == LetterDirectionType.OUT) {
            if (letter.getLetterReceivers() != null) {
                for (ILetterReceiver letterReceiver : letter.getLetterReceivers()) {
                    if (LetterReceiverType.TO.equals(letterReceiver.getType())) {
                        // Casts to FXLetterReceiver, so the receivers must be the FX
                        // implementation.
                        data.setToFrom(this.letterUtility.getLetterLocationConverter(letter.getLanguage())
                                .toString(((FXLetterReceiver) letterReceiver).getLocation()));
                        break;
                    }
                }
            }
        } else {
            // If it's an incoming letter, the opposite applies
            data.setToFrom(this.letterUtility.getLetterLocationConverter(letter.getLanguage())
                    .toString((FXLetterLocation) letter.getFromLocation()));
        }

        // Keeps a link to the original item, so actions on a row act on that item.
        data.setSubContactItem((FXSubContactItem) letter);
        data.setDirectionType(letter.getDirection());
        data.setStatusType(letter.getReviewState());
        data.setType(NewDocumentType.LETTER);//Type LETTER is always used by a letter
        return data;
    }

    /**
     * An incoming letter is always INCOMING. An outgoing letter is FINAL when its review state is
     * FINAL, a draft, TO_VALIDATE or IN_PROGRESS, and OUTGOING for any other state or for no
     * state. For example, an outgoing DRAFT_CAREGIVER letter shows as FINAL, while a sick leave in
     * the same state shows as SAVED.
     */
    private DocumentStatus determineLetterStatus(final ILetter letter) {
        DocumentStatus status = null;
        // first check if the direction is in
        switch (letter.getDirection()) {
            case IN -> status = DocumentStatus.INCOMING;
            default -> {
                //it is an outgoing letter, check what the review state is
                if (null != letter.getReviewState()) {
                    switch (letter.getReviewState()) {
                        case FINAL, DRAFT_CAREGIVER, DRAFT_SECRETARY, TO_VALIDATE, IN_PROGRESS -> status = DocumentStatus.FINAL;
                        default -> status = DocumentStatus.OUTGOING;
                    }
                } else {
                    status = DocumentStatus.OUTGOING;
                }
            }
        }
        return status;
    }

    @Override
    public FXDocumentOverviewData visitSickLeave(final ISickLeave sickLeave) {
        final FXSickLeave castedSickLeave = (FXSickLeave) sickLeave;
        final FXPerson person = castedSickLeave.getPatient().getPerson();

        // The patient text is built only when a Helena date is set. It has the form last name,
        // first name, then a dash and the patient quality label in the sick leave's language.
        // Without that date, to/from is left unset.
        String toPatientString = (castedSickLeave.getHelenaDate() != null) ? "%s %s - %s".formatted(person.getLastName(), person.getFirstName(), I18NUtility.getMessage(QualityType.PATIENT, sickLeave.getLanguage())) : null;

        FXDocumentOverviewData data = new FXDocumentOverviewData();
        data.setDate(sickLeave.getActionDate());
        data.setDateMask(sickLeave.getActionDateMask());
        data.setSubject(sickLeave.getFreeTextContent());
        data.setSubContactItem((FXSubContactItem) sickLeave);
        data.setStatus(this.determineSickLeaveStatus(sickLeave));
        data.setDirectionType(LetterDirectionType.OUT); // Sick leave is always an out document.
        data.setStatusType(sickLeave.getReviewState());
        data.setType(NewDocumentType.SICK_LEAVE);
        if (toPatientString != null) {
            data.setToFrom(toPatientString);
        }
        return data;
    }

    /**
     * Drafts, TO_VALIDATE and IN_PROGRESS map to SAVED, and FINAL maps to FINAL. Any other state,
     * or no state at all, maps to OUTGOING.
     */
    private DocumentStatus determineSickLeaveStatus(final ISickLeave sickLeave) {
        DocumentStatus status = null;
        if (null != sickLeave.getReviewState()) {
            switch (sickLeave.getReviewState()) {
                case DRAFT_CAREGIVER, DRAFT_SECRETARY, TO_VALIDATE, IN_PROGRESS -> status = DocumentStatus.SAVED;
                case FINAL -> status = DocumentStatus.FINAL;
                default -> status = DocumentStatus.OUTGOING;
            }
        } else {
            status = DocumentStatus.OUTGOING;
        }
        return status;
    }
}
