/*
 * Shows the activity_no_pro layout and nothing more. Both BaseActivity hooks are empty, so HTTP
 * replies and the home button do nothing on this screen.
 */
package com.ixralio.ko.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.ixralio.ko.R;

public class NoIxralioDictProActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_pro);
    }

    @Override
    protected void onReceivedDataForHttpExecute(String data, int requestCode) {
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
    }
}
