/*
 * Holds a department's name, code and remark and lets Android pass it between components as a
 * Parcelable. writeToParcel writes name, then code, and a separate creator rebuilds the object by
 * reading them back in that order.
 */
package com.milevia.tytb.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DepartmentEntity implements Parcelable {
    private String name;
    private String remark;
    private String code;

    public DepartmentEntity(){
    }
    public DepartmentEntity(String code){
        this.code = code;
    }
    public DepartmentEntity(String name,String code){
        this.name = name;
        this.code = code;
    }
    /**
     * Reads must follow writeToParcel's order, name then code; remark is not written to the
     * parcel, so a rebuilt copy has it null.
     */
    protected DepartmentEntity(Parcel in) {
        name = in.readString();
        code = in.readString();
    }
    public String getName(){
        return this.name;
    }
    public void setName(String name){
        this.name = name;
    }

    public String getCode(){
        return this.code;
    }
    public void setRemark(String remark){
        this.remark = remark;
    }
    public void setCode(String code){
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator CREATOR = new DepartmentEntityCreator();
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.name);
        parcel.writeString(this.code);
    }

}
