package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

/**
 * Chapter IV consultation query: date range, paragraph code and text, getMpp value, request title,
 * getSts value, KMEHR message and keystore password, visited through its own accept methods.
 */
public interface IChapterIVConsultRequest {

    Date getStartDate();

    Date getEndDate();

    String getParagraphCode();

    String getMpp();

    String getRequestTitle();

    String getSts();

    String getKmehrMessage();

    String getParagraphText();

    String getKeystorePassword();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
