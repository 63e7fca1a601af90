/*
 * Holds attribute ID arrays and, for most of them, int fields that give each element's position,
 * so a reader takes array[field] to reach one attribute. Every array lists its values in ascending
 * order, and each index field equals its element's position, so inserting a value mid-array shifts
 * every later position and the matching fields must move with it. Index fields belong to one
 * array: the same value can sit at different positions in different arrays.
 */
package app.resources2;

/** Styleable attribute arrays and the indexes into them. */
public abstract class StyleableIds {

    /**
     * Has no index fields, so readers of its two elements use positions 0 and 1 directly.
     */
    public static int[] backgroundAttrs = {0x0101030e, 0x7f04011c};

    /**
     * Its six values also appear in switchAttrs, but at shifted positions: element 3 here,
     * 0x7f040079, is element 5 there, so checkableAttrsIndex3 must not be used on switchAttrs.
     */
    public static int[] checkableAttrs = {0x010101ef, 0x010101f0, 0x010101f1, 0x7f040079, 0x7f040140, 0x7f040141};

    /**
     * Has no initializer, so Java gives it 0, which matches the first position; the same holds for
     * every other Index0 field.
     */
    public static int checkableAttrsIndex0;
    public static int checkableAttrsIndex1 = 1;
    public static int checkableAttrsIndex2 = 2;
    public static int checkableAttrsIndex3 = 3;
    public static int checkableAttrsIndex4 = 4;
    public static int checkableAttrsIndex5 = 5;

    public static int[] dialogAttrs = {0x010101f2, 0x010101f3, 0x010101f4, 0x010101f5, 0x010101f6, 0x010101f7,
            0x7f040072, 0x7f040073, 0x7f040074, 0x7f040078, 0x7f0400e9, 0x7f0400fb};

    public static int dialogAttrsIndex0;
    public static int dialogAttrsIndex1 = 1;
    public static int dialogAttrsIndex2 = 2;
    public static int dialogAttrsIndex3 = 3;
    public static int dialogAttrsIndex4 = 4;
    public static int dialogAttrsIndex5 = 5;
    public static int dialogAttrsIndex6 = 6;
    public static int dialogAttrsIndex7 = 7;
    public static int dialogAttrsIndex8 = 8;
    public static int dialogAttrsIndex9 = 9;
    public static int dialogAttrsIndex10 = 10;
    public static int dialogAttrsIndex11 = 11;

    /**
     * Its single value is also the last element of entriesAttrs, at position 4.
     */
    public static int[] entryExtraAttrs = {0x7f040175};

    public static int entryExtraAttrsIndex0;

    /**
     * Holds the four values of entriesBaseAttrs in the same order, followed by the one value of
     * entryExtraAttrs, so positions 0 to 3 mean the same in both arrays.
     */
    public static int[] entriesAttrs = {0x010100b2, 0x010101f8, 0x7f040093, 0x7f040094, 0x7f040175};

    public static int entriesAttrsIndex0;
    public static int entriesAttrsIndex1 = 1;
    public static int entriesAttrsIndex2 = 2;
    public static int entriesAttrsIndex3 = 3;
    public static int entriesAttrsIndex4 = 4;

    public static int[] entriesBaseAttrs = {0x010100b2, 0x010101f8, 0x7f040093, 0x7f040094};

    public static int entriesBaseAttrsIndex0;
    public static int entriesBaseAttrsIndex1 = 1;
    public static int entriesBaseAttrsIndex2 = 2;
    public static int entriesBaseAttrsIndex3 = 3;

    /**
     * Thirty-six values, matched by itemAttrsIndex0 through itemAttrsIndex35; reading index 36 or
     * more throws ArrayIndexOutOfBoundsException.
     */
    public static int[] itemAttrs = {0x01010002, 0x0101000d, 0x0101000e, 0x010100f2, 0x010101e1, 0x010101e6,
            0x010101e8, 0x010101e9, 0x010101ea, 0x010101eb, 0x010101ec, 0x010101ed, 0x010101ee, 0x010102e3,
            0x0101055c, 0x01010561, 0x7f040029, 0x7f04002b, 0x7f04006f, 0x7f040070, 0x7f040091, 0x7f040092,
            0x7f0400ac, 0x7f0400b3, 0x7f0400b4, 0x7f0400bf, 0x7f0400c1, 0x7f0400c5, 0x7f0400ec, 0x7f0400f6,
            0x7f04011b, 0x7f04011f, 0x7f040126, 0x7f04013f, 0x7f040161, 0x7f040178};

