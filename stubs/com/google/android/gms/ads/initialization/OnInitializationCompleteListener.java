// Stand-in for the mobile ads SDK's initialization callback: a stub interface.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
