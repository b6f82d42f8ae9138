/*
 * Handles the GCM registration request result: a response is handed as text to the EngineHandler's
 * parser with its context, and an error clears the registered flag in preferences.
 */
package app.cyvabex;

import app.response.AdResponseListener;

class GcmResponseListener implements AdResponseListener {
  final EngineHandler engine;

  GcmResponseListener(EngineHandler engine) {
    this.engine = engine;
  }

  @Override
  public void onSuccess(Object onObject, int onType, boolean isCache) {
    engine.mHandler.parseGcmResponse(engine.mContext, onObject.toString());
  }

  @Override
  public void onError(String receiver, int onType) {
    System.out.println("response GCM Failed receiver " + receiver);
    engine.preference.setGcmRegistered(false);
  }
}
