/*
 * A Jackson deserializer is attached per property with @JsonDeserialize(using=). Jackson first
 * creates it through the public no-argument constructor, then calls createContextual to get a copy
 * bound to that property's declared type, and that copy reads the values.
 */
package be.seldetor.emr.common.dto.helena.checkin;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

// Deserializes null or an empty JSON object as null, anything else as the property's declared type.
public class EmptyObjectAsNullDeserializer extends StdDeserializer<Object> implements ContextualDeserializer {

  private static final long serialVersionUID = 1L;

  /**
   * This is null in the instance made by the no-argument constructor, so only instances returned
   * by createContextual may run deserialize.
   */
  private final JavaType targetType;

  public EmptyObjectAsNullDeserializer() {
    this(null);
  }

  private EmptyObjectAsNullDeserializer(final JavaType targetType) {
    super(Object.class);
    this.targetType = targetType;
  }

  /**
   * Example: for CheckInRecord.patientContactDetails the returned copy targets
   * CheckInPatientContactDetails.
   */
  @Override
  public JsonDeserializer<?> createContextual(final DeserializationContext ctx, final BeanProperty property) {
    return new EmptyObjectAsNullDeserializer(property.getType());
  }

  @Override
  public Object deserialize(final JsonParser p, final DeserializationContext ctx) throws IOException {
    final JsonNode node = p.getCodec().readTree(p);
    // Example: {} returns null. {"ssin":"x"} is converted into the property's raw class, so any
    // generic type parameters of that type are not applied.
    if (node == null || node.isNull() || (node.isObject() && node.isEmpty())) {
      return null;
    } else {
      return p.getCodec().treeToValue(node, this.targetType.getRawClass());
    }
  }
}
