package gallatia.orig;

/**
 * The game's Facebook features. The SDK itself is initialised by the activity; nothing more is
 * offered yet.
 */
public class Facebook {
}
