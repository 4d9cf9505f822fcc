package com.vellanor.ui.cookbook.adapter;

/**
 * Sections of the cookbook detail list; each is its own RecyclerView view type.
 */
public enum CookDetailType {
    COOK_MAIN(1), COOK_MATERIAL(2), COOK_DETAIL_HTML(3), COOK_RECOMMEND(4), COOK_RELATE_DEAL(5), COOK_FOOTER(6);

    private final int viewType;

    CookDetailType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }
}
