/*
 * Checks on a background thread whether the local dictionary tables hold enough rows, then opens
 * the installer or the main screen and closes itself. onCreate starts the check and then sets up
 * Firebase and logs an event with an empty bundle. errorWhat is written in the task's background
 * step and read in its onPostExecute, which runs after that step.
 */
package com.ixralio.ko.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import com.ixralio.ko.R;

public class SplashActivity extends BaseActivity {

    enum Error {
        ERROR_NONE,
        ERROR_INSTALL_REQUIRED,
        ERROR_NO_IXRALIO_PRO
    }

    private Error errorWhat;
    /**
     * Starts false and gates onBackPressed, so back presses are ignored for as long as it stays
     * false.
     */
    private boolean isAbleToClose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initViews();
        new InitTask().execute();
        initFirebase();
        logFirebaseEvent(new Bundle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
    }

    @Override
    public void onBackPressed() {
        if (isAbleToClose) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    class InitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT Count(1) FROM data_ko", null);
            // count stays 0 when the query returns no row, and 0 then fails the threshold below.
            int count = 0;
            if (cursor.moveToLast()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            // Minimum record counts expected for a complete installation
            if (count < 66078) {
                errorWhat = Error.ERROR_INSTALL_REQUIRED;
            } else {
                // The English table is counted only after the Korean count passes. count is
                // reused, so if this query returned no row, the Korean value would be compared
                // against the English threshold.
                Cursor cursor1 = db.rawQuery("SELECT Count(1) FROM data_en", null);
                if (cursor1.moveToLast()) {
                    count = cursor1.getInt(0);
                }
                cursor1.close();
                // For example, 70000 Korean rows with 50000 English rows gives
                // ERROR_INSTALL_REQUIRED, while 70000 with 80000 gives ERROR_NONE.
                if (count < 71934) {
                    errorWhat = Error.ERROR_INSTALL_REQUIRED;
                } else {
                    errorWhat = Error.ERROR_NONE;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Each branch finishes the splash screen after starting the next one, so going back
            // from that screen does not return here; any value other than the two error cases goes
            // to MainActivity.
            if (errorWhat == Error.ERROR_NO_IXRALIO_PRO) {
                startActivity(new Intent(SplashActivity.this, NoIxralioDictProActivity.class));
                finish();
            } else if (errorWhat == Error.ERROR_INSTALL_REQUIRED) {
                startActivity(new Intent(SplashActivity.this, InstallerActivity.class));
                finish();
            } else {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onReceivedDataForHttpExecute(String data, int requestCode) {
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
    }
}
