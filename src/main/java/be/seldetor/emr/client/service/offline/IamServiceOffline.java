/*
 * Offline IAM service in which checking the active eHealth IAM token and fetching a degraded token
 * for an audience both throw UnsupportedOfflineException with the localized alers.offline message.
 * No token is ever returned while offline.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.IamService;
import be.seldetor.emr.client.service.impl.IamServiceBase;
import be.seldetor.emr.common.ehealth.sso.EhealthIamAudience;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.iam.FxIamResponse;

public class IamServiceOffline extends IamServiceBase implements IamService {

    @Override
    public FxIamResponse checkActiveEhealthIamToken() {
        throw new UnsupportedOfflineException(I18NUtility.getMessage("alers.offline"));
    }

    @Override
    public String getDegradedToken(EhealthIamAudience audience) {
        throw new UnsupportedOfflineException(I18NUtility.getMessage("alers.offline"));
    }
}
