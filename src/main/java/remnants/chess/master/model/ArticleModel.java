package remnants.chess.master.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One bundled article: its title, cover image and HTML page in assets. Serializable, as
 * DetailActivity receives it in an Intent.
 */
public class ArticleModel implements Serializable {
    private static final String IMG = "file:///android_asset/article.png";

    public String title;
    public String img;
    public String filePath;

    public ArticleModel(String title, String img, String filePath) {
        this.title = title;
        this.img = img;
        this.filePath = filePath;
    }

    public static List<ArticleModel> getData() {
        List<ArticleModel> list = new ArrayList<>();
        list.add(new ArticleModel("中炮开局的要点", IMG, "articles/a1.html"));
        list.add(new ArticleModel("屏风马应中炮", IMG, "articles/a2.html"));
        list.add(new ArticleModel("单车巧胜双士", IMG, "articles/a3.html"));
        list.add(new ArticleModel("残局中的兵卒", IMG, "articles/a4.html"));
        return list;
    }
}
