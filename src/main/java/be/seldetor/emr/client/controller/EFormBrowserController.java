/*
 * Controller for browsing and filling an e-form for a patient. The form type comes from a
 * CatalogueEntry plus a language and can be pinned to a version, revision and data revision.
 * Contact-screen origin and its action date are set separately. Actions are save, cancel, reset
 * and letter send, and an export mode hides buttons. Events go to EFormBrowserControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.eforms.CatalogueEntry;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Date;

public interface EFormBrowserController extends Controller, HasForm, HasListeners<EFormBrowserControllerListener> {

    void setPatient(FXPatient patient);
    void setEFormTypeWithLanguage(CatalogueEntry eFormTypeEntry, Language eFormLanguage, final boolean fromContactScreen);
    /**
     * The version, revision and dataRevision parameters are boxed types, so they admit null; the
     * shorter overload takes none of them.
     */
    void setEFormTypeWithLanguage(CatalogueEntry eFormTypeEntry, Integer version, Integer revision, Long dataRevision, Language eFormLanguage, boolean fromContactScreen);
    boolean isFromContactScreen();

    void setFromContactScreen(boolean fromContactScreen);

    void setActionDateFromContact(Date actionDateFromContact);

    @Override
    void refresh();

    void save();

    void onCancel();
    void reset();

    @Deprecated(since = "mailroom active everywere")
    void sendEform();

    void onLetterSend();

    void hideButtonsForExport();

    /**
     * The OKIDOType is set here just as on the document popup, so both receive the same kind of
     * context.
     */
    void setOKIDOType(OKIDOType okidoType);

    void setLetterSubject(String letterSubject);

    void hideLinkApproaches(boolean hideLinkApproaches);

    /**
     * The parameter is named isEformDoneOrExported although the setter is for save permission;
     * pass the value the implementation expects.
     */
    void setSaveAllowed(boolean isEformDoneOrExported);
}
