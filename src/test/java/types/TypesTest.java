package types;

import static org.junit.Assert.*;

import kotlin.Pair;

import org.junit.Test;

public class TypesTest {
    @Test
    public void aKnownNameGivesItsTypeAndDropsTheLabel() {
        assertEquals(new Pair<>(2, ""), PhoneTypes.INSTANCE.toTypeAndLabel("mobile", "ignored"));
        assertEquals(new Pair<>(3, ""), EventTypes.INSTANCE.toTypeAndLabel("birthday", null));
        assertEquals(new Pair<>(2, ""), EmailTypes.INSTANCE.toTypeAndLabel("work", ""));
        assertEquals(new Pair<>(1, ""), AddressTypes.INSTANCE.toTypeAndLabel("home", ""));
        assertEquals(new Pair<>(2, ""), RelationTypes.INSTANCE.toTypeAndLabel("brother", ""));
        assertEquals(new Pair<>(2, ""), WebsiteTypes.INSTANCE.toTypeAndLabel("blog", ""));
        assertEquals(new Pair<>(3, ""), ImTypes.INSTANCE.toTypeAndLabel("skype", ""));
    }

    @Test
    public void anyOtherNameIsCustomAndKeepsTheLabel() {
        assertEquals(new Pair<>(0, "Boat"), PhoneTypes.INSTANCE.toTypeAndLabel("custom", "Boat"));
        assertEquals(new Pair<>(0, "Boat"), PhoneTypes.INSTANCE.toTypeAndLabel("boat", "Boat"));
        assertEquals(new Pair<>(0, ""), RelationTypes.INSTANCE.toTypeAndLabel(null, null));
        // The custom IM protocol is -1, not 0.
        assertEquals(new Pair<>(-1, "Matrix"), ImTypes.INSTANCE.toTypeAndLabel("custom", "Matrix"));
    }
}
