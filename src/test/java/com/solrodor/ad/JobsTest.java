/*
 * Drives the app's screens through Robolectric against the HTTP server that BackendStub starts on
 * a free local port. The server is started once per class, and before each test the static
 * Constant URLs are pointed at it. The screens load data on background threads, so waitFor idles
 * the main looper until a condition holds or ten seconds pass. The helpers chain: signIn fills and
 * clicks the login form, next waits for the Intent it starts, and open checks that Intent's target
 * and builds that activity with it, so each test walks the screens as a user would.
 */
package com.solrodor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.solrodor.ad.modal.MyOrder;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/** The jobs of the app, from its start, against the backend stub. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    static HttpServer server;

    @BeforeClass
    public static void startStub() throws Exception {
        // Port 0 lets the system pick a free port. The relative files path resolves against the
        // JVM's working directory.
        server = BackendStub.start(0, Paths.get("stubs/files"));
    }

    @AfterClass
    public static void stopStub() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Before
    public void pointAtStub() {
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // Reset before every test because ordersBearEmptyOrMalformedAnswersAndAMissingOrder
        // overwrites BASE_URL.
        Constant.BASE_URL = host + "/MobileApp/";
        Constant.PriceList_URL = host + "/shop/admin/img/";
    }

    /**
     * The condition is checked first, so one that already holds returns at once. Each round idles
     * the main looper by 20 ms of simulated time, so posted onPostExecute calls run, and sleeps 10
     * ms of real time so the background request can progress.
     */
    static void waitFor(BooleanSupplier shown) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!shown.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    static Intent next(Activity activity) throws InterruptedException {
        // peek leaves the Intent queued, and getNext then removes it, so a later call sees the
        // following start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails here if the navigation went to a different screen, rather than later with a
        // confusing view lookup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its onCreate request is
        // already running when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static login signIn(String user, String password) {
        // A fresh login activity each call, so earlier started Intents do not leak in.
        login start = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) start.findViewById(R.id.userName)).setText(user);
        ((EditText) start.findViewById(R.id.password)).setText(password);
        // Only starts the background login and returns without waiting for it.
        start.findViewById(R.id.loginButton).performClick();
        return start;
    }

    static dashboard signedIn() throws InterruptedException {
        // These credentials are in BackendStub's USERS table, and next waits for the dashboard
        // Intent.
        return open(dashboard.class, next(signIn("ravi", "ravi123")));
    }

    static Intent tile(dashboard board, int id) {
        board.findViewById(id).performClick();
        // Tiles start their activity synchronously, so no wait is needed. The result is null when
        // a tile starts nothing.
        return shadowOf(board).getNextStartedActivity();
    }

    /** Waits for the list's rows, and returns the text of a view in the given row. */
    static String text(ListView list, int row, int id) throws InterruptedException {
        // Children are only the rows laid out on screen, so row equals the adapter position only
        // while the list is not scrolled.
        waitFor(() -> list.getChildCount() > row);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static SharedPreferences login() {
        // This is the same preferences file the login screen writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    @Test
    public void signInStoresTheUserAndOpensDashboard() throws Exception {
        assertEquals(dashboard.class.getName(), next(signIn("ravi", "ravi123")).getComponent().getClassName());
        assertEquals("ravi", login().getString("USER_NAME", null));
        assertEquals("ravi123", login().getString("USER_PASSWORD", null));
        assertEquals("1", login().getString("USER_ID", null));
        // user_id and stock_date come from BackendStub's login answer.
        assertEquals("15-12-2026", login().getString("STOCK_DATE", null));
    }

    @Test
    public void refusedSignInStaysWithAToast() throws Exception {
        login start = signIn("ravi", "wrong");
        // A wrong password gets an empty body, which takes the JSONException branch.
        waitFor(() -> "Invalid User Name or Password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(start).getNextStartedActivity());
        // Nothing is stored because getString threw before commit.
        assertNull(login().getString("USER_ID", null));
    }

    @Test
    public void dashboardGreetsTheUserAndOpensEachTile() throws Exception {
        dashboard board = signedIn();
        assertEquals("Wel-come : ravi", ((TextView) board.findViewById(R.id.wcUser)).getText().toString());
        assertEquals(catalouge.class.getName(), tile(board, R.id.catalougeButton).getComponent().getClassName());
        assertEquals(stock_product_type.class.getName(), tile(board, R.id.stockButton).getComponent().getClassName());
        assertEquals(UserOrder.class.getName(), tile(board, R.id.orderButton).getComponent().getClassName());
        assertEquals(price_list.class.getName(), tile(board, R.id.priceListButton).getComponent().getClassName());
        // This tile starts no activity and only shows a toast.
        assertNull(tile(board, R.id.componentButton));
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
    }

    /** A file list's first row, and its tap: a toast and the file's address opened. */
    static void opensFirstFile(Activity screen, int listId, String name, String file) throws Exception {
        ListView list = (ListView) screen.findViewById(listId);
        assertEquals(name, text(list, 0, R.id.name));
        assertEquals(file, text(list, 0, R.id.filename));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("Downloading..." + file, ShadowToast.getTextOfLatestToast());
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The address is built from PriceList_URL, which pointAtStub aimed at the server's file
        // path.
        assertEquals(Constant.PriceList_URL + file, view.getDataString());
    }

    @Test
    public void catalogueListsFilesAndOpensOne() throws Exception {
        catalouge screen = open(catalouge.class, tile(signedIn(), R.id.catalougeButton));
        opensFirstFile(screen, R.id.CatalougeListview, "Tiles Catalogue 2026", "tiles_catalogue.pdf");
    }

    @Test
    public void priceListListsFilesAndOpensOne() throws Exception {
        price_list screen = open(price_list.class, tile(signedIn(), R.id.priceListButton));
        opensFirstFile(screen, R.id.priceListview, "Tiles Price List", "tiles_price_list.pdf");
    }

    @Test
    public void stockTypesThenStockOfOneType() throws Exception {
        stock_product_type types = open(stock_product_type.class, tile(signedIn(), R.id.stockButton));
        assertEquals("Date : 15-12-2026", ((TextView) types.findViewById(R.id.stockDate)).getText().toString());
        ListView typeList = (ListView) types.findViewById(R.id.stockProductList);
        // Row 1 is the second type in BackendStub's STOCK_TYPES.
        assertEquals("Marble", text(typeList, 1, R.id.name));
        assertEquals("13-12-2026", text(typeList, 1, R.id.date));
        typeList.performItemClick(typeList.getChildAt(1), 1, 1);
        Intent chosen = shadowOf(types).getNextStartedActivity();
        assertEquals("Marble", chosen.getStringExtra("type"));
        assertEquals("13-12-2026", chosen.getStringExtra("date"));
        // The extras carry the chosen type, its own date and the stock date stored at login.
        assertEquals("15-12-2026", chosen.getStringExtra("stockDate"));

        stock_product stock = open(stock_product.class, chosen);
        assertEquals("Marble", ((TextView) stock.findViewById(R.id.typeName)).getText().toString());
        ListView products = (ListView) stock.findViewById(R.id.stockProductList);
        assertEquals("Italian Statuario", text(products, 0, R.id.name));
        // Waits for both products of the type before filtering, so the filter is not applied to an
        // unfilled list.
        waitFor(() -> products.getAdapter().getCount() == 2);
        ((SearchView) stock.findViewById(R.id.searchView)).setQuery("statuario", false);
        // The lower-case query is expected to keep exactly one product.
        waitFor(() -> products.getAdapter().getCount() == 1);
        products.performItemClick(products.getChildAt(0), 0, 0);
        // The tapped product opens an AlertDialog whose message lists its fields on separate
        // lines.
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("PRODUCT STOCK DETAIL ", shadowOf(detail).getTitle().toString());
        assertEquals("PRODUCT NAME  : Italian Statuario\nQUANTITY IN SQF : 410\nQUANTITY IN METER : 25"
                        + "\nEXPECTED DATE OF ARRIVAL : 28-12-2026\nQUANTITY IN TRANSIT (In Mtr): 8",
                shadowOf(detail).getMessage().toString());
    }

    @Test
    public void myOrdersSearchAndOrderDetail() throws Exception {
        UserOrder orders = open(UserOrder.class, tile(signedIn(), R.id.orderButton));
        ExpandableListView list = (ExpandableListView) orders.findViewById(R.id.lvExp);
        // More than three children means the first groups and their rows have been laid out.
        waitFor(() -> list.getChildCount() > 3);
        // groups open expanded: SO-1001, its two ref nos, SO-1002 (its ref no below the screen)
        assertEquals("SO-1001", ((TextView) list.getChildAt(0).findViewById(R.id.orderNo)).getText().toString());
        assertEquals("01-12-2026", ((TextView) list.getChildAt(0).findViewById(R.id.orderDate)).getText().toString());
        assertEquals("SO-1001/2", ((TextView) list.getChildAt(2).findViewById(R.id.orderRefNo)).getText().toString());
        assertEquals("In Production", ((TextView) list.getChildAt(2).findViewById(R.id.orderStatus)).getText().toString());
        assertEquals("SO-1002", ((TextView) list.getChildAt(3).findViewById(R.id.orderNo)).getText().toString());

        // Filtering is then done while the list is scrolled, so a stale first position would show
        // up.
        list.setSelectedGroup(4); // scrolled down to the last order
        waitFor(() -> list.getFirstVisiblePosition() > 0);
        SearchView search = (SearchView) orders.findViewById(R.id.searchView);
        search.setQuery("so-1002", false);
        // Asserted without waiting, so the group count is expected to update as soon as the query
        // is set.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        search.setQuery("", false);
        // All five orders of user id 1 come back.
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        search.setQuery("1002", false);
        // The two children are the SO-1002 header and its single ref row.
        waitFor(() -> list.getChildCount() == 2);
        // Position 0 is the group header, and tapping it starts the detail screen with the order
        // as a Serializable extra keyed by MyOrder's class name.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent tapped = shadowOf(orders).getNextStartedActivity();
        assertEquals("SO-1002", ((MyOrder) tapped.getSerializableExtra(MyOrder.class.getName())).getOrderNo());
        search.setQuery("", false);
        waitFor(() -> list.getChildCount() > 3);
        // Headers reused from the filtered list must still show their group expanded.
        assertTrue("a recycled header's group opens expanded too", list.isGroupExpanded(1));

        order_detail detail = open(order_detail.class, tapped);
        assertEquals("SYSTEM GENERATED NO.: SO-1002", ((TextView) detail.findViewById(R.id.onoDetail)).getText().toString());
        assertEquals("User Ref No.: RV/78", ((TextView) detail.findViewById(R.id.uRefNo)).getText().toString());
        assertEquals("Pending Remarks : None", ((TextView) detail.findViewById(R.id.pending_remarks_p)).getText().toString());
        ListView rows = (ListView) detail.findViewById(R.id.orderDetail);
        assertEquals(" Ref No.: SO-1002/1", text(rows, 0, R.id.order_det_ref_no));
        assertEquals(" Status : Confirmed", text(rows, 0, R.id.status_name));
        // That order has one ref row in BackendStub's ORDER_ROWS.
        assertEquals(1, rows.getAdapter().getCount());
    }

    static void ordersStayEmpty() throws InterruptedException {
        // Built without an Intent, so the screen reads only the stored login.
        UserOrder orders = Robolectric.buildActivity(UserOrder.class).setup().get();
        // The progress dialog closing marks the request as finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // No adapter is set when the answer is empty or does not parse.
        assertNull(((ExpandableListView) orders.findViewById(R.id.lvExp)).getExpandableListAdapter());
    }

    @Test
    public void ordersBearEmptyOrMalformedAnswersAndAMissingOrder() throws Exception {
        signedIn();
        // The server checks the password on each call, so the changed one is refused with an empty
        // body.
        login().edit().putString("USER_PASSWORD", "changed").commit();
        ordersStayEmpty();
        server.createContext("/error/", exchange -> {
            // Replies 200 with the 5 bytes "Error", which are not JSON.
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("Error".getBytes());
            exchange.close();
        });
        // Only BASE_URL moves here, and pointAtStub restores it before the next test.
        Constant.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/error/";
        ordersStayEmpty();
        // Built with no order extra, the detail screen is expected to finish itself.
        assertTrue(Robolectric.buildActivity(order_detail.class).setup().get().isFinishing());
    }
}
