/*
 * Validates and rewrites MVEL letter templates whose placeholders are written @{...}, and turns
 * partial column-percentage maps into full width lists. Template methods first run hasUnclosedTags
 * and throw InvalidTemplateException listing the offending tags. The two rewrite methods collect
 * placeholder expressions, map each one to a new tag string, and execute the template against that
 * map. The result is the same text with tag names swapped between a language-specific name and an
 * enum constant.
 */
package be.seldetor.emr.common.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.exceptions.InvalidTemplateException;
import be.seldetor.emr.common.templates.data.TableRowData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.mvel2.integration.impl.MapVariableResolverFactory;
import org.mvel2.templates.CompiledTemplate;
import org.mvel2.templates.TemplateCompiler;
import org.mvel2.templates.TemplateRegistry;
import org.mvel2.templates.TemplateRuntime;
import org.mvel2.templates.res.ExpressionNode;
import org.mvel2.templates.res.Node;
import org.mvel2.templates.res.TerminalExpressionNode;

public class TemplatingUtils {
  public static final String START_TAG = "@{";
  public static final String END_TAG = "}";
  public static final String PLACEHOLDER_SEPARATOR = "__";
  /**
   * Group 2 is the tag body: at most 256 characters with no line break, up to the first '}'. A
   * longer body is never matched as a tag.
   */
  private static final Pattern TAG_PATTERN = Pattern.compile("(@\\{)(.{0,256}?)(})");

  private TemplatingUtils() {
  }

  public static List<String> getTemplatePlaceHolders(final String template) {
    final List<String> unclosedTags = hasUnclosedTags(template);

    if (CollectionUtils.isNotEmpty(unclosedTags)) {
      String illegalTags = unclosedTags.stream().collect(Collectors.joining(", "));
      throw new InvalidTemplateException(
          I18NUtility.getMessage("letters.error.unbalanced.braces") + "\n" + illegalTags);
    }

    List<String> placeHolders = new ArrayList<>();
    CompiledTemplate compiledTemplate = TemplateCompiler.compileTemplate(template);

    // Walks the compiled node chain from the root via getNext and copies each expression's source
    // text between its start and end offsets, giving 'name__1' for '@{name__1}'.
    Node n = compiledTemplate.getRoot();
    while (n != null) {
      if (n instanceof ExpressionNode) {
        placeHolders.add(StringUtils.substring(template, n.getCStart(), n.getCEnd()));
      }
      if (n instanceof TerminalExpressionNode) {
        placeHolders.add(StringUtils.substringBetween(template, START_TAG, END_TAG));
      }
      n = n.getNext();
    }
    return placeHolders;
  }

  public static String replaceContents(final String template, final Map<String, Object> vars) {
    return replaceContents(template, vars, null);
  }

  public static String replaceContents(final String template,
                                       final Map<String, Object> vars,
                                       final TemplateRegistry registry) {
    final List<String> unclosedTags = hasUnclosedTags(template);

    if (CollectionUtils.isNotEmpty(unclosedTags)) {
      String illegalTags = unclosedTags.stream().collect(Collectors.joining(", "));
      throw new InvalidTemplateException(
          I18NUtility.getMessage("letters.error.unbalanced.braces") + "\n" + illegalTags);
    }

    // vars is both the context and, through the resolver factory, the variable source, so @{key}
    // evaluates to vars.get(key). registry may be null.
    final CompiledTemplate compiledTemplate = TemplateCompiler.compileTemplate(template);
    final MapVariableResolverFactory variableResolverFactory = new MapVariableResolverFactory(vars);
    return (String) TemplateRuntime.execute(compiledTemplate, vars, variableResolverFactory, registry);
  }

