/*
 * Carries one organization data entry between the contact map form and the contacts provider.
 * fromMap and toMap use the same nine keys, with the raw contact nested as its own map through
 * Source, so a map from toMap read by fromMap gives back the same field values. insertOperation
 * hands the entry to ContactOperations.addOrganization through DataRow.of, then turns the
 * resulting row into an insert through DataRow.insert.
 */
package details;

import android.content.ContentProviderOperation;

import app.contacts.query.ContactOperations;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * An organization entry: company, title and the rest of the job. id is the data row it was read
 * from, source its raw contact.
 */
public final class Organization {
    private final String company;
    private final String title;
    private final String department;
    private final String jobDescription;
    private final String symbol;
    private final String phoneticName;
    private final String officeLocation;
    private final String id;
    private final Source source;

    public Organization(String company, String title, String department, String jobDescription, String symbol, String phoneticName, String officeLocation, String id, Source source) {
        this.company = company;
        this.title = title;
        this.department = department;
        this.jobDescription = jobDescription;
        this.symbol = symbol;
        this.phoneticName = phoneticName;
        this.officeLocation = officeLocation;
        this.id = id;
        this.source = source;
    }

    public final String getCompany() {
        return company;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDepartment() {
        return department;
    }

    public final String getJobDescription() {
        return jobDescription;
    }

    public final String getSymbol() {
        return symbol;
    }

    public final String getPhoneticName() {
        return phoneticName;
    }

    public final String getOfficeLocation() {
        return officeLocation;
    }

    public final String getId() {
        return id;
    }

    /**
     * The value must be a Map, and null throws NullPointerException. A missing key leaves that
     * field null, and a value that isn't a String throws ClassCastException. A missing or null
     * source gives a null Source.
     */
    public static Organization fromMap(Object value) {
        Map<?, ?> map = (Map<?, ?>) value;
        return new Organization((String) map.get("company"),
                (String) map.get("title"),
                (String) map.get("department"),
                (String) map.get("jobDescription"),
                (String) map.get("symbol"),
                (String) map.get("phoneticName"),
                (String) map.get("officeLocation"),
                (String) map.get("id"),
                Source.fromMap(map.get("source")));
    }

    /**
     * Null fields stay in the map as null values under their keys rather than being left out.
     * source becomes either null or a one-key map holding its id.
     */
    public final Map<String, Object> toMap() {
        return MapsKt.mapOf(TuplesKt.to("company", company),
                TuplesKt.to("title", title),
                TuplesKt.to("department", department),
                TuplesKt.to("jobDescription", jobDescription),
                TuplesKt.to("symbol", symbol),
                TuplesKt.to("phoneticName", phoneticName),
                TuplesKt.to("officeLocation", officeLocation),
                TuplesKt.to("id", id),
                TuplesKt.to("source", Source.toMap(source)));
    }

    /**
     * The insert of the row ContactOperations.addOrganization writes. When ContactOperations writes
     * no row for it, the row holds only the mimetype. Mask bit 1 leaves out rawContactId, so the
     * row goes to the raw contact inserted at rawContactBackRef.
     */
    public static ContentProviderOperation insertOperation(Organization organization, Long rawContactId, int rawContactBackRef, boolean yieldAllowed, int mask, Object marker) {
        // For mask 3, 3 & 1 is 1, so null is passed; for mask 2, 2 & 1 is 0, so rawContactId is
        // kept. The mimetype given to DataRow.of is the organization item type.
        return DataRow.insert(DataRow.of(organization, ContactOperations.INSTANCE::addOrganization, "vnd.android.cursor.item/organization"), (mask & 1) != 0 ? null : rawContactId, rawContactBackRef, yieldAllowed);
    }
}
