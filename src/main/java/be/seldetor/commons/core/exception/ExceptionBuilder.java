/*
 * Builds exceptions of any BaseRuntimeException subtype through a chain of step interfaces, all
 * implemented by one mutable instance that returns itself from every step. The constructor copies
 * the code, HTTP status and default user message and integrator description from an error code.
 * The technical message must be set first, then the user message, integrator description and cause
 * may each be overridden in turn. build() gathers everything into an ErrorState, picking the user
 * message in the request's language, and hands that state to a function that creates the
 * exception. Each instance is meant for one chain of calls on one thread.
 */
package be.seldetor.commons.core.exception;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.i18n.I18NString;
import be.seldetor.commons.core.exception.builder.AddDutchUserMessageStep;
import be.seldetor.commons.core.exception.builder.AddEnglishUserMessageStep;
import be.seldetor.commons.core.exception.builder.AddFrenchUserMessageStep;
import be.seldetor.commons.core.exception.builder.AddValidationErrorStep;
import be.seldetor.commons.core.exception.builder.FinishStep;
import be.seldetor.commons.core.exception.builder.SetCauseOrFinishStep;
import be.seldetor.commons.core.exception.builder.SetDeveloperDescriptionCauseOrFinishStep;
import be.seldetor.commons.core.exception.builder.SetTechnicalMessageStep;
import be.seldetor.commons.core.exception.builder.SetUserMessageDeveloperDescriptionCauseOrFinishStep;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;
import be.seldetor.commons.core.exception.errorcode.ErrorCodeHttpStatus;
import be.seldetor.commons.core.util.IdGenerator;

import java.util.Locale;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * The exception builder makes it easy to create exceptions.
 * <p>
 * The builder steps are chained so that a technical message is always stated first. A user message (in English,
 * Dutch and French), a description for the integrator and a cause can be set afterwards, before building the
 * exception. When no user message is given, the one of the error code is used.
 *
 * @see BaseRuntimeException.BaseErrorCode
 * @see BaseRuntimeException
 */
