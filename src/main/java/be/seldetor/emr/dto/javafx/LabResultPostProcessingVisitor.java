/*
 * Post-processes lab result entities in place before display, resolving laboratory codes through a
 * comment module that the constructor looks up once from the institution number. For any entry
 * with a custom code, visitResultEntry fills the code description from the FR or NL text, and
 * falls back to a custom-test comment found by external code. Titles and values first run through
 * visitResultEntry, then pass their comment, note or value through buildParsedText.
 * buildParsedText replaces code lines with comment text and collects the lines between the start
 * and end markers into an AntibiogramTree, rendered in the chosen language. Values also get a
 * delay or comparison prefix and default reference values.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.dao.MedidocCommentDao;
import be.seldetor.emr.common.dto.AntiBiogramLeaf;
import be.seldetor.emr.common.dto.AntibiogramTree;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ResultStateType;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IResultEntry;
import be.seldetor.emr.dto.IResultTitle;
import be.seldetor.emr.dto.IResultValue;
import be.seldetor.emr.dto.util.Visitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LabResultPostProcessingVisitor extends Visitor<IAbstractEntity> {

    /**
     * A line holding ANTIBIOT_END also contains ANTIBIOT_START, so buildParsedText must test the
     * end marker first.
     */
    protected static final String ANTIBIOT_START = "#@";
    protected static final String ANTIBIOT_END = "#@/";
    private static final String NEWLINE = "\n";
    /**
     * Key under which antibiogram rows whose antibiotic comment has no parent share one header
     * with an empty value. It is kept apart from the null key that addUnknownAntiBiogramLeaf uses.
     */
    private static final String HEADERLESS_PARENT_KEY = "CC_HEADERLESS_TITLES";

    /**
     * Null when no institution number was given. The lookup helpers then return an empty list or
     * null, and codes in the text stay as written.
     */
    private final FXCommentModule commentModule;
    private final MedidocCommentDao medidocCommentDAO;
    private final Language language;

    public LabResultPostProcessingVisitor(final String institutionNr, final MedidocCommentDao medidocCommentDAO, final Language language) {
        // The DAO is queried only for a non-empty institution number, so a null or empty number
        // skips the query entirely.
        this.commentModule = StringUtils.isNotEmpty(institutionNr) ? medidocCommentDAO.findByIdentificationCode(institutionNr) : null;
        this.medidocCommentDAO = medidocCommentDAO;
        this.language = language;
    }

    @Override
    public IAbstractEntity visitAbstractEntity(final IAbstractEntity abstractEntity) {
        return abstractEntity;
    }

    @Override
    public IAbstractEntity visitResultEntry(final IResultEntry resultEntry) {
        // The cast requires the FX implementation; any other IResultEntry fails with a
        // ClassCastException.
        final FXResultEntry fxResultEntry = (FXResultEntry) resultEntry;
        final FXCustomResultCode customCode = fxResultEntry.getCustomCode();
        if(customCode != null) {
            // Every language other than FR takes the NL description.
            if(language == Language.FR) {
                fxResultEntry.setCodeDescription(StringUtils.trimToEmpty(customCode.getDescriptionFR()));
            } else {
                fxResultEntry.setCodeDescription(StringUtils.trimToEmpty(customCode.getDescriptionNL()));
            }

            // The fallback runs only when the chosen description is blank after trimming. Storing
            // the external code here is what lets visitResultValue later look up reference values
            // for it.
            if(StringUtils.isEmpty(fxResultEntry.getCodeDescription())) {
                final String externalCodeValue = customCode.getExternalCodeValue();
                if(StringUtils.isNotEmpty(externalCodeValue)) {
                    fxResultEntry.setCodeDescription(StringUtils.trimToEmpty(getCustomTestByCode(externalCodeValue)));
                    fxResultEntry.setCodeExternalCode(externalCodeValue);
                }
            }
        }
        return resultEntry;
    }

    @Override
    public IAbstractEntity visitResultTitle(final IResultTitle resultTitle) {
        final FXResultTitle fxResultTitle = (FXResultTitle) resultTitle;
        // Runs the shared entry step first, so titles get their code description before their
        // comment is parsed.
        visitResultEntry(fxResultTitle);
        if(StringUtils.isNotEmpty(fxResultTitle.getFormattedComment())) {
            fxResultTitle.setFormattedComment(buildParsedText(fxResultTitle.getFormattedComment()));
        }

        return fxResultTitle;
    }

    @Override
    public FXAbstractEntity visitResultValue(final IResultValue resultValue) {
        final FXResultValue fxResultValue = (FXResultValue) resultValue;
        // This must precede the reference lookup on the next lines, because visitResultEntry may
        // be what sets the external code used there.
        visitResultEntry(fxResultValue);
        if (StringUtils.isEmpty(fxResultValue.getFormattedReferenceValues())) {
            // Reference values are filled in only when none are present yet. With no external
            // code, getReferenceValueByCode returns null, and trimToEmpty turns that into "".
            fxResultValue.setFormattedReferenceValues(StringUtils.trimToEmpty(AdvancedStringUtils.replaceDecimalSeparatorDots(getReferenceValueByCode(fxResultValue.getCodeExternalCode()))));
        }

        if(StringUtils.isNotEmpty(resultValue.getFormattedNote())) {
            fxResultValue.setFormattedNote(buildParsedText(resultValue.getFormattedNote()));
        }

        // The delay is resolved before any prefix is added, so resolveDelay sees the raw formatted
        // value.
        final String delayText = fxResultValue.getDelay() != null && !fxResultValue.getDelay().isEmpty() ? resolveDelay(fxResultValue) : "";
        String stateText = "";
        // Only these four states add a prefix. For example, state ISGREATER with value "5" and no
        // delay gives "> 5".
        if (fxResultValue.getState() == ResultStateType.ISGREATER) {
            stateText = "> ";
        } else if (fxResultValue.getState() == ResultStateType.ISGREATEROREQUAL) {
            stateText = ">= ";
        } else if (fxResultValue.getState() == ResultStateType.ISSMALLEROREQUAL) {
            stateText = "<= ";
        } else if (fxResultValue.getState() == ResultStateType.ISSMALLER) {
            stateText = "< ";
        }

        fxResultValue.setFormattedValue(delayText + stateText + StringUtils.defaultString(fxResultValue.getFormattedValue()));

        // resultValue is the same object just updated, so this tests the combined text. It is
        // empty only when the delay, prefix and value were all empty, and then the already parsed
        // note stands in for the value.
        if(StringUtils.isEmpty(resultValue.getFormattedValue())) {
            fxResultValue.setFormattedValue(fxResultValue.getFormattedNote());
        } else {
            // Value lines may themselves be comment codes or antibiogram blocks, and are expanded
            // like notes.
            fxResultValue.setFormattedValue(buildParsedText(fxResultValue.getFormattedValue()));
        }

        return fxResultValue;
    }


    /**
     * Joins the comment values with "\n" and adds no trailing separator, so ["A","B"] gives "A\nB"
     * and an empty list gives "".
     */
    private String buildMedidocCommentString(final List<FXCommentContent> commentValues) {
        final StringBuilder sb = new StringBuilder();

        boolean first = true;
        for (final FXCommentContent commentContent : commentValues) {
            if(!first) {
                sb.append(NEWLINE);
            }
            first = false;

            sb.append(commentContent.getValue());
        }

        return sb.toString();
    }

    private String buildParsedText(final String text) {
        // Accepts LF or CRLF endings, so the output only ever uses "\n". String.split drops
        // trailing empty lines.
        final String[] lines = text.split("\\r?\\n");
        final StringBuilder textBuilder = new StringBuilder();
        // Counts the lines handled in the final else branch. It is compared with lines.length to
        // decide whether a newline follows the appended text.
        int i = 0;
        // Non-null exactly while inside a start/end block; rows are collected into it instead of
        // being written out.
        AntibiogramTree tree = null;

        for (final String line : lines) {
            // Checked before the start marker because "#@/" contains "#@". An end marker with no
            // open tree is dropped, and a rendered table is appended with no newline of its own.
            if (line.contains(ANTIBIOT_END)) {
                if(tree != null) {
                    //close tag --> add the antibiogram table to text builder
                    textBuilder.append(tree.toString(language));
                    tree = null;
                }
            } else if(line.contains(ANTIBIOT_START)) {
                //open new antibiotic table
                tree = new AntibiogramTree();
            } else {
                // A table row must split into exactly two parts on '.' or ','. For example,
                // "AMX,R" gives code "AMX" and resistance "R". Lines with any other part count
                // inside a block are appended as plain text.
                final String[] splittedCode = line.split("(\\.|,)");
                if(tree != null && splittedCode.length == 2) {
                    // The result is empty when the code contains whitespace or there is no comment
                    // module, which leads to the unknown-row path below.
                    final List<FXCommentContent> commentValues = getByCode(splittedCode[0]);
                    for (final FXCommentContent commentValue : commentValues) {
                        if(commentValue instanceof FXAntibiotCommentContent) {
                            final FXAntibiotCommentContent content = (FXAntibiotCommentContent) commentValue;
                            // Rows are grouped by their parent's code. The header leaf is created
                            // only once per code, so rows sharing a parent appear under one
                            // header.
                            if(content.getParent() != null) {
                                //we have a parent --> title
                                //search if the parent already exists
                                AntiBiogramLeaf parentLeaf = tree.getLeafs().get(content.getParent().getCode());

                                if(parentLeaf == null) {
                                    //no parent found with this code yet --> create new
                                    //add content as parent
                                    parentLeaf = new AntiBiogramLeaf();
                                    tree.getLeafs().put(content.getParent().getCode(), parentLeaf);
                                    parentLeaf.setCode(content.getParent().getCode());
                                    parentLeaf.setValue(content.getParent().getValue());
                                    parentLeaf.setType(AntiBiogramLeaf.AntibiogramLeafType.HEADER);
                                }

                                //create child & add to parent
                                final AntiBiogramLeaf childLeaf = new AntiBiogramLeaf();
                                parentLeaf.getChildren().add(childLeaf);
                                childLeaf.setCode(splittedCode[0]);
                                childLeaf.setValue(commentValue.getValue());
                                childLeaf.setResistance(splittedCode[1]);
                                childLeaf.setType(AntiBiogramLeaf.AntibiogramLeafType.TITLE);
                            } else {
                                //no parent --> headerless title, add to headerless parent key
                                AntiBiogramLeaf headerlessParentLeaf = tree.getLeafs().get(HEADERLESS_PARENT_KEY);
                                // The headerless group is created lazily on the first row without
                                // a parent. Later rows append to it.
                                if(headerlessParentLeaf == null) {
                                    headerlessParentLeaf = new AntiBiogramLeaf();
                                    tree.getLeafs().put(HEADERLESS_PARENT_KEY, headerlessParentLeaf);
                                    headerlessParentLeaf.setValue("");
                                    headerlessParentLeaf.setType(AntiBiogramLeaf.AntibiogramLeafType.HEADER);
                                }

                                final AntiBiogramLeaf headerlessChild = new AntiBiogramLeaf();
                                headerlessParentLeaf.getChildren().add(headerlessChild);
                                headerlessChild.setCode(splittedCode[0]);
                                headerlessChild.setValue(commentValue.getValue());
                                headerlessChild.setResistance(splittedCode[1]);
                                headerlessChild.setType(AntiBiogramLeaf.AntibiogramLeafType.TITLE);
                            }
                        } else {
                            // Each non-antibiotic comment matched for this code adds its own
                            // unknown row.
                            addUnknownAntiBiogramLeaf(tree, splittedCode[0], splittedCode[1]);
                        }
                    }

                    // A code with no comment at all still shows up as one unknown row, carrying
                    // its raw code and resistance.
                    if(commentValues.isEmpty()) {
                        addUnknownAntiBiogramLeaf(tree, splittedCode[0], splittedCode[1]);
                    }


                } else {
                    //add medidoc code value to text
                    String textToAdd = line;

                    // Outside a table, the whole line is tried as a comment code. getByCode strips
                    // any leading '%' characters before the query.
                    final List<FXCommentContent> commentValues = getByCode(line);
                    Iterator<FXCommentContent> iterator = commentValues.iterator();
                    //only add non antibiot codes --> antibiot codes are already added in the table
                    while(iterator.hasNext()) {
                        FXCommentContent commentValue = iterator.next();
                        if(commentValue instanceof FXAntibiotCommentContent) {
                            // getByCode returns its own new ArrayList, so removing through the
                            // iterator only trims this local list.
                            iterator.remove();
                        }
                    }

                    // If every match was an antibiotic comment, the list is now empty and the
                    // original line text is kept.
                    if(!commentValues.isEmpty()) {
                        textToAdd = buildMedidocCommentString(commentValues);
                    }

                    textBuilder.append(textToAdd);
                    if (i < lines.length - 1) {
                        textBuilder.append(NEWLINE);
                    }
                }
                i++;
            }

        }
        return textBuilder.toString();
    }

    /**
     * Groups unmatched rows under the null key, apart from parent codes and HEADERLESS_PARENT_KEY,
     * with a localized header. The child stores the raw code as its value and a null code. Only
     * the resistance here is trimmed.
     */
    private void addUnknownAntiBiogramLeaf(AntibiogramTree tree, String code, String resistance) {
        //no medidoc comment found --> unknown antibiogram entry --> display
        //add to empty parent key
        AntiBiogramLeaf emptyParentLeaf = tree.getLeafs().get(null);
        if (emptyParentLeaf == null) {
            emptyParentLeaf = new AntiBiogramLeaf();
            tree.getLeafs().put(null, emptyParentLeaf);
            emptyParentLeaf.setValue(I18NUtility.getMessageForLanguage("lab.overview.details.unknownCodes", language));
            emptyParentLeaf.setType(AntiBiogramLeaf.AntibiogramLeafType.HEADER);
        }

        final AntiBiogramLeaf unknownChild = new AntiBiogramLeaf();
        emptyParentLeaf.getChildren().add(unknownChild);
        unknownChild.setCode(null);
        unknownChild.setValue(code);
        unknownChild.setResistance(resistance.trim());
        unknownChild.setType(AntiBiogramLeaf.AntibiogramLeafType.TITLE);
    }

    /**
     * Returns a new, mutable list that callers may edit. The code is sent to the DAO only when it
     * looks like a single token, with leading '%' removed, so "%%ABC" is queried as "ABC".
     */
    private List<FXCommentContent> getByCode(final String code) {
        final List<FXCommentContent> result = new ArrayList<>();

        if(commentModule != null && isPossibleCommentCode(code)) {
            result.addAll(medidocCommentDAO.findByCode(commentModule.getCode(), StringUtils.stripStart(code.trim(), "%")));
        }

        return result;
    }

    /**
     * The DAO result may contain other comment kinds, so only an FXEigenTstCommentContent with an
     * exactly equal code counts, and the first one wins. Returns null when nothing matches or
     * there is no module.
     */
    private String getCustomTestByCode(final String code) {
        if(commentModule != null) {
            List<FXCommentContent> comments = medidocCommentDAO.findByCode(commentModule.getCode(), code);
            for(FXCommentContent commentContent : comments) {
                if (commentContent instanceof FXEigenTstCommentContent && commentContent.getCode().equals(code)) {
                    return commentContent.getValue();
                }
            }
        }

        return null;
    }

    /**
     * Joins every matching FXRefWaardeCommentContent value with '\n'. If none matches, the code
     * itself is returned. Null only when there is no module or the code is empty.
     */
    private String getReferenceValueByCode(final String code) {
        if (commentModule != null && StringUtils.isNotEmpty(code)) {
            StringBuilder result = new StringBuilder();
            boolean firstLine = true;
            List<FXCommentContent> comments = medidocCommentDAO.findByCode(commentModule.getCode(), code);
            for (FXCommentContent commentContent : comments) {
                if (commentContent instanceof FXRefWaardeCommentContent && commentContent.getCode().equals(code)) {
                    if (firstLine) {
                        firstLine = false;
                    } else {
                        result.append('\n');
                    }
                    result.append(commentContent.getValue());
                }
            }

            //code not found  -> fallback to code itself
            if(result.length() == 0) {
                result.append(code);
            }

            return result.toString();
        }

        return null;
    }

    /**
     * True only for non-blank text with no whitespace after trimming. For example, " K12 " passes
     * but "see note" fails, so ordinary sentences are never sent to the DAO.
     */
    private boolean isPossibleCommentCode(final String line) {
        if (StringUtils.isBlank(line)) {
            return false;
        }

        final String trimmedLine = line.trim();
        for(int i = 0; i < trimmedLine.length(); i++){
            if(Character.isWhitespace(trimmedLine.charAt(i))){
               return false;
            }
        }

        return true;
    }

    /**
     * Each pair of codes, with or without a leading "=", is handled the same way. The first pair
     * shows the delay message only when there is no value yet, the second always shows the
     * no-result message, and any other code adds nothing.
     */
    private String resolveDelay(final FXResultValue resultValue) {
        switch (resultValue.getDelay()) {
            case "=%%":
            case "%%":
                if(StringUtils.isEmpty(resultValue.getFormattedValue())) {
                    return I18NUtility.getMessageForLanguage("lab.overview.delay", language);
                } else {
                    return "";
                }
            case "=%%%%":
            case "%%%%":
                return I18NUtility.getMessageForLanguage("lab.overview.noresult", language);
        }
        return "";
    }
}
