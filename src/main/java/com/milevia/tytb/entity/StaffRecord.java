/*
 * Staff entry with name, phone, id, department, position and remark. It has no setters, so the
 * fields are fixed once a constructor has run. The constructors differ only in which fields they
 * fill.
 */
package com.milevia.tytb.entity;

public class StaffRecord {
	private int staffId;
	private String staffName;
	private String remark;
	private String phone;
	private String department;
	private String position;
	private boolean enabled;

	public StaffRecord(){
	}
	/**
	 * Leaves remark null and enabled false.
	 */
	public StaffRecord(String staffName,String phone,int staffId,String department,String position){
		this.staffName = staffName;
		this.phone = phone;
		this.staffId = staffId;
		this.department = department;
		this.position = position;
	}
	/**
	 * Same as the five-argument form but with the remark first; mixing up the two leading Strings
	 * still compiles.
	 */
	public StaffRecord(String remark,String staffName,String phone,int staffId,String department,String position){
		this.remark = remark;
		this.staffName = staffName;
		this.phone = phone;
		this.staffId = staffId;
		this.department = department;
		this.position = position;
	}
	/**
	 * Sets only name and phone, so staffId stays 0 and department, position and remark stay null.
	 */
	public StaffRecord(String staffName,String phone){
		this.staffName = staffName;
		this.phone = phone;
	}
	public int getStaffId(){
		return this.staffId;
	}
	public String getStaffName(){
		return this.staffName;
	}
	public String getRemark(){
		return this.remark;
	}
	public String getPhone(){
		return this.phone;
	}
	public String getDepartment(){
		return this.department;
	}
	public String getPosition(){
		return this.position;
	}
	public boolean isEnabled(){
		return this.enabled;
	}
}
