/*
 * One mutable record type that covers car park details (name, id, spaces, opening window, price,
 * idle count), display fields (title, subtitle, image URL, link, colour, sort order), location
 * fields and order data. Each constructor fills a different subset of fields, and the rest stay
 * null or zero. A second set of accessors reads the same fields under order-related names. As a
 * result, a park-style getter and an order-style getter can return the same value, and one setter
 * can change both.
 */
package com.milevia.tytb.entity;

public class ParkingInfo {
    private String name;
    private String remark;
    private String address;
    private String city;
    private String region;
    private String phone;
    private String parkName;
    private String tag;
    private String startTime;
    private String endTime;
    private String type;
    private float price;
    private String parkId;
    private int idleCount;
    private int totalSpaces;
    private float weight;
    private String title;
    private String subtitle;
    private float discount;
    private String description;
    private String imageUrl;
    private String link;
    private String color;
    private int sortOrder;
    private String code;
    private int reservationNumber;
    private String province;
    private String dist;
    private String uuid;
    private String carParkName;
    private String recordId;
    private String lastPayTime;
    private float orderAmount;
    private String lastPayDate;
    private String carChargeType;

    public ParkingInfo(){
    }
    /**
     * Car park summary only; every other field keeps its default, so for example getPrice returns
     * 0 and getName returns null.
     */
    public ParkingInfo(String parkName , String parkId , int totalSpaces){
        this.parkName = parkName;
        this.parkId = parkId;
        this.totalSpaces = totalSpaces;
    }
    /**
     * This is the only constructor that fills startTime, and no setter writes it, so getStartTime
     * is null for objects built any other way.
     */
    public ParkingInfo(String parkName , String startTime , String endTime , float price , String parkId){
        this.parkName = parkName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.price = price;
        this.parkId = parkId;
    }
    /**
     * This is the only constructor that sets remark, so getOrderMode is null unless it was used;
     * city stays null, and getOutTime with it. Its argument order (code, name, type, parkId, ...)
     * differs from the ten-argument form (code, parkName, name, city, ...), so swapping two String
     * arguments still compiles.
     */
    public ParkingInfo(String code ,String name , String type , String parkId , int idleCount , String parkName , float weight , String remark , String endTime){
        this.code = code;
        this.name = name;
        this.type = type;
        this.parkId = parkId;
        this.idleCount = idleCount;
        this.parkName = parkName;
        this.weight = weight;
        this.remark = remark;
        this.endTime = endTime;
    }
    /**
     * This is the only constructor that sets city, which getOutTime reads; remark stays null. The
     * two floats come before parkId and idleCount: passing weight 12.5 and then price 10.0 makes
     * getRealPay return 12.5 and getPaidAmount return 10.0.
     */
    public ParkingInfo(String code ,String parkName , String name , String city , String type , String endTime, float weight
            , float price , String parkId , int idleCount ){
        this.code = code;
        this.parkName = parkName;
        this.name = name;
        this.city = city;
        this.type = type;
        this.endTime = endTime;
        this.weight = weight;
        this.price = price;
        this.parkId = parkId;
        this.idleCount = idleCount;
    }

    /**
     * price is also written by setPayedCost and read by getPaidAmount, so setting one changes what
     * the other reports.
     */
    public void setPrice(float price){
        this.price = price;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
    /**
     * sortOrder is 0 under every constructor; only this setter changes it.
     */
    public void setSortOrder(int sortOrder){
        this.sortOrder = sortOrder;
    }
    public int getSortOrder(){
        return this.sortOrder;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getRemark() {
        return remark;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getStartTime(){
        return this.startTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getEndTime() {
        return startTime;
    }

    public float getWeight() {
        return weight;
    }

    public String getParkName() {
        return parkName;
    }
    public void setDiscount(float discount){
        this.discount = discount;
    }
    public int getIdleCount() {
        return idleCount;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return parkId;
    }

    public float getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getType(){
        return type;
    }
    public String getParkId(){
        return this.parkId;
    }

    /*
     * The order lists fill the constructors by position: parkName holds the reservation time,
     * parkId the phone, code the entry time, name the acquiring time, type and endTime the
     * charged duration, startTime the end time (tab 4), city the exit time (tab 3), weight the
     * amount receivable, price the paid amount, idleCount isReservation and remark the order mode.
     */
    public int getIsReservation(){
        // idleCount is 0 unless the nine- or ten-argument constructor set it, so objects built any
        // other way report 0 here.
        return idleCount;
    }
    public String getReservationTime(){
        // This returns the same string as getParkName.
        return parkName;
    }
    public String getInTime(){
        // code is only set by the nine- and ten-argument constructors and has no setter, so the
        // shorter forms leave this null.
        return code;
    }
    public String getParkingTime(){
        return type;
    }
    public String getChargeDuration(){
        return endTime;
    }
    public String getOutTime(){
        // This returns the same value as getCity, and setCity changes both.
        return city;
    }
    public float getRealPay(){
        // weight backs both getWeight and this getter.
        return weight;
    }
    public float getPaidAmount(){
        return price;
    }
    /**
     * Writes the same field as setPrice.
     */
    public void setPayedCost(float payedCost){
        this.price = payedCost;
    }
    public String getOrderMode(){
        return remark;
    }
    public String getAcquiringTime(){
        // Shares name with getName, so setAcquiringTime also replaces the name.
        return name;
    }
    public void setAcquiringTime(String acquiringTime){
        this.name = acquiringTime;
    }
    public void setCity(String city){
        this.city = city;
    }
    /**
     * reservationNumber is 0 until setReservationNumber is called.
     */
    public int getReservationNumber(){
        return reservationNumber;
    }
    public void setReservationNumber(int reservationNumber){
        this.reservationNumber = reservationNumber;
    }
    public String getProvince(){
        return province;
    }
    public void setProvince(String province){
        this.province = province;
    }
    /**
     * Reads dist, which only setDist writes; it is null by default.
     */
    public String getDistrict(){
        return dist;
    }
    public void setDist(String dist){
        this.dist = dist;
    }
    public String getUuid(){
        return uuid;
    }
    public void setUuid(String uuid){
        this.uuid = uuid;
    }
    public String getCarParkName(){
        return carParkName;
    }
    public void setCarParkName(String carParkName){
        this.carParkName = carParkName;
    }
    public String getRecordId(){
        return recordId;
    }
    public void setRecordId(String recordId){
        this.recordId = recordId;
    }
    public void setLastPayTime(String lastPayTime){
        this.lastPayTime = lastPayTime;
    }
    public void setOrderAmount(float orderAmount){
        this.orderAmount = orderAmount;
    }
    public String getLastPayDate(){
        return lastPayDate;
    }
    public void setLastPayDate(String lastPayDate){
        this.lastPayDate = lastPayDate;
    }
    public String getCarChargeType(){
        return carChargeType;
    }
    public void setCarChargeType(String carChargeType){
        this.carChargeType = carChargeType;
    }
}
