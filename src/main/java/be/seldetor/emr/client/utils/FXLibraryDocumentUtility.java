/*
 * Gathers library documents for a diagnosis code into one list. It adds lookup documents for the
 * ICPC-2 code, then lookup documents for the IBUI code when one is given, then custom documents
 * for the ICPC-2 code. Services are taken from the Guice injector on each call, and any
 * IOException from a service propagates, so no partial list is returned.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.service.CustomLibraryDocumentService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.LibraryDocument;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;

import com.google.inject.Injector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FXLibraryDocumentUtility {

    /**
     * Same as findDocumentsByIcpc2, but also adds lookup documents for the IBUI code when it is
     * not blank.
     */
    public static List<FXLibraryDocumentData> findDocumentsByIcpc2AndIbui(final Injector injector, final String icpc2Code,
                                                                          final String ibuiCode, final Language language) throws IOException {
        return findDocuments(injector, icpc2Code, ibuiCode, language);
    }

    /**
     * Passes a null IBUI code, so only ICPC-2 lookup documents and custom documents are returned.
     */
    public static List<FXLibraryDocumentData> findDocumentsByIcpc2(final Injector injector, final String icpc2Code,
                                                                          final Language language) throws IOException {
        return findDocuments(injector, icpc2Code, null, language);
    }


    /**
     * A blank ICPC-2 code returns an empty list even when an IBUI code is given, because every
     * lookup sits inside the first check. The results are not deduplicated, so a document found by
     * both codes appears twice. The list order is ICPC-2 lookup, then IBUI lookup, then custom.
     */
    private static List<FXLibraryDocumentData> findDocuments(final Injector injector, final String icpc2Code, final String ibuiCode,
                                                             final Language language) throws IOException {
        List<FXLibraryDocumentData> libraryDocumentData = new ArrayList<>();
        if (StringUtils.isNotBlank(icpc2Code)) {
            libraryDocumentData.addAll(findAllLookupLibrarydocumentsByIcpc2Code(injector, icpc2Code, language));
            if (StringUtils.isNotBlank(ibuiCode)) {
                libraryDocumentData.addAll(findAllLookupLibrarydocumentsByIbuiCode(injector, ibuiCode, language));
            }
            libraryDocumentData.addAll(findAllCustomLibraryDocuments(injector, icpc2Code));
        }
        return libraryDocumentData;

    }

    /**
     * Custom documents are matched on the ICPC-2 code only and are wrapped without a language,
     * unlike the lookup documents.
     */
    private static List<FXLibraryDocumentData> findAllCustomLibraryDocuments(final Injector injector, final String icpc2Code) throws IOException {
        List<FXCustomLibraryDocument> customLibrarydocuments = injector.getInstance(CustomLibraryDocumentService.class).findByICPC2Code(icpc2Code);
        List<FXLibraryDocumentData> libraryDocumentDatas = new ArrayList<>();
        for (FXCustomLibraryDocument customLibraryDocument : customLibrarydocuments) {
            libraryDocumentDatas.add(new FXLibraryDocumentData(customLibraryDocument));
        }
        return libraryDocumentDatas;
    }

    /**
     * Each lookup document is wrapped together with the requested language.
     */
    private static List<FXLibraryDocumentData> findAllLookupLibrarydocumentsByIcpc2Code(final Injector injector, final String icpc2code,
                                                                                        final Language language) throws IOException {
        List<LibraryDocument> libraryDocuments = injector.getInstance(LookupService.class).findLibraryDocumentsByICPC2Code(icpc2code, language);
        List<FXLibraryDocumentData> libraryDocumentDatas = new ArrayList<>();
        for (LibraryDocument lookupLibraryDocument : libraryDocuments) {
            FXLibraryDocumentData libraryDocumentData = new FXLibraryDocumentData(lookupLibraryDocument, language);
            libraryDocumentDatas.add(libraryDocumentData);
        }
        return libraryDocumentDatas;
    }

    /**
     * Works like the ICPC-2 lookup but queries the lookup service by IBUI code.
     */
    private static List<FXLibraryDocumentData> findAllLookupLibrarydocumentsByIbuiCode(final Injector injector, final String ibuiCode,
                                                                                       final Language language) throws IOException {
        List<LibraryDocument> libraryDocuments = injector.getInstance(LookupService.class).findLibraryDocumentsByIbuiCode(ibuiCode,
                language);
        List<FXLibraryDocumentData> libraryDocumentDatas = new ArrayList<>();
        for (LibraryDocument lookupLibraryDocument : libraryDocuments) {
            FXLibraryDocumentData libraryDocumentData = new FXLibraryDocumentData(lookupLibraryDocument, language);
            libraryDocumentDatas.add(libraryDocumentData);
        }
        return libraryDocumentDatas;
    }
}
