/*
 * Normalizes rich-text HTML through a chain of regex string rewrites and Jsoup DOM edits.
 * sanitizeFullContent runs the whole chain in four stages. First come string-level cleanups. Then
 * an XML-mode parse moves block elements out of inline elements and unwraps paragraphs that hold
 * only blocks. Then an HTML-mode parse handles div, paragraph, checkbox, font, style and base64
 * conversions, and regex passes run last over the serialized document. sanitizeContentToInsert
 * runs only the data-URL to img conversion and the inline/block restructuring. extractFontStyle is
 * independent and reports the most used font size and allowed family.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.utils.HTMLUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/**
 * Has no mutable fields; every method works only on its argument and the static constants, so what
 * matters is the order in which the steps are chained.
 */
public class FXRichTextEditorInputSanitizer {

    /**
     * Exact src values compared in convertCheckboxes: an img whose src equals a JPEG constant gets
     * the matching PNG constant instead, so these strings must stay character-for-character equal
     * to the src values they are meant to match.
     */
    private static final String UNCHECKED_CHECKBOX_JPEG = "data:image/jpeg;base64,/9j/4AAQSkZJRgABAQEAYABgAAD/4QB4RXhpZgAATU0AKgAAAAgABgExAAIAAAARAAAAVgMBAAUAAAABAAAAaAMDAAEAAAABAAAAAFEQAAEAAAABAQAAAFERAAQAAAABAAAOxFESAAQAAAABAAAOxAAAAABBZG9iZSBJbWFnZVJlYWR5AAAAAYagAACxj//bAEMAAgEBAgEBAgICAgICAgIDBQMDAwMDBgQEAwUHBgcHBwYHBwgJCwkICAoIBwcKDQoKCwwMDAwHCQ4PDQwOCwwMDP/bAEMBAgICAwMDBgMDBgwIBwgMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDP/AABEIABAAEAMBIgACEQEDEQH/xAAfAAABBQEBAQEBAQAAAAAAAAAAAQIDBAUGBwgJCgv/xAC1EAACAQMDAgQDBQUEBAAAAX0BAgMABBEFEiExQQYTUWEHInEUMoGRoQgjQrHBFVLR8CQzYnKCCQoWFxgZGiUmJygpKjQ1Njc4OTpDREVGR0hJSlNUVVZXWFlaY2RlZmdoaWpzdHV2d3h5eoOEhYaHiImKkpOUlZaXmJmaoqOkpaanqKmqsrO0tba3uLm6wsPExcbHyMnK0tPU1dbX2Nna4eLj5OXm5+jp6vHy8/T19vf4+fr/xAAfAQADAQEBAQEBAQEBAAAAAAAAAQIDBAUGBwgJCgv/xAC1EQACAQIEBAMEBwUEBAABAncAAQIDEQQFITEGEkFRB2FxEyIygQgUQpGhscEJIzNS8BVictEKFiQ04SXxFxgZGiYnKCkqNTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqCg4SFhoeIiYqSk5SVlpeYmZqio6Slpqeoqaqys7S1tre4ubrCw8TFxsfIycrS09TV1tfY2dri4+Tl5ufo6ery8/T19vf4+fr/2gAMAwEAAhEDEQA/AP0W/wCCeX/BPH4I/Hb9iL4X+PvH3wv8GePvHHj7w7Z+JPEHiDxJpcOqalql9eQrPNJJNMrNje5CqDtVQAAAKP8Agob/AME8vgj8CP2Ivih4+8A/C/wX4C8ceAfDt54k8P8AiDw3pcOl6lpd9aQtPDLHNCqvgOg3KSVZSQQQaP8Agnl/wUN+CPwI/Yi+F/gHx98UPBfgLxx4B8O2fhvxB4f8SapDpepaXfWkKwTRSQzMr4DodrAFWUggkGj/AIKG/wDBQ34I/Hf9iL4oeAfAPxQ8F+PvHHj7w7eeG/D/AIf8N6rDqmpapfXkLQQxxwwszkb3BZsbVUFiQBQB/9k=";
    private static final String CHECKED_CHECKBOX_JPEG = "data:image/jpeg;base64,/9j/4AAQSkZJRgABAQEAYABgAAD/4QBYRXhpZgAATU0AKgAAAAgABAExAAIAAAARAAAAPlEQAAEAAAABAQAAAFERAAQAAAABAAAAAFESAAQAAAABAAAAAAAAAABBZG9iZSBJbWFnZVJlYWR5AAD/2wBDAAIBAQIBAQICAgICAgICAwUDAwMDAwYEBAMFBwYHBwcGBwcICQsJCAgKCAcHCg0KCgsMDAwMBwkODw0MDgsMDAz/2wBDAQICAgMDAwYDAwYMCAcIDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAz/wAARCAAQABADASIAAhEBAxEB/8QAHwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL/8QAtRAAAgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkKFhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXGx8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6/8QAHwEAAwEBAQEBAQEBAQAAAAAAAAECAwQFBgcICQoL/8QAtREAAgECBAQDBAcFBAQAAQJ3AAECAxEEBSExBhJBUQdhcRMiMoEIFEKRobHBCSMzUvAVYnLRChYkNOEl8RcYGRomJygpKjU2Nzg5OkNERUZHSElKU1RVVldYWVpjZGVmZ2hpanN0dXZ3eHl6goOEhYaHiImKkpOUlZaXmJmaoqOkpaanqKmqsrO0tba3uLm6wsPExcbHyMnK0tPU1dbX2Nna4uPk5ebn6Onq8vP09fb3+Pn6/9oADAMBAAIRAxEAPwD9FP8Agnl/wT1+B/x2/Ym+F/jzx98MfBfj7x34+8OWfibxBr3iTS4dU1PVL28iWeaWSaZWfG9yFUHaqgKAAK+Pfi7qPw1+Lfiz9pa/+A/wT+F/hD4f/s6eDr3UrD4l+HdMXS9cj8W2aNPD9hurcqr24CFXjKkMsZYuVlRG474oeBfDOsfs3/CTXvAP7R3hX4F/tIeA/ANp8KfGvhrxh4nXQybOGIwXNu8UoLwtHIWkVlQpIAsiESKjn6X8SfEL9mj9n7/gkN4s/Z1+CvxM8F/ELxZ4j8L3nh3S9N8O6hBqGseKdavoWh83yIGZsvK4yfuxRqBkKgoA/9k=";
    /**
     * The PNG constants are the src values left after conversion, and the values whose images
     * receive the checkbox, fr-fic and fr-dii classes.
     */
    private static final String UNCHECKED_CHECKBOX_PNG = "data:image/png;base64,/9j/4AAQSkZJRgABAQEAYABgAAD/4QB4RXhpZgAATU0AKgAAAAgABgExAAIAAAARAAAAVgMBAAUAAAABAAAAaAMDAAEAAAABAAAAAFEQAAEAAAABAQAAAFERAAQAAAABAAAOxFESAAQAAAABAAAOxAAAAABBZG9iZSBJbWFnZVJlYWR5AAAAAYagAACxj//bAEMAAgEBAgEBAgICAgICAgIDBQMDAwMDBgQEAwUHBgcHBwYHBwgJCwkICAoIBwcKDQoKCwwMDAwHCQ4PDQwOCwwMDP/bAEMBAgICAwMDBgMDBgwIBwgMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDP/AABEIABAAEAMBIgACEQEDEQH/xAAfAAABBQEBAQEBAQAAAAAAAAAAAQIDBAUGBwgJCgv/xAC1EAACAQMDAgQDBQUEBAAAAX0BAgMABBEFEiExQQYTUWEHInEUMoGRoQgjQrHBFVLR8CQzYnKCCQoWFxgZGiUmJygpKjQ1Njc4OTpDREVGR0hJSlNUVVZXWFlaY2RlZmdoaWpzdHV2d3h5eoOEhYaHiImKkpOUlZaXmJmaoqOkpaanqKmqsrO0tba3uLm6wsPExcbHyMnK0tPU1dbX2Nna4eLj5OXm5+jp6vHy8/T19vf4+fr/xAAfAQADAQEBAQEBAQEBAAAAAAAAAQIDBAUGBwgJCgv/xAC1EQACAQIEBAMEBwUEBAABAncAAQIDEQQFITEGEkFRB2FxEyIygQgUQpGhscEJIzNS8BVictEKFiQ04SXxFxgZGiYnKCkqNTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqCg4SFhoeIiYqSk5SVlpeYmZqio6Slpqeoqaqys7S1tre4ubrCw8TFxsfIycrS09TV1tfY2dri4+Tl5ufo6ery8/T19vf4+fr/2gAMAwEAAhEDEQA/AP0W/wCCeX/BPH4I/Hb9iL4X+PvH3wv8GePvHHj7w7Z+JPEHiDxJpcOqalql9eQrPNJJNMrNje5CqDtVQAAAKP8Agob/AME8vgj8CP2Ivih4+8A/C/wX4C8ceAfDt54k8P8AiDw3pcOl6lpd9aQtPDLHNCqvgOg3KSVZSQQQaP8Agnl/wUN+CPwI/Yi+F/gHx98UPBfgLxx4B8O2fhvxB4f8SapDpepaXfWkKwTRSQzMr4DodrAFWUggkGj/AIKG/wDBQ34I/Hf9iL4oeAfAPxQ8F+PvHHj7w7eeG/D/AIf8N6rDqmpapfXkLQQxxwwszkb3BZsbVUFiQBQB/9k=";
    private static final String CHECKED_CHECKBOX_PNG = "data:image/png;base64,/9j/4AAQSkZJRgABAQEAYABgAAD/4QBYRXhpZgAATU0AKgAAAAgABAExAAIAAAARAAAAPlEQAAEAAAABAQAAAFERAAQAAAABAAAAAFESAAQAAAABAAAAAAAAAABBZG9iZSBJbWFnZVJlYWR5AAD/2wBDAAIBAQIBAQICAgICAgICAwUDAwMDAwYEBAMFBwYHBwcGBwcICQsJCAgKCAcHCg0KCgsMDAwMBwkODw0MDgsMDAz/2wBDAQICAgMDAwYDAwYMCAcIDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAwMDAz/wAARCAAQABADASIAAhEBAxEB/8QAHwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL/8QAtRAAAgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkKFhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXGx8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6/8QAHwEAAwEBAQEBAQEBAQAAAAAAAAECAwQFBgcICQoL/8QAtREAAgECBAQDBAcFBAQAAQJ3AAECAxEEBSExBhJBUQdhcRMiMoEIFEKRobHBCSMzUvAVYnLRChYkNOEl8RcYGRomJygpKjU2Nzg5OkNERUZHSElKU1RVVldYWVpjZGVmZ2hpanN0dXZ3eHl6goOEhYaHiImKkpOUlZaXmJmaoqOkpaanqKmqsrO0tba3uLm6wsPExcbHyMnK0tPU1dbX2Nna4uPk5ebn6Onq8vP09fb3+Pn6/9oADAMBAAIRAxEAPwD9FP8Agnl/wT1+B/x2/Ym+F/jzx98MfBfj7x34+8OWfibxBr3iTS4dU1PVL28iWeaWSaZWfG9yFUHaqgKAAK+Pfi7qPw1+Lfiz9pa/+A/wT+F/hD4f/s6eDr3UrD4l+HdMXS9cj8W2aNPD9hurcqr24CFXjKkMsZYuVlRG474oeBfDOsfs3/CTXvAP7R3hX4F/tIeA/ANp8KfGvhrxh4nXQybOGIwXNu8UoLwtHIWkVlQpIAsiESKjn6X8SfEL9mj9n7/gkN4s/Z1+CvxM8F/ELxZ4j8L3nh3S9N8O6hBqGseKdavoWh83yIGZsvK4yfuxRqBkKgoA/9k=";
    /**
     * Matches one margin declaration, including any suffix such as -left, its value (letters,
     * digits, spaces, hyphens, dots, commas) and an optional trailing semicolon; applied only to
     * table styles in convertStyle.
     */
    private static final String MARGIN_REGEX = "(margin)([A-z0-9\\-]*)(:)([A-z0-9\\s\\-\\.,]*)([;]?)";
    private static final String ATTRIBUTE_SIZE = "size";
    private static final String ATTRIBUTE_COLOR = "color";
    private static final String ATTRIBUTE_FACE = "face";
    private static final String ATTRIBUTE_STYLE = "style";
    /**
     * Compared case-insensitively, and a matched value keeps the casing found in the content.
     * Multi-word entries can match only where the whole face attribute is read (convertFont),
     * since extractFontStyle captures word characters only.
     */
    private static final List<String> ALLOWED_FONTS = Arrays.asList("Calibri", "Arial", "Georgia", "Verdana", "Times New Roman");

