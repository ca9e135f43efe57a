// Stand-in for Unity's player activity (the engine is not part of this project): a plain Activity
// that GooglePlayGamesActivity can extend.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here; Unity's class creates and shows the player view.
 */
public class UnityPlayerNativeActivity extends Activity {
}
