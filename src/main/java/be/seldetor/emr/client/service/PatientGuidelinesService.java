/*
 * Declares one query that lists patient guideline documents for a Language, narrowed by a filter
 * String.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;

import java.util.List;

public interface PatientGuidelinesService {
    List<FXCustomLibraryDocument> findAllPatientGuidelines(final Language language, String filter);
}
