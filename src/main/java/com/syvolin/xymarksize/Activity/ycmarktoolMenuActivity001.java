/*
 * Reads the app's declared activities from the package manager, shows their class names as a list,
 * and starts the tapped one by explicit class name.
 */
package com.syvolin.xymarksize.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试页：列出本应用的所有页面，点击打开
 */
public class ycmarktoolMenuActivity001 extends BaseActivity {
    private List<String> mNameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // GET_ACTIVITIES fills activities with the manifest entries. The field can be null
            // when none are declared, hence the check.
            ActivityInfo[] activities = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null) {
                for (ActivityInfo info : activities) {
                    mNameList.add(info.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the list simply stays empty.
            e.printStackTrace();
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNameList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Position indexes the same list the adapter shows, so the tapped row's name is
                // the class started. This page is in the list too.
                intent.setClassName(ycmarktoolMenuActivity001.this, mNameList.get(position));
                startActivity(intent);
            }
        });
        setContentView(listView);
    }
}
