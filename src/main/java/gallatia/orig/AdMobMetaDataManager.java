/*
 * Maps the integer codes an ad load failure reports to short readable messages for the game's
 * logs. The four known codes run from 0 to 3.
 */
package gallatia.orig;

/**
 * Facts about AdMob answers that the game logs.
 */
public class AdMobMetaDataManager {

    public static class ErrorCode {
        public static final int INTERNAL_ERROR = 0;
        public static final int INVALID_REQUEST = 1;
        public static final int NETWORK_ERROR = 2;
        public static final int NO_FILL = 3;

        /**
         * The message for an ad load error code.
         */
        public static String getErrorMessage(int errorCode) {
            // Example: 3 gives "No fill"; any value outside 0 to 3, such as 7 or -1, falls to
            // "Unknown error".
            switch (errorCode) {
                case INTERNAL_ERROR:
                    return "Internal error";
                case INVALID_REQUEST:
                    return "Invalid request";
                case NETWORK_ERROR:
                    return "Network error";
                case NO_FILL:
                    return "No fill";
                default:
                    return "Unknown error";
            }
        }
    }
}