  public static String replaceWithEnumPlaceHolders(final String content,
                                                   final Language language) {
    if (content == null) {
      return null;
    }
    final List<String> unclosedTags = hasUnclosedTags(content);
    if (CollectionUtils.isNotEmpty(unclosedTags)) {
      String illegalTags = unclosedTags.stream().collect(Collectors.joining(", "));
      throw new InvalidTemplateException(
          I18NUtility.getMessageForLanguage("letters.error.unbalanced.braces", language) + "\n" + illegalTags);
    }

    final List<String> tagsContainingHtml = collectTagsContainingHtml(content);
    if (CollectionUtils.isNotEmpty(tagsContainingHtml)) {
      final String illegalTags = tagsContainingHtml.stream().collect(Collectors.joining(", "));
      throw new InvalidTemplateException(
          I18NUtility.getMessageForLanguage("letters.error.html.in.tag", language) + "\n" + illegalTags);
    }

    if (content != null) {
      List<String> templatePlaceHolders = getTemplatePlaceHolders(content);

      Map<String, Object> vars = new HashMap<>();
      for (String placeHolder : templatePlaceHolders) {
        // Non-breaking spaces are stripped before trimming so they don't end up in the looked-up
        // name or the map key.
        String trimmedPlaceHolder = StringUtils.trim(placeHolder.replaceAll("\u00A0", ""));
        try {
          // The name is the text before the first '__' ('name__2' gives 'name'; a tag without '__'
          // is its own name). If getEnum throws IllegalArgumentException, the tag is kept as
          // written.
          String placeHolderName = trimmedPlaceHolder.split(PLACEHOLDER_SEPARATOR)[0];
          LetterTemplateChapterElementType placeHolderEnum =
              LetterTemplateChapterElementType.getEnum(START_TAG + placeHolderName, language);
          vars.put(trimmedPlaceHolder.replaceAll("/\\*.*\\*/", ""), START_TAG
              + trimmedPlaceHolder.replace(placeHolderName,
              placeHolderEnum.toString()) + END_TAG);
        } catch (IllegalArgumentException e) {
          vars.put(trimmedPlaceHolder.replaceAll("/\\*.*\\*/", ""),
              START_TAG + trimmedPlaceHolder + END_TAG);
        }
      }

      // Each tag evaluates to its map value, so the output re-emits rewritten tags instead of
      // rendered data.
      final CompiledTemplate compiledTemplate = TemplateCompiler.compileTemplate(content);
      return (String) TemplateRuntime.execute(compiledTemplate, vars);
    }
    return null;
  }

  public static String replaceWithLanguagePlaceHolders(final String content,
                                                       final Language language) {
    if (content != null) {
      List<String> templatePlaceHolders = getTemplatePlaceHolders(content);

      Map<String, Object> vars = new HashMap<>();
      for (String placeHolder : templatePlaceHolders) {
        try {
          // Here the name must be an enum constant name. Unlike the enum direction, the text is
          // neither trimmed nor stripped of non-breaking spaces.
          String placeHolderName = placeHolder.split(PLACEHOLDER_SEPARATOR)[0];
          LetterTemplateChapterElementType placeHolderEnum =
              LetterTemplateChapterElementType.valueOf(placeHolderName);
          // For a message '@{X__y}', splitting on '__' gives '@{X', substringAfter gives 'X', and
          // substringBeforeLast keeps 'X' because no '}' remains. A message without '@{' yields an
          // empty name.
          String translatedPlaceHolderName =
              StringUtils.substringBeforeLast(StringUtils.substringAfter(I18NUtility
                      .getMessageForLanguage(placeHolderEnum.getTag(), language).split(PLACEHOLDER_SEPARATOR)[0],
                  START_TAG), END_TAG);

          vars.put(placeHolder.replaceAll("/\\*.*\\*/", ""), START_TAG
              + placeHolder.replace(placeHolderName, translatedPlaceHolderName) + END_TAG);
        } catch (IllegalArgumentException e) {
          vars.put(placeHolder.replaceAll("/\\*.*\\*/", ""), START_TAG
              + placeHolder + END_TAG);
        }
      }
      CompiledTemplate compiledTemplate = TemplateCompiler.compileTemplate(content);
      return (String) TemplateRuntime.execute(compiledTemplate, vars);
    }
    return null;
  }

