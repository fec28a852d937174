/*
 * Shows the stored user's orders in an expandable list, filtered live by a search box, and opens a
 * detail screen when an order header is tapped. onCreate reads the login from the "Login"
 * preferences and starts LoadData. Its background task posts the credentials, and on the UI thread
 * the JSON reply is parsed with Gson into an Order that listView wraps in the adapter. Search
 * filtering and group clicks both depend on that adapter and Order, which exist only after the
 * request has returned and parsed.
 */
package com.solrodor.ad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SearchViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solrodor.ad.modal.MyOrder;
import com.solrodor.ad.modal.Order;

import java.util.ArrayList;
import java.util.HashMap;

public class UserOrder extends AppCompatActivity implements ExpandableListView.OnGroupClickListener {

    ExpandableListView expandableListView;
    OrderExpandableListAdapter listAdapter;
    TextView orderTextView;
    SearchView searchView;
    /**
     * Parsed server reply; set in onPostExecute before listView runs, and read again by
     * onGroupClick.
     */
    Order order;
    String uPassword, uName, uId, myJSON;

    private static final String WEB_URL = "userOrder.php";
    ListAdapter adapter;
    ArrayList<String> listItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order);

        expandableListView = (ExpandableListView) findViewById(R.id.lvExp);
        orderTextView = (TextView) findViewById(R.id.textView);
        searchView = (SearchView) findViewById(R.id.searchView);
        if (searchView != null) {
            SearchViewCompat.setInputType(searchView, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        }
        expandableListView.setOnGroupClickListener(this);

        // Same preference file and keys the other screens read; a missing key comes back as null.
        SharedPreferences shareData = getSharedPreferences("Login", MODE_PRIVATE);
        uPassword = shareData.getString("USER_PASSWORD", null);
        uName = shareData.getString("USER_NAME", null);
        uId = shareData.getString("USER_ID", null);

        LoadData();

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While searching, the title is cleared; on losing focus the title returns and the
                // search box collapses back to its icon.
                if (hasFocus) {
                    orderTextView.setText("");
                } else {
                    orderTextView.setText("My Order");
                    searchView.setIconified(true);
                }

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter exists only once the order request has returned, so typing before
                // that is ignored.
                if (listAdapter != null) {
                    listAdapter.filter(newText);
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
    }

    public void LoadData() {


        class order extends AsyncTask<String, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Indeterminate and cancelable: back can dismiss the dialog, but the request keeps
                // running.
                loading = ProgressDialog.show(UserOrder.this, "Please Wait...", null, true, true);

            }

            @Override
            protected String doInBackground(String... params) {
                HashMap<String, String> data = new HashMap<>();
                data.put("username", uName);
                data.put("password", uPassword);
                data.put("user_id", uId);

                RegisterUserClass ruc = new RegisterUserClass();
                String result = ruc.sendPostRequest(Constant.BASE_URL + WEB_URL, data);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);


                loading.dismiss();
                myJSON = s;

                // An empty reply skips parsing and leaves the list without an adapter; malformed
                // JSON is only logged, with the same result.
                if (!myJSON.isEmpty()) {
                    Gson gson = new Gson();
                    try {
                        order = gson.fromJson(myJSON, Order.class);
                        listView();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        order ulc = new order();
        ulc.execute();
    }

    private void listView() {
        listAdapter = new OrderExpandableListAdapter(this, order);
        expandableListView.setAdapter(listAdapter);
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {

        // The tapped order travels to order_detail as a serializable extra keyed by the MyOrder
        // class name, the key order_detail looks up; returning true consumes the click so the
        // group does not collapse.
        startActivity(new Intent(this, order_detail.class).putExtra(MyOrder.class.getName(), order.getMyOrder().get(groupPosition)));
        return true;
    }
}
