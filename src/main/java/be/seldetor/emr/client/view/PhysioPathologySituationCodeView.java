/*
 * A dialog for choosing physio pathology situation codes. A caller sets the code descriptions and
 * existing codes, and selections, saving and closing go to its listener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.physio.PhysioPathologySituationCode;

import java.util.List;

public interface PhysioPathologySituationCodeView extends View, HasListeners<PhysioPathologySituationCodeViewListener>  {

    /**
     * Set the record language
     *
     * @param language
     */
    void setRecordLanguage(Language language);

    /**
     * The code list comes with a separate int code, which the listener's selection event also
     * carries.
     */
    void setDescriptionSituationCode(List<PhysioPathologySituationCode> codeList, int code);

    void setExistingPhysioPathologySituationCodes(List<PhysioPathologySituationCode> codes);
}
