/*
 * Holds one page of results for JSON transfer: the items on that page, the total item count across
 * all pages, and whether a next page exists. PagedResponseVO.of builds it from a Spring page, and
 * Jackson rebuilds it through the annotated constructor.
 */
package be.seldetor.emr.client.ws.pagination;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class PageVO<T> {

  private final long totalCount;
  private final boolean hasMore;
  private final List<T> content;


  /**
   * Jackson fills these parameters from the named JSON keys. Validate.notNull throws
   * NullPointerException if content is null, while totalCount and hasMore are taken as given.
   */
  @JsonCreator
  PageVO(@JsonProperty("content") final List<T> content,
         @JsonProperty("totalCount") final long totalCount,
         @JsonProperty("hasMore") final boolean hasMore) {
    this.content = Validate.notNull(content);
    this.totalCount = totalCount;
    this.hasMore = hasMore;
  }


  public long getTotalCount() {
    return totalCount;
  }

  /**
   * Jackson does not treat a method named hasMore as a getter, so this annotation is what puts the
   * flag into the JSON.
   */
  @JsonProperty("hasMore")
  public boolean hasMore() {
    return hasMore;
  }

  public List<T> getContent() {
    return content;
  }


  @Override
  public int hashCode() {
    return Objects.hash(totalCount, hasMore, content);
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PageVO<?> pageVO = (PageVO<?>) o;

    return (totalCount == pageVO.totalCount) && (hasMore == pageVO.hasMore) && (content.equals(pageVO.content));
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this)
        .append("totalCount", totalCount)
        .append("hasMore", hasMore)
        .append("content", content)
        .toString();
  }
}
