/*
 * Base for adapters that mark one row as chosen; CheckAdapter compares selectedPosition with each
 * row's position inside convert.
 */
package remnants.chess.master.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * The field is never set here, so it starts at 0 and the first row counts as selected.
     */
    protected int selectedPosition;

    protected BaseCheckPositionAdapter() {
        super(0, null);
    }
}
