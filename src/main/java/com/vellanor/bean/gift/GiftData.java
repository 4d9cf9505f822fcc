/*
 * Gift page data held in public fields: a title, image links and gift groups, each group with its
 * own list of this package's GiftDeal.
 */
package com.vellanor.bean.gift;

import java.io.Serializable;
import java.util.List;

public class GiftData implements Serializable{
    public String title;
    public List<ImgUrls > imgs;
    public List<GiftGroupInfo> giftGroupInfos;

    public static class GiftGroupInfo implements Serializable{
        public int id;
        public String name;
        public List<GiftDeal> gifts;
        /**
         * Sets only id; name and gifts stay null until assigned.
         */
        public GiftGroupInfo(int id) {
            super();
            this.id = id;
        }
    }
    /**
     * An inner rather than static class, so each ImgUrls must be created through an enclosing
     * GiftData instance.
     */
    public class ImgUrls implements Serializable{
        public String imgUrl;
        public String url;
    }
}