  /**
   * Listed columns keep their value; the others share what is left of 100. For example, width 4
   * with {0: 40, 1: 20} gives (100 − 60) / 2 = 20, so [40, 20, 20, 20]. Keys outside
   * 0..tableWidth-1 are ignored.
   */
  public static List<Double> createWidthArray(final int tableWidth,
                                              final Map<Integer, Double> percentages) {
    List<Double> widthArray =
        DoubleStream.of(new double[tableWidth]).boxed().collect(Collectors.toList());
    long definedColumns = percentages.keySet().stream().filter(k -> k >= 0 && k < tableWidth).count();
    Double currentCount = percentages.entrySet().stream()
        .filter(e -> e.getKey() >= 0 && e.getKey() < tableWidth)
        .mapToDouble(Map.Entry::getValue).sum();
    // columns without an explicit percentage share the remaining width equally
    double leftoverPercent = (100.0 - currentCount) / (tableWidth - definedColumns);
    for (int i = 0; i < widthArray.size(); i++) {
      widthArray.set(i, percentages.getOrDefault(i, leftoverPercent));
    }

    return widthArray;
  }

  public static List<List<Double>> createWidthArrays(
      final List<List<TableRowData>> tables, final Map<Integer, Double> widthMap) {
    // Column count comes from each table's first row, so every table needs at least one row. All
    // tables share the same width map.
    return tables.stream()
        .map(t -> createWidthArray(t.get(0).getCells().size(), widthMap))
        .collect(Collectors.toList());
  }

  /**
   * template must not be null. A non-blank one ending in '@' or '$' throws, while other problems
   * are returned as a list, which is empty when braces balance.
   */
  public static List<String> hasUnclosedTags(final String template) {
    if (StringUtils.isNotBlank(template) && (template.endsWith("$") || template.endsWith("@"))) {
      throw new InvalidTemplateException("The last character of a template can't be @ or $.");
    }

    // The stack only counts open tags: '@{' pushes, '}' pops if anything is open, and a stray '}'
    // is ignored.
    Stack<String> stack = new Stack<>();
    List<String> illegalTags = new ArrayList<>();
    int length = template.length();
    String currentTag = "";
    boolean shouldRecordTag = false;

    for (int i = 0; i < length; i++) {
      char c = template.charAt(i);
      char nextChar = i < length - 1 ? template.charAt(i + 1) : 0;

      if (shouldRecordTag) {
        currentTag += c;
      }

      if (c == '@' && nextChar == '{') {
        stack.push("@{");
        // a new tag opens while the previous one is still unclosed
        if (shouldRecordTag) {
          illegalTags.add(HTMLUtils.getFormattedText(currentTag).split(" ")[0]);
        }
        currentTag = "";
        shouldRecordTag = true;
      } else if (c == '}') {
        if (!stack.isEmpty()) {
          stack.pop();
        }
        shouldRecordTag = false;
        currentTag = "";
      }
    }

    // The leftover opener is reported from text recorded since it opened, '{name' for 'Dear
    // @{name', reduced to the first word of its formatted text.
    if (!stack.isEmpty()) {
      illegalTags.add(HTMLUtils.getFormattedText(currentTag).split(" ")[0]);
    }
    return illegalTags;
  }

  public static List<String> collectTagsContainingHtml(final String content) {
    final List<String> illegalTags = new ArrayList<>();

    // Only matched tag bodies that HTMLUtils finds markup in are reported.
    Matcher matcher = TAG_PATTERN.matcher(content);
    while (matcher.find()) {
      String tag = matcher.group(2);
      if (HTMLUtils.constainsHtmlElements(tag)) {
        illegalTags.add(HTMLUtils.getFormattedText(tag));
      }
    }
    return illegalTags;
  }
}
