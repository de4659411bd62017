package com.qihoopay.insdk.activity;

import android.app.Activity;

/**
 * Stand-in for the 360 SDK's activity that the login, quit and pay intents name; the Matrix
 * stand-in answers those intents itself and never starts it.
 */
public class ContainerActivity extends Activity {
}
