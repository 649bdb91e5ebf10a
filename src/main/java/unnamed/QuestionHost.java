/*
 * Hooks for the host to show and later hide a loading indicator.
 */
package unnamed;

/**
 * Host of a question pager that shows progress while the adapter's tasks load.
 */
public interface QuestionHost {
    void showLoading();

    void hideLoading();
}
