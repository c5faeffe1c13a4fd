/*
 * A full-screen dialog that the back key cannot close. It finds its root, percent and tip views by
 * resource name through ResourceUtils. The game feeds it progress with setPercent, which also
 * cycles through the tips given to setTips, and styles it with the color and visibility setters.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import utils.ResourceUtils;

/**
 * The full-screen loading screen shown until the game hides it: a percent and a tip text.
 */
public class SplashDialog extends Dialog {
    private final View mRoot;
    private final TextView mPercentView;
    private final TextView mTipsView;
    /**
     * Starts empty, so a setPercent before setTips only updates the percent.
     */
    private String[] mTips = new String[0];

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getLayoutId(context, "splash_dialog"));
        // Only dismissSplash closes it.
        setCancelable(false);
        mRoot = findViewById(ResourceUtils.getId(context, "splash_root"));
        mPercentView = (TextView) findViewById(ResourceUtils.getId(context, "splash_percent"));
        mTipsView = (TextView) findViewById(ResourceUtils.getId(context, "splash_tips"));
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        dismiss();
    }

    /** Shows the percent, and the next tip each time it changes. */
    public void setPercent(int percent) {
        mPercentView.setText(percent + "%");
        if (mTips.length > 0) {
            // The tip is picked by percent modulo the tip count: with three tips, 7% shows tips[1]
            // and 8% shows tips[2].
            mTipsView.setText(mTips[percent % mTips.length]);
        }
    }

    public void setTips(String[] tips) {
        mTips = tips;
        // The first tip shows at once, before any progress arrives, and an empty array blanks the
        // text.
        mTipsView.setText(tips.length > 0 ? tips[0] : "");
    }

    public void setFontColor(int color) {
        mPercentView.setTextColor(color);
        mTipsView.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        mRoot.setBackgroundColor(color);
    }

    public void showTextInfo(boolean show) {
        // INVISIBLE hides the texts but keeps their space, so the layout does not shift when they
        // come back.
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        mPercentView.setVisibility(visibility);
        mTipsView.setVisibility(visibility);
    }
}
