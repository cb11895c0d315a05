/*
 * Binds each ArticleModel to one row of the item_expert layout: convert loads the model's img into
 * the iv_pic image through Glide and writes its title into the title text view.
 */
package remnants.chess.master.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import remnants.chess.master.R;
import remnants.chess.master.model.ArticleModel;

public class ArticleAdapter extends BaseQuickAdapter<ArticleModel, BaseViewHolder> {

    public ArticleAdapter(List<ArticleModel> list) {
        super(R.layout.item_expert, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleModel item) {
        // The gray pattern placeholder shows in iv_pic until Glide has loaded the image.
        Glide.with(getContext()).load(item.img).placeholder(R.mipmap.gray_patter).into((ImageView) helper.findView(R.id.iv_pic));
        helper.setText(R.id.title, item.title);
    }

}
