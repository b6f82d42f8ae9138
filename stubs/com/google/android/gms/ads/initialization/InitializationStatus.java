// Stand-in for the mobile ads SDK's initialization status: a stub type with no members.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
