/*
 * Shows the detail lines of one order passed in from the order list. onCreate takes the MyOrder
 * extra, fills the header with its number, user reference and pending remarks, reads the stored
 * login and starts LoadData. Its background task posts the credentials with the order number; back
 * on the UI thread listView parses the "MyOrderDetail" array, prefixes each field with a label and
 * binds the rows through a SimpleAdapter. Without the extra the activity closes at once and
 * nothing is loaded.
 */
package com.solrodor.ad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solrodor.ad.modal.MyOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class order_detail extends AppCompatActivity {


    private static final String WEB_URL = "userOrderDetail.php";
    /**
     * Each JSON key below doubles as the SimpleAdapter map key, so the parse, the map and the from
     * array must use the same constants.
     */
    private static final String TAG_RESULT = "MyOrderDetail";
    private static final String TAG_order_det_ref_no = "order_det_ref_no";
    private static final String TAG_order_commitment_date = "order_commitment_date";
    private static final String TAG_status_name = "status_name";
    private static final String TAG_m_r_comment = "m_r_comment";
    private static final String TAG_Currier_Deatil = "Currier_Deatil";
    private static final String TAG_shipment_tracing_no = "shipment_tracing_no";
    private static final String TAG_status_color = "status_color";

    ListView list;
    TextView ordernoDetail;
    TextView uRefNo;
    String oNumber,odate,userRefNo, type,pending_remarks;
    String myJSON;
    ListAdapter adapter;
    EditText editText;
    ArrayList<HashMap<String, String>> ProductList;
    EditText EditSearch;
    JSONArray STOCK_LIST = null;
    ArrayList<String> listItems;
    TextView pending_remarks_txt;
    private String uPass;
    private String uName;
    private String uId;
    /**
     * The order chosen on the list screen; all header text and the order_no request field come
     * from it.
     */
    private MyOrder myOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        Intent i = getIntent();
        // The extra is keyed by the class name, as UserOrder puts it; without it the activity
        // finishes and returns before any view or field is touched.
        if (i.hasExtra(MyOrder.class.getName())) {
            myOrder = (MyOrder) i.getSerializableExtra(MyOrder.class.getName());
        } else {
            finish();
            return;
        }
        ordernoDetail = (TextView) findViewById(R.id.onoDetail);
        uRefNo = (TextView) findViewById(R.id.uRefNo);
        pending_remarks_txt = (TextView) findViewById(R.id.pending_remarks_p);

        oNumber = myOrder.getOrderNo();
        odate = myOrder.getOrderDate();
        userRefNo = myOrder.getUserRefNumber();
        pending_remarks = myOrder.getPendingRemarks();
        ordernoDetail.setText("SYSTEM GENERATED NO.: " + oNumber);
        uRefNo.setText("User Ref No.: " + userRefNo);
        pending_remarks_txt.setText("Pending Remarks : " + pending_remarks);
        list = (ListView) findViewById(R.id.orderDetail);
        ProductList = new ArrayList<>();
        // Login values from the shared preferences; a missing key yields null.
        SharedPreferences shareData = getSharedPreferences("Login", MODE_PRIVATE);
        uName = shareData.getString("USER_NAME", null);
        uPass = shareData.getString("USER_PASSWORD", null);
        uId = shareData.getString("USER_ID", null);

        LoadData();

    }

    public void LoadData() {

        class stock extends AsyncTask<Void, Void, String> {


            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Cancelable dialog: back hides it, but the request still finishes and fills the
                // list.
                loading = ProgressDialog.show(order_detail.this, "Please Wait...", null, true, true);

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);


                loading.dismiss();
                myJSON = s;
                // listView runs here, on the UI thread, because it sets the adapter.
                listView();
            }

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String, String> data = new HashMap<>();
                data.put("username", uName);
                data.put("password", uPass);
                // order_no selects which order's lines come back, so oNumber must be set in
                // onCreate before LoadData runs.
                data.put("order_no", oNumber);
                data.put("user_id",uId);
                RegisterUserClass ruc = new RegisterUserClass();
                String result = ruc.sendPostRequest(Constant.BASE_URL + WEB_URL, data);
                return result;
            }


        }

        stock ulc = new stock();
        ulc.execute();

    }



    private void listView() {
        try {
            JSONObject jsonObj = new JSONObject(myJSON);
            STOCK_LIST = jsonObj.getJSONArray(TAG_RESULT);

            for (int i = 0; i < STOCK_LIST.length(); i++) {
                JSONObject c = STOCK_LIST.getJSONObject(i);
                // Every key is read with getString, which throws on a missing key; the catch then
                // skips the adapter, so the list stays empty even for rows already parsed.
                String order_det_ref_no = c.getString(TAG_order_det_ref_no);
                String order_commitment_date = c.getString(TAG_order_commitment_date);
                String status_name = c.getString(TAG_status_name);
                String status_color = c.getString(TAG_status_color);
                String m_r_comment = c.getString(TAG_m_r_comment);
                String Currier_Deatil = c.getString(TAG_Currier_Deatil);
                String shipment_tracing_no = c.getString(TAG_shipment_tracing_no);

                HashMap<String, String> STOCK = new HashMap<>();
                // Label prefixes are added here, so order_det_ref_no "R12" is shown as " Ref No.:
                // R12"; status_color alone is stored raw.
                STOCK.put(TAG_order_det_ref_no, " Ref No.: "+order_det_ref_no);
                STOCK.put(TAG_order_commitment_date, " Date : "+order_commitment_date);
                STOCK.put(TAG_status_name, " Status : "+status_name);
                STOCK.put(TAG_status_color, status_color);
                STOCK.put(TAG_m_r_comment, " Manufacture Comment : "+m_r_comment);
                STOCK.put(TAG_Currier_Deatil, " Currier Detail : "+Currier_Deatil);
                STOCK.put(TAG_shipment_tracing_no, " LR Number : "+shipment_tracing_no);

                ProductList.add(STOCK);
            }
            // from and to pair by index: the seventh key, status_color, binds to
            // R.id.status_color, and the rest to their labelled views.
            adapter = new SimpleAdapter(this, ProductList,
                    R.layout.orderdetail_list_item,
                    new String[]{TAG_order_det_ref_no, TAG_order_commitment_date, TAG_status_name, TAG_m_r_comment, TAG_Currier_Deatil, TAG_shipment_tracing_no, TAG_status_color},
                    new int[]{R.id.order_det_ref_no, R.id.order_commitment_date, R.id.status_name, R.id.Mcomment, R.id.CurrierDeatil, R.id.lrNo, R.id.status_color});

            list.setAdapter(adapter);
            // Enables the ListView's type-to-filter, which uses the SimpleAdapter's filter over
            // ProductList.
            list.setTextFilterEnabled(true);

            listItems = new ArrayList(Arrays.asList( ProductList));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }







}
