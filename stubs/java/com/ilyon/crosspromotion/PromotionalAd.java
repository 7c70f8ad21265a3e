/** Stand-in for the cross promotion library's PromotionalAd: a promoted game's ad (not the real library). */
package com.ilyon.crosspromotion;

public class PromotionalAd {
}
