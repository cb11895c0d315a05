// Stand-in for QMUI's arch module (com.qmuiteam:arch, not served by any registry): the activity
// base that BaseActivity extends. As the module's base does, it registers the activity with QMUI's
// default skin manager while it is started, so QMUI's views (such as the top bar's back arrow)
// take their skin colours from the theme.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.skin.QMUISkinManager;

public class QMUIActivity extends AppCompatActivity {
    @Override
    protected void onStart() {
        super.onStart();
        QMUISkinManager.defaultInstance(this).register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QMUISkinManager.defaultInstance(this).unRegister(this);
    }
}
