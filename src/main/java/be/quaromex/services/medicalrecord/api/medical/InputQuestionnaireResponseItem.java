package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.datatype.QuestionnaireResponseItemAnswerTypeVO;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.immutables.value.Generated;

@Generated(from = "QuestionnaireResponseItem", generator = "Immutables")
@SuppressWarnings({"all"})
@JsonIgnoreProperties(ignoreUnknown=true)
public final class InputQuestionnaireResponseItem implements QuestionnaireResponseItem {
  private final Optional<String> apiVersion;
  private final String linkId;
  private final String definition;
  private final String text;
  private final QuestionnaireResponseItemAnswerTypeVO answer;
  private final List<QuestionnaireResponseItem> items;

  private InputQuestionnaireResponseItem(InputQuestionnaireResponseItem.Builder builder) {
    this.linkId = builder.linkId;
    this.definition = builder.definition;
    this.text = builder.text;
    this.answer = builder.answer;
    this.items = builder.items;
    if (builder.apiVersionIsSet()) {
      this.apiVersion = builder.apiVersion;
    } else {
      this.apiVersion = QuestionnaireResponseItem.super.getApiVersion();
    }
  }

  private InputQuestionnaireResponseItem(
      Optional<String> apiVersion,
      String linkId,
      String definition,
      String text,
      QuestionnaireResponseItemAnswerTypeVO answer,
      List<QuestionnaireResponseItem> items) {
    this.apiVersion = apiVersion;
    this.linkId = linkId;
    this.definition = definition;
    this.text = text;
    this.answer = answer;
    this.items = items;
  }

  /**
   * The value of the apiVersion property value of this instance 
   * @return A {@code Optional<String>} with the attribute value
   */
  @JsonProperty("apiVersion")
  @Override
  public Optional<String> getApiVersion() {
    return apiVersion;
  }

  /**
   * The value of the linkId property value of this instance 
   * @return A {@code String} with the attribute value
   */
  @JsonProperty("linkId")
  @Override
  public String getLinkId() {
    return linkId;
  }

  /**
   * The value of the definition property value of this instance 
   * @return A {@code Optional<String>} with the attribute value
   */
  @JsonProperty("definition")
  @Override
  public Optional<String> getDefinition() {
    return Optional.ofNullable(definition);
  }

  /**
   * The value of the text property value of this instance 
   * @return A {@code Optional<String>} with the attribute value
   */
  @JsonProperty("text")
  @Override
  public Optional<String> getText() {
    return Optional.ofNullable(text);
  }

  /**
   * The value of the answer property value of this instance 
   * @return A {@code Optional<QuestionnaireResponseItemAnswerTypeVO>} with the attribute value
   */
  @JsonProperty("answer")
  @Override
  public Optional<QuestionnaireResponseItemAnswerTypeVO> getAnswer() {
    return Optional.ofNullable(answer);
  }

  /**
   * The value of the items property value of this instance 
   * @return A {@code Optional<List<QuestionnaireResponseItem>>} with the attribute value
   */
  @JsonProperty("items")
  @Override
  public Optional<List<QuestionnaireResponseItem>> getItems() {
    return Optional.ofNullable(items);
  }

  /**
   * Copy of current QuestionnaireResponseItem with a new value for the {@code apiVersion} attribute
   * @return A modified clone of {@code this} object
   */
  public final InputQuestionnaireResponseItem withApiVersion(Optional<String> value) {
    if (this.apiVersion.equals(value)) {
      return this;
    }
    Optional<String> newValue = value;
    return new InputQuestionnaireResponseItem(
        newValue,
        this.linkId,
        this.definition,
        this.text,
        this.answer,
        this.items);
  }

  /**
   * Copy of current QuestionnaireResponseItem with a new value for the {@code linkId} attribute
   * @return A modified clone of {@code this} object
   */
  public final InputQuestionnaireResponseItem withLinkId(String value) {
    if (Objects.equals(this.linkId, value)) {
      return this;
    }
    return new InputQuestionnaireResponseItem(
        this.apiVersion,
        value,
        this.definition,
        this.text,
        this.answer,
        this.items);
  }

