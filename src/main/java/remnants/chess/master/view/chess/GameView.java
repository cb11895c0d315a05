/*
 * Runs the game screen: when the surface is created it attaches the shared Board, starts a render
 * thread that initialises the board and then redraws it in a loop, and schedules a one-second
 * timer on the view's Handler. Taps select a piece of the side to move, then try to move it; a
 * successful move passes the turn and refills the per-move countdown. The game starts paused and
 * ignores the board until resume. A countdown reaching zero or a captured general opens the
 * game-over dialog, whose message stops the timer and whose buttons restart or finish the
 * Activity.
 */
package remnants.chess.master.view.chess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import remnants.chess.master.utils.ScreenUtils;
import remnants.chess.master.view.chess.piece.Piece;
import remnants.chess.master.view.chess.piece.PieceType;
import remnants.chess.master.view.chess.piece.Side;

/**
 * GameView：
 * - 负责初始化 Board、维护游戏循环（独立线程）、处理触摸、计时与播放音效
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private Activity activity;
    private SurfaceHolder holder;
    private Board board;
    private Canvas canvas;
    private Paint paint;
    private AsyncPlayer player;

    /**
     * Set by one tap; the next tap on a cell tries to move it there.
     */
    private Piece selectedPiece; //当前选中的棋子

    private boolean running;
    private boolean paused;
    private boolean soundEnabled;

    // 内部计时相关
    private Handler handler;
    /**
     * Seconds left for the current move; resetTimer refills it from totalSeconds on each side
     * switch, so the limit is per move, not per game.
     */
    private long remainingSeconds;
    private long totalSeconds;
    private ImageView selectImage; // 显示选中的棋子图片

    private TextView redTimerView;
    private TextView blackTimerView;
    private long redSeconds; //红方计时
    private long blackSeconds; //黑方计时

    //倒计时任务，每秒执行一次，负责更新剩余秒数并刷新 UI，到时（remainingSeconds<=0）弹出游戏结束对话框。
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // 如果暂停，则仅重新调度（保持节奏）
            if (paused) {
                // Nothing is counted while paused, but rescheduling keeps the task alive so
                // ticking resumes within a second of resume.
                handler.postDelayed(this, 1000L);
                return;
            }
            //累计当前行棋方的耗时
            synchronized (this) {
                // Each tick takes one second off the countdown and charges it to the side whose
                // turn it is.
                remainingSeconds--;
                if (board.getTurn() == Side.Hong) {
                    redSeconds++;
                } else {
                    blackSeconds++;
                }
            }

            if (remainingSeconds > 0) {
                // Countdown as mm:ss, e.g. 75 seconds gives 01:15.
                String format = String.format("%02d:%02d",
                        (int) (remainingSeconds / 60L),
                        (int) (remainingSeconds % 60L));

                //时间转换
                int redMinute = (int) (redSeconds / 60L);
                int redSecond = (int) (redSeconds % 60L);
                int blackMinute = (int) (blackSeconds / 60L);
                int blackSecond = (int) (blackSeconds % 60L);
                //拼接双方耗时
                StringBuilder elapsedContent = new StringBuilder("耗时:");
                // Black's elapsed time comes first, then red's, minutes shown only when nonzero:
                // blackSeconds 65 and redSeconds 7 give 耗时:1分5秒    耗时:7秒.
                if (blackMinute > 0) {
                    elapsedContent.append(blackMinute).append("分");
                }
                elapsedContent.append(blackSecond).append("秒");

                elapsedContent.append("    ");

                if (redMinute > 0) {
                    elapsedContent.append("耗时:").append(redMinute).append("分");
                } else {
                    elapsedContent.append("耗时:");
                }
                elapsedContent.append(redSecond).append("秒");

                ScreenUtils.setTextSafely(redTimerView, format);
                ScreenUtils.setTextSafely(blackTimerView, elapsedContent.toString());

                // Rescheduled only while time remains; after the game-over branch the task stays
                // stopped until the restart button posts it again.
                handler.postDelayed(this, 1000L);
            } else {
                // 时间到：弹出游戏结束对话框，胜利者是对方
                showGameOver(board.getTurn() == Side.Hong ? Side.Hei : Side.Hong);
            }
        }
    };

    /**
     * Handles message 1 from showGameOver: zeroes the countdown, shows 00:00 and removes any
     * pending tick, so the clock halts while the dialog is up.
     */
    private final Handler messageHandler = new Handler(new Handler.Callback() {
        @SuppressLint("SetTextI18n")
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            //游戏结束：停止计时
            if (msg.what == 1) {
                remainingSeconds = 0;

                if (null != redTimerView) {
                    redTimerView.setText("00:00");
                }

                handler.removeCallbacks(timerTask);
            }
            return true;
        }
    });

    public GameView(Context context) {
        super(context);
        init();
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 切换玩家
     */
    private void switchSide() {
        // The countdown is refilled before the turn flips, so the next player starts with the full
        // totalSeconds.
        resetTimer();
        this.board.setTurn(this.board.getTurn() == Side.Hong ? Side.Hei : Side.Hong);
    }

    /**
     * 取消选择
     */
    private void clearSelection() {
        this.selectedPiece = null;
        // Shows the board background in the selection ImageView in place of a piece image.
        this.updateSelectImage();
    }

    private void init() {
        paint = new Paint();
        handler = new Handler();
        player = new AsyncPlayer("GameView");

        holder = getHolder();
        holder.addCallback(this);

        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);

        // 默认倒计时 60 秒
        totalSeconds = 60L;
        remainingSeconds = totalSeconds;

        soundEnabled = true;
    }

    /**
     * 重设计时器
     */
    private void resetTimer() {
        synchronized (this) {
            this.remainingSeconds = this.totalSeconds;
        }
    }

    /**
     * 判断是否有当前选定棋子
     */
    private boolean hasSelection() {
        return this.selectedPiece != null;
    }

    /**
     * 设置当前选中棋子的图片（用于显示选中效果）
     */
    private void setSelectImg(Bitmap bitmap) {
        if (null != selectImage)
            this.selectImage.setImageBitmap(bitmap);
    }

    private void draw() {
        //绘制一帧
        try {
            // lockCanvas returns null when the surface is unavailable; only a locked canvas is
            // unlocked and posted.
            this.canvas = this.holder.lockCanvas();
            if (this.canvas != null) {
                this.board.draw(this.canvas, this.paint);
            }
        } finally {
            if (this.canvas != null) this.holder.unlockCanvasAndPost(this.canvas);
        }
    }

    /**
     * 播放音效
     */
    private void playSound() {
        if (!soundEnabled) {
            return;
        }
        String uri = "android.resource://" + getContext().getPackageName() + "/2131689484";
        // Plays once without looping, asynchronously; the raw resource is addressed by id in an
        // android.resource URI.
        player.play(getContext(), Uri.parse(uri), false, AudioManager.STREAM_MUSIC);
    }

    /**
     * 选中一个棋子
     */
    private void select(Piece piece) {
        this.selectedPiece = piece;
        setSelectImg(piece.getImage());
    }

    /**
     * 将选中图片重置为棋盘背景
     */
    private void updateSelectImage() {
        this.setSelectImg(this.board.getBackground());
    }


    public GameView setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
        return this;
    }

    /**
     * 提供由 Activity 传入的时间显示控件（并设置初始总时长）
     * 这样 GameView 就能自行管理倒计时并在时间到时弹出结束对话框
     */
    public void setTimers(TextView redTimer, TextView blackTimer, long initialSeconds) {
        this.redTimerView = redTimer;
        this.blackTimerView = blackTimer;
        // Setting the total too makes every later resetTimer refill to initialSeconds.
        this.remainingSeconds = initialSeconds;
        this.totalSeconds = initialSeconds;
    }

    //恢复执行
    public void resume() {
        // The view starts paused from surfaceCreated and after restart; until this runs, the timer
        // counts nothing and taps only show help.
        paused = false;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public Board getBoard() {
        return this.board;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled; every path returns the superclass result.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }

        //如果未开始游戏
        if (paused) {
            // While paused a help dialog asks the player to start the game and the board is left
            // alone.
            cn.refactor.lib.colordialog.c helpDialog = new cn.refactor.lib.colordialog.c(getContext());

            helpDialog.v(1);
            helpDialog.u("请点击开始游戏按钮，开始进行游戏");
            helpDialog.r(true);
            helpDialog.y("HELP");
            helpDialog.x("好的,我知道了", new cn.refactor.lib.colordialog.c.c_2() {
                @Override
                public void a(cn.refactor.lib.colordialog.c colorDialog) {
                    colorDialog.dismiss();
                }
            });

            // 显示对话框
            helpDialog.show();
            return super.onTouchEvent(event);
        }

        float x = event.getX();
        float y = event.getY();
        //先找到对应的x，y点
        Hit hit = this.board.findHitAt(x, y);
        // A point outside every cell drops any selection.
        if (hit == null) {
            //如果没找到棋子
            if (hasSelection()) {
                //已经选定了
                clearSelection();
            }
            return super.onTouchEvent(event);
        }
        //如果存在棋子
        if (hasSelection()) {
            // hit holds grid indices from findHitAt; the selection is cleared whether or not the
            // move succeeds, and only a success passes the turn and plays the sound.
            boolean moved = this.selectedPiece.moveTo(hit.getRow(), hit.getCol());
            clearSelection();
            if (moved) {
                switchSide();
                playSound();
            }
        } else {
            Piece piece = hit.getPiece();
            // Only a piece of the side to move can be selected; tapping an empty cell or an enemy
            // piece with nothing selected does nothing.
            if (piece != null && piece.getSide() == this.board.getTurn()) {
                select(piece);
                playSound();
            }
        }
        // After each handled tap, a general missing from the map means it was captured and the
        // other side wins.
        SparseArray<Piece> pieceMap = board.getPieceMap();

        if (null == pieceMap.get(PieceType.HongShuai.ordinal())) {
            //黑方胜利
            showGameOver(Side.Hei);
        }

        if (null == pieceMap.get(PieceType.HeiJiang.ordinal())) {
            //红方胜利
            showGameOver(Side.Hong);
        }

        return super.onTouchEvent(event);
    }

    /**
     * 游戏结束，提示胜利
     *
     * @param side 胜利的一方
     */
    public void showGameOver(Side side) {
        // The dialog cannot be dismissed by an outside touch or by Back, so the player has to
        // choose one of its buttons.
        cn.refactor.lib.colordialog.b dialog = new cn.refactor.lib.colordialog.b(getContext());
        dialog.setTitle("游戏结束");

        String text = "";
        if (side == Side.Hong) {
            text = "胜利者：红方！";
        } else {
            text = "胜利者：黑方！";
        }

        dialog.i(text);
        //点击屏幕不能关闭
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.k("重新开始", new cn.refactor.lib.colordialog.b.c() {
            @Override
            public void a(cn.refactor.lib.colordialog.b colorDialog) {
                // Restart leaves the game paused; the timer posted 950 ms later only counts after
                // resume.
                restart();
                handler.postDelayed(timerTask, 950L);
                colorDialog.dismiss();
            }
        });
        dialog.j("返回菜单", new cn.refactor.lib.colordialog.b.b_2() {
            @Override
            public void a(cn.refactor.lib.colordialog.b colorDialog) {
                // Needs setActivity called beforehand; activity is otherwise null.
                activity.finish();
            }
        });
        dialog.show();

        Message message = new Message();
        message.what = 1;


        // Stopping the timer is handed to messageHandler as message 1 rather than done inline.
        messageHandler.sendMessage(message);
    }

    @Override
    public void run() {
        // The board is built on this render thread before the first frame; the loop then redraws
        // as fast as lockCanvas allows until surfaceDestroyed clears running.
        board.init();
        while (running) {
            draw();
        }
    }

    public void setPiecesSelectImg(ImageView imageView) {
        this.selectImage = imageView;
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d("GameView", String.format("surfaceChanged: format=%d,width=%d,height=%d", format, width, height));
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        Log.d("GameView", "surfaceCreated: 创建SurfaceView.");
        // getInstance creates the board only once, so these view dimensions apply only if no board
        // exists yet.
        board = Board.getInstance(getContext(), getWidth(), getHeight());
        Thread thread = new Thread(this);
        running = true;
        // The first tick is scheduled below but counts nothing until resume clears paused.
        paused = true;
        thread.start();
        // 启动倒计时（每秒递减），具体处理在 timerTask 中
        this.handler.postDelayed(timerTask, 1000L);
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        Log.d("GameView", "surfaceDestroyed: 销毁SurfaceView");
        // Ends the render loop, stops sound and removes pending ticks.
        running = false;
        paused = true;
        player.stop();
        handler.removeCallbacks(timerTask);
    }

    public void pause() {
        //先停止计时
        paused = true;
    }

    public void restart() {
        // init resets pieces, grid and turn; pausing, refilling the countdown and zeroing both
        // elapsed counters return the clock to the start, with labels reset to match.
        board.init();
        board.setTurn(Side.Hong);
        pause();
        resetTimer();
        blackSeconds = 0;
        redSeconds = 0;

        ScreenUtils.setTextSafely(redTimerView, "00:00");
        ScreenUtils.setTextSafely(blackTimerView, "耗时:0秒      耗时:0秒");
    }

    public GameView setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }
}
