/*
 * Carries one lease row as plain strings, from a JSON response, through the list adapters and
 * across a parcel. The list listeners create it empty and call one setter per key, and the screens
 * read it through the getters. writeToParcel and the Parcel constructor move all twelve fields
 * purely by position, so adding, removing or reordering a field means changing both in the same
 * way.
 */
package com.milevia.tytb.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One lease application of the rent audit lists. The list screens fill it from the JSON row and
 * hand whole lists to the detail screen in a Bundle, so every field crosses a parcel. Each
 * setter takes the JSON key of its field; auditor has no getter, as nothing reads it.
 */
public class VerifyItem implements Parcelable {
    private String name; // 审核人姓名
    private String phone; // 审核人电话
    private String leasePrice; // 租赁价格，单位分
    private String auditor; // 审核人
    /**
     * Returned by getUserId.
     */
    private String leaseUserId; // 车主用户id
    private String parkingInformationNo;
    private String carParkName;
    private String leaseSlotDesc; // 车位描述
    private String leaseValid; // "1" 允许出租车位, "0" 不允许
    /**
     * Returned by getTime.
     */
    private String leaseCreateTime;
    /**
     * Returned by getPlateNumber. The list listeners fill it with optString, so a missing key
     * gives an empty string rather than null.
     */
    private String licensePlateNumber; // 车牌号
    /**
     * Only the second and third list listeners set it, with optString. Items from the first list
     * keep null here.
     */
    private String hireEndDate; // 租借结束日期

    /**
     * Used by the list listeners, which fill every field through the setters afterwards.
     */
    public VerifyItem() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Both methods must change together.
     */
    VerifyItem(Parcel in) {
        // A field written as null reads back as null, so unset fields such as hireEndDate survive
        // the round trip unchanged.
        name = in.readString();
        phone = in.readString();
        leasePrice = in.readString();
        auditor = in.readString();
        leaseUserId = in.readString();
        parkingInformationNo = in.readString();
        carParkName = in.readString();
        leaseSlotDesc = in.readString();
        leaseValid = in.readString();
        leaseCreateTime = in.readString();
        licensePlateNumber = in.readString();
        hireEndDate = in.readString();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLeasePrice(String leasePrice) {
        this.leasePrice = leasePrice;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public void setLeaseUserId(String leaseUserId) {
        this.leaseUserId = leaseUserId;
    }

    public void setParkingInformationNo(String parkingInformationNo) {
        this.parkingInformationNo = parkingInformationNo;
    }

    public void setCarParkName(String carParkName) {
        this.carParkName = carParkName;
    }

    public void setLeaseSlotDesc(String leaseSlotDesc) {
        this.leaseSlotDesc = leaseSlotDesc;
    }

    public void setLeaseValid(String leaseValid) {
        this.leaseValid = leaseValid;
    }

    public void setLeaseCreateTime(String leaseCreateTime) {
        this.leaseCreateTime = leaseCreateTime;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public void setHireEndDate(String hireEndDate) {
        this.hireEndDate = hireEndDate;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getLeasePrice() {
        return leasePrice;
    }

    public String getUserId() {
        return leaseUserId;
    }

    public String getParkingInformationNo() {
        return parkingInformationNo;
    }

    public String getCarParkName() {
        return carParkName;
    }

    public String getLeaseSlotDesc() {
        return leaseSlotDesc;
    }

    public String getLeaseValid() {
        return leaseValid;
    }

    public String getTime() {
        return leaseCreateTime;
    }

    public String getPlateNumber() {
        return licensePlateNumber;
    }

    public String getHireEndDate() {
        return hireEndDate;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a parcel.
     */
    public static final Creator CREATOR = new VerifyItemCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // flag is not consulted. All twelve strings are written every time, in the order the
        // Parcel constructor reads them back.
        parcel.writeString(this.name);
        parcel.writeString(this.phone);
        parcel.writeString(this.leasePrice);
        parcel.writeString(this.auditor);
        parcel.writeString(this.leaseUserId);
        parcel.writeString(this.parkingInformationNo);
        parcel.writeString(this.carParkName);
        parcel.writeString(this.leaseSlotDesc);
        parcel.writeString(this.leaseValid);
        parcel.writeString(this.leaseCreateTime);
        parcel.writeString(this.licensePlateNumber);
        parcel.writeString(this.hireEndDate);
    }

}
