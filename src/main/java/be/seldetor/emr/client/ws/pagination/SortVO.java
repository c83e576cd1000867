/*
 * Represents a multi-field sort as a linked chain of nodes, each holding a field, a direction and
 * the next node. The method of turns a Spring Sort into such a chain, and asSort turns a chain
 * back into a Spring Sort, optionally mapping each field to one or more property names. The nested
 * annotation is kept at runtime on parameters and holds a default sort string.
 */
package be.seldetor.emr.client.ws.pagination;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.springframework.data.domain.Sort;

public class SortVO {

  @Documented
  @Target(ElementType.PARAMETER)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface SortDefaults {

    /**
     * The default sort that is used if the client didn't give a sort value.
     */
    String sort();
  }

  private String field;
  private Sort.Direction direction;
  private SortVO chain;

  /**
   * Not called within the class. It leaves field and direction null, which asSort treats as
   * unsorted.
   */
  private SortVO() {
  }

  public SortVO(final String field) {
    this(field, Sort.Direction.ASC);
  }

  public SortVO(final String field, final Sort.Direction direction) {
    this(field, direction, null);
  }

  public SortVO(final String field, final Sort.Direction direction, final SortVO chain) {
    this.field = Validate.notBlank(field);
    this.direction = Validate.notNull(direction);
    this.chain = chain;
  }

  /**
   * Reverses the orders and builds the chain back to front so the head node is the first order.
   * For example, name ASC then date DESC first yields SortVO(date, DESC, null) and then
   * SortVO(name, ASC, that node). A null sort throws NullPointerException.
   */
  public static Optional<SortVO> of(final Sort sort) {
    if (sort.isSorted()) {
      List<Sort.Order> sorting = sort.get().collect(Collectors.toList());
      Collections.reverse(sorting);
      SortVO sortVo = null;
      for (Sort.Order order : sorting) {
        sortVo = new SortVO(order.getProperty(), order.getDirection(), sortVo);
      }
      return Optional.ofNullable(sortVo);
    } else {
      return Optional.empty();
    }
  }

  public String getField() {
    return field;
  }

  public Sort.Direction getDirection() {
    return direction;
  }

  public SortVO getChain() {
    return chain;
  }

  public Sort asSort() {
    return asSort(Collections::singletonList);
  }

  /**
   * Passes each node's field through mapper and gives every returned name the node's direction,
   * then appends the rest of the chain by recursion. For example, mapping name to lastName and
   * firstName under DESC yields two DESC orders ahead of the chain's own orders.
   */
  public Sort asSort(final Function<String, List<String>> mapper) {
    if ((direction == null) || (field == null)) {
      return Sort.unsorted();
    }
    List<String> mappedFields = mapper.apply(field);
    Sort sort = Sort.by(mappedFields.stream().map(field -> new Sort.Order(direction, field)).collect(Collectors.toList()));
    if (chain != null) {
      return sort.and(chain.asSort(mapper));
    }
    return sort;
  }

  @Override
  public int hashCode() {
    return Objects.hash(chain, field, direction);
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SortVO sortVO = (SortVO) o;

    return (Objects.equals(chain, sortVO.chain)) && (field.equals(sortVO.field)) && (direction == sortVO.direction);
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
        .append("field", field)
        .append("direction", direction)
        .append("chain", chain)
        .toString();
  }
}
