package remnants.chess.master;

public final class R$styleable {
    /**
     * Holds one attribute id, the tab selected-text colour.
     */
    public static final int[] styleableIds = {
            R.attr.qmui_skin_support_tab_selected_text_color
    };

    private R$styleable() {
    }
}
