/*
 * Continues startup after the version response is checked: once the check is done it triggers the
 * master request through the EngineHandler held by the version listener.
 */
package app.cyvabex;

import app.Logger;
import app.promo.data.AdContentLoader;

class VersionCheckCallback implements AdContentLoader.ContentCallback {
  final VersionResponseListener versionListener;

  VersionCheckCallback(VersionResponseListener versionListener) {
    this.versionListener = versionListener;
  }

  @Override
  public void onCheckDone() {
    Logger.print("checking version flow domasterRequest");
    versionListener.engine.doMasterRequest();
  }
}
