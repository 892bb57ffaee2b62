// Stand-in for the app-wake SDK (com.sdk.plus), written for this app: the activity another app
// opens to wake this one; it has no screen and closes at once.
package com.sdk.plus;

import android.app.Activity;
import android.os.Bundle;

public class EnhActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
