/** Stand-in for IronSource's SSAFactory: hands out the one advertiser (not the real SDK). */
package com.ironsource.sdk;

public class SSAFactory {
    private static final SSAAdvertiser ADVERTISER = new SSAAdvertiser();

    public static SSAAdvertiser getAdvertiserInstance() {
        return ADVERTISER;
    }
}
