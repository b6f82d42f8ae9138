/*
 * Handles the master config request: on success the response text is logged and parsed; on error
 * it parses the cached master response instead, or the default one when the cache holds
 * AppConfig.DEFAULT_KEY.
 */
package app.cyvabex;

import app.Logger;
import app.promo.data.AppConfig;
import app.response.AdResponseListener;
import app.utils.StringUtils;

class MasterResponseListener implements AdResponseListener {
  final EngineHandler engine;

  MasterResponseListener(EngineHandler engine) {
    this.engine = engine;
  }

  @Override
  public void onSuccess(Object onObject, int onType, boolean isCache) {
    Logger.print("response master OK " + onObject.toString() + " :" + onType);
    Logger.print("response master OK long " + StringUtils.toLongString(onObject.toString()));
    engine.mHandler.parseMasterResponse(engine.mContext, onObject.toString());
  }

  @Override
  public void onError(String onObject, int onType) {
    Logger.print("response master Failed " + onObject + " :type " + onType);

    // The cache counts as empty when it equals DEFAULT_KEY, compared ignoring case, and then
    // parsing falls back to the default preference's response.
    if (!engine.cachePreference.getMasterResponse().equalsIgnoreCase(AppConfig.DEFAULT_KEY)) {
      engine.mHandler.parseMasterResponse(engine.mContext, engine.cachePreference.getMasterResponse());
    } else {
      engine.mHandler.parseMasterResponse(engine.mContext, engine.defaultPreference.getDefaultMasterResponse());
    }
  }
}
