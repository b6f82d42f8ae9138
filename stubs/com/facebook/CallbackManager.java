// Stand-in for the Facebook SDK's CallbackManager: a stub that holds no pending sign-in, so it has
// no result to hand back.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
