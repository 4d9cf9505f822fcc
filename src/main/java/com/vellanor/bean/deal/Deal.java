/*
 * Product listing record for one deal: identity, dealer, prices, stock, ratings, images, promotion
 * text, specs, tags, coupons and rules. Float prices are stored raw. Most price getters return
 * text built by Util.getTwoPointNum instead of the number; getSellingPrice is the raw exception,
 * with getStrSellingPrice as its text form. Derived accessors read the first element of specs and
 * fall back to 0, "0" or "" when that list is null or empty. Two accessor pairs share one reminder
 * flag, and getName prefers realName over name.
 */
package com.vellanor.bean.deal;

import com.vellanor.bean.coupon.Coupon;
import com.vellanor.bean.dealer.DealPromotion;
import com.vellanor.util.Util;

import java.io.Serializable;
import java.util.List;

public class Deal implements Serializable {
    private String button_name;
    private int deal_id;
    private int limit;    //限购的数量
    private int store;     //代表还剩多少库存
    private int dealerId;
    private String origin;
    private String dealStatusImg;

    private String desc_url;
    /**
     * This is the only price that has both a raw float getter and a formatted text getter.
     */
    private float sellingPrice;
    private float marketUnitPrice;
    private int odLabelId;
    private float expressFee;
    private int goode;
    private int bad;
    private String big_img;
    private int activity_id;
    private float activityPrice;   //换购商品价格（活动）
    private List<Coupon> coupons;
    private String dealerName;
    private int deal_deal_id;
    private String name;
    private int type;
    private boolean pauseBuy;
    private String similar;

    /**
     * The *Text fields are separate strings, each set on its own; they are not derived from the
     * matching float prices.
     */
    private String unitPriceText;
    private float unitPrice;
    private float giftUnitPrice;
    private String giftUnitPriceText;
    private String marketUnitPriceText;
    /**
     * Backs both isSeckillRemind/setSeckillRemind and issetRemind/setIssetRemind, so a write
     * through either pair is seen by both.
     */
    private boolean isSeckillRemind; //闪购 是否已提醒
    private int general;  //中品
    private int dealType;
    private boolean gift;

    private String barcode;
    private float score;

    private String desc;
    private int sold;

    private String img;

    private String promotionDealDesc;

    private String promotionDealPicUrl;
    private String promotionDealTitle;

    /**
     * Order matters: getSpecId, getPrice and getFristSpec each read only index 0.
     */
    private List<Spec> specs;
    private List<Tag> tags;

    private DealRule dealRule;
    private DealPromotion dealPromotion;

    private int unitPoint;
    private int promotionPoint;

    private String unit;
    private int cc;  //好评率
    /**
     * isDealerOpen treats only the value 1 as open, so the default 0 reads as closed.
     */
    private int dealerOpenStatus;
    /**
     * When non-null, this replaces name in getName, but toString still prints name.
     */
    private String realName;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * Text form of sellingPrice via Util.getTwoPointNum; getSellingPrice returns the same value as
     * a float.
     */
    public String getStrSellingPrice() {
        return Util.getTwoPointNum(sellingPrice);
    }