    /**
     * Lighter path than sanitizeFullContent: it wraps data URLs in img tags, then restructures
     * inline elements that hold blocks. The XML parser keeps the nesting as written, which is what
     * lets misplaced blocks be found.
     */
    public String sanitizeContentToInsert(String input) {
        //sanitize
        String result = convertDigitalSignatureToImage(input);

        // Parse the HTML
        final Document xml = Jsoup.parse(result, "", Parser.xmlParser());

        //move block elements out of inline elements
        boolean hasChanged = convertInlineElementContainingBlockElement(xml);
        // Serializing the XML tree writes closing tags for br and hr that the XML parser treated
        // as containers, hence the cleanup; when nothing moved, the string from
        // convertDigitalSignatureToImage is returned without reserialization.
        if(hasChanged) {
            return removeAddedClosingTags(xml.toString());
        }

        //return the full original value
        return result;
    }

    /**
     * Clean html content, completely parsed and sanitized
     * @param input The input HTML code
     * @return Cleaned html content
     */
    public String sanitizeFullContent(String input) {
        //empty string
        if (StringUtils.isBlank(input)) {
            // Blank input (null, empty or whitespace only) is returned as given, so null in means
            // null out.
            return input;
        }

        //remove unsupported styles
        String result = removeStyles(input);

        //fix empty tabs with span
        result = convertAllTabSpanWhiteSpace(result);

        //Convert non-HTML content to HTML, or remove the return lines of HTML content
        result = convertNonHtmlContent(result);

        //convert bold and italic tags to strong and em
        result = convertTextStyles(result);

        //Blockquote tags are replaced with divs
        result = convertBlockquote(result);

        // Parse the HTML
        final Document xml = Jsoup.parse(result, "", Parser.xmlParser());

        //move block elements out of inline elements
        boolean hasChanged = convertInlineElementContainingBlockElement(xml);

        //unwrap paragraphs containing only block elements
        hasChanged = removeParagrapheContainingBlockElement(xml) || hasChanged;

        // hasChanged is true if either structural pass edited the tree; only then is the XML
        // serialization taken, otherwise result keeps the string produced by the regex steps.
        if(hasChanged) {
            result = removeAddedClosingTags(xml.toString());
        }

        // Parse the HTML
        Document html = Jsoup.parse(result);

        // From here the content is parsed as HTML, so Jsoup supplies the html/head/body wrapper
        // and body().children() refers to the top-level content.
        html = removeAllWrappingDiv(html);

        // Runs after removeAllWrappingDiv so that paragraphs just created from divs are also
        // unwrapped when they turn out empty or blank.
        html = convertParagraphes(html);

        //Convert checkbox images
        html = convertCheckboxes(html);

        //Convert font tags to a span
        html = convertFont(html);

        //remove newlines from style attributes
        html = convertStyle(html);

        //Convert base64 strings to img tags
        html = convertBase64ToImgTags(html);

        // Document.toString serializes the whole document with Jsoup's pretty-printing, which
        // places line breaks and indentation between tags; the regexes that follow allow for that
        // whitespace.
        result = html.toString();

        //Remove line break surrounded by span tags
        result = convertBrSurroundedBySpans(result);

        result = removeWhiteSpacesAfterBr(result);

        //merge subsequent uls
        result = mergeSubsequentUls(result);

        return result;
    }