  /**
   * Copy of current QuestionnaireResponseItem with a new value for the {@code definition} attribute
   * @return A modified clone of {@code this} object
   */
  public final InputQuestionnaireResponseItem withDefinition(String value) {
    String newValue = Objects.requireNonNull(value, "definition");
    if (Objects.equals(this.definition, newValue)) {
      return this;
    }
    return new InputQuestionnaireResponseItem(
        this.apiVersion,
        this.linkId,
        newValue,
        this.text,
        this.answer,
        this.items);
  }

  /**
   * Copy of current QuestionnaireResponseItem with a new value for the {@code definition} attribute
   * @return A modified clone of {@code this} object
   */
  public final InputQuestionnaireResponseItem withDefinition(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.definition, value)) {
      return this;
    }
    return new InputQuestionnaireResponseItem(
        this.apiVersion,
        this.linkId,
        value,
        this.text,
        this.answer,
        this.items);
  }

  /**
   * Copy of current QuestionnaireResponseItem with a new value for the {@code text} attribute
   * @return A modified clone of {@code this} object
   */
  public final InputQuestionnaireResponseItem withText(String value) {
    String newValue = Objects.requireNonNull(value, "text");
    if (Objects.equals(this.text, newValue)) {
      return this;
    }
    return new InputQuestionnaireResponseItem(
        this.apiVersion,
        this.linkId,
        this.definition,
        newValue,
        this.answer,
        this.items);
  }

  /**
   * Copy of current QuestionnaireResponseItem with a new value for the {@code text} attribute
   * @return A modified clone of {@code this} object
   */
  public final InputQuestionnaireResponseItem withText(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.text, value)) {
      return this;
    }
    return new InputQuestionnaireResponseItem(
        this.apiVersion,
        this.linkId,
        this.definition,
        value,
        this.answer,
        this.items);
  }

  /**
   * Copy of current QuestionnaireResponseItem with a new value for the {@code answer} attribute
   * @return A modified clone of {@code this} object
   */
  public final InputQuestionnaireResponseItem withAnswer(QuestionnaireResponseItemAnswerTypeVO value) {
    QuestionnaireResponseItemAnswerTypeVO newValue = Objects.requireNonNull(value, "answer");
    if (this.answer == newValue) {
      return this;
    }
    return new InputQuestionnaireResponseItem(
        this.apiVersion,
        this.linkId,
        this.definition,
        this.text,
        newValue,
        this.items);
  }

  /**
   * Copy of current QuestionnaireResponseItem with a new value for the {@code answer} attribute
   * @return A modified clone of {@code this} object
   */
  public final InputQuestionnaireResponseItem withAnswer(Optional<? extends QuestionnaireResponseItemAnswerTypeVO> optional) {
    QuestionnaireResponseItemAnswerTypeVO value = optional.orElse(null);
    if (this.answer == value) {
      return this;
    }
    return new InputQuestionnaireResponseItem(
        this.apiVersion,
        this.linkId,
        this.definition,
        this.text,
        value,
        this.items);
  }

  /**
   * Copy of current QuestionnaireResponseItem with a new value for the {@code items} attribute
   * @return A modified clone of {@code this} object
   */
  public final InputQuestionnaireResponseItem withItems(List<QuestionnaireResponseItem> value) {
    List<QuestionnaireResponseItem> newValue = Objects.requireNonNull(value, "items");
    if (this.items == newValue) {
      return this;
    }
    return new InputQuestionnaireResponseItem(
        this.apiVersion,
        this.linkId,
        this.definition,
        this.text,
        this.answer,
        newValue);
  }

  /**
   * Copy of current QuestionnaireResponseItem with a new value for the {@code items} attribute
   * @return A modified clone of {@code this} object
   */
  public final InputQuestionnaireResponseItem withItems(Optional<? extends List<QuestionnaireResponseItem>> optional) {
    List<QuestionnaireResponseItem> value = optional.orElse(null);
    if (this.items == value) {
      return this;
    }
    return new InputQuestionnaireResponseItem(
        this.apiVersion,
        this.linkId,
        this.definition,
        this.text,
        this.answer,
        value);
  }

  /**
   * This instance is equal to all instances of {@code InputQuestionnaireResponseItem} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof InputQuestionnaireResponseItem
        && equalTo(0, (InputQuestionnaireResponseItem) another);
  }

  private boolean equalTo(int synthetic, InputQuestionnaireResponseItem another) {
    return apiVersion.equals(another.apiVersion)
        && Objects.equals(linkId, another.linkId)
        && Objects.equals(definition, another.definition)
        && Objects.equals(text, another.text)
        && Objects.equals(answer, another.answer)
        && Objects.equals(items, another.items);
  }

  /**
   * Computes a hash code from attributes: {@code apiVersion}, {@code linkId}, {@code definition}, {@code text}, {@code answer}, {@code items}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + apiVersion.hashCode();
    h += (h << 5) + Objects.hashCode(linkId);
    h += (h << 5) + Objects.hashCode(definition);
    h += (h << 5) + Objects.hashCode(text);
    h += (h << 5) + Objects.hashCode(answer);
    h += (h << 5) + Objects.hashCode(items);
    return h;
  }

  /**
   * Prints the immutable value {@code QuestionnaireResponseItem} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("QuestionnaireResponseItem{");
    builder.append("apiVersion=").append(apiVersion);
    if (linkId != null) {
      builder.append(", ");
      builder.append("linkId=").append(linkId);
    }
    if (definition != null) {
      builder.append(", ");
      builder.append("definition=").append(definition);
    }
    if (text != null) {
      builder.append(", ");
      builder.append("text=").append(text);
    }
    if (answer != null) {
      builder.append(", ");
      builder.append("answer=").append(answer);
    }
    if (items != null) {
      builder.append(", ");
      builder.append("items=").append(items);
    }
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Generated(from = "QuestionnaireResponseItem", generator = "Immutables")
  static final class Json implements QuestionnaireResponseItem {
    Optional<String> apiVersion;
    boolean apiVersionIsSet;
    String linkId;
    Optional<String> definition = Optional.empty();
    Optional<String> text = Optional.empty();
    Optional<QuestionnaireResponseItemAnswerTypeVO> answer = Optional.empty();
    Optional<List<QuestionnaireResponseItem>> items = Optional.empty();
    @JsonProperty("apiVersion")
    public void setApiVersion(Optional<String> apiVersion) {
      this.apiVersion = apiVersion;
      this.apiVersionIsSet = null != apiVersion;
    }
    @JsonProperty("linkId")
    public void setLinkId(String linkId) {
      this.linkId = linkId;
    }
    @JsonProperty("definition")
    public void setDefinition(Optional<String> definition) {
      this.definition = definition;
    }
    @JsonProperty("text")
    public void setText(Optional<String> text) {
      this.text = text;
    }
    @JsonProperty("answer")
    public void setAnswer(Optional<QuestionnaireResponseItemAnswerTypeVO> answer) {
      this.answer = answer;
    }
    @JsonProperty("items")
    public void setItems(Optional<List<QuestionnaireResponseItem>> items) {
      this.items = items;
    }
    @Override
    public Optional<String> getApiVersion() { throw new UnsupportedOperationException(); }
    @Override
    public String getLinkId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getDefinition() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getText() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<QuestionnaireResponseItemAnswerTypeVO> getAnswer() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<List<QuestionnaireResponseItem>> getItems() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputQuestionnaireResponseItem fromJson(Json json) {
    InputQuestionnaireResponseItem.Builder builder = InputQuestionnaireResponseItem.builder();
    if (json.apiVersionIsSet) {
      builder.apiVersion(json.apiVersion);
    }
    if (json.linkId != null) {
      builder.linkId(json.linkId);
    }
    if (json.definition != null) {
      builder.definition(json.definition);
    }
    if (json.text != null) {
      builder.text(json.text);
    }
    if (json.answer != null) {
      builder.answer(json.answer);
    }
    if (json.items != null) {
      builder.items(json.items);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link QuestionnaireResponseItem} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable QuestionnaireResponseItem instance
   */
  public static InputQuestionnaireResponseItem copyOf(QuestionnaireResponseItem instance) {
    if (instance instanceof InputQuestionnaireResponseItem) {
      return (InputQuestionnaireResponseItem) instance;
    }
    return InputQuestionnaireResponseItem.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputQuestionnaireResponseItem InputQuestionnaireResponseItem}.
   * <pre>
   * InputQuestionnaireResponseItem.builder()
   *    .apiVersion(Optional&lt;String&gt;) // optional {@link QuestionnaireResponseItem#getApiVersion() apiVersion}
   *    .linkId(String) // required {@link QuestionnaireResponseItem#getLinkId() linkId}
   *    .definition(Optional&lt;String&gt;) // optional {@link QuestionnaireResponseItem#getDefinition() definition}
   *    .text(Optional&lt;String&gt;) // optional {@link QuestionnaireResponseItem#getText() text}
   *    .answer(Optional&lt;QuestionnaireResponseItemAnswerTypeVO&gt;) // optional {@link QuestionnaireResponseItem#getAnswer() answer}
   *    .items(Optional&lt;List&lt;QuestionnaireResponseItem&gt;&gt;) // optional {@link QuestionnaireResponseItem#getItems() items}
   *    .build();
   * </pre>
   * @return A new InputQuestionnaireResponseItem builder
   */
  public static InputQuestionnaireResponseItem.Builder builder() {
    return new InputQuestionnaireResponseItem.Builder();
  }

  /**
   * Builds instances of type {@link InputQuestionnaireResponseItem InputQuestionnaireResponseItem}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "QuestionnaireResponseItem", generator = "Immutables")
  public static final class Builder {
    private static final long OPT_BIT_API_VERSION = 0x1L;
    private long optBits;

    private Optional<String> apiVersion;
    private String linkId;
    private String definition;
    private String text;
    private QuestionnaireResponseItemAnswerTypeVO answer;
    private List<QuestionnaireResponseItem> items;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WithApiVersion} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputQuestionnaireResponseItem.Builder from(WithApiVersion instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return (InputQuestionnaireResponseItem.Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code QuestionnaireResponseItem} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final InputQuestionnaireResponseItem.Builder from(QuestionnaireResponseItem instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return (InputQuestionnaireResponseItem.Builder) this;
    }

    private void from(short synthetic, Object object) {
      long bits = 0;
      if (object instanceof WithApiVersion) {
        WithApiVersion instance = (WithApiVersion) object;
        if ((bits & 0x1L) == 0) {
          apiVersion(instance.getApiVersion());
          bits |= 0x1L;
        }
      }
      if (object instanceof QuestionnaireResponseItem) {
        QuestionnaireResponseItem instance = (QuestionnaireResponseItem) object;
        Optional<String> definitionOptional = instance.getDefinition();
        if (definitionOptional.isPresent()) {
          definition(definitionOptional);
        }
        if ((bits & 0x1L) == 0) {
          apiVersion(instance.getApiVersion());
          bits |= 0x1L;
        }
        String linkIdValue = instance.getLinkId();
        if (linkIdValue != null) {
          linkId(linkIdValue);
        }
        Optional<String> textOptional = instance.getText();
        if (textOptional.isPresent()) {
          text(textOptional);
        }
        Optional<QuestionnaireResponseItemAnswerTypeVO> answerOptional = instance.getAnswer();
        if (answerOptional.isPresent()) {
          answer(answerOptional);
        }
        Optional<List<QuestionnaireResponseItem>> itemsOptional = instance.getItems();
        if (itemsOptional.isPresent()) {
          items(itemsOptional);
        }
      }
    }

    /**
     * Initializes the optional value {@link QuestionnaireResponseItem#getApiVersion() apiVersion} to apiVersion.
     * @param apiVersion The value for apiVersion
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("apiVersion")
    public final InputQuestionnaireResponseItem.Builder apiVersion(Optional<String> apiVersion) {
      this.apiVersion = apiVersion;
      optBits |= OPT_BIT_API_VERSION;
      return (InputQuestionnaireResponseItem.Builder) this;
    }

    /**
     * Initializes the value for the {@link QuestionnaireResponseItem#getLinkId() linkId} attribute.
     * @param linkId The value for linkId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("linkId")
    public final InputQuestionnaireResponseItem.Builder linkId(String linkId) {
      this.linkId = linkId;
      return (InputQuestionnaireResponseItem.Builder) this;
    }

    /**
     * Initializes the optional value {@link QuestionnaireResponseItem#getDefinition() definition} to definition.
     * @param definition The value for definition
     * @return {@code this} builder for chained invocation
     */
    public final InputQuestionnaireResponseItem.Builder definition(String definition) {
      this.definition = Objects.requireNonNull(definition, "definition");
      return (InputQuestionnaireResponseItem.Builder) this;
    }

    /**
     * Initializes the optional value {@link QuestionnaireResponseItem#getDefinition() definition} to definition.
     * @param definition The value for definition
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("definition")
    public final InputQuestionnaireResponseItem.Builder definition(Optional<String> definition) {
      this.definition = definition.orElse(null);
      return (InputQuestionnaireResponseItem.Builder) this;
    }

    /**
     * Initializes the optional value {@link QuestionnaireResponseItem#getText() text} to text.
     * @param text The value for text
     * @return {@code this} builder for chained invocation
     */
    public final InputQuestionnaireResponseItem.Builder text(String text) {
      this.text = Objects.requireNonNull(text, "text");
      return (InputQuestionnaireResponseItem.Builder) this;
    }

    /**
     * Initializes the optional value {@link QuestionnaireResponseItem#getText() text} to text.
     * @param text The value for text
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    public final InputQuestionnaireResponseItem.Builder text(Optional<String> text) {
      this.text = text.orElse(null);
      return (InputQuestionnaireResponseItem.Builder) this;
    }

    /**
     * Initializes the optional value {@link QuestionnaireResponseItem#getAnswer() answer} to answer.
     * @param answer The value for answer
     * @return {@code this} builder for chained invocation
     */
    public final InputQuestionnaireResponseItem.Builder answer(QuestionnaireResponseItemAnswerTypeVO answer) {
      this.answer = Objects.requireNonNull(answer, "answer");
      return (InputQuestionnaireResponseItem.Builder) this;
    }

    /**
     * Initializes the optional value {@link QuestionnaireResponseItem#getAnswer() answer} to answer.
     * @param answer The value for answer
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("answer")
    public final InputQuestionnaireResponseItem.Builder answer(Optional<? extends QuestionnaireResponseItemAnswerTypeVO> answer) {
      this.answer = answer.orElse(null);
      return (InputQuestionnaireResponseItem.Builder) this;
    }

    /**
     * Initializes the optional value {@link QuestionnaireResponseItem#getItems() items} to items.
     * @param items The value for items
     * @return {@code this} builder for chained invocation
     */
    public final InputQuestionnaireResponseItem.Builder items(List<QuestionnaireResponseItem> items) {
      this.items = Objects.requireNonNull(items, "items");
      return (InputQuestionnaireResponseItem.Builder) this;
    }

    /**
     * Initializes the optional value {@link QuestionnaireResponseItem#getItems() items} to items.
     * @param items The value for items
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final InputQuestionnaireResponseItem.Builder items(Optional<? extends List<QuestionnaireResponseItem>> items) {
      this.items = items.orElse(null);
      return (InputQuestionnaireResponseItem.Builder) this;
    }

    /**
     * Builds a new {@link InputQuestionnaireResponseItem InputQuestionnaireResponseItem}.
     * @return An immutable instance of QuestionnaireResponseItem
     */
    public InputQuestionnaireResponseItem build() {
      return new InputQuestionnaireResponseItem(this);
    }

    private boolean apiVersionIsSet() {
      return (optBits & OPT_BIT_API_VERSION) != 0;
    }
  }
}
