/*
 * Shows the stock rows for one stock type picked on the previous screen. onCreate reads the type
 * and a stock date from the launching Intent and shows them. LoadData then posts the type to the
 * server on a background AsyncTask. Its onPostExecute stores the reply in myJSON and calls
 * listView, which parses the "result" array into ProductList, binds it through a SimpleAdapter and
 * installs a tap handler that shows the tapped row in a dialog. The SearchView filters that
 * adapter once it exists.
 */
package com.solrodor.ad;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SearchViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solrodor.ad.modal.MyOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class stock_product extends AppCompatActivity {

    /**
     * Raw server reply. It is written by the task's onPostExecute just before listView reads it,
     * so listView always sees the current reply.
     */
    String myJSON;
    private static final String TAG_RESULT = "result";
    /**
     * These keys are both the JSON field names read from each row and the map keys the adapter
     * binds by, so renaming one changes both the parsing and the display.
     */
    private static final String PTAG_NAME = "stock_name";
    private static final String QUANTITY_IN_SQF = "QUANTITY_IN_SQF";
    private static final String QUANTITY_IN_TRANSIT = "QUANTITY_IN_TRANSIT";
    private static final String QUANTITY_IN_TRANSIT_In_Mtr = "QUANTITY_IN_TRANSIT_In_Mtr";
    private static final String EXP_DATE = "expected_date";

    SearchView searchView;
    /**
     * Appended to Constant.BASE_URL to form the request address in doInBackground.
     */
    private static final String WEB_URL = "stock_full_list.php";

    /**
     * Holds one map per JSON row, keyed by the constants above. Rows are appended, so every
     * LoadData call adds to what is already here.
     */
    ArrayList<HashMap<String, String>> ProductList;
    JSONArray STOCK_LIST = null;
    ListView list;
    /**
     * Stays null until listView has parsed a reply. The query listener checks for null, so typing
     * before data arrives has no effect.
     */
    ListAdapter adapter;
    EditText EditSearch;
    private String uName;
    private ArrayList<MyOrder> tempOrder;
    private String uPass;
    String type;
    String date;
    EditText editText;
    ArrayList<String> listItems;
    TextView typeDate;
    TextView typeName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_product);
        typeName = (TextView) findViewById(R.id.typeName);

        Intent i = getIntent();
        // Both extras are put by stock_product_type. If one is missing, getStringExtra gives null,
        // and the concatenation below then shows "Date : null".
        type = i.getStringExtra("type");
        String stockDate = i.getStringExtra("stockDate");
        typeName.setText(type);     // set type of stock
        TextView stockDatetxt = (TextView) findViewById(R.id.stockDate);
        stockDatetxt.setText("Date : " + stockDate);

        searchView = (SearchView) findViewById(R.id.searchView);
        if (searchView != null) {
            // Sets the keyboard type through the support compat helper. The null check here guards
            // only this call.
            SearchViewCompat.setInputType(searchView, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        }

        list = (ListView) findViewById(R.id.stockProductList);
        ProductList = new ArrayList<HashMap<String, String>>();
        SharedPreferences shareData = getSharedPreferences("Login", MODE_PRIVATE);
        uName = shareData.getString("USER_NAME", null);
        uPass = shareData.getString("USER_PASSWORD", null);
        // The task's onPostExecute is posted to the main thread, which is busy running onCreate,
        // so the listeners below are always attached before any data is shown.
        LoadData();

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Collapses the search field back to its icon when it loses focus.
                    searchView.setIconified(true);
                }
            }
        });

        // Typing filters the loaded list by it; both callbacks return false, so the rest is left to
        // the SearchView's own default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // SimpleAdapter's filter lowercases the typed text and keeps a row when any bound
                // value, or any space-separated word in it, starts with that text. For example,
                // "gra" keeps a row whose name is "Black Granite".
                if (adapter != null) {
                    ((SimpleAdapter) adapter).getFilter().filter(newText);
                }
                return false;
            }
        });
    }

    public void LoadData() {

        // A local AsyncTask: onPreExecute and onPostExecute run on the main thread, and
        // doInBackground runs on a worker thread.
        class stock extends AsyncTask<String, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is indeterminate and cancelable. Closing it with back does not stop
                // the task, and onPostExecute still calls dismiss.
                loading = ProgressDialog.show(stock_product.this, "Please Wait...", null, true, true);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                myJSON = s;
                listView();
            }

            @Override
            protected String doInBackground(String... params) {

                HashMap<String, String> data = new HashMap<String, String>();
                // The selected stock type is sent under the "username" key. The argument passed to
                // execute is not read; this field is read instead.
                data.put("username", type);
                RegisterUserClass ruc = new RegisterUserClass();
                String result = ruc.sendPostRequest(Constant.BASE_URL + WEB_URL, data);
                return result;
            }
        }
        stock ulc = new stock();
        // An AsyncTask instance can execute only once, so each LoadData call builds a new one.
        ulc.execute(type);

    }

    private void listView() {
        try {
            // A missing "result" key, or a missing field in any row, throws and jumps to the
            // catch. The adapter is then never set, so the list stays empty.
            JSONObject jsonObj = new JSONObject(myJSON);
            STOCK_LIST = jsonObj.getJSONArray(TAG_RESULT);


            //set response in array list
            String name;
            String quantity_in_sqf;
            String quantity_in_transit_in_mtr;
            String expected_qty;
            String expected_date;
            // Example: a reply of {"result":[{"stock_name":"A","QUANTITY_IN_SQF":"10",…}]} yields
            // one map with the five keyed entries.
            for (int i = 0; i < STOCK_LIST.length(); i++) {

                JSONObject c = STOCK_LIST.getJSONObject(i);
                // getString also turns numeric JSON values into strings, so quantities arrive as
                // text for display.
                name = c.getString(PTAG_NAME);
                quantity_in_sqf = c.getString(QUANTITY_IN_SQF);
                quantity_in_transit_in_mtr = c.getString(QUANTITY_IN_TRANSIT_In_Mtr);
                expected_date = c.getString(EXP_DATE);
                expected_qty = c.getString(QUANTITY_IN_TRANSIT);
                HashMap<String, String> STOCK = new HashMap<String, String>();

                STOCK.put(PTAG_NAME, name);
                STOCK.put(QUANTITY_IN_SQF, quantity_in_sqf);
                STOCK.put(QUANTITY_IN_TRANSIT_In_Mtr, quantity_in_transit_in_mtr);
                STOCK.put(EXP_DATE, expected_date);
                STOCK.put(QUANTITY_IN_TRANSIT, expected_qty);
                ProductList.add(STOCK);
            }

            //create the list adapter and set the adapter
            adapter = new SimpleAdapter(
                    this, ProductList, R.layout.list_stock,
                    new String[]{PTAG_NAME, QUANTITY_IN_SQF, QUANTITY_IN_TRANSIT_In_Mtr, EXP_DATE, QUANTITY_IN_TRANSIT},
                    new int[]{R.id.name, R.id.size_meter, R.id.size_square_feet, R.id.expected_date, R.id.expected_qty});
            // The from and to arrays pair by position: stock_name goes to name, QUANTITY_IN_SQF to
            // size_meter, QUANTITY_IN_TRANSIT_In_Mtr to size_square_feet, expected_date to
            // expected_date, and QUANTITY_IN_TRANSIT to expected_qty.
            list.setAdapter(adapter);
            list.setTextFilterEnabled(true);
            listItems = new ArrayList(Arrays.asList(ProductList));

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // Values are read back from the tapped row's views rather than from
                    // ProductList by position, so the dialog matches what is shown even after
                    // filtering has reordered the rows.
                    TextView c = (TextView) view.findViewById(R.id.name);
                    String value = c.getText().toString();
                    TextView size_meter = (TextView) view.findViewById(R.id.size_meter);
                    String valuesize_meter = size_meter.getText().toString();
                    TextView size_square_feet = (TextView) view.findViewById(R.id.size_square_feet);
                    String valuesize_square_feet = size_square_feet.getText().toString();
                    TextView expected_qty = (TextView) view.findViewById(R.id.expected_qty);
                    String valueexpected_qty = expected_qty.getText().toString();
                    TextView expected_date = (TextView) view.findViewById(R.id.expected_date);
                    String valueexpected_date = expected_date.getText().toString();

                    AlertDialog.Builder a_builder = new AlertDialog.Builder(stock_product.this);
                    // The labels follow the view ids, not the JSON keys. "QUANTITY IN METER" shows
                    // the QUANTITY_IN_TRANSIT_In_Mtr value. "QUANTITY IN TRANSIT (In Mtr)" shows
                    // the QUANTITY_IN_TRANSIT value.
                    a_builder.setMessage("PRODUCT NAME  : " + value + "\nQUANTITY IN SQF : " + valuesize_meter + "\nQUANTITY IN METER : " + valuesize_square_feet + "\nEXPECTED DATE OF ARRIVAL : " + valueexpected_date + "\nQUANTITY IN TRANSIT (In Mtr): " + valueexpected_qty)
                            .setCancelable(true)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Closes the dialog. Because setCancelable(true) is set, back
                                    // also closes it.
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = a_builder.create();
                    alert.setTitle("PRODUCT STOCK DETAIL ");
                    alert.show();
                }
            });


        } catch (JSONException e) {
            // Parse failures are only logged, and no message is shown to the user.
            e.printStackTrace();
        }
    }

}
