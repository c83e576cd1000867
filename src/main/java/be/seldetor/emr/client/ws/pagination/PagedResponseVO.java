/*
 * Wraps a paged result for JSON transfer as a page request, an optional sort, and the page content
 * with its totals. The method of converts a Spring Page into this form and asPage converts it
 * back, so the page data survives a round trip between server and client.
 */
package be.seldetor.emr.client.ws.pagination;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;

public final class PagedResponseVO<T> {
  private final PageableVO pageable;
  private final SortVO sort;
  private final PageVO<T> page;

  @JsonCreator
  private PagedResponseVO(@JsonProperty("pageable") final PageableVO pageable,
                          @JsonProperty("sort") final SortVO sort,
                          @JsonProperty("page") final PageVO<T> page) {
    this.pageable = Validate.notNull(pageable);
    this.sort = sort;
    this.page = Validate.notNull(page);
  }

  public static <T> PagedResponseVO<T> of(final Page<T> page) {
    Validate.notNull(page);
    // Adds one to Spring's zero-based page number so the stored page is one-based, which matches
    // PageableVO.asPageRequest subtracting it again.
    PageableVO pageableVO = new PageableVO(page.getPageable().getPageNumber() + 1, page.getPageable().getPageSize());
    // An unsorted Spring page yields an empty Optional, which is stored as null and wrapped again
    // by getSort.
    Optional<SortVO> oSortVO = SortVO.of(page.getSort());
    PageVO<T> pageVO = new PageVO<>(page.getContent(), page.getTotalElements(), page.hasNext());
    return new PagedResponseVO<>(pageableVO, oSortVO.orElse(null), pageVO);
  }

  public PageableVO getPageable() {
    return pageable;
  }

  public Optional<SortVO> getSort() {
    return Optional.ofNullable(sort);
  }

  public PageVO<T> getPage() {
    return page;
  }

  @Override
  public int hashCode() {
    return Objects.hash(pageable, sort, page);
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PagedResponseVO<?> that = (PagedResponseVO<?>) o;
    return pageable.equals(that.pageable) && Objects.equals(sort, that.sort) && (page.equals(that.page));
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this)
        .append("pageable", pageable)
        .append("sort", sort)
        .append("page", page)
        .toString();
  }

  /**
   * The stored pageable and sort are not used here. The caller's pageable decides the position and
   * order, and only the content and total count come from this response.
   */
  public Page<T> asPage(final Pageable pageable) {
    return new PageImpl<>(getPage().getContent(), pageable, getPage().getTotalCount());
  }
}
