/*
 * Holds one order line's reference number and status name, which Gson fills from order_det_ref_no
 * and status_name. It is Serializable, so it can be written into an Intent extra.
 */
package com.solrodor.ad.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefAndStatu implements Serializable{

@SerializedName("order_det_ref_no")
@Expose
private String orderDetRefNo;
@SerializedName("status_name")
@Expose
private String statusName;

/**
 * 
 * @return
 *     The orderDetRefNo
 */
public String getOrderDetRefNo() {
return orderDetRefNo;
}

/**
 * 
 * @return
 *     The statusName
 */
public String getStatusName() {
return statusName;
}

}
