// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): parses a card file; the stand-in's files are UTF-8 properties, one key per field.
package be.fedict.commons.eid.consumer.tlv;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.GregorianCalendar;
import java.util.HexFormat;
import java.util.Properties;

/** Dates are yyyy-MM-dd (a date of birth may be a year only), byte arrays hex, enums by name. */
public final class TlvParser {
    private TlvParser() {
    }

    public static <T> T parse(final byte[] file, final Class<T> type) {
        try {
            Properties values = new Properties();
            values.load(new StringReader(new String(file, StandardCharsets.UTF_8)));
            T result = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                String value = values.getProperty(field.getName());
                if (value != null && !value.isBlank()) {
                    field.setAccessible(true);
                    field.set(result, convert(value.trim(), field.getType()));
                }
            }
            return result;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unreadable eID file for " + type.getSimpleName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(final String value, final Class<?> type) {
        if (type == GregorianCalendar.class) {
            LocalDate date = LocalDate.parse(value.length() == 4 ? value + "-01-01" : value);
            return GregorianCalendar.from(date.atStartOfDay(ZoneId.systemDefault()));
        }
        if (type == byte[].class) {
            return HexFormat.of().parseHex(value);
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class<? extends Enum>) type, value);
        }
        return value;
    }
}
