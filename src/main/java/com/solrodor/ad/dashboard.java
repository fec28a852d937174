/*
 * Landing screen: greets the stored user name and turns image tiles into navigation to the
 * catalogue, stock product types, the user's orders and the price list. Each tile gets its own
 * click listener that starts the matching activity with an explicit intent. Nothing is passed
 * along; the catalogue, order and price list screens read the login from the same "Login"
 * preferences themselves.
 */
package com.solrodor.ad;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class dashboard extends AppCompatActivity {

    ImageView catalouge, Stock, Order, component, priceList;
    TextView userName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboardxml);
        TextView txtWelcomeUser=(TextView)findViewById(R.id.wcUser);
        String uName="";
        SharedPreferences sharedPreferences=getSharedPreferences("Login",MODE_PRIVATE);
        // With no stored name, getString returns null and the concatenation below then shows the
        // text null after the greeting.
        uName= sharedPreferences.getString("USER_NAME",null);
        uName="Wel-come : "+uName;
        txtWelcomeUser.setText(uName);


        // The field named catalouge is the tile view, while catalouge.class in the listener names
        // the activity, since a name before .class resolves as a type.
        catalouge = (ImageView) findViewById(R.id.catalougeButton);
        catalouge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(dashboard.this, catalouge.class);
                startActivity(i);
            }

        });

        Stock = (ImageView) findViewById(R.id.stockButton);
        Stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(dashboard.this, stock_product_type.class);
                startActivity(i);
            }

        });
        Order = (ImageView) findViewById(R.id.orderButton);
        Order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens UserOrder, which fetches and lists this user's orders.
                Intent i = new Intent(dashboard.this, UserOrder.class);
                startActivity(i);
            }

        });
        component = (ImageView) findViewById(R.id.componentButton);
        component.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),"Coming Soon",Toast.LENGTH_LONG).show();
            }

        });
        priceList = (ImageView) findViewById(R.id.priceListButton);
        priceList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens price_list, which fetches and lists downloadable price files.
                Intent i = new Intent(dashboard.this, price_list.class);
                startActivity(i);
            }

        });
    }

}
