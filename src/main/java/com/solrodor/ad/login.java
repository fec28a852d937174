/*
 * Reads the two fields on each click and runs an AsyncTask: the POST to Constant.BASE_URL plus
 * WEB_URL happens on a background thread, and the reply is handled back on the main thread. A
 * reply that parses as a JSON object with user_id and stock_date is saved together with the typed
 * name and password. Every other reply shows the same toast, including the "" that
 * RegisterUserClass returns on network failure.
 */
package com.solrodor.ad;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: posts the user name and password to login.php and, on a good answer, stores the
 * user in the "Login" preferences that every other screen reads, then opens dashboard.
 */
public class login extends AppCompatActivity {

    /**
     * This is a path relative to Constant.BASE_URL, and the two are joined in doInBackground.
     */
    private static final String WEB_URL = "login.php";
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_STOCK_DATE = "stock_date";
    EditText userName, password;
    Button loginButton;
    /**
     * Holds the last raw reply. It is written only in onPostExecute.
     */
    String myJSON;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userName = (EditText) findViewById(R.id.userName);
        password = (EditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is taken at click time, so typing afterwards does not change a request
                // already sent. Each click starts a new task, even while one is still running.
                LoadData(userName.getText().toString(), password.getText().toString());
            }
        });
    }

    public void LoadData(final String uName, final String uPass) {

        class userLogin extends AsyncTask<String, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is cancelable, so Back can close it, but the task still runs and
                // onPostExecute still acts on the reply.
                loading = ProgressDialog.show(login.this, "Please Wait...", null, true, true);
            }

            @Override
            protected String doInBackground(String... params) {
                HashMap<String, String> data = new HashMap<>();
                data.put("username", uName);
                data.put("password", uPass);

                RegisterUserClass ruc = new RegisterUserClass();
                String result = ruc.sendPostRequest(Constant.BASE_URL + WEB_URL, data);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                myJSON = s;
                try {
                    // An empty reply or a non-object makes the constructor throw. A missing
                    // user_id or stock_date makes getString throw before commit, so no partial
                    // login is ever saved.
                    JSONObject c = new JSONObject(myJSON);
                    SharedPreferences.Editor editor = getSharedPreferences("Login", MODE_PRIVATE).edit();
                    editor.putString("USER_NAME", uName);
                    editor.putString("USER_PASSWORD", uPass);
                    editor.putString("USER_ID", c.getString(TAG_USER_ID));
                    editor.putString("STOCK_DATE", c.getString(TAG_STOCK_DATE));
                    // commit writes synchronously, so the values are stored before dashboard
                    // starts and reads them.
                    editor.commit();
                    startActivity(new Intent(login.this, dashboard.class));
                } catch (JSONException e) {
                    Toast.makeText(login.this, "Invalid User Name or Password", Toast.LENGTH_LONG).show();
                }
            }
        }
        userLogin ulc = new userLogin();
        ulc.execute();
    }
}
