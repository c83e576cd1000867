/*
 * Helpers for the HTML of the rich text editor, of letters and of letter templates: telling HTML
 * from plain text, reading its visible text, and turning it into a DOM for printing.
 */
package be.seldetor.emr.common.utils;

import java.util.Base64;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public final class HTMLUtils {

    /** An opening, closing or empty tag of an HTML element, such as {@code <p>}, {@code </b>} or {@code <br/>}. */
    private static final Pattern HTML_ELEMENT = Pattern.compile(
            "</?(html|head|body|div|p|br|span|b|i|u|s|strong|em|font|table|thead|tbody|tr|td|th|ul|ol|li|h[1-6]|img|a|hr|pre|sub|sup|blockquote|style)(\\s[^<>]*)?/?>",
            Pattern.CASE_INSENSITIVE);

    /** Leading or trailing white space, non-breaking spaces and line breaks that the editor leaves. */
    private static final Pattern EDITOR_PADDING = Pattern.compile(
            "^(\\s|\u00A0|&nbsp;|<br\\s*/?>)+|(\\s|\u00A0|&nbsp;|<br\\s*/?>)+$", Pattern.CASE_INSENSITIVE);

    private HTMLUtils() {
    }

    public static boolean isHTML(final String content) {
        return content != null && HTML_ELEMENT.matcher(content).find();
    }

    public static boolean constainsHtmlElements(final String text) {
        return isHTML(text);
    }

    /** True when the HTML (or plain text) shows any text other than white space. */
    public static boolean isNotBlank(final String html) {
        return StringUtils.isNotBlank(html) && StringUtils.isNotBlank(StringUtils.replaceChars(Jsoup.parse(html).text(), '\u00A0', ' '));
    }

    /** The text that the HTML shows, with a line break after each block and each br. */
    public static String getFormattedText(final String html) {
        return html == null ? null : StringUtils.trim(toPlainText(Jsoup.parse(html), 0));
    }

    /** The plain text of an element; nested list items are indented by their depth. */
    public static String toPlainText(final Element element, final int depth) {
        final StringBuilder text = new StringBuilder();
        for (final Node child : element.childNodes()) {
            if (child instanceof TextNode textNode) {
                text.append(textNode.text());
            } else if (child instanceof Element childElement) {
                final String tag = childElement.normalName();
                if ("br".equals(tag)) {
                    text.append('\n');
                } else if ("li".equals(tag)) {
                    text.append("  ".repeat(depth)).append("- ").append(toPlainText(childElement, depth + 1).trim()).append('\n');
                } else if (childElement.isBlock()) {
                    final String blockText = toPlainText(childElement, depth);
                    if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
                        text.append('\n');
                    }
                    text.append(blockText);
                    if (!blockText.endsWith("\n")) {
                        text.append('\n');
                    }
                } else {
                    text.append(toPlainText(childElement, depth));
                }
            }
        }
        return text.toString();
    }

    /** The inner HTML of the body of the document, or of the fragment when it has no body. */
    public static String retrieveBodyContentFromHTML(final String html) {
        return html == null ? null : Jsoup.parse(html).body().html();
    }

    /** Parses the HTML leniently and returns it as a well-formed W3C document for XSL-FO printing. */
    public static org.w3c.dom.Document tidyHTML(final String html) {
        return W3CDom.convert(Jsoup.parse(StringUtils.defaultString(html)));
    }

    /** Marks the body and every element that carries contenteditable as editable or not. */
    public static String setEditable(final String html, final boolean editable) {
        if (html == null) {
            return null;
        }
        final org.jsoup.nodes.Document document = Jsoup.parse(html);
        document.body().attr("contenteditable", String.valueOf(editable));
        document.select("[contenteditable]").attr("contenteditable", String.valueOf(editable));
        return document.body().outerHtml();
    }

    /** An HTML image that shows the given SVG. */
    public static String embedSVGInHTML(final byte[] svg) {
        return "<html><body><img src=\"data:image/svg+xml;base64," + Base64.getEncoder().encodeToString(svg) + "\"/></body></html>";
    }

    /** Drops the spaces, non-breaking spaces and line breaks around the text of the editor. */
    public static String trimFromTextEditor(final String text) {
        return text == null ? null : EDITOR_PADDING.matcher(text).replaceAll("");
    }
}
