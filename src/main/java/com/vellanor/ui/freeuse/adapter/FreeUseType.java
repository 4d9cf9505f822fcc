package com.vellanor.ui.freeuse.adapter;

/**
 * Rows of the free-trial deal page, in list order; each is its own RecyclerView view type.
 */
public enum FreeUseType {
    DEAL_IMG(1), DEAL_MAIN(2), DEAL_RULE(3), DEAL_APPLY(4);

    private final int viewType;

    FreeUseType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }
}
