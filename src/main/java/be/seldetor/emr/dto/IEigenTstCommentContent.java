/*
 * Narrows ICommentContent by adding a getter for an EigenStLocalizationCode value.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.EigenStLocalizationCode;

public interface IEigenTstCommentContent extends ICommentContent {
    EigenStLocalizationCode getLocalizationCode();
}
