/*
 * Adds each subclass instance to MyApp's activity collection during onCreate, right after the
 * framework's own setup.
 */
package com.syvolin.xymarksize.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syvolin.xymarksize.AD.MyApp;

/****
 *
 * BaseActivity 加入入到我的集合
 *
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }
}
