/*
 * Lists stock types fetched from the server and opens stock_product for the one tapped. onCreate
 * reads the credentials and a stored stock date from the "Login" preferences, then calls LoadData,
 * which posts the credentials off the main thread. On completion, listview parses the "result"
 * array of name and date pairs into StockList and binds it. A tap passes the row's name and date,
 * plus the stored stock date, to the next screen as Intent extras.
 */
package com.solrodor.ad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class stock_product_type extends AppCompatActivity {
    /**
     * Set by onPostExecute right before listview parses it.
     */
    String myJSON;
    private static final String TAG_RESULT = "result";
    private static final String TAG_NAME = "name";
    private static final String TAG_DATE = "date";
    private static final String WEB_URL = "stock_list.php";

    /**
     * One map per row with the "name" and "date" keys, which the adapter binds to the row views.
     */
    ArrayList<HashMap<String, String>> StockList;
    JSONArray STOCK_LIST = null;
    ListView list;
    ListAdapter adapter;
    private String uName;
    private String uPass;
    TextView stockDatetxt;

    private String stockDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stock_product_type);

        list = (ListView) findViewById(R.id.stockProductList);
        StockList = new ArrayList<HashMap<String, String>>();
        SharedPreferences shareData = getSharedPreferences("Login", MODE_PRIVATE);
        uName = shareData.getString("USER_NAME", null);
        uPass = shareData.getString("USER_PASSWORD", null);
        // STOCK_DATE must already be saved in "Login" before this screen opens. Otherwise
        // getString returns the null default, and toString throws.
        stockDate = shareData.getString("STOCK_DATE", null).toString();

        stockDatetxt = (TextView) findViewById(R.id.stockDate);
        stockDatetxt.setText("Date : " + stockDate);

        LoadData();
    }

    public void LoadData() {

        class stock extends AsyncTask<String, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(stock_product_type.this, "Please Wait...", null, true, true);
            }

            @Override
            protected String doInBackground(String... params) {

                HashMap<String, String> data = new HashMap<String, String>();
                // The stored username and password go as form fields through RegisterUserClass.
                // The reply string is handed to onPostExecute.
                data.put("username", uName);
                data.put("password", uPass);
                RegisterUserClass ruc = new RegisterUserClass();
                String result = ruc.sendPostRequest(Constant.BASE_URL + WEB_URL, data);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // This runs on the main thread, so listview can touch the views.
                loading.dismiss();
                myJSON = s;
                listview();
            }

        }
        stock ulc = new stock();
        // No arguments are passed; doInBackground reads uName and uPass from the fields.
        ulc.execute();

    }

    private void listview() {
        try {
            JSONObject jsonObj = new JSONObject(myJSON);
            STOCK_LIST = jsonObj.getJSONArray(TAG_RESULT);


            //set response in array list
            String name;
            String date;

            // Example: {"result":[{"name":"Tiles","date":"x"}]} adds one row showing "Tiles" and
            // "x". A row missing either key throws, so no adapter is set.
            for (int i = 0; i < STOCK_LIST.length(); i++) {

                JSONObject c = STOCK_LIST.getJSONObject(i);
                name = c.getString(TAG_NAME);
                date = c.getString(TAG_DATE);
                HashMap<String, String> STOCK = new HashMap<String, String>();
                STOCK.put(TAG_NAME, name);
                STOCK.put(TAG_DATE, date);
                StockList.add(STOCK);
            }

            adapter = new SimpleAdapter(
                    this, StockList, R.layout.stock_product_type_item,
                    new String[]{TAG_NAME, TAG_DATE},
                    new int[]{R.id.name, R.id.date});
            // Maps "name" to R.id.name and "date" to R.id.date in stock_product_type_item.
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // Reads the values from the tapped row's views, so the extras carry exactly
                    // the text shown.
                    TextView c = (TextView) view.findViewById(R.id.name);
                    String value = c.getText().toString();
                    TextView d = (TextView) view.findViewById(R.id.date);
                    String valuedate = d.getText().toString();
                    Toast.makeText(stock_product_type.this, "Your Selection is : " + value, Toast.LENGTH_SHORT).show();

                    // stock_product reads the "type" and "stockDate" extras. The type it receives
                    // is sent there as its request parameter.
                    Intent i = new Intent(getApplicationContext(), stock_product.class);
                    i.putExtra("type", value);
                    i.putExtra("date", valuedate);
                    i.putExtra("stockDate", stockDate);
                    startActivity(i);
                }
            });


        } catch (JSONException e) {
            // On a parse error, the stack trace is only logged and the list stays empty.
            e.printStackTrace();
        }
    }

}
