package com.solrodor.ad.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyOrder implements Serializable{

@SerializedName("order_id")
@Expose
private String orderId;
@SerializedName("order_no")
@Expose
private String orderNo;
@SerializedName("order_date")
@Expose
private String orderDate;
@SerializedName("User_Remarks")
@Expose
private String userRemarks;
@SerializedName("order_confirmed_date")
@Expose
private String orderConfirmedDate;
@SerializedName("office_remark")
@Expose
private String officeRemark;
@SerializedName("user_ref_number")
@Expose
private String userRefNumber;
@SerializedName("pending_remarks")
@Expose
private String pendingRemarks;

/**
 * Starts as an empty list, so an order created with new, or parsed from JSON without this key,
 * returns an empty list rather than null.
 */
@SerializedName("refAndStatus")
@Expose
private List<RefAndStatu> refAndStatus = new ArrayList<RefAndStatu>();

/**
 * 
 * @return
 *     The orderId
 */
public String getOrderId() {
return orderId;
}

/**
 * 
 * @param orderId
 *     The order_id
 */
public void setOrderId(String orderId) {
this.orderId = orderId;
}

/**
 * 
 * @return
 *     The orderNo
 */
public String getOrderNo() {
return orderNo;
}

/**
 * 
 * @param orderNo
 *     The order_no
 */
public void setOrderNo(String orderNo) {
this.orderNo = orderNo;
}

/**
 * 
 * @return
 *     The orderDate
 */
public String getOrderDate() {
return orderDate;
}

/**
 * 
 * @param orderDate
 *     The order_date
 */
public void setOrderDate(String orderDate) {
this.orderDate = orderDate;
}

/**
 * 
 * @return
 *     The userRemarks
 */
public String getUserRemarks() {
return userRemarks;
}

/**
 * 
 * @param userRemarks
 *     The User_Remarks
 */
public void setUserRemarks(String userRemarks) {
this.userRemarks = userRemarks;
}

/**
 * 
 * @return
 *     The orderConfirmedDate
 */
public String getOrderConfirmedDate() {
return orderConfirmedDate;
}

/**
 * 
 * @param orderConfirmedDate
 *     The order_confirmed_date
 */
public void setOrderConfirmedDate(String orderConfirmedDate) {
this.orderConfirmedDate = orderConfirmedDate;
}

/**
 * 
 * @return
 *     The officeRemark
 */
public String getOfficeRemark() {
return officeRemark;
}

/**
 * 
 * @param officeRemark
 *     The office_remark
 */
public void setOfficeRemark(String officeRemark) {
this.officeRemark = officeRemark;
}

/**
 * 
 * @return
 *     The userRefNumber
 */
public String getUserRefNumber() {
return userRefNumber;
}

/**
 * 
 * @param userRefNumber
 *     The user_ref_number
 */
public void setUserRefNumber(String userRefNumber) {
this.userRefNumber = userRefNumber;
}

/**
 * 
 * @return
 *     The pendingRemarks
 */
public String getPendingRemarks() {
return pendingRemarks;
}

/**
 * 
 * @param pendingRemarks
 *     The pending_remarks
 */
public void setPendingRemarks(String pendingRemarks) {
this.pendingRemarks = pendingRemarks;
}

/**
 * 
 * @return
 *     The refAndStatus
 */
public List<RefAndStatu> getRefAndStatus() {
// Returns the held list itself, so changes made through it change this order.
return refAndStatus;
}

/**
 * 
 * @param refAndStatus
 *     The refAndStatus
 */
public void setRefAndStatus(List<RefAndStatu> refAndStatus) {
// Stores the given list as is, null included.
this.refAndStatus = refAndStatus;
}

}
