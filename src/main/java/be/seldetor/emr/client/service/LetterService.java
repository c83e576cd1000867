/*
 * Declares letter operations for a patient on top of the sub-contact item service. These cover
 * resolving templates into letter content, following a letter's successor chain to its current
 * version, index and type lookups, deprecated sending and printing steps, and unlinking from a
 * subcontact. Both template methods declare EMRException and InvalidPlaceholderException, so
 * callers must handle both. The deprecated sending methods declare a bare Exception.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.response.ResolveTemplateResponse;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.exceptions.EMRException;
import be.seldetor.emr.common.exceptions.InvalidPlaceholderException;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXIndexedLetterSearchResponse;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTemplateResolutionRequest;

import java.util.List;

/**
 * Typed to FXLetter, so the inherited sub-contact item operations work on letters. findCurrent and
 * findLetterByIndex both resolve to the newest child in a chain: the first starts from a given
 * ancestor letter, and the second starts from a 0-based position among the patient's letters.
 */
public interface LetterService extends SubContactItemService<FXLetter> {
    /**
     * Get the content of the letter template for the given patient, approach and subcontact.
     *
     * @throws EMRException
     * @throws InvalidPlaceholderException
     */
    ResolveTemplateResponse getLetterContent(FXLetterTemplate template, FXPatient patient, FXHealthApproach approach, FXSubContact subContact) throws EMRException, InvalidPlaceholderException;
    /**
     * Get the letter template resolved to the placeholder data in the request.
     */
    ResolveTemplateResponse getTemplateResolution(FXTemplateResolutionRequest request, FXPatient patient) throws EMRException, InvalidPlaceholderException;

    /**
     * For a given letter, find the most recent successor (if exists).
     *
     * @param patient The patient to link the returned letter to.
     * @param letter The original / highest level ancestor letter.
     * @return The latest child, or if there are none, the original node.
     */
    FXLetter findCurrent(final FXPatient patient, final FXLetter letter);

    /**
     * Find a letter by index, linked to completed subcontacts. This returns the latest child,
     * for a given letter at a given index. If there's no child, the letter at the given index
     * will be returned.
     *
     * @param index 0-based index for a letter.
     * @return null if no letter at the given index, or otherwise the latest child, or the letter at the given index.
     */
    FXIndexedLetterSearchResponse findLetterByIndex(final FXPatient patient, final int index);

    /**
     * Returns plain FXLetter objects in a list, not indexed response wrappers, holding the
     * patient's letters that match the given LetterType.
     */
    List<FXLetter> findLetterByType(final FXPatient patient, final LetterType letterType);

    /**
     * Send to all receivers via mail/fax except GP
     * @throws Exception
     */
    @Deprecated
    void sendToReceiverViaHector(FXLetter fxLetter) throws Exception;

    /**
     * @return true when the letter should be handled (when we still need to send manually and when letters need a digital signature), otherwise false
     * @throws Exception
     */
    @Deprecated
    boolean preSendToReceiver(FXLetter fxLetter) throws Exception;

    /**
     * @param printAll == true, print all receivers
     *                 == false, only print failed receivers
     * @throws Exception
     */
    @Deprecated
    void printForFailedReceivers(FXLetter fxLetter, List<FXLetterReceiver> receivers, boolean printAll) throws Exception;

    /**
     * Unlink a letter from the given subcontact and patient.
     */
    void unlink(final FXLetter letter, final FXSubContact subContact, final FXPatient patient);
}
