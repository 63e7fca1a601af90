package app.contacts.query;

/**
 * A SQL selection with one "?" per value, and the values in the same order; both are null when
 * there is nothing to select on.
 */
public final class QuerySelection {
    public final String selection;
    public final String[] args;

    public QuerySelection(String selection, String[] args) {
        this.selection = selection;
        this.args = args;
    }
}