    /**
     * Usable on its own; only JPEG data URLs match here, whereas convertDigitalSignatureToImage
     * accepts any image type. A match ends at the first character outside the base64 alphabet.
     */
    public Document convertBase64ToImgTags(Document html) {
        // Define the regex pattern to match base64 strings
        String regex = "data:image/jpeg;base64,[A-Za-z0-9+/=]+";
        Pattern pattern = Pattern.compile(regex);

        // Recursively process all text nodes in the document
        processTextNodes(html, pattern);

        return html;
    }

    // Method to recursively process text nodes
    private void processTextNodes(Element parent, Pattern pattern) {
        // Create a copy of the text nodes to avoid concurrent modification
        List<TextNode> textNodes = new ArrayList<>(parent.textNodes());

        // Process each text node
        for (TextNode textNode : textNodes) {
            // The text is read in decoded form, escaped, and the rebuilt string is handed to
            // before(), which parses it as HTML, so only the img markup becomes real elements.
            String text = textNode.text();

            // Check if the text contains a base64 string
            Matcher matcher = pattern.matcher(text);
            // Only text nodes holding a match are replaced; all others keep their node identity.
            if (matcher.find()) {
                // Replace base64 string with img tag
                matcher.reset();
                String processedText = replaceBase64WithImgTags(Entities.escape(text), pattern);

                // Replace the original text node with the modified text
                textNode.before(processedText); // Insert the new text before the old node
                // The loop walks a copied list, so removing the node from the parent's live child
                // list does not disturb iteration.
                textNode.remove();             // Remove the old text node
            }
        }

        // Recursively process child elements
        for (Element child : parent.children()) {
            // Skip img tags to prevent reprocessing
            if (!(child.tagName().equals("img") && child.hasAttr("src") && child.attr("src").startsWith("data:image/jpeg;base64"))) {
                // The img elements just inserted are children of this parent by now and are
                // skipped by this test. Recursion depth equals the element nesting depth.
                processTextNodes(child, pattern);
            }
        }
    }

