/*
 * Binds each ArticleModel to one row of the item_expert2 layout. It works the same way as
 * ArticleAdapter: Glide loads img into iv_pic with a gray placeholder, and the title goes into the
 * title view.
 */
package remnants.chess.master.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import remnants.chess.master.R;
import remnants.chess.master.model.ArticleModel;

public class ArticleAdapter2 extends BaseQuickAdapter<ArticleModel, BaseViewHolder> {

    public ArticleAdapter2(List<ArticleModel> list) {
        super(R.layout.item_expert2, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleModel item) {
        Glide.with(getContext()).load(item.img).placeholder(R.mipmap.gray_patter).into((ImageView) helper.findView(R.id.iv_pic));
        helper.setText(R.id.title, item.title);
    }

}
