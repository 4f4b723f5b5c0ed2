/*
 * Runs the dictionary import on an AsyncTask. doInBackground clears and reloads each table in
 * TABLES and reports each table name through onProgressUpdate to tvProgress. onPostExecute then
 * starts MainActivity and closes this screen.
 */
package com.ixralio.ko.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import com.ixralio.ko.R;
import com.ixralio.ko.view.TextViewStyled;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Clears and fills the dictionary tables from the bundled assets/<table>.tsv files, whose header
 * row names the columns, then opens the main screen.
 */
public class InstallerActivity extends BaseActivity {

    /**
     * Each name is both the table to clear and the asset file's base name, e.g. data_ko is read
     * from data_ko.tsv.
     */
    private static final String[] TABLES = {"data_en", "data_ko", "data_mm"};

    private TextViewStyled tvProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installer);
        tvProgress = findViewById(R.id.tvProgress);
        new InstallTask().execute();
    }

    class InstallTask extends AsyncTask<Void, String, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            // One transaction covers all tables. setTransactionSuccessful is reached only if every
            // file loads, so otherwise endTransaction rolls back the deletes and inserts together.
            db.beginTransaction();
            try {
                for (String table : TABLES) {
                    publishProgress(table);
                    db.delete(table, null, null);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(table + ".tsv"), "UTF-8"));
                    // The header line supplies the ContentValues keys, so it must name the table's
                    // real columns, e.g. id, ko, tone and en for data_ko.
                    String[] columns = reader.readLine().split("\t");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // The -1 limit keeps trailing empty fields, so a row ending in a tab still
                        // yields one field per column instead of a shorter array.
                        String[] fields = line.split("\t", -1);
                        ContentValues values = new ContentValues();
                        for (int i = 0; i < columns.length; i++) {
                            values.put(columns[i], fields[i]);
                        }
                        db.insert(table, null, values);
                    }
                    reader.close();
                }
                db.setTransactionSuccessful();
            } catch (IOException e) {
                // doInBackground cannot throw checked exceptions, so the IOException is wrapped.
                // The finally block still ends the transaction without marking it successful.
                throw new IllegalStateException(e);
            } finally {
                db.endTransaction();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... tables) {
            // tables[0] is the single name passed to publishProgress.
            tvProgress.setText(getString(R.string.label_installing, tables[0]));
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            startActivity(new Intent(InstallerActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onReceivedDataForHttpExecute(String data, int requestCode) {
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
    }
}
