// Stand-in for ShareSDK (not served anywhere): comment filter built from app-supplied items (kept only).
package cn.sharesdk.socialization;

import java.util.ArrayList;
import java.util.List;

/** A list of filter items; the stand-in never applies it. */
public class CommentFilter {
    private final List<FilterItem> items;

    private CommentFilter(List<FilterItem> items) {
        this.items = items;
    }

    /** One check on a comment. */
    public interface FilterItem {
        boolean onFilter(String comment);

        int getFilterCode();
    }

    public static class Builder {
        private final List<FilterItem> items = new ArrayList<FilterItem>();

        public Builder append(FilterItem item) {
            items.add(item);
            return this;
        }

        public CommentFilter build() {
            return new CommentFilter(new ArrayList<FilterItem>(items));
        }
    }
}
