/*
 * After a library document is detached, fills in the display description of each of its ICPC-2
 * codes, choosing the Dutch or French text by the current user's language.
 * ParameterCodeLookupService resolves each code key and LocalContext supplies the language.
 * Subclasses pass both in through the constructor.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CustomLibraryDocumentService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocumentCode;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

public abstract class CustomLibraryDocumentServiceBase extends VersionableEntityServiceBase<FXCustomLibraryDocument> implements CustomLibraryDocumentService {
    protected final ParameterCodeLookupService parameterCodeLookupService;
    protected final LocalContext context;

    public CustomLibraryDocumentServiceBase(final LocalContext context,
                                            final Injector injector,
                                            final SyncAndDetachStrategy<FXCustomLibraryDocument> syncAndDetachStrategy,
                                            final ParameterCodeLookupService parameterCodeLookupService) {
        super(injector, syncAndDetachStrategy);
        this.context = context;
        this.parameterCodeLookupService = parameterCodeLookupService;
    }

    /**
     * During the detach stage we set the description based on the locale.
     * Example: ICPC2 Code DescriptionNL/DescriptionFR
     *
     * @param customLibraryDocument
     *         The entity for which the description needs to be set.
     * @return The entity with the description updated.
     */
    @Override
    public FXCustomLibraryDocument processAfterDetach(final FXCustomLibraryDocument customLibraryDocument) {
        // The base processing runs first, so the loop sees the codes it leaves on the document.
        super.processAfterDetach(customLibraryDocument);

        // Each code's description is overwritten on every detach, so any value set earlier is
        // replaced.
        for (FXCustomLibraryDocumentCode customLibraryDocumentCode : customLibraryDocument.getCodes()) {
            ICPC2Code icpc2Code = parameterCodeLookupService.findICPC2CodeByKey(customLibraryDocumentCode.getIcpc2Code());
            // Only NL selects the Dutch text. Every other language, including null, gets the
            // French description.
            if (context.getUserLanguage() == Language.NL) {
                customLibraryDocumentCode.setIcpc2CodeDescription(icpc2Code.getDescriptionNL());

            } else {
                customLibraryDocumentCode.setIcpc2CodeDescription(icpc2Code.getDescriptionFR());
            }
        }

        return customLibraryDocument;
    }


}
