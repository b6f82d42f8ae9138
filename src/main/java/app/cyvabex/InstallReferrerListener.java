/*
 * Receives the Play install referrer connection result for EngineHandler. On the OK response it
 * reads the referrer details from engine.referrerClient, stores the referrer string in
 * preferences, starts the referral request and closes the connection; the other response codes are
 * only logged. This callback runs after the client's connection attempt, so it reads from the
 * engine's client rather than holding its own.
 */
package app.cyvabex;

import app.Logger;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

class InstallReferrerListener implements InstallReferrerStateListener {
  final EngineHandler engine;

  InstallReferrerListener(EngineHandler engine) {
    this.engine = engine;
  }

  @Override
  public void onInstallReferrerSetupFinished(int responseCode) {
    switch (responseCode) {
      // Code 0 is the library's OK response and the only branch that reads referrer details; the
      // referrer is saved before doReferralRequest runs.
      case 0:
        try {
          // Connection established
          ReferrerDetails response1 = engine.referrerClient.getInstallReferrer();
          String referrer = response1.getInstallReferrer();
          Logger.print("EngineHandler New InstallReferrer response ok.. "
              + referrer
              + "  "
              + response1.getReferrerClickTimestampSeconds()
              + "  "
              + response1.getInstallBeginTimestampSeconds()
              + "  "
              + response1.getGooglePlayInstantParam()
              + "  "
              + engine.preference.getStoredReferrer()
              + "  "
              + engine.preference.getReferrerState());
          engine.preference.setReferrer(referrer);

          engine.doReferralRequest();

          engine.referrerClient.endConnection();
        } catch (Exception e) {
          engine.preference.setReferrer("NA");
          engine.preference.setReferralRegistered(false);
          engine.referrerClient.endConnection();
        }

        break;
      // The remaining codes only log; they neither store a referrer nor end the connection.
      case 2:
        Logger.print("EngineHandler New InstallReferrer Response.FEATURE_NOT_SUPPORTED");
        break;
      case 1:
        Logger.print("EngineHandler New InstallReferrer Response.SERVICE_UNAVAILABLE");
        // Connection couldn't be established
        break;
      case 3:
        Logger.print("EngineHandler New InstallReferrer Response.DEVELOPER_ERROR");
        break;
      case -1:
        Logger.print("EngineHandler New InstallReferrer Response.SERVICE_DISCONNECTED");
        break;
    }
  }

  @Override
  public void onInstallReferrerServiceDisconnected() {
    System.out.println("EngineHandler.onInstallReferrerServiceDisconnected ");
  }
}
