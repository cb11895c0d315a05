package remnants.chess.master.view.game;

import remnants.chess.master.R;

public class ThemeResources {
    public static final int[] menuLabelIds = {
            R.string.mode_setting,
            R.string.file_setting,
            R.string.theme_setting,
            R.string.depth_level,
            R.string.start_normal,
            R.string.start_load_fen,
            R.string.start_load_his,
            R.string.start_save_his,
            R.string.start_undo,
            R.string.turn_switch,
            R.string.action_about
    };

    /**
     * Both piece arrays hold 15 ids in the same order: seven of one set, then seven of the other,
     * then the selection pointer at index 14. GameBoardView indexes these positions directly.
     */
    public static final int[] alternatePieceIds = {
            R.drawable.pl, R.drawable.pj, R.drawable.pm, R.drawable.pp, R.drawable.pr, R.drawable.ps, R.drawable.pz,
            R.drawable.rl, R.drawable.rj, R.drawable.rm, R.drawable.rp, R.drawable.rr, R.drawable.rs, R.drawable.rz,
            R.drawable.pointer
    };

    public static final int[] defaultPieceIds = {
            R.drawable.mn_pl, R.drawable.mn_pj, R.drawable.mn_pm, R.drawable.mn_pp, R.drawable.mn_pr, R.drawable.mn_ps, R.drawable.mn_pz,
            R.drawable.mn_rl, R.drawable.mn_rj, R.drawable.mn_rm, R.drawable.mn_rp, R.drawable.mn_rr, R.drawable.mn_rs, R.drawable.mn_rz,
            R.drawable.mn_pointer
    };

    /**
     * One raw sound per status that GameController sends, in status order: 0 select, 1 refused
     * move or no undo, 2 and 3 a move by the player and by the engine, 4 and 5 a capture, 6 and 7
     * a check, 8 win, 9 draw, 10 loss.
     */
    public static final int[] SOUND_IDS = {
            R.raw.click, R.raw.illegal, R.raw.move, R.raw.move2, R.raw.capture, R.raw.capture2,
            R.raw.check, R.raw.check2, R.raw.win, R.raw.draw, R.raw.loss
    };
}
