/*
 * Handles the referral request result: success passes the response text to the EngineHandler's
 * parser, and failure marks the referral as not registered in preferences, the same flag the
 * install referrer listener clears when reading fails.
 */
package app.cyvabex;

import app.Logger;
import app.response.AdResponseListener;

class ReferralResponseListener implements AdResponseListener {
  final EngineHandler engine;

  ReferralResponseListener(EngineHandler engine) {
    this.engine = engine;
  }

  @Override
  public void onSuccess(Object onObject, int onType, boolean isCache) {
    Logger.print("response referal success ");
    engine.mHandler.parseReferralResponse(engine.mContext, onObject.toString());
  }

  @Override
  public void onError(String receiver, int onType) {
    Logger.print("response referal Failed app launch 1 " + receiver);
    engine.preference.setReferralRegistered(false);

  }
}
