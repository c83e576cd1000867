/*
 * Creates, exports, sends and deletes eforms identified by a string id, and copies eform data into
 * letters. It also lists the supported forms, looks up catalogue entries by id, name or
 * name-or-title, and manages letter-document attachments on a definition. The usual order is to
 * create an eform from a catalogue entry and then use the returned id with export, send,
 * updateLetterWithEformsData or delete. Most lookups need a Language so results match the
 * document's language.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.bindings.healthconnect.adr.v1_0.ADR;
import be.seldetor.emr.common.dto.eforms.CatalogueEntry;
import be.seldetor.emr.common.dto.eforms.CreateResponse;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXNewDocument;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.io.IOException;
import java.util.List;

public interface EFormsService {

    /**
     * Creates an eform from the provided form data.
     *
     * @param catalogueEntry The basic info of the eform
     * @param patient        The patient for which to create an eform
     * @param language       Language of the document
     * @return The created eform's definition
     * @throws IOException
     */
    CreateResponse createEform(final CatalogueEntry catalogueEntry, final Integer major, final Integer minor, final Long eocId, final FXPatient patient, final Language language) throws IOException;

    /**
     * Returns the eform with this id as an ADR binding object in the requested language.
     */
    ADR export(final String id, final Language language);

    /**
     * Reports success as a boolean and can throw any checked exception, so callers must handle
     * both a false result and a raised error.
     */
    boolean send(final String id) throws Exception;

    /**
     * Updates the given letter with the data of the eform with ID {@code id}.
     *
     * @param letter   the letter to update.
     * @param id
     * @param language
     */
    void updateLetterWithEformsData(final FXLetter letter, final String id, final Language language);

    /**
     * Takes a language even though deletion is by id.
     */
    void delete(final String id, final Language language);

    /**
     * Lists the eforms offered for creation, as new-document entries in the requested language.
     */
    List<FXNewDocument> getSupportedEForms(final Language language);

    /**
     * Looks up a catalogue entry by its id, in contrast to the name-based lookups below.
     */
    CatalogueEntry getEformsById(final String id, Language language);

    /**
     * Create a letter document and add it as an attachment to an eform
     *
     * @param definitionId
     * @param letterDocument
     * @param language
     * @return the created document
     */
    FXLetterDocument createAttachment(final String definitionId, final Language language, final FXLetterDocument letterDocument);

    /**
     * Delete a letter document's attachment
     *
     * @param definitionId
     * @param letterDocument
     */
    void deleteAttachment(final String definitionId, final FXLetterDocument letterDocument);

    /**
     * Matches on name only; see findEformByNameOrTitle for a lookup that also accepts a title.
     */
    CatalogueEntry getEformsByName(final String name, final Language language);

    /**
     * Accepts either the eform's name or its title in one string.
     */
    CatalogueEntry findEformByNameOrTitle(final String nameOrTitle, final Language language);
}
