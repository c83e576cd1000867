/*
 * Mutable builder behind ErrorCode.newErrorCode. It implements every stage interface and ErrorCode
 * itself, so each step just stores a value and returns this. The user message arrives either
 * whole, or one language at a time in the order English, Dutch, French. The developer description
 * then finishes the chain by handing this builder to the factory, which can read the values back
 * through the ErrorCode getters. getMessageForUser merges separately given languages into an
 * I18NString on first use.
 */
package be.seldetor.commons.core.exception.errorcode;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.i18n.I18NString;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.helpers.MessageFormatter;
import org.springframework.core.io.ClassPathResource;

/**
 * The suppressions are needed because ErrorCode is implemented and used here without a type
 * argument.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
class FullErrorCodeBuilder<C extends ErrorCode> implements AddEnglishUserMessageOrUserMessages<C>,
                                                           AddDutchUserMessage<C>,
                                                           AddFrenchUserMessage<C>,
                                                           AddDeveloperDescription<C>,
                                                           ErrorCode {

    // CRLF is matched before a lone CR or LF, so a Windows line break becomes one space rather
    // than two.
    private static final Pattern NEWLINES = Pattern.compile("\\r\\n|\\r|\\n");

    private final Function<ErrorCode, C> factory;

    private final String errorCode;
    private final ErrorCodeHttpStatus statusCode;

    // This field is set by userMessage or userMessages, or built lazily from the three language
    // fields below. Once it is set, those fields are ignored.
    private I18NString userMessage;
    private String enUserMessage;
    private String nlUserMessage;
    private String frUserMessage;
    private String developerDescription;

    // Validate.notNull throws NullPointerException and notBlank throws IllegalArgumentException on
    // a blank code, so a bad start fails here rather than at the end of the chain.
    FullErrorCodeBuilder(final Function<ErrorCode, C> factory, final String errorCode, final ErrorCodeHttpStatus statusCode) {
        this.factory = Validate.notNull(factory);
        this.errorCode = Validate.notBlank(errorCode);
        this.statusCode = Validate.notNull(statusCode);
    }

    @Override
    public AddDeveloperDescription<C> userMessage(final I18NString userMessage) {
        this.userMessage = Validate.notNull(userMessage);
        return this;
    }

    @Override
    public AddDeveloperDescription<C> userMessages(final Function<Language, String> labelSupplier) {
        // The function is called three times, once per language, in the order EN, NL, FR.
        this.userMessage = I18NString
                .builder()
                .en(labelSupplier.apply(Language.EN))
                .nl(labelSupplier.apply(Language.NL))
                .fr(labelSupplier.apply(Language.FR));
        return this;
    }

    @Override
    public AddDeveloperDescription<C> userMessages(final String bundle, final String key) {
        // Each language loads its own bundle for that language's locale. A missing bundle or key
        // throws MissingResourceException from ResourceBundle.
        this.userMessage = I18NString
                .builder()
                .en(this.getMessage(Language.EN, bundle, key))
                .nl(this.getMessage(Language.NL, bundle, key))
                .fr(this.getMessage(Language.FR, bundle, key));
        return this;
    }

    @Override
    public AddDeveloperDescription<C> userMessages(final String bundle, final String key, final Object... args) {
        // The same args array is passed along with each language's text.
        this.userMessage = I18NString
                .builder()
                .en(this.getMessage(Language.EN, bundle, key), args)
                .nl(this.getMessage(Language.NL, bundle, key), args)
                .fr(this.getMessage(Language.FR, bundle, key), args);
        return this;
    }

    @Override
    public AddDutchUserMessage<C> en(final Function<Language, String> labelSupplier) {
        // The function is applied with Language.EN only; the Dutch and French stages apply it with
        // their own language.
        return en(labelSupplier.apply(Language.EN));
    }

    @Override
    public AddDutchUserMessage<C> en(final Supplier<String> labelSupplier) {
        return en(labelSupplier.get());
    }

    @Override
    public AddDutchUserMessage<C> en(final String userMessage) {
        // The plain form rejects null or blank text, while the formatted forms below reject only
        // null.
        this.enUserMessage = Validate.notBlank(userMessage);
        return this;
    }

    @Override
    public AddDutchUserMessage<C> en(final String userMessage, final Object arg) {
        // MessageFormatter fills SLF4J-style {} placeholders. For example, "Field {} missing" with
        // "name" gives "Field name missing".
        this.enUserMessage = MessageFormatter.format(Validate.notNull(userMessage), arg).getMessage();
        return this;
    }

    @Override
    public AddDutchUserMessage<C> en(final String userMessage, final Object arg1, final Object arg2) {
        this.enUserMessage = MessageFormatter.format(Validate.notNull(userMessage), arg1, arg2).getMessage();
        return this;
    }

    @Override
    public AddDutchUserMessage<C> en(final String userMessage, final Object... args) {
        // With varargs, each {} takes the next array element in order.
        this.enUserMessage = MessageFormatter.arrayFormat(Validate.notNull(userMessage), args).getMessage();
        return this;
    }

    private String getMessage(final Language language, final String bundle, final String key) {
        // Language.toLocale picks the bundle locale. ResourceBundle falls back to the default
        // locale or the base bundle when no exact match exists.
        return ResourceBundle.getBundle(bundle, language.toLocale()).getString(key);
    }

    @Override
    public AddFrenchUserMessage<C> nl(final Function<Language, String> labelSupplier) {
        return nl(labelSupplier.apply(Language.NL));
    }

    @Override
    public AddFrenchUserMessage<C> nl(final Supplier<String> labelSupplier) {
        return nl(labelSupplier.get());
    }

    @Override
    public AddFrenchUserMessage<C> nl(final String userMessage) {
        this.nlUserMessage = Validate.notBlank(userMessage);
        return this;
    }

    @Override
    public AddFrenchUserMessage<C> nl(final String userMessage, final Object arg) {
        this.nlUserMessage = MessageFormatter.format(Validate.notNull(userMessage), arg).getMessage();
        return this;
    }

    @Override
    public AddFrenchUserMessage<C> nl(final String userMessage, final Object arg1, final Object arg2) {
        this.nlUserMessage = MessageFormatter.format(Validate.notNull(userMessage), arg1, arg2).getMessage();
        return this;
    }

    @Override
    public AddFrenchUserMessage<C> nl(final String userMessage, final Object... args) {
        this.nlUserMessage = MessageFormatter.arrayFormat(Validate.notNull(userMessage), args).getMessage();
        return this;
    }

    @Override
    public AddDeveloperDescription<C> fr(final Function<Language, String> labelSupplier) {
        return fr(labelSupplier.apply(Language.FR));
    }

    @Override
    public AddDeveloperDescription<C> fr(final Supplier<String> labelSupplier) {
        return fr(labelSupplier.get());
    }

    @Override
    public AddDeveloperDescription<C> fr(final String userMessage) {
        this.frUserMessage = Validate.notBlank(userMessage);
        return this;
    }

    @Override
    public AddDeveloperDescription<C> fr(final String userMessage, final Object arg) {
        this.frUserMessage = MessageFormatter.format(Validate.notNull(userMessage), arg).getMessage();
        return this;
    }

    @Override
    public AddDeveloperDescription<C> fr(final String userMessage, final Object arg1, final Object arg2) {
        this.frUserMessage = MessageFormatter.format(Validate.notNull(userMessage), arg1, arg2).getMessage();
        return this;
    }

    @Override
    public AddDeveloperDescription<C> fr(final String userMessage, final Object... args) {
        this.frUserMessage = MessageFormatter.arrayFormat(Validate.notNull(userMessage), args).getMessage();
        return this;
    }

    @Override
    public C developerDescriptionFromClasspath(final String resource) {
        // Tries the default class loader first, then the loader that loaded this builder, so a
        // resource visible to only one of them is still found.
        var classPathResource = new ClassPathResource(resource);
        var alternativeClassPathResource = new ClassPathResource(resource, this.getClass().getClassLoader());
        if (classPathResource.exists()) {
            return loadDescription(resource, classPathResource);
        }
        else if (alternativeClassPathResource.exists()) {
            return loadDescription(resource, alternativeClassPathResource);
        }
        else {
            throw new IllegalArgumentException("No resource [" + resource + "] found on classpath.");
        }
    }

    private C loadDescription(final String resource, final ClassPathResource classPathResource) {
        // try-with-resources closes the stream even when validation or the factory throws.
        try (var is = classPathResource.getInputStream()) {
            // An empty or whitespace-only file makes notBlank throw IllegalArgumentException. That
            // is not an IOException, so the catch below does not wrap it.
            var description = Validate.notBlank(IOUtils.toString(is, StandardCharsets.UTF_8));

            // Each line break collapses to a space, and the result is then trimmed, so "Line
            // one\r\nLine two\n" becomes "Line one Line two " and then "Line one Line two".
            var descriptionWithoutNewlines = NEWLINES.matcher(description).replaceAll(" ");
            this.developerDescription = descriptionWithoutNewlines.trim();

            // The description must be stored before the factory runs, because the factory receives
            // this builder and its getDescriptionForIntegrator returns that field.
            return this.factory.apply(this);
        }
        catch (IOException e) {
            // Read failures become an IllegalArgumentException that names the resource and keeps
            // the IOException as its cause.
            throw new IllegalArgumentException("Failed to read resource [" + resource + "] from classpath.", e);
        }
    }

    @Override
    public C developerDescription(final String developerDescription) {
        // Unlike the classpath form, this text is stored as given, line breaks included.
        this.developerDescription = Validate.notBlank(developerDescription);
        return this.factory.apply(this);
    }

    @Override
    public String getCode() {
        return this.errorCode;
    }

    @Override
    public I18NString getMessageForUser() {
        // Null means the single-language methods were used, or that nothing has been set yet. The
        // merged result is cached, so later calls return the same instance and do not see later
        // language changes.
        if (this.userMessage == null) {
            this.userMessage = I18NString.builder()
                    .en(this.enUserMessage)
                    .nl(this.nlUserMessage)
                    .fr(this.frUserMessage);
        }
        return this.userMessage;
    }

    @Override
    public String getMessageForUser(final Language language) {
        // Goes through getMessageForUser so the lazy merge also happens for a single-language
        // lookup.
        return getMessageForUser().get(language);
    }

    @Override
    public String getDescriptionForIntegrator() {
        return this.developerDescription;
    }

    @Override
    public ErrorCodeHttpStatus getHttpStatus() {
        return this.statusCode;
    }

}
