package com.solrodor.ad.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Order {

@SerializedName("MyOrder")
@Expose
private List<MyOrder> myOrder = new ArrayList<MyOrder>();

/**
 * 
 * @return
 *     The myOrder, the held list itself (the adapter filters it in place)
 */
public List<MyOrder> getMyOrder() {
return myOrder;
}

}
