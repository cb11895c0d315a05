/*
 * Binds each VideoModel to a row: Glide loads the model's img into iv_pic with a gray placeholder,
 * and the title goes into the title view.
 */
package remnants.chess.master.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import remnants.chess.master.R;
import remnants.chess.master.model.VideoModel;

public class VideoAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, VideoModel item) {
        Glide.with(getContext()).load(item.img).placeholder(R.mipmap.gray_patter).into((ImageView) helper.findView(R.id.iv_pic));
        helper.setText(R.id.title, item.title);
    }

    /**
     * Passes layout id 0 and no list. Because the constructor is protected, only subclasses or
     * code in this package can create the adapter.
     */
    protected VideoAdapter() {
        super(0, null);
    }
}
