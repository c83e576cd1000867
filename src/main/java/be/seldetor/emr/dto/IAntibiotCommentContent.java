package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.AntibiotCommentLeafType;

/**
 * Comment content specialised by an AntibiotCommentLeafType, with a boxed parent id that can be
 * absent.
 */
public interface IAntibiotCommentContent extends ICommentContent {

    AntibiotCommentLeafType getType();

    Long getParentID();
}
