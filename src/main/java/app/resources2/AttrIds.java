/*
 * Holds ten attribute resource ID values as public static int fields; each of them also appears as
 * an element of StyleableIds.themeAttrs, so changing one here leaves that array out of step.
 */
package app.resources2;

/** Attribute resource IDs. */
public abstract class AttrIds {

    public static int themeAttr = 0x7f04004e;

    public static int colorAttr = 0x7f040075;

    public static int dimenAttr = 0x7f04008b;

    public static int fontAttr = 0x7f04008e;

    public static int gravityAttr = 0x7f0400fc;

    public static int iconAttr = 0x7f040103;

    public static int labelAttr = 0x7f040104;

    public static int layoutAttr = 0x7f040119;

    public static int sizeAttr = 0x7f040144;

    public static int styleAttr = 0x7f040145;
}
