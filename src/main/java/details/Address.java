/*
 * Holds one postal address entry, converts it both ways between the object and a string-keyed map,
 * and turns it into a contacts-provider insert. fromMap and toMap use the same eleven keys, with
 * the type going through EntryType and the source through Source. insertOperation gets the row
 * from ContactOperations.addAddress through DataRow.of. DataRow.insert then aims that row at an
 * existing raw contact id or at a back reference in the same batch.
 */
package details;

import android.content.ContentProviderOperation;

import app.contacts.query.ContactOperations;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * A postal address entry: the formatted address and its parts. id is the data row it was read
 * from, source its raw contact.
 */
public final class Address {
    private final String formattedAddress;
    private final String street;
    private final String poBox;
    private final String neighborhood;
    private final String city;
    private final String region;
    private final String postcode;
    private final String country;
    private final EntryType type;
    private final String id;
    private final Source source;

    public Address(String formattedAddress, String street, String poBox, String neighborhood, String city, String region, String postcode, String country, EntryType type, String id, Source source) {
        this.formattedAddress = formattedAddress;
        this.street = street;
        this.poBox = poBox;
        this.neighborhood = neighborhood;
        this.city = city;
        this.region = region;
        this.postcode = postcode;
        this.country = country;
        this.type = type;
        this.id = id;
        this.source = source;
    }

    public final String getFormattedAddress() {
        return formattedAddress;
    }

    public final String getStreet() {
        return street;
    }

    public final String getPoBox() {
        return poBox;
    }

    public final String getNeighborhood() {
        return neighborhood;
    }

    public final String getCity() {
        return city;
    }

    public final String getRegion() {
        return region;
    }

    public final String getPostcode() {
        return postcode;
    }

    public final String getCountry() {
        return country;
    }

    public final EntryType getType() {
        return type;
    }

    public final String getId() {
        return id;
    }

    /**
     * value must be a Map, or the cast throws. A missing string key becomes null. A missing "type"
     * still gives an EntryType, with neither value nor label, so a later toMap can call
     * type.toMap().
     */
    public static Address fromMap(Object value) {
        Map<?, ?> map = (Map<?, ?>) value;
        return new Address((String) map.get("formattedAddress"),
                (String) map.get("street"),
                (String) map.get("poBox"),
                (String) map.get("neighborhood"),
                (String) map.get("city"),
                (String) map.get("region"),
                (String) map.get("postcode"),
                (String) map.get("country"),
                EntryType.fromMap(map.get("type")),
                (String) map.get("id"),
                Source.fromMap(map.get("source")));
    }

    /**
     * Writes all eleven keys, nulls included. type must not be null here; fromMap always supplies
     * one, but the constructor does not check it.
     */
    public final Map<String, Object> toMap() {
        return MapsKt.mapOf(TuplesKt.to("formattedAddress", formattedAddress),
                TuplesKt.to("street", street),
                TuplesKt.to("poBox", poBox),
                TuplesKt.to("neighborhood", neighborhood),
                TuplesKt.to("city", city),
                TuplesKt.to("region", region),
                TuplesKt.to("postcode", postcode),
                TuplesKt.to("country", country),
                TuplesKt.to("type", type.toMap()),
                TuplesKt.to("id", id),
                TuplesKt.to("source", Source.toMap(source)));
    }

    /**
     * The insert of the row ContactOperations.addAddress writes. When ContactOperations writes no
     * row for it, the row holds only the mimetype. Mask bit 1 leaves out rawContactId, so the row
     * goes to the raw contact inserted at rawContactBackRef.
     */
    public static ContentProviderOperation insertOperation(Address address, Long rawContactId, int rawContactBackRef, boolean yieldAllowed, int mask, Object marker) {
        // Only the first row that addAddress writes is used. Unlike the phone, email, event and
        // note inserts, this one passes a mimetype, so an address with nothing to write still gets
        // a row instead of null. For example, mask 1 with rawContactBackRef 0 ties the row to the
        // raw contact inserted first in the batch, and mask 0 with rawContactId 42 writes
        // raw_contact_id 42. marker is never read.
        return DataRow.insert(DataRow.of(address, ContactOperations.INSTANCE::addAddress, "vnd.android.cursor.item/postal-address_v2"), (mask & 1) != 0 ? null : rawContactId, rawContactBackRef, yieldAllowed);
    }
}
