/*
 * An AdCallback whose completion does nothing; the stored AdsManager is never read here.
 */
package app.cyvabex;

import app.listener.AdCallback;

class EmptyFullAdListener implements AdCallback {
  final AdsManager engine;

  EmptyFullAdListener(AdsManager engine) {
    this.engine = engine;
  }

  @Override
  public void onComplete() {
  }
}
