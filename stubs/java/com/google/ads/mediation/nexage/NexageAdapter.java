/** Stand-in for the Nexage mediation adapter: only its name is used, as a key for network extras (not the real adapter). */
package com.google.ads.mediation.nexage;

public class NexageAdapter {
}
