/*
 * Gives import controllers helpers that attach a record's content to a patient import response
 * item, with the handling chosen by the item's document type. CORILUS_XML, IKPLUS, IKPLUS_PATIENT,
 * TARIFICATION and PROGENDA only need a file path, so stream content is copied to a temporary file
 * and its absolute path is stored. GPSMF, PMF and PMF_PHYSIO content is validated with
 * EhValidatorUtility, and the validation result is stored instead. Any other type raises
 * IllegalArgumentException.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.EhValidatorUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXSearchImportPatientResponseItem;

import com.google.inject.Injector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.apache.commons.io.IOUtils;

public abstract class ImportPatientsControllerBase<T> extends ControllerWithListenersImpl<T>
{

    public ImportPatientsControllerBase(Injector injector, LocalContext context, Dialogs dialogs, View view)
    {
        super(injector, context, dialogs, view);
    }

    /**
     * Add content to patient responseItem: if it's SMF/PMF, we will validate it.
     *
     * @param responseItem
     *            The responseItem object represent the patient we are going to import.
     * @param inputStream
     *            is the full content of the XML to import.
     * @param language
     *            is the language of the EHVersion if we have to validate it.
     */
    protected void addPatientImportRecord(FXSearchImportPatientResponseItem responseItem, InputStream inputStream, Language language)
    {
        final DocumentType documentType = responseItem.getType();
        // A null stream returns before the type is checked, leaving the item unchanged.
        if (inputStream == null)
        {
            return;
        }
        switch (documentType)
        {
        case CORILUS_XML:
        case IKPLUS:
        case IKPLUS_PATIENT:
        case TARIFICATION:
        case PROGENDA:
            addPatientImportRecordFilePath(responseItem, inputStream, documentType);
            break;
        case GPSMF:
        case PMF:
        case PMF_PHYSIO:
            addPatientImportRecordSMFOrPMF(responseItem, inputStream, language, documentType);
            break;
        // This is the only branch here that closes the stream. If closing fails, a
        // RuntimeException wrapping the IOException is thrown in place of the
        // IllegalArgumentException.
        default:
            try
            {
                inputStream.close();
            }
            catch (IOException e)
            {
                throw new RuntimeException(e);
            }
            throw new IllegalArgumentException("addPatientImportRecord: documentType '" + documentType + "' is not supported.");
        }
    }

    /**
     * Add content to patient responseItem: if it's SMF or PMF, we will validate it.
     */
    protected void addPatientImportRecord(FXSearchImportPatientResponseItem responseItem, File file, Language language)
    {
        final DocumentType documentType = responseItem.getType();
        if (file == null)
        {
            return;
        }
        switch (documentType)
        {
        case CORILUS_XML:
        case IKPLUS:
        case IKPLUS_PATIENT:
        case TARIFICATION:
        case PROGENDA:
            // A file already on disk is referenced by its absolute path; no copy is made.
            responseItem.setResult(file.getAbsolutePath());
            break;
        case GPSMF:
        case PMF:
        case PMF_PHYSIO:
            // The validator's return value is stored as the result directly, whereas the stream
            // variant stores getValue() of its return, cast to String.
            responseItem.setResult(EhValidatorUtility.validateFile(file, documentType, language));
            break;
        default:
            throw new IllegalArgumentException("addPatientImportRecord: documentType '" + documentType + "' is not supported.");
        }
    }

    /**
     * Validate the SMF/PMF content and add the result to responseItem.
     *
     * @param responseItem
     *            is the import responseItem where content of SMF/PMF must be added.
     * @param inputStream
     *            is the full content of the XML to import.
     * @param language
     *            is the language used for the validation.
     * @param documentType
     *            is the documentType of import.
     */
    private void addPatientImportRecordSMFOrPMF(FXSearchImportPatientResponseItem responseItem, InputStream inputStream, Language language,
            DocumentType documentType)
    {
        try
        {
            // validate a file
            responseItem.setResult(EhValidatorUtility.validateFile(inputStream, documentType, language).getValue());
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Save the content to a temp file and add the path of that file to responseItem.
     *
     * @param responseItem
     *            is the import responseItem where the path to the temp file must be added.
     * @param inputStream
     *            is the full content of the XML to import.
     * @param docType
     *            is the documentType of file to import.
     */
    private void addPatientImportRecordFilePath(FXSearchImportPatientResponseItem responseItem, InputStream inputStream, DocumentType docType)
    {
        File tempFile = null;
        FileOutputStream fileOutputStream = null;
        try
        {
            // The prefix is the document type name followed by the current millisecond count, so
            // two calls for the same type in different milliseconds get different names.
            tempFile = FileUtils.createTmpFile(docType.toString() + System.currentTimeMillis(), ".xhtml", true);
            fileOutputStream = new FileOutputStream(tempFile);
            // copyLarge streams the whole input across without this method closing the input
            // stream.
            IOUtils.copyLarge(inputStream, fileOutputStream);
            responseItem.setResult(tempFile.getAbsolutePath());
        }
        catch (IOException ioe)
        {
            // On failure the error is logged and rethrown wrapped in a RuntimeException, as on the
            // validation path.
            LOG.log(Level.SEVERE, "failed to write corilusXML file to disk", ioe);
            throw new RuntimeException(ioe);
        }
        finally
        {
            // Runs on both paths; closeQuietly ignores a null stream, which is the case when
            // creating the temp file failed.
            IOUtils.closeQuietly(fileOutputStream);
        }
    }
}
