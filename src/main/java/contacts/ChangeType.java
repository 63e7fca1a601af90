package contacts;

/**
 * The kind of a contact change; its value is what ContactChange writes.
 */
public enum ChangeType {
    ADDED("added"),
    UPDATED("updated"),
    REMOVED("removed");

    private final String value;

    ChangeType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
