// Stand-in for the platform SDK's survey screen (the SDK is not here): a plain Activity.
package com.obvanix.sdk.channel.platform.ui.activity;

import android.app.Activity;

public class QuestionActivity extends Activity {
}
