/*
 * Holds one contact change as a change type paired with a contact id, compares by both fields, and
 * turns itself into a JSON object with "type" and "contactId" keys.
 */
package contacts;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContactChange {
    public final ChangeType type;
    public final String contactId;

    public ContactChange(ChangeType type, String contactId) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(contactId, "contactId");
        this.type = type;
        this.contactId = contactId;
    }

    /**
     * Builds a new JSONObject on each call, so callers can change the result freely. The "type"
     * entry holds whatever getValue returns, not the type object itself.
     */
    public final JSONObject toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", this.type.getValue());
            obj.put("contactId", this.contactId);
            return obj;
        } catch (JSONException e) {
            // sneakyThrow never returns. The throw keyword only tells the compiler this path ends,
            // so callers get the JSONException unchecked and need no try block.
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The type is compared by reference, while contactId is compared by string value.
        if (!(other instanceof ContactChange) || this.type != ((ContactChange) other).type || !Intrinsics.areEqual(this.contactId, ((ContactChange) other).contactId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int typeHash = this.type.hashCode();
        // Matches equals by mixing both fields: typeHash * 31 + contactId hash. Changes with equal
        // type and id therefore hash alike.
        return this.contactId.hashCode() + typeHash * 31;
    }

    @Override
    public String toString() {
        return "ContactChange(type=" + this.type + ", contactId=" + this.contactId + ")";
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
