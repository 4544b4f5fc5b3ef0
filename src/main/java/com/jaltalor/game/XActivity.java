/*
 * An activity with no behavior beyond what Activity itself provides.
 */
package com.jaltalor.game;

import android.app.Activity;

public class XActivity extends Activity {
}
