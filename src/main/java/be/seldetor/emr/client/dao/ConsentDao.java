/*
 * Consent DAO for a patient's consents, with two searches. The first matches by consent text and
 * consent value type, and its boolean asks for the latest consent only. The second matches by a
 * list of specification codes of one SpecificationCodeType, plus a value type. The string
 * constants hold the shared names content, codedContent, specificationCodeType,
 * specificationCodeValue and revision.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface ConsentDao extends SubContactItemDao<FXConsent> {

    public static final String CONTENT = "content";
    public static final String CODED_CONTENT = "codedContent";
    public static final String SPECIFICATION_CODE_TYPE = "specificationCodeType";
    public static final String SPECIFICATION_CODE_VALUE = "specificationCodeValue";

    public static final String REVISION = "revision";

    List<FXConsent> find(final FXPatient selectedPatient, final String consentText, final ConsentValueType searchValue, final boolean latest);
    /**
     * Unlike find, this search has no latest flag and takes several codes at once.
     */
    List<FXConsent> findBySpecificationCode(final FXPatient patient, final List<String> codes, final SpecificationCodeType input, final ConsentValueType searchValue);

}
