/*
 * Revisionable entity naming one response verse by its primitive long number.
 */
package be.seldetor.emr.dto;

public interface IChapterIVAskResponseVerse extends IRevisionableEntity {

    long getVerseNumber();
}
