/*
 * Lists catalogue files fetched from the server and opens the chosen one through a platform view
 * intent. onCreate reads the stored login and calls LoadData, whose background task posts it and
 * hands the reply back to listview on the UI thread. listview turns each entry of the "Catalouge"
 * JSON array into a name/fileName map, binds the maps to rows with a SimpleAdapter, and installs a
 * click handler that builds the file address from the row's shown file name.
 */
package com.solrodor.ad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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

public class catalouge extends AppCompatActivity {

    private static final String WEB_URL = "catalouge.php";
    /**
     * Key of the JSON array in the reply; each element must carry both name and fileName.
     */
    private static final String TAG_RESULT="Catalouge";
    private static final String TAG_NAME = "name";
    private static final String TAG_FILENAME = "fileName";
    ListView list;
    /**
     * Row data for the SimpleAdapter, one map per catalogue entry keyed by TAG_NAME and
     * TAG_FILENAME.
     */
    ArrayList<HashMap<String, String>> StockList;
    ListAdapter adapter;
    String myJSON;
    EditText searchItem;
    JSONArray STOCK_LIST = null;
    private String uPass;
    private String uName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalouge);
        list = (ListView) findViewById(R.id.CatalougeListview);
        StockList = new ArrayList<>();
        SharedPreferences shareData = getSharedPreferences("Login", MODE_PRIVATE);
        uName = shareData.getString("USER_NAME", null);
        uPass = shareData.getString("USER_PASSWORD", null);
        LoadData();


    }

    public void LoadData() {


        class stock extends AsyncTask<String, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Indeterminate and cancelable, so back hides the dialog while the request
                // continues.
                loading = ProgressDialog.show(catalouge.this, "Please Wait...", null, true, true);

            }

            @Override
            protected String doInBackground(String... params) {
                HashMap<String, String> data = new HashMap<>();
                data.put("username",uName);
                data.put("password",uPass);

                RegisterUserClass ruc = new RegisterUserClass();
                // Only username and password are posted; the response string goes straight to
                // onPostExecute on the UI thread.
                String result = ruc.sendPostRequest(Constant.BASE_URL + WEB_URL, data);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                myJSON = s;
                // Parsing and binding happen here on the UI thread, since listview touches views.
                listview();
            }
        }
        stock ulc = new stock();
        ulc.execute();
    }

    private void listview() {
        try {
            JSONObject jsonObj = new JSONObject(myJSON);
            STOCK_LIST = jsonObj.getJSONArray(TAG_RESULT);

            for (int i = 0; i < STOCK_LIST.length(); i++) {
                JSONObject c = STOCK_LIST.getJSONObject(i);
                // getString throws if either key is missing; the catch below then skips setting
                // the adapter, so no rows appear.
                String name = c.getString(TAG_NAME);
                String filename = c.getString(TAG_FILENAME);
                HashMap<String, String> STOCK = new HashMap<>();
                STOCK.put(TAG_NAME, name);
                STOCK.put(TAG_FILENAME, filename);
                StockList.add(STOCK);
            }
            // The from and to arrays pair up by index: name goes to R.id.name, fileName to
            // R.id.filename.
            adapter = new SimpleAdapter(this, StockList,
                    R.layout.catalouge_list,
                    new String[]{TAG_NAME, TAG_FILENAME},
                    new int[]{R.id.name, R.id.filename});

            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The file name is read back from the tapped row's TextView, which
                    // SimpleAdapter filled from the same map.
                    TextView b = (TextView) view.findViewById(R.id.filename);
                    String Fname = b.getText().toString();
                    Toast.makeText(catalouge.this, "Downloading..." + Fname, Toast.LENGTH_SHORT).show();
                    // The address is the shared file base plus the name, so a row showing
                    // "cat.pdf" views base + "cat.pdf".
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Constant.PriceList_URL + Fname));
                    startActivity(browserIntent);


                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




}
