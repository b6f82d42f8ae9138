/*
 * Handles the version request: a success is parsed with a VersionCheckCallback that then starts
 * the master request, while an error skips the version step and parses the cached master response,
 * or the default one when the cache holds DEFAULT_KEY.
 */
package app.cyvabex;

import app.Logger;
import app.promo.data.AppConfig;
import app.response.AdResponseListener;

class VersionResponseListener implements AdResponseListener {
  final EngineHandler engine;

  VersionResponseListener(EngineHandler engine) {
    this.engine = engine;
  }

  @Override
  public void onSuccess(Object onObject, int onType, boolean isCache) {

    Logger.print("response version OK " + onObject);
    engine.mHandler.parseVersionResponse(engine.mContext, onObject.toString(), new VersionCheckCallback(this));
  }

  @Override
  public void onError(String onObject, int onType) {
    Logger.print("response version ERROR " + onObject);
    // Same cache-or-default choice as in MasterResponseListener.onError.
    if (!engine.cachePreference.getMasterResponse().equalsIgnoreCase(AppConfig.DEFAULT_KEY)) {
      engine.mHandler.parseMasterResponse(engine.mContext, engine.cachePreference.getMasterResponse());
    } else {
      engine.mHandler.parseMasterResponse(engine.mContext, engine.defaultPreference.getDefaultMasterResponse());
    }
  }
}
