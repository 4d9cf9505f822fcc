/*
 * One page block. Its position key tells which of the content fields matter, and it carries a
 * title and link, slot-keyed ads, and lists of deals, dealers or group deals. All getters return
 * the stored references, so a field the block lacks comes back null.
 */
package com.vellanor.bean.home;

import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.dealer.Dealer;
import com.vellanor.bean.group.GroupDealInfo;
import java.util.List;
import java.util.Map;

/**
 * A block of the home (or a theme) page. adGroupPosition names the block (see HomeType);
 * advertisementMap holds its ads by slot key.
 */
public class AdGroup {

    private String adGroupPosition;
    private String title;
    private String linkName;
    private String linkUrl;
    /**
     * Keyed by slot name; a map gives no order, so Advertisement.adPosition is what orders the
     * ads.
     */
    private Map<String, Advertisement> advertisementMap;
    /**
     * Only the list that fits the block's kind is expected to be filled; the others can be null.
     */
    private List<Deal> deals;
    private List<Dealer> dealers;
    private List<GroupDealInfo> groupDealInfos;
    private String odTip;
    /**
     * An int that defaults to 0 when not set.
     */
    private int remainingNumber;

    public String getAdGroupPosition() {
        return adGroupPosition;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Map<String, Advertisement> getAdvertisementMap() {
        return advertisementMap;
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public List<Dealer> getDealers() {
        return dealers;
    }

    public List<GroupDealInfo> getGroupDealInfos() {
        return groupDealInfos;
    }

    public String getOdTip() {
        return odTip;
    }

    public int getRemainingNumber() {
        return remainingNumber;
    }
}
