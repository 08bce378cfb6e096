/*
 * Empty activity extending AppCompatActivity with no overrides.
 */
package com.fendavio.vck.ui;

import android.support.v7.app.AppCompatActivity;

public class SettingActivity extends AppCompatActivity {
}
