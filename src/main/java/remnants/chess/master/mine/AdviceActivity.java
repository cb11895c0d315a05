/*
 * A feedback screen with three text fields, a titled top bar whose back button closes it, and a
 * submit handler that either asks for input or confirms and closes.
 */
package remnants.chess.master.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import remnants.chess.master.R;
import remnants.chess.master.ad.AdActivity;

public class AdviceActivity extends AdActivity {

    @BindView(R.id.top_bar)
    QMUITopBarLayout topBar;
    @BindView(R.id.et_content1)
    EditText etPhone;
    @BindView(R.id.et_content)
    EditText etEmail;
    @BindView(R.id.et_content2)
    EditText etSuggestion;

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advice;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("问题反馈");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    }

    @OnClick
    public void onViewClick(View v) {
        // Only bt_submit is handled here, and AdviceActivity_ViewBinding routes only that button
        // to this method.
        if (v.getId() == R.id.bt_submit) {
            String phone = etPhone.getText().toString();
            String email = etEmail.getText().toString();
            String suggestion = etSuggestion.getText().toString();
            // One non-blank field is enough. A phone of "123" with the other two empty gives the
            // success toast and finish(). Three empty or whitespace-only fields keep the screen
            // open and show the no-input toast.
            if (phone.trim().isEmpty() && email.trim().isEmpty() && suggestion.trim().isEmpty()) {
                Toast.makeText(activityInstance, "未输入内容", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activityInstance, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
