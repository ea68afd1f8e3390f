// Stand-in for the ads SDK's InitializationStatus; the app never reads it.
package com.google.android.gms.ads.initialization;

/**
 * Lacks the SDK's getAdapterStatusMap() method.
 */
public interface InitializationStatus {
}
