package com.daltedex.smartdialer;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's main screens: a screen releases what it holds in destroy().
 */
public abstract class TPBaseAppCompatActivity extends AppCompatActivity {

    public abstract void destroy();
}
