package com.vellanor.ui.deal.adapter;

/**
 * Sections of the deal detail list; each is its own RecyclerView view type.
 */
public enum DealDetailType {
    DEAL_IMG(1), DEAL_MAIN(2), DEAL_SPEC(3), DEAL_DEALER(4), DEAL_COMMENT(5), DEAL_LIKE(6),
    DEAL_DETAIL_TITLE(7), DEAL_DETAIL(8);

    private final int viewType;

    DealDetailType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }
}
