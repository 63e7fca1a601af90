package app.resources;

/**
 * Holds one resource identifier as a static, non-final field.
 */
public abstract class ResourceIds {
    // Android resource identifier
    public static int resourceId = 2131296495;
}
