/*
 * Code-rank DAO that exposes every rank entry plus three frequency queries. Each query returns a
 * String-to-Long map capped by a limit, and the last two narrow the result to reasons or to a list
 * of chapter ranges.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXCodeRank;

import java.util.List;
import java.util.Map;

public interface CodeRankDao extends AbstractEntityDao<FXCodeRank> {

    List<FXCodeRank> getCodeRankEntries();

    Map<String, Long> mostFrequentlyUsed(final Integer limit);

    Map<String, Long> mostFrequentlyUsedForReason(final Integer limit);

    Map<String, Long> mostFrequentlyUsedForChapter(final Integer limit, final List<String> chapterRanges);
}
