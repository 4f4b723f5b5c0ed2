/*
 * Guides the user through choosing a text encoding and a font on a ViewFlipper of four pages, and
 * keeps tvTitle in step with the page through the titles array. The first page leads to a Zawgyi
 * font page or a Unicode page. Choices are saved through PreferenceUtil and lead to a final thanks
 * page with an animated image. Finish logs the stored font to Firebase and closes the screen,
 * Retry returns to the first page, and back steps down one page index at a time.
 */
package com.ixralio.ko.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.ixralio.ko.R;
import com.ixralio.ko.model.Font;
import com.ixralio.ko.util.PreferenceUtil;
import com.ixralio.ko.view.ButtonStyled;
import com.ixralio.ko.view.TextViewStyled;

public class WelcomeScreenSlideActivity extends BaseActivity {

    public static int INDEX_FONT_TYPE = 0;
    public static int INDEX_FONT_FACE = 1;
    public static int INDEX_FONT_FACE_UNICODE = 2;
    public static int INDEX_FONT_CONGRATULATIONS = 3;

    /**
     * Indexed by the INDEX constants and by the flipper's child position, so its order has to
     * match the order of the flipper's children.
     */
    String[] titles = {"FONT", "ZAWGYI", "UNICODE", "THANKS"};

    private TextViewStyled tvTitle;
    private ViewFlipper vf;

    private ButtonStyled btnConfigFontUnicodeNone;
    private ButtonStyled btnConfigFontUnicode;
    private ButtonStyled btnConfigFontZawgyi;
    private ButtonStyled btnNoIdea;
    private ButtonStyled btnFinish;
    private ButtonStyled btnRetry;

    private Font font;

    private ImageView imgLove;

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
    }

    @Override
    protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_setup);

        initFirebase();
        initViews();

        // Only the flipper is set here; the title keeps its layout text until the first page
        // change.
        vf.setDisplayedChild(INDEX_FONT_TYPE);
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tvTitle);
        vf = findViewById(R.id.vf);

        btnConfigFontUnicode = findViewById(R.id.btnConfigFontUnicode);
        btnConfigFontZawgyi = findViewById(R.id.btnConfigFontZawgyi);

        btnConfigFontUnicode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View w) {
                // The page switch runs 300 ms after the click and is posted to the main thread,
                // because the Handler is created on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vf.setDisplayedChild(INDEX_FONT_FACE_UNICODE);
                        tvTitle.setText(titles[INDEX_FONT_FACE_UNICODE]);
                    }
                }, 300);
            }
        });

        btnConfigFontZawgyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vf.setDisplayedChild(INDEX_FONT_FACE);
                        tvTitle.setText(titles[INDEX_FONT_FACE]);
                    }
                }, 300);
            }
        });

        btnConfigFontUnicodeNone = findViewById(R.id.btnConfigFontUnicodeNone);
        btnConfigFontUnicodeNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set Unicode
                PreferenceUtil.getInstance(WelcomeScreenSlideActivity.this).setFont(Font.FONT_UNICODE);
                // The preference is saved immediately; only the page change waits 300 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vf.setDisplayedChild(INDEX_FONT_CONGRATULATIONS);
                        tvTitle.setText(titles[INDEX_FONT_CONGRATULATIONS]);
                        setFlowerUpAnimation();
                    }
                }, 300);
            }
        });

        btnNoIdea = findViewById(R.id.btnNoIdea);
        btnNoIdea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set Zg
                PreferenceUtil.getInstance(WelcomeScreenSlideActivity.this).setFont(Font.FONT_ZAWGYI);
                // Unlike the Unicode and Zawgyi choice buttons, this one switches pages at once,
                // with no delay.
                vf.setDisplayedChild(INDEX_FONT_FACE);
                tvTitle.setText(titles[INDEX_FONT_FACE]);
            }
        });

        imgLove = findViewById(R.id.imgLove);

        btnFinish = findViewById(R.id.btnFinish);
        btnRetry = findViewById(R.id.btnRetry);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vf.setDisplayedChild(INDEX_FONT_TYPE);
                tvTitle.setText(titles[INDEX_FONT_TYPE]);
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The stored Font is logged as its toString() text under the key "value".
                b.putString("value", PreferenceUtil.getInstance(WelcomeScreenSlideActivity.this).getFont().toString());
                logFirebaseEvent(b);
                finish();
            }
        });
    }

    /**
     * Click handler for the R.id.btnConfigFontXXXX buttons.
     */
    public void onClick_FontFace(View v) {
        // Any other id leaves the saved font unchanged but still moves to the thanks page.
        switch (v.getId()) {
            case R.id.btnConfigFontNone:
                PreferenceUtil.getInstance(this).setFont(Font.FONT_NONE);
                break;
            case R.id.btnConfigFontZawgyiTai:
                PreferenceUtil.getInstance(this).setFont(Font.FONT_ZAWGYI_TAI);
                break;
            case R.id.btnConfigFontZawgyiOne:
                PreferenceUtil.getInstance(this).setFont(Font.FONT_ZAWGYI_ONE);
                break;
            case R.id.btnConfigFontZawgyiSmart:
                PreferenceUtil.getInstance(this).setFont(Font.FONT_ZAWGYI_SMART);
                break;
        }
        vf.setDisplayedChild(INDEX_FONT_CONGRATULATIONS);
        tvTitle.setText(titles[INDEX_FONT_CONGRATULATIONS]);
        setFlowerUpAnimation();
    }

    public void setFlowerUpAnimation() {
        if (imgLove != null) {
            // Any earlier animation is cleared first, so the image gets a new 500 ms slide-in each
            // time the thanks page is reached.
            imgLove.clearAnimation();
            imgLove.setAnimation(null);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom_to_cur);
            anim.setDuration(500);
            imgLove.setAnimation(anim);
        }
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Font getFont() {
        return this.font;
    }

    @Override
    public void onBackPressed() {
        // On the first page the default back handling runs. On any later page the flipper moves to
        // the previous child index, for example from the thanks page (3) to the Unicode page (2),
        // even when the user arrived through the Zawgyi page.
        if (vf.getDisplayedChild() == 0) {
            super.onBackPressed();
        }
        if (vf.getDisplayedChild() > 0) {
            vf.setDisplayedChild((vf.getDisplayedChild() - 1));
            if (vf.getDisplayedChild() >= 0 && vf.getDisplayedChild() < titles.length) {
                tvTitle.setText(titles[vf.getDisplayedChild()]);
            }
        }
    }
}
