/*
 * Defines the eVax PCC popup. It shows the response code returned for a save and can switch
 * language; closing is reported to EVaxPCCPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface EVaxPCCPopupView extends HasListeners<EVaxPCCPopupViewListener>, View {

    /**
     * Respons van PCC
     * @param responseSaveCode de code van het antwoord
     */
    void showResponse(Integer responseSaveCode);

    void setLanguage(final Language language);
}
