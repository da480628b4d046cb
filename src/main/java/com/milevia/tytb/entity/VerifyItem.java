package com.milevia.tytb.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One lease application of the rent audit lists. The list screens fill it from the JSON row and
 * hand whole lists to the detail screen in a Bundle, so every field crosses a parcel.
 * Setters a(String) to l(String) take the JSON keys in the order of the fields below. The short
 * getters follow the same order but skip auditor, which nothing reads: a() to c() return name,
 * phone and leasePrice, g() leaseSlotDesc, h() leaseValid, i() leaseCreateTime, j()
 * licensePlateNumber and k() hireEndDate.
 */
public class VerifyItem implements Parcelable {
    private String name; // 审核人姓名
    private String phone; // 审核人电话
    private String leasePrice; // 租赁价格，单位分
    private String auditor; // 审核人
    private String leaseUserId; // 车主用户id
    private String parkingInformationNo;
    private String carParkName;
    private String leaseSlotDesc; // 车位描述
    private String leaseValid; // "1" 允许出租车位, "0" 不允许
    private String leaseCreateTime;
    private String licensePlateNumber; // 车牌号
    private String hireEndDate; // 租借结束日期

    public VerifyItem() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Both methods must change together.
     */
    VerifyItem(Parcel in) {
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

    public void a(String name) {
        this.name = name;
    }

    public void b(String phone) {
        this.phone = phone;
    }

    public void c(String leasePrice) {
        this.leasePrice = leasePrice;
    }

    public void d(String auditor) {
        this.auditor = auditor;
    }

    public void e(String leaseUserId) {
        this.leaseUserId = leaseUserId;
    }

    public void f(String parkingInformationNo) {
        this.parkingInformationNo = parkingInformationNo;
    }

    public void g(String carParkName) {
        this.carParkName = carParkName;
    }

    public void h(String leaseSlotDesc) {
        this.leaseSlotDesc = leaseSlotDesc;
    }

    public void i(String leaseValid) {
        this.leaseValid = leaseValid;
    }

    public void j(String leaseCreateTime) {
        this.leaseCreateTime = leaseCreateTime;
    }

    public void k(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public void l(String hireEndDate) {
        this.hireEndDate = hireEndDate;
    }

    public String a() {
        return name;
    }

    public String b() {
        return phone;
    }

    public String c() {
        return leasePrice;
    }

    public String getUserId() {
        return leaseUserId;
    }

    public String getParkingInformationNo() {
        return parkingInformationNo;
    }

    public String getName() {
        return carParkName;
    }

    public String g() {
        return leaseSlotDesc;
    }

    public String getLeaseSlotDesc() {
        return leaseSlotDesc;
    }

    public String h() {
        return leaseValid;
    }

    public String i() {
        return leaseCreateTime;
    }

    public String getTime() {
        return leaseCreateTime;
    }

    public String j() {
        return licensePlateNumber;
    }

    public String getPlateNumber() {
        return licensePlateNumber;
    }

    public String k() {
        return hireEndDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a parcel.
     */
    public static final Creator CREATOR = new VerifyItemCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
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
