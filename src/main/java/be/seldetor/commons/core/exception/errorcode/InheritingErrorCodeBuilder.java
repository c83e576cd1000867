/*
 * Builds an error code that reuses the code, integrator description and HTTP status of a parent
 * BaseErrorCode but carries its own user message. The three Overrule interfaces form a staged
 * chain. The caller either sets every language in one call, or calls en, then nl, then fr, with
 * each step returning the next stage. Every finishing call hands this same builder, as an
 * ErrorCode, to the factory to produce the caller's type C. The per-language strings are merged
 * into one I18NString only when getMessageForUser is first called.
 */
package be.seldetor.commons.core.exception.errorcode;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.i18n.I18NString;
import be.seldetor.commons.core.exception.BaseRuntimeException;

import java.util.ResourceBundle;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.Validate;
import org.slf4j.helpers.MessageFormatter;

/**
 * One object serves as every stage of the chain and as the ErrorCode given to the factory, so the
 * stages share the message fields below.
 */
class InheritingErrorCodeBuilder<C extends ErrorCode> implements
        OverruleEnglishUserMessageOrUserMessages<C>,
        OverruleDutchUserMessage<C>,
        OverruleFrenchUserMessage<C>,
        ErrorCode {

    /**
     * Called once by whichever method ends the chain (userMessage, either userMessages, or any fr
     * overload), always with this builder as its argument.
     */
    private final Function<ErrorCode, C> factory;
    /**
     * Supplies everything except the user message; see getCode, getDescriptionForIntegrator and
     * getHttpStatus.
     */
    private final BaseRuntimeException.BaseErrorCode parentCode;

    /**
     * Set directly by the one-call methods, or built lazily from the three strings below; once
     * non-null, the per-language fields are no longer read.
     */
    private I18NString userMessage;
    /**
     * The plain-string en, nl and fr overloads reject blank text, while the formatting overloads
     * only require a non-null pattern, so formatted text may be empty.
     */
    private String enUserMessage;
    private String nlUserMessage;
    private String frUserMessage;

    /**
     * Both arguments are required; Validate.notNull throws NullPointerException on null.
     */
    InheritingErrorCodeBuilder(Function<ErrorCode, C> factory, BaseRuntimeException.BaseErrorCode parentCode) {
        this.factory = Validate.notNull(factory);
        this.parentCode = Validate.notNull(parentCode);
    }

    @Override
    public C userMessage(I18NString userMessage) {
        this.userMessage = Validate.notNull(userMessage);
        return factory.apply(this);
    }

    @Override
    public C userMessages(Function<Language, String> labelSupplier) {
        // The supplier is called three times, for EN, NL and FR in that order, and its results are
        // not validated here.
        this.userMessage = I18NString.builder()
                .en(labelSupplier.apply(Language.EN))
                .nl(labelSupplier.apply(Language.NL))
                .fr(labelSupplier.apply(Language.FR));
        return factory.apply(this);
    }

    @Override
    public C userMessages(String bundle, String key) {
        // The same key is looked up in the bundle once per language; a missing bundle or key
        // throws MissingResourceException before the factory is called.
        this.userMessage = I18NString.builder()
                .en(getMessage(Language.EN, bundle, key))
                .nl(getMessage(Language.NL, bundle, key))
                .fr(getMessage(Language.FR, bundle, key));
        return factory.apply(this);
    }

    @Override
    public OverruleDutchUserMessage<C> en(Function<Language, String> labelSupplier) {
        // The function form lets one language-keyed label function serve every stage; here it is
        // applied to Language.EN.
        return en(labelSupplier.apply(Language.EN));
    }

    @Override
    public OverruleDutchUserMessage<C> en(Supplier<String> labelSupplier) {
        return en(labelSupplier.get());
    }

    @Override
    public OverruleDutchUserMessage<C> en(String userMessage) {
        this.enUserMessage = Validate.notBlank(userMessage);
        // Returning this, typed as the Dutch stage, makes the compiler require nl and then fr
        // before a code can be obtained.
        return this;
    }

    @Override
    public OverruleDutchUserMessage<C> en(String userMessage, Object arg) {
        // MessageFormatter fills {} placeholders in order, e.g. pattern "Value {} rejected" with
        // arg 42 gives "Value 42 rejected".
        this.enUserMessage = MessageFormatter
                .format(Validate.notNull(userMessage), arg)
                .getMessage();
        return this;
    }

    @Override
    public OverruleDutchUserMessage<C> en(String userMessage, Object arg1, Object arg2) {
        this.enUserMessage = MessageFormatter
                .format(Validate.notNull(userMessage), arg1, arg2)
                .getMessage();
        return this;
    }

    @Override
    public OverruleDutchUserMessage<C> en(String userMessage, Object... args) {
        this.enUserMessage = MessageFormatter
                .arrayFormat(Validate.notNull(userMessage), args)
                .getMessage();
        return this;
    }

    private String getMessage(Language language, String bundle, String key) {
        // The language's locale selects the bundle variant, with ResourceBundle's usual fallback
        // to less specific bundles.
        return ResourceBundle.getBundle(bundle, language.toLocale()).getString(key);
    }

    @Override
    public OverruleFrenchUserMessage<C> nl(Function<Language, String> labelSupplier) {
        return nl(labelSupplier.apply(Language.NL));
    }

    @Override
    public OverruleFrenchUserMessage<C> nl(Supplier<String> labelSupplier) {
        return nl(labelSupplier.get());
    }

    @Override
    public OverruleFrenchUserMessage<C> nl(String userMessage) {
        // Same rules as the English stage; returning this moves the caller on to the French stage.
        this.nlUserMessage = Validate.notBlank(userMessage);
        return this;
    }

    @Override
    public OverruleFrenchUserMessage<C> nl(String userMessage, Object arg) {
        this.nlUserMessage = MessageFormatter
                .format(Validate.notNull(userMessage), arg)
                .getMessage();
        return this;
    }

    @Override
    public OverruleFrenchUserMessage<C> nl(String userMessage, Object arg1, Object arg2) {
        this.nlUserMessage = MessageFormatter
                .format(Validate.notNull(userMessage), arg1, arg2)
                .getMessage();
        return this;
    }

    @Override
    public OverruleFrenchUserMessage<C> nl(String userMessage, Object... args) {
        this.nlUserMessage = MessageFormatter
                .arrayFormat(Validate.notNull(userMessage), args)
                .getMessage();
        return this;
    }

    @Override
    public C fr(Function<Language, String> labelSupplier) {
        return fr(labelSupplier.apply(Language.FR));
    }

    @Override
    public C fr(Supplier<String> labelSupplier) {
        return fr(labelSupplier.get());
    }

    @Override
    public C fr(String userMessage) {
        this.frUserMessage = Validate.notBlank(userMessage);
        // French is the last stage, so storing it completes the chain and the builder goes to the
        // factory.
        return factory.apply(this);
    }

    @Override
    public C fr(String userMessage, Object arg) {
        this.frUserMessage = MessageFormatter
                .format(Validate.notNull(userMessage), arg)
                .getMessage();
        return factory.apply(this);
    }

    @Override
    public C fr(String userMessage, Object arg1, Object arg2) {
        this.frUserMessage = MessageFormatter
                .format(Validate.notNull(userMessage), arg1, arg2)
                .getMessage();
        return factory.apply(this);
    }

    @Override
    public C fr(String userMessage, Object... args) {
        this.frUserMessage = MessageFormatter
                .arrayFormat(Validate.notNull(userMessage), args)
                .getMessage();
        return factory.apply(this);
    }

    @Override
    public String getCode() {
        return parentCode.getCode();
    }

    @Override
    public I18NString getMessageForUser() {
        // Lazy merge, done once and then cached, so a full message set through userMessage or
        // userMessages always takes precedence over the single-language fields.
        if (this.userMessage == null) {
            this.userMessage = I18NString.builder()
                    .en(this.enUserMessage)
                    .nl(this.nlUserMessage)
                    .fr(this.frUserMessage);
        }
        return this.userMessage;
    }

    @Override
    public String getMessageForUser(Language language) {
        // Goes through the merged I18NString, so the first call here also triggers the merge.
        return getMessageForUser().get(language);
    }

    @Override
    public String getDescriptionForIntegrator() {
        return parentCode.getDescriptionForIntegrator();
    }

    @Override
    public ErrorCodeHttpStatus getHttpStatus() {
        return parentCode.getHttpStatus();
    }


}
