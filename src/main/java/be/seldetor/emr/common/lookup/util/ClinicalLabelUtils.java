/*
 * Supports clinical label search by ordering candidate labels by rank and by filtering out short
 * words. doRanking sorts labels by the rank found for their IBUI code and keeps the first results.
 * acceptWord decides whether to keep a single word. It rejects very short words, a few three- or
 * four-letter words per language, and a list shared by all languages. The two methods share no
 * state.
 */
package be.seldetor.emr.common.lookup.util;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ClinicalLabelUtils {

    /**
     * Only words of three or four characters are compared with these lists, so an entry of any
     * other length never has any effect.
     */
    private static final String[] rejectWordsFR = { "car", "que", "avec", "sans", "chez", "mais", "donc", "pour" };

    private static final String[] rejectWordsNL = { "met", "van", "bij" };

    private static final String[] rejectWordsEN = { "with", "from", "but", "for" };

    private static final String[] rejectWords = { "tra", "ana", "dia", "laa", "kaa", "baa", "gra" };

    /**
     * ranks and sorts the given list of clinical labels and returns the "maxResults" first.
     * 
     * @param clinicalLabels
     *            : list of clinical labels to rank and sort
     * @param ranksMap
     *            : translation map between ibui and rank
     * @param lang
     *            : language
     * @param maxResults
     *            : max returned results
     * @return ranked and sorted list of clinical labels
     */
    public static List<ClinicalLabel> doRanking(final List<ClinicalLabel> clinicalLabels, final Map<String, Long> ranksMap, final Language lang,
            final Integer maxResults) {

        // French sorts by the French label; every other language, EN included, sorts by the Dutch
        // label.
        final Function<ClinicalLabel, String> labelExtractor = lang == Language.FR
                ? ClinicalLabel::getClinicalLabelFR
                : ClinicalLabel::getClinicalLabelNL;

        // Reversing the null-first comparator puts the highest rank first and moves labels with no
        // rank in ranksMap to the end. Ties are broken by label ignoring case, with null labels
        // last. Example: A ranked 5, B ranked 9 and C missing give B, A, C. maxResults must be
        // non-null and not negative.
        return clinicalLabels.stream()
                .sorted(
                        // primary sort property
                        Comparator.comparing(
                                (final ClinicalLabel clinicalLabel) -> ranksMap
                                        .get(clinicalLabel.getIbuiCode()),
                                Comparator.nullsFirst(Long::compareTo)
                                        .reversed())
                                .thenComparing(labelExtractor, Comparator.nullsLast(String::compareToIgnoreCase))

                )
                .limit(maxResults.intValue())
                .collect(Collectors.toList());
    }

    /**
     * Check if the given word is an accepted word in the given language.
     *
     * @param word
     *            : the word to check
     * @param language
     *            : the language
     * @return true if the word is accepted, false otherwise
     */
    public static boolean acceptWord(final String word, final Language language) {

        boolean accepted = true;

        // Null, empty and five-or-more-character words are always accepted, and one- or
        // two-character words are always rejected. The lists are compared case-sensitively, so
        // "pour" is rejected in French but "Pour" is accepted, and "pour" passes in Dutch.
        if (word != null && !word.isEmpty() && word.length() < 5) {

            if (word.length() <= 2) {
                accepted = false;
            } else {
                String[] rejectedWords;
                switch (language) {
                    case FR:
                        rejectedWords = ClinicalLabelUtils.rejectWordsFR;
                        break;
                    case NL:
                        rejectedWords = ClinicalLabelUtils.rejectWordsNL;
                        break;
                    case EN:
                        rejectedWords = ClinicalLabelUtils.rejectWordsEN;
                        break;
                    default:
                        rejectedWords = ClinicalLabelUtils.rejectWordsNL;
                }

                for (final String rejWord : rejectedWords) {
                    if (rejWord.equals(word)) {
                        accepted = false;
                        break;
                    }
                }

                for (final String rejWord : ClinicalLabelUtils.rejectWords) {
                    if (rejWord.equals(word)) {
                        accepted = false;
                        break;
                    }
                }
            }
        }

        return accepted;
    }
}
