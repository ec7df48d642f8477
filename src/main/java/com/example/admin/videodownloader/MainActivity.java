/*
 * Main screen whose behaviour comes from BaseActivity; at creation it only publishes itself
 * through the static context field.
 */
package com.example.admin.videodownloader;

import android.content.Context;
import android.os.Bundle;

public class MainActivity extends BaseActivity {
    public static Context context;
    public static final int ITEMS_PER_AD = 4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;

    }

}
