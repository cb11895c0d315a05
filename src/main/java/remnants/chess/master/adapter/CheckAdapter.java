package remnants.chess.master.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import remnants.chess.master.R;

public class CheckAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.title, item);

        ImageView checkIcon = helper.getView(R.id.check_icon);
        // Both branches set the selected state and visibility, because a recycled holder keeps
        // whatever the previous row left there.
        // Position is looked up from the item value, not from the holder.
        int itemPosition = getItemPosition(item);
        View title = helper.getView(R.id.title);
        if (selectedPosition == itemPosition) {
            title.setSelected(true);
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            title.setSelected(false);
            // INVISIBLE keeps the icon's space reserved, so the row layout stays the same whether
            // or not it is checked.
            checkIcon.setVisibility(View.INVISIBLE);
        }
    }
}
