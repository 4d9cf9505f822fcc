/*
 * Pairs one DealRule, the session, with its Deal list; both getters return the stored references,
 * null when unset.
 */
package com.vellanor.bean.secondkill;

import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealRule;
import java.util.List;

/**
 * The current flash-sale session and its deals.
 */
public class SecondKill {

    private DealRule dealRule;
    private List<Deal> deals;

    public DealRule getDealRule() {
        return dealRule;
    }

    public List<Deal> getDeals() {
        return deals;
    }
}
