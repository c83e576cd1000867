/*
 * Carries a page request as a one-based page number plus a page size, and turns it into a Spring
 * PageRequest, which counts pages from zero. The nested annotation is kept at runtime on method
 * parameters. It declares a default page and size, the request parameter names and a maximum size.
 */
package be.seldetor.emr.client.ws.pagination;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

public class PageableVO {

  @Documented
  @Target(ElementType.PARAMETER)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface PageableDefaults {

    /**
     * The default page that should be used if no page is found in the request.
     */
    int page();

    /**
     * The default page size that should be used if no page size is found in the request.
     */
    int size();

    /**
     * The request parameter name that is used to find the page number. Defaults to "page".
     */
    String pageParamName() default "page";

    /**
     * The request parameter name that is used to find the page size. Defaults to "size".
     */
    String sizeParamName() default "size";

    /**
     * The maximum page size that is accepted. Defaults to 25.
     */
    int maxSize() default 25;
  }

  private int page;
  private int size;

  /**
   * Leaves page and size at zero, and asPageRequest on such an instance fails because Spring
   * rejects a page index below zero.
   */
  private PageableVO() {
  }

  public PageableVO(final int page, final int size) {
    this.page = page;
    this.size = size;
  }

  public int getPage() {
    return page;
  }

  public int getSize() {
    return size;
  }

  /**
   * Subtracts one to turn the one-based page into Spring's zero-based index. For example, page 3
   * with size 20 gives index 2. Page 0 becomes -1, which PageRequest.of rejects with
   * IllegalArgumentException, as it also does for a size below 1.
   */
  public PageRequest asPageRequest() {
    return PageRequest.of(page - 1, size);
  }

  public PageRequest asPageRequest(final Sort sort) {
    return PageRequest.of(page - 1, size, sort);
  }

  @Override
  public int hashCode() {
    return Objects.hash(page, size);
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PageableVO that = (PageableVO) o;
    return (page == that.page) && (size == that.size);
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
        .append("page", page)
        .append("size", size)
        .toString();
  }
}
