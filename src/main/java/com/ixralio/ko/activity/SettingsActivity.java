/*
 * Lets the user pick one of five font options and shows the row counts of the three dictionary
 * tables. Each option button stores a Font value through PreferenceUtil and then calls
 * invalidateFont, which redraws the radio markers from the stored value rather than from the
 * button clicked. A background task counts the rows in data_ko, data_en and data_mm and puts an
 * HTML summary into tvStats. A banner ad is set up through the base class and is paused, resumed
 * and destroyed along with the activity.
 */
package com.ixralio.ko.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;

import com.ixralio.ko.R;
import com.ixralio.ko.model.Font;
import com.ixralio.ko.util.PreferenceUtil;
import com.ixralio.ko.view.ButtonStyled;
import com.ixralio.ko.view.TextViewStyled;
import com.ixralio.ko.view.TextViewZawgyi;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private PreferenceUtil preferenceUtil;
    public static final int CHINESE_TYPE_SIMPLIFIED = 0;
    public static final int CHINESE_TYPE_TRADITIONAL = 1;

    private TextViewStyled tvStats;
    private ButtonStyled btnConfigFontNone;
    private TextViewZawgyi btnConfigFontZawgyiOne;
    private TextViewZawgyi btnConfigFontZawgyiSmart;
    private TextViewZawgyi btnConfigFontZawgyiTai;
    private ButtonStyled btnConfigFontUnicode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setAbTitle(R.string.label_settings, R.drawable.icon_menu_settings);
        // preferenceUtil must exist before invalidateFont runs, because that method reads the
        // stored font.
        preferenceUtil = new PreferenceUtil(SettingsActivity.this);
        initViews();
        initAds();
        // Runs after initViews because it touches all five buttons; on first display it marks the
        // font that was saved earlier.
        invalidateFont();
        // Counting runs off the main thread, and tvStats keeps its layout text until onPostExecute
        // fills it.
        new InitTask().execute();
    }

    @Override
    protected void onPause() {
        getAdView().pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAdView().resume();
    }

    @Override
    protected void onDestroy() {
        getAdView().destroy();
        super.onDestroy();
    }

    @Override
    protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
    }

    public void initViews() {
        tvStats = findViewById(R.id.tvStats);
        btnConfigFontNone = findViewById(R.id.btnConfigFontNone);
        btnConfigFontZawgyiOne = findViewById(R.id.btnConfigFontZawgyiOne);
        btnConfigFontZawgyiSmart = findViewById(R.id.btnConfigFontZawgyiSmart);
        btnConfigFontZawgyiTai = findViewById(R.id.btnConfigFontZawgyiTai);
        btnConfigFontUnicode = findViewById(R.id.btnConfigFontUnicode);
        // All five buttons share this activity as their listener, so onClick tells them apart by
        // view id.
        btnConfigFontNone.setOnClickListener(this);
        btnConfigFontZawgyiOne.setOnClickListener(this);
        btnConfigFontZawgyiSmart.setOnClickListener(this);
        btnConfigFontZawgyiTai.setOnClickListener(this);
        btnConfigFontUnicode.setOnClickListener(this);
    }

    /**
     * Each branch saves the font first and then calls invalidateFont, which reads the value back;
     * a click on any other id changes neither the preference nor the markers.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfigFontNone:
                preferenceUtil.setFont(Font.FONT_NONE);
                invalidateFont();
                break;
            case R.id.btnConfigFontZawgyiTai:
                preferenceUtil.setFont(Font.FONT_ZAWGYI_TAI);
                invalidateFont();
                break;
            case R.id.btnConfigFontZawgyiOne:
                preferenceUtil.setFont(Font.FONT_ZAWGYI_ONE);
                invalidateFont();
                break;
            case R.id.btnConfigFontZawgyiSmart:
                preferenceUtil.setFont(Font.FONT_ZAWGYI_SMART);
                invalidateFont();
                break;
            case R.id.btnConfigFontUnicode:
                preferenceUtil.setFont(Font.FONT_UNICODE);
                invalidateFont();
                break;
        }
    }

    private void invalidateFont() {
        // Every marker is reset to off, and then only the one that matches the stored font is
        // turned on. Exactly one is on when the stored value is one of the five cases in the
        // switch; any other Font value leaves all five off.
        btnConfigFontNone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);
        btnConfigFontZawgyiOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);
        btnConfigFontZawgyiTai.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);
        btnConfigFontZawgyiSmart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);
        btnConfigFontUnicode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);
        Font font = preferenceUtil.getFont();
        switch (font) {
            case FONT_NONE:
                btnConfigFontNone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_on, 0);
                break;
            case FONT_ZAWGYI_ONE:
                btnConfigFontZawgyiOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_on, 0);
                break;
            case FONT_ZAWGYI_TAI:
                btnConfigFontZawgyiTai.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_on, 0);
                break;
            case FONT_ZAWGYI_SMART:
                btnConfigFontZawgyiSmart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_on, 0);
                break;
            case FONT_UNICODE:
                btnConfigFontUnicode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_on, 0);
                break;
        }
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
        // The home button closes the screen with the base class's exit animation.
        finishActivityWithAnimation();
    }

    public void onClick_Help(View view) {
        // Opens the font setup walkthrough on top of this screen, which stays in the back stack
        // beneath it.
        startActivity(new Intent(SettingsActivity.this, WelcomeScreenSlideActivity.class));
    }

    class InitTask extends AsyncTask<Void, Void, String> {

        /**
         * The three counts start at 0, and that 0 is what gets shown for a table whose count query
         * returns no row.
         */
        int dataKorean;
        int dataEnglish;
        int dataMyanmar;

        @Override
        protected String doInBackground(Void... voids) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            // Count(1) yields a single row, so moveToLast lands on it; each cursor is closed
            // before the next query runs.
            Cursor cursor = db.rawQuery("SELECT Count(1) FROM data_ko", null);
            if (cursor.moveToLast()) {
                dataKorean = cursor.getInt(0);
            }
            cursor.close();
            Cursor cursor1 = db.rawQuery("SELECT Count(1) FROM data_en", null);
            if (cursor1.moveToLast()) {
                dataEnglish = cursor1.getInt(0);
            }
            cursor1.close();
            Cursor cursor2 = db.rawQuery("SELECT Count(1) FROM data_mm", null);
            if (cursor2.moveToLast()) {
                dataMyanmar = cursor2.getInt(0);
            }
            cursor2.close();
            // For example, counts of 120, 95 and 0 produce "Korean: <b>120</b> <br> English:
            // <b>95</b> <br> Myanmar: <b>0</b>", which Html.fromHtml later renders with bold
            // numbers on separate lines.
            return String.format("Korean: <b>%1$s</b> <br> English: <b>%2$s</b> <br> Myanmar: <b>%3$s</b>", dataKorean, dataEnglish, dataMyanmar);
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        tvStats.setText(Html.fromHtml(result));
                    } else {
                        tvStats.setText("Error while getting the database information");
                    }
                }
            });
        }
    }
}