    // Helper method to replace base64 strings with img tags
    private String replaceBase64WithImgTags(String text, Pattern pattern) {
        // Example: "see data:image/jpeg;base64,AAAA end" becomes "see <img
        // src="data:image/jpeg;base64,AAAA"> end". quoteReplacement keeps every character of the
        // match literal in the output.
        Matcher matcher = pattern.matcher(text);
        StringBuffer result = new StringBuffer();

        while (matcher.find()) {
            String base64Data = matcher.group();
            String imgTag = "<img src=\"" + base64Data + "\">";
            matcher.appendReplacement(result, Matcher.quoteReplacement(imgTag));
        }
        matcher.appendTail(result);

        return result.toString();
    }

    /**
     * Returns CSS text for the most frequent font size and allowed family among spans, for example
     * "font-size: 12px;font-family: Arial;". Returns "" for blank input or when nothing qualifies;
     * each half is omitted independently.
     */
    public String extractFontStyle(String content) {
        if (StringUtils.isBlank(content)) {
            return "";
        }
        final Document html = Jsoup.parse(content);
        //Font-size
        final Pattern fontSizeRegex = Pattern.compile("font-size:[\\s]*([\\d]*)px[;]?");
        // Only whole-number px values match, so "font-size: 12.5px" or "font-size: 1em" add
        // nothing. An empty digit group ("font-size: px") is counted under "", and if that key
        // wins, the size part is left out.
        final Map<String, Integer> fontSizeMap = new HashMap<>();
        final Elements spansSize = html.select("span[style*=font-size]");
        //Compute the most font-size used
        spansSize.forEach(span -> {
            final String style = span.attr("style");
            final Matcher m = fontSizeRegex.matcher(style);
            while (m.find()) {
                // Every occurrence counts once, so a span with two font-size declarations adds two
                // votes.
                fontSizeMap.merge(m.group(1), 1, (oldValue, one) -> oldValue + one);
            }
        });
        // max keeps the first of tied entries the stream meets, so ties are decided by HashMap
        // iteration order, which is not defined.
        final String fontSize = fontSizeMap.entrySet().stream()
                .max(Comparator.comparing(Map.Entry::getValue))
                .map(Map.Entry::getKey).orElse("");

        //Font-family
        final Pattern fontFamilyRegex = Pattern.compile("font-family:[\\s]*([\\w]*)[;]?");
        // Only word characters are captured: a quoted name yields "" and "Times New Roman" yields
        // "Times". Neither is in ALLOWED_FONTS, so neither is counted.
        final Map<String, Integer> fontFamilyMap = new HashMap<>();
        final Elements spansFamily = html.select("span[style*=font-family]");
        //Compute the most font-family used
        spansFamily.forEach(span -> {
            final String style = span.attr("style");
            final Matcher m = fontFamilyRegex.matcher(style);
            //only allowed fonts are counted
            while (m.find()) {
                final String font = m.group(1);
                if (ALLOWED_FONTS.stream().anyMatch(f -> StringUtils.equalsIgnoreCase(f, font))) {
                    // The key keeps the content's casing, so "arial" and "Arial" are counted
                    // separately and the winner is output as written.
                    fontFamilyMap.merge(font, 1, (oldValue, one) -> oldValue + one);
                }
            }
        });
        final String fontFamily = fontFamilyMap.entrySet().stream()
                .max(Comparator.comparing(Map.Entry::getValue))
                .map(Map.Entry::getKey).orElse("");

        // Example: spans with 12px twice, 14px once and Arial once give "font-size:
        // 12px;font-family: Arial;".
        return (StringUtils.isNotBlank(fontSize) ? "font-size: " + fontSize + "px;" : "")
                + (StringUtils.isNotBlank(fontFamily) ? "font-family: " + fontFamily + ";" : "");
    }

    /**
     * Moves a br standing between two spans to the end of the first span: "</span>\n  <br>\n<span"
     * becomes "<br></span><span". Only the exact "<br>" form matches, and the surrounding
     * whitespace is dropped.
     */
    private String convertBrSurroundedBySpans(String result) {
        return result.replaceAll("(<\\/span>)\\s*(<br>)\\s*(<span)", "<br></span><span");
    }

    /**
     * Remove all whitespace after <br> in the content.
     * @param input
     * @return
     */
    private String removeWhiteSpacesAfterBr(String input) {
        // Example: "<br/>\n  text" becomes "<br>text". A br followed by no whitespace keeps its
        // original form, since at least one whitespace character is required.
        return input.replaceAll("<br\\s*/?>\\s+", "<br>");
    }

