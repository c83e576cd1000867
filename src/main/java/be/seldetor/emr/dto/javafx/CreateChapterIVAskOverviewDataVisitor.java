/*
 * Maps Chapter IV ask requests and responses into uniform overview rows. The type is translated
 * into the language set on the visitor, and the row is tagged with whether it came from a request
 * or a response. setLanguage should be called before visiting, because otherwise the translation
 * gets a null language.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.Chapter4AskStatusType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IChapterIVAskRequest;
import be.seldetor.emr.dto.IChapterIVAskResponse;
import be.seldetor.emr.dto.util.Visitor;

public class CreateChapterIVAskOverviewDataVisitor extends Visitor<FXChapterIVAskOverviewData> {
  
  private Language language;
  
  @Override
  public FXChapterIVAskOverviewData visitChapterIVAskRequest (IChapterIVAskRequest request) {
    FXChapterIVAskOverviewData data = new FXChapterIVAskOverviewData();
    
    data.setType(I18NUtility.getMessageForLanguage(request.getType(), getLanguage()));
    // The paragraph text comes only from the FX request class, so a request of another
    // implementation fails this cast. The result reads as the code, a space, then the text.
    data.setParagraph(request.getParagraphCode() + " " + ((FXChapterIVAskRequest) request).getParagraphText());
    data.setDecisionReference(request.getDecisionReference());
    data.setActionDate(request.getActionDate());
    
    // The status type marks which of request or response is filled in on this row, since only that
    // one is set.
    data.setStatusType(Chapter4AskStatusType.REQUEST);
    data.setRequest((FXChapterIVAskRequest) request);
    
    return data;
  }
  
  @Override
  public FXChapterIVAskOverviewData visitChapterIVAskResponse (IChapterIVAskResponse response) {
    FXChapterIVAskOverviewData data = new FXChapterIVAskOverviewData();
    
    data.setType(I18NUtility.getMessageForLanguage(response.getType(), getLanguage()));
    data.setParagraph(response.getParagraphCode() + " " + response.getParagraphText());
    data.setDecisionReference(response.getDecisionReference());
    data.setActionDate(response.getActionDate());
    
    data.setStatusType(Chapter4AskStatusType.RESPONSE);
    // A response that is not an FXChapterIVAskResponse throws ClassCastException here.
    data.setResponse((FXChapterIVAskResponse) response);
    
    return data;
  }
  
  public Language getLanguage () {
    return language;
  }
  
  public void setLanguage (Language language) {
    this.language = language;
  }
}
