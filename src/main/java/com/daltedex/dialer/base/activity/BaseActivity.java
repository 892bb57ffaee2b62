package com.daltedex.dialer.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's full-screen pages.
 */
public class BaseActivity extends AppCompatActivity {
}
