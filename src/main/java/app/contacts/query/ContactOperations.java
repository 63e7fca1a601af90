/*
 * Turns a RawContact into Android contacts-provider writes in three forms: ContentValues rows for
 * each data kind (toContentValues), a batch of ContentProviderOperations that inserts a raw
 * contact and its data rows (buildInsertOperations), and update operations for an existing contact
 * (buildDiffOperations, buildContactOperation). The insert path passes one shared Ref.IntRef
 * counter through addOperation, addAllOperations and addOperations, so each operation's include
 * flag is computed from the batch position it will take. The diff path runs one helper for each
 * property name in the given set and hands data rows to Diffs. It then appends a single Contacts
 * update only when a Ref.BooleanRef records that some option column was set. The row builders
 * share putTrimmed and putTypeAndLabel, which drop blank values and decide when a custom label is
 * stored.
 */
package app.contacts.query;

import account.AccountFilter;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.text.TextUtils;

import contact.ContactOptions;
import contact.RawContact;

import details.Address;
import details.BlockedNumber;
import details.Email;
import details.Event;
import details.Name;
import details.Note;
import details.Organization;
import details.Photo;
import details.Relation;
import details.SocialMedia;
import details.Source;
import details.Website;

import diff.Diffs;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import types.AddressTypes;
import types.EmailTypes;
import types.EventTypes;
import types.ImTypes;
import types.PhoneTypes;
import types.RelationTypes;
import types.WebsiteTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ContactOperations {
    /**
     * Shared instance; the row builders call putTypeAndLabel through it, and the class holds no
     * fields of its own, so every call depends only on its arguments.
     */
    public static final ContactOperations INSTANCE = new ContactOperations();

    /**
     * Returns true at the first value that is neither null nor blank, so ("  ", null, "x") gives
     * true, while all-null, all-whitespace or no arguments give false. addAddress uses it to skip
     * an address with no usable parts.
     */
    public final boolean hasAnyText(String... values) {
        for (String value : values) {
            boolean blank = true;
            if (value != null) {
                blank = StringsKt.isBlank(value);
            }
            if (!blank) return true;
        }
        return false;
    }

    /**
     * Stores the value with its surrounding whitespace removed, and leaves the key absent when the
     * value is null or trims to nothing. For example, "  Ann " is stored as "Ann", while "   "
     * adds no key. Callers count keys to tell whether a row has any content.
     */
    public final void putTrimmed(ContentValues contentValues, String key, String value) {
        String trimmed;
        if (value != null && (trimmed = StringsKt.trim(value).toString()) != null && trimmed.length() > 0) {
            contentValues.put(key, trimmed);
        }
    }

    // The label is stored only when non-empty and, if customType is given, only for that type.
    public final void putTypeAndLabel(ContentValues contentValues, String typeKey, String labelKey, int type, String label, Integer customType) {
        // The type is written unconditionally, even when the label is skipped.
        contentValues.put(typeKey, Integer.valueOf(type));
        if (label.length() > 0) {
            if (customType == null || type == customType) {
                contentValues.put(labelKey, label);
            }
        }
    }

    /**
     * Forwards to putTypeAndLabel. When bit 16 of mask is set, customType is replaced by null, so
     * the label is then stored whenever it is non-empty, whatever the type. addAddress and
     * addWebsite call it that way.
     */
    public static void putTypeAndLabel$default(ContactOperations operations, ContentValues contentValues, String typeKey, String labelKey, int type, String label, Integer customType, int mask, Object marker) {
        operations.putTypeAndLabel(contentValues, typeKey, labelKey, type, label, (mask & 16) != 0 ? null : customType);
    }

    /**
     * Builds up to two rows: a structured-name row holding only the trimmed non-blank parts, and a
     * separate nickname row. For example, a Name with only a nickname yields just the nickname
     * row, because the name row would hold nothing but its mimetype.
     */
    public final void addName(Name name, ArrayList<ContentValues> arrayList) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("mimetype", "vnd.android.cursor.item/name");
        putTrimmed(contentValues, "data4", name.getPrefix());
        putTrimmed(contentValues, "data2", name.getGivenName());
        putTrimmed(contentValues, "data5", name.getMiddleName());
        putTrimmed(contentValues, "data3", name.getFamilyName());
        putTrimmed(contentValues, "data6", name.getSuffix());
        putTrimmed(contentValues, "data7", name.getPhoneticGivenName());
        putTrimmed(contentValues, "data8", name.getPhoneticMiddleName());
        putTrimmed(contentValues, "data9", name.getPhoneticFamilyName());
        // Only add the row when something besides the mimetype was set.
        if (contentValues.size() > 1) {
            arrayList.add(contentValues);
        }
        // The nickname is checked for blankness but stored untrimmed, unlike the name parts above.
        String nickname = name.getNickname();
        if (nickname != null && !StringsKt.isBlank(nickname)) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("mimetype", "vnd.android.cursor.item/nickname");
            contentValues2.put("data1", nickname);
            arrayList.add(contentValues2);
        }
    }

    /**
     * Always adds one phone row, even for an empty number, because the number goes in as given
     * without putTrimmed. The type and label come from PhoneTypes. The customType of 0 means the
     * label column is written only when the resolved type is 0 and the label is non-empty.
     */
    public final void addPhone(BlockedNumber phone, ArrayList<ContentValues> ops) {
        Pair typeLabel = PhoneTypes.INSTANCE.toTypeAndLabel(phone.getType().getValue(), phone.getType().getLabel());
        int intValue = ((Number) typeLabel.component1()).intValue();
        String str = (String) typeLabel.component2();
        ContentValues contentValues = new ContentValues();
        contentValues.put("mimetype", "vnd.android.cursor.item/phone_v2");
        contentValues.put("data1", phone.getNumber());
        INSTANCE.putTypeAndLabel(contentValues, "data2", "data3", intValue, str, 0);
        ops.add(contentValues);
    }

    /**
     * Same shape as addPhone: the address is stored untrimmed and the label is kept only for
     * resolved type 0.
     */
    public final void addEmail(Email email, ArrayList<ContentValues> ops) {
        Pair typeLabel = EmailTypes.INSTANCE.toTypeAndLabel(email.getType().getValue(), email.getType().getLabel());
        int intValue = ((Number) typeLabel.component1()).intValue();
        String str = (String) typeLabel.component2();
        ContentValues contentValues = new ContentValues();
        contentValues.put("mimetype", "vnd.android.cursor.item/email_v2");
        contentValues.put("data1", email.getAddress());
        INSTANCE.putTypeAndLabel(contentValues, "data2", "data3", intValue, str, 0);
        ops.add(contentValues);
    }

    /**
     * Adds nothing when every address part, formatted address included, is null or blank.
     */
    public final void addAddress(Address address, ArrayList<ContentValues> ops) {
        if (hasAnyText(address.getFormattedAddress(), address.getStreet(), address.getPoBox(), address.getNeighborhood(), address.getCity(), address.getRegion(), address.getPostcode(), address.getCountry())) {
            Pair typeLabel = AddressTypes.INSTANCE.toTypeAndLabel(address.getType().getValue(), address.getType().getLabel());
            int intValue = ((Number) typeLabel.component1()).intValue();
            String str = (String) typeLabel.component2();
            ContentValues contentValues = new ContentValues();
            contentValues.put("mimetype", "vnd.android.cursor.item/postal-address_v2");
            String formatted = address.getFormattedAddress();
            if (formatted == null || StringsKt.isBlank(formatted)) {
                // Without a formatted address, join the non-blank parts.
                List<String> parts = new ArrayList<>();
                for (String part : Arrays.asList(address.getStreet(), address.getPoBox(), address.getNeighborhood(), address.getCity(), address.getRegion(), address.getPostcode(), address.getCountry())) {
                    if (part != null && !StringsKt.isBlank(part)) {
                        parts.add(part);
                    }
                }
                // For example, street "1 Main St", a blank PO box and city "Springfield" join to
                // "1 Main St, Springfield"; putTrimmed then stores it under data1.
                formatted = TextUtils.join(", ", parts);
            }
            putTrimmed(contentValues, "data1", formatted);
            putTrimmed(contentValues, "data4", address.getStreet());
            putTrimmed(contentValues, "data5", address.getPoBox());
            putTrimmed(contentValues, "data6", address.getNeighborhood());
            putTrimmed(contentValues, "data7", address.getCity());
            putTrimmed(contentValues, "data8", address.getRegion());
            putTrimmed(contentValues, "data9", address.getPostcode());
            putTrimmed(contentValues, "data10", address.getCountry());
            // Passing mask 16 sends a null customType, so any non-empty label is stored regardless
            // of the address type.
            putTypeAndLabel$default(INSTANCE, contentValues, "data2", "data3", intValue, str, null, 16, null);
            ops.add(contentValues);
        }
    }

    /**
     * Every field goes through putTrimmed, so blank fields leave no key. The size check below
     * keeps only rows where at least one field survived besides the mimetype.
     */
    public final void addOrganization(Organization organization, ArrayList<ContentValues> ops) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("mimetype", "vnd.android.cursor.item/organization");
        putTrimmed(contentValues, "data1", organization.getCompany());
        putTrimmed(contentValues, "data4", organization.getTitle());
        putTrimmed(contentValues, "data5", organization.getDepartment());
        putTrimmed(contentValues, "data8", organization.getPhoneticName());
        putTrimmed(contentValues, "data6", organization.getJobDescription());
        putTrimmed(contentValues, "data7", organization.getSymbol());
        putTrimmed(contentValues, "data9", organization.getOfficeLocation());
        if (contentValues.size() > 1) {
            ops.add(contentValues);
        }
    }

    /**
     * Only an empty URL is skipped; a URL made of spaces still produces a row, stored untrimmed.
     */
    public final void addWebsite(Website website, ArrayList<ContentValues> ops) {
        if (website.getUrl().length() > 0) {
            Pair typeLabel = WebsiteTypes.INSTANCE.toTypeAndLabel(website.getType().getValue(), website.getType().getLabel());
            int intValue = ((Number) typeLabel.component1()).intValue();
            String str = (String) typeLabel.component2();
            ContentValues contentValues = new ContentValues();
            contentValues.put("mimetype", "vnd.android.cursor.item/website");
            contentValues.put("data1", website.getUrl());
            putTypeAndLabel$default(INSTANCE, contentValues, "data2", "data3", intValue, str, null, 16, null);
            ops.add(contentValues);
        }
    }

    /**
     * The resolved type and label go into the data5 and data6 columns instead of data2 and data3,
     * and the label is put even when it is empty.
     */
    public final void addIm(SocialMedia socialMedia, ArrayList<ContentValues> ops) {
        if (socialMedia.getUsername().length() > 0) {
            Pair typeLabel = ImTypes.INSTANCE.toTypeAndLabel(socialMedia.getType().getValue(), socialMedia.getType().getLabel());
            int intValue = ((Number) typeLabel.component1()).intValue();
            String str = (String) typeLabel.component2();
            ContentValues contentValues = new ContentValues();
            contentValues.put("mimetype", "vnd.android.cursor.item/im");
            contentValues.put("data1", socialMedia.getUsername());
            contentValues.put("data5", Integer.valueOf(intValue));
            contentValues.put("data6", str);
            ops.add(contentValues);
        }
    }

    /**
     * The date is zero-padded; for example, year 1990, month 3, day 7 gives "1990-03-07", and the
     * same date with a null year gives "--03-07".
     */
    public final void addEvent(Event event, ArrayList<ContentValues> ops) {
        String date;
        if (event.getYear() != null) {
            date = String.format("%04d-%02d-%02d", Arrays.copyOf(new Object[]{event.getYear(), Integer.valueOf(event.getMonth()), Integer.valueOf(event.getDay())}, 3));
        } else {
            // Dates without a year use the "--MM-dd" form.
            date = String.format("--%02d-%02d", Arrays.copyOf(new Object[]{Integer.valueOf(event.getMonth()), Integer.valueOf(event.getDay())}, 2));
        }
        Pair typeLabel = EventTypes.INSTANCE.toTypeAndLabel(event.getType().getValue(), event.getType().getLabel());
        int intValue = ((Number) typeLabel.component1()).intValue();
        String str = (String) typeLabel.component2();
        ContentValues contentValues = new ContentValues();
        contentValues.put("mimetype", "vnd.android.cursor.item/contact_event");
        contentValues.put("data1", date);
        contentValues.put("data2", Integer.valueOf(intValue));
        // Applies the same rule as putTypeAndLabel with customType 0, written inline: the label is
        // kept only for type 0 and only when non-empty.
        if (intValue == 0 && str.length() > 0) {
            contentValues.put("data3", str);
        }
        ops.add(contentValues);
    }

    /**
     * Same pattern as addPhone: one row is always added with the name untrimmed, and the label is
     * stored only for resolved type 0.
     */
    public final void addRelation(Relation relation, ArrayList<ContentValues> ops) {
        Pair typeLabel = RelationTypes.INSTANCE.toTypeAndLabel(relation.getType().getValue(), relation.getType().getLabel());
        int intValue = ((Number) typeLabel.component1()).intValue();
        String str = (String) typeLabel.component2();
        ContentValues contentValues = new ContentValues();
        contentValues.put("mimetype", "vnd.android.cursor.item/relation");
        contentValues.put("data1", relation.getName());
        INSTANCE.putTypeAndLabel(contentValues, "data2", "data3", intValue, str, 0);
        ops.add(contentValues);
    }

    /**
     * Adds the text as given with no emptiness check; toContentValues drops empty notes before
     * calling this.
     */
    public final void addNote(Note note, ArrayList<ContentValues> ops) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("mimetype", "vnd.android.cursor.item/note");
        contentValues.put("data1", note.getText());
        ops.add(contentValues);
    }

    /**
     * The photo row holds only the data15 value produced by PhotoWriter.toPhotoData from the given
     * bytes.
     */
    public final void addPhoto(byte[] photoBytes, ArrayList<ContentValues> ops) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("mimetype", "vnd.android.cursor.item/photo");
        contentValues.put("data15", PhotoWriter.INSTANCE.toPhotoData(photoBytes));
        ops.add(contentValues);
    }

    /**
     * Produces the rows in a fixed order: name (and nickname), photo, phones, emails, addresses,
     * organizations, websites, social media, events, relations, notes. Each adder may skip an
     * item, so the list can be shorter than the contact's item count, or empty.
     */
    public final ArrayList<ContentValues> toContentValues(RawContact contact) {
        ArrayList<ContentValues> arrayList = new ArrayList<>();
        Name name = contact.getName();
        if (name != null) {
            addName(name, arrayList);
        }
        Photo photo = contact.getPhoto();
        // The full-size photo is preferred; the thumbnail is used only when there is no full-size
        // image, and no photo row is added when both are absent.
        byte[] photoBytes = photo != null ? photo.getFullSize() : null;
        if (photoBytes == null) {
            Photo fallbackPhoto = contact.getPhoto();
            photoBytes = fallbackPhoto != null ? fallbackPhoto.getThumbnail() : null;
        }
        if (photoBytes != null) {
            addPhoto(photoBytes, arrayList);
        }
        Iterator it = contact.getPhones().iterator();
        while (it.hasNext()) {
            addPhone((BlockedNumber) it.next(), arrayList);
        }
        Iterator it2 = contact.getEmails().iterator();
        while (it2.hasNext()) {
            addEmail((Email) it2.next(), arrayList);
        }
        Iterator it3 = contact.getAddresses().iterator();
        while (it3.hasNext()) {
            addAddress((Address) it3.next(), arrayList);
        }
        Iterator it4 = contact.getOrganizations().iterator();
        while (it4.hasNext()) {
            addOrganization((Organization) it4.next(), arrayList);
        }
        Iterator it5 = contact.getWebsites().iterator();
        while (it5.hasNext()) {
            addWebsite((Website) it5.next(), arrayList);
        }
        Iterator it6 = contact.getSocialMedia().iterator();
        while (it6.hasNext()) {
            addIm((SocialMedia) it6.next(), arrayList);
        }
        Iterator it7 = contact.getEvents().iterator();
        while (it7.hasNext()) {
            addEvent((Event) it7.next(), arrayList);
        }
        Iterator it8 = contact.getRelations().iterator();
        while (it8.hasNext()) {
            addRelation((Relation) it8.next(), arrayList);
        }
        // Notes with empty text are filtered out first, the same test lambdaNoteFilter applies on
        // the insert path.
        ArrayList<Note> notes = new ArrayList<>();
        for (Object item : contact.getNotes()) {
            if (((Note) item).getText().length() > 0) {
                notes.add((Note) item);
            }
        }
        Iterator<Note> it9 = notes.iterator();
        while (it9.hasNext()) {
            addNote(it9.next(), arrayList);
        }
        return arrayList;
    }

    /**
     * For each item, isIncluded is evaluated before addOperation increments the counter. Each
     * item's flag is therefore computed from the counter value its own operation is about to take,
     * and the factory receives that flag as its second argument.
     */
    public static final void addOperations(Function1<? super Integer, Boolean> shouldInclude, Ref.IntRef counter, ArrayList<ContentProviderOperation> ops, List<?> items, Function2<Object, ? super Boolean, ContentProviderOperation> factory) {
        Iterator<?> it = items.iterator();
        while (it.hasNext()) {
            addOperation(ops, counter, factory.invoke(it.next(), isIncluded(shouldInclude, counter)));
        }
    }

    /**
     * Every single operation added to an insert batch goes through here, so the counter stays
     * equal to startBackRef plus the number of operations added.
     */
    public static final void addOperation(ArrayList<ContentProviderOperation> ops, Ref.IntRef counter, ContentProviderOperation op) {
        ops.add(op);
        counter.element++;
    }

    /**
     * Adds a group of operations and advances the counter by its size. For example, a counter at 1
     * and a name producing two operations leaves it at 3, so the phone that follows is evaluated
     * at position 3.
     */
    public static final void addAllOperations(ArrayList<ContentProviderOperation> ops, Ref.IntRef counter, List<ContentProviderOperation> list) {
        ops.addAll(list);
        counter.element += list.size();
    }

    /**
     * Builds a raw-contact insert followed by one insert for each data item. The counter starts at
     * startBackRef, so shouldInclude is asked about positions startBackRef, startBackRef+1 and so
     * on. Data operations receive rawContactBackRef unchanged. With both values 0, the raw contact
     * insert is the operation at position 0, the same index passed as rawContactBackRef.
     */
    public final List<ContentProviderOperation> buildInsertOperations(RawContact contact, AccountFilter accountFilter, int rawContactBackRef, int startBackRef, Function1<? super Integer, Boolean> shouldInclude) {
        ArrayList<ContentProviderOperation> arrayList = new ArrayList<>();
        Ref.IntRef operationCounter = new Ref.IntRef();
        operationCounter.element = startBackRef;
        // Account type and name are set to null when no AccountFilter is given.
        ContentProviderOperation.Builder withValue = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).withValue("account_type", accountFilter != null ? accountFilter.accountType() : null).withValue("account_name", accountFilter != null ? accountFilter.accountName() : null);
        addOperation(arrayList, operationCounter, withValue.build());
        Name name = contact.getName();
        if (name != null) {
            // The whole group of name operations shares one include flag, computed at the counter
            // value before the group is added.
            addAllOperations(arrayList, operationCounter, name.insertOperations(rawContactBackRef, isIncluded(shouldInclude, operationCounter)));
        }
        addOperations(shouldInclude, operationCounter, arrayList, contact.getPhones(), (item, include) -> newPhoneOperation(rawContactBackRef, (BlockedNumber) item, include));
        addOperations(shouldInclude, operationCounter, arrayList, contact.getEmails(), (item, include) -> newEmailOperation(rawContactBackRef, (Email) item, include));
        addOperations(shouldInclude, operationCounter, arrayList, contact.getAddresses(), (item, include) -> newAddressOperation(rawContactBackRef, (Address) item, include));
        addOperations(shouldInclude, operationCounter, arrayList, contact.getOrganizations(), (item, include) -> newOrganizationOperation(rawContactBackRef, (Organization) item, include));
        addOperations(shouldInclude, operationCounter, arrayList, contact.getWebsites(), (item, include) -> newWebsiteOperation(rawContactBackRef, (Website) item, include));
        addOperations(shouldInclude, operationCounter, arrayList, contact.getSocialMedia(), (item, include) -> newSocialOperation(rawContactBackRef, (SocialMedia) item, include));
        addOperations(shouldInclude, operationCounter, arrayList, contact.getEvents(), (item, include) -> newEventOperation(rawContactBackRef, (Event) item, include));
        addOperations(shouldInclude, operationCounter, arrayList, contact.getRelations(), (item, include) -> newRelationOperation(rawContactBackRef, (Relation) item, include));
        // Notes with empty text are skipped, so they take no position and do not advance the
        // counter.
        for (Iterator<Note> iterator = SequencesKt.filter(CollectionsKt.asSequence((List<Note>) contact.getNotes()), item -> lambdaNoteFilter(item)).iterator(); iterator.hasNext();) {
            Note note = iterator.next();
            addOperation(arrayList, operationCounter, Note.insertOperation(note, null, rawContactBackRef, isIncluded(shouldInclude, operationCounter), 1, null));
        }
        return arrayList;
    }

    /**
     * Fills defaults from the mask: bit 4 sets rawContactBackRef to 0, bit 8 sets startBackRef to
     * 0, and bit 16 sets shouldInclude to null, which makes every include flag false.
     */
    public static List buildInsertOperations$default(
            ContactOperations ops, RawContact contact, AccountFilter accountFilter, int rawContactBackRef, int startBackRef,
            Function1<? super Integer, Boolean> shouldInclude, int mask, Object marker) {
        if ((mask & 4) != 0) {
            rawContactBackRef = 0;
        }
        if ((mask & 8) != 0) {
            startBackRef = 0;
        }
        if ((mask & 16) != 0) {
            shouldInclude = null;
        }
        return ops.buildInsertOperations(contact, accountFilter, rawContactBackRef, startBackRef, shouldInclude);
    }

    /**
     * Writes the column only when the property is in the selected set, the new value differs from
     * the old one, and the new value is non-null. Clearing an option to null therefore produces no
     * write. True is stored as 1 and false as 0, and the tracker records that the update has
     * content.
     */
    public static final void putBooleanIfChanged(Set set, ContentProviderOperation.Builder builder, Ref.BooleanRef changeTracker, String property, Boolean newValue, Boolean oldValue, String column) {
        if (set.contains(property) && !Intrinsics.areEqual(newValue, oldValue) && newValue != null) {
            builder.withValue(column, newValue.booleanValue() ? 1 : 0);
            changeTracker.element = true;
        }
    }

    /**
     * Same rule as putBooleanIfChanged, for a string column stored as given.
     */
    public static final void putStringIfChanged(Set set, ContentProviderOperation.Builder builder, Ref.BooleanRef changeTracker, String property, String newValue, String oldValue, String column) {
        if (set.contains(property) && !Intrinsics.areEqual(newValue, oldValue) && newValue != null) {
            builder.withValue(column, newValue);
            changeTracker.element = true;
        }
    }

    /**
     * Gates each diff step on its property name; names absent from the set produce no operations.
     */
    public static final void runIfProperty(Set set, String property, Function0<Unit> function0) {
        if (set.contains(property)) {
            function0.invoke();
        }
    }

    // Uses the raw contact id of the existing name row when it can be parsed.
    public static final Unit addNameUpdates(RawContact newContact, RawContact existingContact, long rawContactId, List<ContentProviderOperation> list) {
        Name name = newContact.getName();
        if (name != null) {
            Name existingName = existingContact.getName();
            if (existingName != null) {
                Source source = existingName.getSource();
                if (source != null) {
                    String sourceId = source.getId();
                    if (sourceId != null) {
                        Long parsedId = StringsKt.toLongOrNull(sourceId);
                        if (parsedId != null) {
                            rawContactId = parsedId;
                        }
                    }
                }
            }
            list.addAll(name.updateOperations(rawContactId));
        }
        return Unit.INSTANCE;
    }

    /**
     * The diff helpers below all return Unit so they can serve as the runIfProperty callbacks.
     * Each one passes the existing items first and the new items second, together with the raw
     * contact id.
     */
    public static final Unit addPhoneDiff(List<ContentProviderOperation> list, RawContact existingContact, RawContact newContact, long rawContactId) {
        Diffs.diffPhones(list, existingContact.getPhones(), newContact.getPhones(), rawContactId);
        return Unit.INSTANCE;
    }

    public static final Unit addEmailDiff(List<ContentProviderOperation> list, RawContact existingContact, RawContact newContact, long rawContactId) {
        Diffs.diffEmails(list, existingContact.getEmails(), newContact.getEmails(), rawContactId);
        return Unit.INSTANCE;
    }

    public static final Unit addAddressDiff(List<ContentProviderOperation> list, RawContact existingContact, RawContact newContact, long rawContactId) {
        Diffs.diffAddresses(list, existingContact.getAddresses(), newContact.getAddresses(), rawContactId);
        return Unit.INSTANCE;
    }

    public static final Unit addOrganizationDiff(List<ContentProviderOperation> list, RawContact existingContact, RawContact newContact, long rawContactId) {
        Diffs.diffOrganizations(list, existingContact.getOrganizations(), newContact.getOrganizations(), rawContactId);
        return Unit.INSTANCE;
    }

    public static final Unit addWebsiteDiff(List<ContentProviderOperation> list, RawContact existingContact, RawContact newContact, long rawContactId) {
        Diffs.diffWebsites(list, existingContact.getWebsites(), newContact.getWebsites(), rawContactId);
        return Unit.INSTANCE;
    }

    public static final Unit addSocialMediaDiff(List<ContentProviderOperation> list, RawContact existingContact, RawContact newContact, long rawContactId) {
        Diffs.diffSocialMedia(list, existingContact.getSocialMedia(), newContact.getSocialMedia(), rawContactId);
        return Unit.INSTANCE;
    }

    public static final Unit addEventDiff(List<ContentProviderOperation> list, RawContact existingContact, RawContact newContact, long rawContactId) {
        Diffs.diffEvents(list, existingContact.getEvents(), newContact.getEvents(), rawContactId);
        return Unit.INSTANCE;
    }

    public static final Unit addRelationDiff(List<ContentProviderOperation> list, RawContact existingContact, RawContact newContact, long rawContactId) {
        Diffs.diffRelations(list, existingContact.getRelations(), newContact.getRelations(), rawContactId);
        return Unit.INSTANCE;
    }

    public static final Unit addNoteDiff(List<ContentProviderOperation> list, RawContact existingContact, RawContact newContact, long rawContactId) {
        Diffs.diffNotes(list, existingContact.getNotes(), newContact.getNotes(), rawContactId);
        return Unit.INSTANCE;
    }

    /**
     * Data-row changes come first, in the order of the calls below, and the Contacts update, when
     * present, is always the last operation. The options fields can be null on either side; both
     * sides are read null-safely.
     */
    public final List<ContentProviderOperation> buildDiffOperations(final ContentResolver contentResolver, final RawContact existingContact, final RawContact newContact, final Set<String> properties, final long rawContactId) {
        final ArrayList<ContentProviderOperation> arrayList = new ArrayList<>();
        runIfProperty(properties, "name", () -> addNameUpdates(newContact, existingContact, rawContactId, arrayList));
        runIfProperty(properties, "phone", () -> addPhoneDiff(arrayList, existingContact, newContact, rawContactId));
        runIfProperty(properties, "email", () -> addEmailDiff(arrayList, existingContact, newContact, rawContactId));
        runIfProperty(properties, "address", () -> addAddressDiff(arrayList, existingContact, newContact, rawContactId));
        runIfProperty(properties, "organization", () -> addOrganizationDiff(arrayList, existingContact, newContact, rawContactId));
        runIfProperty(properties, "website", () -> addWebsiteDiff(arrayList, existingContact, newContact, rawContactId));
        runIfProperty(properties, "socialMedia", () -> addSocialMediaDiff(arrayList, existingContact, newContact, rawContactId));
        runIfProperty(properties, "event", () -> addEventDiff(arrayList, existingContact, newContact, rawContactId));
        runIfProperty(properties, "relation", () -> addRelationDiff(arrayList, existingContact, newContact, rawContactId));
        runIfProperty(properties, "note", () -> addNoteDiff(arrayList, existingContact, newContact, rawContactId));
        // This parse runs even when no option property is selected: a null contact id throws from
        // checkNotNull, and a non-numeric one throws NumberFormatException, after the data
        // operations above have been built.
        String existingId = existingContact.getContactId();
        Intrinsics.checkNotNull(existingId);
        long parseLong = Long.parseLong(existingId);
        ContentProviderOperation.Builder newUpdate = ContentProviderOperation.newUpdate(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, parseLong));
        Ref.BooleanRef changeTracker = new Ref.BooleanRef();
        ContactOptions newOptions = newContact.getOptions();
        Boolean newFavorite = newOptions != null ? newOptions.getFavorite() : null;
        ContactOptions existingOptions = existingContact.getOptions();
        // The property names "favorite", "ringtone" and "sendToVoicemail" map to the starred,
        // custom_ringtone and send_to_voicemail columns.
        putBooleanIfChanged(properties, newUpdate, changeTracker, "favorite", newFavorite, existingOptions != null ? existingOptions.getFavorite() : null, "starred");
        ContactOptions newOptions2 = newContact.getOptions();
        String newRingtone = newOptions2 != null ? newOptions2.getRingtone() : null;
        ContactOptions existingOptions2 = existingContact.getOptions();
        putStringIfChanged(properties, newUpdate, changeTracker, "ringtone", newRingtone, existingOptions2 != null ? existingOptions2.getRingtone() : null, "custom_ringtone");
        ContactOptions newOptions3 = newContact.getOptions();
        Boolean newSendToVoicemail = newOptions3 != null ? newOptions3.getSendToVoicemail() : null;
        ContactOptions existingOptions3 = existingContact.getOptions();
        putBooleanIfChanged(properties, newUpdate, changeTracker, "sendToVoicemail", newSendToVoicemail, existingOptions3 != null ? existingOptions3.getSendToVoicemail() : null, "send_to_voicemail");
        // An update with no values is never added, so a contact whose options did not change
        // yields only its data-row operations, or an empty list.
        if (changeTracker.element) {
            ContentProviderOperation build = newUpdate.build();
            arrayList.add(build);
        }
        return arrayList;
    }

    /**
     * Unlike putBooleanIfChanged, this writes any non-null value without comparing it to a
     * previous one.
     */
    public static final void putBoolean(ContentProviderOperation.Builder builder, Ref.BooleanRef changeTracker, Boolean value, String column) {
        if (value != null) {
            builder.withValue(column, value.booleanValue() ? 1 : 0);
            changeTracker.element = true;
        }
    }

    /**
     * String counterpart of putBoolean: it writes any non-null value and sets the tracker.
     */
    public static final void putString(ContentProviderOperation.Builder builder, Ref.BooleanRef changeTracker, String value, String column) {
        if (value != null) {
            builder.withValue(column, value);
            changeTracker.element = true;
        }
    }

    /**
     * Sets the three option columns from the contact alone. It returns null when the contact has
     * no options or all three values are null, so callers must handle a missing operation.
     */
    public final ContentProviderOperation buildContactOperation(long contactId, RawContact contact) {
        ContentProviderOperation.Builder newUpdate = ContentProviderOperation.newUpdate(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
        Ref.BooleanRef changeTracker = new Ref.BooleanRef();
        ContactOptions options = contact.getOptions();
        putBoolean(newUpdate, changeTracker, options != null ? options.getFavorite() : null, "starred");
        ContactOptions options2 = contact.getOptions();
        putString(newUpdate, changeTracker, options2 != null ? options2.getRingtone() : null, "custom_ringtone");
        ContactOptions options3 = contact.getOptions();
        putBoolean(newUpdate, changeTracker, options3 != null ? options3.getSendToVoicemail() : null, "send_to_voicemail");
        if (changeTracker.element) {
            return newUpdate.build();
        }
        return null;
    }

    /**
     * Used on the insert path to drop notes with empty text; a note of spaces still passes.
     */
    public static final boolean lambdaNoteFilter(Note it) {
        return it.getText().length() > 0;
    }

    /**
     * Each newXOperation adapter fits an item's insertOperation into the factory shape
     * addOperations expects, passing the raw contact back reference and the computed include flag
     * through unchanged.
     */
    public static final ContentProviderOperation newPhoneOperation(int rawContactBackRef, BlockedNumber phone, boolean z) {
        return BlockedNumber.insertOperation(phone, null, rawContactBackRef, z, 1, null);
    }

    public static final ContentProviderOperation newEmailOperation(int rawContactBackRef, Email email, boolean z) {
        return Email.insertOperation(email, null, rawContactBackRef, z, 1, null);
    }

    public static final ContentProviderOperation newAddressOperation(int rawContactBackRef, Address address, boolean z) {
        return Address.insertOperation(address, null, rawContactBackRef, z, 1, null);
    }

    public static final ContentProviderOperation newOrganizationOperation(int rawContactBackRef, Organization org, boolean z) {
        return Organization.insertOperation(org, null, rawContactBackRef, z, 1, null);
    }

    public static final ContentProviderOperation newWebsiteOperation(int rawContactBackRef, Website website, boolean z) {
        return Website.insertOperation(website, null, rawContactBackRef, z, 1, null);
    }

    public static final ContentProviderOperation newSocialOperation(int rawContactBackRef, SocialMedia social, boolean z) {
        return SocialMedia.insertOperation(social, null, rawContactBackRef, z, 1, null);
    }

    public static final ContentProviderOperation newEventOperation(int rawContactBackRef, Event event, boolean z) {
        return Event.insertOperation(event, null, rawContactBackRef, z, 1, null);
    }

    public static final ContentProviderOperation newRelationOperation(int rawContactBackRef, Relation relation, boolean z) {
        return Relation.insertOperation(relation, null, rawContactBackRef, z, 1, null);
    }

    /**
     * A null predicate means every operation gets false. Otherwise the predicate decides, given
     * the counter's current value, which is the position of the operation about to be added.
     */
    public static final boolean isIncluded(Function1<? super Integer, Boolean> function1, Ref.IntRef operationCounter) {
        return function1 != null && function1.invoke(operationCounter.element).booleanValue();
    }
}
