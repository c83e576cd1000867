/*
 * Reads an enum constant from the current JSON token's text by handing that text to a resolver
 * function supplied at construction, so the whole text-to-constant mapping lives in that function.
 */
package be.seldetor.commons.core.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.util.function.Function;

public class MappedEnumDeserializer<T extends Enum<T>> extends StdDeserializer<T> {

    private final Function<String, T> resolver;

    /**
     * Package-private, so only code in this package builds instances, each pairing one enum class
     * with its resolver.
     */
    MappedEnumDeserializer(Class<T> enumType, Function<String, T> resolver) {
        super(enumType);
        this.resolver = resolver;
    }

    @Override
    public T deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // The text is passed on unchanged; whatever the resolver returns, null included, or throws
        // becomes the outcome.
        return resolver.apply(p.getText());
    }

}
