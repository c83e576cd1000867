/*
 * Base for identifier values that pair a type with a non-blank string value. The type takes part
 * in equality along with the value, and lets callers narrow a general Identifier through as.
 * Serialization is written by hand to store only the value and the type name, and the type is
 * looked up again by name on read.
 */
package be.seldetor.commons.core.domain.identifier;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.Validate;

abstract class AbstractIdentifier<T extends AbstractIdentifier>
    implements Identifier {

  private static final long serialVersionUID = -7034576805334731161L;

  /**
   * Not final so that readObject can assign it.
   */
  private String value;
  private Type<T> type;

  AbstractIdentifier(final Type<T> type, final String value) {
    this.type = Validate.notNull(type);
    this.value = Validate.notBlank(value);
  }

  protected String getValue() {
    return value;
  }

  /**
   * Writes the value first and then the type name; readObject must read them back in the same
   * order.
   */
  private void writeObject(final ObjectOutputStream out) throws IOException {
    out.writeUTF(value);
    out.writeUTF(type.asString());
  }

  private void readObject(final ObjectInputStream in) throws IOException {
    value = in.readUTF();
    // Looks the type up again by its written name through Type.forName.
    type = (Type<T>) Type.forName(in.readUTF());
  }

  @Override
  public <I extends Identifier> Optional<I> as(final Type<I> type) {
    // Returns this instance cast when the requested type equals its own, for example an AccountId
    // asked for Type.ACCOUNT_ID, and empty for any other type.
    if (getType().equals(type)) {
      return Optional.of((I) this);
    }
    return Optional.empty();
  }

  @Override
  public Type<T> getType() {
    return type;
  }

  @Override
  public String asString() {
    return value;
  }

  @Override
  public String asFormattedString() {
    return asString();
  }

  @Override
  public Identifier getBaseIdentifier() {
    return this;
  }

  @Override
  public int hashCode() {
    return Objects.hash(value, type);
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final AbstractIdentifier<?> that = (AbstractIdentifier<?>) o;
    // Identical value strings of different types, or of different subclasses, are not equal.
    return Objects.equals(value, that.value) && Objects.equals(type, that.type);
  }

  @Override
  public String toString() {
    // Yields text such as ACCOUNT_ID= followed by the value, using the type's toString.
    return type + "=" + value;
  }
}
