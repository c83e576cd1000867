package be.seldetor.emr.dto;

/**
 * Ask response that also carries an annex, here as a String instead of the byte array the request
 * annex uses.
 */
public interface IChapterIVAskResponseAnnex extends IChapterIVAskResponse {

    String getAnnex();
}