    /**
     * Combine subsequent uls in one.
     * @param result
     * @return
     */
    private String mergeSubsequentUls(String result) {
        // Example: "</ul>\n<ul>\n<li>b" becomes "<li>b", so the second list's items join the
        // first. Only a bare <ul> directly followed by <li> is merged; ol, and ul with attributes,
        // are left as they are.
        return result.replaceAll("</ul>[\\r\\n\\s]*<ul>[\\r\\n\\s]*<li>", "<li>");
    }

    /**
     * Convert digital signatures to <img> tags.
     *
     * @param content The HTML content that may contain base64 encoded digital signatures.
     * @return The HTML content with digital signatures converted to <img> tags.
     */
    private String convertDigitalSignatureToImage(String content) {
        if (StringUtils.isBlank(content)) {
            return content;
        }

        // Regular expression to match base64 encoded image data URLs
        Pattern dataUrlPattern = Pattern.compile("(?<![\"'=])data:image/[^;]+;base64,[^\"'\\s<]+");

        // Any image MIME type matches. The URL ends at the first double quote, apostrophe,
        // whitespace or <; one directly after a quote or = is an attribute value and is skipped.
        Matcher matcher = dataUrlPattern.matcher(content);
        StringBuffer result = new StringBuffer();

        // Replace each match with <img> tag
        while (matcher.find()) {
            String dataUrl = matcher.group();
            // appendReplacement reads $ as the start of a group reference, which is why the tag
            // text has its dollar signs escaped before appending.
            String imgTag = "<img src=\"" + dataUrl + "\" alt=\"Digital Signature\" />";
            // Escape any dollar signs
            matcher.appendReplacement(result, imgTag.replace("$", "\\$"));
        }
        matcher.appendTail(result);

        return result.toString();
    }

    /**
     * Method to remove all added closing tag if the original content had none
     * @param result
     * @return
     */
    private String removeAddedClosingTags(String result) {
        // The XML parser can keep a br or hr open around later content, and its serializer then
        // writes </br> and </hr>. Removing them leaves the tags unclosed, which the later HTML
        // parse accepts.
        return result.replaceAll("</br>", "").replaceAll("</hr>", "");
    }

    //convert bold and italic tags to strong and em
    private String convertTextStyles(String result) {
        //check for possible style attributes
        String boldStartingRegex = "(<b>)|(<b\\s([a-zA-z0-9\\\"\\;\\:\\=\\s\\-\\.\\,]*)>)";
        // A start tag is either <b> or <b followed by whitespace and attribute-like text; it
        // becomes a bare <strong>, so attributes are dropped. <br>, <body> and, for the italic
        // pattern, <img do not match, since the letter must be followed by > or whitespace.
        String boldEndingRegex = "(<\\/b>)";
        String italicStartingRegex = "(<i>)|(<i\\s([a-zA-z0-9\\\"\\;\\:\\=\\s\\-\\.\\,]*)>)";
        String italicEndingRegex = "(<\\/i>)";
        //If found, change them to <strong>'s and <em>'s
        return result.replaceAll(boldStartingRegex, "<strong>")
                .replaceAll(boldEndingRegex, "</strong>")
                .replaceAll(italicStartingRegex, "<em>")
                .replaceAll(italicEndingRegex, "</em>");

    }

    /**
     * Replace blockquote tags with a div
     * @param result
     * @return
     */
    private String convertBlockquote(String result) {
        // Only the tag name in start and end tags is replaced, so attributes stay on the resulting div.
        return result.replaceAll("<(/?)blockquote\\b", "<$1div");
    }

    /**
     * Replace white-space: pre spans containing only tabs and spaces by their content, with tabs as non-breaking spaces
     * @param content
     * @return
     */
    private String convertAllTabSpanWhiteSpace(String content) {
        StringBuffer sb = new StringBuffer(content.length());

        // Groups 2 and 4 capture an optional <b>…</b> around the whitespace, and group 5 any
        // trailing letters and punctuation before </span>. The replacement keeps these and drops
        // only the span tags; groups absent from a match add nothing. It runs before
        // convertTextStyles in sanitizeFullContent because only <b> is recognized here.
        String regEx = "(<span[a-zA-z\\\"\\;\\:\\=\\s\\-]*white-space:[\\s]*pre[;\\s]*\">)(<b>)?([\\t\\s&nbsp;]+)(<\\/b>)?([a-zA-z\\\"\\;\\:\\=\\s\\-\\@\\*\\{\\}\\_]*)(<\\/span>)";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(content);
        String tabsAndSpaces;
        while(matcher.find()){
            tabsAndSpaces = matcher.group(3);
            // Each tab becomes eight &nbsp;: <span style="white-space: pre">\t</span> turns into
            // eight &nbsp; with no span left.
            tabsAndSpaces = tabsAndSpaces.replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            matcher.appendReplacement(sb, "$2" + tabsAndSpaces + "$4$5");
        }
        matcher.appendTail(sb);
        String result = sb.toString();
        // Repeats until a pass changes nothing, so a span that only matches after an inner span is
        // replaced is handled too. Each changing pass removes at least one span pair, so the
        // recursion ends.
        return ( result.equals(content) ? result : convertAllTabSpanWhiteSpace(result));

    }

