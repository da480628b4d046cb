/*
 * Plain value object for a parking record with a staff id, car park name, plate number and entry
 * time. All four are set once through the constructor, and everything except the staff id can be
 * read back.
 */
package com.milevia.tytb.entity;

public class ParkRecord {
    private int staffId;
    private String carParkName;
    private String plateNo;
    private String entryTime;

    public ParkRecord(){

    }
    public ParkRecord(int staffId,String plateNo,String carParkName,String entryTime){
        this.staffId = staffId;
        this.plateNo = plateNo;
        this.carParkName = carParkName;
        this.entryTime = entryTime;
    }
    public String getPlateNo(){
        return this.plateNo;
    }
    public String getCarParkName(){
        return this.carParkName;
    }
    public String getEntryTime(){
        return this.entryTime;
    }
}
