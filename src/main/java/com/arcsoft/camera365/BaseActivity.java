package com.arcsoft.camera365;

import android.app.Activity;

/**
 * Base of the camera's activities; the lifecycle methods stay protected as in Activity.
 */
public class BaseActivity extends Activity {
}
