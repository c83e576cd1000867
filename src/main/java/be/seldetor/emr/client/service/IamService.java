/*
 * Two calls: one checks for an active IAM token, and the other returns a degraded token string for
 * a given EhealthIamAudience.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.ehealth.sso.EhealthIamAudience;
import be.seldetor.emr.dto.javafx.iam.FxIamResponse;

public interface IamService {

    FxIamResponse checkActiveEhealthIamToken();

    String getDegradedToken(EhealthIamAudience audience);
}
