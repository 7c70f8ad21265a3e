/** Stand-in for the cross promotion library's CrossPromotionTracker: told when a promotional ad is dismissed (not the real library). */
package com.ilyon.crosspromotion;

public interface CrossPromotionTracker {
    void adDissmissed(PromotionalAd ad);
}
