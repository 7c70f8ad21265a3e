package gallatia.orig;

import a.a.a.a.s.m.U;

/**
 * Gives the ad unit id for a place in the game and a kind of ad.
 */
public class AdsUnitFactory {

    public enum AdLocation {
        BANNER, INTERSTITIAL, EXIT_GTAME, SETTINGS
    }

    public enum AdType {
        NATIVE, NON_NATIVE
    }

    /**
     * NATIVE gives the native unit for every place; NON_NATIVE the banner and interstitial units,
     * and null for places that show only native ads.
     */
    public static String getAdUnit(AdLocation location, AdType type) {
        if (type == AdType.NATIVE) {
            return U.getNA();
        }
        switch (location) {
            case BANNER:
                return GallaTiaOriginal._activity.getResources().getString(R.string.banner_ad_unit_id_default);
            case INTERSTITIAL:
                return GallaTiaOriginal._activity.getResources().getString(R.string.interstitial_ad_unit_id_default);
            default:
                return null;
        }
    }
}
