package com.daltedex.dialer.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens that host fragments: a screen releases what it holds in destroy().
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    public abstract void destroy();
}