    /**
     * Make HTML of non-HTML content
     *
     * @param content The content
     * @return
     */
    private String convertNonHtmlContent(String content) {
        String adaptedContent = content;

        // The decision rests on HTMLUtils.isHTML. Plain text gets its line breaks turned into
        // markup plus an html/body wrapper; HTML content only has its line breaks deleted.
        if (!HTMLUtils.isHTML(content)) {
            //Content is not HTML, convert return lines to <br> & <p>
            adaptedContent = convertReturnLines(content);

            //Wrap the content with the <html><body></body></html> in order to use the Jsoup library
            adaptedContent = "<html><body>" + adaptedContent + "</body></html>";
        } else {
            //Content is HTML, remove the return lines
            adaptedContent = removeReturnLines(adaptedContent);
        }
        return adaptedContent;
    }

    /**
     * Convert the return lines (\n) to br and p HTML tags.
     *
     * @param content the content
     * @return the converted content, WITHOUT <html><body></body></html>
     */
    private String convertReturnLines(String content) {
        // Example: "a\n\nb\nc" gives "a<p><br></p>b<br>c". Runs of two or more newlines are
        // replaced before single ones, so a run becomes one empty paragraph rather than several
        // br. Before that, a literal two-backslash-n sequence in the text is turned into a real
        // newline.
        String adaptedContent;

        //Replace escaped new lines
        adaptedContent = content.replaceAll("\\\\\\\\n", "\n");

        //Find the new lines
        adaptedContent = adaptedContent.replaceAll("\\r?\\n", "\n");

        //Find sequences of empty lines
        adaptedContent = adaptedContent.replaceAll("(\n){2,}+", "<p><br></p>");

        //Add BR according to existing new lines
        adaptedContent = adaptedContent.replaceAll("\n", "<br>");
        adaptedContent = adaptedContent.replaceAll("\r\n", "<br>");

        return adaptedContent;
    }

    /**
     * Remove the return lines.
     *
     * @param content String while is well formed HTML
     * @return the cleaned HTML, WITHOUT return lines
     */
    private String removeReturnLines(String content) {
        // Every CRLF, LF or lone CR is deleted with no space put in its place.
        return content.replaceAll("\\r?\\n|\\r","");
    }

    /**
     * Remove style declarations unsupported by the editor and empty style attributes.
     * @param text
     * @return
     */
    private String removeStyles(String text) {
        // emptyStyleregex runs last so that a style emptied by the earlier patterns is dropped
        // too: ' style="text-align: justify;"' becomes ' style=""' and then disappears. Only an
        // attribute preceded by a single space with blank content matches.
        String fontFamilyRegex = "font-family:[\\s]*''[;]?";
        String textAlignRegex = "text-align:[\\s]*justify[;]?";
        String textJustifyRegex = "text-justify:[\\s]*(auto|inter-word|inter-ideograph|inter-cluster|distribute|kashida|trim|initial|inherit)[;]?";
        String emptyStyleregex = " style=\"[\\s]*\"";
        return text.replaceAll(fontFamilyRegex, "")
                .replaceAll(textAlignRegex, "")
                .replaceAll(textJustifyRegex, "")
                .replaceAll(emptyStyleregex, "");
    }

    /**
     * Conversion of checkboxes from jpeg to png images with the checkbox classes
     * @param html
     * @return
     */
    private Document convertCheckboxes(Document html) {
        // JPEG srcs are swapped first so that the class steps below also reach those images.
        html.select("img[src=" + CHECKED_CHECKBOX_JPEG + "]")
                .removeAttr("src")
                .attr("src", CHECKED_CHECKBOX_PNG);
        html.select("img[src=" + UNCHECKED_CHECKBOX_JPEG + "]")
                .removeAttr("src")
                .attr("src", UNCHECKED_CHECKBOX_PNG);

        // Each :not guard limits addClass to images lacking that class; afterwards every image
        // with a PNG checkbox src carries checkbox, fr-fic and fr-dii.
        html.select("img[src=" + CHECKED_CHECKBOX_PNG + "]:not(.checkbox)")
                .addClass("checkbox");
        html.select("img[src=" + CHECKED_CHECKBOX_PNG + "]:not(.fr-fic)")
                .addClass("fr-fic");
        html.select("img[src=" + CHECKED_CHECKBOX_PNG + "]:not(.fr-dii)")
                .addClass("fr-dii");

        html.select("img[src=" + UNCHECKED_CHECKBOX_PNG + "]:not(.checkbox)")
                .addClass("checkbox");
        html.select("img[src=" + UNCHECKED_CHECKBOX_PNG + "]:not(.fr-fic)")
                .addClass("fr-fic");
        html.select("img[src=" + UNCHECKED_CHECKBOX_PNG + "]:not(.fr-dii)")
                .addClass("fr-dii");

        return html;
    }

    /**
     * Removing the wrapping div's
     * @param html
     * @return
     */
    private Document removeAllWrappingDiv(Document html) {
        //Remove the wrapping div if the text would all fit in a single element.
        Elements children = html.body().children();
        // First case: the body holds exactly one element and a direct body div has a style of
        // exactly "text-align: left;", so that div is child(0). It becomes a plain p, which
        // removeParagrapheContainingBlockElement unwraps again if its content is only blocks.
        if (children.size() == 1 && html.select("body > div[style=\"text-align: left;\"]").size() == 1){
            Element div = html.body().child(0);
            div.tagName("p");
            div.removeAttr("style");
            removeParagrapheContainingBlockElement(html);
        } else {
            // Second case: two or more top-level elements, all with tag names containing "div". A
            // div with a single child node, no non-blank text and no img is removed, e.g.
            // <div><br></div>; the rest are renamed to p. Any other body layout is left untouched.
            if (children.size() > 1 && children.stream().allMatch(e -> e.tagName().contains("div"))) {
                children.forEach(e -> {
                    if (e.childNodes().size() == 1 && (!e.hasText()) && e.select("img").size() == 0) {
                        e.remove();
                    } else {
                        e.tagName("p");
                    }
                });
                removeParagrapheContainingBlockElement(html);
            }
        }
        return html;
    }