    public static int itemAttrsIndex0;
    public static int itemAttrsIndex1 = 1;
    public static int itemAttrsIndex2 = 2;
    public static int itemAttrsIndex3 = 3;
    public static int itemAttrsIndex4 = 4;
    public static int itemAttrsIndex5 = 5;
    public static int itemAttrsIndex6 = 6;
    public static int itemAttrsIndex7 = 7;
    public static int itemAttrsIndex8 = 8;
    public static int itemAttrsIndex9 = 9;
    public static int itemAttrsIndex10 = 10;
    public static int itemAttrsIndex11 = 11;
    public static int itemAttrsIndex12 = 12;
    public static int itemAttrsIndex13 = 13;
    public static int itemAttrsIndex14 = 14;
    public static int itemAttrsIndex15 = 15;
    public static int itemAttrsIndex16 = 16;
    public static int itemAttrsIndex17 = 17;
    public static int itemAttrsIndex18 = 18;
    public static int itemAttrsIndex19 = 19;
    public static int itemAttrsIndex20 = 20;
    public static int itemAttrsIndex21 = 21;
    public static int itemAttrsIndex22 = 22;
    public static int itemAttrsIndex23 = 23;
    public static int itemAttrsIndex24 = 24;
    public static int itemAttrsIndex25 = 25;
    public static int itemAttrsIndex26 = 26;
    public static int itemAttrsIndex27 = 27;
    public static int itemAttrsIndex28 = 28;
    public static int itemAttrsIndex29 = 29;
    public static int itemAttrsIndex30 = 30;
    public static int itemAttrsIndex31 = 31;
    public static int itemAttrsIndex32 = 32;
    public static int itemAttrsIndex33 = 33;
    public static int itemAttrsIndex34 = 34;
    public static int itemAttrsIndex35 = 35;

    /**
     * Holds the same four values, in the same order, as compatDividerAttrs; neither array has
     * index fields.
     */
    public static int[] dividerAttrs = {0x010100f2, 0x01010129, 0x0101012a, 0x7f04002a};

    public static int[] compatDividerAttrs = {0x010100f2, 0x01010129, 0x0101012a, 0x7f04002a};

    /**
     * Only positions 1 and 2 have named fields; position 0 has none.
     */
    public static int[] orderingAttrs = {0x010101e7, 0x7f0400bd, 0x7f0400ed};

    public static int orderingAttrsIndex1 = 1;
    public static int orderingAttrsIndex2 = 2;

    /**
     * Only positions 2 and 3 have named fields; positions 0 and 1 have none.
     */
    public static int[] maxSizeAttrs = {0x0101011f, 0x01010120, 0x7f0400e0, 0x7f0400e1};

    public static int maxSizeAttrsIndex2 = 2;
    public static int maxSizeAttrsIndex3 = 3;

    /**
     * Seventeen values with no index fields; each AttrIds field appears here, for example
     * AttrIds.themeAttr as element 0 and AttrIds.styleAttr as element 16.
     */
    public static int[] themeAttrs = {0x7f04004e, 0x7f040075, 0x7f04008b, 0x7f04008e, 0x7f0400fc, 0x7f0400fd,
            0x7f0400fe, 0x7f0400ff, 0x7f040100, 0x7f040101, 0x7f040102, 0x7f040103, 0x7f040104, 0x7f040105,
            0x7f040119, 0x7f040144, 0x7f040145};

    /**
     * Seven values with fields for positions 1 through 6; position 0 has no field.
     */
    public static int[] rangeAttrs = {0x010100f2, 0x01010136, 0x7f040024, 0x7f0400e4, 0x7f040118, 0x7f040122,
            0x7f040174};

    public static int rangeAttrsIndex1 = 1;
    public static int rangeAttrsIndex2 = 2;
    public static int rangeAttrsIndex3 = 3;
    public static int rangeAttrsIndex4 = 4;
    public static int rangeAttrsIndex5 = 5;
    public static int rangeAttrsIndex6 = 6;

    /**
     * Holds the same ten values, in the same order, as compatSwitchAttrs, and both sets of index
     * fields run 0 through 9, so either set reads either array the same way.
     */
    public static int[] switchAttrs = {0x010101ef, 0x010101f0, 0x010101f1, 0x0101036b, 0x0101036c, 0x7f040079,
            0x7f040140, 0x7f040141, 0x7f040148, 0x7f040149};

    public static int switchAttrsIndex0;
    public static int switchAttrsIndex1 = 1;
    public static int switchAttrsIndex2 = 2;
    public static int switchAttrsIndex3 = 3;
    public static int switchAttrsIndex4 = 4;
    public static int switchAttrsIndex5 = 5;
    public static int switchAttrsIndex6 = 6;
    public static int switchAttrsIndex7 = 7;
    public static int switchAttrsIndex8 = 8;
    public static int switchAttrsIndex9 = 9;

    public static int[] compatSwitchAttrs = {0x010101ef, 0x010101f0, 0x010101f1, 0x0101036b, 0x0101036c,
            0x7f040079, 0x7f040140, 0x7f040141, 0x7f040148, 0x7f040149};

    public static int compatSwitchAttrsIndex0;
    public static int compatSwitchAttrsIndex1 = 1;
    public static int compatSwitchAttrsIndex2 = 2;
    public static int compatSwitchAttrsIndex3 = 3;
    public static int compatSwitchAttrsIndex4 = 4;
    public static int compatSwitchAttrsIndex5 = 5;
    public static int compatSwitchAttrsIndex6 = 6;
    public static int compatSwitchAttrsIndex7 = 7;
    public static int compatSwitchAttrsIndex8 = 8;
    public static int compatSwitchAttrsIndex9 = 9;
}
