// Stand-in for the module engine's main activity, which shows the app's pages.
package com.uzmap.pkg;

import android.app.Activity;

public class EntranceActivity extends Activity {
}