    /**
     * Convert font tags to a style
     * @param html
     * @return
     */
    private Document convertFont(Document html) {
        // The font elements are selected once, in document order, before any edits.
        final Elements fontElements = html.select("font");

        for (final Element element : fontElements) {
            final Element parent = element.parent();
            final String size = element.attr(ATTRIBUTE_SIZE);
            final String color = element.attr(ATTRIBUTE_COLOR);
            final String face = element.attr(ATTRIBUTE_FACE);
            // The font's own style attribute is removed along with size, color and face, so styles
            // written on the font itself are not carried over.
            element.removeAttr(ATTRIBUTE_SIZE)
                    .removeAttr(ATTRIBUTE_COLOR)
                    .removeAttr(ATTRIBUTE_FACE)
                    .removeAttr(ATTRIBUTE_STYLE);

            //Add styles correctly to the tags
            String newStyle = "";
            if (StringUtils.isNotBlank(size)) {
                // HTML font sizes map to CSS keywords: 1–2 small, 4–5 x-large, 6–7 xx-large. 3,
                // relative values such as "+1" and anything else add no size.
                switch (size) {
                    case "1":
                    case "2":
                        newStyle += "font-size:small;";
                        break;
                    case "4":
                    case "5":
                        newStyle += "font-size:x-large;";
                        break;
                    case "6":
                    case "7":
                        newStyle += "font-size:xx-large;";
                        break;
                    case "3":
                    default:
                        break;
                }
            }
            if (StringUtils.isNotBlank(color)) {
                newStyle += "color:" + color + ";";
            }
            if (StringUtils.isNotBlank(face)) {
                // A face outside ALLOWED_FONTS is dropped; one inside keeps its original casing.
                if (ALLOWED_FONTS.stream().anyMatch(f -> StringUtils.equalsIgnoreCase(f, face))) {
                    newStyle += "font-family:" + face + ";";
                }
            }

            // Under ul or ol, the style goes onto the list element, replacing any style it had,
            // and the font is unwrapped so its children join the list directly. Elsewhere the font
            // becomes a span: <font size="5" color="red">x</font> gives <span
            // style="font-size:x-large;color:red;">x</span>.
            if(shouldntContainASpan(parent)) {
                //if there is a style, add to parent
                if (StringUtils.isNotBlank(newStyle)) {
                    parent.attr(ATTRIBUTE_STYLE, newStyle);
                }
                //remove the tag.
                element.unwrap();
            } else {
                //change font to span, with the style if there is one
                element.tagName("span");
                if (StringUtils.isNotBlank(newStyle)) {
                    element.attr(ATTRIBUTE_STYLE, newStyle);
                }
            }
        }
        return html;
    }

    /**
     * True only for a non-null ul or ol parent.
     */
    private boolean shouldntContainASpan(Element parent) {
        //tags that should only contain li
        //if the parent of the li element contains a span, it breaks the formatting
        return parent != null && ("ul".equals(parent.tagName()) || "ol".equals(parent.tagName()));
    }

    /**
     * Remove newlines from style attributes and margins from table styles
     * @param html
     * @return
     */
    private Document convertStyle(Document html) {
        //remove new lines
        final Elements elementsWithStyle = html.select("[style]");
        for (final Element element : elementsWithStyle) {
            // Only CRLF and LF are removed; a lone CR stays. On tables, margin declarations are
            // also stripped: "margin-left: 10px; width: 100%" becomes " width: 100%".
            element.attr(ATTRIBUTE_STYLE, element.attr(ATTRIBUTE_STYLE).replaceAll("(\\r\\n|\\n)", ""));
            if("table".equals(element.tagName())) {
                element.attr(ATTRIBUTE_STYLE, element.attr(ATTRIBUTE_STYLE).replaceAll(MARGIN_REGEX, ""));
            }
        }
        return html;
    }

