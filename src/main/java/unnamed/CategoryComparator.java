/*
 * Orders questions by their category's order value, so lower values sort first; for example, order
 * values 2 and 5 compare as -3.
 */
package unnamed;

import java.util.Comparator;

class CategoryComparator implements Comparator {
    final QuestionSearcher searcher;

    CategoryComparator(QuestionSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareCategories((Question)o1, (Question)o2);
    }

    public int compareCategories(Question q1, Question q2) {
        return q1.getCategory().getOrderValue() - q2.getCategory().getOrderValue();
    }
}