public class ExceptionBuilder<T extends BaseRuntimeException, C extends ErrorCode<T>> implements
        SetTechnicalMessageStep<T, C>,
        AddEnglishUserMessageStep<T, C>,
        AddDutchUserMessageStep<T, C>,
        AddFrenchUserMessageStep<T, C>,
        SetDeveloperDescriptionCauseOrFinishStep<T, C>,
        SetUserMessageDeveloperDescriptionCauseOrFinishStep<T, C>,
        SetCauseOrFinishStep<T, C>,
        FinishStep<T, C> {

    /**
     * Used only by getLocale to report a failed locale lookup.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionBuilder.class);

    /**
     * Turns the finished ErrorState into the exception; build() is its only caller, so subclasses
     * that override build() may pass null here.
     */
    private final Function<ErrorState<C>, T> function;
    /**
     * Code and HTTP status come from the error code and cannot change; every other field below can
     * be replaced by a builder step.
     */
    private final String code;
    private final ErrorCodeHttpStatus httpStatus;
    private String technicalMessage;
    /**
     * Starts as the error code's default message; null means constructState must compose it from
     * the three per-language fields.
     */
    private I18NString messageForUser;
    private String enMessageForUser;
    private String nlMessageForUser;
    private String frMessageForUser;
    private String descriptionForIntegrator;
    private Throwable cause;

    /**
     * Takes ErrorCode<?> so both create overloads can reach it; a null error code fails at once
     * with NullPointerException, while a null function is only noticed when build() applies it.
     */
    ExceptionBuilder(final Function<ErrorState<C>, T> function, final ErrorCode<?> errorCode) {
        this.function = function;
        Validate.notNull(errorCode);
        this.code = errorCode.getCode();
        this.messageForUser = errorCode.getMessageForUser();
        this.descriptionForIntegrator = errorCode.getDescriptionForIntegrator();
        this.httpStatus = errorCode.getHttpStatus();
    }

    @Override
    public SetUserMessageDeveloperDescriptionCauseOrFinishStep<T, C> technicalMessage(final String message) {
        // Validate.notNull returns its argument, so the null check and the assignment happen in
        // one step.
        this.technicalMessage = Validate.notNull(message);
        return this;
    }

    @Override
    public SetUserMessageDeveloperDescriptionCauseOrFinishStep<T, C> technicalMessage(final String message, final Object arg) {
        // Placeholders use the SLF4J {} syntax, for example "order {} missing" with 42 gives
        // "order 42 missing"; only the pattern is checked for null, and a null argument is printed
        // as "null".
        this.technicalMessage = MessageFormatter.format(Validate.notNull(message), arg).getMessage();
        return this;
    }

    @Override
    public SetUserMessageDeveloperDescriptionCauseOrFinishStep<T, C> technicalMessage(final String message, final Object arg1, final Object arg2) {
        this.technicalMessage = MessageFormatter.format(Validate.notNull(message), arg1, arg2).getMessage();
        return this;
    }

    @Override
    public SetUserMessageDeveloperDescriptionCauseOrFinishStep<T, C> technicalMessage(final String message, final Object... args) {
        this.technicalMessage = MessageFormatter.arrayFormat(Validate.notNull(message), args).getMessage();
        return this;
    }

    @Override
    public SetDeveloperDescriptionCauseOrFinishStep<T, C> messageForUser(final I18NString userMessage) {
        // Replaces the error code's default message as a whole, so the en/nl/fr steps are skipped
        // on this path.
        this.messageForUser = Validate.notNull(userMessage);
        return this;
    }

    @Override
    public <M> SetDeveloperDescriptionCauseOrFinishStep<T, C> messageForUser(final Class<M> messages, final Function<M, String> message) {
        this.messageForUser = I18NString.of(messages, message);
        return this;
    }

    @Override
    public AddEnglishUserMessageStep<T, C> messageForUser() {
        // Clearing the default is what makes constructState build the message from en(), nl() and
        // fr(); any of them left unset stays null in that builder.
        this.messageForUser = null; // will be formed from en(), nl() and fr()
        return this;
    }

    @Override
    public AddDutchUserMessageStep<T, C> en(final Function<Language, String> labelSupplier) {
        // The label function is called with EN; notBlank throws NullPointerException for null and
        // IllegalArgumentException for empty or whitespace-only text.
        this.enMessageForUser = Validate.notBlank(labelSupplier.apply(Language.EN));
        return this;
    }

    @Override
    public AddDutchUserMessageStep<T, C> en(final Supplier<String> labelSupplier) {
        this.enMessageForUser = Validate.notBlank(labelSupplier.get());
        return this;
    }

    @Override
    public AddDutchUserMessageStep<T, C> en(final String userMessage) {
        this.enMessageForUser = Validate.notBlank(userMessage);
        return this;
    }

    @Override
    public AddDutchUserMessageStep<T, C> en(final String userMessage, final Object arg) {
        // Unlike the plain-string variant, this variant and the two below it check only that the
        // pattern is not null, so a blank result after formatting is accepted.
        this.enMessageForUser = MessageFormatter.format(Validate.notNull(userMessage), arg).getMessage();
        return this;
    }

    @Override
    public AddDutchUserMessageStep<T, C> en(final String userMessage, final Object arg1, final Object arg2) {
        this.enMessageForUser = MessageFormatter.format(Validate.notNull(userMessage), arg1, arg2).getMessage();
        return this;
    }

    @Override
    public AddDutchUserMessageStep<T, C> en(final String userMessage, final Object... args) {
        this.enMessageForUser = MessageFormatter.arrayFormat(Validate.notNull(userMessage), args).getMessage();
        return this;
    }

    @Override
    public AddFrenchUserMessageStep<T, C> nl(final Function<Language, String> labelSupplier) {
        // Same rules as en(), with the label function called for NL.
        this.nlMessageForUser = Validate.notBlank(labelSupplier.apply(Language.NL));
        return this;
    }

    @Override
    public AddFrenchUserMessageStep<T, C> nl(final Supplier<String> labelSupplier) {
        this.nlMessageForUser = Validate.notBlank(labelSupplier.get());
        return this;
    }

    @Override
    public AddFrenchUserMessageStep<T, C> nl(final String userMessage) {
        this.nlMessageForUser = Validate.notBlank(userMessage);
        return this;
    }

    @Override
    public AddFrenchUserMessageStep<T, C> nl(final String userMessage, final Object arg) {
        this.nlMessageForUser = MessageFormatter.format(Validate.notNull(userMessage), arg).getMessage();
        return this;
    }

    @Override
    public AddFrenchUserMessageStep<T, C> nl(final String userMessage, final Object arg1, final Object arg2) {
        this.nlMessageForUser = MessageFormatter.format(Validate.notNull(userMessage), arg1, arg2).getMessage();
        return this;
    }

    @Override
    public AddFrenchUserMessageStep<T, C> nl(final String userMessage, final Object... args) {
        this.nlMessageForUser = MessageFormatter.arrayFormat(Validate.notNull(userMessage), args).getMessage();
        return this;
    }

    @Override
    public SetDeveloperDescriptionCauseOrFinishStep<T, C> fr(final Function<Language, String> labelSupplier) {
        // Same rules as en(), with the label function called for FR; the French step is the last
        // language and leads on to the integrator description.
        this.frMessageForUser = Validate.notBlank(labelSupplier.apply(Language.FR));
        return this;
    }

    @Override
    public SetDeveloperDescriptionCauseOrFinishStep<T, C> fr(final Supplier<String> labelSupplier) {
        this.frMessageForUser = Validate.notBlank(labelSupplier.get());
        return this;
    }

    @Override
    public SetDeveloperDescriptionCauseOrFinishStep<T, C> fr(final String userMessage) {
        this.frMessageForUser = Validate.notBlank(userMessage);
        return this;
    }

    @Override
    public SetDeveloperDescriptionCauseOrFinishStep<T, C> fr(final String userMessage, final Object arg) {
        this.frMessageForUser = MessageFormatter.format(Validate.notNull(userMessage), arg).getMessage();
        return this;
    }

    @Override
    public SetDeveloperDescriptionCauseOrFinishStep<T, C> fr(final String userMessage, final Object arg1, final Object arg2) {
        this.frMessageForUser = MessageFormatter.format(Validate.notNull(userMessage), arg1, arg2).getMessage();
        return this;
    }

    @Override
    public SetDeveloperDescriptionCauseOrFinishStep<T, C> fr(final String userMessage, final Object... args) {
        this.frMessageForUser = MessageFormatter.arrayFormat(Validate.notNull(userMessage), args).getMessage();
        return this;
    }

    @Override
    public SetCauseOrFinishStep<T, C> descriptionForIntegrator(final String description) {
        // Overrides the description copied from the error code; a null description is rejected, so
        // the default can only be replaced, never cleared.
        this.descriptionForIntegrator = Validate.notNull(description);
        return this;
    }

    @Override
    public SetCauseOrFinishStep<T, C> descriptionForIntegrator(final String description, final Object arg) {
        this.descriptionForIntegrator = MessageFormatter.format(Validate.notNull(description), arg).getMessage();
        return this;
    }

    @Override
    public SetCauseOrFinishStep<T, C> descriptionForIntegrator(final String description, final Object arg1, final Object arg2) {
        this.descriptionForIntegrator = MessageFormatter.format(Validate.notNull(description), arg1, arg2).getMessage();
        return this;
    }

    @Override
    public SetCauseOrFinishStep<T, C> descriptionForIntegrator(final String description, final Object... args) {
        this.descriptionForIntegrator = MessageFormatter.arrayFormat(Validate.notNull(description), args).getMessage();
        return this;
    }

    @Override
    public FinishStep<T, C> cause(final Throwable cause) {
        // After the cause the only remaining step is build().
        this.cause = Validate.notNull(cause);
        return this;
    }

    @Override
    public T build() {
        // Reads the current field values at the moment of the call, so steps taken later are not
        // seen by an exception already built.
        ErrorState<C> state = constructState();
        return function.apply(state);
    }

    /**
     * Package-private so ValidationExceptionBuilder can reuse it with its own factory; it writes
     * the composed message back into messageForUser, so a second call reuses it instead of
     * composing again.
     */
    ErrorState<C> constructState() {
        if (messageForUser == null) {
            messageForUser = I18NString.builder()
                    .en(enMessageForUser)
                    .nl(nlMessageForUser)
                    .fr(frMessageForUser);
        }

        // EN is passed to forLocale as the alternative language, and is also what getLocale falls
        // back to when no locale can be read.
        Language contextLanguage = Language.forLocale(getLocale(), Language.EN);
        // German falls back to English
        final Language language;
        // Example: a request locale of de-BE gives DE, which becomes EN here, so the English text
        // of messageForUser is put in the state.
        if (contextLanguage == Language.DE) {
            language = Language.EN;
        } else {
            language = contextLanguage;
        }

        // A new unique id is generated on every call, so two builds from the same builder give
        // different ids.
        return new DefaultErrorState<>(
                code,
                technicalMessage,
                messageForUser.get(language),
                IdGenerator.generateUniqueId(),
                httpStatus,
                descriptionForIntegrator,
                cause);
    }

    /**
     * LocaleContextHolder reads the locale bound to the current thread; any RuntimeException from
     * it is logged with its stack trace and replaced by the English locale, so building an
     * exception never fails because of the locale.
     */
    private Locale getLocale() {
        try {
            return LocaleContextHolder.getLocale();
        }
        catch (RuntimeException e) {
            Locale defaultLocale = Language.EN.toLocale();
            LOGGER.warn("Could not get locale from LocaleContextHolder, resolving to default locale [{}]", defaultLocale, e);
            return defaultLocale;
        }
    }

    /**
     * Create a builder
     *
     * @param function  The function that will be used by {@link ExceptionBuilder#build()} to construct the exception.
     * @param errorCode The error code of the exception to be built.
     */
    public static <T extends BaseRuntimeException, C extends ErrorCode<T>> SetTechnicalMessageStep<T, C> create(final Function<ErrorState<C>, T> function, final BaseRuntimeException.BaseErrorCode errorCode) {
        // Accepts a generic base error code whose type is not tied to C; T and C are then taken
        // from the function's type.
        return new ExceptionBuilder<>(function, errorCode);
    }

    /**
     * Create a builder
     *
     * @param function  The function that will be used by {@link ExceptionBuilder#build()} to construct the exception.
     * @param errorCode The error code of the exception to be built.
     */
    public static <T extends BaseRuntimeException, C extends ErrorCode<T>> SetTechnicalMessageStep<T, C> create(final Function<ErrorState<C>, T> function, final C errorCode) {
        // Variant whose error code type matches the exception that the function creates.
        return new ExceptionBuilder<>(function, errorCode);
    }

    /**
     * Create a builder for building {@link ValidationException} instances
     */
    public static AddValidationErrorStep<ValidationException, ValidationException.ValidationErrorCode> createValidationException() {
        // ValidationException::new matches the factory's (state, expose flag, errors) shape; the
        // chain starts with adding errors, and the technical message comes after them.
        return new ValidationExceptionBuilder<>(ValidationException::new,
                ValidationException.ValidationErrorCode.INPUT_VALIDATION_ERROR);
    }

}