    /**
     * Move block elements outside of inline elements
     * @param xml
     * @return
     */
    private Boolean convertInlineElementContainingBlockElement(Document xml) {
        // The same string serves as the CSS selector and, below, as text that child tag names are
        // matched against by substring.
        String elementList = "span,b,strong,i,em,mark,small,del,ins,sub,sup,s,u";
        Elements inlineElements = xml.select(elementList);
        boolean inlined = false;
        // The selection is taken once before any edits; clones created during the loop are not in
        // it, which the recursive pass at the end makes up for.
        for (Element inlineElement : inlineElements) {
            //stop if element isn't in html.
            //(this can be the case when a parent of this incomplete tag is already changed)
            if (inlineElement.parent() == null) {
                // An element whose original was replaced by a clone earlier in this pass has no
                // parent. Meeting one ends the whole pass (break, not continue), and the next pass
                // reselects from the current tree.
                break;
            }

            //List of possible child that would give problems.
            // -> br & hr have children in xml but not in html
            // -> inline elements containing block elements

            boolean containsBlockElements = false;
            // Passing false in makes the result depend only on this element's children.
            containsBlockElements = containsBlockElements(inlineElement, containsBlockElements);

            if (containsBlockElements) {
                //separate all children no longer inline
                //check if child is a block element, br, hr or an inline element.
                Map<Integer, Node> insertChildren = new HashMap<>();
                // Keys are original sibling indexes, where the wrapped nodes are re-inserted after
                // the removals.
                inlined = true;
                List<Node> childerenToRemove = new ArrayList<>();
                for (Node child : inlineElement.childNodes()) {
                    // Block, br, hr and listed inline children keep their place. Their own
                    // children move into an empty clone of the inline element, which becomes their
                    // only child, pushing the formatting one level down. Example: <span
                    // style="x"><div>A</div>B</span> ends as <div><span
                    // style="x">A</span></div><span style="x">B</span>.
                    if (child instanceof Element && (((Element) child).isBlock() || "br".equals(((Element) child).tagName()) || "hr".equals(((Element) child).tagName()) || elementList.contains(((Element) child).tagName()))) {
                        Element splittedElement = inlineElement.clone();
                        splittedElement.empty();
                        splittedElement.insertChildren(0, child.childNodes());
                        ((Element) child).empty();
                        //Keep current child but cut the childs children from it and add a clone of its parent around it.
                        ((Element) child).appendChild(splittedElement);
                    } else if (child instanceof TextNode && ((TextNode) child).isBlank()) {
                        // Blank text stays where it is and ends up directly in the parent after
                        // the unwrap.
                        continue;
                    } else {
                        //wrap the child in a clone of the current element.
                        Element splittedElement = inlineElement.clone();
                        // The index is read before any removal, while it still matches the node's
                        // position in inlineElement.
                        int childIndex = child.siblingIndex();
                        splittedElement.empty();
                        Node childClone = child.clone();
                        //Delay the physical removal.
                        childerenToRemove.add(child);
                        splittedElement.insertChildren(0, childClone);

                        insertChildren.put(childIndex, splittedElement);
                    }
                }

                // Removal waits until the loop is over, because the childNodes list being walked
                // would otherwise change under it.
                childerenToRemove.forEach(Node::remove);
                /*Physically add the new children created earlier,
                in the order of their original positions*/
                for (Map.Entry<Integer, Node> entry : insertChildren.entrySet().stream().sorted(Comparator.comparingInt(Map.Entry::getKey)).collect(Collectors.toList())) {
                    // Ascending order matters. With the originals gone, inserting at each original
                    // index from low to high puts every wrapper back where its original stood,
                    // because all earlier positions are already refilled. E.g. [div, B, C] becomes
                    // [div], then [div, wB], then [div, wB, wC].
                    inlineElement.insertChildren(entry.getKey(), entry.getValue());
                }
                // Unwrapping replaces the inline element with its restructured children.
                inlineElement.unwrap();
            }
        }

        if (inlined) {
            // Every pass that changed something triggers another full pass, until a pass finds no
            // inline element holding blocks. Callers get true whenever any pass changed the tree.
            convertInlineElementContainingBlockElement(xml);
            return true;
        }
        return false;
    }

    /**
     * Looks at direct children only, plus the content of br and hr elements that the XML parser
     * gave children. Nested inline elements are not searched here because they get their own turn.
     * The flag is carried through the recursion and, once true, is never reset.
     */
    private boolean containsBlockElements(Element inlineElement, boolean containsBlockElements) {
        for (Node child : inlineElement.childNodes()) {
            if(!(child instanceof Element)){
                continue;
            }
            if(("br".equals(((Element)child).tagName()) || "hr".equals(((Element)child).tagName())) && ((Element) child).childNodes().size() > 0){
                containsBlockElements = containsBlockElements(((Element)child), containsBlockElements);

            } else if(((Element)child).isBlock()) {
                containsBlockElements = true;
                break;
            }

        }
        return containsBlockElements;
    }

    /**
     * A p with no children or only blank text is left alone. Otherwise, if every child is a block
     * element or blank text, the p is unwrapped so its blocks take its place: <p><div>a</div>
     * <table></table></p> leaves the div and table in the parent. Unwrapping waits until the scan
     * ends, and the method returns whether any p was unwrapped.
     */
    private boolean removeParagrapheContainingBlockElement(Document xml) {
        Elements pElements = xml.select("p");
        List<Element> childerenToRemove = new ArrayList<>();
        for (Element p : pElements) {
            //check if there is actual textNode content otherwise we have an empty tag that is allowed to contain any html
            boolean onlyContainsEmptyTextNodes = p.childNodes().stream()
                    .filter(e -> e instanceof TextNode && ((TextNode) e).isBlank()).collect(Collectors.toList()).size() == p.childNodes().size();
            if (!onlyContainsEmptyTextNodes){
                boolean containsOnlyBlockElements = p.childNodes().stream()
                        .filter(e -> (e instanceof Element && ((Element) e).isBlock() ? 1 : 0) == 0)
                        .filter(e -> (e instanceof TextNode && ((TextNode) e).isBlank() ? 1 : 0) == 0)
                        .collect(Collectors.toList()).isEmpty();
                if (containsOnlyBlockElements) {
                    childerenToRemove.add(p);
                }
            }
        }
        childerenToRemove.forEach(Node::unwrap);
        return !childerenToRemove.isEmpty();
    }

    /**
     * Unwraps every p with no children or only blank text nodes: <p></p> disappears and <p> </p>
     * leaves its space behind. A p holding any element, such as the <p><br></p> made by
     * convertReturnLines, is kept.
     */
    private Document convertParagraphes(Document html) {
        Elements pElements = html.select("p");
        List<Element> childerenToRemove = new ArrayList<>();
        for (Element p : pElements) {
            //if the p is empty or only contains blank text, unwrap it
            boolean emptyOrBlank = p.childNodes().stream()
                    .filter(e -> !(e instanceof TextNode) || (e instanceof TextNode && !((TextNode) e).isBlank()))
                    .collect(Collectors.toList()).isEmpty();
            if(emptyOrBlank) {
                childerenToRemove.add(p);
            }
        }
        childerenToRemove.forEach(Node::unwrap);
        return html;
    }

}
