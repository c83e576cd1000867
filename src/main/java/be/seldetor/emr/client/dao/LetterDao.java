/*
 * Declares queries over a patient's letters. It offers pages of non-lab documents filtered by
 * status, type and text, pages by direction, the letters of given sub-contacts, incoming letters
 * by position with their count, and the letters of one type.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.client.enums.DocumentStatus;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

import java.util.List;

public interface LetterDao extends SubContactItemDao<FXLetter> {

    /**
     * Interface constants, implicitly public static final, so callers and implementations share
     * one spelling of each key.
     */
    String SUMMARY = "summary";
    String TYPE = "type";
    String DIRECTION = "direction";
    String REVIEW_STATE = "reviewState";
    String DOCUMENTS = "documents";
    String LETTER = "letter";
    String TEXT_CONTENT = "textContent";
    String FROM_LOCATION = "fromLocation";
    String LASTNAME = "lastName";
    String FIRSTNAME = "firstName";
    String LOCATION = "location";
    String RECEIVERS = "letterReceivers";

    /**
     * Returns raw Object[] rows rather than FXLetter, so callers must know each row's column
     * layout from the implementation.
     */
    List<Object[]> findNonLabResultsByPatient(FXPatient patient, PaginatedRequest paginatedRequest, Integer maxResults, DocumentStatus documentStatus, LetterType letterType, String text);

    List<FXLetter> findAllByPatient(FXPatient patient, PaginatedRequest paginatedRequest, Integer maxResults, LetterDirectionType direction, boolean allFields);

    List<FXLetter> findBySubContactsAndDirection(List<FXSubContact> subContacts, LetterDirectionType direction);

    FXLetter findIncomingByIndex(FXPatient fxPatient, Integer index);

    Long getIncomingCount(FXPatient fxPatient);

    List<FXLetter> findByType(FXPatient fxPatient, LetterType letterType);
}
