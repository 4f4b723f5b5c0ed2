/*
 * On creation the screen starts SearchIxralioDictionariesService every time and opens
 * WelcomeScreenSlideActivity on top of itself when no font key exists. A search click passes the
 * trimmed field text to ResultActivity as the "en" extra. The options menu opens the settings or
 * offline-sounds screens.
 */
package com.ixralio.ko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.ixralio.ko.R;
import com.ixralio.ko.service.SearchIxralioDictionariesService;
import com.ixralio.ko.util.PreferenceUtil;

/**
 * Search field and menu. The first run, with no font stored yet, opens the font wizard.
 */
public class MainActivity extends BaseActivity {

    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        etSearch = findViewById(R.id.etSearch);
        // isFontStored checks only that the key exists. Once any font is saved, even FONT_NONE,
        // the wizard no longer opens.
        if (!PreferenceUtil.getInstance(this).isFontStored()) {
            startActivity(new Intent(this, WelcomeScreenSlideActivity.class));
        }
        startService(new Intent(this, SearchIxralioDictionariesService.class));
    }

    public void onClick_Search(View v) {
        Intent intent = new Intent(this, ResultActivity.class);
        // Trimming turns " house " into "house". An empty field still sends an empty string.
        intent.putExtra("en", etSearch.getText().toString().trim());
        startActivityWithAnimation(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items not matched here go to BaseActivity, which handles the home button.
        switch (item.getItemId()) {
            case R.id.menu_settings:
                startActivityWithAnimation(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.menu_offline_sounds:
                startActivityWithAnimation(new Intent(this, OfflineSoundsActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onReceivedDataForHttpExecute(String data, int requestCode) {
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
    }
}
