/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package gallatia.orig;

public final class Manifest
{
    public static final class permission
    {
        public static final java.lang.String C2D_MESSAGE = "gallatia.orig.permission.C2D_MESSAGE";
    }
}
