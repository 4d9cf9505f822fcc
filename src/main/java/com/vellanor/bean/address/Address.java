/*
 * Holds one delivery address as a serializable bean of contact, location, payment and validity
 * fields, mostly with plain accessors. Some getters derive display text instead of returning a
 * field. getAddress, getNoAddress and getRealAddress each join city1, village, building or room1
 * in a different mix. getGenderContact adds a title by gender, and getBuy_wayString maps buy_way
 * to a payment label. None of them store what they build, so each call recomputes from the current
 * fields.
 */
package com.vellanor.bean.address;

import android.text.TextUtils;

import java.io.Serializable;

public class Address implements Serializable {
	public static final int TYPE_BY_ID = -1000;

	private static final long serialVersionUID = 1L;
	private int id;
	private String phone;
	private String contact;
	private String village;
	private String building;
	private String room;
	private String address;
	private String city1;
	private int regionId;
	private String address1;

	private String room1;
	private double latitude;
	private double longitude;
	private int buy_way;
	private boolean defaultAddr;
	/**
	 * The only field with an initializer, so an address counts as usable until setCanUse(false) is
	 * called.
	 */
	private boolean canUse = true;
	private int gender;
	private int isValidate;//是否残存地址
	private int addressNaviId;
	private int addressBuildingId;

	public int getAddressBuildingId() {
		return addressBuildingId;
	}

	public void setAddressBuildingId(int addressBuildingId) {
		this.addressBuildingId = addressBuildingId;
	}

	public int getAddressNaviId() {
		return addressNaviId;
	}

	public void setAddressNaviId(int addressNaviId) {
		this.addressNaviId = addressNaviId;
	}

	public int getIsValidate() {
		return isValidate;
	}

	public void setIsValidate(int isValidate) {
		this.isValidate = isValidate;
	}

	/**
	 * True only when isValidate equals 1; the default 0 and every other value give false.
	 */
	public boolean isValidate(){
		return 1 == getIsValidate();
	}

	public boolean isCanUse() {
		return canUse;
	}

	public void setCanUse(boolean canUse) {
		this.canUse = canUse;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public String getCity1() {
		return city1;
	}

	public void setCity1(String city1) {
		this.city1 = city1;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getRoom1() {
		return room1;
	}

	public void setRoom1(String room1) {
		this.room1 = room1;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getContact() {
		return contact;
	}

	/**
	 * Gender -1 returns the bare contact. Gender 0 appends 先生 (Mr) and any other value appends 女士
	 * (Ms). Because gender defaults to 0, an unset gender gets the 先生 suffix; for example, contact
	 * X gives X先生.
	 */
	public String getGenderContact(){
		if(getGender() == -1){
			return contact;
		}
		return contact+(getGender()==0?"先生":"女士");
	}

	/**
	 * Returns contact with no gender suffix, the same value getContact gives.
	 */
	public String getSingleContact(){
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public boolean isDefaultAddr() {
		return defaultAddr;
	}

	public void setDefaultAddr(boolean defaultAddr) {
		this.defaultAddr = defaultAddr;
	}

	public int getBuy_way() {
		return buy_way;
	}

	/**
	 * buy_way 1 maps to the balance-payment label; any other value, including the default 0, maps
	 * to the cash-on-delivery label.
	 */
	public String getBuy_wayString(){
		if(buy_way == 1) {
			return "余额支付";
		}
		return "货到付款";
	}

	public void setBuy_way(int buy_way) {
		this.buy_way = buy_way;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * A non-empty stored address is returned as is. Otherwise the text is rebuilt from city1,
	 * village and room1, skipping empty parts and adding no separator. For example, address null,
	 * city1 A, village B and room1 empty give AB. When all three are empty the result is an empty
	 * string, not null.
	 */
	public String getAddress() {
		if(!TextUtils.isEmpty(address)){
			return address;
		}
		String a = "";
		if(!TextUtils.isEmpty(city1)){
			a += city1;
		}
		if(!TextUtils.isEmpty(village)){
			a += village;
		}
		if(!TextUtils.isEmpty(room1)){
			a += room1;
		}
		return a;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getVillage() {
		return village;
	}

	public void setVillage(String village) {
		this.village = village;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	/**
	 * 不显示省 市 区
	 * @return
     */
	public String getNoAddress() {
		//显示区、小区、房间号
		String areaName;
		// A city1 holding at least three dash-joined segments keeps its third segment. For
		// example, "X-Y-Z" gives "Z".
		if (getCity1() != null && getCity1().contains("-") && getCity1().split("-").length > 2) {
			// Index 2 exists here because the condition above required more than two segments.
			String[] areaNames = getCity1().split("-");
			areaName = areaNames[2];
		}else{
			areaName = getCity1();
		}
		// Joins the chosen area, village and room1 with no separator; building and room are not
		// included.
		return areaName + getVillage()+getRoom1();
	}

	/**
	 * 拼接城市、小区、楼号、房间号
	 * @return
	 */
	public String getRealAddress() {
		// Appends city1, village, building and room1 in that order, skipping empty parts. city1 is
		// also dropped when village contains 省. For example, city1 A, village 省B and building C
		// give 省BC.
		String address = "";
		if (!TextUtils.isEmpty(getCity1())) {
			if(getVillage() == null || !getVillage().contains("省")){//有省则为全地址，不处理
				address += getCity1();
			}
		}
		if(!TextUtils.isEmpty(getVillage())){
			address += getVillage();
		}
		if(!TextUtils.isEmpty(getBuilding())){
			address += getBuilding();
		}
		if(!TextUtils.isEmpty(getRoom1())){
			address += getRoom1();
		}
		return address;
	}

	/**
	 * Lists every raw field without calling the derived getters, in declaration order except that
	 * canUse is moved to the end.
	 */
	@Override
	public String toString() {
		return "Address{" +
				"id=" + id +
				", phone='" + phone + '\'' +
				", contact='" + contact + '\'' +
				", village='" + village + '\'' +
				", building='" + building + '\'' +
				", room='" + room + '\'' +
				", address='" + address + '\'' +
				", city1='" + city1 + '\'' +
				", regionId=" + regionId +
				", address1='" + address1 + '\'' +
				", room1='" + room1 + '\'' +
				", latitude=" + latitude +
				", longitude=" + longitude +
				", buy_way=" + buy_way +
				", defaultAddr=" + defaultAddr +
				", gender=" + gender +
				", isValidate=" + isValidate +
				", addressNaviId=" + addressNaviId +
				", addressBuildingId=" + addressBuildingId +
				", canUse=" + canUse +
				'}';
	}
}
