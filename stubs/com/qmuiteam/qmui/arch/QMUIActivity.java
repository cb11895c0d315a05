// Stand-in for QMUI's arch module (com.qmuiteam:arch, not served by any registry): the activity
// base that BaseActivity extends. Nothing of it is called beyond AppCompatActivity.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
}
