/*
 * A modal consent dialog shown until the user agrees. showIfFirstLaunch checks a "first" flag in
 * the LuckyPrivacy preferences and shows the dialog, and agreeing clears that flag so later calls
 * skip it. The message carries two tappable spans that open PrivacyActivity. onCreate must find
 * the views before the text and listeners are set, and show() sets the text again after each
 * display. Both buttons hand the choice to the PrivacyListener and close the dialog.
 */
package remnants.chess.master.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import remnants.chess.master.R;
import remnants.chess.master.common.PrivacyActivity;

/**
 * App隐私政策提示
 */
public class PrivacyDialog extends Dialog {
    private ImageView refuseButton, agreeButton;
    private TextView messageView;
    /**
     * Must not be null: both button handlers call it without a check.
     */
    public PrivacyListener listener;

    public PrivacyDialog(@NonNull Context context, PrivacyListener listener) {
        super(context, R.style.privacy_dialog);
        this.listener = listener;
    }

    private void bindClickListeners() {
        agreeButton.setOnClickListener(this::onAgreeClick);
        refuseButton.setOnClickListener(this::onRefuseClick);
    }

    private void initViews() {
        refuseButton = findViewById(R.id.refuse_bt);
        agreeButton = findViewById(R.id.agree_bt);
        messageView = findViewById(R.id.message);
        SpannableStringBuilder stringBuilder1 = new SpannableStringBuilder();

        stringBuilder1.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(getContext(), 1);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(getContext(), 0);
            }
        };
        // Char offsets into the message: 9 to 13 covers 用户协议 inside the first pair of book-title
        // marks, and 16 to 20 covers 隐私政策. Exclusive ends keep text inserted at a span's edge out
        // of that span.
        stringBuilder1.setSpan(clickableSpan1, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder1.setSpan(clickableSpan2, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(stringBuilder1);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#7A46FF"));
        stringBuilder1.setSpan(new ForegroundColorSpan(Color.parseColor("#7A46FF")), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder1.setSpan(colorSpan1, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the ClickableSpans receive taps; without it the spans are drawn
        // but do not react.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(stringBuilder1);
    }

    private void onAgreeClick(View v) {
        // Writing first=false makes showIfFirstLaunch return false and skip the dialog on later
        // launches. Refusing writes nothing, so the dialog appears again next time.
        SharedPreferences sp = getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        sp.edit().putBoolean("first", false).apply();
        listener.onAgree();
        dismiss();
    }

    private void onRefuseClick(View v) {
        listener.onRefuse();
        dismiss();
    }

    private void setPolicyText() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("  请你务必审慎阅读、充分理解”服务协议“和”隐私政策“各条款，包括但不限于：为了更好的想你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\n" +
                "  你可阅读完整的《用户协议》和《隐私政策》理解详细信息。如果你同意，请点击下面的按钮开始接受我们的服务");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(getContext(), 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                // updateDrawState replaces the default link look with a fixed color, no underline
                // and no shadow.
                paint.setColor(Color.parseColor("#FD7B7F"));
                paint.setUnderlineText(false);
                paint.clearShadowLayer();
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(getContext(), 0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                paint.setColor(Color.parseColor("#FD7B7F"));
                paint.setUnderlineText(false);
                paint.clearShadowLayer();
            }
        };
        // Offsets count the two leading spaces and the newline. 94 to 98 is 用户协议 and 101 to 105 is
        // 隐私政策 in the second paragraph, with targets 1 and 0 as in initViews.
        stringBuilder.setSpan(clickableSpan1, 94, 98, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(clickableSpan2, 101, 105, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(stringBuilder);
    }

    /**
     * Returns whether the flag was still unset, which is also whether a dialog was shown.
     */
    public static boolean showIfFirstLaunch(Context context, PrivacyListener listener) {
        SharedPreferences sp = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        boolean first = sp.getBoolean("first", true);
        if (first) {
            PrivacyDialog dialog = new PrivacyDialog(context, listener);
            dialog.show();
        }
        return first;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog);
        // With both cancel paths off, back presses and outside taps do nothing. Only the two
        // buttons close the dialog, and each reports to the listener first.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
        setPolicyText();
        bindClickListeners();
    }

    @Override
    public void show() {
        // super.show() comes first because on the first display it runs onCreate, which finds
        // messageView. Calling setPolicyText before it would use a null view.
        super.show();
        setPolicyText();
    }

    public interface PrivacyListener {
        void onRefuse();

        void onAgree();
    }
}