    public float getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(float sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    /**
     * Returns text, not the float passed to setActivityPrice, so the raw activity price cannot be
     * read back.
     */
    public String getActivityPrice() {
        return Util.getTwoPointNum(activityPrice);
    }

    public void setActivityPrice(float activityPrice) {
        this.activityPrice = activityPrice;
    }

    public boolean isGift() {
        return gift;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public int getUnitPoint() {
        return unitPoint;
    }

    public void setUnitPoint(int unitPoint) {
        this.unitPoint = unitPoint;
    }

    public int getPromotionPoint() {
        return promotionPoint;
    }

    public void setPromotionPoint(int promotionPoint) {
        this.promotionPoint = promotionPoint;
    }


    public boolean isSeckillRemind() {
        return isSeckillRemind;
    }

    public void setSeckillRemind(boolean seckillRemind) {
        isSeckillRemind = seckillRemind;
    }

    public String getDealStatusImg() {
        return dealStatusImg;
    }

    public void setDealStatusImg(String dealStatusImg) {
        this.dealStatusImg = dealStatusImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOdLabelId() {
        return odLabelId;
    }

    public void setOdLabelId(int odLabelId) {
        this.odLabelId = odLabelId;
    }
    /**
     * Example: status 1 gives true, while 0 (the default when unset) or 2 gives false.
     */
    public boolean isDealerOpen(){
        return getDealerOpenStatus()==1;
    }

    public int getDealerOpenStatus() {
        return dealerOpenStatus;
    }

    public void setDealerOpenStatus(int dealerOpenStatus) {
        this.dealerOpenStatus = dealerOpenStatus;
    }

    /**
     * Reads the same field as isSeckillRemind; the two names are interchangeable.
     */
    public boolean issetRemind() {
        return isSeckillRemind;
    }

    public void setIssetRemind(boolean issetRemind) {
        isSeckillRemind = issetRemind;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMarketUnitPriceText() {
        return marketUnitPriceText;
    }

    public void setMarketUnitPriceText(String marketUnitPriceText) {
        this.marketUnitPriceText = marketUnitPriceText;
    }

    public String getUnitPriceText() {
        return unitPriceText;
    }

    public void setUnitPriceText(String unitPriceText) {
        this.unitPriceText = unitPriceText;
    }

    public String getGiftUnitPriceText() {
        return giftUnitPriceText;
    }

    public void setGiftUnitPriceText(String giftUnitPriceText) {
        this.giftUnitPriceText = giftUnitPriceText;
    }

    public String getSimilar() {
        return similar;
    }

    public void setSimilar(String similar) {
        this.similar = similar;
    }

    public int getDeal_deal_id() {
        return deal_deal_id;
    }

    public void setDeal_deal_id(int deal_deal_id) {
        this.deal_deal_id = deal_deal_id;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public String getPromotionDealTitle() {
        return promotionDealTitle;
    }

    public void setPromotionDealTitle(String promotionDealTitle) {
        this.promotionDealTitle = promotionDealTitle;
    }

    /**
     * Text form of the float fee. NdaCartOrder keeps its own express fee as a string that is set
     * directly.
     */
    public String getExpressFee() {
        return Util.getTwoPointNum(expressFee);
    }

    public void setExpressFee(float expressFee) {
        this.expressFee = expressFee;
    }

    public String getPromotionDealDesc() {
        return promotionDealDesc;
    }

    public void setPromotionDealDesc(String promotionDealDesc) {
        this.promotionDealDesc = promotionDealDesc;
    }

    public String getPromotionDealPicUrl() {
        return promotionDealPicUrl;
    }

    public void setPromotionDealPicUrl(String promotionDealPicUrl) {
        this.promotionDealPicUrl = promotionDealPicUrl;
    }

    public int getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(int deal_id) {
        this.deal_id = deal_id;
    }

    /**
     * Example: realName "A" and name "B" gives "A", and a null realName gives "B". An empty
     * realName is non-null, so it still wins over name.
     */
    public String getName() {
        if(realName !=null){
            return realName;
        }
        return name;
    }

    /**
     * Returns the id of the first spec, or 0 when specs is null or empty, so 0 also stands for no
     * spec.
     */
    public int getSpecId(){
        if(specs!=null && specs.size()>0){
            return specs.get(0).getId();
        }else{
            return 0;
        }

    }

    /**
     * While realName is non-null, setting name has no visible effect on getName.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getDealType() {
        return dealType;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public int getDealerId() {
        return dealerId;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    /**
     * Like the other price getters, this returns Util.getTwoPointNum text of the stored float.
     */
    public String getMarketUnitPrice() {
        return Util.getTwoPointNum(marketUnitPrice);
    }

    public void setMarketUnitPrice(float marketUnitPrice) {
        this.marketUnitPrice = marketUnitPrice;
    }

    public String getUnitPrice() {
        return Util.getTwoPointNum(unitPrice);
    }

    /**
     * Setting unitPrice does not update unitPriceText.
     */
    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getGiftUnitPrice() {
        return Util.getTwoPointNum(giftUnitPrice);
    }

    public void setGiftUnitPrice(float giftUnitPrice) {
        this.giftUnitPrice = giftUnitPrice;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getSold() {
        return sold;
    }

    public void setSold(int sold) {
        this.sold = sold;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getCc() {
        return cc;
    }

    public void setCc(int cc) {
        this.cc = cc;
    }

    public int getGoode() {
        return goode;
    }

    public void setGoode(int goode) {
        this.goode = goode;
    }

    public int getBad() {
        return bad;
    }

    public void setBad(int bad) {
        this.bad = bad;
    }

    public int getGeneral() {
        return general;
    }

    public void setGeneral(int general) {
        this.general = general;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getDesc_url() {
        return desc_url;
    }

    public void setDesc_url(String desc_url) {
        this.desc_url = desc_url;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * The comm field is declared after these accessors; field order has no effect on them.
     */
    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    private String comm;

    public List<Spec> getSpecs() {
        return specs;
    }

    public void setSpecs(List<Spec> specs) {
        this.specs = specs;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public DealRule getDealRule() {
        return dealRule;
    }

    public void setDealRule(DealRule dealRule) {
        this.dealRule = dealRule;
    }

    public DealPromotion getDealPromotion() {
        return dealPromotion;
    }

    public void setDealPromotion(DealPromotion dealPromotion) {
        this.dealPromotion = dealPromotion;
    }

    /**
     * Alias of getImg; big_img is not consulted.
     */
    public String getUrl(){
        return this.getImg();
    }

    /**
     * The price comes from the first spec, not from sellingPrice or unitPrice. With no specs, the
     * literal "0" is returned directly without passing through Util.getTwoPointNum.
     */
    public String getPrice(){
        if(getSpecs()==null || getSpecs().isEmpty()){
            return "0";
        }else{

            return Util.getTwoPointNum(getSpecs().get(0).getPrice());
        }
    }
    /**
     * Returns the description of the first spec, or an empty string when specs is null or empty; a
     * null desc on that spec is returned as is.
     */
    public String getFristSpec(){
        if(getSpecs()!=null && getSpecs().size()>0){
            return getSpecs().get(0).getDesc();
        }else{
            return "";
        }
    }

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    /**
     * Prints the raw float fields and the name field rather than getName. realName, sellingPrice,
     * pauseBuy and several other fields are left out, and specs, tags and coupons rely on their
     * own toString.
     */
    @Override
    public String toString() {
        return "Deal [deal_id=" + deal_id + ", name=" + name + ", dealType="
                + dealType + ", dealerId=" + dealerId + ", dealerName="
                + dealerName + ", marketUnitPrice=" + marketUnitPrice
                + ", unitPrice=" + unitPrice + ", unit=" + unit
                + ", giftUnitPrice=" + giftUnitPrice + ", desc=" + desc
                + ", sold=" + sold + ", img=" + img + ", score=" + score
                + ", cc=" + cc + ", goode=" + goode + ", bad=" + bad
                + ", general=" + general + ", big_img=" + big_img
                + ", button_name=" + button_name + ", store=" + store
                + ", limit=" + limit + ", desc_url=" + desc_url + ", origin="
                + origin + ", comm=" + comm + ", specs=" + specs + ", tags="
                + tags + ", dealRule=" + dealRule + ", dealPromotion="
                + dealPromotion + ", coupons=" + coupons + ", expressFee=" + expressFee
                + ", promotionDealDesc=" + promotionDealDesc
                + ", promotionDealPicUrl=" + promotionDealPicUrl
                + ", promotionDealTitle=" + promotionDealTitle
                + ", activity_id=" + activity_id + "]";
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Nothing here checks store against limit or sold; each is an independent plain value.
     */
    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public float getFee(){
        return  0;
    }

    /**
     * A plain flag that no method in this class reads.
     */
    public boolean isPauseBuy() {
        return pauseBuy;
    }

    public void setPauseBuy(boolean pauseBuy) {
        this.pauseBuy = pauseBuy;
    }
}
