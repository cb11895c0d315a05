/*
 * Draws the board as an Android View and forwards touches to a GameController it owns. onDraw
 * keeps the frame's canvas and calls controller.render, which calls back drawPiece and
 * drawSelection once per occupied or marked cell. Each cell is a square of cellSize pixels, taken
 * from the view width, and the same size maps touch coordinates back to engine squares. The
 * pieceTheme attribute chooses which ThemeResources bitmap set is decoded.
 */
package remnants.chess.master.view.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import remnants.chess.master.R;
import remnants.chess.master.view.game.engine.BoardEngine;

public class GameBoardView extends View implements BoardView {

    // 绘制相关成员变量
    private GameController controller;
    /**
     * Reused destination rectangle, reset before each bitmap is drawn.
     */
    private RectF cellRect;
    /**
     * Pixel side of one cell, zero until the first onSizeChanged.
     */
    private float cellSize;
    /**
     * Fifteen entries from ThemeResources: indexes 0–13 are pieces and 14 is the selection marker.
     */
    private Bitmap[] pieceBitmaps;

    /**
     * Canvas from the latest onDraw, kept so the callbacks from render can paint onto it.
     */
    private Canvas canvas;
    /**
     * A value of 1 selects alternatePieceIds; any other value selects the default set.
     */
    private int pieceTheme = 0;

    public GameBoardView(Context context) {
        this(context, null);
    }

    public GameBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readStyle must run before initView because loadBitmaps picks the set by pieceTheme.
     */
    public GameBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyle(context, attrs);
        initView();
    }

    private void initView() {
        // The controller starts with no listener; GameController.setListener supplies one.
        controller = new GameController(this);

        cellRect = new RectF();

        setBackgroundResource(R.drawable.bg2);

        loadBitmaps();
    }

    private void readStyle(Context context, AttributeSet attrs) {
        // 读取自定义偏好属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GameBoardView);
        TypedValue value = new TypedValue();
        ta.getValue(R.styleable.GameBoardView_pieceTheme, value);
        pieceTheme = value.data;
        ta.recycle();
    }

    private void loadBitmaps() { // 加载位图资源的方法
        int[] pieceIds = ThemeResources.defaultPieceIds;
        if (pieceTheme == 1) {
            pieceIds = ThemeResources.alternatePieceIds;
        }
        // The array is allocated once; each reload recycles the old bitmap in a slot before
        // decoding its replacement.
        if (pieceBitmaps == null) pieceBitmaps = new Bitmap[pieceIds.length];
        for (int i = 0; i < pieceIds.length; i++) {
            if (pieceBitmaps[i] != null && !pieceBitmaps[i].isRecycled()) {
                pieceBitmaps[i].recycle();
            }
            pieceBitmaps[i] = BitmapFactory.decodeResource(getResources(), pieceIds[i]);
        }
    }

    @Override
    public void drawPiece(int piece, int x, int y) { // 绘制棋子
        if (canvas != null) {
            float left = x * cellSize;
            float top = y * cellSize;
            // Worked mapping: piece 8 gives index 0, 14 gives 6, 16 gives 7 and 22 gives 13.
            int i = piece - 8;
            if (i > 6) {
                i --;
            }
            cellRect.set(left, top, left + cellSize, top + cellSize);
            // 位图数组的索引比棋子编号小8，编号大于14时再减1
            canvas.drawBitmap(pieceBitmaps[i], null, cellRect, null);
        }
    }

    @Override
    public void invalidateBoard() { // 重绘棋盘
        // 重绘画界面
        postInvalidate();
    }

    @Override
    public void drawSelection(int x, int y) { // 绘制选框
        if (canvas != null) {
            float left = x * cellSize;
            float top = y * cellSize;
            cellRect.set(left, top, left + cellSize, top + cellSize);
            canvas.drawBitmap(pieceBitmaps[14], null, cellRect, null);// 选框的位图编号为14
        }
    }

    public GameController getGameLogic() { // 获取引擎类对象
        return controller;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is stored before render so the callbacks draw into this frame.
        this.canvas = canvas;
        controller.render();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cell is the smaller of width/9 and height/10, e.g. 900×1200 gives 100 and 120, so
        // the view measures 900×1000; if either is under 0.1, the larger is used instead.
        int width = MeasureSpec.getSize(widthMeasureSpec);// 取存放在View上的宽度
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float colWidth = width * 1f / 9;
        float rowHeight = height * 1f / 10;
        float cellSize;
        if (colWidth < 0.1f || rowHeight < 0.1f) {
            cellSize = Math.max(colWidth, rowHeight);
        } else {
            cellSize = Math.min(colWidth, rowHeight);
        }
        setMeasuredDimension((int) (cellSize * 9), (int) (cellSize * 10));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cellSize = w * 1f / 9;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { // 用户点触屏幕时
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The engine's playable files and ranks start at index 3, e.g. x=250 with cellSize 100
            // gives column 2, then 5.
            int dcCol = (int) (event.getX() / cellSize) + 3;
            int dcRow = (int) (event.getY() / cellSize) + 3;
            int sq = BoardEngine.squareAt(dcCol, dcRow);
            controller.onSquareTouched(sq);
        }
        // Returning true for every event, including ACTION_DOWN, keeps the later ACTION_UP coming
        // to this view.
        return true;
    }

    public void setPieceTheme(int theme) {
        if (theme == this.pieceTheme)
            return;

        this.pieceTheme = theme;
        loadBitmaps();
    }
}
