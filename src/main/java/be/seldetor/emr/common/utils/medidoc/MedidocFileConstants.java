/*
 * Character tokens and the tag strings built from them that mark Medidoc block boundaries, used by
 * the parser and the generator. Every tag is '#' followed by a block letter, an optional
 * lower-case sub-block letter and, for end tags, '/'.
 */
package be.seldetor.emr.common.utils.medidoc;

public class MedidocFileConstants {

    /**
     * Marks a line as a block tag; the parser compares only the first character of each line
     * against it.
     */
    public static final char MEDIDOC_TOKEN = '#';
    public static final char FINALIZE_TOKEN = '/';

    public static final char REQUEST_BLOCK_TOKEN = 'A';
    public static final char RESULT_BLOCK_TOKEN = 'R';
    public static final char ANTIBIOGRAM_BLOCK_TOKEN = '@';
    public static final char OPTIONAL_BLOCK_TOKEN = '+';

    public static final char A_BLOCK_TOKEN = 'a';
    public static final char B_BLOCK_TOKEN = 'b';
    public static final char C_BLOCK_TOKEN = 'c';
    public static final char D_BLOCK_TOKEN = 'd';
    public static final char H_BLOCK_TOKEN = 'h';
    public static final char M_BLOCK_TOKEN = 'm';
    public static final char S_BLOCK_TOKEN = 's';

    /**
     * The empty string forces String concatenation; char + char alone would add the two code
     * points into an int. The result is "#/".
     */
    public static final String MEDIDOC_END_TAG = MEDIDOC_TOKEN + "" + FINALIZE_TOKEN;

    public static final String REQUESTBLOCK_START_TAG = MEDIDOC_TOKEN + "" + REQUEST_BLOCK_TOKEN;
    public static final String REQUESTBLOCK_END_TAG = REQUESTBLOCK_START_TAG + "" + FINALIZE_TOKEN;

    public static final String RESULTBLOCK_START_TAG = MEDIDOC_TOKEN + "" + RESULT_BLOCK_TOKEN;
    /**
     * Result sub-block tags are "#R" plus a lower-case letter, e.g. B_BLOCK_START_TAG is "#Rb".
     */
    public static final String A_BLOCK_START_TAG = RESULTBLOCK_START_TAG + "" + A_BLOCK_TOKEN;
    public static final String B_BLOCK_START_TAG = RESULTBLOCK_START_TAG + "" + B_BLOCK_TOKEN;
    public static final String C_BLOCK_START_TAG = RESULTBLOCK_START_TAG + "" + C_BLOCK_TOKEN;
    public static final String D_BLOCK_START_TAG = RESULTBLOCK_START_TAG + "" + D_BLOCK_TOKEN;
    public static final String H_BLOCK_START_TAG = RESULTBLOCK_START_TAG + "" + H_BLOCK_TOKEN;
    public static final String M_BLOCK_START_TAG = RESULTBLOCK_START_TAG + "" + M_BLOCK_TOKEN;
    public static final String S_BLOCK_START_TAG = RESULTBLOCK_START_TAG + "" + S_BLOCK_TOKEN;
    /**
     * "#R/" differs from the sub-block tags only in its third character, which is what the parser
     * reads to tell them apart.
     */
    public static final String RESULTBLOCK_END_TAG = RESULTBLOCK_START_TAG + "" + FINALIZE_TOKEN;

    public static final String ANTIBIOGRAMBLOCK_START_TAG = MEDIDOC_TOKEN + "" + ANTIBIOGRAM_BLOCK_TOKEN;
    public static final String ANTIBIOGRAMBLOCK_END_TAG = ANTIBIOGRAMBLOCK_START_TAG + "" + FINALIZE_TOKEN;

    public static final String OPTIONALBLOCK_START_TAG = MEDIDOC_TOKEN + "" + OPTIONAL_BLOCK_TOKEN;
    public static final String OPTIONALBLOCK_END_TAG = OPTIONALBLOCK_START_TAG + "" + FINALIZE_TOKEN;
}
