/*
 * Revisionable annex of an ask request holding raw bytes, a title, paragraph name, verse and
 * document sequences and a reglementaryappendix flag.
 */
package be.seldetor.emr.dto;

public interface IChapterIVAskRequestAnnex extends IRevisionableEntity {

    String getTitle();

    byte[] getAnnex();

    String getParagraphName();

    String getVerseSeq();

    String getDocumentSeq();

    boolean getReglementaryappendix();
}
